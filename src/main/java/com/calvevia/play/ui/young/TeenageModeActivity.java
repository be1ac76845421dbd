/*
 * Introduces teenage mode and leads the user into setting its password. On creation it requests
 * request code 41002, and the reply fills a report phone number into the rules text. A single
 * agree flag, flipped by the checkbox, drives the checkbox state and the look of the start button
 * through setAgree and setBtnStatus. The start button opens TeenagePasswordActivity only while
 * agree is true, and the rules link opens a web page.
 */
package com.calvevia.play.ui.young;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.calvevia.play.R;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AdolescentH5UrlBean;
import com.calvevia.play.databinding.ActivityTeenageModelBinding;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.ui.activity.WebViewActivity;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;

public class TeenageModeActivity extends BaseActivity implements ResponseCallBack {
    ActivityTeenageModelBinding binding;
    /**
     * Starts false, so the screen opens unchecked with a gray, disabled start button.
     */
    private boolean agree = false;


    @Override
    protected void initCreate(@Nullable Bundle savedInstanceState) {
        binding = ActivityTeenageModelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getAdolescentH5Url();
    }

    private void getAdolescentH5Url() {
        // Request code 41002 is how onSucceed tells this reply apart; the activity itself receives
        // the result.
        OkHttpManager.getInstance().doGet(HttpApi.GET_ADOLESCENT_H5_URL, 41002, "", this, this);

    }

    @Override
    protected void initView() {
        // All four views send clicks to this activity's onClick, which picks the action by view
        // id.
        binding.returnBtn.setOnClickListener(this);
        binding.logoutBtn.setOnClickListener(this);
        binding.checkImage.setOnClickListener(this);
        binding.xieyiText.setOnClickListener(this);

        // Must run after the listeners are set, because setOnClickListener makes the view
        // clickable again and this call turns that back off for logoutBtn.
        setBtnStatus(false);

    }

    /**
     * One switch sets clickable, focusable and the background together: orange when enabled, gray
     * when disabled.
     */
    private void setBtnStatus(Boolean isYes) {
        if (isYes) {
            binding.logoutBtn.setClickable(true);
            binding.logoutBtn.setFocusable(true);
            binding.logoutBtn.setBackground(getResources().getDrawable(R.drawable.view_radius_orange13_shape));
        } else {
            binding.logoutBtn.setClickable(false);
            binding.logoutBtn.setFocusable(false);
            binding.logoutBtn.setBackground(getResources().getDrawable(R.drawable.gray_btn_shape));

        }

    }

    /**
     * Copies the agree flag onto the checkbox and the button, so the two cannot disagree.
     */
    private void setAgree() {
        if (agree) {
            binding.checkImage.setChecked(true);
            setBtnStatus(true);

        } else {
            binding.checkImage.setChecked(false);
            setBtnStatus(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnBtn:
                finish();
                break;
            case R.id.logoutBtn:
                // agree is checked again here; when it is false a toast asks the user to read and
                // accept the children's personal information protection rules.
                if(agree){
                    startActivity(new Intent(this,TeenagePasswordActivity.class));
                }else{
                    ToastUtil.showToast(this, "请阅读并同意儿童个人信息保护规则");
                }
                break;
            case R.id.checkImage://是否同意
                // The flag is flipped first and then pushed to the views, so each tap switches
                // between checked with an enabled button and unchecked with a disabled one.
                agree = !agree;
                setAgree();
                break;
            case R.id.xieyiText:
                Intent intent = new Intent(this, WebViewActivity.class);
                // The page is chosen by type 12, and titleStr is passed as the page title.
                intent.putExtra("type", 12);
                intent.putExtra("titleStr", "儿童个人信息保护规则");
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void logoutquest() {
        OkHttpManager.getInstance().doGet(HttpApi.GET_DEL_USER, 10028, "", this, this);
    }

    @Override
    public void onSucceed(String response, int requestCode) {
        if (response != null && !Utility.isEmpty(response)) {
            // Only the 41002 reply is handled; any other request code is ignored here.
            if(requestCode==41002){
                // The reply is parsed with fastjson, and its mobile field is inserted into the
                // fifth rule as the reporting phone number.
                AdolescentH5UrlBean bean = JSON.parseObject(response, AdolescentH5UrlBean.class);
                binding.tvContent.setText(String.format("1.为呵护青少年健康成长，特别推出青少年模式，该模式下将有部分功能不开放使用，我们精选了一批适合青少年观看内容呈现在剧场，以供青少年模式下的用户阅读。\n\n2.开启青少年模式，需先设置密码，用于关闭青少年模式，如忘记密码可通过申诉重置密码。\n\n3.为了保障充足的休息时间，你在每天晚上10点至次日早上6点，无法使用APP。\n\n4.开启青少年模式后，将自动为您开启时间锁，时间锁默认设置为60分钟;单日使用时长超过触发时间，需由监护人输入密码，才能继续使用。\n\n5.涉未成年人举报电话:%s",bean.getMobile()));


            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        ToastUtil.showToast(BaseApplication.getContext(), "FailCode=" + code + " " + msg);
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.showToast(BaseApplication.getContext(), "ErrorCode=" + code + " " + msg);
    }

}
