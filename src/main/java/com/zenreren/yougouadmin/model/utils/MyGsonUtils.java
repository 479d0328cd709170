/*
 * Wraps one shared Gson instance with two parsers that swallow parse errors. The object parser
 * yields null and the list parser yields an empty list, so callers need no try blocks.
 */
package com.zenreren.yougouadmin.model.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyGsonUtils {
    private static Gson gson = new Gson();

    /**
     * json为空或格式不对时返回null
     */
    public static <T> T getBeanByJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * json为空或格式不对时返回空集合
     */
    public static <T> List<T> getBeanListData(String json, TypeToken<List<T>> token) {
        List<T> list = null;
        try {
            list = gson.fromJson(json, token.getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Gson also returns null for null or empty input, which this maps to an empty list too.
        return list == null ? new ArrayList<T>() : list;
    }
}
