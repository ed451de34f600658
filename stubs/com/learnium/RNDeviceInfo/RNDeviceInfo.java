/*
 * Stand-in for a React Native package (com.learnium.RNDeviceInfo), which cannot be had here: it offers the JS side
 * no native modules and no views.
 */
package com.learnium.RNDeviceInfo;

import com.facebook.react.shell.MainReactPackage;

public class RNDeviceInfo extends MainReactPackage {
}
