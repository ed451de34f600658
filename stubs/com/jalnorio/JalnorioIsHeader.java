/*
 * Stand-in for the maker's download library (com.jalnorio, not to be had): the request headers
 * that every download of DownloadService sends, as parallel lists of names and values (null: none).
 */
package com.jalnorio;

import java.util.ArrayList;

public class JalnorioIsHeader {
    public static ArrayList<String> header_key_list;
    public static ArrayList<String> header_value_list;
}
