/*
 * Holds two global mutable flags, weak light and scanner switch, both starting false.
 */
package com.example.wtyvuforiaarkit;

public class Constants {
    public static boolean isWeakLight = false;
    public static boolean scannerSwitch = false;
}
