/*
 * Runs the launcher on a fresh install against the stub server and agrees to the terms dialog. It
 * waits until the main screen has been started, then builds that screen from the started intent.
 * It checks the saved sign, the server's answer for that sign, the tab count and that no library
 * version warning appeared. Screenshots are taken at the terms, splash and main steps.
 */
package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.config.Constants;
import com.calvevia.play.ui.activity.GuideActivity;
import com.calvevia.play.ui.dialog.AgreementDialog;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.utils.PreferenceUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The launcher on a fresh install, through the terms, into the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends AppTestBase {

    @Test
    public void freshInstallAgreesAndReachesTheMainScreen() throws Exception {
        // setup() drives the launcher through create, start and resume, so the terms dialog must
        // already be shown for the next assertion.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        screenshot(dialog.getWindow().getDecorView(), "01_terms");
        dialog.findViewById(R.id.agreBtn).performClick();

        waitFor(() -> started(MainActivity.class));
        screenshot(guide.getWindow().getDecorView(), "02_splash");
        // The empty default makes a missing sign fail the next assertion instead of throwing.
        String sign = PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), Constants.SIGIN, "");
        assertFalse(sign.isEmpty());
        // The server is called with the sign the app stored. A code of 200 shows the server
        // accepts that sign.
        assertEquals(200, api("/api/user/info", sign).getIntValue("code"));

        Intent intent = nextStarted();
        // started() only peeks at the intent, so it is still there to build MainActivity with
        // whatever extras the launcher set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        // The server's config shows all five tabs: home, theater, binge, welfare, mine.
        assertEquals(5, tabs.getMenu().size());
        screenshot(main.getWindow().getDecorView(), "03_main");
        // The served Umeng library takes the share SDK for a version it supports: no "too old" log or toast.
        String tooOld = "基础组件库9.3.x版本仅支持6.2.0及更高版本推送SDK、7.1.0及更高版本分享SDK。";
        assertFalse(ShadowToast.showedToast(tooOld));
        assertFalse(ShadowLog.getLogsForTag("UMLog").stream().anyMatch(log -> tooOld.equals(log.msg)));
    }
}
