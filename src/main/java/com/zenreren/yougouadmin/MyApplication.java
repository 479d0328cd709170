/*
 * Starts the xUtils library when the process starts and keeps the latest location fix in static
 * fields readable from anywhere.
 */
package com.zenreren.yougouadmin;

import android.app.Application;

import org.xutils.x;

public class MyApplication extends Application {
    /**
     * 定位结果，由MapService写入
     */
    public static String cityId;
    public static double lat;
    public static double lng;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
