// Stand-in for the Umeng share / social login SDK (com.umeng.socialize): WeChat login. Without the
// WeChat app on the device the request fails; with it, the stand-in WeChat user approves at once and
// its profile comes back (on the main looper) as the map Umeng hands over: openid, unionid, name,
// gender, iconurl. It states itself share SDK 7.1.0 or later, which the served Umeng common library
// 9.8.9 asks for.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    // UMConfigure.init takes a share SDK that declares this field for 7.1.0 or later; without it, it
    // toasts that the base library supports only share SDK 7.1.0 and later.
    static final boolean isZyb = true;
    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (!installed(activity, WECHAT_PACKAGE)) {
            handler.post(() -> listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("没有安装微信客户端")));
            return;
        }
        listener.onStart(platform);
        handler.post(() -> {
            Map<String, String> data = new HashMap<>();
            data.put("openid", "wx-openid-standin");
            data.put("unionid", "wx-unionid-standin");
            data.put("name", "微信用户");
            data.put("gender", "男");
            data.put("iconurl", "");
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        });
    }

    public void release() {
    }

    private static boolean installed(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
