/*
 * Adapts the library's string callback to subclass hooks, wrapping each response body in a
 * NetMessage before it reaches onSuccess.
 */
package com.zenreren.yougouadmin.presenter.net;

import org.xutils.common.Callback;

public abstract class HttpResponseHandler implements Callback.CommonCallback<String> {

    public abstract void onSuccess(NetMessage netMessage);

    public abstract void onError(Throwable throwable);

    public abstract void onFinish();

    @Override
    public void onSuccess(String result) {
        onSuccess(new NetMessage(result));
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        // The library's second argument is dropped.
        onError(throwable);
    }

    /**
     * Cancellation is swallowed here and reaches none of the abstract hooks.
     */
    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {
        onFinish();
    }
}
