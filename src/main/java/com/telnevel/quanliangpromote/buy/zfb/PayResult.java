package com.telnevel.quanliangpromote.buy.zfb;

import java.util.Map;

/**
 * 支付结果, read from the Map that PayTask.payV2 returns. resultStatus "9000" means paid; result
 * holds the JSON of the pay response.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
