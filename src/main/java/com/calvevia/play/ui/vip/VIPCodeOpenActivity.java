/*
 * Screen for redeeming an activation code. The entered code is posted as invite_code; when the
 * server answers with an empty JSON array, the screen shows a success toast and fetches the user's
 * info again to store in AppModel. Both requests report to this activity's onSucceed, which tells
 * them apart by request id: 10032 for the code and 10001 for the user info. A banner image from
 * AppModel and an optional tip passed in the codeTips extra decorate the page.
 */
package com.calvevia.play.ui.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calvevia.play.R;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.model.UserInfoData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.sdk.glide.GlideUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;

import okhttp3.FormBody;

public class VIPCodeOpenActivity extends BaseActivity implements ResponseCallBack {
    private ImageView returnBtn;
    private TextView openBtn;
    private EditText codeEdit;
    private ImageView image1;
    private LinearLayout tipLayout;
    private TextView tipText;
    /**
     * Tip text from the launching intent; when it is empty the tip row is hidden.
     */
    private String codeTips;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vip_code_open);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            codeTips = intent.getStringExtra("codeTips");
        }
        returnBtn = getView(R.id.returnBtn);
        image1 = getView(R.id.image1);
        codeEdit = getView(R.id.codeEdit);
        openBtn = getView(R.id.openBtn);
        tipLayout = getView(R.id.tipLayout);
        tipText = getView(R.id.tipText);
        returnBtn.setOnClickListener(this);
        openBtn.setOnClickListener(this);
        String url = AppModel.getInstance().getVipCodeActivityImage();
        // The banner is only loaded when AppModel holds a non-empty URL.
        if (!url.isEmpty()) {
            GlideUtils.loadImage(this, url, image1);
        }
        if (codeTips.isEmpty()) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipText.setText(codeTips);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.openBtn) {
            // A blank code gets a toast and sends nothing.
            if (Utility.isEmpty(codeEdit.getText().toString())) {
                ToastUtil.showToast(BaseApplication.getContext(), "请输入激活码！");
                return;
            }
            openVIP(codeEdit.getText().toString());
            SystemTools.hideKeyBoard(codeEdit);
        } else if (id == R.id.returnBtn) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void openVIP(String code) {
        FormBody formBody = new FormBody.Builder()
                .add("invite_code", code)
                .build();
        OkHttpManager.getInstance().doPost(HttpApi.POST_CODE_OPEN_VIP, 10032, formBody, this, this);
    }

    private void queryUser() {
        OkHttpManager.getInstance().doGet(HttpApi.GET_USER_INFO, 10001, "", this, this);
    }

    @Override
    public void onSucceed(String result, int requestId) {
        // An empty body is dropped for both request ids, with no toast.
        if (result == null || Utility.isEmpty(result)) {
            return;
        }
        switch (requestId) {
            case 10001: {
                UserInfoData userInfoData = JSON.parseObject(result, UserInfoData.class);
                AppModel.getInstance().setUserInfoData(userInfoData);
            }
            break;
            case 10032: {
                // Only the exact body [] counts as success; any other body for this request shows
                // nothing.
                if (result.equals("[]")) {
                    ToastUtil.showToast(BaseApplication.getContext(), "激活成功");
                    // Fetches the user again so AppModel holds the user data as it is after the
                    // activation.
                    queryUser();
                }
            }
            break;
        }
    }


    @Override
    public void onFail(int requestId, String msg) {
        // Failures only show the given message; the code stays in the field for another try.
        ToastUtil.showToast(BaseApplication.getContext(), msg);
    }

    @Override
    public void onError(int requestId, String msg) {
        ToastUtil.showToast(BaseApplication.getContext(), msg);
    }

}
