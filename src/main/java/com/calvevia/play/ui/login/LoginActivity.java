/*
 * Phone-number login screen: the user can sign in with WeChat or carrier one-key login through
 * OneKeySDK, or with an SMS code checked by the server. SMS login is a chain of OkHttpManager
 * requests that all report back to this activity's onSucceed, and the integer call id picks the
 * step. Sending the code (30010) starts a resend countdown. Code login (30011) stores the returned
 * sign and triggers a user-info fetch (10001), which saves the user, posts a LoginEvent and
 * finishes with RESULT_OK. The agreement checkbox must be ticked before WeChat or SMS login runs.
 */
package com.calvevia.play.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.LoginEvent;
import com.calvevia.play.config.Constants;
import com.calvevia.play.databinding.ActivityLoginBinding;
import com.calvevia.play.model.UserInfoData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.sdk.OneKeySDK;
import com.calvevia.play.ui.activity.WebViewActivity;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.TextUtils;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;

import java.util.Locale;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class LoginActivity extends BaseActivity implements ResponseCallBack {

    /**
     * View binding inflated in initCreate and cleared in onDestroy; the text watchers and the
     * countdown all write through it.
     */
    ActivityLoginBinding binding;

    /**
     * Set to "phone_code_login" when the code-login request is sent.
     */
    String registerType;
    /**
     * Resend countdown, created after each successful send-code response and cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * True while the phone field holds exactly 11 characters; the phone watcher keeps it up to
     * date.
     */
    boolean isPhoneValid = false;
    private Context mContext;



    @Override
    protected void initCreate(Bundle savedInstanceState) {
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mContext = this;

        // An operation mode of 2 starts the screen with the agreement box already ticked; any
        // other mode leaves it for the user to tick.
        int operationModes = AppModel.getInstance().getOperationMode();
        if(operationModes == 2){
            binding.radioBtn.setChecked(true);
        } else {
            binding.radioBtn.setChecked(false);
        }

    }

    @Override
    protected void initView() {
        binding.returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
        binding.wxlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat login is refused with a toast until the agreement box is ticked.
                if (!binding.radioBtn.isChecked()) {
                    ToastUtil.showToast(LoginActivity.this,"请先阅读并同意协议");
                    return;
                }
                // On success only RESULT_OK is set and the screen closes; whoever started this
                // activity reacts to that result.
                OneKeySDK.getInstance().wxLogin(LoginActivity.this, new OneKeySDK.OneKeyCallBack() {
                    @Override
                    public void onSucceed(String token) {
                        LoginActivity.this.setResult(RESULT_OK);
                        LoginActivity.this.finish();
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
            }
        });
        binding.phoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is registered before getLoginToken is called, so the result of that
                // token request comes back here; success closes the screen with RESULT_OK.
                OneKeySDK.getInstance().setOneKeyLogin(LoginActivity.this, new OneKeySDK.OneKeyCallBack() {
                    @Override
                    public void onSucceed(String token) {
                        LoginActivity.this.setResult(RESULT_OK);
                        LoginActivity.this.finish();
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
                OneKeySDK.getInstance().getLoginToken();
            }
        });
        binding.yonghuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each agreement link opens WebViewActivity with a page type and a title: type 9
                // with the user agreement title, 8 with the privacy policy, 11 with the
                // third-party list.
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("type", 9);
                intent.putExtra("titleStr", "用户协议");
                startActivity(intent);
            }
        });
        binding.yinsiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("type", 8);
                intent.putExtra("titleStr", "隐私协议");
                startActivity(intent);
            }
        });
        binding.otherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("type", 11);
                intent.putExtra("titleStr", "三方清单");
                startActivity(intent);
            }
        });

        binding.phoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field has text.
                if (s != null && s.length() > 0) {
                    binding.phoneClear.setVisibility(View.VISIBLE);
                } else {
                    binding.phoneClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters marks the number valid and shows the send button at full
                // alpha, anything else at half, e.g. 10 digits gives 0.5. This changes only how
                // the button looks; the countdown is what disables it.
                isPhoneValid = s.length() == 11;
                if(isPhoneValid){
                    binding.codeSend.setAlpha(1.0f);
                }else{
                    binding.codeSend.setAlpha(0.5f);
                }
            }
        });



        binding.codeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button brightens only at exactly 4 characters, while the click handler
                // accepts codes of 4 to 6 digits.
                boolean isCodeValid = s.length() == 4;
                if(isCodeValid){
                    binding.login.setAlpha(1.0f);
                }else{
                    binding.login.setAlpha(0.5f);
                }
            }
        });



        binding.codeSend.setOnClickListener(v -> {
            // Sends whatever the phone field holds; the server reply reaches onSucceed under call
            // id 30010.
            httpSendCode(binding.phoneText.getText().toString());
        });
        // Clearing the text also fires the phone watcher, which hides this button and dims the
        // send button.
        binding.phoneClear.setOnClickListener(v -> binding.phoneText.setText(""));
        binding.login.setOnClickListener(v -> {

            // 检查隐私协议是否勾选
                if (!binding.radioBtn.isChecked()) {
                    ToastUtil.showToast(LoginActivity.this, "请先阅读并同意协议");
                    return;
                }

                // Both fields are read as raw strings with no trimming, so any space makes them
                // fail the checks below.
                String phone = binding.phoneText.getText().toString();
                String code = binding.codeText.getText().toString();

                // 验证手机号
                if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phone.matches("^1[3-9]\\d{9}$")) {
                    // The regex needs 11 digits starting with 1 and a second digit from 3 to 9:
                    // 13812345678 passes, 12812345678 fails on its second digit. The toast tells
                    // an empty field apart from a malformed one.
                    ToastUtil.showToast(BaseApplication.getContext(),
                            TextUtils.isEmpty(phone) ? "手机号不能为空" : "请输入正确的11位手机号码");
                    return;
                }

                // 验证验证码
                if (TextUtils.isEmpty(code) || code.length() < 4 || code.length() > 6 || !code.matches("\\d+")) {
                    // Codes must be 4 to 6 digits: 1234 and 123456 pass, 123 is too short and 12a4
                    // fails the digit pattern.
                    ToastUtil.showToast(BaseApplication.getContext(),
                            TextUtils.isEmpty(code) ? "验证码不能为空" : "验证码应为4-6位数字");
                    return;
                }

                // 验证通过,执行登录请求
            httpLoginByCode(phone, code);
        });
    }

    private void refreshData() {
        // Fetches the user profile; the reply returns to onSucceed as call id 10001, the last step
        // of the SMS login chain.
        OkHttpManager.getInstance().doGet(HttpApi.GET_USER_INFO, 10001, "", this, this);

    }

    @Override
    public void onSucceed(String result, int callId) {
        // A null or empty body is routed to onError, so no case below has to handle it.
        if (result == null || Utility.isEmpty(result)) {
            onError(callId, "数据错误");
            return;
        }
        Timber.d("onSucceed: " + callId);
        switch (callId) {
            case 30011:
            case 10029:
                // Both call ids expect a sign in the JSON body. A missing sign stops the chain
                // with an error toast; otherwise the progress dialog closes, the sign is saved to
                // preferences under Constants.SIGIN, and only then does refreshData run.
                String sign = JSON.parseObject(result).getString("sign");
                if (TextUtils.isEmpty(sign) || null == sign) {
                    onError(callId, "sign为空");
                    return;
                }
                stopProgressDialog();
                PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.SIGIN, sign);
                refreshData();
                break;
            case 10001:
                // Saves the parsed profile in AppModel, broadcasts a successful LoginEvent and
                // closes with RESULT_OK. When this screen was opened through LoginMainActivity's
                // launcher, that screen then finishes too.
                UserInfoData userInfoData = JSON.parseObject(result, UserInfoData.class);
                AppModel.getInstance().setUserInfoData(userInfoData);
                LoginEvent loginEvent = new LoginEvent(true, userInfoData);
                EventBus.getDefault().post(loginEvent);
                ToastUtil.showToast(BaseApplication.getContext(), "登录成功");
                setResult(RESULT_OK);
                finish();
                break;
            case 30010:
                ToastUtil.showToast(getBaseContext(), "验证码发送成功");
                // A 60-second countdown that ticks each second: the label shows the whole seconds
                // left (45500 ms shows 45s), and the button stays disabled until onFinish restores
                // the text and enables it again.
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        binding.codeSend.setText(String.format(Locale.getDefault(), "发送验证码 %ds", millisUntilFinished / 1000));
                        binding.codeSend.setEnabled(false);
                    }

                    public void onFinish() {
                        binding.codeSend.setText("发送验证码");
                        binding.codeSend.setEnabled(true);
                    }
                }.start();
                break;
            default:
                break;
        }
    }

    /**
     * Both failure paths only log the call id and show the message as a toast, leaving the fields
     * and any running countdown untouched.
     */
    @Override
    public void onFail(int callId, String message) {
        Timber.e("onFail: " + callId + " " + message);
        ToastUtil.showToast(BaseApplication.getContext(), message);
    }

    @Override
    public void onError(int callId, String message) {
        Timber.e("onFail: " + callId + " " + message);
        ToastUtil.showToast(BaseApplication.getContext(), message);
    }

    private void httpSendCode(String phone) {
        // Posts the phone as a form field; call id 30010 routes the reply to the countdown branch.
        FormBody requestBody = new FormBody.Builder().add("phone", phone).build();
        OkHttpManager.getInstance().doPost(HttpApi.USER_SEND, 30010, requestBody, this, this);
    }

    private void httpLoginByCode(String phone, String code) {
        registerType = "phone_code_login";
        // Posts phone and code as form fields; the reply comes back as call id 30011 and should
        // carry the sign.
        FormBody requestBody = new FormBody.Builder().add("phone", phone).add("code", code).build();
        OkHttpManager.getInstance().doPost(HttpApi.USER_CODE_LOGIN, 30011, requestBody, this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
        // Cancelling stops further onTick and onFinish calls, which would write to the binding
        // that was just cleared.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


}
