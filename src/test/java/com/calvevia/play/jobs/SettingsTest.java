/*
 * Drives the settings and About screens under Robolectric against the test server. The tests log a
 * phone in through the MineTest helpers, or start from a guest prepared by BingeTest.guest(), then
 * build MineSetSystemActivity and click its rows. They check toasts, activity results, the intents
 * started, and what /api/user/info returns for the sign stored in preferences. The tests share
 * preferences, the AppModel singleton and the server config, so the test that changes server
 * config puts the values back in finally.
 */
package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.djx.DJXUpdate;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.ad.AdSDK;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.config.Constants;
import com.calvevia.play.config.FileConfig;
import com.calvevia.play.model.UserInfoData;
import com.calvevia.play.ui.activity.MineAboutActivity;
import com.calvevia.play.ui.activity.MineSetSystemActivity;
import com.calvevia.play.ui.activity.WebViewActivity;
import com.calvevia.play.ui.activity.WebViewJSActivity;
import com.calvevia.play.ui.login.LogoutActivity;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.utils.PreferenceUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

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
import java.io.FileOutputStream;
import java.lang.reflect.Method;

/** Log out, cancelling the account, the ad/content switches, clearing the cache and the about pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest extends AppTestBase {

    /**
     * Reads the stored sign from preferences, or an empty string when none is stored; tests
     * compare it before and after an action to see whether the app replaced it.
     */
    private static String sign() {
        return PreferenceUtils.getPrefString(app(), Constants.SIGIN, "");
    }

    /**
     * Takes the next started-activity intent off the application shadow and returns its class
     * name, or null when nothing was started; since it consumes the intent, callers clear the
     * queue first so an older start is not mistaken for a new one.
     */
    private static String started() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void logOutFromSettingsLeavesAGuestOnMine() throws Exception {
        // The name awaited below comes from the last four digits of this number, so 13600001111
        // shows as 用户1111 once the Mine header has loaded the user.
        String sign = MineTest.login("13600001111");
        MainActivity main = MineTest.openMine(sign);
        View root = main.getWindow().getDecorView();
        waitFor(() -> MineTest.text(root, R.id.mineTvLoginname).equals("用户1111"));
        // Clears queued starts so the request read below is the one made by the settings icon.
        shadowOf(app()).clearNextStartedActivities();
        root.findViewById(R.id.mineImgSet).performClick();
        // Settings is started for a result, so the test builds it from that same intent and later
        // hands RESULT_OK back to main with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        MineSetSystemActivity settings = Robolectric.buildActivity(MineSetSystemActivity.class, request.intent).setup().get();

        settings.findViewById(R.id.layoutLogout).performClick();
        // The agree button of the confirm dialog performs the logout; waiting on isFinishing
        // covers the request's round trip before the toast and result are checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.agreBtn).performClick();
        waitFor(settings::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // A logout must replace the sign, and the new sign must belong to a guest both on the
        // server and in the cached AppModel user.
        assertNotEquals(sign, sign());
        JSONObject user = api("/api/user/info", sign()).getJSONObject("data");
        assertEquals("1", user.getString("is_guest"));
        assertEquals("1", AppModel.getInstance().getUserInfoData().getIs_guest());

        // Back on Mine, the header shows the guest and the main screen goes to its first tab.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        // Only the delivered result makes Mine refresh, so the header changes to the login prompt
        // and the guest's sn after receiveResult.
        waitFor(() -> MineTest.text(root, R.id.mineTvLoginname).equals("立即登录"));
        assertEquals("ID:" + user.getString("sn"), MineTest.text(root, R.id.mineTvLoginid));
        assertEquals(1000, ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).getSelectedItemId());

        // A guest has nothing to log out of or cancel.
        shadowOf(app()).clearNextStartedActivities();
        // Built with no intent, this screen runs as the guest left by the logout above, so both
        // rows may only toast.
        MineSetSystemActivity again = Robolectric.buildActivity(MineSetSystemActivity.class).setup().get();
        again.findViewById(R.id.layoutLogout).performClick();
        assertEquals("游客账号无需退出", ShadowToast.getTextOfLatestToast());
        again.findViewById(R.id.logoutLayout).performClick();
        assertEquals("游客账号无需注销，若想注销账号，请登录正式账号在注销", ShadowToast.getTextOfLatestToast());
        // For a guest neither row may start an activity or close the screen.
        assertNull(started());
        assertFalse(again.isFinishing());
    }

    @Test
    public void cancellingTheAccountDeletesItAndFallsBackToAGuest() throws Exception {
        String sign = MineTest.login("13600002222");
        // The sign and user info are put straight into preferences and AppModel here, instead of
        // going through the Mine screen as the first test does.
        PreferenceUtils.setPrefString(app(), Constants.SIGIN, sign);
        AppModel.getInstance().setUserInfoData(JSON.parseObject(
                api("/api/user/info", sign).getString("data"), UserInfoData.class));
        MineSetSystemActivity settings = Robolectric.buildActivity(MineSetSystemActivity.class).setup().get();
        // For a logged-in user the cancel row starts LogoutActivity directly, with no dialog in
        // between.
        settings.findViewById(R.id.logoutLayout).performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), intent.getComponent().getClassName());
        LogoutActivity cancel = Robolectric.buildActivity(LogoutActivity.class, intent).setup().get();

        // Without the notice agreed the button does nothing.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The dialog count taken just before is compared afterwards, so a click with the notice
        // box unticked must show no new dialog.
        cancel.findViewById(R.id.logoutBtn).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        cancel.findViewById(R.id.xieyiText).performClick();
        Intent notice = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), notice.getComponent().getClassName());
        // The notice link opens WebViewActivity with the type extra 15; the default 0 passed to
        // getIntExtra would show if the extra were missing.
        assertEquals(15, notice.getIntExtra("type", 0));

        // Ticking checkImage is what lets the button open the confirm dialog.
        cancel.findViewById(R.id.checkImage).performClick();
        cancel.findViewById(R.id.logoutBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreBtn).performClick();
        waitFor(cancel::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // The old sign must stop getting code 200 from the server once the account is deleted.
        assertNotEquals(200, api("/api/user/info", sign).getIntValue("code"));
        assertNotEquals(sign, sign());
        assertEquals("1", api("/api/user/info", sign()).getJSONObject("data").getString("is_guest"));
        assertEquals("1", AppModel.getInstance().getUserInfoData().getIs_guest());
        // The phone signs up afresh: a new account, not the deleted one.
        String again = MineTest.login("13600002222");
        // Logging the same phone in again must give an sn that differs from the guest sn still
        // held in AppModel.
        assertNotEquals(api("/api/user/info", again).getJSONObject("data").getString("sn"),
                AppModel.getInstance().getUserInfoData().getSn());
    }

    @Test
    public void switchesCacheAndAboutPages() throws Exception {
        // Starts as a guest; both personalisation switches begin switched on.
        BingeTest.guest();
        MineSetSystemActivity settings = Robolectric.buildActivity(MineSetSystemActivity.class).setup().get();
        CompoundButton ads = settings.findViewById(R.id.switchGg);
        CompoundButton content = settings.findViewById(R.id.switchNr);
        assertTrue(ads.isChecked());
        assertTrue(content.isChecked());
        // isPersonalAd is read by reflection with setAccessible, and invoke(null) calls it as a
        // static method.
        Method personalAd = TTAdSdk.class.getDeclaredMethod("isPersonalAd");
        personalAd.setAccessible(true);
        ads.performClick();
        content.performClick();
        // Only the content flag is awaited; the ad flag, the ad SDK's own flag and DJXUpdate's
        // flag are checked straight after, so they must already have changed by then.
        waitFor(() -> !AdSDK.getInstance().isPersonalizedAdNR());
        assertFalse(AdSDK.getInstance().isPersonalizedAdGG());
        assertFalse((Boolean) personalAd.invoke(null));
        assertFalse(DJXUpdate.getPersonRec());
        // Opened again, the switches show what was stored.
        MineSetSystemActivity again = Robolectric.buildActivity(MineSetSystemActivity.class).setup().get();
        // A freshly built screen reads the switch states back from storage, not from the earlier
        // activity.
        assertFalse(((CompoundButton) again.findViewById(R.id.switchGg)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switchNr)).isChecked());
        ((CompoundButton) again.findViewById(R.id.switchGg)).performClick();
        ((CompoundButton) again.findViewById(R.id.switchNr)).performClick();
        // Switching both back on must also reach the ad SDK's flag.
        waitFor(() -> AdSDK.getInstance().isPersonalizedAdNR());
        assertTrue((Boolean) personalAd.invoke(null));

        // The cache size shown includes the cache files and drops to nothing after clearing.
        try (FileOutputStream out = new FileOutputStream(new File(app().getCacheDir(), "junk.bin"))) {
            // 3 * 1024 = 3072 bytes, enough to make the shown size differ from 0B.
            out.write(new byte[3 * 1024]);
        }
        // A new screen is built so the size is measured after the file exists; the screens above
        // measured before it was written.
        settings = Robolectric.buildActivity(MineSetSystemActivity.class).setup().get();
        String before = MineTest.text(settings.getWindow().getDecorView(), R.id.cacheSizeText);
        assertNotEquals("0B", before);
        settings.findViewById(R.id.layoutCache).performClick();
        // Clearing updates the label in place on the same activity and toasts.
        assertEquals("0B", MineTest.text(settings.getWindow().getDecorView(), R.id.cacheSizeText));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        // The video cache lies inside the cache folder and counts once.
        File videos = new File(FileConfig.getTxCache(app()));
        videos.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(videos, "video.bin"))) {
            out.write(new byte[3 * 1024]);
        }
        MineSetSystemActivity counted = Robolectric.buildActivity(MineSetSystemActivity.class).setup().get();
        // After the clear only the 3072-byte video file is left, so the label shows 3072 / 1024 =
        // 3.00KB; counting the nested folder a second time would give 6.00KB.
        assertEquals("3.00KB", MineTest.text(counted.getWindow().getDecorView(), R.id.cacheSizeText));

        // Each row of About opens its page of the web base URL; 举报 opens the JS page.
        shadowOf(app()).clearNextStartedActivities();
        // Uses the earlier settings screen, which is still usable after its cache was cleared.
        settings.findViewById(R.id.layoutAbout).performClick();
        MineAboutActivity about = Robolectric.buildActivity(MineAboutActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        // rows and pages are parallel arrays: rows[i] must load server.baseUrl() + "/mobile/#/" +
        // pages[i], so both must keep the same order and length.
        int[] rows = {R.id.yonghuLayout, R.id.yinsiLayout, R.id.gerenLayout, R.id.sanfangLayout, R.id.ertongLayout,
                R.id.shaonianLayout, R.id.appLayout};
        String[] pages = {"protocol?id=2", "protocol?id=1", "protocol?id=3", "protocol?id=4", "protocol?id=5",
                "protocol?id=6", "app"};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            // Each row's intent is consumed here, so the queue holds only the next row's start.
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
            WebView view = web.findViewById(R.id.webView);
            assertEquals(server.baseUrl() + "/mobile/#/" + pages[i], shadowOf(view).getLastLoadedUrl());
        }
        about.findViewById(R.id.yonghuLayout).performClick();
        // Clicking the user agreement row again checks the title extra it passes.
        assertEquals("用户协议", shadowOf(app()).getNextStartedActivity().getStringExtra("titleStr"));
        settings.findViewById(R.id.accusLayout).performClick();
        Intent report = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewJSActivity.class.getName(), report.getComponent().getClassName());
        // The report row on the settings screen opens WebViewJSActivity rather than
        // WebViewActivity, with the type extra 5.
        assertEquals(5, report.getIntExtra("type", 0));
    }

    @Test
    public void sectionsHiddenByTheUserConfig() {
        // Setting bottom.user.config.<key> to 2 for each key must hide the matching sections; the
        // finally block sets them back to 1 so later tests see the sections again.
        String[] keys = {"ad_recommend_show", "content_show", "teen_show"};
        for (String key : keys) server.putConfig("bottom.user.config." + key, 2);
        try {
            BingeTest.guest();
            MineSetSystemActivity settings = Robolectric.buildActivity(MineSetSystemActivity.class).setup().get();
            int[] ids = {R.id.adLayout, R.id.adview, R.id.contLayout, R.id.contview, R.id.teenlayout, R.id.teenview};
            // Each section has a layout and a paired view, and all six must be GONE, while the
            // cache row, which has no such key, stays visible.
            for (int id : ids) assertEquals(View.GONE, settings.findViewById(id).getVisibility());
            assertEquals(View.VISIBLE, settings.findViewById(R.id.layoutCache).getVisibility());
        } finally {
            for (String key : keys) server.putConfig("bottom.user.config." + key, 1);
        }
    }
}
