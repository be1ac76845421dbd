/*
 * Runs phone-number one-key login and WeChat login through one shared instance, and turns either
 * into a saved sign and a refreshed user profile. setOneKeyLogin installs a token listener, gets
 * the auth helper and sets up its page, including a custom view whose buttons start WeChat login
 * or hand off to callBack.toLogin. A success code with a token goes to oneKeyLogin, and WeChat
 * authorisation data goes to wxLogine. Both server replies meet in handleLoginResult, which stores
 * the sign, closes the page and calls refreshData before onSucceed fires. Call setChecked before
 * setOneKeyLogin for it to take effect; onDestroy resets the fields and drops the singleton.
 */
package com.calvevia.play.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.calvevia.play.R;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.config.Config;
import com.calvevia.play.config.Constants;
import com.calvevia.play.databinding.ViewLoginTypeBinding;
import com.calvevia.play.model.UserInfoData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.TextUtils;
import com.calvevia.play.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.FormBody;

import timber.log.Timber;

/**
 * Holds at most one helper and one token listener at a time. Each setOneKeyLogin call reassigns
 * mPhoneNumberAuthHelper and pCheckListener, so the newest callback is the one the token listener
 * reports to.
 */
public class OneKeySDK {
    public static final String TAG = "OneKeySDK";

    //号码认证SDK
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    //AppSecret
    private final String secretInfo = "YOUR_AUTH_SDK_SECRET";
    /**
     * Last parsed token result from either listener branch. getErrorMsg prefers its message over
     * errorMsg, and onDestroy clears it.
     */
    private TokenRet tokenRet;
    /**
     * Fallback text that getErrorMsg returns while no TokenRet has been parsed. onTokenFailed
     * overwrites it with the SDK message, and onDestroy restores this default.
     */
    private String errorMsg = "一键登录失败";
    TokenResultListener pCheckListener;

    //一键登录返回结果
    private boolean isOneKeyLogin = false;
    /**
     * Read only when setAuthUIConfig builds the page config, through setPrivacyState. A setChecked
     * call made after setOneKeyLogin does not change a page that is already configured.
     */
    private boolean isChecked = false;
    /**
     * Application context used for the HTTP calls. onDestroy nulls it together with instance, so
     * the next getInstance builds a new object whose constructor sets it again.
     */
    private Context mContext;
    private String registerType;


    // 设置隐私协议勾选框的默认状态
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isOneKeyLogin() {
        return isOneKeyLogin;
    }

    private static OneKeySDK instance;

    /**
     * Creates the object on first use, or again after onDestroy has cleared instance. The second
     * null check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static OneKeySDK getInstance() {
        if (instance == null) {
            synchronized (OneKeySDK.class) {
                if (instance == null) {
                    instance = new OneKeySDK();
                }
            }
        }
        return instance;
    }

    private OneKeySDK() {
        mContext = BaseApplication.getContext();
    }

    /**
     * onStart fires at once, before the helper exists; the listener and page config are installed
     * afterwards. Results reach oneKeyCallBack later, through the listener or the page's buttons.
     * onResult reports the page-related codes, onSucceed comes only after the server login and the
     * profile refresh, and onError reports failures.
     */
    public void setOneKeyLogin(Activity mActivity, OneKeyCallBack oneKeyCallBack) {
        WeakReference<Activity> weakActivity = new WeakReference<>(mActivity);
        oneKeyCallBack.onStart();
        //初始化鉴权监听器
        pCheckListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String json) {
                Timber.d("onTokenSuccess");
                // The loading view is hidden before parsing, so it clears even if parsing throws.
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    tokenRet = TokenRet.fromJson(json);
                    // A code other than the three listed matches no branch. It sends no callback
                    // and leaves isOneKeyLogin unchanged.
                    if ("600000".equals(tokenRet.getCode())) {
                        // 获取token成功
                        isOneKeyLogin = true;
                        String token = tokenRet.getToken();
                        // The token goes to the server. The caller's onSucceed arrives only after
                        // that request, handleLoginResult and refreshData all succeed.
                        oneKeyLogin(token, oneKeyCallBack);
                    } else if ("600001".equals(tokenRet.getCode())) {
                        // 唤起授权页成功
                        isOneKeyLogin = true;
                        oneKeyCallBack.onResult(isOneKeyLogin);
                    } else if ("600024".equals(tokenRet.getCode())) {
                        // Starts a pre-fetch with a timeout of 2000 before reporting
                        // onResult(true). The pre-fetch outcome is only logged, never passed to
                        // the callback.
                        accelerateLoginPage(2000);
                        isOneKeyLogin = true;
                        oneKeyCallBack.onResult(isOneKeyLogin);
                    }
                } catch (Exception e) {
                    // If fromJson itself throws, tokenRet still holds the previous result. In that
                    // case getErrorMsg returns that older message, or errorMsg if none was ever
                    // parsed.
                    Timber.e(e, "onTokenSuccess");
                    isOneKeyLogin = false;
                    oneKeyCallBack.onError(getErrorMsg());
                }
            }

            @Override
            public void onTokenFailed(String json) {
                Timber.d("onTokenFailed：" + json);
                isOneKeyLogin = false;
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    tokenRet = TokenRet.fromJson(json);
                    // errorMsg keeps the SDK's message for later getErrorMsg calls. For example,
                    // msg "请求超时" becomes "移动网络连接失败", and any other msg passes through unchanged.
                    errorMsg = tokenRet.getMsg();
                    if ("请求超时".equals(errorMsg)) {
                        errorMsg = "移动网络连接失败";
                    }
                    oneKeyCallBack.onError(errorMsg);
                } catch (Exception e) {
                    Timber.e(e, "onTokenFailed：" + json);
                    // On a parse failure the exception's own message is sent instead of errorMsg,
                    // and errorMsg keeps its previous value.
                    oneKeyCallBack.onError(e.getMessage());
                }
            }
        };
        //获取鉴权对象实例
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(BaseApplication.getContext(), pCheckListener);
        mPhoneNumberAuthHelper.setAuthSDKInfo(secretInfo);
        //控件初始化UI配置
        setAuthUIConfig(weakActivity.get(), mPhoneNumberAuthHelper, oneKeyCallBack);
    }

    /*
     * 环境检查，判断终端当前网络是否可以进行一键登录认证。
     * */
    public void checkEnvAvailable() {
        if (null != mPhoneNumberAuthHelper) {
            mPhoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
        }
    }

    /*
     * 预取号，提速
     * */
    public void accelerateLoginPage(int timeout) {
        // Unlike the methods around it, this has no null check. It must run after setOneKeyLogin
        // has assigned the helper, as the 600024 branch does.
        mPhoneNumberAuthHelper.accelerateLoginPage(
                timeout, new PreLoginResultListener() {
                    @Override
                    public void onTokenSuccess(String vendor) {
                        Timber.d("onTokenSuccess 预取号成功：" + vendor);
                    }

                    @Override
                    public void onTokenFailed(String vendor, String msg) {
                        Timber.d("onTokenFailed 预取号失败：" + vendor);
                    }
                });
    }

    /**
     * A parsed TokenRet takes priority, so after any token event the SDK's message is returned
     * even if errorMsg was set later.
     */
    public String getErrorMsg() {
        if (tokenRet != null) {
            return tokenRet.getMsg();
        }
        return errorMsg;
    }

    public void getLoginToken() {
        if (null != mPhoneNumberAuthHelper) {
            // The token arrives through pCheckListener, not as a return value. Before
            // setOneKeyLogin this does nothing.
            mPhoneNumberAuthHelper.getLoginToken(BaseApplication.getContext(), 1000);
        }
    }

    public void closeOneKeyLogin() {
        // 关闭授权页
        if (null != mPhoneNumberAuthHelper) {
            mPhoneNumberAuthHelper.quitLoginPage();
        }
    }

    /**
     * Adds the custom button view, applies the visual and privacy config, takes over page cancel
     * and logs clicks. It runs once for each setOneKeyLogin.
     */
    private void setAuthUIConfig(Activity mActivity, PhoneNumberAuthHelper mPhoneNumberAuthHelper, OneKeyCallBack callBack) {
        WeakReference<Activity> weakActivity = new WeakReference<>(mActivity);
        //自定义view
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(
                new AuthRegisterXmlConfig.Builder().setLayout(R.layout.view_login_type, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        ViewLoginTypeBinding layout = ViewLoginTypeBinding.bind(view);
                        // If the activity is gone or finishing, the method returns early. Both
                        // buttons then keep their layout defaults and get no click listeners.
                        if (weakActivity.get() == null || weakActivity.get().isFinishing()) {
                            return;
                        }

                        // 检查是否安装微信
                        if (!SystemTools.isWeixinAvilible(weakActivity.get())) {
                            // WeChat login is offered only when SystemTools reports WeChat as
                            // available on the device.
                            layout.wxlogin.setVisibility(View.GONE);
                        } else {
                            layout.wxlogin.setVisibility(View.VISIBLE);
                        }

                        // 检查是否允许手机号登录
                        if (AppModel.getInstance().isPhoneLogin()) {
                            layout.phoneLogin.setVisibility(View.VISIBLE);
                        } else {
                            layout.phoneLogin.setVisibility(View.GONE);
                        }

                        // 微信登录点击监听
                        layout.wxlogin.setOnClickListener(v -> {
                            // Reads the page's checkbox at click time, so WeChat login asks for
                            // the same agreement as the SDK's login button.
                            if (mPhoneNumberAuthHelper.queryCheckBoxIsChecked()) {
                                wxLogin(weakActivity.get(), callBack);
                            } else {
                                ToastUtil.showToast(weakActivity.get(), "请先阅读并同意协议");
                            }
                        });

                        // 手机登录点击监听
                        layout.phoneLogin.setOnClickListener(v -> callBack.toLogin());
                    }
                }).build());

        AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
        //SDK默认页面配置
        //状态栏
        builder.setStatusBarColor(Color.parseColor("#ffffff")).setLightColor(true)
                .setNavColor(Color.parseColor("#ffffff"));

        // 设置顶部bar
        builder.setNavTextColor(Color.parseColor("#000000"))
                .setNavText("一键登录")
                .setNavReturnImgPath("last1")
                .setNavReturnHidden(false)
                .setNavHidden(false);

        // 设置logo
        builder.setLogoHidden(false)
                .setLogoScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLogoImgPath("ic_launcher_foreground")
                .setLogoOffsetY(100)
                .setLogoHeight(75)
                .setLogoWidth(75);

        // 设置手机号码
        builder.setNumberColor(Color.parseColor("#000000"))
                .setNumFieldOffsetY(270)
                .setNumberSizeDp(28);

        // 设置slogan
        builder
                .setSloganHidden(false)
                .setSloganOffsetY(305)
                .setSloganTextSizeDp(14)
                .setSloganTextColor(Color.parseColor("#999999"));

        // 登录按钮
        builder.setLogBtnOffsetY(380)
                .setLogBtnTextColor(Color.parseColor("#ffffff"))
                .setLogBtnBackgroundDrawable(BaseApplication.getContext().getDrawable(R.drawable.view_radius_orange13_shape));

        // 切换按钮
        builder.setSwitchOffsetY(550);
        // The account-switch control is hidden, so its offset above has no visible effect.
        builder.setSwitchAccHidden(true);

        // 隐私协议
        String url = Config.getWebURl();
        // Both app agreement links take their query path from Config.getWebURl, with id=2 for the
        // user agreement and id=1 for privacy. isChecked sets the checkbox's starting state only.
        builder.setPrivacyOperatorIndex(3)
                .setPrivacyState(isChecked)
                .setPrivacyOffsetY(440)
                .setPrivacyOneColor(Color.parseColor("#FB6909"))
                .setPrivacyTwoColor(Color.parseColor("#FB6909"))
                .setPrivacyThreeColor(Color.parseColor("#FB6909"))
                .setPrivacyOperatorColor(Color.parseColor("#FB6909"))
                .setAppPrivacyOne("《用户协议》", url + "/mobile/#/protocol?id=2")
                .setAppPrivacyTwo("《隐私协议》", url + "/mobile/#/protocol?id=1")
                .setProtocolGravity(Gravity.LEFT)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setCheckBoxWidth(14)
                .setCheckBoxHeight(14)
                .setPrivacyTextSizeDp(12)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#83868E"));

        //设置条款界面
        builder.setWebNavColor(Color.parseColor("#ffffff"))
                .setWebNavTextColor(Color.parseColor("#000000"));

        //弹窗隐私协议
        builder.setPrivacyAlertIsNeedShow(true)
                .setLogBtnToastHidden(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertMaskIsNeedShow(true)
                .setPrivacyAlertAlignment(Gravity.CENTER)
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                .setPrivacyAlertOneColor(Color.parseColor("#FB6909"))
                .setPrivacyAlertTwoColor(Color.parseColor("#FB6909"))
                .setPrivacyAlertThreeColor(Color.parseColor("#FB6909"))
                .setPrivacyAlertOperatorColor(Color.parseColor("#FB6909"))
                .setPrivacyAlertWidth(300)
                .setPrivacyAlertHeight(200)
                .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 10, 10})
                .setPrivacyAlertTitleTextSize(15)
                .setPrivacyAlertTitleColor(Color.BLACK)
                .setPrivacyAlertContentTextSize(13)
                .setPrivacyAlertContentHorizontalMargin(10)
                .setPrivacyAlertContentAlignment(Gravity.LEFT)
                .setPrivacyAlertContentVerticalMargin(10)
                .setPrivacyAlertBtnBackgroundImgPath("iv_btn_1")
                .setPrivacyAlertBtnTextColor(Color.WHITE)
                .setPrivacyAlertBtnHeigth(34)
                .setPrivacyAlertBtnWidth(200)
                .setPrivacyAlertContentColor(Color.parseColor("#FB6909"))
                .setPrivacyAlertContentBaseColor(Color.parseColor("#131415"))
                .setPrivacyAlertOffsetY(0);

        // The built config is applied to the helper passed in, which setOneKeyLogin has just
        // stored in the field.
        mPhoneNumberAuthHelper.setAuthUIConfig(builder.create());

        //由应用自行处理授权页的返回
        mPhoneNumberAuthHelper.userControlAuthPageCancel();

        // Every page click is logged. Only the two listed codes close the page and clear the
        // pre-fetched number here.
        mPhoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String json) {
                Timber.d("onClick: code = " + code + " json = " + json);
                //退出授权页并清除预取号信息
                if ("700010".equals(code) || "700011".equals(code)) {
                    mPhoneNumberAuthHelper.quitLoginPage();
                    mPhoneNumberAuthHelper.clearPreInfo();
                }
            }
        });
    }

    /**
     * Asks Umeng for WeChat user info for the given activity. A non-empty result goes to wxLogine,
     * and the server reply is finished by handleLoginResult, the same as the one-key path. When
     * started from the one-key page, onStart fires a second time here.
     */
    public void wxLogin(Activity mActivity, OneKeyCallBack wxLoginCallBack) {
        WeakReference<Activity> weakActivity = new WeakReference<>(mActivity);
        //调用umeng第三方库
        UMShareAPI.get(weakActivity.get()).getPlatformInfo(weakActivity.get(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (wxLoginCallBack != null) {
                    wxLoginCallBack.onStart();
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                Timber.d("授权成功的回调");
                //解析各种返回参数
                if (map != null && !map.isEmpty()) {
                    // A missing key yields null, which wxLogine turns into an empty form value.
                    String openid = map.get("openid");
                    String screen_name = map.get("name");
                    String unionid = map.get("unionid");
                    String iconurl = map.get("iconurl");
                    String sex = map.get("gender");
                    ResponseCallBack callBack = new ResponseCallBack() {
                        @Override
                        public void onSucceed(String result, int taskId) {
                            handleLoginResult(result, taskId, wxLoginCallBack);
                        }

                        @Override
                        public void onFail(int taskId, String msg) {
                            wxLoginCallBack.onError(msg);
                        }

                        @Override
                        public void onError(int taskId, String error) {
                            wxLoginCallBack.onError(error);
                        }
                    };
                    // 调用微信登录接口
                    wxLogine(openid, screen_name, unionid, iconurl, sex, callBack);
                } else {
                    wxLoginCallBack.onError("微信授权失败");
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                Timber.e("授权失败的回调");
                if (wxLoginCallBack != null) {
                    // The throwable's message is passed through as-is and may be null.
                    wxLoginCallBack.onError(throwable.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                Timber.e("授权取消的回调");
                if (wxLoginCallBack != null) {
                    // Cancel is reported through onError with this text, so callers treat it as a
                    // failure.
                    wxLoginCallBack.onError("微信授权取消");
                }
            }
        });
    }

    /**
     * Fetches user info with an empty parameter string and parses the reply into UserInfoData. It
     * stores that in AppModel before sending the fixed success text, so the profile is in place by
     * the time onSucceed runs.
     */
    public void refreshData(OneKeySDK.OneKeyCallBack callback) {
        OkHttpManager.getInstance().doGet(HttpApi.GET_USER_INFO, 10001, "", mContext, new ResponseCallBack() {
            @Override
            public void onSucceed(String result, int taskId) {
                UserInfoData userInfoData = JSON.parseObject(result, UserInfoData.class);
                AppModel.getInstance().setUserInfoData(userInfoData);
                callback.onSucceed("登录成功");
            }

            @Override
            public void onFail(int taskId, String msg) {
                callback.onError(msg);
            }

            @Override
            public void onError(int taskId, String error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Sends the token as the query "token=" + token. Replies go to the same handlers as WeChat
     * login, so both paths end in handleLoginResult.
     */
    private void oneKeyLogin(String token, OneKeyCallBack wxLoginCallBack) {
        registerType = "one_key_phone_login";
        ResponseCallBack callback = new ResponseCallBack() {
            @Override
            public void onSucceed(String result, int taskId) {
                handleLoginResult(result, taskId, wxLoginCallBack);
            }

            @Override
            public void onFail(int taskId, String msg) {
                wxLoginCallBack.onError(msg);
            }

            @Override
            public void onError(int taskId, String error) {
                wxLoginCallBack.onError(error);
            }
        };
        OkHttpManager.getInstance().doGet(HttpApi.GET_LOGIN_MOBILE_LOGIN, 30015, "token=" + token, mContext, callback);
    }

    private void wxLogine(String openid, String screen_name, String unionid, String iconurl, String sex, ResponseCallBack callBack) {
        registerType = "wx_login";
        // A field the authorisation left out is sent empty: the form takes no null value.
        FormBody body = new FormBody.Builder()
                .add("type", "wechat")
                .add("openid", openid == null ? "" : openid)
                .add("nickname", screen_name == null ? "" : screen_name)
                .add("unionid", unionid == null ? "" : unionid)
                .add("headimg", iconurl == null ? "" : iconurl)
                .add("sex", sex == null ? "" : sex)
                .build();
        // Posts the form. The reply goes to the callback built in wxLogin, which calls
        // handleLoginResult on success.
        OkHttpManager.getInstance().doPost(HttpApi.POST_WX_LOGIN, 10029, body, mContext, callBack);
    }

    /**
     * The sign is stored under Constants.SIGIN before the profile is refreshed. For example,
     * {"sign":"abc"} saves "abc" and continues. A missing or empty sign sends onError and returns
     * early, leaving the page open and the stored sign unchanged.
     */
    private void handleLoginResult(String result, int taskId, OneKeyCallBack wxLoginCallBack) {
        JSONObject jsonObject = JSON.parseObject(result);
        String sign = jsonObject.getString("sign");
        if (TextUtils.isEmpty(sign) || sign == null) {
            wxLoginCallBack.onError("sign为空");
            return;
        } else {
            PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.SIGIN, sign);
        }
        // The null check lets wxLogin be used when setOneKeyLogin never ran, or after onDestroy.
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.quitLoginPage();
        }
        // onSucceed is held back until the profile load succeeds; a failed load ends in onError
        // even though the sign is already saved.
        refreshData(wxLoginCallBack);
    }

    /**
     * Closes both pages, detaches the custom view and listener, and returns every field to its
     * starting value. Because instance becomes null, callers must call getInstance again
     * afterwards to get a working object.
     */
    public void onDestroy() {
        //释放sdk资源
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.quitLoginPage();
            mPhoneNumberAuthHelper.quitPrivacyPage();
            mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
            mPhoneNumberAuthHelper.setAuthListener(null);
            mPhoneNumberAuthHelper = null;
        }
        if (pCheckListener != null) {
            pCheckListener = null;
        }
        mContext = null;
        instance = null;

        isOneKeyLogin = false;
        tokenRet = null;
        errorMsg = "一键登录失败";
        isChecked = false;
    }

    /**
     * onStart, onResult and toLogin are optional no-ops, while onSucceed and onError must be
     * implemented. One object serves both the one-key and the WeChat paths.
     */
    public static abstract class OneKeyCallBack {
        protected void onStart() {
        }

        protected void onResult(boolean isLogin) {
        }

        protected abstract void onSucceed(String s);

        protected abstract void onError(String error);

        protected void toLogin() {
        }
    }

}
