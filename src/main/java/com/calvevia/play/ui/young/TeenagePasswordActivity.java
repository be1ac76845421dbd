/*
 * A four-digit password screen for teenage mode that works in one of three modes. With intent type
 * 3 or 4, the stored password unlocks the time lock and the service timer is reset. Otherwise, if
 * no password is stored in the IS_TEENAGE preference, the user enters a new password twice and
 * confirming saves it. If a password is stored, entering it correctly and confirming clears it and
 * stops the timer. Input goes into one edit field whose characters are mirrored into four boxes,
 * and the confirm button only gets a click listener after a full four-character entry is accepted.
 */
package com.calvevia.play.ui.young;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.config.Constants;
import com.calvevia.play.databinding.ActTeenagePasswordBinding;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.ui.activity.WebViewJSActivity;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.TextUtils;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;

import okhttp3.FormBody;

public class TeenagePasswordActivity extends BaseActivity implements ResponseCallBack {
    ActTeenagePasswordBinding binding;
    TextView[] passwordBoxes;
    /**
     * Read from the intent in initCreate; 3 and 4 choose the unlock mode, and any other value
     * falls through to the set or close branch.
     */
    int type = 0;
    /**
     * Set in initView from whether a stored password exists; handlePasswordComplete uses it to
     * choose between setting and closing.
     */
    boolean isTeenage = false;//是否是青少年模式
    /**
     * Holds the first entry while a new password is being set; an empty value means the next
     * four-character entry is treated as the first.
     */
    String lastPassword = "";// 第一次保存

    @Override
    protected void initCreate(@Nullable Bundle savedInstanceState) {
        binding = ActTeenagePasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        binding.returnBtn.setOnClickListener(v -> finish());
        // Picks the mode once, when the view is built: the type is checked first and the stored
        // password second, and the titles and button text follow from that.
        if (type == 3 || type == 4) {
            binding.title.setText("青少年模式");
            binding.tipText.setText("因为时间锁限制，输入密码后，可以继续使用60分钟。");
            binding.confirm.setText("确定");
        } else if (TextUtils.isEmpty(PreferenceUtils.getPrefString(this, Constants.IS_TEENAGE, ""))) {
            //没有青少年模式
            isTeenage = false;
            binding.forgetPasswordLayout.setVisibility(View.INVISIBLE);
            binding.title.setText("设置密码");
            binding.tipText.setText("启动青少年模式，需先设置密码，改密码用于关闭青少年模式");
            binding.confirm.setText("确定开启");
        } else {
            binding.forgetPasswordLayout.setVisibility(View.VISIBLE);
            binding.title.setText("关闭青少年模式");
            binding.tipText.setText("请输入开启青少年模式时,设置的密码");
            binding.confirm.setText("确定关闭");
            isTeenage = true;
        }

        // Box order matches character positions: tv1 shows index 0 and tv4 shows index 3.
        passwordBoxes = new TextView[]{binding.tv1, binding.tv2, binding.tv3, binding.tv4};

        // 点击背景区域也能聚焦到输入框
        binding.passwordContainer.setOnClickListener(v -> {
            binding.etPassword.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The field is focused first because the soft keyboard attaches to the focused view.
            imm.showSoftInput(binding.etPassword, InputMethodManager.SHOW_IMPLICIT);
        });
        binding.forgetPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent teenageIntent = new Intent(TeenagePasswordActivity.this, WebViewJSActivity.class);
                // Type 18 picks the web page for resetting the password.
                teenageIntent.putExtra("type", 18);
                teenageIntent.putExtra("titleStr", "青少年模式");
                startActivity(teenageIntent);

            }
        });

        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // 控制每个TextView显示一个字符
                for (int i = 0; i < passwordBoxes.length; i++) {
                    // For example, input "12" puts "1" in tv1 and "2" in tv2 and leaves tv3 and
                    // tv4 empty; only the first four characters can ever be shown.
                    passwordBoxes[i].setText(i < input.length() ? String.valueOf(input.charAt(i)) : "");
                }

                // 输满4位后处理密码，否则按钮置灰
                if (input.length() == 4) {
                    handlePasswordComplete(input);
                } else {
                    binding.confirm.setEnabled(false);
                    binding.confirm.setAlpha(0.5F);
                }
            }
        });
    }

    /// 确认

    private void handlePasswordComplete(String inputPassword) {
        // In unlock mode the entry must equal the stored password; if none is stored, the stored
        // value is empty and no four-character entry can match.
        if (type == 3 || type == 4) {
            if (inputPassword.equals(PreferenceUtils.getPrefString(getBaseContext(), Constants.IS_TEENAGE, ""))) {
                binding.confirm.setEnabled(true);
                binding.confirm.setVisibility(View.VISIBLE);
                binding.confirm.setText("确定");
                binding.confirm.setAlpha(1F);
                binding.confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //重置定时器！！
                        TimeService.resetServiceTimer(TeenagePasswordActivity.this);
                        Constants.Teenage = 2;

                        finish();
                    }
                });
            } else {
                binding.tipText.setText("密码错误，请重新输入");
                // Clearing the field runs afterTextChanged again with empty input, which empties
                // the boxes and disables the button, so the user starts over.
                binding.etPassword.setText("");
            }
        } else {
            if (!isTeenage) {
                //还没有开启过青少年模式
                if (TextUtils.isEmpty(lastPassword)) {
                    //点击第一次
                    lastPassword = inputPassword;
                    binding.etPassword.setText("");
                    ToastUtil.showToast(getBaseContext(), "再次输入密码");
                    binding.tipText.setText("请再次输入密码");
                } else {
                    //点击二次
                    if (lastPassword.equals(inputPassword)) {
                        //二次一样
                        binding.confirm.setEnabled(true);
                        binding.confirm.setVisibility(View.VISIBLE);
                        binding.confirm.setAlpha(1F);
                        binding.confirm.setOnClickListener(view -> {
                            //设置密码 跳转首页
                            PreferenceUtils.setPrefString(getBaseContext(), Constants.IS_TEENAGE, lastPassword);
                            startActivity(new Intent(TeenagePasswordActivity.this, MainActivity.class));
                            finish();
                        });
                    } else {
                        //密码不一样，重新输入，重来

                        binding.tipText.setText("两次输入密码不一致，请重新输入");
                        binding.etPassword.setText("");
                        lastPassword = "";

                    }
                }


            } else {

                // In close mode a correct entry arms the close button; a wrong one shows a toast
                // but leaves the digits in place.
                if (inputPassword.equals(PreferenceUtils.getPrefString(getBaseContext(), Constants.IS_TEENAGE, ""))) {
                    //密码正确
                    binding.confirm.setEnabled(true);
                    binding.confirm.setVisibility(View.VISIBLE);
                    binding.confirm.setText("确定关闭");
                    binding.confirm.setAlpha(1F);
                    binding.confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //去掉密码
                            PreferenceUtils.setPrefString(getBaseContext(), Constants.IS_TEENAGE, "");
                            TimeService.stopServiceTimer(TeenagePasswordActivity.this);
                            startActivity(new Intent(TeenagePasswordActivity.this, MainActivity.class));
                            finish();
                        }
                    });
                } else {
                    ToastUtil.showToast(getBaseContext(), "密码错误");
                }

            }
        }
    }


    @Override
    public void onSucceed(String response, int requestCode) {
        if (response != null && !Utility.isEmpty(response)) {
            // Only the reply to request code 30010 gets a message; success for 30011 produces no
            // feedback.
            if (requestCode == 30010) {
                ToastUtil.showToast(getBaseContext(), "验证码发送成功");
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


    /**
     * Sends a form POST with a phone field under request code 30010, so a successful reply shows
     * the code-sent toast in onSucceed.
     */
    private void httpSendCode(String phone) {
        OkHttpManager.getInstance().doPost(HttpApi.USER_SEND, 30010, new FormBody.Builder()
                .add("phone", phone)
                .build(), this, this);
    }

    /**
     * Sends the phone and code as form fields under request code 30011, which onSucceed does not
     * handle.
     */
    private void httpLoginByCode(String phone, String code) {
        OkHttpManager.getInstance().doPost(HttpApi.USER_CODE_LOGIN, 30011, new FormBody.Builder()
                .add("phone", phone)
                .add("code", code)
                .build(), this, this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
