/*
 * Stand-in for a React Native package (com.th3rdwave.safeareacontext), which cannot be had here: it offers the JS side
 * no native modules and no views.
 */
package com.th3rdwave.safeareacontext;

import com.facebook.react.shell.MainReactPackage;

public class SafeAreaContextPackage extends MainReactPackage {
}
