/*
 * Stand-in for a React Native package (com.brentvatne.react), which cannot be had here: it offers the JS side
 * no native modules and no views.
 */
package com.brentvatne.react;

import com.facebook.react.shell.MainReactPackage;

public class ReactVideoPackage extends MainReactPackage {
}
