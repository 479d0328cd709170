/*
 * Formats epoch milliseconds as local date and minute, building a fresh formatter on each call, so
 * calls from different threads share no formatter state.
 */
package com.zenreren.yougouadmin.model.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyTimeUtils {
    /**
     * 毫秒 -> yyyy-MM-dd HH:mm
     */
    public static String getYYMMDDHHMML(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
