/*
 * Stand-in for a React Native package (com.github.yamill.orientation), which cannot be had here: it offers the JS side
 * no native modules and no views.
 */
package com.github.yamill.orientation;

import com.facebook.react.shell.MainReactPackage;

public class OrientationPackage extends MainReactPackage {
}
