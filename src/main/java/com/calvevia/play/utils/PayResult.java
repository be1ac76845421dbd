/*
 * Wraps the raw map from a payment call and keeps only its resultStatus entry; a null map leaves
 * the status null.
 */
package com.calvevia.play.utils;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果，resultStatus：9000 成功，6001 用户取消，其它为失败码。
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
