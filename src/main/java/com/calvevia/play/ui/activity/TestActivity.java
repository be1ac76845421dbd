/*
 * Screen built from a view-binding layout that holds two form POST helpers for phone verification:
 * one sends a code to a phone number under tag 30010, the other logs in with phone and code under
 * tag 30011. Only the 30010 reply is handled, with a success toast; a 30011 reply or an empty body
 * gives no feedback. Failures and errors show their tag and message.
 */
package com.calvevia.play.ui.activity;

import android.os.Bundle;

import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.databinding.TextActivityBinding;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;

import okhttp3.FormBody;

public class TestActivity extends BaseActivity implements ResponseCallBack {

    TextActivityBinding binding;
    private int witeNum = 0;

    @Override
    protected void initView() {

    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // Views are reached through the generated binding rather than by id lookups.
        binding = TextActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onSucceed(String result, int tag) {
        if (null != result && !Utility.isEmpty(result)) {
            switch (tag) {
                case 30010: {
                    ToastUtil.showToast(getBaseContext(), "验证码发送成功");
                }
                break;
            }
        }
    }

    @Override
    public void onFail(int tag, String result) {
        ToastUtil.showToast(BaseApplication.getContext(), "FailCode=" + tag + " " + result);
    }

    @Override
    public void onError(int tag, String result) {
        ToastUtil.showToast(BaseApplication.getContext(), "ErrorCode=" + tag + " " + result);
    }

    /**
     * 获取验证码
     */
    private void httpSendCode(String phone) {
        // Fields go out as a URL-encoded form body.
        FormBody mFormBody = new FormBody.Builder()
                .add("phone", phone).build();
        OkHttpManager.getInstance().doPost(HttpApi.USER_SEND, 30010, mFormBody, this, this);
    }

    /**
     * 验证码登录
     */
    private void httpLoginByCode(String phone, String code) {
        FormBody mFormBody = new FormBody.Builder()
                .add("phone", phone)
                .add("code", code).build();
        OkHttpManager.getInstance().doPost(HttpApi.USER_CODE_LOGIN, 30011, mFormBody, this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
