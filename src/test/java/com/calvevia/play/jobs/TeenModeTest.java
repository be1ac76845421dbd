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
import java.util.TimeZone;

/** J40 teen mode on, J41 teen theater and time lock, J42 teen mode off, J49 teen appeal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TeenModeTest extends AppTestBase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent take(Class<?> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, String digits) {
        ((EditText) a.findViewById(R.id.etPassword)).setText(digits);
    }

    /** A returning guest goes through the splash into the main screen. */
    private static ActivityController<MainActivity> main() {
        PreferenceUtils.setPrefBoolean(app(), Constants.FIRST, false);
        AppModel.getInstance().setLogin(false);
        Robolectric.buildActivity(GuideActivity.class).setup();
        waitFor(() -> started(MainActivity.class));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, take(MainActivity.class)).setup();
        waitFor(() -> true);
        return main;
    }

    /** The device clock's zone is moved so that the local hour now is the one given. */
    private static void localHour(int hour) {
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
    }

    private static void idleMinutes(int minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    /** From the lock screen the time service gave, the right password grants more time. */
    private static void unlock(ServiceController<TimeService> svc, Intent lock) {
        TeenagePasswordActivity pwd = Robolectric.buildActivity(TeenagePasswordActivity.class, lock).setup().get();
        assertEquals("青少年模式", text(pwd, R.id.title));
        type(pwd, "9999");
        assertEquals("密码错误，请重新输入", text(pwd, R.id.tipText));
        assertEquals("", text(pwd, R.id.etPassword));
        type(pwd, "1234");
        pwd.findViewById(R.id.confirm).performClick();
        assertTrue(pwd.isFinishing());
        svc.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 2);
    }

    @Test
    public void teenModeIsSwitchedOnFromSettings() throws Exception {
        ActivityController<MainActivity> main = main();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.bottomNavigation).getVisibility());
        MineSetSystemActivity settings = Robolectric.buildActivity(MineSetSystemActivity.class).setup().get();
        settings.findViewById(R.id.teenlayout).performClick();
        TeenageModeActivity mode = Robolectric.buildActivity(TeenageModeActivity.class, take(TeenageModeActivity.class)).setup().get();
        String mobile = api("/api/config/adolescent", "").getJSONObject("data").getString("mobile");
        waitFor(() -> text(mode, R.id.tv_content).endsWith("涉未成年人举报电话:" + mobile));

        // The button waits for the agreement.
        View button = mode.findViewById(R.id.logoutBtn);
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
        assertEquals("1234", PreferenceUtils.getPrefString(app(), Constants.IS_TEENAGE, ""));

        // The main screen (singleTask) gets the new intent and shows the teen tabs and their time lock.
        main.newIntent(take(MainActivity.class));
        MainActivity m = main.get();
        assertEquals(View.GONE, m.findViewById(R.id.bottomNavigation).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.youngBottomNavigation).getVisibility());
        assertEquals(TimeService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        String first = api("/api/theater/list?id=0&page=1", "").getJSONArray("data").getJSONObject(0).getString("title");
        waitFor(() -> m.findViewById(R.id.nameText) != null && text(m, R.id.nameText).equals(first));
    }

    @Test
    public void teenTheaterPlaysAndTheTimeLockAsksForThePassword() throws Exception {
        PreferenceUtils.setPrefString(app(), Constants.IS_TEENAGE, "1234");
        MainActivity m = main().get();
        RecyclerView grid = m.findViewById(R.id.recyView);
        JSONArray page1 = api("/api/theater/list?id=0&page=1", "").getJSONArray("data");
        waitFor(() -> grid.getAdapter().getItemCount() == page1.size() && grid.getChildCount() > 0);

        // Paging appends the next page to the grid.
        int more = api("/api/theater/list?id=0&page=2", "").getJSONArray("data").size();
        grid.scrollToPosition(page1.size() - 1);
        waitFor(() -> grid.getAdapter().getItemCount() == page1.size() + more);
        grid.scrollToPosition(page1.size() + more - 1);
        waitFor(() -> grid.findViewHolderForAdapterPosition(page1.size() + more - 1) != null);

        // A drama tapped in the grid plays.
        shadowOf(app()).clearNextStartedActivities();
        grid.scrollToPosition(0);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(page1.getJSONObject(0).getLongValue("id"), take(PlayActivity.class).getLongExtra("vid", 0));

        // In the day, the lock comes after 60 minutes of use, and the password grants 60 more.
        TimeZone zone = TimeZone.getDefault();
        ServiceController<TimeService> svc = null;
        try {
            localHour(12);
            svc = Robolectric.buildService(TimeService.class).create();
            idleMinutes(59);
            assertNull(shadowOf(app()).getNextStartedActivity());
            idleMinutes(1);
            Intent lock = take(TeenagePasswordActivity.class);
            assertEquals(4, lock.getIntExtra("type", 0));
            unlock(svc, lock);
            idleMinutes(59);
            assertNull(shadowOf(app()).getNextStartedActivity());
        } finally {
            TimeZone.setDefault(zone);
            if (svc != null) {
                svc.destroy();
            }
        }
    }

    @Test
    public void nightLocksAtOnceAndAWrongOrMismatchedPasswordIsRefused() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        ServiceController<TimeService> svc = null;
        try {
            localHour(23);
            PreferenceUtils.setPrefString(app(), Constants.IS_TEENAGE, "1234");
            svc = Robolectric.buildService(TimeService.class).create();
            Intent lock = take(TeenagePasswordActivity.class);
            assertEquals(3, lock.getIntExtra("type", 0));
            // After the password the night no longer locks, only the next 60 minutes do.
            unlock(svc, lock);
            idleMinutes(59);
            assertNull(shadowOf(app()).getNextStartedActivity());
            idleMinutes(1);
            assertEquals(4, take(TeenagePasswordActivity.class).getIntExtra("type", 0));
        } finally {
            TimeZone.setDefault(zone);
            if (svc != null) {
                svc.destroy();
            }
        }

        // Without the agreement the mode screen only asks for it.
        PreferenceUtils.setPrefString(app(), Constants.IS_TEENAGE, "");
        TeenageModeActivity mode = Robolectric.buildActivity(TeenageModeActivity.class).setup().get();
        mode.findViewById(R.id.logoutBtn).performClick();
        assertEquals("请阅读并同意儿童个人信息保护规则", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Two different passwords start the setting again; nothing is stored.
        TeenagePasswordActivity pwd = Robolectric.buildActivity(TeenagePasswordActivity.class).setup().get();
        type(pwd, "1234");
        type(pwd, "4321");
        assertEquals("两次输入密码不一致，请重新输入", text(pwd, R.id.tipText));
        assertFalse(pwd.findViewById(R.id.confirm).isEnabled());
        type(pwd, "5555");
        assertEquals("请再次输入密码", text(pwd, R.id.tipText));
        assertEquals("", PreferenceUtils.getPrefString(app(), Constants.IS_TEENAGE, ""));
    }

    @Test
    public void teenModeIsSwitchedOffWithTheRightPassword() throws Exception {
        PreferenceUtils.setPrefString(app(), Constants.IS_TEENAGE, "1234");
        ActivityController<MainActivity> main = main();
        main.get().findViewById(2001).performClick();
        waitFor(() -> main.get().findViewById(R.id.closeBtn) != null);
        main.get().findViewById(R.id.closeBtn).performClick();
        TeenagePasswordActivity pwd = Robolectric.buildActivity(TeenagePasswordActivity.class, take(TeenagePasswordActivity.class)).setup().get();
        assertEquals("关闭青少年模式", text(pwd, R.id.title));

        type(pwd, "4321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(pwd.findViewById(R.id.confirm).isEnabled());
        pwd.findViewById(R.id.forgetPasswordLayout).performClick();
        assertEquals(18, take(WebViewJSActivity.class).getIntExtra("type", 0));

        type(pwd, "1234");
        assertEquals("确定关闭", text(pwd, R.id.confirm));
        pwd.findViewById(R.id.confirm).performClick();
        assertEquals("", PreferenceUtils.getPrefString(app(), Constants.IS_TEENAGE, ""));
        assertEquals(TimeService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        main.newIntent(take(MainActivity.class));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.bottomNavigation).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.youngBottomNavigation).getVisibility());

        // Settings now open the mode screen again.
        MineSetSystemActivity settings = Robolectric.buildActivity(MineSetSystemActivity.class).setup().get();
        settings.findViewById(R.id.teenlayout).performClick();
        take(TeenageModeActivity.class);
    }

    @Test
    public void appealShowsTheServersContactDetails() throws Exception {
        AppModel.getInstance().setTeenageInfo(null);
        PreferenceUtils.setPrefString(app(), Constants.IS_TEENAGE, "1234");
        MainActivity m = main().get();
        m.findViewById(2001).performClick();
        waitFor(() -> m.findViewById(R.id.appealText) != null);
        JSONObject teen = api("/api/config/adolescent", "").getJSONObject("data");
        waitFor(() -> teen.getString("email").equals(AppModel.getInstance().getTeenageInfo().getEmail()));
        m.findViewById(R.id.appealText).performClick();
        TeenageAppealActivity appeal = Robolectric.buildActivity(TeenageAppealActivity.class, take(TeenageAppealActivity.class)).setup().get();
        String content = text(appeal, R.id.tv_content);
        assertTrue(content.contains("需发送邮件至" + teen.getString("email") + "，"));
        assertTrue(content.endsWith("客服电话" + teen.getString("phone") + "。"));
    }
}
