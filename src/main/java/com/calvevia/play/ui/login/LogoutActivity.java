/*
 * Gates the delete action behind a checkbox and a confirmation dialog, then drives the request
 * chain from onSucceed by switching on the request code. Each successful step starts the next one.
 * Empty data, a refusal or an error stops the chain with a toast and leaves the screen open. The
 * agree flag, the checkbox and the button's enabled state are always changed together through
 * setAgree.
 */
package com.calvevia.play.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.R;
import com.calvevia.play.ad.AdSDK;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.EventBean;
import com.calvevia.play.config.Constants;
import com.calvevia.play.model.UserInfoData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.ui.activity.WebViewActivity;
import com.calvevia.play.ui.dialog.NormalDailog;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;

import org.greenrobot.eventbus.EventBus;

/**
 * Account cancellation. With the notice agreed and confirmed, GET_DEL_USER (10028) deletes the
 * account; then, as the settings' logout does, a guest login (10001) and a user reload (10002)
 * follow before the screen closes.
 */
public class LogoutActivity extends BaseActivity implements ResponseCallBack {
    private CheckBox checkImage;
    private TextView logoutBtn;
    private boolean agree = false;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logout);
    }

    @Override
    protected void initView() {
        ImageView returnBtn = getView(R.id.returnBtn);
        TextView xieyiText = getView(R.id.xieyiText);
        checkImage = getView(R.id.checkImage);
        logoutBtn = getView(R.id.logoutBtn);
        returnBtn.setOnClickListener(this);
        xieyiText.setOnClickListener(this);
        checkImage.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        // The screen opens with the notice unchecked and the button disabled.
        setAgree(false);
    }

    // The button only works once the notice is agreed.
    private void setAgree(boolean isYes) {
        agree = isYes;
        checkImage.setChecked(isYes);
        logoutBtn.setEnabled(isYes);
        logoutBtn.setBackgroundResource(isYes ? R.drawable.view_radius_orange13_shape : R.drawable.gray_btn_shape);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.returnBtn) {
            finish();
        } else if (id == R.id.checkImage) {
            // The CheckBox has already toggled itself on click. setAgree sets the same value again
            // and updates the button to match.
            setAgree(!agree);
        } else if (id == R.id.xieyiText) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("type", 15);
            intent.putExtra("titleStr", "账号注销协议");
            startActivity(intent);
        } else if (id == R.id.logoutBtn && agree) {
            // The dialog shows itself in its constructor. Cancel only closes it.
            NormalDailog dailog = new NormalDailog(this, new NormalDailog.NormalDialogListener() {
                @Override
                public void agree() {
                    // The activity is the callback, so the result arrives in onSucceed with code
                    // 10028.
                    OkHttpManager.getInstance().doGet(HttpApi.GET_DEL_USER, 10028, "", LogoutActivity.this, LogoutActivity.this);
                }

                @Override
                public void cancel() {

                }
            });
            dailog.setMessage(getResources().getString(R.string.dialog_title), "注销后账号的所有信息将被清除且无法恢复，确定注销吗？");
            dailog.setBtn(2, "确认", "取消");
        }
    }

    @Override
    public void onSucceed(String data, int flag) {
        // Applies to every step, including 10028, so an empty response also stops the chain here.
        if (data == null || Utility.isEmpty(data)) {
            ToastUtil.showToast(BaseApplication.getContext(), "数据错误");
            return;
        }
        switch (flag) {
            case 10028:
                // The old sign is no longer valid, so a new guest sign is fetched.
                AdSDK.getInstance().logout();
                OkHttpManager.getInstance().doGet(HttpApi.GET_USER_LOGIN, 10001, "", this, this);
                break;
            case 10001: {
                // The new sign is saved before the user info request goes out.
                String sign = JSONObject.parseObject(data).getString("sign");
                PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.SIGIN, sign);
                OkHttpManager.getInstance().doGet(HttpApi.GET_USER_INFO, 10002, "", this, this);
            }
            break;
            case 10002: {
                AppModel.getInstance().setUserInfoData(JSON.parseObject(data, UserInfoData.class));
                ToastUtil.showToast(BaseApplication.getContext(), "注销成功");
                EventBean eventBean = new EventBean();
                // Sent through EventBus to whatever subscribes to EVENT_CHANGE_TAB, with action
                // "goFirst".
                eventBean.setActon("goFirst");
                eventBean.setType(MainActivity.EVENT_CHANGE_TAB);
                EventBus.getDefault().post(eventBean);
                // The screen closes only after the last step, 10002, succeeds.
                finish();
            }
            break;
        }
    }

    @Override
    public void onFail(int code, String message) {
        // The code shown is the request code of the step that failed (10028, 10001 or 10002).
        ToastUtil.showToast(BaseApplication.getContext(), "FailCode=" + code + " " + message);
    }

    @Override
    public void onError(int code, String message) {
        ToastUtil.showToast(BaseApplication.getContext(), "ErrorCode=" + code + " " + message);
    }
}
