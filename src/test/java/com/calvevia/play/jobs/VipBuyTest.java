package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.config.Constants;
import com.calvevia.play.model.UserInfoData;
import com.calvevia.play.model.VIPMenuData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.ui.vip.PaymentCallback;
import com.calvevia.play.ui.dialog.VipPrivilegeDialog;
import com.calvevia.play.ui.login.LoginManager;
import com.calvevia.play.ui.vip.MineVipOpenActivity;
import com.calvevia.play.ui.vip.PayDialog;
import com.calvevia.play.ui.playvideo.PlayActivity;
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

/** J23: buying VIP from the player's pay sheet and from Mine's VIP page. */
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

        // Test-only confirmation; then WeChat returns to its pay screen, and the page checks the order.
        assertTrue(server.markPaid(order.getString("order_num")));
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(new PayResp());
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
    public void playerPaySheetPicksMethodsByDeviceAndSendsGuestsToLogin() throws Exception {
        // A guest on a device without WeChat; operation mode 2 starts with the agreement ticked.
        String guest = api("/api/user/login", "").getJSONObject("data").getString("sign");
        PreferenceUtils.setPrefString(app(), Constants.SIGIN, guest);
        AppModel.getInstance().setUserInfoData(api("/api/user/info", guest).getObject("data", UserInfoData.class));
        AppModel.getInstance().setOperationMode(2);
        PayDialog dialog = openPayDialog(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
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
        assertTrue(orders(guest).isEmpty());

        // Logged in, the third plan by Alipay: the order is made, Alipay answers without paying.
        String sign = login("13912340002");
        dialog = openPayDialog(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        RecyclerView list = dialog.findViewById(R.id.recyView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 600);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.findViewById(R.id.aliLayout).performClick();
        dialog.findViewById(R.id.buyBtn).performClick();
        waitFor(() -> failed.length() > 0);
        JSONObject order = orders(sign).getJSONObject(0);
        assertEquals("年卡会员", order.getString("title"));
        assertEquals(0, order.getIntValue("status"));
        // The status check the app makes after paying: the server says unpaid.
        dialog.queryOrderStatus();
        waitFor(() -> failed.indexOf("订单未支付") >= 0);
        assertEquals(0, AppModel.getInstance().getUserInfoData().getIs_vip());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void paidInThePlayerTheBannerGoesAndTheLockedEpisodePlays() throws Exception {
        android.app.Activity guide = PlayerTest.startApp();
        String sign = login("13912340003");
        installWeixin();
        PlayActivity a = PlayerTest.play(guide, "2", "7");
        waitFor(() -> PlayerTest.title(a).equals("第 7 集"));
        View banner = a.findViewById(R.id.ad_container);
        waitFor(() -> banner.getVisibility() == View.VISIBLE && ((ViewGroup) banner).getChildCount() > 0);
        assertTrue(PlayerTest.page(a).findViewById(R.id.layoutLockVip).isShown());

        // The lock opens the pay sheet; WeChat here does not pay, the order stays unpaid.
        AppModel.getInstance().setOperationMode(2);
        PlayerTest.page(a).findViewById(R.id.layoutLockVip).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.wxLayout).performClick();
        sheet.findViewById(R.id.buyBtn).performClick();
        // The order is made on the server; the WeChat SDK here either refuses the request (the app says
        // "支付失败，请重试") or takes it and nothing comes back: either way the order stays unpaid.
        waitFor(() -> {
            try {
                return orders(sign).size() > 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        PlayerTest.idle(1000);
        assertEquals(0, orders(sign).getJSONObject(0).getIntValue("status"));
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Test-only confirmation; WeChat returns and the player asks the server about the order.
        assertTrue(server.markPaid(orders(sign).getJSONObject(0).getString("order_num")));
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(new PayResp());
        // The player reloads the drama: episode 7 is open now, and no banner or VIP bar comes back.
        waitFor(() -> !PlayerTest.page(a).findViewById(R.id.layoutLockVip).isShown());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_vip).getVisibility());
        assertEquals("第 7 集", PlayerTest.title(a));
        assertEquals(1, api("/api/user/info", sign).getJSONObject("data").getIntValue("is_vip"));
        // It plays: 20 progress ticks save the trace on the server.
        PlayerTest.idle(11000);
        waitFor(() -> PlayerTest.traceOf(2) != null && PlayerTest.traceOf(2).getIntValue("sequence") == 7);
    }

    private static JSONArray orders(String sign) throws Exception {
        return api("/api/vip/buy_history?page=1", sign).getJSONArray("data");
    }

    private static JSONObject episode12(String sign) throws Exception {
        return api("/api/drama/details?id=3", sign).getJSONObject("data").getJSONArray("video_episode").getJSONObject(11);
    }

    private final StringBuilder failed = new StringBuilder();

    /** Built, filled and shown as PlayActivity.openVip does (PlayActivity:537-600). */
    private PayDialog openPayDialog(AppCompatActivity activity) {
        // Run by the main screen and the player before any pay sheet opens.
        LoginManager.getInstance().initLogin(activity);
        PayDialog dialog = new PayDialog(activity);
        dialog.setPaymentCallback(new PaymentCallback() {
            @Override
            public void onPaymentSuccess(String orderNum, String data) {
                dialog.dismiss();
            }

            @Override
            public void onPaymentFailed(int errorCode, String errorMessage) {
                failed.append(errorMessage).append(';');
            }

            @Override
            public void onPaymentCancelled() {
            }
        });
        OkHttpManager.getInstance().doGet(HttpApi.GET_VIP_LIST, 10026, "", activity, new ResponseCallBack() {
            @Override
            public void onSucceed(String result, int requestId) {
                dialog.setData(JSONArray.parseArray(JSONObject.parseObject(result).getString("vip"), VIPMenuData.class), activity);
                dialog.show();
            }

            @Override
            public void onFail(int requestId, String msg) {
            }

            @Override
            public void onError(int requestId, String msg) {
            }
        });
        waitFor(dialog::isShowing);
        return dialog;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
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
