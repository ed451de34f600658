/*
 * Stand-in for a React Native package (com.BV.LinearGradient), which cannot be had here: it offers the JS side
 * no native modules and no views.
 */
package com.BV.LinearGradient;

import com.facebook.react.shell.MainReactPackage;

public class LinearGradientPackage extends MainReactPackage {
}
