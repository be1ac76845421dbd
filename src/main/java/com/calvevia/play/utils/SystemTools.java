/*
 * Static helpers shared across the app: opening the player, loading covers through BitmapCache and
 * Glide, reading and comparing app versions, market and share intents, WeChat image sharing,
 * saving to the gallery, and reading device identifiers. The only state they touch is the
 * BitmapCache singleton and the WeChat API held by BaseApplication. Helpers that start an activity
 * add FLAG_ACTIVITY_NEW_TASK at least when the Context is not an Activity, because Android
 * requires it in that case.
 */
package com.calvevia.play.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.pm.PackageInfoCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.config.Config;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.model.ShareData;
import com.calvevia.play.ui.playvideo.PlayActivity;
import com.example.api_common.mode.VideoConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.NetworkInterface;
import java.util.Collections;

import timber.log.Timber;

public class SystemTools {

    /**
     * Package name that isWeixinAvilible looks up to tell whether WeChat is installed.
     */
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    /**
     * 打开播放页，从服务器记录的观看进度继续。
     */
    public static void jumpPlayerVideo(Context context, PlayletModel model) {
        // Only id, title and cover are filled in; every other VideoConfig field keeps whatever the
        // no-argument constructor sets.
        VideoConfig videoConfig = new VideoConfig();
        videoConfig.setId(model.getId());
        videoConfig.setTitle(model.getTitle());
        videoConfig.setCoverUrl(model.getCover());
        jumpPlayerVideo(context, videoConfig);
    }

    /**
     * 与 PlayActivity.startPlayActivity 相同的参数：vid 与整份 VideoConfig，播放页按其中的集数与进度播放。
     */
    public static void jumpPlayerVideo(Context context, VideoConfig videoConfig) {
        Intent intent = new Intent(context, PlayActivity.class);
        Bundle extras = new Bundle();
        // The id is sent twice: as the long extra "vid" and inside the serialized config under
        // "data". These key names must match what the player screen reads.
        extras.putLong("vid", videoConfig.getId());
        extras.putSerializable("data", videoConfig);
        intent.putExtras(extras);
        // Starting an activity from a non-Activity Context, such as the application, throws unless
        // the intent asks for a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 封面加载：先查内存缓存（key 由调用方给出，如标题+id），未命中时用 Glide 加载并存一份副本。
     */
    public static void setBitmapToImg(Context context, String url, int placeholder, ImageView imageView, int radius, String key) {
        // A null key always misses, because BitmapCache.get returns null for it.
        Bitmap cached = BitmapCache.getInstance().get(key);
        // A recycled bitmap can no longer be drawn, so it counts as a miss and the image is loaded
        // again.
        if (cached != null && !cached.isRecycled()) {
            // Clearing any pending Glide request on this view first stops an older load from
            // finishing later and overwriting the cached image, which matters when list rows are
            // reused.
            Glide.with(context.getApplicationContext()).clear(imageView);
            imageView.setImageBitmap(cached);
            return;
        }
        // The placeholder doubles as the error image.
        RequestBuilder<Bitmap> request = Glide.with(context.getApplicationContext()).asBitmap().load(url)
                .placeholder(placeholder).error(placeholder);
        // With radius 0 or less, the image is loaded untransformed. Otherwise it is center-cropped
        // first and then rounded, so the corners fall on the cropped edges.
        if (radius > 0) {
            request = request.transform(new CenterCrop(), new RoundedCorners(radius));
        }
        // A view target binds the request to this ImageView, so a later load into the same view
        // replaces this one.
        request.into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                view.setImageDrawable(errorDrawable);
            }

            @Override
            protected void onResourceLoading(@Nullable Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Glide 会回收自己的位图，缓存里放副本
                Bitmap copy = resource.copy(resource.getConfig() != null ? resource.getConfig() : Bitmap.Config.ARGB_8888, false);
                // BitmapCache.put skips a null copy, so a failed copy is just not cached.
                BitmapCache.getInstance().put(key, copy);
                // The copy is shown so the view never holds the bitmap Glide may recycle; resource
                // is used only when copying failed.
                view.setImageBitmap(copy != null ? copy : resource);
            }
        });
    }

    /**
     * Display width in pixels as the Context's resources report it.
     */
    public static int getWeight(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isWeixinAvilible(Context context) {
        // A null Context falls back to the application Context.
        Context ctx = context != null ? context : BaseApplication.getContext();
        try {
            // Only whether the lookup throws matters; the returned info is discarded.
            ctx.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getAppVersion(Context context) {
        try {
            // Returns an empty string when the app's own package cannot be looked up.
            return packageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        return getAppVersion(context);
    }

    public static int getAppVersioCode(Context context) {
        try {
            // The 64-bit version code is narrowed to int, keeping only its low 32 bits. It returns
            // 0 when the lookup fails.
            return (int) PackageInfoCompat.getLongVersionCode(packageInfo(context));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 按点分段逐段比较数字，缺的段按 0：v1 旧于 v2 返回 -1，新于返回 1，相同返回 0。
     */
    public static int compareVersion(String version1, String version2) {
        // A null version has no segments, so it compares equal to "0" and to any version made only
        // of zeros.
        String[] v1 = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] v2 = version2 == null ? new String[0] : version2.trim().split("\\.");
        // Segments are compared as numbers, not text. "1.10" vs "1.9" compares 1 with 1, then 10
        // with 9, and returns 1. "2.0" vs "2" pads the missing segment with 0 and returns 0.
        for (int i = 0; i < Math.max(v1.length, v2.length); i++) {
            int a = i < v1.length ? parseVersionPart(v1[i]) : 0;
            int b = i < v2.length ? parseVersionPart(v2[i]) : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseVersionPart(String part) {
        // Non-digits are dropped, so "3-beta" becomes 3 and "rc" becomes 0. A digit run too long
        // for int also gives 0 through the catch.
        String digits = part.replaceAll("[^0-9]", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 打开应用市场的详情页。
     */
    public static void shareAppShop(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK is added in every case here, so the store opens in its own task even when
        // called from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, "未找到应用市场，请手动更新");
        }
    }

    /**
     * 用系统分享面板分享短剧的 H5 页。
     */
    public static void videoShare(Context context, long id) {
        // Points at the H5 share page on the configured web host; for example, id 42 gives
        // <host>/mobile/#/share?id=42.
        String url = Config.getWebURl() + "/mobile/#/share?id=" + id;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "我正在追一部好看的短剧，快来一起看吧：" + url);
        // The chooser makes the system show the app picker each time instead of reusing a default
        // target.
        Intent chooser = Intent.createChooser(send, "分享到");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, "暂无可分享的应用");
        }
    }

    /**
     * 把图片分享到微信好友（WEIXIN）或朋友圈（WEIXIN_CIRCLE）。
     */
    public static void shareImage(Activity activity, SHARE_MEDIA platform, ShareData data) {
        // Checked first, so the cover is not loaded at all when WeChat is missing.
        if (!isWeixinAvilible(activity)) {
            ToastUtil.showToast(activity, "请先安装微信");
            return;
        }
        // Loaded at original size into a target bound to no view; the bitmap is used only inside
        // onResourceReady.
        Glide.with(activity.getApplicationContext()).asBitmap().load(data.getCover()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                WXMediaMessage msg = new WXMediaMessage(new WXImageObject(resource));
                // The thumbnail is 150 px wide, with its height scaled to keep the aspect ratio: a
                // 600x900 cover gives 150 * 900 / 600 = 225. The two Math.max calls stop a zero
                // width from dividing by zero and a zero height from giving a zero-height bitmap.
                int thumbHeight = Math.max(1, 150 * resource.getHeight() / Math.max(1, resource.getWidth()));
                msg.setThumbImage(Bitmap.createScaledBitmap(resource, 150, thumbHeight, true));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // A timestamp makes each transaction string distinct, so WeChat's reply can be
                // matched to this request.
                req.transaction = "img" + System.currentTimeMillis();
                req.message = msg;
                // Any platform other than WEIXIN_CIRCLE is sent to a chat session.
                req.scene = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                // Relies on BaseApplication having set up wxApi before this call.
                BaseApplication.getInstance().wxApi.sendReq(req);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                ToastUtil.showToast(activity, "图片加载失败");
            }

            // Nothing to release, because the bitmap is not kept after onResourceReady.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * 保存到系统相册，成功返回 true。
     */
    public static boolean saveBitmapToFile(Context context, Bitmap bitmap) {
        try {
            // insertImage returns the new item's URI as text, or null when the insert fails. Any
            // exception is logged and also reported as false.
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "IMG_" + System.currentTimeMillis(), null) != null;
        } catch (Exception e) {
            Timber.e(e, "保存图片失败");
            return false;
        }
    }

    public static void hideKeyBoard(View view) {
        // Hiding goes through the view's window token, so the view has to be attached to a window
        // for this to work.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getAndroidId(Context context) {
        // A null result is turned into an empty string, so callers never see null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 读 wlan0 的硬件地址；新系统对应用隐藏时返回空串。
     */
    public static String getMAcAddress(Context context) {
        try {
            // Only the interface named wlan0 counts, compared ignoring case. If there is none, the
            // loop ends and an empty string is returned.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // If wlan0 is present but has no readable hardware address, an empty string is
                // returned at once.
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two upper-case hex digits, with colons between bytes.
                    // Formatter treats a negative byte as unsigned, so -1 prints as FF.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // A failure, such as a SocketException while listing interfaces, is logged at debug
            // level and ends in an empty string.
            Timber.d(e, "获取MAC失败");
        }
        return "";
    }
}
