/*
 * Stand-in for a React Native package (com.swmansion.gesturehandler.react), which cannot be had here: it offers the JS side
 * no native modules and no views.
 */
package com.swmansion.gesturehandler.react;

import com.facebook.react.shell.MainReactPackage;

public class RNGestureHandlerPackage extends MainReactPackage {
}
