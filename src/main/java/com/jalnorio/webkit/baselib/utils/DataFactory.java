/*
 * Converts between objects and JSON with one shared Gson instance, and URL-decodes text.
 */
package com.jalnorio.webkit.baselib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * JSON 与对象互转（按字段名）
 */
public class DataFactory {
    private static final Gson gson = new Gson();

    public static String objToJson(Object obj) {
        return gson.toJson(obj);
    }

    public static Object getInstanceByJson(Class<?> clazz, String json) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            // Malformed JSON or a type mismatch yields null instead of an exception.
            return null;
        }
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        // Unlike getInstanceByJson, this throws when json is malformed or is not an array.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }

    public static String toURLDecoded(String text) {
        // Null and empty input are returned as given.
        if (text == null || text.isEmpty()) {
            return text;
        }
        try {
            // "a%20b+c" decodes to "a b c"; a broken escape such as a trailing "%" throws, and the
            // input is returned unchanged.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
