/*
 * Drives the teen-mode flows end to end under Robolectric against the stub server: switching the
 * mode on from settings, the teen theater grid with its paging and playback, the time service's
 * lock screen by day and by night, switching the mode off, and the appeal screen. The helpers
 * chain together: main() brings a returning guest to the main screen, grid() and title() read the
 * teen theater list, and atHour() with unlock() drive the time service and its password screen.
 * The stored password under Constants.IS_TEENAGE is the state shared between the tests; an empty
 * string means the mode is off.
 */
package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.config.Constants;
import com.calvevia.play.ui.activity.GuideActivity;
import com.calvevia.play.ui.activity.MineSetSystemActivity;
import com.calvevia.play.ui.activity.WebViewJSActivity;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.ui.playvideo.PlayActivity;
import com.calvevia.play.ui.young.TeenageAppealActivity;
import com.calvevia.play.ui.young.TeenageModeActivity;
import com.calvevia.play.ui.young.TeenagePasswordActivity;
import com.calvevia.play.ui.young.TimeService;
import com.calvevia.play.utils.PreferenceUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Consumer;

/** Teen mode on, the teen theater and time lock, teen mode off, and the teen appeal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TeenModeTest extends AppTestBase {

    /**
     * Pops the next started activity from the application's queue and checks its class, so each
     * call consumes one start; with no start left the intent is null and the call fails with an
     * exception instead of an assertion message.
     */
    private static Intent take(Class<?> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Works for EditText too, since it is a TextView, which is how the password field is read back
     * as empty.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The whole four-digit text is set in one call; the assertions right after each call show the
     * password screen reacting at once to each full entry.
     */
    private static void type(Activity a, String digits) {
        ((EditText) a.findViewById(R.id.etPassword)).setText(digits);
    }

    /** A returning guest goes through the splash into the main screen. */
    private static ActivityController<MainActivity> main() {
        // Marks the guest as returning, as the method comment puts it, before the splash screen is
        // built.
        PreferenceUtils.setPrefBoolean(app(), Constants.FIRST, false);
        newProcess();
        Robolectric.buildActivity(GuideActivity.class).setup();
        waitFor(() -> started(MainActivity.class));
        // The main screen is built from the very intent the splash started, so it sees the same
        // extras and flags.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, take(MainActivity.class)).setup();
        waitFor(() -> true);
        return main;
    }

    /** Runs the time service with the local hour now moved to the one given; the zone is put back after. */
    private static void atHour(int hour, Consumer<ServiceController<TimeService>> body) {
        TimeZone zone = TimeZone.getDefault();
        // floorMod keeps the shift in 0..23; for example, asking for hour 12 when the UTC hour is
        // 3 gives 9, and when the UTC hour is 20 gives floorMod(-8, 24) = 16.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
        // Shifts above 12 are turned negative, so the id stays between GMT-11:00 and GMT+12:00; 9
        // becomes "GMT+09:00" and 16 becomes -8, giving "GMT-08:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
        // The service is built only after the zone is moved, so its creation already sees the new
        // local hour.
        ServiceController<TimeService> svc = Robolectric.buildService(TimeService.class);
        try {
            body.accept(svc.create());
        } finally {
            TimeZone.setDefault(zone);
            svc.destroy();
        }
    }

    /** The teen theater grid, once it shows the first page. */
    private static RecyclerView grid(MainActivity m, JSONArray page1) {
        View young = m.findViewById(R.id.youngViewPager);
        // The teen page inflates its list later than the main screen, so the lookup is retried
        // until it exists.
        waitFor(() -> young.findViewById(R.id.recyView) != null);
        RecyclerView grid = young.findViewById(R.id.recyView);
        // Waiting for the full first page and at least one laid-out row lets later position
        // lookups and scrolls work.
        waitFor(() -> grid.getAdapter().getItemCount() == page1.size() && grid.getChildCount() > 0);
        return grid;
    }

    private static String title(RecyclerView grid, int position) {
        // A view holder exists only for laid-out positions, so the grid is scrolled there first
        // and the lookup waits for the layout pass.
        grid.scrollToPosition(position);
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nameText)).getText().toString();
    }

    private static void idleMinutes(int minutes) {
        // Moves the main looper's clock forward and runs every task that falls due in that span,
        // which is how the time service's timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    /** On the lock screen the time service opened, a wrong password is refused and the right one grants more time. */
    private static void unlock(ServiceController<TimeService> svc, int type) {
        Intent lock = take(TeenagePasswordActivity.class);
        // The lock type tells the two locks apart: 4 for the daytime usage limit and 3 for the
        // night lock, as the tests that call this expect.
        assertEquals(type, lock.getIntExtra("type", 0));
        TeenagePasswordActivity pwd = Robolectric.buildActivity(TeenagePasswordActivity.class, lock).setup().get();
        assertEquals("青少年模式", text(pwd, R.id.title));
        // A wrong entry leaves the lock in place, shows the error tip and clears the field for the
        // next try.
        type(pwd, "9999");
        assertEquals("密码错误，请重新输入", text(pwd, R.id.tipText));
        assertEquals("", text(pwd, R.id.etPassword));
        type(pwd, "1234");
        // Clearing first makes the next started service read below the one the confirm click
        // sends.
        shadowOf(app()).clearStartedServices();
        pwd.findViewById(R.id.confirm).performClick();
        assertTrue(pwd.isFinishing());
        // The intent the password screen sent is delivered to the same service instance with start
        // id 2, so the service, rather than a fresh one, grants the extra time.
        svc.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 2);
    }

    @Test
    public void teenModeIsSwitchedOnFromSettings() throws Exception {
        ActivityController<MainActivity> main = main();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.bottomNavigation).getVisibility());
        MineSetSystemActivity settings = Robolectric.buildActivity(MineSetSystemActivity.class).setup().get();
        settings.findViewById(R.id.teenlayout).performClick();
        TeenageModeActivity mode = Robolectric.buildActivity(TeenageModeActivity.class, take(TeenageModeActivity.class)).setup().get();
        // The expected phone number comes from the stub server's config rather than a literal, so
        // the check follows the server data.
        String mobile = api("/api/config/adolescent", "").getJSONObject("data").getString("mobile");
        waitFor(() -> text(mode, R.id.tv_content).endsWith("涉未成年人举报电话:" + mobile));

        // The button waits for the agreement.
        View button = mode.findViewById(R.id.logoutBtn);
        // The button stays unclickable until the agreement box is ticked.
        assertFalse(button.isClickable());
        mode.findViewById(R.id.checkImage).performClick();
        assertTrue(button.isClickable());
        button.performClick();
        TeenagePasswordActivity pwd = Robolectric.buildActivity(TeenagePasswordActivity.class, take(TeenagePasswordActivity.class)).setup().get();
        assertEquals("设置密码", text(pwd, R.id.title));
        type(pwd, "1234");
        assertEquals("请再次输入密码", text(pwd, R.id.tipText));
        type(pwd, "1234");
        assertEquals("确定开启", text(pwd, R.id.confirm));
        pwd.findViewById(R.id.confirm).performClick();
        // The password typed twice is what gets stored; a non-empty value is what turns teen mode
        // on.
        assertEquals("1234", PreferenceUtils.getPrefString(app(), Constants.IS_TEENAGE, ""));

        // The main screen (singleTask) gets the new intent and shows the teen tabs and their time lock.
        main.newIntent(take(MainActivity.class));
        MainActivity m = main.get();
        assertEquals(View.GONE, m.findViewById(R.id.bottomNavigation).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.youngBottomNavigation).getVisibility());
        // Switching the mode on starts the time service along with the teen tabs.
        assertEquals(TimeService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        JSONArray page1 = api("/api/theater/list?id=0&page=1", "").getJSONArray("data");
        // The first grid cell must show the title of the first item of page 1 from the server.
        assertEquals(page1.getJSONObject(0).getString("title"), title(grid(m, page1), 0));
    }

    @Test
    public void teenTheaterPlaysAndTheTimeLockAsksForThePassword() throws Exception {
        // Storing a password before the main screen is built starts the app straight in teen mode.
        PreferenceUtils.setPrefString(app(), Constants.IS_TEENAGE, "1234");
        MainActivity m = main().get();
        JSONArray page1 = api("/api/theater/list?id=0&page=1", "").getJSONArray("data");
        RecyclerView grid = grid(m, page1);

        // Pulling up at the end shows the next page after the first.
        JSONArray page2 = api("/api/theater/list?id=0&page=2", "").getJSONArray("data");
        SmartRefreshLayout refresh = m.findViewById(R.id.youngViewPager).findViewById(R.id.refreshLayout);
        // Scrolling to the last row of page 1 puts the grid at its end, where loading more is
        // allowed.
        title(grid, page1.size() - 1);
        // The layout must be idle before autoLoadMore is asked, or the assertion that it started
        // could fail.
        waitFor(() -> refresh.getState() == RefreshState.None);
        List<String> inserted = new ArrayList<>();
        // Registered only after page 1 is shown, the observer records just what the next page does
        // to the adapter.
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Each insert is recorded as "start+count"; a reset through onChanged would record
                // nothing and fail the check below.
                inserted.add(start + "+" + count);
            }
        });
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> grid.getAdapter().getItemCount() == page1.size() + page2.size());
        // The grid is told the new page's rows were inserted after the first page's.
        assertEquals("[" + page1.size() + "+" + page2.size() + "]", inserted.toString());
        // The last row of the grown grid must be the last item of page 2, so the pages were
        // appended in order.
        assertEquals(page2.getJSONObject(page2.size() - 1).getString("title"), title(grid, page1.size() + page2.size() - 1));

        // A drama tapped in the grid plays.
        shadowOf(app()).clearNextStartedActivities();
        title(grid, 0);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The player is started with the tapped drama's id as its "vid" extra.
        assertEquals(page1.getJSONObject(0).getLongValue("id"), take(PlayActivity.class).getLongExtra("vid", 0));

        // In the day, the lock comes after 60 minutes of use, and the password grants 60 more.
        atHour(12, svc -> {
            // One minute short of the daily limit, nothing has been started.
            idleMinutes(59);
            assertNull(shadowOf(app()).getNextStartedActivity());
            // The sixtieth minute brings up the daytime lock, which unlock() expects as type 4.
            idleMinutes(1);
            unlock(svc, 4);
            // After unlocking, another 59 minutes pass with no lock, so the granted hour counts
            // from the unlock.
            idleMinutes(59);
            assertNull(shadowOf(app()).getNextStartedActivity());
        });
    }

    @Test
    public void nightLocksAtOnceAndAWrongOrMismatchedPasswordIsRefused() throws Exception {
        PreferenceUtils.setPrefString(app(), Constants.IS_TEENAGE, "1234");
        // At 23:00 the service shows the night lock as soon as it is created, so unlock() finds a
        // type 3 lock without any idling.
        atHour(23, svc -> {
            // After the password the night no longer locks, only the next 60 minutes do.
            unlock(svc, 3);
            idleMinutes(59);
            assertNull(shadowOf(app()).getNextStartedActivity());
            // At the sixtieth minute after the unlock, the daytime limit applies as type 4.
            idleMinutes(1);
            assertEquals(4, take(TeenagePasswordActivity.class).getIntExtra("type", 0));
        });

        // Without the agreement the mode screen only asks for it.
        PreferenceUtils.setPrefString(app(), Constants.IS_TEENAGE, "");
        // Built without an intent, the mode screen is opened with teen mode off.
        TeenageModeActivity mode = Robolectric.buildActivity(TeenageModeActivity.class).setup().get();
        mode.findViewById(R.id.logoutBtn).performClick();
        assertEquals("请阅读并同意儿童个人信息保护规则", ShadowToast.getTextOfLatestToast());
        // The refused tap starts no password screen.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Two different passwords start the setting again; nothing is stored.
        TeenagePasswordActivity pwd = Robolectric.buildActivity(TeenagePasswordActivity.class).setup().get();
        type(pwd, "1234");
        type(pwd, "4321");
        assertEquals("两次输入密码不一致，请重新输入", text(pwd, R.id.tipText));
        // A mismatch disables confirm until a matching pair is entered.
        assertFalse(pwd.findViewById(R.id.confirm).isEnabled());
        // The next entry counts as a new first password, so the screen asks for it again.
        type(pwd, "5555");
        assertEquals("请再次输入密码", text(pwd, R.id.tipText));
        // A refused setting stores nothing, so teen mode stays off.
        assertEquals("", PreferenceUtils.getPrefString(app(), Constants.IS_TEENAGE, ""));
    }

    @Test
    public void teenModeIsSwitchedOffWithTheRightPassword() throws Exception {
        PreferenceUtils.setPrefString(app(), Constants.IS_TEENAGE, "1234");
        ActivityController<MainActivity> main = main();
        // Settings lead to the password too; here the teen "关闭" tab does.
        Robolectric.buildActivity(MineSetSystemActivity.class).setup().get().findViewById(R.id.teenlayout).performClick();
        // Drops the password screen the settings opened, so the next take() sees the one started
        // from the teen tab.
        take(TeenagePasswordActivity.class);
        main.get().findViewById(2001).performClick();
        // The close button belongs to the page that the tab switch brings in, so it is looked up
        // only after that page has come.
        waitFor(() -> main.get().findViewById(R.id.closeBtn) != null);
        main.get().findViewById(R.id.closeBtn).performClick();
        TeenagePasswordActivity pwd = Robolectric.buildActivity(TeenagePasswordActivity.class, take(TeenagePasswordActivity.class)).setup().get();
        assertEquals("关闭青少年模式", text(pwd, R.id.title));

        // A wrong password only shows a toast, keeps confirm disabled and keeps the screen open.
        type(pwd, "4321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(pwd.findViewById(R.id.confirm).isEnabled());
        // "Forgot password" opens a web page whose address is built from the stub server's base
        // URL.
        pwd.findViewById(R.id.forgetPasswordLayout).performClick();
        Activity web = Robolectric.buildActivity(WebViewJSActivity.class, take(WebViewJSActivity.class)).setup().get();
        assertEquals(server.baseUrl() + "/mobile/#/protocol?id=48", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        type(pwd, "1234");
        assertEquals("确定关闭", text(pwd, R.id.confirm));
        // Confirming with the right password clears the stored value, which switches the mode off.
        pwd.findViewById(R.id.confirm).performClick();
        assertEquals("", PreferenceUtils.getPrefString(app(), Constants.IS_TEENAGE, ""));
        // Switching off also stops the time service.
        assertEquals(TimeService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // The main screen gets the new intent and goes back to the normal bottom bar.
        main.newIntent(take(MainActivity.class));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.bottomNavigation).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.youngBottomNavigation).getVisibility());
    }

    @Test
    public void appealShowsTheServersContactDetails() throws Exception {
        // Clearing the cached teen info makes the wait below pass only after a fresh load from the
        // server.
        AppModel.getInstance().setTeenageInfo(null);
        PreferenceUtils.setPrefString(app(), Constants.IS_TEENAGE, "1234");
        MainActivity m = main().get();
        m.findViewById(2001).performClick();
        waitFor(() -> m.findViewById(R.id.appealText) != null);
        JSONObject teen = api("/api/config/adolescent", "").getJSONObject("data");
        // The appeal text is built from this cached info, so the click must wait until it matches
        // the server's email.
        waitFor(() -> teen.getString("email").equals(AppModel.getInstance().getTeenageInfo().getEmail()));
        m.findViewById(R.id.appealText).performClick();
        TeenageAppealActivity appeal = Robolectric.buildActivity(TeenageAppealActivity.class, take(TeenageAppealActivity.class)).setup().get();
        String content = text(appeal, R.id.tv_content);
        // Both the email and the phone in the appeal text must be the server's values.
        assertTrue(content.contains("需发送邮件至" + teen.getString("email") + "，"));
        assertTrue(content.endsWith("客服电话" + teen.getString("phone") + "。"));
    }
}
