/*
 * Checks the VIP order history screen against orders that each test creates through the buy
 * endpoint. The first test covers a first page of ten, a second page reached by load-more, and the
 * end of the list. The second covers a load-more that fails while offline and succeeds on the next
 * pull. The third covers the empty view for a user with no orders. Each test logs in its own phone
 * number, and its expected counts include only that account's orders.
 */
package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.ui.vip.VIPRecordActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The user's VIP orders, ten a page, or an empty view. */
@RunWith(RobolectricTestRunner.class)
public class VipRecordTest extends AppTestBase {

    @Test
    public void recordsPageThroughTheUsersOrders() throws Exception {
        String sign = VipBuyTest.login("13912340021");
        // Eleven purchases make one more than a page: ten of plan 1, then a single plan 3 last (i
        // == 10), so the newest order is the plan 3 one.
        for (int i = 0; i < 11; i++) {
            api("/api/vip/buy?id=" + (i == 10 ? 3 : 1) + "&pay_type=alipay_app", sign);
        }
        VIPRecordActivity page = Robolectric.buildActivity(VIPRecordActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyview);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, page.findViewById(R.id.emptyLayout).getVisibility());
        // Measuring and laying out the list creates its view holders, and
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        // Position 0 holds the newest order, the last purchase (plan 3), shown with its title and
        // its price in the ¥ format.
        assertEquals("年卡会员", ((TextView) newest.findViewById(R.id.titleText)).getText().toString());
        assertEquals("¥168.00", ((TextView) newest.findViewById(R.id.priceText)).getText().toString());

        SmartRefreshLayout refresh = page.findViewById(R.id.mSwipeRefreshLayout);
        // Load-more asks for page 2, which holds only the eleventh order, so the count goes from
        // 10 to 11.
        refresh.autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Page 3 is empty: the end of the list, no more loading.
        waitFor(() -> refresh.getState() == RefreshState.None);
        // One more load-more is still accepted and fetches the empty page, which leaves the count
        // at 11. The next call returns false, because the layout no longer starts a load-more.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertEquals(11, list.getAdapter().getItemCount());
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void aPageThatFailsEndsItsSpinnerAndComesWithTheNextPull() throws Exception {
        String sign = VipBuyTest.login("13912340023");
        for (int i = 0; i < 11; i++) {
            api("/api/vip/buy?id=1&pay_type=alipay_app", sign);
        }
        VIPRecordActivity page = Robolectric.buildActivity(VIPRecordActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyview);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = page.findViewById(R.id.mSwipeRefreshLayout);
        // The try/finally makes sure online() runs even if one of the waits inside it fails.
        offline();
        try {
            refresh.autoLoadMore();
            waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
            // Even though the request failed, the load-more spinner has to end (state None) and
            // not stay stuck.
            waitFor(() -> refresh.getState() == RefreshState.None);
        } finally {
            online();
        }
        // Once back online, load-more is accepted again and fetches the page that failed, which
        // brings the list to 11.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aUserWithoutOrdersSeesTheEmptyView() throws Exception {
        VipBuyTest.login("13912340022");
        VIPRecordActivity page = Robolectric.buildActivity(VIPRecordActivity.class).setup().get();
        // With no orders, the empty layout is shown in place of the refresh layout, and the
        // activity stays open and does not finish.
        waitFor(() -> page.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.mSwipeRefreshLayout).getVisibility());
        assertFalse(page.isFinishing());
    }
}
