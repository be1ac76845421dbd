/*
 * Drives activation-code redemption end to end against the stub server. It logs a user in and
 * opens the VIP page, then follows that page's code entry into the redemption screen. It checks
 * the toast and the server's is_vip flag for four cases: an empty field, an unknown code, a code
 * the test adds, and that same code sent again under a second account. The VIP page's controller
 * is kept for the whole flow, so a later pause and resume can show the refreshed user.
 */
package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.ui.vip.MineVipOpenActivity;
import com.calvevia.play.ui.vip.VIPCodeOpenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Redeeming a VIP activation code, reached from Mine's VIP page. */
@RunWith(RobolectricTestRunner.class)
public class VipCodeTest extends AppTestBase {

    @Test
    public void anAddedCodeMakesTheUserVipOnce() throws Exception {
        String sign = VipBuyTest.login("13912340011");
        ActivityController<MineVipOpenActivity> vip = Robolectric.buildActivity(MineVipOpenActivity.class).setup();
        RecyclerView plans = vip.get().findViewById(R.id.recyView);
        // Three plans in the list mark the page's first load as finished, so the code entry is
        // tapped on a fully built page.
        waitFor(() -> plans.getAdapter().getItemCount() == 3);
        vip.get().findViewById(R.id.vipCodeLayout).performClick();
        // The click only records a start intent, and the redemption screen is then built from that
        // same intent, so it receives the codeTips extra that the VIP page put in.
        Intent intent = nextStarted();
        assertEquals(VIPCodeOpenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("输入激活码即可开通会员，每个激活码只能使用一次", intent.getStringExtra("codeTips"));

        VIPCodeOpenActivity page = Robolectric.buildActivity(VIPCodeOpenActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("codeTips"), ((TextView) page.findViewById(R.id.tipText)).getText().toString());
        EditText code = page.findViewById(R.id.codeEdit);
        View open = page.findViewById(R.id.openBtn);
        open.performClick();
        // An empty field is answered at once: the toast is asserted with no wait.
        assertEquals("请输入激活码！", ShadowToast.getTextOfLatestToast());

        code.setText("NOSUCHCODE");
        open.performClick();
        // An unknown code needs a server round trip, so the toast is awaited, and afterwards the
        // server still reports the user as not VIP.
        waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, api("/api/user/info", sign).getJSONObject("data").getIntValue("is_vip"));

        // None is seeded: the code is one that test code adds, as its issuer would.
        server.addCode("VIP30G7H8J9", 30);
        code.setText("VIP30G7H8J9");
        open.performClick();
        // Success is detected through the app's shared AppModel user data, not through the toast,
        // and the toast and server checks follow once that data shows VIP.
        waitFor(() -> AppModel.getInstance().getUserInfoData().getIs_vip() == 1);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, api("/api/user/info", sign).getJSONObject("data").getIntValue("is_vip"));

        // Back on the VIP page, the refreshed user shows as VIP.
        vip.pause().resume();
        assertEquals("VIP会员", ((TextView) vip.get().findViewById(R.id.vipText)).getText().toString());

        // The same code again, from another account, is refused.
        String other = VipBuyTest.login("13912340012");
        // The field still holds the redeemed code, so this tap resends it while the second
        // account's login is current, and the server refuses it.
        open.performClick();
        waitFor(() -> "激活码已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, api("/api/user/info", other).getJSONObject("data").getIntValue("is_vip"));
    }
}
