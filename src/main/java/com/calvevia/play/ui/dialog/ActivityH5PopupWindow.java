/*
 * Wraps a full-screen, transparent PopupWindow around a DWebView. The page only starts loading
 * when the popup is shown. The close button, the page's closeEvent and a main-frame load error all
 * close the popup through dismiss(). The dismiss listener then destroys the WebView and reports
 * onClose, so an error is followed by onClose as well. Bridge calls arrive off the main thread and
 * are moved onto it before they touch the popup or the listener.
 */
package com.calvevia.play.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.calvevia.play.R;
import com.calvevia.play.weight.dsbridge.DWebView;

import org.json.JSONObject;

/**
 * 首页活动公告弹窗：居中显示一个 H5 页面和关闭按钮。
 * 页面可通过 dsBridge 调用 closeEvent() 关闭弹窗，或 actionEvent({action, data}) 把动作交给监听。
 * 页面加载失败时弹窗关闭并回调 onError。
 */
public class ActivityH5PopupWindow {
    private final Activity activity;
    private final String h5Url;
    private final PopupWindow popupWindow;
    private final DWebView webView;
    private ActivityH5PopupWindowListener listener;

    public ActivityH5PopupWindow(Activity activity, String h5Url) {
        this.activity = activity;
        this.h5Url = h5Url;
        // There is no parent here; the PopupWindow provides the window the view lives in.
        View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_activity_h5, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup receives key events such as back. Outside touches do not close
        // it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        webView = popupView.findViewById(R.id.webView);
        popupWindow.setOnDismissListener(() -> {
            // Runs on every close route, so the WebView is released however the popup ends.
            webView.destroy();
            if (listener != null) {
                listener.onClose();
            }
        });
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the page itself closes the popup, not of an image in it.
                if (request.isForMainFrame()) {
                    // A missing description is passed on as an empty string.
                    String msg = error.getDescription() == null ? "" : error.getDescription().toString();
                    if (listener != null) {
                        listener.onError(msg);
                    }
                    // The listener hears onError before the popup closes and onClose fires.
                    dismiss();
                }
            }
        });
        webView.addJavascriptObject(new PopupInterface(), null);
        popupView.findViewById(R.id.closeBtn).setOnClickListener(v -> dismiss());
    }

    public void setListener(ActivityH5PopupWindowListener listener) {
        this.listener = listener;
    }

    public void showAtCenter(View anchor) {
        // Showing a popup on a finishing or destroyed Activity fails. The anchor provides the
        // window token.
        if (activity.isFinishing() || activity.isDestroyed() || anchor == null) {
            return;
        }
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        webView.loadUrl(h5Url);
    }

    private void dismiss() {
        // Repeated close requests, such as the button followed by a bridge call, do nothing after
        // the first one.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // Bridge calls arrive off the main thread.
    private class PopupInterface {
        @JavascriptInterface
        public Object closeEvent(Object arg) {
            // PopupWindow has to be dismissed on the UI thread.
            activity.runOnUiThread(ActivityH5PopupWindow.this::dismiss);
            return null;
        }

        @JavascriptInterface
        public Object actionEvent(Object arg) {
            // Any other argument type is treated as an empty object, so optString gives "" for
            // both action and data.
            JSONObject object = arg instanceof JSONObject ? (JSONObject) arg : new JSONObject();
            String action = object.optString("action");
            String data = object.optString("data");
            activity.runOnUiThread(() -> {
                if (listener != null) {
                    listener.onActivityAction(action, data);
                }
            });
            return null;
        }
    }

    public interface ActivityH5PopupWindowListener {
        void onClose();

        void onError(String msg);

        void onActivityAction(String action, String data);
    }
}
