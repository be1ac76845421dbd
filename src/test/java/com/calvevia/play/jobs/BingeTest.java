/*
 * Drives the main screen's Binge tab against the stub server. Each test makes a new guest through
 * the app's own launch, seeds follows or watch history directly through the server API, and opens
 * the tab. It then checks page loading, edit mode with its select-all popup, deletion through the
 * confirm dialog, paging, reloading on revisit, and replies arriving after the screen is
 * destroyed. Private page fields are read by reflection. The server is queried afterwards to
 * confirm what the app changed. guest() and openBinge() set the sign, main and controller fields
 * that the helpers then use.
 */
package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONArray;
import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.base.BaseFragment;
import com.calvevia.play.bean.event.EventFollow;
import com.calvevia.play.config.Constants;
import com.calvevia.play.ui.dialog.NormalDailog;
import com.calvevia.play.ui.fragment.BingeFragment;
import com.calvevia.play.ui.fragment.viewPage.BegineViewPage;
import com.calvevia.play.ui.fragment.viewPage.HistoryBrowsingViewPage;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.utils.PreferenceUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The Binge tab's followed dramas and watch history, with edit, select-all and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BingeTest extends AppTestBase {
    /**
     * The current guest's sign, set at the start of each test and sent by list().
     */
    private String sign;
    private MainActivity main;
    private ActivityController<MainActivity> controller;
    /**
     * Ids of unfollow events received while this test is registered on the EventBus, in arrival
     * order.
     */
    private final List<Integer> unfollowed = new ArrayList<>();

    /**
     * Receives events only between the register and unregister calls in
     * followedDramasEditAndDelete.
     */
    @Subscribe
    public void onFollow(EventFollow event) {
        // Follow events are ignored; only unfollows are recorded.
        if (!event.isFollow) unfollowed.add(event.id);
    }

    /** A new guest through the app's own start (the main screen is started, not yet built); returns its sign. */
    static String guest() {
        // The nanoTime suffix gives each call a different ANDROID_ID, so successive guests never
        // share a device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "j11-" + System.nanoTime());
        launch();
        // Returns an empty string if the launch saved no sign.
        return PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), Constants.SIGIN, "");
    }

    private BingeFragment openBinge() {
        // MainActivity is built from the intent the launch left pending. The controller is kept so
        // leaveWhileLoading can drive the lifecycle.
        controller = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        main = controller.get();
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        // Menu item 2 is the third tab, Binge. Clicking its item view goes through the same
        // listener as a user's tap.
        tabs.findViewById(tabs.getMenu().getItem(2).getItemId()).performClick();
        // The fragment can be added before it is resumed. Waiting for resumed ensures its view
        // exists for getView() below.
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BingeFragment && f.isResumed()));
        BingeFragment binge = (BingeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BingeFragment).findFirst().get();
        // The last shown page is remembered for the process, so the user taps "追剧".
        binge.getView().findViewById(R.id.bingeText).performClick();
        return binge;
    }

    private static <T> T page(BingeFragment binge, Class<T> cls) {
        // Finds the first child fragment of the given type. It throws NoSuchElementException if
        // that page has not been added.
        return cls.cast(binge.getChildFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get());
    }

    private static RecyclerView grid(BaseFragment page, int size) {
        RecyclerView grid = page.getView().findViewById(R.id.recyview);
        // Waits until the adapter holds exactly size items and at least one row is laid out, so
        // view holders can be found. Any other final count fails on the 20 s timeout.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == size && grid.getChildCount() > 0);
        return grid;
    }

    private static void tap(RecyclerView grid, int position) {
        // A row may not be laid out yet after an update, so the holder is awaited before clicking.
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String title(RecyclerView grid, int position) {
        // Reads the row's title. The holder must already be laid out, which grid() or tap()
        // ensures.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nameText)).getText().toString();
    }

    private static View popup(BaseFragment page) throws Exception {
        // The select-all popup is reached through private fields. The assertion below fails if
        // edit mode did not show it.
        Object selectAll = field(page, "selectAllDialog");
        PopupWindow window = (PopupWindow) field(selectAll, "popupWindow");
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    private static Object field(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (!List.of(c.getDeclaredFields()).stream().anyMatch(x -> x.getName().equals(name))) c = c.getSuperclass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private JSONArray list(String path) throws Exception {
        // Reads page 1 of a server list for the current guest and returns its data array.
        return api(path + "?page=1", sign).getJSONArray("data");
    }

    @Test
    public void followedDramasEditAndDelete() throws Exception {
        sign = guest();
        // Follows are seeded on the server before the tab opens, so the first load must show all
        // three.
        for (int id : new int[]{1, 2, 3}) api("/api/drama/follow?id=" + id, sign);
        BingeFragment binge = openBinge();
        BegineViewPage follows = page(binge, BegineViewPage.class);
        RecyclerView grid = grid(follows, 3);
        assertEquals("凤鸣九天", title(grid, 0));

        // Registration covers only the deletion, so only its unfollow events are recorded.
        EventBus.getDefault().register(this);
        binge.getView().findViewById(R.id.editBtn).performClick();
        assertEquals("退出", ((TextView) binge.getView().findViewById(R.id.editBtn)).getText().toString());
        View bar = popup(follows);
        // Rows 0 and 1 are selected; row 2 is left.
        tap(grid, 0);
        tap(grid, 1);
        // With a selection, delete only opens the confirm dialog. Nothing is removed until its
        // agree button is clicked.
        bar.findViewById(R.id.deleteBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof NormalDailog && confirm.isShowing());
        confirm.findViewById(R.id.agreBtn).performClick();
        // The count drops from 3 to 1 once the deletion reply has been handled.
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        EventBus.getDefault().unregister(this);

        JSONArray left = list("/api/follow/list");
        assertEquals(1, left.size());
        // Only id 1 is left although rows 0 and 1 were chosen. The list therefore shows follows
        // with the latest, id 3, first.
        assertEquals(1, left.getJSONObject(0).getIntValue("id"));
        // Drama 3's details now report is_follow 0, so the server's own follow flag was cleared as
        // well.
        assertEquals(0, api("/api/drama/details?id=3", sign).getJSONObject("data").getIntValue("is_follow"));
        // There is one unfollow event per deleted drama, in row order: 3, then 2.
        assertEquals(List.of(3, 2), unfollowed);
    }

    @Test
    public void historyShowsEpisodeReachedAndSelectAllFollowsTheSelection() throws Exception {
        sign = guest();
        // Two history entries are seeded with an episode (sequence) and a position (point). Row 0
        // is later expected to show episode 5, the second trace.
        api("/api/drama/trace?id=1&sequence=3&point=12", sign);
        api("/api/drama/trace?id=2&sequence=5&point=30", sign);
        BingeFragment binge = openBinge();
        binge.getView().findViewById(R.id.historyText).performClick();
        waitFor(() -> binge.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HistoryBrowsingViewPage && f.isResumed()));
        HistoryBrowsingViewPage history = page(binge, HistoryBrowsingViewPage.class);
        // The tabs now tell their pages which one is shown.
        assertEquals(true, field(history, "isShow"));
        assertEquals(false, field(page(binge, BegineViewPage.class), "isShow"));
        RecyclerView grid = grid(history, 2);
        assertEquals("重生之我在都市当首富", title(grid, 0));
        assertEquals("观看至5集", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subText)).getText().toString());

        binge.getView().findViewById(R.id.editBtn).performClick();
        TextView all = popup(history).findViewById(R.id.allChooseBtn);
        // The select-all label follows the selection. One of two rows keeps the select-all text,
        // both rows switch it to the cancel text, and deselecting one switches it back.
        tap(grid, 0);
        assertEquals("全选", all.getText().toString());
        tap(grid, 1);
        assertEquals("取消全选", all.getText().toString());
        tap(grid, 1);
        assertEquals("全选", all.getText().toString());
        // The button itself selects every row, so the delete that follows removes both entries.
        all.performClick();
        assertEquals("取消全选", all.getText().toString());
        popup(history).findViewById(R.id.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreBtn).performClick();
        // Once everything is deleted, the page shows its empty layout, and the server's history
        // list must be empty too.
        waitFor(() -> history.getView().findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
        assertTrue(list("/api/history/list").isEmpty());
    }

    @Test
    public void emptyListGoesToTheaterAndEachVisitReloadsByPage() throws Exception {
        sign = guest();
        BingeFragment binge = openBinge();
        BegineViewPage follows = page(binge, BegineViewPage.class);
        // A new guest has no follows, so the follows page ends on its empty layout.
        waitFor(() -> follows.getView().findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);

        // Deleting with nothing selected only asks for a selection.
        Dialog before = ShadowDialog.getLatestDialog();
        binge.getView().findViewById(R.id.editBtn).performClick();
        popup(follows).findViewById(R.id.deleteBtn).performClick();
        assertEquals("请选择要删除的短剧", ShadowToast.getTextOfLatestToast());
        // The latest dialog is unchanged, so no confirmation was opened.
        assertEquals(before, ShadowDialog.getLatestDialog());
        // A second tap on the edit button leaves edit mode: the popup closes and the label returns
        // to the edit text.
        binge.getView().findViewById(R.id.editBtn).performClick();
        assertFalse(((PopupWindow) field(field(follows, "selectAllDialog"), "popupWindow")).isShowing());
        assertEquals("编辑", ((TextView) binge.getView().findViewById(R.id.editBtn)).getText().toString());

        // The empty page's theater button switches the main pager to page 0.
        follows.getView().findViewById(R.id.btnTheater).performClick();
        waitFor(() -> ((ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem() == 0);

        // Back on the tab the list is loaded again, ten to a page.
        for (int id = 1; id <= 12; id++) api("/api/drama/follow?id=" + id, sign);
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        tabs.findViewById(tabs.getMenu().getItem(2).getItemId()).performClick();
        // Twelve follows exist, but the first load shows only 10.
        grid(follows, 10);
        ((SmartRefreshLayout) follows.getView().findViewById(R.id.mSwipeRefreshLayout)).autoLoadMore();
        // Loading more fetches page 2, bringing the count to 12.
        grid(follows, 12);
    }

    /** Away to Home and back to Binge: the shown page is resumed and loads page 1 again. */
    private void revisit() {
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        // Item 0 is the first tab and item 2 is Binge. Leaving and coming back resumes the shown
        // page.
        tabs.findViewById(tabs.getMenu().getItem(0).getItemId()).performClick();
        tabs.findViewById(tabs.getMenu().getItem(2).getItemId()).performClick();
    }

    /** The first drama of the page's list is dropped elsewhere; on the next visit the page shows one fewer. */
    private void droppedElsewhereGoneOnNextVisit(BaseFragment page, String path, String drop, int left) throws Exception {
        // The first entry of the server's current list is dropped directly on the server, so the
        // app gets no event about it.
        api(drop + "?id=" + list(path).getJSONObject(0).getIntValue("id"), sign);
        revisit();
        // After the revisit reload, the page must show left items, one fewer than before.
        RecyclerView grid = grid(page, left);
        // The new first row must match the server's new first entry.
        assertEquals(list(path).getJSONObject(0).getString("title"), title(grid, 0));
    }

    @Test
    public void followsDropOneUnfollowedElsewhereOnNextVisit() throws Exception {
        sign = guest();
        for (int id : new int[]{1, 2, 3}) api("/api/drama/follow?id=" + id, sign);
        BegineViewPage follows = page(openBinge(), BegineViewPage.class);
        grid(follows, 3);
        // Three follows minus one unfollowed on the server leaves 2.
        droppedElsewhereGoneOnNextVisit(follows, "/api/follow/list", "/api/drama/unfollow", 2);
    }

    @Test
    public void historyDropsOneDeletedElsewhereOnNextVisit() throws Exception {
        sign = guest();
        for (int id : new int[]{1, 2, 3}) api("/api/drama/trace?id=" + id + "&sequence=1&point=5", sign);
        BingeFragment binge = openBinge();
        binge.getView().findViewById(R.id.historyText).performClick();
        waitFor(() -> binge.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HistoryBrowsingViewPage && f.isResumed()));
        HistoryBrowsingViewPage history = page(binge, HistoryBrowsingViewPage.class);
        grid(history, 3);
        // Three history entries minus one deleted on the server leaves 2.
        droppedElsewhereGoneOnNextVisit(history, "/api/history/list", "/api/history/delete", 2);
    }

    /** The user leaves the main screen while the page's list is still on its way: its reply is dropped. */
    private void leaveWhileLoading() throws Exception {
        // The extra resume triggers a page-1 reload just before the activity is stopped and
        // destroyed. That request is then still in flight.
        controller.pause().resume().pause().stop().destroy();
        // Waits for the request to finish, then runs the main looper, so its reply is delivered
        // after destroy. The test only requires that this raises nothing.
        finishRequests();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void followsFailedPageComesAgainAndAReplyAfterLeaving() throws Exception {
        sign = guest();
        for (int id = 1; id <= 12; id++) api("/api/drama/follow?id=" + id, sign);
        BegineViewPage follows = page(openBinge(), BegineViewPage.class);
        grid(follows, 10);
        SmartRefreshLayout refresh = follows.getView().findViewById(R.id.mSwipeRefreshLayout);
        // Page 2 refused (the sign is gone for a moment): the next pull asks for page 2 again.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), Constants.SIGIN, "");
        // With the sign cleared, the page-2 request is refused and the app shows its
        // session-expired toast.
        refresh.autoLoadMore();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // Restoring the sign lets the next request succeed.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), Constants.SIGIN, sign);
        // autoLoadMore returns whether a load was started, so waitFor retries it until one starts.
        waitFor(refresh::autoLoadMore);
        // The retry asks for page 2 again rather than page 3, so the count reaches 12.
        grid(follows, 12);
        leaveWhileLoading();
    }

    @Test
    public void historyPagesOnlyAtItsEndAndAReplyAfterLeavingIsDropped() throws Exception {
        sign = guest();
        for (int id = 1; id <= 12; id++) api("/api/drama/trace?id=" + id + "&sequence=1&point=1", sign);
        BingeFragment binge = openBinge();
        binge.getView().findViewById(R.id.historyText).performClick();
        waitFor(() -> binge.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HistoryBrowsingViewPage && f.isResumed()));
        HistoryBrowsingViewPage history = page(binge, HistoryBrowsingViewPage.class);
        RecyclerView grid = grid(history, 10);
        // Asked during a fling above the end, the list loads no page; below the top, it lets no refresh start.
        ScrollBoundaryDecider decider = TheaterTest.decider(history.getView().findViewById(R.id.mSwipeRefreshLayout));
        // The grid can still scroll down, so it is not at its end.
        assertTrue(grid.canScrollVertically(1));
        // A request started here would have finished after finishRequests and the idle below, so
        // it would show in the count.
        decider.canLoadMore(grid);
        finishRequests();
        shadowOf(Looper.getMainLooper()).idle();
        // The count is still 10, so no page 2 was fetched.
        assertEquals(10, grid.getAdapter().getItemCount());
        // After scrolling 10 px down, the grid is off its top, so a refresh must be refused.
        grid.scrollBy(0, 10);
        assertFalse(decider.canRefresh(grid));
        leaveWhileLoading();
    }
}
