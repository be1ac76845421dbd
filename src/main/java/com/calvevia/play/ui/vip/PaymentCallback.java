/*
 * Receives a payment's end: success, failure with a code, or cancellation.
 */
package com.calvevia.play.ui.vip;

public interface PaymentCallback {
    void onPaymentSuccess(String orderNum, String data);

    void onPaymentFailed(int errorCode, String errorMessage);

    void onPaymentCancelled();
}
