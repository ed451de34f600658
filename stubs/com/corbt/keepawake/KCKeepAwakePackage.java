/*
 * Stand-in for a React Native package (com.corbt.keepawake), which cannot be had here: it offers the JS side
 * no native modules and no views.
 */
package com.corbt.keepawake;

import com.facebook.react.shell.MainReactPackage;

public class KCKeepAwakePackage extends MainReactPackage {
}
