// Plain stand-in for the Alipay billing SDK: no payment is made here, so it answers that the user did not pay
// ("6001"). Only a test's own call to answerForTest sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String testAnswer;

    public PayTask(Activity activity) {
    }

    public static void answerForTest(String resultStatus) {
        testAnswer = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testAnswer == null ? "6001" : testAnswer);
        result.put("result", "");
        result.put("memo", testAnswer == null ? "未支付" : "");
        return result;
    }
}
