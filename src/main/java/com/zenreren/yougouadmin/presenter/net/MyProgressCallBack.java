/*
 * Adapts the library's file progress callback to shorter abstract hooks for download progress,
 * result, error, cancellation and completion; HttpUtils.down takes it as its callback.
 */
package com.zenreren.yougouadmin.presenter.net;

import java.io.File;

import org.xutils.common.Callback;

public abstract class MyProgressCallBack implements Callback.ProgressCallback<File> {

    public abstract void onSuccesed(Object object);

    public abstract void onLoad(long total, long current, boolean isDownloading);

    public abstract void onError(Throwable throwable);

    public abstract void onCancell(Callback.CancelledException e);

    public abstract void onFinish();

    /**
     * Waiting and start events are ignored, and subclasses get no hook for either.
     */
    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        onLoad(total, current, isDownloading);
    }

    @Override
    public void onSuccess(File file) {
        // The downloaded File is passed on typed as Object, so receivers must cast it back.
        onSuccesed(file);
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        onError(throwable);
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
        onCancell(e);
    }

    @Override
    public void onFinished() {
        onFinish();
    }
}
