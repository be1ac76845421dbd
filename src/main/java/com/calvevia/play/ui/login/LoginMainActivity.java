/*
 * Entry login screen that offers WeChat, carrier one-key and phone-code login. On creation it sets
 * up the LoginManager and OneKeySDK singletons and registers a result launcher. The phone-code
 * route opens LoginActivity through that launcher, so a RESULT_OK from it also closes this screen
 * with RESULT_OK. The WeChat and one-key routes count as successful by taking the user already
 * stored in AppModel, posting a LoginEvent and finishing. onDestroy releases both singletons.
 */
package com.calvevia.play.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.LoginEvent;
import com.calvevia.play.databinding.ActivityLoginMainBinding;
import com.calvevia.play.model.UserInfoData;
import com.calvevia.play.sdk.OneKeySDK;
import com.calvevia.play.ui.activity.WebViewActivity;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.weight.DialogUtils;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class LoginMainActivity extends BaseActivity {

    ActivityLoginMainBinding binding;
    String registerType;
    private CountDownTimer countDownTimer;
    /**
     * Shared SDK singleton, fetched in initCreate and used by every login route on this screen.
     */
    OneKeySDK oneKeySDK;

    /**
     * onActivityResult()替更版
     */
    private ActivityResultLauncher<Intent> someActivityResult;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        binding = ActivityLoginMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initLogin sets up LoginManager's one-key callback without a loading dialog and asks the
        // SDK to check the environment.
        LoginManager.getInstance().initLogin(LoginMainActivity.this);
        oneKeySDK = OneKeySDK.getInstance();

        // AndroidX requires the launcher to be registered during creation, before the activity is
        // started. A RESULT_OK from the launched screen finishes this one with RESULT_OK; any
        // other result leaves it open.
        someActivityResult = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
                    Timber.d("ActivityResultLauncher : 回调成功");
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });

    }

    private void phoneLogin() {
        // Opens LoginActivity through the launcher so its result comes back to the callback
        // registered in initCreate.
        someActivityResult.launch(new Intent(mContext, LoginActivity.class));
    }

    private void oneKeyLogin(){
        // The SDK is given the current state of the agreement box before the authorization page is
        // requested.
        oneKeySDK.setChecked(binding.radioBtn.isChecked());
        oneKeySDK.setOneKeyLogin(this, new OneKeySDK.OneKeyCallBack() {
            @Override
            public void onSucceed(String token) {
                ToastUtil.showToast(BaseApplication.getContext(), "登录成功");
                UserInfoData userInfoData = AppModel.getInstance().getUserInfoData();
                LoginEvent loginEvent = new LoginEvent(true, userInfoData);
                EventBus.getDefault().post(loginEvent);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(LoginMainActivity.this, message);
            }

            // If the user picks another login method on the carrier page, the phone-code screen
            // opens and the carrier page is closed.
            @Override
            public void toLogin() {
                phoneLogin();
                //多方式登录界面显示后,点击登录,则需要关闭一键登录运营商授权页面
                oneKeySDK.closeOneKeyLogin();
            }
        });
        //尝试获取手机号,并拉起授权页
        oneKeySDK.getLoginToken();
    }

    private void wxLogin(){
        // The loading dialog stays up until the success or the error callback closes it.
        showLoading();

        oneKeySDK.wxLogin(this, new OneKeySDK.OneKeyCallBack() {
            @Override
            public void onSucceed(String token) {
                ToastUtil.showToast(BaseApplication.getContext(), "登录成功");
                UserInfoData userInfoData = AppModel.getInstance().getUserInfoData();
                LoginEvent loginEvent = new LoginEvent(true, userInfoData);
                EventBus.getDefault().post(loginEvent);
                setResult(Activity.RESULT_OK);
                finish();
                closeLoading();
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(LoginMainActivity.this, message);
                closeLoading();
            }
        });
    }


        @Override
    protected void initView() {

        // Operation mode 2 pre-ticks the agreement box, as on the phone-code screen.
        int operationModes = AppModel.getInstance().getOperationMode();
        if(operationModes == 2){
            binding.radioBtn.setChecked(true);
        } else {
            binding.radioBtn.setChecked(false);
        }

        binding.layoutLogin.returnBtn.setOnClickListener(v -> finish());

        binding.otherLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom sheet is told whether one-key login is available. Key 1 chooses
                // phone-code login, key 2 chooses one-key login, and any other key does nothing.
                DialogUtils.getDialogUtils().initBottomDialogOtherLogin(mContext,
                        oneKeySDK.isOneKeyLogin(), (view, key, object) -> {
                                switch (key) {
                                    case 1: {
                                        phoneLogin();
                                        break;
                                    }
                                    case 2: {
                                        oneKeyLogin();
                                        break;
                                    }
                                }
                        });
            }
        });

        binding.layoutWxLogin.setOnClickListener(v -> {
                // WeChat login needs the agreement box ticked; otherwise only a toast is shown.
                if (!binding.radioBtn.isChecked()) {
                    ToastUtil.showToast(LoginMainActivity.this,"请先阅读并同意协议");
                    return;
                }
                wxLogin();
        });
        binding.yonghuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same page types and titles as the links on the phone-code screen.
                Intent intent = new Intent(LoginMainActivity.this, WebViewActivity.class);
                intent.putExtra("type", 9);
                intent.putExtra("titleStr", "用户协议");
                startActivity(intent);
            }
        });
        binding.yinsiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginMainActivity.this, WebViewActivity.class);
                intent.putExtra("type", 8);
                intent.putExtra("titleStr", "隐私协议");
                startActivity(intent);
            }
        });
        binding.otherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginMainActivity.this, WebViewActivity.class);
                intent.putExtra("type", 11);
                intent.putExtra("titleStr", "三方清单");
                startActivity(intent);
            }
        });
    }


    private void showLoading() {
        loadingDialog.show();
    }

    private void closeLoading() {
        loadingDialog.dismiss();
    }


    @Override
    public void onDestroy() {
        // Both singletons are released before super.onDestroy; LoginManager drops its SDK and
        // dialog references here.
        OneKeySDK.getInstance().onDestroy();
        LoginManager.getInstance().onDestroy();
        super.onDestroy();
        binding = null;
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


}
