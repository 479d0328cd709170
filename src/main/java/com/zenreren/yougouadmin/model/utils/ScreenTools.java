/*
 * Converts dp to pixels with the display density read when the instance is made, rounding to the
 * nearest pixel; e.g. 10 dip at density 2.75 gives 27.5 + 0.5, so 28.
 */
package com.zenreren.yougouadmin.model.utils;

import android.app.Activity;
import android.content.Context;

public class ScreenTools {
    private float density;

    private ScreenTools(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static ScreenTools instance(Context context) {
        return new ScreenTools(context);
    }

    public int dip2px(int dip) {
        return (int) (dip * density + 0.5f);
    }

    /**
     * 隐藏软键盘
     */
    public static void hintKbOne(Activity activity) {
        Tools.hideSoftInput(activity);
    }
}
