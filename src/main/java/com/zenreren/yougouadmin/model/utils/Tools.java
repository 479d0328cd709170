/*
 * Gathers stateless static helpers for messages, input, connectivity, screen launches and
 * payments. Each acts at once on the caller's thread except aliPay, which runs the blocking
 * payment on a new thread and reports the outcome on the UI thread through AliPayCallBack.
 */
package com.zenreren.yougouadmin.model.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import photopicker.PhotoPickerActivity;

public class Tools {

    public static void ShowInfo(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token still lets the keyboard be hidden
        // for the whole window.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network yields null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * 打开相册选图，结果在onActivityResult的"SELECTED_PHOTOS"里(图片路径集合)
     *
     * @param max 最多可选数量
     */
    public static void startPhotoPicker(Activity activity, int max, int requestCode) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra("MAX_COUNT", max);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCall(Context context, String phone) {
        // ACTION_DIAL only fills the number into the dialer, so no call permission is needed;
        // NEW_TASK allows a context that is not an activity.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 微信支付，json为服务端返回的支付参数
     */
    public static void wChatPay(Activity activity, String json) {
        try {
            // A missing key makes getString throw JSONException. The payment request is then
            // dropped, leaving only a stack trace.
            JSONObject object = new JSONObject(json);
            PayReq req = new PayReq();
            req.appId = object.getString("appid");
            req.partnerId = object.getString("partnerid");
            req.prepayId = object.getString("prepayid");
            req.nonceStr = object.getString("noncestr");
            req.timeStamp = object.getString("timestamp");
            req.packageValue = object.getString("package");
            req.sign = object.getString("sign");
            // The app id from the server is used both to create the API and to register it before
            // the request is sent.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
            api.registerApp(req.appId);
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝支付，结果("9000"为成功)在主线程回调
     */
    public static void aliPay(final Activity activity, final String sign, final AliPayCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user finishes in the payment screen, so it has to run off
                // the main thread.
                Map<String, String> result = new PayTask(activity).payV2(sign, true);
                // Any other status, or a missing one, counts as failure.
                final boolean paid = "9000".equals(result.get("resultStatus"));
                // Switching back to the UI thread lets the callbacks touch views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paid) {
                            callBack.call();
                        } else {
                            callBack.fail();
                        }
                    }
                });
            }
        }).start();
    }

    public interface AliPayCallBack {
        void call();

        void fail();
    }
}
