/*
 * Hosts a DWebView for the app's web pages and answers the page's JavaScript through
 * JsApiInterface. It covers the sign-in value, image pick and upload, image save, sharing,
 * dialing, copying, toggling the top bar and closing. initView reads type, title and url from the
 * Intent, shows the top bar and calls loadWeb, which registers the bridge and loads the given url
 * or the base address plus getURL's route. A picked gallery image is cropped with UCrop and
 * uploaded, and the server reply goes back to the page through mediaChooserCallback. Storage-bound
 * actions wait in afterGrant until permissinSucceed runs them.
 */
package com.calvevia.play.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calvevia.play.BuildConfig;
import com.calvevia.play.R;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.config.Config;
import com.calvevia.play.config.Constants;
import com.calvevia.play.model.ShareData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.ui.dialog.NormalDailog;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.weight.dsbridge.DWebView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.concurrent.FutureTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import timber.log.Timber;

public class WebViewJSActivity extends BaseActivity {

    /**
     * Chooses the route in getURL, and is also what getGoodsIdEvent returns to the page.
     */
    private int type;
    private String url = "";
    private String titleStr;

    private LinearLayout topLayout;
    private ImageView bgImage;
    private ImageView returnBtn;
    private TextView title;
    private DWebView dWebView;
    private TextView edit;
    /**
     * 0 shows the top bar and background image and lets back close the screen; any other value
     * hides both and makes back do nothing.
     */
    private int topShow = 0;
    // The pick or save that asked for storage, carried on once it is granted.
    private Runnable afterGrant;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview_js);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if(intent != null){
            type = intent.getIntExtra("type", 0);
            titleStr = intent.getStringExtra("titleStr");
            url = intent.getStringExtra("url");
        }
        topLayout = getView(R.id.topLayout);
        bgImage = getView(R.id.bgImage);
        returnBtn = getView(R.id.returnBtn);
        title = getView(R.id.title);
        dWebView = getView(R.id.webView);
        edit = getView(R.id.edit);
        title.setText(titleStr);
        returnBtn.setOnClickListener(this);
        setTop(0);
        loadWeb();
    }

    /**
     * Bridge calls arrive off the main thread, so the field is set at once and the view change is
     * posted to the UI thread.
     */
    private void setTop(int show) {
        topShow = show;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (topShow == 0) {
                    topLayout.setVisibility(View.VISIBLE);
                    bgImage.setVisibility(View.VISIBLE);
                } else {
                    topLayout.setVisibility(View.GONE);
                    bgImage.setVisibility(View.GONE);
                }
            }
        });
    }

    //加载html内容
    private void loadWeb() {
        // Remote debugging follows the build type; the switch is process-wide, so the last
        // activity to set it wins.
        DWebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        dWebView.addJavascriptObject(new JsApiInterface(), null);

        if (url == null || url.isEmpty()) {
            // A non-empty url from the Intent wins; otherwise the route for type is appended to
            // the base address.
            url = Config.getWebURl() + getURL();
        }

        //显示网页内容
        if (url.equals("")) {
            edit.setVisibility(View.VISIBLE);
            dWebView.setVisibility(View.GONE);
        } else {
            edit.setVisibility(View.GONE);
            dWebView.loadUrl(url);
            dWebView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same table as the plain web screen, plus type 17 for the benefit route and 18 for protocol
     * id 48; unknown types give an empty path.
     */
    private String getURL() {
            switch (type){
                case 1: return "/mobile/#/feedback";
                case 2: return "/mobile/#/services";
                case 3: return "/mobile/#/app";
                case 4: return "/mobile/#/special";
                case 5: return "/mobile/#/report";
                case 6: return "/mobile/#/share";
                case 7: return "/mobile/#/invite";
                case 8: return "/mobile/#/protocol?id=1";
                case 9: return "/mobile/#/protocol?id=2";
                case 10: return "/mobile/#/protocol?id=3";
                case 11: return "/mobile/#/protocol?id=4";
                case 12: return "/mobile/#/protocol?id=5";
                case 13: return "/mobile/#/protocol?id=6";
                case 14: return "/mobile/#/protocol?id=39";
                case 15: return "/mobile/#/protocol?id=41";
                case 16: return "/mobile/#/special";
                case 17: return "/mobile/#/benefit";//福利
                case 18: return "/mobile/#/protocol?id=48";
                default: return "";
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.returnBtn:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        dWebView.destroy();
        super.onDestroy();
    }

    // 返回键只在显示顶部栏时关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It closes the screen only while the top bar shows; otherwise
        // the page must call returnApp to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (topShow == 0) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the gallery pick started by chooseImg. The picked image is cropped into the
        // cache directory under a name like cropped_<millis>.jpg, so each pick gets its own file.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            Uri sourceUri = data.getData();
            String destinationFileName = "cropped_" + System.currentTimeMillis() + ".jpg";
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), destinationFileName));
            UCrop.of(sourceUri, destinationUri)
                    .start(this);
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            // The cropped file's path is uploaded, and the server reply reaches the page through
            // callWeb.
            Uri resultUri = UCrop.getOutput(data);
            String outputPath = resultUri.getPath();
            httpPutImage(outputPath);
        }
    }

    public class JsApiInterface {
        @JavascriptInterface
        public String getSignEvent(Object str) {
            // The page shown now, read on the main thread: it may have left the URL it opened with.
            FutureTask<String> current = new FutureTask<>(dWebView::getUrl);
            // get() blocks this bridge thread until the main thread has run the task, so the check
            // uses the page shown at the moment of the call.
            runOnUiThread(current);
            try {
                // A page outside the app's own origin, or a failure while reading the address,
                // gets an empty string instead of the stored sign-in value.
                if (!isAppWebUrl(current.get())) {
                    return "";
                }
            } catch (Exception e) {
                return "";
            }
            return PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.SIGIN, "");
        }
        @JavascriptInterface
        public String getGoodsIdEvent(Object str) {
            // Returns the launch type as text, e.g. "17" for the benefit page.
            return type+"";
        }
        @JavascriptInterface
        public String orderSuccessAsync(Object str) {
            // Only an Integer 0 matches; a string "0" or any other value logs as failure, and the
            // same text is returned either way.
            if(str.equals(0)){
                Timber.d("orderSuccessAsync Success");
            }else{
                Timber.d("orderSuccessAsync Fail");
            }
            return "orderSuccessAsync";
        }
        @JavascriptInterface
        public void mediaChooser(Object str) {
            chooseImg();
        }
        @JavascriptInterface
        public void saveImg(Object str) {
            saveImage(str.toString());
        }
        @JavascriptInterface
        public void shareWechat(Object str) {
            shareImage(str.toString(), SHARE_MEDIA.WEIXIN);
        }
        @JavascriptInterface
        public void shareMoments(Object str) {
            shareImage(str.toString(), SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        @JavascriptInterface
        public void callNum(Object str) {
            callPhone(str.toString());
        }

        @JavascriptInterface
        public void copyInvitationNum(Object str) {
            copyMessage(str.toString());
        }

        @JavascriptInterface
        public void showNavBar(Object str) {
            // The page must pass a number: 0 shows the bar, and anything else hides it.
            setTop((Integer)str);
        }
        @JavascriptInterface
        public void returnApp(Object str) {
            webReturn();
        }
    }

    /**
     * Compares scheme and host case-insensitively and the port exactly; path and query are
     * ignored. getPort gives -1 when no port is written, so a target with an explicit ":443" does
     * not match a base without one.
     */
    private boolean isAppWebUrl(String target) {
        String base = Config.getWebURl();
        if (target == null || base == null) {
            return false;
        }
        Uri targetUri = Uri.parse(target);
        Uri baseUri = Uri.parse(base);
        String scheme = baseUri.getScheme();
        String host = baseUri.getHost();
        return scheme != null && scheme.equalsIgnoreCase(targetUri.getScheme())
                && host != null && host.equalsIgnoreCase(targetUri.getHost())
                && baseUri.getPort() == targetUri.getPort();
    }

    private void callWeb(String result) {
        Timber.d("mediaChooserCallback =" + result);
        // Hands the server reply to the page's mediaChooserCallback handler as its single
        // argument.
        dWebView.callHandler("mediaChooserCallback", new Object[] { result });
    }

    private void httpPutImage(String path) {
        //上传网络文件
        File imgFile = new File(path);
        // The cropped file is sent as a multipart form part named "file". 30016 is the request
        // code, and onSucceed forwards only a non-empty reply that carries that same code.
        RequestBody requestFile = RequestBody.create(new File(path), MediaType.parse("image/*"));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", imgFile.getName(), requestFile);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addPart(part).build();
        OkHttpManager.getInstance().doPost(HttpApi.POST_USER_HEAD_IMG, 30016, multipartBody, WebViewJSActivity.this, new ResponseCallBack() {
            @Override
            public void onSucceed(String result, int code) {
                if (result != null && !Utility.isEmpty(result) && code == 30016) {
                    callWeb(result);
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
        });

    }

    private void checkDialog(){
        // Cancel leaves afterGrant set, so a later grant under the same request code still runs
        // the last parked action.
        NormalDailog dailog = new NormalDailog(this, new NormalDailog.NormalDialogListener() {
            @Override
            public void cancel() {}

            @Override
            public void agree() {
                requestPermission(Constants.writeAndReadParams, Constants.WRITE_READ_REQUEST_CODE);
            }
        });
        dailog.setMessage(getResources().getString(R.string.dialog_title),"保存或上传图片等功能\n需要访问用户相册并获取存储等相关权限！");
        dailog.setBtn(2,"同意","取消");
    }

    private void chooseImg(){
        //判断sd权限
        if (checkPermissions(Constants.writeAndReadParams)) {
            //调用系统相册
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setType("image/*");
            // The result comes back in onActivityResult under 10001.
            startActivityForResult(i, 10001);
        } else {
            // Without permission the pick is parked and rerun in full by permissinSucceed, which
            // checks the permission again on the way in.
            afterGrant = this::chooseImg;
            checkDialog();
        }
    }

    private void shareImage(String url, SHARE_MEDIA platform){
        ShareData data = new ShareData();
        data.setCover(url);
        // The image URL is sent as the share cover for the chosen platform.
        SystemTools.shareImage(this,platform,data);
    }

    private void saveImage(String url){
        //判断是否有存储卡权限
        if (checkPermissions(Constants.writeAndReadParams)) {
            //已有权限 可以直接读或写sd的内容
            Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The save result goes through showSaveToast, which posts the toast to the UI
                    // thread.
                    showSaveToast(SystemTools.saveBitmapToFile(WebViewJSActivity.this, resource));
                }
            });
        } else {
            // Captures url so that the same image is saved after the grant.
            afterGrant = () -> saveImage(url);
            checkDialog();
        }
    }

    @Override
    public void permissinSucceed(int requestCode) {
        // Runs the parked action once and then clears it, so a later grant does not repeat it.
        if (requestCode == Constants.WRITE_READ_REQUEST_CODE && afterGrant != null) {
            afterGrant.run();
            afterGrant = null;
        }
    }

    private void showSaveToast(Boolean success){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(WebViewJSActivity.this,success ? "图片保存成功" : "图片保存失败");
            }
        });
    }

    private void callPhone(String phone){
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private void copyMessage(String data){
        ClipboardManager cm=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("label", data);
        cm.setPrimaryClip(mClipData);
        ToastUtil.showToast(this, "复制成功");
    }



    /**
     * Reached from the page's returnApp, the way out when a hidden top bar has also disabled back.
     */
    private void webReturn(){
        finish();
    }



}
