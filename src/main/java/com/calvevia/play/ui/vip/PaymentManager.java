package com.calvevia.play.ui.vip;

import android.app.Activity;

/**
 * Hands out the payment service for each kind of purchase.
 */
public class PaymentManager {
    private static PaymentManager instance;

    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    /**
     * A new service per call, bound to the activity that pays; it tracks one order at a time.
     */
    public PaymentService createVipPaymentService(Activity activity) {
        return new VipPaymentServiceImpl(activity);
    }
}
