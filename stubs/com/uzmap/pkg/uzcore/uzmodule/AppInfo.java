/*
 * Stand-in for the APICloud engine's AppInfo: the engine hands it to every ApplicationDelegate
 * call; the modules never read it.
 */
package com.uzmap.pkg.uzcore.uzmodule;

public class AppInfo {
}
