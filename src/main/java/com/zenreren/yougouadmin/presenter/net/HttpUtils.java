/*
 * Thin static entry points that forward a built RequestParams and its callback to x.http(), using
 * GET, POST or an explicitly chosen method.
 */
package com.zenreren.yougouadmin.presenter.net;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtils {
    public static void get(RequestParams params, HttpResponseHandler handler) {
        x.http().get(params, handler);
    }

    public static void post(RequestParams params, HttpResponseHandler handler) {
        x.http().post(params, handler);
    }

    public static void request(HttpMethod method, RequestParams params, HttpResponseHandler handler) {
        x.http().request(method, params, handler);
    }

    /**
     * Only the download variant returns the Cancelable, so callers can stop a file download
     * partway through.
     */
    public static Callback.Cancelable down(RequestParams params, MyProgressCallBack handler) {
        return x.http().get(params, handler);
    }
}
