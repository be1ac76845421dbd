package com.calvevia.play;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXUpdate;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.calvevia.play.ad.AdSDK;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.config.Constants;
import com.calvevia.play.sdk.OneKeySDK;
import com.calvevia.play.ui.fragment.BingeFragment;
import com.calvevia.play.ui.login.LoginManager;
import com.calvevia.play.ui.playvideo.playview.PlayManager;
import com.calvevia.play.ui.vip.PaymentManager;
import com.calvevia.play.ui.young.TimeService;
import com.calvevia.play.weight.DialogUtils;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.tencent.rtmp.downloader.TXVodPreloadManager;
import com.umeng.socialize.UMShareAPI;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.ui.activity.GuideActivity;
import com.calvevia.play.ui.dialog.AgreementDialog;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.ui.playvideo.playview.TxVideoView;
import com.calvevia.play.ui.playvideo.playview.TxxPlayer;
import com.calvevia.stubserver.StubServer;
import com.tencent.rtmp.ITXVodPlayListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Tests on this base run the app's own screens against the replacement server, started once per JVM on a free
 * port of 127.0.0.1; the app is pointed at it by the calvevia.api / calvevia.web properties.
 */
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("calvevia.api", server.baseUrl());
        System.setProperty("calvevia.web", server.baseUrl());
    }

    /** What each launch of the app keeps in static fields: a fresh process starts without it. */
    private static final Class<?>[] STATIC_STATE = {AppModel.class, LoginManager.class, OneKeySDK.class,
            PlayManager.class, AdSDK.class, PaymentManager.class, DialogUtils.class, BingeFragment.class,
            TimeService.class, UMShareAPI.class, TXVodPreloadManager.class, PhoneNumberAuthHelper.class,
            TTAdSdk.class, DJXSdk.class};

    /** Every test starts from the state a fresh process has. */
    @Before
    public void freshProcess() {
        newProcess();
    }

    /** The app's static state as a new process has it: no singletons or subscribers, flags at their start values. */
    protected static void newProcess() {
        try {
            resetStatics();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void resetStatics() throws ReflectiveOperationException {
        for (Class<?> c : STATIC_STATE) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                int modifiers = f.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers)) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? false : f.getType().isPrimitive() ? 0 : null);
                }
            }
        }
        java.lang.reflect.Field personalRec = DJXUpdate.class.getDeclaredField("personalRec");
        personalRec.setAccessible(true);
        personalRec.set(null, true);
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Constants.Teenage = 1;
        // FileProvider's roots name the files dir of the test that first asked.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Lets this test's requests finish before the next test starts: their replies then land in this
     * test's main looper, which Robolectric clears, and not among the next test's screens.
     */
    @After
    public void finishRequests() throws Exception {
        awaitRequests();
    }

    private static void awaitRequests() throws Exception {
        java.lang.reflect.Field field = OkHttpManager.class.getDeclaredField("client");
        field.setAccessible(true);
        okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) field.get(OkHttpManager.getInstance())).dispatcher();
        long end = System.currentTimeMillis() + 5000;
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** Runs the main looper (its clock moving on) until the condition holds, for at most 20 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The app's own start: the launcher, the terms agreed on a first launch, until it starts the main screen. */
    protected static GuideActivity launch() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        if (terms instanceof AgreementDialog && terms.isShowing()) {
            terms.findViewById(R.id.agreBtn).performClick();
        }
        waitFor(() -> started(MainActivity.class));
        return guide;
    }

    /** The app's requests fail as with no network until online(): it is pointed at a closed port. */
    protected static void offline() {
        System.setProperty("calvevia.api", "http://127.0.0.1:9");
    }

    /** Lets the requests made offline fail and their replies land first, then points the app back at the server. */
    protected static void online() {
        try {
            awaitRequests();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.setProperty("calvevia.api", server.baseUrl());
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity the app started, without taking it off the list; null if none. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    protected static boolean started(Class<? extends Activity> cls) {
        Intent intent = nextStarted();
        return intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(cls.getName());
    }

    /**
     * The player plays nothing without a licence a licence server granted (none is here): sends the play
     * listener that the app's own TxVideoView set on its player the event that player would send, its
     * position first moved to the given second (progress) or left as it is (a negative second).
     */
    protected static void playEvent(TxVideoView view, int event, float second) throws Exception {
        java.lang.reflect.Field field = TxVideoView.class.getDeclaredField("vodPlayListener");
        field.setAccessible(true);
        TxxPlayer player = view.player();
        if (second >= 0) {
            player.seek(second);
        }
        ((ITXVodPlayListener) field.get(view)).onPlayEvent(player, event, new android.os.Bundle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the replacement server directly, as the app would, to see what it now holds. */
    protected static JSONObject api(String path, String sign) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("sign", sign);
        try (Scanner s = new Scanner(c.getInputStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return JSONObject.parseObject(s.hasNext() ? s.next() : "{}");
        }
    }

    /** Saves what a view shows under target/screenshots (seen with graphics mode NATIVE). */
    protected static void screenshot(View root, String name) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
