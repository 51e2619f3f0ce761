// Stand-in for the Alipay SDK's PayTask (billing; not rebuilt): payV2 answers as Alipay does when the user leaves
// the cashier without paying, resultStatus "6001" (user cancelled). Only a test's own call to setNextResult makes
// the next payV2 answer another resultStatus (e.g. "9000", paid); it is used once, then reset. The answer map has
// the keys resultStatus, result and memo.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextResult;

    public PayTask(Activity activity) {
    }

    public static synchronized void setNextResult(String resultStatus) {
        nextResult = resultStatus;
    }

    private static synchronized String takeNextResult() {
        String resultStatus = nextResult;
        nextResult = null;
        return resultStatus;
    }

    /**
     * orderInfo and isShowPayLoading are ignored here; Alipay's payV2 opens its cashier for the
     * order.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String resultStatus = takeNextResult();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus != null ? resultStatus : "6001");
        result.put("result", "");
        result.put("memo", resultStatus != null ? "" : "用户中途取消");
        return result;
    }
}
