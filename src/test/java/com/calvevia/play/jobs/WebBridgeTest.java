/*
 * Exercises the web page's JS bridge the way a page script does: it finds the "_dsbridge" object
 * that the WebView shadow holds and invokes its call(method, json) method by reflection. The open
 * helper builds the page from an intent, and the call helper runs a single bridge call on its own
 * looper thread while it pumps the main looper, then parses the JSON reply. The tests cover
 * handing out the sign by host, clipboard, dialer, image saving with and without the storage
 * permission, the nav bar and back key, the gallery-crop-upload chain, and closing the page.
 */
package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.config.Constants;
import com.calvevia.play.ui.activity.WebViewJSActivity;
import com.calvevia.play.utils.PreferenceUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** H5 pages with the JS bridge, called the way a page calls it (_dsbridge.call). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebBridgeTest extends AppTestBase {

    /** The page opened as Mine's custom buttons open it. */
    private static WebViewJSActivity open(String url) {
        // The titleStr extra is the text the page shows in its top bar, which the first test
        // asserts.
        Intent intent = new Intent(app(), WebViewJSActivity.class)
                .putExtra("type", 0).putExtra("titleStr", "邀请好友").putExtra("url", url);
        return Robolectric.buildActivity(WebViewJSActivity.class, intent).setup().get();
    }

    /**
     * What the page's script gets back from window._dsbridge.call(method, {"data": arg}); the WebView
     * runs such calls on its own looper thread, "JavaBridge", not on the main thread, which runs on meanwhile.
     */
    private static JSONObject call(WebViewJSActivity page, String method, Object arg) throws Exception {
        WebView web = page.findViewById(R.id.webView);
        // The shadow returns the object registered under that name. It is reached by reflection,
        // by looking up call(String, String) on its runtime class.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        // The argument is wrapped as {"data": arg}, the shape a page script sends, and arg can be
        // a string or a number (showNavBar passes 1).
        String args = new org.json.JSONObject().put("data", arg).toString();
        java.lang.reflect.Method js = bridge.getClass().getMethod("call", String.class, String.class);
        js.setAccessible(true); // the WebView reaches it from native code
        // A fresh thread is started for each call and quit afterwards, so the bridge method runs
        // off the main thread, as it would inside a WebView.
        HandlerThread thread = new HandlerThread("JavaBridge");
        thread.start();
        FutureTask<Object> task = new FutureTask<>(() -> js.invoke(bridge, method, args));
        new Handler(thread.getLooper()).post(task);
        long end = System.currentTimeMillis() + 10000;
        // The main looper is idled in a loop while the task is pending, so any work the bridge
        // method posts to the main thread and then waits on can still run.
        while (!task.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Together with the loop this allows about ten seconds. get throws TimeoutException if the
        // call is still running, or ExecutionException wrapping whatever invoke threw.
        String result = (String) task.get(10, TimeUnit.SECONDS);
        thread.quitSafely();
        // A last idle runs main-thread work the bridge posted as it returned, such as toasts or
        // visibility changes, before the caller asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
        return JSONObject.parseObject(result);
    }

    @Test
    public void invitePageUsesTheBridge() throws Exception {
        String sign = MineTest.login("13400005555");
        // The sign is stored before the page opens, and getSignEvent is expected to return exactly
        // this value for the app's own host.
        PreferenceUtils.setPrefString(app(), Constants.SIGIN, sign);
        // Granting storage up front lets saveImg save directly, while the second test goes through
        // the consent dialog.
        shadowOf(app()).grantPermissions(Constants.writeAndReadParams);
        String url = server.baseUrl() + "/mobile/#/invite";
        WebViewJSActivity page = open(url);
        WebView web = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("邀请好友", MineTest.text(page.getWindow().getDecorView(), R.id.title));

        assertEquals(sign, call(page, "getSignEvent", "").getString("data"));
        assertEquals("0", call(page, "getGoodsIdEvent", "").getString("data"));
        // An unknown method name still gets a reply, with code -1.
        assertEquals(-1, call(page, "noSuchMethod", "").getIntValue("code"));

        call(page, "copyInvitationNum", "INV8888");
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INV8888", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        call(page, "callNum", "10086");
        // callNum starts an ACTION_DIAL intent with a tel: URI, which is read from the
        // application's record of started activities.
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());

        // saveImg loads the image and hands it to the gallery (MediaStore).
        call(page, "saveImg", server.baseUrl() + "/img/poster.png");
        waitFor(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first insert recorded by the shadow content resolver goes to the external images
        // table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app().getContentResolver()).getInsertStatements().get(0).getUri());

        call(page, "shareWechat", server.baseUrl() + "/img/poster.png");
        // Sharing stops with a toast asking the user to install the required app first.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // Without the top bar, back does not leave the page.
        call(page, "showNavBar", 1);
        assertEquals(View.GONE, page.findViewById(R.id.topLayout).getVisibility());
        // With the top bar hidden, the back key is consumed and the activity is not finishing.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        call(page, "showNavBar", 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.topLayout).getVisibility());

        // mediaChooser: gallery, crop, upload, then the page's mediaChooserCallback gets the URL.
        call(page, "mediaChooser", "");
        // mediaChooser first starts an ACTION_PICK. The test writes a small file into the cache
        // and returns its file URI as the chosen image.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(page.getCacheDir(), "gallery.png");
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The chosen image goes on to the uCrop screen. The test writes the cropped bytes to the
        // output URI that the crop intent names, then returns that URI.
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.write(new File(output.getPath()).toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 9, 9});
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // The upload's result reaches the page through evaluated JavaScript that calls
        // mediaChooserCallback(...).
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("mediaChooserCallback"));
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // The text between the first '(' and the last ')' is a JSON object whose data field is
        // itself a JSON array string, and element 0 of that array is the uploaded URL.
        JSONObject message = JSONObject.parseObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        String uploaded = JSON.parseArray(message.getString("data")).getString(0);
        assertTrue(uploaded, uploaded.startsWith(server.baseUrl() + "/upload/head_"));
        // Reading 0xff back from the uploaded URL shows the server stored the cropped bytes (first
        // byte 0xff), not the picked ones (first byte 0x89).
        try (java.io.InputStream in = new java.net.URL(uploaded).openStream()) {
            assertEquals(0xff, in.read());
        }

        call(page, "returnApp", "");
        // returnApp finishes the activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void otherHostsGetNoSignAndStorageNeedsConsent() throws Exception {
        // Unlike the first test, no storage permission is granted here, so saving has to ask for
        // consent.
        PreferenceUtils.setPrefString(app(), Constants.SIGIN, MineTest.login("13400006666"));
        WebViewJSActivity page = open("https://example.com/mobile/#/invite");
        // A foreign host still gets a successful reply (code 0), but its data is empty.
        assertEquals(0, call(page, "getSignEvent", "").getIntValue("code"));
        assertEquals("", call(page, "getSignEvent", "").getString("data"));
        // Nor does another site that a page of the app's own site leads to.
        WebViewJSActivity own = open(server.baseUrl() + "/mobile/#/invite");
        ((WebView) own.findViewById(R.id.webView)).loadUrl("https://example.com/mobile/#/invite");
        // The page opened on the app's own site then navigated away, and the empty reply shows the
        // check uses the page's current URL, not the URL it was opened with.
        assertEquals("", call(own, "getSignEvent", "").getString("data"));

        // Without the storage permission, saving asks first and the consent requests it.
        call(page, "saveImg", server.baseUrl() + "/img/poster.png");
        // Tapping agree in the consent dialog leads to a permission request with request code
        // 22222.
        ShadowDialog.getLatestDialog().findViewById(R.id.agreBtn).performClick();
        assertEquals(22222, shadowOf(page).getLastRequestedPermission().requestCode);
        // Once granted, the save carries on without another tap.
        shadowOf(app()).grantPermissions(Constants.writeAndReadParams);
        // new int[n] is filled with zeros, and PERMISSION_GRANTED is 0, so this reports every
        // permission as granted and the pending save goes on.
        page.onRequestPermissionsResult(22222, Constants.writeAndReadParams, new int[Constants.writeAndReadParams.length]);
        waitFor(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
