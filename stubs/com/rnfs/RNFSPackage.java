/*
 * Stand-in for a React Native package (com.rnfs), which cannot be had here: it offers the JS side
 * no native modules and no views.
 */
package com.rnfs;

import com.facebook.react.shell.MainReactPackage;

public class RNFSPackage extends MainReactPackage {
}
