/*
 * Shows a titled page in a plain WebView, taking the type, title and address from the launching
 * Intent. initView reads the extras, binds the views and calls loadWeb. loadWeb sets up the
 * WebView and, when no address was passed, builds one from Config.getWebURl() plus the path getURL
 * picks for type. An empty final address shows the edit view in place of the web view; otherwise
 * the page is loaded. The return button closes the screen, and onDestroy destroys the WebView
 * before the base class cleanup.
 */
package com.calvevia.play.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.play.R;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.config.Config;

public class WebViewActivity extends BaseActivity {

    /**
     * Selects the path in getURL; it is 0 when the extra is missing, which falls to the default
     * case.
     */
    private int type;
    private String url = "";
    private String titleStr;
    private WebView webView;
    private ImageView returnBtn;
    private TextView title;
    private TextView edit;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if(intent != null){
            type = intent.getIntExtra("type", 0);
            titleStr = intent.getStringExtra("titleStr");
            url = intent.getStringExtra("url");
        }
        returnBtn = getView(R.id.returnBtn);
        title = getView(R.id.title);
        webView = getView(R.id.webView);
        edit = getView(R.id.edit);
        title.setText(titleStr);
        returnBtn.setOnClickListener(this);
        loadWeb();
    }

    //加载html内容
    private void loadWeb() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        // A null url means the Intent had no "url" extra; a non-empty address passed in is used as
        // is and the type lookup is skipped.
        if (url == null || url.isEmpty()) {
            url = Config.getWebURl() + getURL();
        }

        //显示网页内容
        if (url.equals("")) {
            edit.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            edit.setVisibility(View.GONE);
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Maps type to a hash-route path that is appended to the base address, e.g. type 8 yields
     * "/mobile/#/protocol?id=1". Types 4 and 16 give the same path, and any unlisted value returns
     * an empty string.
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
        // Destroys the view before the base class runs its own teardown.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Hands JavaScript alerts straight to the default WebChromeClient handling.
     */
    public class CustomWebViewChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }
}
