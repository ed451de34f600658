/*
 * Stand-in for a React Native package (com.oblador.vectoricons), which cannot be had here: it offers the JS side
 * no native modules and no views.
 */
package com.oblador.vectoricons;

import com.facebook.react.shell.MainReactPackage;

public class VectorIconsPackage extends MainReactPackage {
}
