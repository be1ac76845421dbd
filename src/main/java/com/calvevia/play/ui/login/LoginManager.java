/*
 * Process-wide helper that chooses and starts a login route and broadcasts login state. toLogin
 * opens the WeChat login screen when WeChat is installed. Otherwise it sets a one-key callback
 * with a loading dialog and requests the carrier token, falling back to the phone-code screen on
 * error or when the user asks for another method. Success and logout are posted as sticky
 * LoginEvents on EventBus. initLogin must run first, because it sets the oneKeySDK field the other
 * routes use.
 */
package com.calvevia.play.ui.login;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.LoginEvent;
import com.calvevia.play.model.UserInfoData;
import com.calvevia.play.sdk.OneKeySDK;
import com.calvevia.play.ui.dialog.LoadingDialog;
import com.calvevia.play.utils.SystemTools;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class LoginManager {

    private static LoginManager loginManager;
    LoadingDialog loadingDialog;


    OneKeySDK oneKeySDK;

    private LoginManager(){

    }

    public static LoginManager getInstance() {
        // Creates the single instance lazily under a class lock; the second check inside the lock
        // stops two threads from both creating one.
        if (null == loginManager) {
            synchronized (LoginManager.class) {
                if (null == loginManager) {
                    loginManager = new LoginManager();
                }
            }
        }
        return loginManager;
    }


    public void initLogin(AppCompatActivity activity) {
        WeakReference<AppCompatActivity> contextWeakReference = new WeakReference<>(activity);
        // Initialize the oneKeySDK
        oneKeySDK =  OneKeySDK.getInstance();
        initOneKeyLogin(contextWeakReference.get(),false);

        oneKeySDK.checkEnvAvailable();
    }

    public void closeOneKeyLogin(){
        if(null != oneKeySDK){
            oneKeySDK.closeOneKeyLogin();
        }
    }

    /**
     * With isShow false no dialog is created and errors are only logged. With isShow true a
     * loading dialog follows the request and an error sends the user to phone-code login.
     */
    public void initOneKeyLogin(Activity activity, boolean isShow){
        WeakReference<Activity> contextWeakReference = new WeakReference<>(activity);

        if(isShow){
            loadingDialog = new LoadingDialog(contextWeakReference.get());
        }

        oneKeySDK.setOneKeyLogin(contextWeakReference.get(), new OneKeySDK.OneKeyCallBack() {
            @Override
            protected void onStart() {
                if(null != loadingDialog){
                    loadingDialog.show();
                }
            }

            @Override
            protected void onSucceed(String token) {
                Timber.d("一键登录成功");
                if(null != loadingDialog){
                    loadingDialog.dismiss();
                }
                loginSuccess();
            }

            @Override
            protected void onError(String message) {
                Timber.d("一键登录异常，切换其他方式登录");
                if(null != loadingDialog){
                    loadingDialog.dismiss();
                }
                if(isShow){
                    toPhoneCodeLogin(activity);
                    closeOneKeyLogin();
                }
            }

            @Override
            protected void onResult(boolean result) {
                Timber.d("是否支持一键登录 : " + result);
                if(null != loadingDialog){
                    loadingDialog.dismiss();
                }
            }

            @Override
            protected void toLogin() {
                toPhoneCodeLogin(activity);
                //多方式登录界面显示后,点击登录,则需要关闭一键登录运营商授权页面
                closeOneKeyLogin();
            }
        });

    }

    public void toLogin(Activity  activity){
        WeakReference<Activity> contextWeakReference = new WeakReference<>(activity);

        // If WeChat is installed, LoginMainActivity opens. Otherwise the one-key page is requested
        // with the loading dialog and fallback turned on.
        if(SystemTools.isWeixinAvilible(contextWeakReference.get())){
            toWXLogin(contextWeakReference.get());
        } else{
            //如果没有安装微信，显示一键登录授权页
            initOneKeyLogin(contextWeakReference.get(),true);
            toOneKeyLogin();
        }
    }


    public void toWXLogin(Activity  activity){
        Intent intent = new Intent(activity, LoginMainActivity.class);
        activity.startActivity(intent);
    }

    public void toPhoneCodeLogin(Activity  activity){
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    public void toOneKeyLogin(){
        oneKeySDK.getLoginToken();
    }


    public void loginSuccess(){
        UserInfoData userInfoData = AppModel.getInstance().getUserInfoData();
        LoginEvent loginEvent = new LoginEvent(true, userInfoData);
        // Posting it sticky keeps the event for subscribers that register after this call.
        EventBus.getDefault().postSticky(loginEvent);
    }


    /**
     * Drops the SDK and dialog references; initLogin must run again before any one-key route is
     * used.
     */
    public void onDestroy() {
        if(null != oneKeySDK){
            oneKeySDK = null;
        }
        if(null != loadingDialog){
            loadingDialog = null;
        }
    }

    public void logOut(){
        // Logout is a sticky LoginEvent with false and no user data.
        LoginEvent loginEvent = new LoginEvent(false, null);
        EventBus.getDefault().postSticky(loginEvent);
    }






}
