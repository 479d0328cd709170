/*
 * Downloads an APK from a URL into the app cache while a blocking progress dialog is shown, then
 * hands the saved file to the system package installer. updateApk shows the dialog and starts the
 * download through HttpUtils.down. Its callback updates the bar, installs on success, shows a
 * toast on error and dismisses the dialog in onFinish.
 */
package com.zenreren.yougouadmin.downapk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.zenreren.yougouadmin.model.utils.Tools;
import com.zenreren.yougouadmin.presenter.net.HttpUtils;
import com.zenreren.yougouadmin.presenter.net.MyProgressCallBack;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 下载新版本 APK (进度框显示进度), 下载完交给系统安装器
 */
public class InstallUtils {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    public static void updateApk(final Activity activity, String url) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在下载新版本");
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.show();
        RequestParams params = new RequestParams(url);
        // Each download overwrites the same cache file, update.apk. FileProvider.getUriForFile in
        // install only accepts it if the provider's configured paths cover the cache directory.
        params.setSaveFilePath(new File(activity.getCacheDir(), "update.apk").getAbsolutePath());
        HttpUtils.down(params, new MyProgressCallBack() {
            @Override
            public void onSuccesed(Object object) {
                install(activity, (File) object);
            }

            @Override
            public void onLoad(long total, long current, boolean isDownloading) {
                // Guards against a zero or unknown total before dividing; e.g. 3,000,000 of
                // 12,000,000 bytes gives 25 on the 0-100 bar.
                if (total > 0) {
                    dialog.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Tools.ShowInfo(activity, "下载失败");
            }

            @Override
            public void onCancell(Callback.CancelledException e) {
            }

            @Override
            public void onFinish() {
                // The user cannot cancel the dialog, so this callback is the only place in this
                // class that closes it.
                dialog.dismiss();
            }
        });
    }

    /**
     * 安装器经 FileProvider 读取下载的文件
     */
    private static void install(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file), APK_TYPE);
        // The read grant lets the installer open the content URI, and NEW_TASK starts the
        // installer in its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
