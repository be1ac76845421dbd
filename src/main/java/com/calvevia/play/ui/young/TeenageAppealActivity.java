/*
 * Shows how to reset a forgotten teenage-mode password, with the support email and phone filled
 * into the instructions, and a back button that closes the screen. The activity takes the shared
 * network callback, but none of its code sends a request, so failure and error codes are only
 * shown as toasts.
 */
package com.calvevia.play.ui.young;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.databinding.ActivityTeenageAppealBinding;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;

public class TeenageAppealActivity extends BaseActivity implements ResponseCallBack {
    ActivityTeenageAppealBinding binding;
    private boolean agree = false;


    @Override
    protected void initCreate(@Nullable Bundle savedInstanceState) {
        // initView reads binding, so binding has to be assigned here.
        binding = ActivityTeenageAppealBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        binding.returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first %s takes the email and the second takes the phone, in that order; the teenage
        // info from AppModel must already be loaded, or the getter chain throws when the screen
        // opens.
        binding.tvContent.setText(String.format("\t\t\t\t若要重置青少年模式密码，需发送邮件至%s，邮件主题为帐号id(1000000001)+青少年模式密码重置。\n\n\t\t\t\t邮件正文要包含手机号码，并上传本人手持身份证和写有“仅用于APP名称密码重置”字样纸张的照片，要求本人、身份证和纸张在同一张照片中且字迹清晰。\n\n\t\t\t\t您的资料仅用于密码重置申诉，河马剧场不会泄露个人信息，会尽快处理，如有疑问可联系客服电话%s。",AppModel.getInstance().getTeenageInfo().getEmail(),AppModel.getInstance().getTeenageInfo().getPhone()));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSucceed(String response, int requestCode) {
        if (response != null && !Utility.isEmpty(response)) {

        }
    }

    @Override
    public void onFail(int code, String msg) {
        // Uses the application context, so the toast does not hold on to this activity.
        ToastUtil.showToast(BaseApplication.getContext(), "FailCode=" + code + " " + msg);
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.showToast(BaseApplication.getContext(), "ErrorCode=" + code + " " + msg);
    }

}
