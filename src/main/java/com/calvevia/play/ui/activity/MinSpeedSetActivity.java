/*
 * Lets the user choose a playback speed from five fixed values stored through Config. The radio
 * button matching the stored speed is checked on open, and each selection writes its value at
 * once, with no confirm step. It also holds phone-code form requests whose responses reach the
 * ResponseCallBack methods, where only code 30010 gets a success message.
 */
package com.calvevia.play.ui.activity;

import android.os.Bundle;

import com.calvevia.play.R;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.config.Config;
import com.calvevia.play.databinding.ActivityMineSpeedBinding;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;

import okhttp3.FormBody;

public class MinSpeedSetActivity extends BaseActivity implements ResponseCallBack {

    ActivityMineSpeedBinding binding;

    @Override
    protected void initCreate(Bundle bundle) {
        binding = ActivityMineSpeedBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        // Speed is scaled to a whole percent for the switch; for example 1.25 becomes 125 and
        // checks checkbox3, while a stored value outside the five options leaves every button
        // unchecked.
        int speed = (int) (100 * Config.getSpeed());
        switch (speed) {
            case 75:
                binding.checkbox1.setChecked(true);
                break;
            case 100:
                binding.checkbox2.setChecked(true);
                break;
            case 125:
                binding.checkbox3.setChecked(true);
                break;
            case 150:
                binding.checkbox4.setChecked(true);
                break;
            case 200:
                binding.checkbox5.setChecked(true);
                break;
        }
        // Writes on every change, so leaving through the back icon needs no save step.
        binding.radioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.checkbox1:
                    Config.setSpeed(0.75F);
                    break;
                case R.id.checkbox2:
                    Config.setSpeed(1F);
                    break;
                case R.id.checkbox3:
                    Config.setSpeed(1.25F);
                    break;
                case R.id.checkbox4:
                    Config.setSpeed(1.5F);
                    break;
                case R.id.checkbox5:
                    Config.setSpeed(2F);
                    break;
            }
        });

        binding.iconBack.setOnClickListener(view -> finish());

    }

    @Override
    public void onSucceed(String result, int requestCode) {
        // Only 30010 gets a message; any other code, including 30011 from httpLoginByCode, is
        // ignored after the empty check.
        if (result == null || Utility.isEmpty(result)) return;
        switch (requestCode) {
            case 30010:
                ToastUtil.showToast(getBaseContext(), "验证码发送成功");
                break;
        }

    }

    @Override
    public void onFail(int requestCode, String result) {
        ToastUtil.showToast(BaseApplication.getContext(), "FailCode=" + requestCode + " " + result);
    }

    @Override
    public void onError(int requestCode, String result) {
        ToastUtil.showToast(BaseApplication.getContext(), "ErrorCode=" + requestCode + " " + result);

    }

    /**********************
     * 接口请求
     **********************/

    private void httpSendCode(String phone) {
        // Form body with the phone number; its response arrives in onSucceed under 30010.
        FormBody requestBody = new FormBody.Builder()
                .add("phone", phone)
                .build();

        OkHttpManager.getInstance().doPost(HttpApi.USER_SEND, 30010, requestBody, this, this);
    }

    /**
     * Sends phone and code as form fields under request code 30011.
     */
    private void httpLoginByCode(String phone, String code) {
        FormBody requestBody = new FormBody.Builder()
                .add("phone", phone)
                .add("code", code)
                .build();

        OkHttpManager.getInstance().doPost(HttpApi.USER_CODE_LOGIN, 30011, requestBody, this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
