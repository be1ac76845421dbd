/*
 * Exercises the Mine tab for users logged in by SMS code against the stub server, and the default
 * playback speed screen. login gets a sign through the stub's send and login endpoints. openMine
 * stores that sign, restarts through the splash, builds the launched MainActivity, taps view 1004
 * and waits until the function grid has laid-out children. Server state such as watch traces is
 * seeded with api calls before Mine opens. Started activities are read from the shadow
 * application's queue, and the test instance subscribes to EventBus only around one click to
 * record the event it posts.
 */
package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.EventBean;
import com.calvevia.play.config.Constants;
import com.calvevia.play.ui.activity.GuideActivity;
import com.calvevia.play.ui.activity.MinSpeedSetActivity;
import com.calvevia.play.ui.activity.MineSetPersonalActivity;
import com.calvevia.play.ui.activity.MineSetSystemActivity;
import com.calvevia.play.ui.activity.MyFollowActivity;
import com.calvevia.play.ui.activity.MyLikeActivity;
import com.calvevia.play.ui.activity.WebViewJSActivity;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.ui.playvideo.PlayActivity;
import com.calvevia.play.ui.vip.MineVipOpenActivity;
import com.calvevia.play.ui.vip.VIPCodeOpenActivity;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The Mine overview and the default speed setting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTest extends AppTestBase {
    /**
     * Holds action then type for each EventBean received while registered; a fresh list per test
     * instance.
     */
    private final List<String> events = new ArrayList<>();

    /** A user who logged in with an SMS code on this phone; returns the sign. */
    static String login(String phone) throws Exception {
        // send_code must come first; code_login with the stub's code for this phone returns the
        // sign in data.sign.
        api("/api/user/send_code?phone=" + phone, "");
        return api("/api/user/code_login?phone=" + phone + "&code=" + StubServer.smsCode(phone), "")
                .getJSONObject("data").getString("sign");
    }

    /** The returning user with this sign goes through the splash into the main screen and taps Mine. */
    static MainActivity openMine(String sign) {
        PreferenceUtils.setPrefBoolean(app(), Constants.FIRST, false);
        PreferenceUtils.setPrefString(app(), Constants.SIGIN, sign);
        newProcess();
        Robolectric.buildActivity(GuideActivity.class).setup();
        waitFor(() -> started(MainActivity.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        // Runs pending main looper work without moving the clock, so the bottom tabs exist before
        // view 1004 is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // 1004 is menu position 4, Mine, while the welfare tab is shown.
        main.findViewById(1004).performClick();
        // The grid must exist and have laid-out children, since callers fetch view holders by
        // adapter position.
        waitFor(() -> main.findViewById(R.id.otherrecyView) != null
                && ((RecyclerView) main.findViewById(R.id.otherrecyView)).getChildCount() > 0);
        return main;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent; returns null when nothing was started, so the equality check
     * then fails instead of throwing.
     */
    private static String startedClass() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * With no thread mode EventBus delivers on the posting thread, so the event is recorded before
     * performClick returns.
     */
    @Subscribe
    public void onEvent(EventBean event) {
        events.add(event.getActon() + event.getType());
    }

    @Test
    public void mineShowsTheUserAndOpensEachFunction() throws Exception {
        // The shown name is built from the phone's last four digits, 1234 here, as the wait below
        // expects.
        String sign = login("13700001234");
        // One trace for drama 4, episode 2, gives the history row a single item whose click later
        // plays vid 4.
        api("/api/drama/trace?id=4&sequence=2&point=5", sign);
        JSONObject user = api("/api/user/info", sign).getJSONObject("data");
        MainActivity mainScreen = openMine(sign);
        View main = mainScreen.getWindow().getDecorView();
        waitFor(() -> text(main, R.id.mineTvLoginname).equals("用户1234"));
        assertEquals("ID:" + user.getString("sn"), text(main, R.id.mineTvLoginid));
        assertEquals("去开通", text(main, R.id.mineVipOpen));
        assertEquals("开通VIP会员，解锁更多特权", text(main, R.id.mineTvMore));
        assertEquals("开通会员 全站短剧免费看", text(main, R.id.markText));
        assertEquals(View.VISIBLE, main.findViewById(R.id.vipCard).getVisibility());

        RecyclerView grid = main.findViewById(R.id.otherrecyView);
        // Five entries: positions 0 to 3 open fixed activities, position 4 opens its href in the
        // web page.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("邀请好友", text(grid.findViewHolderForAdapterPosition(4).itemView, R.id.nameText));
        RecyclerView history = main.findViewById(R.id.history).findViewById(R.id.recyclerView);
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.history).getVisibility());

        // Drops earlier starts so each loop step compares only the start caused by its own click.
        shadowOf(app()).clearNextStartedActivities();
        Class<?>[] opens = {MinSpeedSetActivity.class, MyFollowActivity.class, MyLikeActivity.class, VIPCodeOpenActivity.class};
        for (int i = 0; i < opens.length; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            waitFor(() -> nextStarted() != null);
            assertEquals(opens[i].getName(), startedClass());
        }
        // Any other type opens its href in the JS web page, titled with its name.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewJSActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/mobile/#/invite", web.getStringExtra("url"));
        assertEquals("邀请好友", web.getStringExtra("titleStr"));

        // Each click is followed by startedClass, which pops that start, so every check sees
        // exactly one new intent.
        main.findViewById(R.id.mineVipOpen).performClick();
        assertEquals(MineVipOpenActivity.class.getName(), startedClass());
        main.findViewById(R.id.mineTvLoginname).performClick();
        assertEquals(MineSetPersonalActivity.class.getName(), startedClass());
        main.findViewById(R.id.mineImgSet).performClick();
        assertEquals(MineSetSystemActivity.class.getName(), startedClass());

        // Registered only around this click, and unregistered in finally, so the process-wide
        // default bus never keeps this test as a subscriber.
        EventBus.getDefault().register(this);
        try {
            main.findViewById(R.id.mineMore).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // One event, whose action goHistory and type 2306 are joined into a single string.
        assertEquals("[goHistory2306]", events.toString());
        // The click goes to the row's inner layout view, not to itemView.
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();
        Intent play = shadowOf(app()).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(4L, play.getLongExtra("vid", 0));
    }

    @Test
    public void historyOfSixShowsTheDramaWatchedLast() throws Exception {
        String sign = login("13700004567");
        // Six traces, for dramas 1 to 6, fill the history row.
        for (int id = 1; id <= 6; id++) api("/api/drama/trace?id=" + id + "&sequence=1&point=5", sign);
        MainActivity main = openMine(sign);
        RecyclerView history = main.findViewById(R.id.history).findViewById(R.id.recyclerView);
        waitFor(() -> history.getAdapter().getItemCount() == 6);

        // A seventh drama watched: back on Mine, the six shown begin with it.
        api("/api/drama/trace?id=7&sequence=1&point=5", sign);
        // Leaving Mine for tab 1000 and returning to 1004 makes Mine load its history again.
        main.findViewById(1000).performClick();
        main.findViewById(1004).performClick();
        waitFor(() -> history.findViewHolderForAdapterPosition(0) != null
                && text(history.findViewHolderForAdapterPosition(0).itemView, R.id.tv_names).equals("千金归来"));
        // Seven dramas were watched but six are shown, the newest first.
        assertEquals(6, history.getAdapter().getItemCount());
    }

    @Test
    public void vipShowTwoHidesTheCard() throws Exception {
        // The stub server is shared, so the finally block puts the value back to 1.
        server.putConfig("bottom.user.config.vip_show", 2);
        try {
            MainActivity main = openMine(login("13700002345"));
            assertEquals(View.GONE, main.findViewById(R.id.vipCard).getVisibility());
        } finally {
            server.putConfig("bottom.user.config.vip_show", 1);
        }
    }

    @Test
    public void defaultSpeedIsStoredAndThePlayerStartsWithIt() throws Exception {
        String sign = login("13700003456");
        MinSpeedSetActivity speed = Robolectric.buildActivity(MinSpeedSetActivity.class).setup().get();
        // With no stored speed, checkbox2 starts checked.
        assertTrue(((RadioButton) speed.findViewById(R.id.checkbox2)).isChecked());
        ((RadioButton) speed.findViewById(R.id.checkbox4)).performClick();
        // Checking checkbox4 stores 1.5 under the "speed" preference; a delta of 0 requires that
        // exact float.
        assertEquals(1.5f, PreferenceUtils.getPrefFloat(app(), "speed", 0f), 0f);
        speed.findViewById(R.id.icon_back).performClick();
        assertTrue(speed.isFinishing());
        // Opened again, the stored speed is the one checked.
        speed = Robolectric.buildActivity(MinSpeedSetActivity.class).setup().get();
        assertTrue(((RadioButton) speed.findViewById(R.id.checkbox4)).isChecked());

        // The player opened from Mine reads the same preference, so its speed label starts at
        // 1.5X.
        PlayActivity player = PlayerTest.play(openMine(sign), "4", "0");
        waitFor(() -> PlayerTest.title(player).equals("第 1 集"));
        assertEquals("1.5X", text(PlayerTest.page(player), R.id.tv_speed));
    }
}
