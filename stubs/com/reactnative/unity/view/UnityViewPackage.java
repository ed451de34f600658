/*
 * Stand-in for a React Native package (com.reactnative.unity.view), which cannot be had here: it offers the JS side
 * no native modules and no views.
 */
package com.reactnative.unity.view;

import com.facebook.react.shell.MainReactPackage;

public class UnityViewPackage extends MainReactPackage {
}
