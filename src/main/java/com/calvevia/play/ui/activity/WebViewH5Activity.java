/*
 * Opens a full-screen DWebView on a route of the web app named by the Intent's action, and exposes
 * H5Interface to the page's JavaScript. initView builds the address as Config.getWebURl() +
 * "/mobile/#/" + action, registers the bridge object, then loads the page; onResume, onPause and
 * onDestroy pass the lifecycle on to the view. From the page, getSupplement starts a rewarded ad
 * and, once the reward arrives, posts the task id and day to the server. The page is reloaded
 * after the ad closes and after a successful submit, so it shows the new state.
 */
package com.calvevia.play.ui.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.calvevia.play.R;
import com.calvevia.play.ad.AdManager;
import com.calvevia.play.ad.AdReward;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.config.Config;
import com.calvevia.play.config.Constants;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.weight.dsbridge.DWebView;

import okhttp3.FormBody;

import timber.log.Timber;

public class WebViewH5Activity extends BaseActivity {
    /**
     * Action string for the benefit route: launching with it loads base + "/mobile/#/benefit".
     */
    public static final String ACTION_BENEFIT = "benefit";
    /**
     * Intent extra read by getTaskEvent; a launch without it reports task 0.
     */
    public static final String KEY_ID = "TASK_ID";
    private ProgressBar progressBar;
    private DWebView webView;
    private String h5Url;
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.web_h5_full);
    }

    @Override
    protected void initView() {
        String action = getIntent().getAction();
        h5Url = Config.getWebURl() +"/mobile/#/"+action;

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);

        setupWebView();

        // 加载目标URL
        if (h5Url != null && !h5Url.isEmpty()) {
            loadH5Content();
        }
    }

    private void setupWebView() {
        // This switch is static and process-wide, so whichever activity calls it last decides
        // whether WebView contents can be debugged remotely.
        DWebView.setWebContentsDebuggingEnabled(false);

        // A null namespace puts the methods in the bridge's default namespace.
        webView.addJavascriptObject(new H5Interface(), null);
    }

    private void loadH5Content() {
        Timber.d("h5Url: %s", h5Url);
        webView.loadUrl(h5Url);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // 恢复 WebView
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // 暂停 WebView
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁 WebView
        webView.destroy();
    }

    private class H5Interface {
        @JavascriptInterface
        public String getSignEvent(Object str) {
            // Returns the stored sign-in value, or an empty string when none was saved.
            String token = PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.SIGIN, "");
            Timber.d("getSignEvent: %s", token);
            return token;
        }

        @JavascriptInterface
        public String getTaskEvent(Object str) {
            int taskId = getIntent().getIntExtra(KEY_ID, 0);
            Timber.d("getTaskEvent: %s", taskId);
            return taskId+"";
        }

        @JavascriptInterface
        public void getSupplement(Object str) {
            Timber.d("getSupplement: %s", str);
            // Expects a JSON object such as {"task_id":3,"day":2}; getIntValue yields 0 for a
            // missing key.
            JSONObject object = JSONObject.parseObject(str.toString());
            int task_id = object.getIntValue("task_id");
            int day = object.getIntValue("day");
            // The callbacks drive the shared loadingDialog: it is shown when the ad starts, and
            // dismissed when the ad shows or fails.
            new AdReward(WebViewH5Activity.this).loadIncentiveAd(new AdManager.RewardCallback() {
                @Override
                public void adStart() {
                    loadingDialog.show();
                }

                @Override
                public void onShow(MediationAdEcpmInfo mediationAdEcpmInfo) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onRewardArrived(boolean rewarded) {
                    // Only a granted reward submits the task; closing the ad without the reward
                    // just reloads the page.
                    if (rewarded) {
                        submitTask(task_id, day);
                    }
                }

                @Override
                public void adClose(boolean rewarded) {
                    // Reloads whether or not the reward was granted, so the page can refresh its
                    // state.
                    loadH5Content();
                }

                @Override
                public void onError() {
                    loadingDialog.dismiss();
                }
            });
        }

        private void submitTask(int id,int day) {
            FormBody body = new FormBody.Builder()
                    .add("task_id", id + "")
                    .add("day", day + "")
                    .build();
            // 41001 is passed as this request's code. On success the page is reloaded; failures
            // and errors are only logged.
            OkHttpManager.getInstance().doPost(HttpApi.GET_TASK_SUBMIT_URL, 41001, body, mContext, new ResponseCallBack() {
                @Override
                public void onSucceed(String result, int code) {
                    Timber.d("onSucceed: " + result);
                    loadH5Content();
                }

                @Override
                public void onFail(int code, String msg) {
                    Timber.d("onFail: " + msg);
                }

                @Override
                public void onError(int code, String msg) {
                    Timber.d("onError: " + msg);
                }
            });
        }

        @JavascriptInterface
        public void onActivityAction(String action, String params) {
        }

        public void close() {

        }
    }
}
