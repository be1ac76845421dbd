/*
 * Runs the launch screen: it collects device identifiers, fetches the app configuration, logs the
 * user in and then opens MainActivity, offering an update first when the server reports a newer
 * version. Control passes through chained network callbacks: the app config request (91000) leads
 * to login (10001) or user info (10002), user info leads to the theater config (91001), and that
 * response sets the shared login flag in AppModel. A one-second Handler loop, started alongside
 * the login step, polls that flag and calls jumaMain. jumaMain needs versionBean, which only the
 * 91000 response fills, and parsed settings go into the AppModel singleton and preferences for
 * later screens.
 */
package com.calvevia.play.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.calvevia.play.R;
import com.calvevia.play.ad.AdSDK;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.VersionBean;
import com.calvevia.play.config.Constants;
import com.calvevia.play.databinding.ActivityGuideBinding;
import com.calvevia.play.model.CSJADBeans;
import com.calvevia.play.model.TopConfigData;
import com.calvevia.play.model.UserInfoData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.network.UpdateAppVersionService;
import com.calvevia.play.sdk.ConvertSDK;
import com.calvevia.play.ui.dialog.AgreementDialog;
import com.calvevia.play.ui.dialog.PromptDialog;
import com.calvevia.play.ui.dialog.UpdateDialog;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.utils.OaIdSdkHelp;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class GuideActivity extends BaseActivity implements ResponseCallBack {

    /**
     * Tick counter for the startTime loop. It is incremented before the check, so starting at 0
     * the earliest jump comes on the second tick (about 2 s); the first-launch path presets 2, so
     * the first tick already reaches 3 and passes.
     */
    private int witeNum = 0;
    /**
     * True only while the bindService call in startUdate has succeeded and the binding has not
     * been released yet; it guards unbindService so the unbind runs at most once.
     */
    private boolean isBindService;
    /**
     * Stays null until a 91000 response with an app.value object arrives; jumaMain treats null as
     * a server failure and stays on this screen.
     */
    private VersionBean versionBean;
    ActivityGuideBinding binding;
    private OaIdSdkHelp oaIdhelp;
    /**
     * Set by showUpdateDialog and read by the download progress listener, which skips progress
     * updates while it is null.
     */
    private UpdateDialog updateDialog;

    @Override
    protected void initCreate(Bundle bundle) {
        binding = ActivityGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A launch intent carrying crash_restart=true only produces an error log line; startup
        // continues as usual.
        if (getIntent().getBooleanExtra("crash_restart", false)) {
            Timber.e("应用崩溃后重启APP");
        }

        // The label is the installed version name prefixed with "V ".
        binding.versionText.setText("V " + SystemTools.getAppVersion(BaseApplication.getContext()));
    }

    //读取当天的计数，达到3次时读取已保存的设备信息
    private void reStartApp() {
        // The counter key is today's date in yyyy-MM-dd form, so each calendar day has its own
        // count; reading does not increment it, and at 3 or more the saved MAC and Android ID are
        // read into locals.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateString = ft.format(new Date());
        int num = PreferenceUtils.getPrefInt(this, dateString, 0);
        if (num >= 3) {

            String mac = PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.MAC, "");
            String android = PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.ANDROID, "");
        }
    }

    @Override
    protected void initView() {
        //透明状态栏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Lays content out behind the status bar, which is then drawn transparent;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Constants.FIRST defaults to true, so a fresh install takes the agreement path;
        // getOtherID writes false, so later launches go straight to it.
        boolean isFirstLogin = PreferenceUtils.getPrefBoolean(BaseApplication.getContext(), Constants.FIRST, true);
        if (isFirstLogin) {

            // Skips building a dialog on an activity that is already going away.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            AgreementDialog agreementDialog = new AgreementDialog(this, new AgreementDialog.AgreementDialogListener() {
                @Override
                public void agree() {
                    getOtherID();
                }

                @Override
                public void cancel() {

                    // Declining the agreement in operation mode 1 asks a second time through
                    // showSecendDialog; in any other mode startup continues as if the user had
                    // accepted.
                    if (AppModel.getInstance().getOperationMode() == 1) {
                        showSecendDialog();
                    } else {
                        getOtherID();
                    }
                }
            });

            // Presetting 2 lets the first startTime tick pass the count check, so only the login
            // flag is awaited.
            witeNum = 2;
        } else {

            getOtherID();
        }


    }

    /**
     * Second prompt: accepting continues startup through getOtherID, refusing ends the whole
     * process through OnEventExit.
     */
    private void showSecendDialog() {
        PromptDialog agreementDialog = new PromptDialog(this, new PromptDialog.PromptDialogListener() {
            @Override
            public void agree() {
                getOtherID();
            }

            @Override
            public void cancel() {
                OnEventExit();
            }
        });
    }

    /**
     * Sends the task to the back, finishes this activity and then kills the process; the catch
     * repeats the finish and kill if moveTaskToBack throws, so the process ends either way.
     */
    public void OnEventExit() {
        try {
            moveTaskToBack(false);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {

            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }


    /**
     * Called once the app config is parsed. An empty stored sign means no session, so a fresh
     * login (10001) is requested, and its response then requests user info; otherwise user info
     * (10002) is requested directly. The wait loop starts here whichever path runs.
     */
    private void query() {
        //加载
        String sign = PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.SIGIN, "");
        if (sign.equals("")) {
            userLogin();
        } else {
            queryUser();
        }
        startTime();
    }



    /**
     * Saves device identifiers to preferences and clears the first-launch flag, tags the crash
     * reporter with model and Android ID, then starts the asynchronous OAID lookup and the app
     * config request. The config request is sent even if an identifier lookup throws.
     */
    private void getOtherID() {
        String androidId = "";
        String mechine = Build.MODEL;
        // One try block covers every lookup: if a call throws, the writes after it are skipped.
        // For example, a failing MAC lookup leaves FIRST already false but the OAID unsaved.
        try {
            androidId = SystemTools.getAndroidId(BaseApplication.getContext());
            PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.ANDROID, androidId);
            PreferenceUtils.setPrefBoolean(BaseApplication.getContext(), Constants.FIRST, false);
            //尝试获取设备ID
            String mac = SystemTools.getMAcAddress(BaseApplication.getContext());
            PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.MAC, mac);
            PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.MODEL, mechine);
            PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.BRAND, Build.BRAND);
            //获取广告标识
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            final String oaid_value = info.getId();
            PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.OAID, oaid_value);
        } catch (Exception e) {
            e.printStackTrace();
            Timber.d(e, "获取设备信息失败");
        } finally {
            CrashReport.setDeviceModel(BaseApplication.getContext(), mechine);
            CrashReport.setDeviceId(BaseApplication.getContext(), androidId);
            CrashReport.setAppChannel(this, "huawei");
            CrashReport.setAppVersion(this, "1.1.6");
            CrashReport.setAppPackage(this, "com.calvevia.play");
        }

        oaIdhelp = new OaIdSdkHelp(new OaIdSdkHelp.AppIdsUpdater() {
            @Override
            public void OnIdsOAID(String oaId) {
                // An empty OAID from the helper leaves the previously stored value untouched.
                if (!oaId.equals("")) {
                    PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.OAID, oaId);
                    Timber.d("OnIdsAvalid=" + oaId);
                }
            }

            @Override
            public void OnIdsAvalid(String oaId) {

            }

        });
        oaIdhelp.getDeviceIds(this);

        // Starts the request chain; its 91000 response drives the rest of startup through
        // onSucceed.
        queryAPPConfigNew();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Checks once per second, on the looper of the calling thread, until 91001 marks login and at
     * least 2 ticks have passed, or until the user has left this screen.
     */
    private void startTime() {
        //每秒检查一次，登录完成后进入首页
        final Handler handler = new Handler();
        // Each run either jumps to the main screen and stops rescheduling, or reposts itself one
        // second later; an activity that is finishing or destroyed ends the chain without
        // reposting.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Example with witeNum starting at 0 and login set before the third tick: tick 1
                // gives 1 and reposts, tick 2 gives 2 but login is false and reposts, tick 3 gives
                // 3 with login true and jumps.
                witeNum++;
                if (AppModel.getInstance().getLogin() && witeNum >= 2) {
                    jumaMain();
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }


    /**
     * Fills versionBean from the "app" block, and jumaMain only proceeds once this has run. A
     * block without a "value" object fills nothing.
     */
    private void updateAppConfig(JSONObject app) {
        // Returning early keeps versionBean null, which makes jumaMain show its server-error toast
        // instead of comparing against a missing version.
        if (app == null || app.getJSONObject("value") == null) {
            return;
        }
        JSONObject value = app.getJSONObject("value");

        if (versionBean == null) {
            versionBean = new VersionBean();
        }
        // The dialog text shown by showUpdateDialog comes from app.content, not from the value
        // block.
        versionBean.setDevice(app.getString("content"));
        versionBean.setType(value.getIntValue("type"));
        versionBean.setVersion(value.getString("version"));
        versionBean.setUpdateMode(value.getIntValue("update_mode"));
        versionBean.setUpdateUrl(value.getString("update_url"));


        // Any log_is_show other than 1, including a missing key (read as 0), switches the global
        // log flag off.
        if (app.getIntValue("log_is_show") == 1) {
            Constants.isShowLog = true;
        } else {
            Constants.isShowLog = false;
        }
    }

    /**
     * Parses the notice_pop JSON text into AppModel.NoticePop and stores it; a null argument is
     * only logged.
     */
    private void noticePop(String json) {
        if(json!=null){
            AppModel.NoticePop notice_pop = JSON.parseObject(json, AppModel.NoticePop.class);
            AppModel.getInstance().setNotice_pop(notice_pop);
        }else {
            Timber.e("noticePop: is " + json);
        }
    }

    /**
     * Keeps the raw bottom JSON and also splits its index, theater, follow and user entries into
     * four per-page strings on AppModel.
     */
    private void pageConfig(String bottom) {
        if(bottom!=null){
            AppModel.getInstance().setBottom(bottom);
            JSONObject object = JSON.parseObject(bottom);
            AppModel.getInstance().setFirstCondig(object.getString("index"));
            AppModel.getInstance().setVideoConfig(object.getString("theater"));
            AppModel.getInstance().setBingeConfig(object.getString("follow"));
            AppModel.getInstance().setMineConfig(object.getString("user"));
        }else {
            Timber.e("pageConfig: is " + bottom);
        }
    }


    private void csjRegisterConfig(String config) {
        AppModel.getInstance().setCsjRegisterConfig(config);
    }




    /**
     * Round-trips the video object through its JSON text to bind it to AppModel.VideoConfig.
     */
    private void videoAdConfig(JSONObject ad) {
        if(ad!=null){
            Timber.d("videoAdConfig: " + ad.toJSONString());
            AppModel.VideoConfig videoConfig = JSON.parseObject(ad.toJSONString(), AppModel.VideoConfig.class);
            AppModel.getInstance().setVideo(videoConfig);
        }else {
            Timber.e("videoAdConfig: is " + ad);
        }
    }

    /**
     * A parse or initialize failure is caught and only logged, so startup continues without ad
     * configuration; onSucceed calls this only in operation mode 2 with csj mode 0.
     */
    private void csjAdConfig(String ad) {
        Timber.d("csjAdConfig: " + ad);
        try {
            CSJADBeans bean = JSON.parseObject(ad, CSJADBeans.class);
            AppModel.getInstance().setCsj(bean);
            AdSDK.getInstance().initialize();
        } catch (Exception e) {
            Timber.e("穿山甲广告配置获取失败: is " + ad);
        }
    }

    /**
     * Precondition: player must contain a value object, since value is read without a null check.
     */
    private void playerConfig(JSONObject player) {
        JSONObject value = player.getJSONObject("value");
        String licenseURL = value.getString("LicenseURL");
        String license_key = value.getString("License_Key");
        AppModel.getInstance().setLicenseKey(license_key);
        AppModel.getInstance().setLicenseURL(licenseURL);
    }

    /**
     * Same precondition as playerConfig: default must hold a value object. vip_user_image is
     * stored as the VIP activity image and vip_active_image as the VIP code activity image.
     */
    private void imageConfig(JSONObject data) {
        JSONObject value = data.getJSONObject("value");
        String vip_user_image = value.getString("vip_user_image");
        String vip_active_image = value.getString("vip_active_image");
        String place_image = value.getString("place_image");
        AppModel.getInstance().setPlaceImage(place_image);
        AppModel.getInstance().setVipActivityImage(vip_user_image);
        AppModel.getInstance().setVipCodeActivityImage(vip_active_image);
    }

    /**
     * Only the Android entry of secretInfo is kept; a missing secretInfo object leaves AppModel
     * unchanged.
     */
    private void oneKeyInfo(JSONObject secretInfo) {
        if (secretInfo == null) {
            return;
        }
        String android = secretInfo.getString("Android");
        AppModel.getInstance().setSecretInfo(android);
    }

    /**
     * Decides where launch ends. compareVersion returning -1 for the installed version against the
     * server version shows the update dialog; otherwise MainActivity opens, first waiting for the
     * ad SDK to start in operation mode 2 with csj mode 0. The ad SDK callback opens MainActivity
     * whatever its result and only logs the error message.
     */
    private void jumaMain() {
        if (versionBean != null) {
            if (SystemTools.compareVersion(SystemTools.getAppVersion(this), versionBean.getVersion()) == -1) {
                showUpdateDialog();
            } else {
                if (AppModel.getInstance().getOperationMode() == 2&&AppModel.getInstance().getCsj_mode()==0) {
                    AdSDK.getInstance().startCSJSDK(new AdSDK.StartCallback() {
                        @Override
                        public void onComplete(boolean result, String errorMsg) {
                            Timber.d(errorMsg);
                            startActivity(new Intent(GuideActivity.this, MainActivity.class));
                            overridePendingTransition(R.anim.mian_in, R.anim.mian_out);
                            finish();
                        }
                    });
                } else {
                    startActivity(new Intent(GuideActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.mian_in, R.anim.mian_out);
                    finish();
                }

            }
        } else {
            // With versionBean null nothing else happens: the wait loop has already stopped, so
            // the user stays on this screen.
            ToastUtil.showLongToast(this, "服务器开小差了！ 请稍后再试！！");
        }
    }

    /**
     * Update button: update_mode 1 downloads in-app once storage permission is granted, and any
     * other mode opens the store page for this package. Cancel goes on to MainActivity without
     * updating.
     */
    private void showUpdateDialog() {
        updateDialog = new UpdateDialog();
        updateDialog.showDialog(this, versionBean.getDevice(), versionBean.getType(), new UpdateDialog.UpdateDialogListener() {
            @Override
            public void update() {
                if (versionBean.getUpdateMode() == 1) {
                    if (checkPermissions(Constants.writeAndReadParams)) {
                        startUdate();
                    } else {
                        requestPermission(Constants.writeAndReadParams, Constants.WRITE_READ_REQUEST_CODE);
                    }
                } else {
                    SystemTools.shareAppShop(GuideActivity.this, getPackageName());
                }

            }

            @Override
            public void cancel() {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.mian_in, R.anim.mian_out);
                finish();
                updateDialog.dismiss();
            }
        });
    }

    /**
     * Starts the download service and also binds to it so progress reaches the dialog; as a
     * started service it keeps running after the unbind.
     */
    private void startUdate() {
        Intent intent = new Intent(this, UpdateAppVersionService.class);
        intent.putExtra("url", versionBean.getUpdateUrl());
        startService(intent);
        isBindService = bindService(intent, updateService, BIND_AUTO_CREATE);
        ToastUtil.showLongToast(this, "开始下载,请在下载完成后确认安装！");
    }


    /**********************
     * 接口请求
     **********************/

    private void queryAPPConfigNew() {
        // The integer is the request code that onSucceed, onFail and onError switch on; this
        // activity serves as both context and callback.
        OkHttpManager.getInstance().doGet(HttpApi.GET_APP_CONFIG_NEW, 91000, "", this, this);
    }

    private void queryUser() {
        OkHttpManager.getInstance().doGet(HttpApi.GET_USER_INFO, 10002, "", this, this);
    }

    private void userLogin() {
        OkHttpManager.getInstance().doGet(HttpApi.GET_USER_LOGIN, 10001, "", this, this);
    }

    private void queryConfig() {
        OkHttpManager.getInstance().doGet(HttpApi.GET_THEATER_CONFIG, 91001, "", this, this);
    }

    @Override
    public void onSucceed(String result, int requestCode) {
        // Null or empty bodies are dropped, so an empty 91001 body never sets the login flag and
        // the wait loop keeps polling.
        if (result == null || Utility.isEmpty(result)) return;
        switch (requestCode) {
            case 10001:
                //登录返回
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.containsKey("sign")) {
                    String sign = jsonObject.getString("sign");
                    PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.SIGIN, sign);
                    queryUser();
                }
                if (jsonObject.containsKey("is_new")) {
                    //新用户注册
                    int isNew = jsonObject.getInteger("is_new");
                    if (isNew == 1) {
                        ConvertSDK.onEventRegister("UserRegist", true);
                    }
                }
                break;
            case 10002:
                //用户信息返回
                UserInfoData userInfo = JSON.parseObject(result, UserInfoData.class);
                AppModel.getInstance().setUserInfoData(userInfo);
                queryConfig();
                break;
            case 91000:

                // Order matters: updateAppConfig and app_mode are applied before the csj check
                // below, which reads the operation mode just set.
                JSONObject config = JSONObject.parseObject(result);
                JSONObject jsonApp = config.getJSONObject("app");
                updateAppConfig(jsonApp);

                if (config.containsKey("app_mode")) {
                    int mode_type = config.getIntValue("app_mode");
                    AppModel.getInstance().setOperationMode(mode_type);
                }
                // login_style is matched as text, so one value containing both "mobile" and
                // "massage_check" enables both login options.
                if (jsonApp != null && jsonApp.containsKey("login_style") && jsonApp.get("login_style").toString().contains("mobile")) {
                    AppModel.getInstance().setOneKdyLogin(true);
                }
                if (jsonApp != null && jsonApp.containsKey("login_style") && jsonApp.get("login_style").toString().contains("massage_check")) {
                    AppModel.getInstance().setPhoneLogin(true);
                }
                if (config.containsKey("video")) {
                    videoAdConfig(config.getJSONObject("video"));
                }


                if (config.containsKey("bottom")) {
                    pageConfig(config.getString("bottom"));
                }

                //穿山甲注册配置
                if (config.containsKey("csj_delay_register")) {
                    csjRegisterConfig(config.getString("csj_delay_register"));
                }

                //穿山甲配置
                if (config.containsKey("csj")) {
                    String cst = config.getString("csj");
                    if (cst != null && AppModel.getInstance().getOperationMode() == 2&&AppModel.getInstance().getCsj_mode()==0) {
                        csjAdConfig(cst);
                    }
                }

                if (config.containsKey("player")) {
                    JSONObject player = config.getJSONObject("player");
                    if (player != null) {
                        playerConfig(player);
                    }
                }

                if (config.containsKey("notice_pop")) {
                    String notice = config.getString("notice_pop");
                    if (notice != null) {
                        noticePop(notice);
                    }
                }

                if (config.containsKey("default")) {
                    JSONObject data = config.getJSONObject("default");
                    imageConfig(data);
                }
                //一键登录配置
                if (config.containsKey("secretInfo")) {
                    JSONObject key = config.getJSONObject("secretInfo");
                    oneKeyInfo(key);
                }
                // The login chain starts only after every config section is stored.
                query();

                break;
            case 91001:
                JSONObject movie_config = JSONObject.parseObject(result);
                if (movie_config.containsKey("flags")) {
                    JSONObject object = movie_config.getJSONObject("flags");
                    PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.HOT, object.getString(Constants.HOT));
                    PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.NEW, object.getString(Constants.NEW));
                    PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.ONLY, object.getString(Constants.ONLY));
                }

                if (movie_config.containsKey("hotList")) {
                    List<TopConfigData> list = JSONArray.parseArray(movie_config.getString("hotList"), TopConfigData.class);
                    AppModel.getInstance().setRankTabs(list);
                }

                if (movie_config.containsKey("top")) {
                    List<TopConfigData> list = JSONArray.parseArray(movie_config.getString("top"), TopConfigData.class);
                    AppModel.getInstance().setTopList(list);
                }
                // Marks startup complete; the next startTime tick that also meets the count check
                // calls jumaMain.
                AppModel.getInstance().setLogin(true);
                break;

        }

    }

    @Override
    public void onFail(int requestCode, String result) {
        // A failed user-info request falls back to a fresh login, which requests user info again
        // on success.
        if (requestCode == 10002) {
            userLogin();
        }
        ToastUtil.showToast(BaseApplication.getContext(), result);
    }

    @Override
    public void onError(int requestCode, String result) {
        // An error on user info discards the stored sign, so the next launch logs in anew; this
        // launch gets no retry here.
        if (requestCode == 10002) {
            PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.SIGIN, "");
        }
        ToastUtil.showToast(BaseApplication.getContext(), result);
    }

    /**
     * **************************************************************
     **********************服务***********************************
     * **************************************************************
     */
    private ServiceConnection updateService = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            UpdateAppVersionService.DownloadBinder binder = (UpdateAppVersionService.DownloadBinder) service;
            UpdateAppVersionService downloadAPPService = binder.getService();
            downloadAPPService.setOnProgressListener(progress -> {

                if (updateDialog != null) {
                    //更新进度
                    int progressInt = (int) (progress * 100);
                    if (progressInt > 100) {
                        progressInt = 100;
                    }

                    updateDialog.setProgressView(progressInt);
                }

                // 2.0 is the completion value from the service; the isBindService guard makes the
                // unbind happen once.
                if (progress == 2.0F) {
                    //下载完成时解除绑定
                    if (isBindService) {
                        unbindService(updateService);
                        isBindService = false;
                    }

                }

            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service's process stops unexpectedly, not on a normal unbind.
            ToastUtil.showToast(GuideActivity.this, "下载服务断开链接 请稍后重试！");
        }
    };

    @Override
    public void permissinSucceed(int requestCode) {
        switch (requestCode) {
            // The storage permission request sent from showUpdateDialog.
            case Constants.WRITE_READ_REQUEST_CODE:
                startUdate();
                break;
        }
    }

    @Override
    public void permissionFailing(int requestCode) {
        switch (requestCode) {
            case Constants.WRITE_READ_REQUEST_CODE:
                // Refusing storage permission for a type 1 update only shows a warning toast; no
                // download starts.
                if (versionBean.getType() == 1) {
                    ToastUtil.showLongToast(this, "当前版本改动较大！ 为保障您使用效果！请同意并更新！");
                }
                break;
        }
    }
}
