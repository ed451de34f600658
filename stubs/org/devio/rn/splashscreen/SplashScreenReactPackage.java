/*
 * Stand-in for a React Native package (org.devio.rn.splashscreen), which cannot be had here: it offers the JS side
 * no native modules and no views.
 */
package org.devio.rn.splashscreen;

import com.facebook.react.shell.MainReactPackage;

public class SplashScreenReactPackage extends MainReactPackage {
}
