/*
 * Tests start-up through GuideActivity against the test server: a stored sign or a fresh login,
 * the terms dialog and its decline paths, the update dialog with its download and install
 * hand-off, and the notice popup on the main screen. splash() writes the preferences of a
 * returning user, calls newProcess and builds the splash; toMain() waits for the splash to start
 * MainActivity and builds it from that intent. Tests change the server's version, update mode,
 * buildID and notice config, then put the values back in finally because the server is shared. The
 * update service is built by hand, bound by registering its binder, and its onStartCommand is run
 * on the captured start intent.
 */
package com.calvevia.play.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.EventBean;
import com.calvevia.play.config.Constants;
import com.calvevia.play.network.UpdateAppVersionService;
import com.calvevia.play.ui.activity.GuideActivity;
import com.calvevia.play.ui.activity.WebViewActivity;
import com.calvevia.play.ui.dialog.AgreementDialog;
import com.calvevia.play.ui.dialog.PromptDialog;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.utils.PreferenceUtils;

import androidx.core.content.FileProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;

/** Start-up: its branches, the terms, the update dialog and the notice popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobsTest extends AppTestBase {

    /** A returning user (terms agreed before) with the given stored sign. */
    private static GuideActivity splash(String sign) {
        // The preferences are written before newProcess() and the build, so the new splash reads
        // them at start-up.
        PreferenceUtils.setPrefBoolean(app(), Constants.FIRST, false);
        PreferenceUtils.setPrefString(app(), Constants.SIGIN, sign);
        newProcess();
        return Robolectric.buildActivity(GuideActivity.class).setup().get();
    }

    /**
     * The stored sign, or an empty string when none is stored.
     */
    private static String sign() {
        return PreferenceUtils.getPrefString(app(), Constants.SIGIN, "");
    }

    /**
     * Waits until the splash has started MainActivity, then builds main from that same intent,
     * which takes it off the queue.
     */
    private static MainActivity toMain() {
        waitFor(() -> started(MainActivity.class));
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
    }

    /**
     * Moves the main looper's clock forward by the given seconds so that delayed posts, such as
     * the notice popup, run.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The update dialog is told apart from other dialogs by its desTxt view; waiting covers the
     * config request that decides whether it shows.
     */
    private static Dialog updateDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.desTxt) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void storedSignFetchesUserInfoAndARefusedSignLogsInAgain() throws Exception {
        // A login with an empty sign gets a new sign, and its sn is read from the server to
        // compare with what the splash loads.
        String known = api("/api/user/login", "").getJSONObject("data").getString("sign");
        String sn = api("/api/user/info", known).getJSONObject("data").getString("sn");
        splash(known);
        toMain();
        assertEquals(known, sign());
        assertEquals(sn, AppModel.getInstance().getUserInfoData().getSn());

        // The server does not accept this sign, so start-up must log in again and store a sign
        // that /api/user/info answers with 200.
        splash("no-such-sign");
        toMain();
        assertNotEquals("no-such-sign", sign());
        assertEquals(200, api("/api/user/info", sign()).getIntValue("code"));
    }

    @Test
    public void leavingTheSplashBeforeLoginOpensNothing() {
        GuideActivity guide = splash("");
        // Back is pressed before login ends; after the login completes and three more seconds
        // pass, main must still not have been started.
        guide.onBackPressed();
        waitFor(() -> AppModel.getInstance().getLogin());
        idle(3);
        assertFalse(started(MainActivity.class));
    }

    @Test
    public void termsLinksOpenTheirPagesAndDecliningTwiceExits() throws Exception {
        // Mode 1 is the mode in which declining the terms shows a second prompt.
        AppModel.getInstance().setOperationMode(1);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // A fresh start with no preferences written shows the terms dialog first.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof AgreementDialog);
        terms.findViewById(R.id.yonghuText).performClick();
        assertTrue(loadedPage().endsWith("/mobile/#/protocol?id=2"));
        terms.findViewById(R.id.yinsiText).performClick();
        assertTrue(loadedPage().endsWith("/mobile/#/protocol?id=1"));

        terms.findViewById(R.id.cancelBtn).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PromptDialog && prompt.isShowing());
        // System.exit would end the test JVM, so a temporary SecurityManager allows every
        // permission but turns exit into a SecurityException carrying the status; the old manager
        // is put back in finally.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            prompt.findViewById(R.id.cancelBtn).performClick();
            fail("declining twice must exit");
        } catch (SecurityException e) {
            // Declining a second time must exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // The process is also killed (ShadowProcess records it) and the splash finishes, while
        // FIRST stays true so the terms come back on the next start.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()) && guide.isFinishing());
        assertTrue(PreferenceUtils.getPrefBoolean(app(), Constants.FIRST, true));

        // Declining once, then agreeing on the second prompt, goes on to the main screen.
        newProcess();
        // FIRST is still true after the exit above, so the terms dialog shows again.
        Robolectric.buildActivity(GuideActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();
        // The second click hits the prompt that the first decline opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.agreBtn).performClick();
        assertNotNull(toMain());
        assertFalse(PreferenceUtils.getPrefBoolean(app(), Constants.FIRST, true));

        // In other modes declining goes on at once.
        PreferenceUtils.setPrefBoolean(app(), Constants.FIRST, true);
        // In mode 2 declining must open no prompt, so the latest dialog stays the terms dialog,
        // and FIRST turns false as it does after agreeing.
        AppModel.getInstance().setOperationMode(2);
        Robolectric.buildActivity(GuideActivity.class).setup();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.cancelBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == second);
        assertFalse(PreferenceUtils.getPrefBoolean(app(), Constants.FIRST, true));
    }

    /**
     * Asserts the next start is WebViewActivity, builds it and returns the URL its web view last
     * loaded.
     */
    private static String loadedPage() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The download done, the service hands the package installer that file. */
    private static void assertInstallerGets(File apk) {
        // The install intent is started only after the download ends, so the test waits for an
        // ACTION_VIEW start before taking it.
        waitFor(() -> nextStarted() != null && Intent.ACTION_VIEW.equals(nextStarted().getAction()));
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data must be the FileProvider URI of the downloaded file under the app's
        // fileprovider authority.
        assertEquals(FileProvider.getUriForFile(app(), "com.calvevia.play.fileprovider", apk), install.getData());
    }

    @Test
    public void newerVersionDownloadsTheServersApkWithProgress() throws Exception {
        // A server version of 1.1.7 makes the splash offer the update; finally puts back 1.1.6 and
        // the earlier notes.
        server.putConfig("app.value.version", "1.1.7");
        server.putConfig("app.content", "修复播放卡顿");
        try {
            GuideActivity guide = splash("");
            Dialog dialog = updateDialog();
            assertEquals("修复播放卡顿", ((TextView) dialog.findViewById(R.id.desTxt)).getText().toString());
            // The update type is left at 0 here, so the update is not forced and cancel stays
            // visible.
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancelBtn).getVisibility());

            UpdateAppVersionService service = Robolectric.buildService(UpdateAppVersionService.class).create().get();
            // Registering the built service's binder makes the app's bindService connect to this
            // instance, so its progress reaches the dialog.
            shadowOf(app()).setComponentNameAndServiceForBindService(
                    new ComponentName(app(), UpdateAppVersionService.class), service.onBind(null));
            dialog.findViewById(R.id.agreBtn).performClick();
            // Agreeing first asks for the storage permissions, and no service starts until they
            // are granted.
            assertArrayEquals(Constants.writeAndReadParams, shadowOf(guide).getLastRequestedPermission().requestedPermissions);
            assertNull(shadowOf(app()).peekNextStartedService());

            shadowOf(app()).grantPermissions(Constants.writeAndReadParams);
            // The result comes back with request code 22222 and both results 0, which is
            // PERMISSION_GRANTED; only then is the download service started.
            guide.onRequestPermissionsResult(22222, Constants.writeAndReadParams, new int[]{0, 0});
            Intent start = shadowOf(app()).getNextStartedService();
            String url = start.getStringExtra("url");
            // The download URL names the server's version, here calvevia-1.1.7.apk.
            assertEquals(server.baseUrl() + "/download/calvevia-1.1.7.apk", url);
            // Robolectric only records started services, so the captured start intent is run
            // through onStartCommand by hand.
            service.onStartCommand(start, 0, 1);

            ProgressBar bar = dialog.findViewById(R.id.progressBar);
            // At 100 the text reads 100% and the agree button is hidden, so it cannot be pressed
            // again.
            waitFor(() -> bar.getProgress() == 100);
            assertEquals("100%", ((TextView) dialog.findViewById(R.id.progressText)).getText().toString());
            assertEquals(View.GONE, dialog.findViewById(R.id.agreBtn).getVisibility());
            byte[] served;
            // The bytes served at the URL are fetched again to compare with update.apk in the
            // external downloads folder.
            try (InputStream in = new URL(url).openStream()) {
                served = in.readAllBytes();
            }
            File apk = new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
            assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
            assertInstallerGets(apk);
        } finally {
            server.putConfig("app.value.version", "1.1.6");
            server.putConfig("app.content", "1.修复已知问题\n2.提升播放体验");
        }
    }

    @Test
    public void updateOtherModesOpenTheStoreCancelGoesOnAndForcedHidesCancel() throws Exception {
        server.putConfig("app.value.version", "1.2.0");
        // With update_mode 2, agreeing opens the store page instead of downloading.
        server.putConfig("app.value.update_mode", 2);
        try {
            splash("");
            Dialog dialog = updateDialog();
            dialog.findViewById(R.id.agreBtn).performClick();
            assertEquals("market://details?id=com.calvevia.play", nextStarted().getDataString());
            // The store intent is taken off the queue so the check after cancel sees the start of
            // main.
            shadowOf(app()).getNextStartedActivity();
            dialog.findViewById(R.id.cancelBtn).performClick();
            assertTrue(started(MainActivity.class));
            assertFalse(dialog.isShowing());

            // A forced update (type 1) has no cancel; refusing storage in mode 1 only warns.
            server.putConfig("app.value.type", 1);
            server.putConfig("app.value.update_mode", 1);
            GuideActivity guide = splash("");
            Dialog forced = updateDialog();
            assertEquals(View.GONE, forced.findViewById(R.id.cancelBtn).getVisibility());
            assertEquals(View.GONE, forced.findViewById(R.id.view).getVisibility());
            forced.findViewById(R.id.agreBtn).performClick();
            // Results of -1 are PERMISSION_DENIED; in mode 1 a forced update then only toasts,
            // starts no service and keeps the dialog open.
            guide.onRequestPermissionsResult(22222, Constants.writeAndReadParams, new int[]{-1, -1});
            assertEquals("当前版本改动较大！ 为保障您使用效果！请同意并更新！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app()).peekNextStartedService());
            assertTrue(forced.isShowing());
        } finally {
            server.putConfig("app.value.version", "1.1.6");
            server.putConfig("app.value.update_mode", 1);
            server.putConfig("app.value.type", 0);
        }
    }

    @Test
    public void mainScreenConfigEventOffersTheUpdateWithProgress() throws Exception {
        splash("");
        toMain();
        EventBean event = new EventBean();
        event.setType(MainActivity.EVENT_UPDATE_CONFIG);
        EventBus.getDefault().post(event);
        idle(2);
        // buildID 16 is the installed one: nothing to offer.
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.desTxt) == null);

        // The main screen's config event compares buildID with 16; 17 makes it offer the update.
        server.putConfig("buildID", 17);
        try {
            EventBus.getDefault().post(event);
            Dialog dialog = updateDialog();
            UpdateAppVersionService service = Robolectric.buildService(UpdateAppVersionService.class).create().get();
            shadowOf(app()).setComponentNameAndServiceForBindService(
                    new ComponentName(app(), UpdateAppVersionService.class), service.onBind(null));
            // Permissions are granted before agreeing, so the click starts the service directly,
            // with no permission result to deliver.
            shadowOf(app()).grantPermissions(Constants.writeAndReadParams);
            dialog.findViewById(R.id.agreBtn).performClick();
            service.onStartCommand(shadowOf(app()).getNextStartedService(), 0, 1);
            ProgressBar bar = dialog.findViewById(R.id.progressBar);
            waitFor(() -> bar.getProgress() == 100);
            assertInstallerGets(new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk"));
        } finally {
            server.putConfig("buildID", 16);
        }
    }

    @Test
    public void configWithoutVersionDataOffersNoUpdate() throws Exception {
        splash("");
        toMain();
        // The current app.value is saved so finally can restore it after it is set to null.
        Object value = api("/api/config/app", "").getJSONObject("data").getJSONObject("app").get("value");
        // With no version data, even a higher buildID must not make the main screen show the
        // update dialog.
        server.putConfig("app.value", null);
        server.putConfig("buildID", 17);
        try {
            EventBean event = new EventBean();
            event.setType(MainActivity.EVENT_UPDATE_CONFIG);
            EventBus.getDefault().post(event);
            // Outstanding requests are finished and the looper run before checking that no update
            // dialog appeared.
            finishRequests();
            idle(1);
            assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.desTxt) == null);
            // The splash has no version to compare and says so.
            splash("");
            // Instead of going on to main, the splash toasts when the config has no version to
            // compare.
            waitFor(() -> "服务器开小差了！ 请稍后再试！！".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(started(MainActivity.class));
        } finally {
            server.putConfig("app.value", value);
            server.putConfig("buildID", 16);
        }
    }

    @Test
    public void noticePopupOpensItsPageOnlyWhenShownWithAUrl() throws Exception {
        splash("");
        toMain();
        // No popup exists right after main is built; it only shows after one second of looper
        // time.
        assertNull(shadowOf(app()).getLatestPopupWindow());
        idle(1);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView web = popup.getContentView().findViewById(R.id.webView);
        // The popup loads the URL given by notice_pop.h5_url.
        assertEquals(server.baseUrl() + "/mobile/#/notice", shadowOf(web).getLastLoadedUrl());
        popup.getContentView().findViewById(R.id.closeBtn).performClick();
        assertFalse(popup.isShowing());

        // Switched off, or switched on with an empty URL: no popup.
        try {
            // Both cases run before one check: if neither start shows a new popup, the latest
            // popup is still the one closed above.
            server.putConfig("notice_pop.is_show", 0);
            splash("");
            toMain();
            idle(2);
            server.putConfig("notice_pop.is_show", 1);
            server.putConfig("notice_pop.h5_url", "");
            splash("");
            toMain();
            idle(2);
            assertTrue(shadowOf(app()).getLatestPopupWindow() == popup);
        } finally {
            server.putConfig("notice_pop.is_show", 1);
            // Restores the popup switch and URL so later tests see the popup again.
            server.putConfig("notice_pop.h5_url", server.baseUrl() + "/mobile/#/notice");
        }
    }
}
