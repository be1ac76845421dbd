package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.bean.AppModel;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J46: the welfare tab — sign-in and make-up, watch rewards, the ad task, coins/cash pages, the H5 subsidy task. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WelfareTest extends AppTestBase {
    private MainActivity main;
    private View page;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new user who joined `days` days ago (so earlier sign-in days are past), logged in by SMS. */
    private static String user(String phone, int days) throws Exception {
        api("/api/user/send_code?phone=" + phone, "");
        String sign = api("/api/user/code_login?phone=" + phone + "&code=" + StubServer.smsCode(phone), "")
                .getJSONObject("data").getString("sign");
        server.backdate(sign, days);
        return sign;
    }

    /** Through the splash into the main screen, then the welfare tab (after home, theater, follow). */
    private void openWelfare(String sign) {
        PreferenceUtils.setPrefBoolean(app(), Constants.FIRST, false);
        PreferenceUtils.setPrefString(app(), Constants.SIGIN, sign);
        AppModel.getInstance().setLogin(false);
        Robolectric.buildActivity(GuideActivity.class).setup();
        waitFor(() -> started(MainActivity.class));
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        idle(1);
        main.findViewById(R.id.bottomNavigation).findViewById(1003).performClick();
        idle(1);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("f3") instanceof BenefitFragment);
        page = main.getSupportFragmentManager().findFragmentByTag("f3").getView();
        waitFor(() -> !text(R.id.tvNewUserSignIn).isEmpty());
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private View item(int list, int position) {
        RecyclerView rv = ((AutoRecyclerLayout<?>) page.findViewById(list)).getRecyclerView();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String itemText(int list, int position, int id) {
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }

    private static int coins(String sign) throws Exception {
        return api("/api/user/info", sign).getJSONObject("data").getIntValue("coins");
    }

    private static JSONObject task(String sign, int id) throws Exception {
        JSONObject data = api("/api/task/list", sign).getJSONObject("data");
        for (String k : new String[]{"new_user_tasks", "tasks"}) {
            for (Object t : data.getJSONArray(k)) if (((JSONObject) t).getIntValue("task_id") == id) return (JSONObject) t;
        }
        return null;
    }

    /** Saved progress, as the player saves it: each episode watched to its end adds its length. */
    private static void watch(String sign, int drama, int episodes) throws Exception {
        for (int seq = 1; seq <= episodes; seq++) api("/api/drama/trace?id=" + drama + "&sequence=" + seq + "&point=200", sign);
    }

    @Test
    public void newUserSignsInMakesUpAndClaimsWatchAndAdRewards() throws Exception {
        String sign = user("13600000461", 2);
        watch(sign, 1, 10);
        openWelfare(sign);
        assertEquals("0", text(R.id.tvCoinTop));
        assertEquals("0.00", text(R.id.tvCash));
        // day 3 is today; days 1 and 2 were missed
        assertEquals("未签到", itemText(R.id.rvNewUserSignIn, 2, R.id.tvSignInTip1));
        assertEquals("补签", itemText(R.id.rvNewUserSignIn, 0, R.id.tvSignIn1));

        item(R.id.rvNewUserSignIn, 2).performClick();
        waitFor(() -> "已领取".equals(itemText(R.id.rvNewUserSignIn, 2, R.id.tvSignIn1)));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(30, coins(sign));

        // make up day 1 after a rewarded ad: the tapped day is claimed, not today
        item(R.id.rvNewUserSignIn, 0).performClick();
        waitFor(() -> "已领取".equals(itemText(R.id.rvNewUserSignIn, 0, R.id.tvSignIn1)));
        assertEquals(40, coins(sign));
        assertEquals(2, task(sign, 1).getJSONArray("data").getJSONObject(0).getIntValue("reward_status"));

        // a second ad in the same visit: the daily ad task
        page.findViewById(R.id.tvTaskAdBtn).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(60, coins(sign));

        // watched minutes reach the new-user day 3 goal (10 min) and the 5 and 10 minute steps
        assertEquals("已完成", itemText(R.id.rvNewUserKanJu, 2, R.id.tvSignIn1));
        item(R.id.rvNewUserKanJu, 2).performClick();
        waitFor(() -> "已领取".equals(itemText(R.id.rvNewUserKanJu, 2, R.id.tvSignIn1)));
        assertEquals(110, coins(sign));
        item(R.id.rvTaskVideoCumulative, 1).findViewById(R.id.materialTitle).performClick();
        waitFor(() -> item(R.id.rvTaskVideoCumulative, 1).findViewById(R.id.materialTitle).getAlpha() < 1);
        assertEquals(130, coins(sign));
        assertEquals("130", text(R.id.tvCoinTop));
    }
}
