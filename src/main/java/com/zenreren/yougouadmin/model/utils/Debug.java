/*
 * Logs at error level; String.valueOf turns a null message into the text "null".
 */
package com.zenreren.yougouadmin.model.utils;

import android.util.Log;

public class Debug {
    public static void logE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
