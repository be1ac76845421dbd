/*
 * Supplies shared screen plumbing: a LoadingDialog built for each screen, an optional
 * ProgressDialog reused across calls, a permission check and request pair, and teardown that
 * unregisters from the bus and closes both dialogs. Subclasses override the empty hooks onClick,
 * onLoginState, permissinSucceed and permissionFailing as needed.
 */
package com.calvevia.play.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calvevia.play.bean.LoginEvent;
import com.calvevia.play.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 页面基类：initCreate 里设置布局，initView 里初始化控件；随后注册 EventBus，
 * 粘性的登录事件经 onLoginState 交给子类。权限结果回到 permissinSucceed / permissionFailing。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Activity mContext;
    protected LoadingDialog loadingDialog;
    private ProgressDialog progressDialog;

    protected abstract void initCreate(Bundle savedInstanceState);

    protected abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Built before initCreate so subclasses can show it while they set up.
        loadingDialog = new LoadingDialog(this);
        initCreate(savedInstanceState);
        initView();
        // Registered last because a sticky login event is delivered during register. By then
        // initView has run, so onLoginState can touch views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // This matches the register in onCreate; a screen left registered would keep receiving
        // events after it is destroyed.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        stopProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        onLoginState(event);
    }

    /**
     * 登录状态变化（登录成功或退出），页面创建时也会收到最近一次的状态。
     */
    protected void onLoginState(LoginEvent event) {
    }

    public boolean checkPermissions(String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that is not granted; an empty array returns true.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            permissinSucceed(requestCode);
        } else {
            permissionFailing(requestCode);
        }
    }

    public void permissinSucceed(int requestCode) {
    }

    public void permissionFailing(int requestCode) {
    }

    public void showProgressDialog(Context context, boolean cancelable) {
        // One dialog is kept and reused. The context and message apply only on the first call;
        // later calls just update cancelable and show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
