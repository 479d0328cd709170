/*
 * Wraps one private preferences file. get builds a new wrapper each time, always over the same
 * file, and objects are written as Gson JSON strings.
 */
package com.zenreren.yougouadmin.model.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 持久化存储，对象以JSON保存
 */
public class PreferencesUtils {
    private SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        // Using the application context keeps the wrapper from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("yougouadmin", Context.MODE_PRIVATE);
    }

    public static PreferencesUtils get(Context context) {
        return new PreferencesUtils(context);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return preferences.getString(key, "");
    }

    /**
     * object为null时删除该项
     */
    public void putObject(String key, Object object) {
        if (object == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, new Gson().toJson(object)).apply();
        }
    }
}
