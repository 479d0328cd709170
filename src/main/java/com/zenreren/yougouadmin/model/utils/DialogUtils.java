/*
 * Keeps one static loading dialog. showWithStatus first closes any dialog still showing, so
 * repeated calls never stack dialogs, and disMissDialog also clears the reference.
 */
package com.zenreren.yougouadmin.model.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局共用的一个加载框
 */
public class DialogUtils {
    private static ProgressDialog dialog;

    public static void showWithStatus(Context context) {
        disMissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.show();
    }

    public static void disMissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
