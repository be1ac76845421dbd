/*
 * Drives the main screen's welfare tab against the stub server. The user helper creates an account
 * by SMS login and hands the day count to server.backdate, and watch saves episode progress
 * through the trace endpoint. openWelfare goes through the splash into MainActivity and the
 * welfare tab, and keeps the controller and the tab's root view in fields that the text and item
 * helpers read. After taps on sign-in, make-up, ad, watch-reward, navigation and subsidy-bridge
 * items, the tests read coins from the user-info endpoint and task state from the task list.
 */
package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.bean.AppModel;
import com.example.api_common.mode.VideoConfig;
import com.calvevia.play.config.Constants;
import com.calvevia.play.ui.activity.GuideActivity;
import com.calvevia.play.ui.activity.MyCashActivity;
import com.calvevia.play.ui.activity.MyEarningsActivity;
import com.calvevia.play.ui.activity.WebViewH5Activity;
import com.calvevia.play.ui.fragment.BenefitFragment;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.ui.playvideo.PlayActivity;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.weight.dsbridge.DWebView;
import com.calvevia.stubserver.StubServer;
import com.zh.base.weight.AutoRecyclerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

/** The welfare tab — sign-in and make-up, watch rewards, the ad task, coins/cash pages, the H5 subsidy task. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WelfareTest extends AppTestBase {
    /**
     * This is set by openWelfare and kept so a test can pause and resume the main screen later.
     */
    private ActivityController<MainActivity> mainCtl;
    /**
     * This is the welfare fragment's root view, null until openWelfare has run, and text, item and
     * itemText all read from it.
     */
    private View page;

    /** A new user who joined `days` days ago (so earlier sign-in days are past), logged in by SMS. */
    private static String user(String phone, int days) throws Exception {
        // The login uses the SMS code that StubServer reports for the phone, and the sign is taken
        // from the login reply.
        api("/api/user/send_code?phone=" + phone, "");
        String sign = api("/api/user/code_login?phone=" + phone + "&code=" + StubServer.smsCode(phone), "")
                .getJSONObject("data").getString("sign");
        // days is how many days ago the account joined, so user(phone, 2) makes today the third
        // day of the new-user sign-in.
        server.backdate(sign, days);
        return sign;
    }

    /** Through the splash into the main screen, then the welfare tab (after home, theater, follow). */
    private void openWelfare(String sign) {
        // Both preferences are written before newProcess and the splash, so the splash starts
        // MainActivity as a returning user who is already logged in.
        PreferenceUtils.setPrefBoolean(app(), Constants.FIRST, false);
        PreferenceUtils.setPrefString(app(), Constants.SIGIN, sign);
        newProcess();
        Robolectric.buildActivity(GuideActivity.class).setup();
        waitFor(() -> started(MainActivity.class));
        // MainActivity is built from the intent the splash started, so it gets whatever extras the
        // splash put in.
        mainCtl = Robolectric.buildActivity(MainActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        MainActivity main = mainCtl.get();
        // idleFor moves the paused main looper's clock forward by one second and runs the posts
        // that come due in that time.
        idle(1);
        // The bottom navigation item with view id 1003 is clicked, and the check below expects the
        // fragment tagged "f3" to be a BenefitFragment.
        main.findViewById(R.id.bottomNavigation).findViewById(1003).performClick();
        idle(1);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("f3") instanceof BenefitFragment);
        page = main.getSupportFragmentManager().findFragmentByTag("f3").getView();
        // Non-empty text in tvNewUserSignIn marks the tab's first data load as finished.
        waitFor(() -> !text(R.id.tvNewUserSignIn).isEmpty());
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private View item(int list, int position) {
        // The holder exists only for a position that has been laid out. If there is none,
        // findViewHolderForAdapterPosition returns null and this line throws NullPointerException.
        RecyclerView rv = ((AutoRecyclerLayout<?>) page.findViewById(list)).getRecyclerView();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String itemText(int list, int position, int id) {
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }

    private static Intent take(Class<?> cls) {
        // getNextStartedActivity returns null when nothing was started, so a missing start fails
        // here with a NullPointerException.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * coins declares a checked exception, so this wrapper rethrows it unchecked, letting it be
     * called inside a waitFor condition.
     */
    private static int coinsNow(String sign) {
        try {
            return coins(sign);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static int coins(String sign) throws Exception {
        return api("/api/user/info", sign).getJSONObject("data").getIntValue("coins");
    }

    private static JSONObject task(String sign, int id) throws Exception {
        // The search looks in new_user_tasks first, then in tasks, and returns the first entry
        // with the given task_id, or null if none matches.
        JSONObject data = api("/api/task/list", sign).getJSONObject("data");
        for (String k : new String[]{"new_user_tasks", "tasks"}) {
            for (Object t : data.getJSONArray(k)) if (((JSONObject) t).getIntValue("task_id") == id) return (JSONObject) t;
        }
        return null;
    }

    /** Saved progress, as the player saves it: each episode watched to its end adds its length. */
    private static void watch(String sign, int drama, int episodes) throws Exception {
        // Progress is saved for sequences 1 to episodes, each at point 200. For example,
        // watch(sign, 1, 10) makes ten trace calls for drama 1.
        for (int seq = 1; seq <= episodes; seq++) api("/api/drama/trace?id=" + drama + "&sequence=" + seq + "&point=200", sign);
    }

    @Test
    public void newUserSignsInMakesUpAndClaimsWatchAndAdRewards() throws Exception {
        // The user joined two days ago and has ten episodes of drama 1 watched before the tab
        // opens.
        String sign = user("13600000461", 2);
        watch(sign, 1, 10);
        openWelfare(sign);
        assertEquals("0", text(R.id.tvCoinTop));
        assertEquals("0.00", text(R.id.tvCash));
        // day 3 is today; days 1 and 2 were missed
        assertEquals("未签到", itemText(R.id.rvNewUserSignIn, 2, R.id.tvSignInTip1));
        // Day 1 (position 0) is in the past, so it shows the make-up label instead of a plain
        // sign-in.
        assertEquals("补签", itemText(R.id.rvNewUserSignIn, 0, R.id.tvSignIn1));

        item(R.id.rvNewUserSignIn, 2).performClick();
        waitFor(() -> "已领取".equals(itemText(R.id.rvNewUserSignIn, 2, R.id.tvSignIn1)));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // Signing in today takes the balance from 0 to 30.
        assertEquals(30, coins(sign));

        // make up day 1 after a rewarded ad: the tapped day is claimed, not today
        item(R.id.rvNewUserSignIn, 0).performClick();
        waitFor(() -> "已领取".equals(itemText(R.id.rvNewUserSignIn, 0, R.id.tvSignIn1)));
        // Making up day 1 adds 10 (30 to 40), and task 1's first day entry now has reward_status
        // 2.
        assertEquals(40, coins(sign));
        assertEquals(2, task(sign, 1).getJSONArray("data").getJSONObject(0).getIntValue("reward_status"));

        // a second ad in the same visit: the daily ad task
        page.findViewById(R.id.tvTaskAdBtn).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The daily ad task adds 20 (40 to 60).
        assertEquals(60, coins(sign));

        // watched minutes reach the new-user day 3 goal (10 min) and the 5 and 10 minute steps
        assertEquals("已完成", itemText(R.id.rvNewUserKanJu, 2, R.id.tvSignIn1));
        item(R.id.rvNewUserKanJu, 2).performClick();
        waitFor(() -> "已领取".equals(itemText(R.id.rvNewUserKanJu, 2, R.id.tvSignIn1)));
        // Claiming new-user day 3 for watching adds 50 (60 to 110).
        assertEquals(110, coins(sign));
        item(R.id.rvTaskVideoCumulative, 1).findViewById(R.id.materialTitle).performClick();
        // A claimed minute step is drawn with its title's alpha below 1, and the claim adds 20
        // (110 to 130).
        waitFor(() -> item(R.id.rvTaskVideoCumulative, 1).findViewById(R.id.materialTitle).getAlpha() < 1);
        assertEquals(130, coins(sign));

        // back on the tab (after another screen) the page refetches: coins and cash moved
        mainCtl.pause().resume();
        waitFor(() -> "130".equals(text(R.id.tvCoinTop)));
        // The 130 coins show as 0.13 in cash.
        assertEquals("0.13", text(R.id.tvCash));
    }

    @Test
    public void coinsCashVideoAndSubsidyPagesOpenFromTheTab() throws Exception {
        String sign = user("13600000462", 0);
        openWelfare(sign);
        // The scroll view's first child is the whole content of the tab, so the screenshot covers
        // all of it and not just the visible part.
        screenshot(((ViewGroup) page.findViewById(R.id.nested_scroll_view)).getChildAt(0), "welfare");
        // each task's tip is laid out below its title, from the same left edge
        int[] title = new int[2], tip = new int[2];
        for (int[] ids : new int[][]{{R.id.tvNewUserSignIn, R.id.tvNewUserSignInTip}, {R.id.tvNewUserKanJu, R.id.tvNewUserKanJuTip},
                {R.id.tvTaskAdTitle, R.id.tvTaskAdTip}, {R.id.tvTaskVideoTitle, R.id.tvTaskVideoTip}, {R.id.tvTaskSubsidyTitle, R.id.tvTaskSubsidyTip}}) {
            page.findViewById(ids[0]).getLocationInWindow(title);
            page.findViewById(ids[1]).getLocationInWindow(tip);
            assertEquals(title[0], tip[0]);
            // Each tip starts at the same x as its title, and its top is at or below the title's
            // bottom (title y plus title height).
            assertTrue(tip[1] >= title[1] + page.findViewById(ids[0]).getHeight());
        }
        // Clearing the record means take only sees activities started by the taps that follow.
        shadowOf(app()).clearNextStartedActivities();
        page.findViewById(R.id.btnGold).performClick();
        assertEquals(0, take(MyEarningsActivity.class).getIntExtra("type", -1));
        page.findViewById(R.id.tiCash).performClick();
        take(MyCashActivity.class);
        page.findViewById(R.id.btnCash).performClick();
        // btnCash also opens earnings, and in that page the cash nav is visible while the gold nav
        // is invisible.
        Intent cash = take(MyEarningsActivity.class);
        MyEarningsActivity earnings = Robolectric.buildActivity(MyEarningsActivity.class, cash).setup().get();
        assertEquals(View.VISIBLE, earnings.findViewById(R.id.tvCashNav).getVisibility());
        assertEquals(View.INVISIBLE, earnings.findViewById(R.id.tvGoldNav).getVisibility());

        // a drama of the list plays from its first episode
        assertEquals("看剧赚金币", text(R.id.tvTaskVideoListTitle));
        item(R.id.rvTaskVideoSeek, 0).performClick();
        Intent play = take(PlayActivity.class);
        assertEquals(1, play.getLongExtra("vid", 0));
        // The first drama in the list opens PlayActivity with vid 1 and a VideoConfig set to
        // sequence 1.
        assertEquals(1, ((VideoConfig) play.getSerializableExtra("data")).getCurrentSequence());

        // the subsidy task's page, and its bridge calls as the page makes them
        page.findViewById(R.id.tvTaskSubsidyBtn).performClick();
        Intent subsidy = take(WebViewH5Activity.class);
        // The subsidy page is marked by the action "benefit" and loads /mobile/#/benefit from the
        // server.
        assertEquals("benefit", subsidy.getAction());
        WebViewH5Activity h5 = Robolectric.buildActivity(WebViewH5Activity.class, subsidy).setup().get();
        DWebView web = h5.findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "/mobile/#/benefit", shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // The bridge is invoked directly on the test thread here, with "{}" carrying no data
        // field, unlike WebBridgeTest's call helper.
        assertEquals(sign, JSONObject.parseObject((String) call.invoke(bridge, "getSignEvent", "{}")).getString("data"));
        assertEquals("4", JSONObject.parseObject((String) call.invoke(bridge, "getTaskEvent", "{}")).getString("data"));
        // getSupplement for task 4, day 1 completes in the background, so the coin balance is
        // awaited until it reaches 30, and then task 4 reports status 1.
        call.invoke(bridge, "getSupplement", "{\"data\":{\"task_id\":4,\"day\":1}}");
        waitFor(() -> coinsNow(sign) == 30);
        assertEquals(1, task(sign, 4).getIntValue("status"));
    }

    @Test
    public void onlyDueItemsClaimAndARefusedClaimChangesNothing() throws Exception {
        // The user joined today, so day 1 is due and day 2 is still in the future.
        String sign = user("13600000463", 0);
        openWelfare(sign);
        // future day, unwatched new-user day, unreached minute step: taps post nothing
        item(R.id.rvNewUserSignIn, 1).performClick();
        item(R.id.rvNewUserKanJu, 0).performClick();
        item(R.id.rvTaskVideoCumulative, 0).performClick();
        item(R.id.rvTaskVideoCumulative, 0).findViewById(R.id.materialTitle).performClick();
        // Three seconds on the looper clock give any delayed work time to run. After that, coins
        // are still 0, day 2 keeps its label, and no toast has appeared.
        idle(3);
        assertEquals(0, coins(sign));
        assertEquals("第 2 天", itemText(R.id.rvNewUserSignIn, 1, R.id.tvSignInTip1));
        assertNull(ShadowToast.getTextOfLatestToast());

        // signed in elsewhere meanwhile: the server refuses the second claim, the item stays as drawn
        assertEquals(200, api("/api/task/submit?task_id=1&day=1", sign).getIntValue("code"));
        assertEquals("已领取", api("/api/task/submit?task_id=1&day=1", sign).getString("msg"));
        // The tab still draws day 1 as unsigned, and tapping it sends a claim that the server
        // refuses.
        item(R.id.rvNewUserSignIn, 0).performClick();
        idle(3);
        assertEquals("未签到", itemText(R.id.rvNewUserSignIn, 0, R.id.tvSignInTip1));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The balance is the 10 coins from the single direct day-1 claim. The refused tap changed
        // neither the item, the toast, nor the coins.
        assertEquals(10, coins(sign));
    }
}
