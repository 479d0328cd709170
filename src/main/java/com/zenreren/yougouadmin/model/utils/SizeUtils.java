/*
 * Sets a view's height in proportion to screen width; e.g. a 1080-pixel-wide screen and a height
 * of 300 give 1080*300/750 = 432 pixels.
 */
package com.zenreren.yougouadmin.model.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按750px宽的设计稿换算控件尺寸
 */
public class SizeUtils {
    private int screenWidth;

    public SizeUtils(Activity activity) {
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    public void setLayoutSizeHeight(View view, double height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) (screenWidth * height / 750);
        view.setLayoutParams(params);
    }
}
