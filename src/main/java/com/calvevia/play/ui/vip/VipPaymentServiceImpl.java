/*
 * Carries one VIP purchase from order to confirmation. createOrder posts the product id and pay
 * type and keeps the returned order_num. For Alipay it runs PayTask on a worker thread, whose
 * result comes back through a Handler; for WeChat it sends a PayReq, whose answer arrives later
 * through handlePaymentResult. A success on either path leads to queryOrderStatus, which posts the
 * order number and reports the server's answer. mCallback and mOrderNum are shared by all of
 * these, and each of the three calls that take a callback replaces mCallback with it.
 */
package com.calvevia.play.ui.vip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.utils.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import okhttp3.FormBody;

public class VipPaymentServiceImpl implements PaymentService {

    private static final int SDK_PAY_FLAG = 1;
    private Activity mActivity;
    private PaymentCallback mCallback;
    /**
     * Set from order_num when an order is created, or by queryOrderStatus; PayDialog reads it
     * through getOrderNum.
     */
    private String mOrderNum;

    public VipPaymentServiceImpl(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void createOrder(String productId, String paymentMethod, PaymentCallback callback) {
        // Stored before the request so its failure, and the later Alipay result, reach this
        // callback.
        this.mCallback = callback;
        FormBody formBody = new FormBody.Builder().add("id", productId) //商品id
                .add("pay_type", paymentMethod)
                .build(); //支付方式 alipay_app 支付宝支付 wechat_app 微信支付

        OkHttpManager.getInstance().doPost(HttpApi.POST_VIP_BUY, 10027, formBody, mActivity, new ResponseCallBack() {
            @Override
            public void onSucceed(String result, int requestId) {
                // The order number is kept before dispatching so the confirmation query can use
                // it; a pay type other than the two names is ignored.
                if (result != null) {
                    JSONObject response = JSONObject.parseObject(result);
                    mOrderNum = response.getString("order_num");
                    if ("alipay_app".equals(paymentMethod)) {
                        processAlipay(result);
                    } else if ("wechat_app".equals(paymentMethod)) {
                        processWechatPay(result);
                    }
                }
            }

            @Override
            public void onFail(int requestId, String msg) {
                if (mCallback != null) {
                    // The request id is passed as the error code.
                    mCallback.onPaymentFailed(requestId, msg);
                }
            }

            @Override
            public void onError(int requestId, String msg) {
                if (mCallback != null) {
                    mCallback.onPaymentFailed(requestId, msg);
                }
            }
        });
    }

    @Override
    public void queryOrderStatus(String orderNum, PaymentCallback callback) {
        this.mCallback = callback;
        this.mOrderNum = orderNum;
        FormBody formBody = new FormBody.Builder().add("order_num", orderNum).build();
        OkHttpManager.getInstance().doPost(HttpApi.POST_BUY_STATUS, 10030, formBody, mActivity, new ResponseCallBack() {
            @Override
            public void onSucceed(String result, int requestId) {
                if (mCallback != null) {
                    mCallback.onPaymentSuccess(orderNum, result);
                }
            }

            @Override
            public void onFail(int requestId, String msg) {
                if (mCallback != null) {
                    mCallback.onPaymentFailed(requestId, msg);
                }
            }

            @Override
            public void onError(int requestId, String msg) {
                if (mCallback != null) {
                    mCallback.onPaymentFailed(requestId, msg);
                }
            }
        });
    }

    @Override
    public void handlePaymentResult(int resultStatus, String data, PaymentCallback callback) {
        this.mCallback = callback;

        if (resultStatus == 0) { // 支付成功
            queryOrderStatus(data, callback);
        } else if (callback != null) {
            if (resultStatus == -2) { // 支付取消
                callback.onPaymentCancelled();
            } else {
                callback.onPaymentFailed(resultStatus, "支付失败");
            }
        }
    }

    @Override
    public String getOrderNum() {
        return mOrderNum;
    }

    private void processAlipay(String orderInfo) {
        // The order response's data field is the order string payV2 takes.
        String payInfo = JSONObject.parseObject(orderInfo).getString("data");
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread.
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map is sent to mHandler so the callback runs on the handler's thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created without a Looper, so it binds to the thread that constructs this service, which must
     * have one, such as the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();

                    // 9000 leads to a server check of the stored order and 6001 to a cancel; any
                    // other status is parsed as an integer error code.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        queryOrderStatus(mOrderNum, mCallback);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        if (mCallback != null) {
                            mCallback.onPaymentCancelled();
                        }
                    } else {
                        if (mCallback != null) {
                            mCallback.onPaymentFailed(Integer.parseInt(resultStatus), "支付失败");
                        }
                    }
                    break;
                }
            }
        }
    };

    private void processWechatPay(String orderInfo) {
        JSONObject data = JSONObject.parseObject(orderInfo);
        PayReq request = new PayReq();
        request.appId = data.getString("appId");
        request.partnerId = data.getString("mchid");
        request.prepayId = data.getString("prepay_id");
        request.packageValue = "Sign=WXPay"; // 固定值
        request.nonceStr = data.getString("nonceStr");
        request.timeStamp = data.getString("timeStamp");
        request.sign = data.getString("paySign");

        // If the request cannot be sent, the failure is reported with code -1; when it is sent,
        // the outcome is not reported here but is expected through handlePaymentResult.
        if (!BaseApplication.getInstance().wxApi.sendReq(request)) {
            if (mCallback != null) {
                mCallback.onPaymentFailed(-1, "请确认您是否安装微信并登录！");
            }
        }
    }
}
