package com.brivolix.catv.alipay;

import java.util.Map;

/**
 * Alipay's answer to payV2: its resultStatus (9000 paid, 8000 pending, 6001 cancelled, ...).
 */
public class PayResult {

    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
