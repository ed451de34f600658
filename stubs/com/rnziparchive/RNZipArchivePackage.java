/*
 * Stand-in for a React Native package (com.rnziparchive), which cannot be had here: it offers the JS side
 * no native modules and no views.
 */
package com.rnziparchive;

import com.facebook.react.shell.MainReactPackage;

public class RNZipArchivePackage extends MainReactPackage {
}
