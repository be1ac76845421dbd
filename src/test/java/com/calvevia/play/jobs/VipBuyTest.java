package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.config.Constants;
import com.calvevia.play.model.UserInfoData;
import com.calvevia.play.ui.dialog.VipPrivilegeDialog;
import com.calvevia.play.ui.vip.MineVipOpenActivity;
import com.calvevia.play.ui.vip.PayDialog;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.ui.playvideo.PlayActivity;
import com.calvevia.play.ui.playvideo.playview.TxVideoView;
import com.tencent.rtmp.TXLiveConstants;
import com.calvevia.play.ui.vip.VIPRecordActivity;
import com.mobile.auth.gatewayauth.AuthPageActivity;
import android.widget.TextView;
import com.calvevia.play.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying VIP from the player's pay sheet and from Mine's VIP page. */
@RunWith(RobolectricTestRunner.class)
public class VipBuyTest extends AppTestBase {

    @Test
    public void minePageBuysVipUnpaidUntilThePaymentIsConfirmed() throws Exception {
        String sign = login("13912340001");
        installWeixin();
        AppModel.getInstance().setOperationMode(0);
        MineVipOpenActivity page = Robolectric.buildActivity(MineVipOpenActivity.class).setup().get();
        RecyclerView plans = page.findViewById(R.id.recyView);
        waitFor(() -> plans.getAdapter().getItemCount() == 3);
        TextView vipText = page.findViewById(R.id.vipText);
        assertEquals("未开通VIP会员", vipText.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.aliLayout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.wxLayout).getVisibility());
        RecyclerView privileges = page.findViewById(R.id.privaRecyview);
        privileges.measure(0, 0);
        privileges.layout(0, 0, 1080, 600);
        privileges.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof VipPrivilegeDialog && shown.isShowing());
        assertEquals(3, ((RecyclerView) shown.findViewById(R.id.recyview)).getAdapter().getItemCount());
        shown.findViewById(R.id.sureBtn).performClick();
        assertFalse(shown.isShowing());

        View buy = page.findViewById(R.id.buyBtn);
        buy.performClick();
        assertEquals("请先阅读并同意《会员服务协议》", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.agreeBtn).performClick();
        buy.performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(orders(sign).isEmpty());

        // WeChat is installed but is not the real one, so no payment is made and the order stays unpaid.
        page.findViewById(R.id.wxLayout).performClick();
        buy.performClick();
        waitFor(() -> "支付失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = orders(sign).getJSONObject(0);
        assertEquals("周卡会员", order.getString("title"));
        assertEquals("微信", order.getString("pay_type"));
        assertEquals(0, order.getIntValue("status"));
        assertEquals(0, api("/api/user/info", sign).getJSONObject("data").getIntValue("is_vip"));
        assertEquals(0, episode12(sign).getIntValue("access"));

        // A cancel in WeChat is told as one; after a test-only confirmation WeChat answers paid, and the
        // page checks the order.
        wxAnswers(-2);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(server.markPaid(order.getString("order_num")));
        wxAnswers(0);
        waitFor(() -> "VIP会员".equals(vipText.getText().toString()));
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppModel.getInstance().getUserInfoData().getIs_vip());
        assertEquals(1, api("/api/user/info", sign).getJSONObject("data").getIntValue("is_vip"));
        assertEquals(1, episode12(sign).getIntValue("access"));
        assertEquals(1, orders(sign).getJSONObject(0).getIntValue("status"));

        page.findViewById(R.id.recordLayout).performClick();
        assertTrue(started(VIPRecordActivity.class));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void playerPaySheetPicksMethodsByDeviceAndSendsGuestsToLogin() throws Exception {
        // A new guest on a device without WeChat, on the main screen; operation mode 2 starts with the
        // agreement ticked.
        launch();
        PlayActivity a = lockedEpisode(Robolectric.buildActivity(MainActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get());
        AppModel.getInstance().setOperationMode(2);
        Dialog dialog = openSheet(a);
        RecyclerView plans = dialog.findViewById(R.id.recyView);
        assertEquals(3, plans.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.aliLayout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.wxLayout).getVisibility());

        dialog.findViewById(R.id.buyBtn).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.aliLayout).performClick();
        dialog.findViewById(R.id.buyBtn).performClick();
        assertEquals("你还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(started(AuthPageActivity.class));
        assertFalse(dialog.isShowing());
        assertTrue(orders(PlayerTest.sign()).isEmpty());

        // Logged in, the sheet opens again with its gaps as before; the third plan by Alipay makes the
        // order, and Alipay answers without paying.
        String sign = login("13912340002");
        Thread.sleep(600); // the lock drops taps within 500 ms of wall time
        assertSame(dialog, openSheet(a));
        assertEquals(1, plans.getItemDecorationCount());
        plans.measure(0, 0);
        plans.layout(0, 0, 1080, 600);
        plans.findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.findViewById(R.id.aliLayout).performClick();
        dialog.findViewById(R.id.buyBtn).performClick();
        waitFor(() -> !orders(sign).isEmpty());
        JSONObject order = orders(sign).getJSONObject(0);
        assertEquals("年卡会员", order.getString("title"));
        assertEquals(0, order.getIntValue("status"));
        assertEquals(0, api("/api/user/info", sign).getJSONObject("data").getIntValue("is_vip"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void paidInThePlayerTheBannerGoesAndTheLockedEpisodePlays() throws Exception {
        android.app.Activity guide = PlayerTest.startApp();
        String sign = login("13912340003");
        installWeixin();
        // The player was opened on drama 4; drama 2's episode 7 then came to the same screen (singleTask).
        PlayActivity a = PlayerTest.play(guide, "4", "1");
        waitFor(() -> PlayerTest.title(a).equals("第 1 集"));
        PlayActivity.startPlayActivity(a, "2", "7");
        PlayerTest.controller.newIntent(shadowOf(app()).getNextStartedActivity());
        waitFor(() -> PlayerTest.title(a).equals("第 7 集"));
        View banner = a.findViewById(R.id.ad_container);
        waitFor(() -> banner.getVisibility() == View.VISIBLE && ((ViewGroup) banner).getChildCount() > 0);
        assertTrue(PlayerTest.page(a).findViewById(R.id.layoutLockVip).isShown());

        // The lock opens the pay sheet; WeChat here does not pay, the order stays unpaid.
        AppModel.getInstance().setOperationMode(2);
        Dialog sheet = openSheet(a);
        sheet.findViewById(R.id.wxLayout).performClick();
        sheet.findViewById(R.id.buyBtn).performClick();
        // The order is made on the server; the WeChat SDK here either refuses the request (the app says
        // "支付失败，请重试") or takes it and nothing comes back: either way the order stays unpaid.
        waitFor(() -> !orders(sign).isEmpty());
        PlayerTest.idle(1000);
        assertEquals(0, orders(sign).getJSONObject(0).getIntValue("status"));
        assertEquals(View.VISIBLE, banner.getVisibility());

        // WeChat answers that the user cancelled: the player says so; answering paid, the server says unpaid.
        wxAnswers(-2);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        wxAnswers(0);
        waitFor(() -> "支付失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Test-only confirmation; WeChat returns and the player asks the server about the order.
        assertTrue(server.markPaid(orders(sign).getJSONObject(0).getString("order_num")));
        wxAnswers(0);
        // The player reloads the drama it shows now: episode 7 is open, and no banner or VIP bar comes back.
        waitFor(() -> !PlayerTest.page(a).findViewById(R.id.layoutLockVip).isShown());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_vip).getVisibility());
        assertEquals("第 7 集", PlayerTest.title(a));
        assertEquals(1, api("/api/user/info", sign).getJSONObject("data").getIntValue("is_vip"));
        // It plays: 20 progress ticks save the trace on the server.
        TxVideoView video = PlayerTest.video(a);
        for (int i = 1; i <= 20; i++) {
            playEvent(video, TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, i * 0.5f);
        }
        waitFor(() -> PlayerTest.traceOf(2) != null && PlayerTest.traceOf(2).getIntValue("sequence") == 7);
    }

    /** Drama 2 at its episode 7, past the free ones: the VIP lock covers it, the banner has come. */
    private static PlayActivity lockedEpisode(android.app.Activity from) {
        PlayActivity a = PlayerTest.play(from, "2", "7");
        waitFor(() -> PlayerTest.title(a).equals("第 7 集"));
        View banner = a.findViewById(R.id.ad_container);
        waitFor(() -> banner.getVisibility() == View.VISIBLE && ((ViewGroup) banner).getChildCount() > 0);
        assertTrue(PlayerTest.page(a).findViewById(R.id.layoutLockVip).isShown());
        return a;
    }

    /** The player's own way to the pay sheet: a tap on the episode's VIP lock. */
    private static Dialog openSheet(PlayActivity a) {
        PlayerTest.page(a).findViewById(R.id.layoutLockVip).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** WeChat comes back to the app's pay entry screen with its answer (0 paid, -2 cancelled). */
    private static void wxAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
    }

    private static JSONArray orders(String sign) {
        try {
            return api("/api/vip/buy_history?page=1", sign).getJSONArray("data");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject episode12(String sign) throws Exception {
        return api("/api/drama/details?id=3", sign).getJSONObject("data").getJSONArray("video_episode").getJSONObject(11);
    }

    static void installWeixin() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        // Any installed package is signed; this one is not WeChat's key, so the SDK refuses to pay.
        info.signatures = new Signature[]{new Signature("3082")};
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** A phone user logged in by SMS code, as the app stores it. */
    static String login(String phone) throws Exception {
        api("/api/user/send_code?phone=" + phone, "");
        String sign = api("/api/user/code_login?phone=" + phone + "&code=" + StubServer.smsCode(phone), "")
                .getJSONObject("data").getString("sign");
        PreferenceUtils.setPrefString(app(), Constants.SIGIN, sign);
        AppModel.getInstance().setUserInfoData(api("/api/user/info", sign).getObject("data", UserInfoData.class));
        return sign;
    }
}
