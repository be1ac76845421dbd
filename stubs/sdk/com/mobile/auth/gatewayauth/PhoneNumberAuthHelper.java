// Stand-in for the Aliyun one-key phone login SDK (com.mobile.auth.gatewayauth): the auth helper. The
// environment check finds one-key login available ("600024"); getLoginToken opens the auth page
// (AuthPageActivity, which answers "600001" once shown), and tapping its login button with the
// agreement ticked answers "600000" with a token for the number of the device's own line
// (TelephonyManager.getLine1Number, "pns-<phone>-<millis>"), or "600011" when the SIM reports no number.
// Answers go to the listener of the latest getInstance/setAuthListener.
// With the device's SIM card not ready (TelephonyManager.getSimState()) the env check, pre-login
// and getLoginToken fail instead with "600007" (no SIM), as the real service does.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;
    private static PhoneNumberAuthHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    TokenResultListener listener;
    AuthUIConfig uiConfig = new AuthUIConfig();
    AuthRegisterXmlConfig xmlConfig;
    AuthUIControlClickListener clickListener;
    boolean userControlCancel;
    boolean checked;
    WeakReference<AuthPageActivity> page;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        instance.context = context.getApplicationContext();
        return instance;
    }

    static PhoneNumberAuthHelper current() {
        return instance;
    }

    public void setAuthSDKInfo(String secret) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void checkEnvAvailable(int serviceType) {
        handler.post(() -> {
            if (simReady()) success("600024", "终端支持认证", null);
            else noSim();
        });
    }

    public void accelerateLoginPage(int timeoutMs, PreLoginResultListener preLoginListener) {
        handler.post(() -> {
            if (simReady()) preLoginListener.onTokenSuccess("CMCC");
            else preLoginListener.onTokenFailed("", "未检测到sim卡");
        });
    }

    public void getLoginToken(Context context, int timeoutMs) {
        if (!simReady()) {
            handler.post(this::noSim);
            return;
        }
        checked = uiConfig.privacyState;
        Intent intent = new Intent(context, AuthPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void userControlAuthPageCancel() {
        userControlCancel = true;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        clickListener = listener;
    }

    public boolean queryCheckBoxIsChecked() {
        return checked;
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
        AuthPageActivity activity = page == null ? null : page.get();
        if (activity != null) activity.finish();
        page = null;
    }

    public void quitPrivacyPage() {
    }

    public void clearPreInfo() {
    }

    void onPageShown(AuthPageActivity activity) {
        page = new WeakReference<>(activity);
        success("600001", "唤起授权页成功", null);
    }

    void onLoginTapped() {
        String phone = phone();
        if (phone.isEmpty()) {
            if (listener != null) listener.onTokenFailed("{\"code\":\"600011\",\"msg\":\"获取token失败\"}");
            return;
        }
        success("600000", "获取token成功", "pns-" + phone + "-" + System.currentTimeMillis());
    }

    /** The number of the device's own line, as the carrier knows it; "" when the SIM reports none. */
    String phone() {
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = phone == null ? null : phone.getLine1Number();
        return number == null ? "" : number;
    }

    /** The page is leaving by back: the app is told through the click listener when it handles cancel. */
    boolean onBack(Context context, String code) {
        if (userControlCancel && clickListener != null) {
            clickListener.onClick(code, context, "{}");
            return true;
        }
        page = null;
        if (listener != null) listener.onTokenFailed("{\"code\":\"700000\",\"msg\":\"用户取消登录\"}");
        return false;
    }

    private boolean simReady() {
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return phone != null && phone.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    private void noSim() {
        if (listener != null) listener.onTokenFailed("{\"code\":\"600007\",\"msg\":\"未检测到sim卡\"}");
    }

    private void success(String code, String msg, String token) {
        if (listener == null) return;
        String json = "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"" + (token == null ? "" : ",\"token\":\"" + token + "\"") + "}";
        listener.onTokenSuccess(json);
    }
}
