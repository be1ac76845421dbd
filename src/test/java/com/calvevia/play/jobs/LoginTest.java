/*
 * Drives the app's login flows end to end under Robolectric. Each test starts as a guest through
 * the splash screen, taps the view with id 1004 on the main screen, and follows whichever login
 * screen the app opens next. The main controller and activity are kept in fields so that mineShows
 * can check the outcome and closeMain can tear the activity down after each test. Telephony state
 * and installed packages are set on shadows before the tap, because they decide which page
 * appears. A success is checked both in the UI and by querying the user-info API with the stored
 * sign.
 */
package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.LoginEvent;
import com.calvevia.play.config.Constants;
import com.calvevia.play.ui.activity.GuideActivity;
import com.calvevia.play.ui.login.LoginActivity;
import com.calvevia.play.ui.login.LoginMainActivity;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.utils.PreferenceUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mobile.auth.gatewayauth.AuthPageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Log in from the Mine tab (one-key, WeChat) and with an SMS code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest extends AppTestBase {
    /**
     * Set by guestTapsMine, and still null if a test fails before the main activity is built,
     * which is why closeMain checks it.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    /**
     * Advances the main looper's clock by the given seconds and runs whatever falls due, so posted
     * delays and countdowns fire without real waiting.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Reads the sign saved under Constants.SIGIN and defaults to empty; guestTapsMine clears it so
     * each test starts without a sign.
     */
    private static String sign() {
        return PreferenceUtils.getPrefString(app(), Constants.SIGIN, "");
    }

    /**
     * Returns only the latest toast's text, so each check has to follow the click that should
     * raise that toast.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @After
    public void closeMain() {
        // Walks the main activity through pause, stop and destroy in lifecycle order.
        if (mainController != null) mainController.pause().stop().destroy();
    }

    /** A guest goes through the splash into the main screen and taps Mine. */
    private void guestTapsMine() {
        // Preferences are written before GuideActivity is built so that its setup sees them; the
        // wait then expects it to start MainActivity.
        PreferenceUtils.setPrefBoolean(app(), Constants.FIRST, false);
        PreferenceUtils.setPrefString(app(), Constants.SIGIN, "");
        Robolectric.buildActivity(GuideActivity.class).setup();
        waitFor(() -> started(MainActivity.class));
        // Taking the next started intent removes it from the application shadow's queue, and
        // MainActivity is built from that intent so it gets the extras the splash sent.
        mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        main = mainController.get();
        idle(1);
        assertFalse(AppModel.getInstance().getUserInfoData().isLogin());
        // For a guest this tap leaves the pager on item 0, and the app starts a login page
        // instead, which each test then picks up.
        main.findViewById(1004).performClick();
        idle(1);
        assertEquals(0, ((ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** Back on the main screen the login has left the first tab open; tapped, Mine shows the user. */
    private void mineShows(String name) {
        // The pager is still on item 0 after login; only a second tap moves it to item 4 and
        // selects 1004 in the bottom navigation.
        waitFor(() -> AppModel.getInstance().getUserInfoData().isLogin());
        idle(1);
        assertEquals(0, ((ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem());
        main.findViewById(1004).performClick();
        waitFor(() -> ((ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem() == 4);
        assertEquals(1004, ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).getSelectedItemId());
        // The name is polled rather than read once, since it need not be set when the page first
        // shows.
        waitFor(() -> name.equals(((TextView) main.findViewById(R.id.mineTvLoginname)).getText().toString()));
    }

    /**
     * Asserts a 200 reply code before returning the data object, so an empty or rejected sign
     * fails here.
     */
    private static JSONObject user(String sign) throws Exception {
        JSONObject reply = api("/api/user/info", sign);
        assertEquals(200, reply.getIntValue("code"));
        return reply.getJSONObject("data");
    }

    /**
     * Looks only at root's direct children, not nested groups, and returns null when no Button has
     * exactly that text, so a caller's click would then throw a NullPointerException.
     */
    private static Button button(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button && text.equals(((Button) child).getText().toString())) return (Button) child;
        }
        return null;
    }

    /**
     * A bare PackageInfo under that package name is enough for the package manager to report it
     * installed.
     */
    private static void installWeixin() {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(weixin);
    }

    /**
     * Builds the page from the next started intent so it runs with the extras the app passed.
     */
    private AuthPageActivity openAuthPage() {
        assertTrue(started(AuthPageActivity.class));
        return Robolectric.buildActivity(AuthPageActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
    }

    /** Taps the page's one-key button with the agreement unticked and agrees in the dialog that asks. */
    private static void tapOneKeyAndAgree(AuthPageActivity page) {
        // The search starts at the first child of the content view, and the dialog that gets
        // clicked is the latest one shown, which the tap raised.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        button(root, "本机号码一键登录").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void guestLogsInWithOneKeyFromMineAndSeesTheMinePage() throws Exception {
        // The carrier knows this device's own number.
        shadowOf(app().getSystemService(TelephonyManager.class)).setLine1Number("13655552468");
        guestTapsMine();
        AuthPageActivity page = openAuthPage();
        idle(1);
        // The app's own views: no WeChat on this device, code login allowed by login_style.
        assertEquals(View.GONE, page.findViewById(R.id.wxlogin).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.phoneLogin).getVisibility());

        // The agreement is not ticked: the page asks for it, then logs in.
        tapOneKeyAndAgree(page);
        waitFor(page::isFinishing);
        // The saved sign is accepted by the server, and the phone comes back masked as the first
        // three and last four digits with stars between.
        String sign = sign();
        JSONObject user = user(sign);
        assertEquals(1, user.getIntValue("is_login"));
        assertEquals("136****2468", user.getString("phone"));

        // The nickname is built from the last four digits of the number set on the telephony
        // shadow, 13655552468 giving 2468.
        mineShows("用户2468");
        // The LoginEvent is posted sticky, so it can be read after the fact with the user
        // attached.
        LoginEvent event = EventBus.getDefault().getStickyEvent(LoginEvent.class);
        assertTrue(event.isSuccess());
        assertEquals("用户2468", event.getUser().getNickname());
        assertTrue(event.getUser().isLogin());
    }

    @Test
    public void oneKeyPageLeadsToWeixinAndCodeLoginOrIsLeft() {
        // Without WeChat: leaving the page by back keeps the guest (the app handles cancel itself).
        guestTapsMine();
        AuthPageActivity page = openAuthPage();
        idle(1);
        // Back finishes the page at once; after the looper runs, no login is recorded and no
        // sticky LoginEvent exists.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        idle(1);
        assertFalse(AppModel.getInstance().getUserInfoData().isLogin());
        assertNull(EventBus.getDefault().getStickyEvent(LoginEvent.class));

        // With WeChat: the login screen's "other ways" offers the one-key page, which shows the WeChat button.
        installWeixin();
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        idle(1);
        // The agreement starts ticked, so this click unticks it and the WeChat tap below is
        // refused.
        login.findViewById(R.id.radioBtn).performClick();
        login.findViewById(R.id.otherLogin).performClick();
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.optionLayout);
        // The dialog offers exactly two options, and the second opens the one-key page.
        assertEquals(2, options.getChildCount());
        options.getChildAt(1).performClick();
        page = openAuthPage();
        idle(1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.wxlogin).getVisibility());
        // The agreement was left unticked on the login screen, so WeChat is refused.
        page.findViewById(R.id.wxlogin).performClick();
        assertEquals("请先阅读并同意协议", toast());
        // Code login closes the one-key page and opens the code screen.
        page.findViewById(R.id.phoneLogin).performClick();
        assertTrue(page.isFinishing());
        assertTrue(started(LoginActivity.class));
    }

    @Test
    public void withoutSimOrNumberMineFallsBackToCodeLogin() {
        // The one-key service fails on a device without a SIM card: the app opens the code login screen.
        shadowOf(app().getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        guestTapsMine();
        // With the SIM absent, the one-key page never opens and the app starts code login
        // directly.
        waitFor(() -> nextStarted() != null);
        assertTrue(started(LoginActivity.class));
        assertFalse(AppModel.getInstance().getUserInfoData().isLogin());
        // Drains the LoginActivity intent so that openAuthPage below finds the auth page's intent
        // next.
        shadowOf(app()).getNextStartedActivity();

        // A SIM that reports no number: the one-key tap fails, the code login opens and the page closes.
        shadowOf(app().getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        // The same main activity is reused; with the SIM ready, this tap now reaches the one-key
        // page.
        main.findViewById(1004).performClick();
        idle(1);
        AuthPageActivity page = openAuthPage();
        idle(1);
        tapOneKeyAndAgree(page);
        idle(1);
        // The failed tap starts code login and finishes the page, and no login is recorded.
        assertTrue(started(LoginActivity.class));
        assertTrue(page.isFinishing());
        assertFalse(AppModel.getInstance().getUserInfoData().isLogin());
    }

    @Test
    public void withWeixinInstalledMineLogsInWithWeixin() throws Exception {
        installWeixin();
        guestTapsMine();
        // With the package installed, the tap opens LoginMainActivity instead of the one-key page.
        assertTrue(started(LoginMainActivity.class));
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();

        // WeChat needs the agreement (pre-ticked in operation mode 2).
        login.findViewById(R.id.radioBtn).performClick();
        login.findViewById(R.id.layoutWxLogin).performClick();
        assertEquals("请先阅读并同意协议", toast());
        // Ticking again lets the same tap through; the screen then finishes with RESULT_OK and the
        // server records the nickname.
        login.findViewById(R.id.radioBtn).performClick();
        login.findViewById(R.id.layoutWxLogin).performClick();
        waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        JSONObject user = user(sign());
        assertEquals("微信用户", user.getString("nickname"));
        assertEquals(1, user.getIntValue("is_login"));
        mineShows("微信用户");
    }

    @Test
    public void codeLoginChecksItsFieldsAndTheCode() throws Exception {
        // From the Mine gate's one-key page, code login closes that page.
        guestTapsMine();
        AuthPageActivity page = openAuthPage();
        idle(1);
        page.findViewById(R.id.phoneLogin).performClick();
        assertTrue(page.isFinishing());
        assertTrue(started(LoginActivity.class));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        TextView phone = login.findViewById(R.id.phoneText);
        TextView code = login.findViewById(R.id.codeText);
        TextView send = login.findViewById(R.id.codeSend);
        View loginBtn = login.findViewById(R.id.login);

        // The server's operation mode 2 starts with the agreement ticked.
        login.findViewById(R.id.radioBtn).performClick();
        loginBtn.performClick();
        assertEquals("请先阅读并同意协议", toast());
        login.findViewById(R.id.radioBtn).performClick();
        loginBtn.performClick();
        // Checks run in a fixed order (agreement, empty phone, phone format, code length), and
        // each toast appears only once the earlier checks pass.
        assertEquals("手机号不能为空", toast());
        // This number has eleven digits and is still rejected, so the format check covers more
        // than length.
        phone.setText("12345678901");
        loginBtn.performClick();
        assertEquals("请输入正确的11位手机号码", toast());
        String number = "13700001111";
        phone.setText(number);
        code.setText("12");
        loginBtn.performClick();
        assertEquals("验证码应为4-6位数字", toast());

        // The code is read where a person reads it: the replacement server prints each SMS it sends.
        PrintStream out = System.out;
        // System.out is swapped for a buffer only while sending and is restored in finally, so a
        // failed wait still leaves the console working.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            send.performClick();
            waitFor(() -> "验证码发送成功".equals(toast()));
        } finally {
            System.setOut(out);
        }
        // Sending disables the button and shows a countdown in seconds.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().matches("发送验证码 \\d+s"));
        // Matches the printed line for this exact number followed by a six-digit code.
        Matcher sms = Pattern.compile("SMS to " + number + ": code (\\d{6})").matcher(printed.toString());
        assertTrue(printed.toString(), sms.find());
        String sent = sms.group(1);
        // The wrong code is six digits that differ from the sent one: 000000 unless that was sent,
        // otherwise 111111.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        loginBtn.performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // Sixty seconds on the looper clock end the countdown, restoring the label and enabling
        // the button; the wrong attempt did not use up the code, since it still logs in below.
        idle(60);
        assertEquals("发送验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        code.setText(sent);
        loginBtn.performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        JSONObject user = user(sign());
        // 13700001111 keeps its first three and last four digits.
        assertEquals("137****1111", user.getString("phone"));
        mineShows("用户1111");
    }
}
