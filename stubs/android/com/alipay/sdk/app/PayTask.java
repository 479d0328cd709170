// Stand-in for the Alipay SDK's PayTask (billing): payV2 pays nothing and answers "not paid"; only a test's own call to answerNextPaid makes the next answer "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /**
     * 6001: 用户中途取消 (未支付)
     */
    private static final String NOT_PAID = "6001";
    private static volatile boolean nextPaid = false;

    public PayTask(Activity activity) {
    }

    /**
     * 只供测试调用: 下一次 payV2 答 "9000" (已支付), 之后又答未支付
     */
    public static void answerNextPaid() {
        nextPaid = true;
    }

    /**
     * 不发起任何支付, 答 resultStatus (默认未支付)
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextPaid ? "9000" : NOT_PAID);
        nextPaid = false;
        return result;
    }
}
