/*
 * Wraps the map from an Alipay payment call into three final strings, each read by key once in the
 * constructor.
 */
package com.valneria.igo.bis.pay;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class AlipayResult {

    private final String resultStatus;
    private final String result;
    private final String memo;

    /**
     * Reads the map that PayTask.payV2 returns: resultStatus ("9000" paid, "6001" cancelled),
     * result and memo.
     */
    public AlipayResult(Map<String, String> rawResult) {
        // A missing key leaves its field null, since Map.get returns null for an absent key.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // result has no getter and can only be seen through this string.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
