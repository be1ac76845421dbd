/*
 * Order steps for a purchase: create, pass on the payment app's result, query by order number.
 */
package com.calvevia.play.ui.vip;

public interface PaymentService {

    void createOrder(String productId, String paymentMethod, PaymentCallback callback);

    void queryOrderStatus(String orderNum, PaymentCallback callback);

    void handlePaymentResult(int resultCode, String orderNum, PaymentCallback callback);

    String getOrderNum();
}
