/*
 * Drives the main screen under Robolectric against the stub server. Each test stores the
 * first-launch flag and a sign in preferences, restarts through the splash, builds the
 * MainActivity the splash launched, and keeps its bottom navigation and pager in fields. Tabs are
 * pressed by menu item id 1000 plus position. The current page is found by the fragment tag "f"
 * plus the pager's current item. Tab icons load through Glide and are matched to the served PNGs
 * by their centre pixel, and main looper time is advanced with idle so posted work runs before
 * each assertion.
 */
package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.EventBean;
import com.calvevia.play.config.Constants;
import com.calvevia.play.ui.activity.GuideActivity;
import com.calvevia.play.ui.fragment.BenefitFragment;
import com.calvevia.play.ui.fragment.BingeFragment;
import com.calvevia.play.ui.fragment.FirstPageFagment;
import com.calvevia.play.ui.fragment.MineFragment;
import com.calvevia.play.ui.fragment.VideoFragment2;
import com.calvevia.play.ui.login.LoginMainActivity;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.stubserver.StubServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mobile.auth.gatewayauth.AuthPageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

/** The main screen's tabs, the login gate on Mine, the tab events and the double-back exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainTabsTest extends AppTestBase {
    /**
     * Expected fragment class for each pager position 0 to 4, indexed by the tapped tab's
     * position.
     */
    private static final Class<?>[] PAGES = {FirstPageFagment.class, VideoFragment2.class, BingeFragment.class,
            BenefitFragment.class, MineFragment.class};

    /**
     * Set by openMain and read by tap, page and innerPager, so openMain must run first in every
     * test.
     */
    private MainActivity main;
    private BottomNavigationView tabs;
    private ViewPager2 pager;

    /** A returning user with the given sign goes through the splash into the main screen. */
    private void openMain(String sign) {
        // Both values are written before newProcess and the splash run, so the launched screens
        // see this user; an empty sign is the guest case.
        PreferenceUtils.setPrefBoolean(app(), Constants.FIRST, false);
        PreferenceUtils.setPrefString(app(), Constants.SIGIN, sign);
        newProcess();
        Robolectric.buildActivity(GuideActivity.class).setup();
        waitFor(() -> started(MainActivity.class));
        // Robolectric only records the splash's start, so its intent is popped from the shadow
        // application's queue and replayed into a real MainActivity.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        tabs = main.findViewById(R.id.bottomNavigation);
        pager = main.findViewById(R.id.viewPager);
        // One second of looper time lets the pager create its first page and run posted layout
        // work before tests read it.
        idle(1);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void tap(int position) {
        // Menu item views carry ids 1000 + position, so tap(2) clicks view 1002; the idle lets the
        // page switch or any started activity settle.
        tabs.findViewById(1000 + position).performClick();
        idle(1);
    }

    private Fragment page() {
        // FragmentStateAdapter tags each page "f" plus its item id, which defaults to the
        // position, so page 3 is found as "f3".
        return main.getSupportFragmentManager().findFragmentByTag("f" + pager.getCurrentItem());
    }

    private ViewPager2 innerPager() {
        // Reads inside the current page's own view, so that page's fragment and view must already
        // exist; used for the pages that hold a superViewPager.
        return page().getView().findViewById(R.id.superViewPager);
    }

    /**
     * The cast needs the icon to already be a BitmapDrawable, which is why the wait below checks
     * instanceof before calling this.
     */
    private static int centre(Drawable icon) {
        Bitmap b = ((BitmapDrawable) icon).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Fetches the same PNG the app shows from the stub server's /img/ path, so an equal centre
     * pixel identifies which image a tab is displaying.
     */
    private static int served(String name) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "/img/" + name + ".png").openStream()) {
            Bitmap b = BitmapFactory.decodeStream(in);
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        }
    }

    @Test
    public void guestWalksTheTabsAndMineAsksForLogin() throws Exception {
        openMain("");
        // Icons for positions 0 to 3 only; the loop stops before Mine, which a guest cannot open.
        String[] icons = {"tab_index", "tab_theater", "tab_follow", "tab_welfare"};
        for (int i = 0; i < 4; i++) {
            tap(i);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(PAGES[i], page().getClass());
            assertEquals(1000 + i, tabs.getSelectedItemId());
            // The selected tab shows the server's "_on" icon (icons arrive through Glide, so wait).
            MenuItem selected = tabs.getMenu().getItem(i);
            // Read once outside the lambda, because waitFor polls its condition repeatedly and
            // would refetch the image each time.
            int on = served(icons[i] + "_on");
            waitFor(() -> selected.getIcon() instanceof BitmapDrawable && centre(selected.getIcon()) == on);
            // The theater page has a dark bar, the others a white one.
            int bar = main.getResources().getColor(i == 1 ? R.color.color_070707 : R.color.colorWhite);
            assertEquals(bar, main.getWindow().getNavigationBarColor());
        }

        // A guest tapping Mine is sent to the one-key login page and stays on the current tab.
        tap(4);
        // The loop ended on position 3, so the selection and pager must still be 1003 and 3 after
        // the redirect.
        assertTrue(started(AuthPageActivity.class));
        assertEquals(1003, tabs.getSelectedItemId());
        assertEquals(3, pager.getCurrentItem());
        assertFalse(AppModel.getInstance().isLogin());
    }

    @Test
    public void hiddenWelfareTabLeavesTheMenuAndMineStillAsksForLogin() {
        // The stub server is shared across tests, so the finally block puts the value back to 1.
        server.putConfig("bottom.welfare.is_show", 0);
        try {
            openMain("");
            // With welfare hidden only four items remain and Mine moves to position 3, so tap(3)
            // clicks view 1003, which is now Mine.
            assertEquals(4, tabs.getMenu().size());
            assertEquals("我的", tabs.getMenu().getItem(3).getTitle().toString());
            tap(3);
            assertTrue(started(AuthPageActivity.class));
            // No other tab was tapped, so the pager stays on position 0.
            assertEquals(0, pager.getCurrentItem());
        } finally {
            server.putConfig("bottom.welfare.is_show", 1);
        }
    }

    @Test
    public void mineOpensLoginWithWeixinAndTheMinePageOnceLoggedIn() throws Exception {
        // Installing this package in the shadow package manager changes which login screen Mine
        // opens: LoginMainActivity here, AuthPageActivity in the guest tests.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(weixin);
        openMain("");
        tap(4);
        assertTrue(started(LoginMainActivity.class));
        assertEquals(1000, tabs.getSelectedItemId());

        String phone = "13912345678";
        // The stub's SMS flow: send_code first, then code_login with StubServer.smsCode for the
        // same phone, whose data.sign is the logged-in sign.
        api("/api/user/send_code?phone=" + phone, "");
        String sign = api("/api/user/code_login?phone=" + phone + "&code=" + StubServer.smsCode(phone), "")
                .getJSONObject("data").getString("sign");
        // The login screen's start is still queued; clearing it makes openMain's
        // getNextStartedActivity return the new MainActivity intent.
        shadowOf(app()).clearNextStartedActivities();
        openMain(sign);
        tap(4);
        assertEquals(4, pager.getCurrentItem());
        assertTrue(page() instanceof MineFragment);
        assertEquals(1004, tabs.getSelectedItemId());
    }

    @Test
    public void tabEventsSwitchTabAndPage() {
        openMain("");
        String[] actions = {"goTheater", "goHistory", "goFirst3", "goBeine", "goFirst", "noSuchTab", null};
        // Expected position after each event in order; the last two follow goFirst, so their 0
        // shows only that the tab stayed on position 0.
        int[] expectTab = {1, 2, 0, 2, 0, 0, 0};
        for (int i = 0; i < actions.length; i++) {
            EventBean event = new EventBean();
            event.setType(MainActivity.EVENT_CHANGE_TAB);
            event.setActon(actions[i]);
            EventBus.getDefault().post(event);
            idle(1);
            // The action is the failure message, so a mismatch names the event; for the null
            // action it prints "null".
            assertEquals(actions[i], expectTab[i], pager.getCurrentItem());
            assertEquals(1000 + expectTab[i], tabs.getSelectedItemId());
            if ("goHistory".equals(actions[i]) || "goBeine".equals(actions[i])) {
                // Both land on tab 2, goHistory with inner page 1 and goBeine with inner page 0.
                assertEquals(actions[i].equals("goHistory") ? 1 : 0, innerPager().getCurrentItem());
            } else if ("goFirst3".equals(actions[i])) {
                assertEquals(3, innerPager().getCurrentItem());
            }
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() throws Exception {
        openMain("");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Baseline count, so earlier toasts in the process do not affect the later checks.
        int toasts = ShadowToast.shownToastCount();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Too late (the app reads the wall clock): the second press only shows the hint again.
        Thread.sleep(2100);
        main.dispatchKeyEvent(back);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // idle moves only looper time; the third press comes right after the second in real time,
        // well inside two seconds, so this one closes.
        idle(1);
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        // The closing press adds no toast, so the count stays at baseline plus two.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }
}
