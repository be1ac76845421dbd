/*
 * Shows an about page whose rows each open WebViewActivity with a numeric page type and a title,
 * and whose back icon closes the page. It also implements ResponseCallBack for a two-step request
 * chain. A login response (flag 10001) saves the returned sign in preferences and then requests
 * user info (flag 10002). That response replaces the shared user model in AppModel, reports
 * RESULT_OK and closes the activity. Failures and errors are shown as toasts carrying the code and
 * message.
 */
package com.calvevia.play.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.config.Constants;
import com.calvevia.play.databinding.ActivityMineAboutBinding;
import com.calvevia.play.model.UserInfoData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;

public class MineAboutActivity extends BaseActivity implements ResponseCallBack {
    ActivityMineAboutBinding binding;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        binding = ActivityMineAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Here initView is called directly after the content view is set, so the binding is
        // non-null when the click listeners are attached.
        initView();
    }

    @Override
    protected void initView() {
        binding.iconBack.setOnClickListener(v -> finish());
        // Each row differs only in the type number and title handed to jumpWeb; the numbers are
        // passed through unchanged.
        binding.yonghuLayout.setOnClickListener(v -> jumpWeb(9, "用户协议"));
        binding.yinsiLayout.setOnClickListener(v -> jumpWeb(8, "隐私政策"));
        binding.gerenLayout.setOnClickListener(v -> jumpWeb(10, "个人信息明示清单"));
        binding.sanfangLayout.setOnClickListener(v -> jumpWeb(11, "第三方共享清单"));
        binding.ertongLayout.setOnClickListener(v -> jumpWeb(12, "儿童信息保护规则"));
        binding.shaonianLayout.setOnClickListener(v -> jumpWeb(13, "青少年文明公约"));
        binding.appLayout.setOnClickListener(v -> jumpWeb(3, "APP备案"));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Puts the page type under the extra key "type" and the title under "titleStr", then starts
     * WebViewActivity on top of this activity.
     */
    private void jumpWeb(int type, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("titleStr", title);
        startActivity(intent);
    }

    // -----求信息-----------------------------------------------------------------------------------
    private void queryUser() {
        OkHttpManager.getInstance().doGet(HttpApi.GET_USER_INFO, 10002, "", this, this);
    }

    // -----登录-----------------------------------------------------------------------------------
    private void userLogin() {
        OkHttpManager.getInstance().doGet(HttpApi.GET_USER_LOGIN, 10001, "", this, this);
    }

    @Override
    public void onSucceed(String data, int flag) {
        // Null or empty bodies skip both branches and only show a data-error toast; a body with an
        // unknown flag is ignored without any message.
        if (data != null && !Utility.isEmpty(data)) {
            switch (flag) {

                case 10001: {
                    JSONObject obj = JSONObject.parseObject(data);
                    String sign = obj.getString("sign");
                    // The sign is saved under Constants.SIGIN before the user-info request is
                    // sent, so it is already in preferences when that request starts.
                    PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.SIGIN, sign);
                    queryUser();
                }
                break;
                case 10002: {
                    UserInfoData userInfoData = JSON.parseObject(data, UserInfoData.class);
                    AppModel.getInstance().setUserInfoData(userInfoData);
                    setResult(RESULT_OK);
                    finish();
                }
                break;

            }
        } else {
            ToastUtil.showToast(BaseApplication.getContext(), "数据错误");
        }
    }

    @Override
    public void onFail(int code, String message) {
        ToastUtil.showToast(BaseApplication.getContext(), "FailCode=" + code + " " + message);
    }

    @Override
    public void onError(int code, String message) {
        ToastUtil.showToast(BaseApplication.getContext(), "ErrorCode=" + code + " " + message);
    }
}
