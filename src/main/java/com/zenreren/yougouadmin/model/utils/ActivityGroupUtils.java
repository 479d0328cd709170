/*
 * Keeps a static list of registered activities so they can be finished together; finishAllActivity
 * skips any that are already finishing and then empties the list.
 */
package com.zenreren.yougouadmin.model.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的Activity，退出登录或退出程序时一起关闭
 */
public class ActivityGroupUtils {
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
