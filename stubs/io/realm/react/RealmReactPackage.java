/*
 * Stand-in for a React Native package (io.realm.react), which cannot be had here: it offers the JS side
 * no native modules and no views.
 */
package io.realm.react;

import com.facebook.react.shell.MainReactPackage;

public class RealmReactPackage extends MainReactPackage {
}
