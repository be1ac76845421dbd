/*
 * Keeps a static handle to itself for getContext and getInstance, and both return null until
 * onCreate has run. Logging and the WeChat API are set up at start-up, and the remaining SDK work
 * waits for explicit calls.
 */
package com.calvevia.play.base;

import android.app.Application;
import android.content.Context;

import com.calvevia.play.BuildConfig;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.config.Constants;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.rtmp.TXLiveBase;
import com.umeng.commonsdk.UMConfigure;

import timber.log.Timber;

/**
 * 应用入口。统计类 SDK 只做预初始化，用户同意协议后由首页调用 initUM / initTxSDK 正式初始化。
 */
public class BaseApplication extends Application {

    // 各平台分配的 key，发布时填写
    private static final String UM_APPKEY = "UMENG_APPKEY";
    private static final String WX_APP_ID = "WX_APP_ID";
    private static final String BUGLY_APP_ID = "BUGLY_APP_ID";

    private static BaseApplication instance;

    public IWXAPI wxApi;

    public static Context getContext() {
        return instance;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code reached from the steps below can already use getContext().
        instance = this;
        // Guards against planting a second tree, which would print every log line twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree() {
                @Override
                protected boolean isLoggable(String tag, int priority) {
                    // 线上包由配置 log_is_show 打开日志
                    return BuildConfig.DEBUG || Constants.isShowLog;
                }
            });
        }
        UMConfigure.preInit(this, UM_APPKEY, BuildConfig.CHANNEL_NAME);
        // 微信支付、分享
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }

    public void initUM() {
        UMConfigure.init(this, UM_APPKEY, BuildConfig.CHANNEL_NAME, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * 腾讯系 SDK：Bugly 崩溃统计，以及播放器 License（地址和 key 来自启动时的 player 配置）。
     */
    public void initTxSDK() {
        CrashReport.initCrashReport(getApplicationContext(), BUGLY_APP_ID, BuildConfig.DEBUG);
        String licenseUrl = AppModel.getInstance().getLicenseURL();
        String licenseKey = AppModel.getInstance().getLicenseKey();
        // The licence is applied only when both values are present in the player config; otherwise
        // the call is skipped.
        if (licenseUrl != null && licenseKey != null) {
            TXLiveBase.getInstance().setLicence(this, licenseUrl, licenseKey);
        }
    }
}
