/*
 * Shows the settings page. Its rows take their visibility from the mine config in AppModel, and it
 * offers switches for personalized ads and personalized short-drama recommendations, teenage mode,
 * cache clearing, about, account cancellation, sign-out, report and the app version. Sign-out,
 * after a confirmation dialog, runs a chain of callbacks. A login request (flag 10001) stores the
 * returned sign, and a user-info request (flag 10002) stores the new user model. The page then
 * posts a goFirst tab-change event on EventBus and closes. Guest accounts, marked by is_guest "1",
 * get a toast instead of cancellation or sign-out.
 */
package com.calvevia.play.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.djx.DJXUpdate;
import com.bytedance.sdk.djx.IDJXRecSwitchCallback;
import com.calvevia.play.R;
import com.calvevia.play.ad.AdSDK;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.EventBean;
import com.calvevia.play.config.Constants;
import com.calvevia.play.config.FileConfig;
import com.calvevia.play.databinding.ActivityMineSetSystemBinding;
import com.calvevia.play.model.UserInfoData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.ui.dialog.NormalDailog;
import com.calvevia.play.ui.login.LogoutActivity;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.ui.young.TeenageModeActivity;
import com.calvevia.play.ui.young.TeenagePasswordActivity;
import com.calvevia.play.utils.BitmapCache;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.TextUtils;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class MineSetSystemActivity extends BaseActivity implements ResponseCallBack {
    ActivityMineSetSystemBinding binding;
    AdSDK adSDK;
    /**
     * These three flags start at 1, which keeps the matching row visible if the config cannot be
     * read; only the value 2 hides a row.
     */
    private int ad_recommend_show = 1;
    private int content_show = 1;
    private int teen_show = 1;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        binding = ActivityMineSetSystemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        adSDK = AdSDK.getInstance();
    }

    @Override
    protected void initView() {
        try {
            // The same config string is parsed once per flag. If a read throws, the flags already
            // assigned keep their values and the rest stay at 1. A missing key yields 0 from
            // getIntValue, which also shows the row.
            ad_recommend_show = JSONObject.parseObject(AppModel.getInstance().getMineConfig()).getJSONObject("config").getIntValue("ad_recommend_show");
            content_show = JSONObject.parseObject(AppModel.getInstance().getMineConfig()).getJSONObject("config").getIntValue("content_show");
            teen_show = JSONObject.parseObject(AppModel.getInstance().getMineConfig()).getJSONObject("config").getIntValue("teen_show");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each row is hidden or shown together with its companion view, so the two always share
        // one visibility.
        if (ad_recommend_show == 2) {
            binding.adLayout.setVisibility(View.GONE);
            binding.adview.setVisibility(View.GONE);
        } else {
            binding.adLayout.setVisibility(View.VISIBLE);
            binding.adview.setVisibility(View.VISIBLE);
        }
        if (content_show == 2) {
            binding.contLayout.setVisibility(View.GONE);
            binding.contview.setVisibility(View.GONE);
        } else {
            binding.contLayout.setVisibility(View.VISIBLE);
            binding.contview.setVisibility(View.VISIBLE);
        }
        if (teen_show == 2) {
            binding.teenlayout.setVisibility(View.GONE);
            binding.teenview.setVisibility(View.GONE);
        } else {
            binding.teenlayout.setVisibility(View.VISIBLE);
            binding.teenview.setVisibility(View.VISIBLE);
        }


        binding.iconBack.setOnClickListener(v -> finish());

        // The shown size adds the file caches measured by FileConfig to the bitmap cache size.
        long cacheSize = FileConfig.getTotalCacheSize(this) + BitmapCache.getInstance().getBtimapCacheSize();

        binding.cacheSizeText.setText(FileConfig.formatSize(cacheSize));

        binding.adLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                return true;
            }
        });

        binding.switchGg.setChecked(adSDK.isPersonalizedAdGG());
        // The ad SDK config is updated first, then the flag is stored, so the switch opens in the
        // same state next time through isPersonalizedAdGG.
        binding.switchGg.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            Timber.d("compoundButton:   " + isChecked);
            adSDK.updateAdConfig(isChecked);
            adSDK.setPersonalizedAdGG(isChecked);
        });

        // 短剧个性化推荐，获取当前状态
        binding.switchNr.setChecked(adSDK.isPersonalizedAdNR());
        // The stored flag changes only when the SDK reports success. It then takes the value read
        // back from the SDK, not the switch value isChecked.
        binding.switchNr.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            Timber.d("compoundButton:   " + isChecked);
            // isChecked is passed to the short-drama SDK. The callback may run after this listener
            // returns, and on success the state is read back with getPersonRec.
            DJXUpdate.setPersonalRec(isChecked, new IDJXRecSwitchCallback() {
                @Override
                public void onResult(boolean result, int code, String message) {
                    Timber.d("onResult:   " + result);
                    if (result) {
                        boolean per = DJXUpdate.getPersonRec();
                        adSDK.setPersonalizedAdNR(per);
                        Timber.d("result:   " + per);

                    }
                }
            });

        });


        binding.teenlayout.setOnClickListener(v -> {
            // An empty stored value under IS_TEENAGE opens the mode setup screen; any stored value
            // sends the user through the password screen instead.
            String psd = PreferenceUtils.getPrefString(this, Constants.IS_TEENAGE, "");
            if (TextUtils.isEmpty(psd)) {
                startActivity(new Intent(this, TeenageModeActivity.class));
            } else {
                startActivity(new Intent(this, TeenagePasswordActivity.class));
            }
        });

        binding.layoutCache.setOnClickListener(v -> {
            FileConfig.clearAllCache(this);
            BitmapCache.getInstance().clearBitmapCache();
            // The size is measured again rather than shown as zero, so whatever clearing leaves
            // behind is reported.
            long cacheSizeAfterClear = FileConfig.getTotalCacheSize(this) + BitmapCache.getInstance().getBtimapCacheSize();
            binding.cacheSizeText.setText(FileConfig.formatSize(cacheSizeAfterClear));
            ToastUtil.showToast(this, "清理成功");
        });
        binding.layoutAbout.setOnClickListener(v -> startActivity(new Intent(this, MineAboutActivity.class)));
        binding.logoutLayout.setOnClickListener(v -> {

            // Guests, whose is_guest is "1", are only told they need no cancellation; other
            // accounts open LogoutActivity.
            if (AppModel.getInstance().getUserInfoData().getIs_guest().equals("1")) {
                ToastUtil.showToast(this, "游客账号无需注销，若想注销账号，请登录正式账号在注销");
            } else {
                startActivity(new Intent(this, LogoutActivity.class));
            }
        });
        binding.layoutLogout.setOnClickListener(v -> {
            if (AppModel.getInstance().getUserInfoData().getIs_guest().equals("1")) {
                ToastUtil.showToast(this, "游客账号无需退出");
            } else {
                NormalDailog dailog = new NormalDailog(this, new NormalDailog.NormalDialogListener() {
                    @Override
                    public void agree() {
                        // Signing out requests a fresh login and, separately, signs out of AdSDK;
                        // the page closes only after the later user-info response arrives in
                        // onSucceed.
                        userLogin();
                        AdSDK.getInstance().logout();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                // Title and message come from string resources, and the buttons are labelled 确认
                // and 取消.
                dailog.setMessage(getResources().getString(R.string.dialog_title), getResources().getString(R.string.logout_message));
                dailog.setBtn(2, "确认", "取消");
            }
        });
        binding.accusLayout.setOnClickListener(v -> {
            Intent intent = new Intent(MineSetSystemActivity.this, WebViewJSActivity.class);
            // The report page is a WebViewJSActivity opened with type 5 and the same titleStr
            // extra used for the policy pages.
            intent.putExtra("type", 5);
            intent.putExtra("titleStr", "举报");
            startActivity(intent);

        });
        binding.versionText.setText("V " + SystemTools.getAppVersionName(BaseApplication.getContext()));
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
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
        // A null or empty body shows a data-error toast; unknown flags are ignored.
        if (data != null && !Utility.isEmpty(data)) {
            switch (flag) {

                case 10001: {
                    JSONObject obj = JSONObject.parseObject(data);
                    String sign = obj.getString("sign");
                    // The sign is stored before queryUser is called, so it is in preferences when
                    // the user-info request starts.
                    PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.SIGIN, sign);
                    queryUser();
                }
                break;
                case 10002: {
                    UserInfoData userInfoData = JSON.parseObject(data, UserInfoData.class);
                    // The new user model replaces the old one before the tab-change event is
                    // posted, so any receiver of goFirst that reads AppModel already sees it.
                    AppModel.getInstance().setUserInfoData(userInfoData);
                    ToastUtil.showToast(BaseApplication.getContext(), "退出成功");
                    setResult(RESULT_OK);
                    EventBean eventBean = new EventBean();
                    eventBean.setActon("goFirst");
                    eventBean.setType(MainActivity.EVENT_CHANGE_TAB);
                    EventBus.getDefault().post(eventBean);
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
