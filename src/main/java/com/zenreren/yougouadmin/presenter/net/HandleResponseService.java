/*
 * Singleton that shows messages through Tools.ShowInfo, using a Context kept in a static field.
 */
package com.zenreren.yougouadmin.presenter.net;

import android.content.Context;

import com.zenreren.yougouadmin.model.utils.Tools;

public class HandleResponseService extends HttpUtils {

    public static HandleResponseService responseService;
    private static Context mycontext;

    public void showInfo(String info) {
        Tools.ShowInfo(mycontext, info);
    }

    public static HandleResponseService init(Context context) {
        // Every init call replaces the stored context, even when the instance already exists.
        // showInfo uses whichever context was stored last, or null if init has never been called.
        mycontext = context;
        if (responseService == null) {
            responseService = new HandleResponseService();
        }
        return responseService;
    }

}
