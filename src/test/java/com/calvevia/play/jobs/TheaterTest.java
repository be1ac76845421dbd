/*
 * Exercises the Theater tab's group list and the group "more" screen against the stub server,
 * including their paging and failure handling. openTheater() and page() find the fragments,
 * pullUp() and dragUp() send real touch gestures through the refresh layout, and list() and row()
 * wait for the rows to be laid out. loadMoreOn() and decider() read private fields of
 * SmartRefreshLayout by reflection, showing whether paging has ended and what the layout asks the
 * list before a pull or during a fling. A page fetched while offline must come again on the next
 * pull.
 */
package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.model.RecomedVideoData;
import com.calvevia.play.ui.activity.ThearVidoeMoreActivity;
import com.calvevia.play.ui.fragment.VideoFragment2;
import com.calvevia.play.ui.fragment.viewPage.VideosViewPage;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.ui.playvideo.PlayActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Theater tab's "推荐" page of drama groups, its paging, and a group's "more" screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TheaterTest extends AppTestBase {

    /** A new guest on the main screen with the Theater tab open. */
    static VideoFragment2 openTheater() {
        BingeTest.guest();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        // Later checks read the next started activity, so the guest flow's own starts are cleared
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        // Taps the view of the second menu item, the way a user would, rather than selecting the
        // item in code.
        tabs.findViewById(tabs.getMenu().getItem(1).getItemId()).performClick();
        // The fragment is added and resumed after the tap, so the lookup is retried until both
        // hold.
        waitFor(() -> theater(main) != null && theater(main).isResumed());
        return theater(main);
    }

    private static VideoFragment2 theater(MainActivity main) {
        // Returns the first VideoFragment2 among the activity's fragments, or null while none has
        // been added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragment2) return (VideoFragment2) f;
        }
        return null;
    }

    static <T> T page(Fragment host, Class<T> cls) {
        // Waits until a resumed child of the class exists; the cast below then takes the first
        // child of that class, which is the same one when only one is attached.
        waitFor(() -> host.getChildFragmentManager().getFragments().stream().anyMatch(f -> cls.isInstance(f) && f.isResumed()));
        return cls.cast(host.getChildFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get());
    }

    /** The user pulls the list up until its end, then once more there. */
    private static void pullUp(SmartRefreshLayout refresh) {
        RecyclerView list = refresh.findViewById(R.id.recyview);
        while (list.canScrollVertically(1)) dragUp(refresh);
        dragUp(refresh);
    }

    private static void dragUp(View v) {
        long t = SystemClock.uptimeMillis();
        // The drag runs from 80% to 20% of the view's height at mid-width; for a height of 1000
        // that is from 800 to 200.
        float x = v.getWidth() / 2f, from = v.getHeight() * 0.8f, to = v.getHeight() * 0.2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves 10 ms apart go evenly over the distance; with the numbers above they
            // reach 680, 560, 440, 320 and 200.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, to, 0));
        // A second of looper time lets the release animation and any load it started run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static boolean loadMoreOn(SmartRefreshLayout refresh) {
        try {
            // The private field is read because it shows whether paging is still allowed; it turns
            // false once an empty page has come back.
            java.lang.reflect.Field f = SmartRefreshLayout.class.getDeclaredField("mEnableLoadMore");
            f.setAccessible(true);
            return f.getBoolean(refresh);
        } catch (ReflectiveOperationException e) {
            // If the library's private field is missing or renamed, the test fails with the
            // reflection error attached.
            throw new AssertionError(e);
        }
    }

    /** What the layout asks before a pull starts, and on each frame of a fling. */
    static ScrollBoundaryDecider decider(SmartRefreshLayout refresh) {
        try {
            // Returns the decider the list installed, so the test can ask it directly what a pull
            // or a fling would be allowed to do.
            java.lang.reflect.Field f = SmartRefreshLayout.class.getDeclaredField("mScrollBoundaryDecider");
            f.setAccessible(true);
            return (ScrollBoundaryDecider) f.get(refresh);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView list(View root, int size) {
        RecyclerView list = root.findViewById(R.id.recyview);
        // Waits for the expected row count and at least one laid-out row before rows are looked up
        // by position.
        waitFor(() -> list.getAdapter().getItemCount() == size && list.getChildCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // A view holder exists only once its position is laid out, hence the scroll and the wait.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static long playedId() {
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // Returns 0 if the player was started without a "vid" extra.
        return play.getLongExtra("vid", 0);
    }

    @Test
    public void groupsPageAndMoreOpensTheGroup() throws Exception {
        VideoFragment2 theater = openTheater();
        theater.getView().findViewById(R.id.videosLayout).performClick();
        VideosViewPage groups = page(theater, VideosViewPage.class);
        SmartRefreshLayout refresh = groups.getView().findViewById(R.id.mSwipeRefreshLayout);

        // Page 1 holds two groups; pulling up at the end brings page 2, and the empty page 3 ends paging.
        RecyclerView list = list(groups.getView(), 2);
        assertEquals("霸总甜宠", text(row(list, 0), R.id.titleText));
        pullUp(refresh);
        list(groups.getView(), 4);
        assertEquals("新剧速递", text(row(list, 3), R.id.titleText));
        // After page 2, paging is still allowed.
        assertTrue(loadMoreOn(refresh));
        // Each check of the condition pulls once more; it holds once the empty page 3 has turned
        // paging off.
        waitFor(() -> {
            pullUp(refresh); // pulled again until the empty page has come back
            return !loadMoreOn(refresh);
        });
        // The empty page adds no rows.
        assertEquals(4, list.getAdapter().getItemCount());

        // A drama of the first group plays it.
        RecyclerView grid = row(list, 0).findViewById(R.id.recyview);
        assertEquals(4, grid.getAdapter().getItemCount());
        row(grid, 1).performClick();
        // The second drama of the first group has id 4.
        assertEquals(4L, playedId());

        // "更多" of the fourth group opens its own screen with the group.
        row(list, 3).findViewById(R.id.moreText).performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThearVidoeMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(4, ((RecomedVideoData) more.getSerializableExtra("data")).getId());

        ThearVidoeMoreActivity screen = Robolectric.buildActivity(ThearVidoeMoreActivity.class, more).setup().get();
        // The decor view is searched, so the list is found anywhere in the window.
        View root = screen.getWindow().getDecorView();
        assertEquals("新剧速递", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        RecyclerView dramas = list(root, 6);
        assertEquals("外卖小哥是神医", text(row(dramas, 0), R.id.titleText));
        SmartRefreshLayout moreRefresh = screen.findViewById(R.id.mSwipeRefreshLayout);
        pullUp(moreRefresh);
        list(root, 8);
        assertEquals("总裁的契约新娘", text(row(dramas, 7), R.id.titleText));
        row(dramas, 7).performClick();
        // The last drama of page 2 has id 1.
        assertEquals(1L, playedId());
        waitFor(() -> {
            pullUp(moreRefresh); // pulled again until the empty page has come back
            return !loadMoreOn(moreRefresh);
        });
        assertEquals(8, dramas.getAdapter().getItemCount());

        screen.findViewById(R.id.returnBtn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void morePagesOnlyAtItsEndAndRetriesWhatFailed() throws Exception {
        // Builds the same group data the "更多" tap passes, so the screen can be opened directly.
        RecomedVideoData group = new RecomedVideoData();
        group.setId(4);
        group.setTitle("新剧速递");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThearVidoeMoreActivity.class).putExtra("data", group);
        ThearVidoeMoreActivity screen = Robolectric.buildActivity(ThearVidoeMoreActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        RecyclerView dramas = list(root, 6);
        SmartRefreshLayout refresh = screen.findViewById(R.id.mSwipeRefreshLayout);

        // Asked during a fling above the end, the list loads no page; below the top, it lets no refresh start.
        row(dramas, 0);
        // The list can still scroll down, so it is not at its end when the decider is asked.
        assertTrue(dramas.canScrollVertically(1));
        // Only the side effect matters here: asking during a fling must not start a page load.
        decider(refresh).canLoadMore(dramas);
        finishRequests();
        shadowOf(Looper.getMainLooper()).idle();
        // The count is unchanged after all work has run, so no page was loaded.
        assertEquals(6, dramas.getAdapter().getItemCount());
        // Scrolling to the last row moves the list below its top.
        row(dramas, 5);
        assertFalse(decider(refresh).canRefresh(dramas));

        // A refresh or a page that fails ends its spinner; the page comes with the next pull.
        offline();
        try {
            refresh.autoRefresh();
            waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
            // Back in the None state means the failed refresh has ended its spinner.
            waitFor(() -> refresh.getState() == RefreshState.None);
            // Resetting the toast keeps the next wait from passing on the refresh's old message.
            ShadowToast.reset();
            pullUp(refresh);
            waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The network is turned back on in finally, so a failed wait cannot leave the rest of
            // the test offline.
            online();
        }
        // The page that failed is fetched again by this pull, giving 8 rows.
        pullUp(refresh);
        list(root, 8);
    }

    @Test
    public void groupsFailedPageComesAgain() throws Exception {
        VideoFragment2 theater = openTheater();
        theater.getView().findViewById(R.id.videosLayout).performClick();
        VideosViewPage groups = page(theater, VideosViewPage.class);
        SmartRefreshLayout refresh = groups.getView().findViewById(R.id.mSwipeRefreshLayout);
        RecyclerView list = list(groups.getView(), 2);
        // Asked during a fling above the end, the list loads no page; below the top, it lets no refresh start.
        assertTrue(list.canScrollVertically(1));
        decider(refresh).canLoadMore(list);
        finishRequests();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        // A 10-pixel scroll is enough to leave the top, where a refresh must not start.
        list.scrollBy(0, 10);
        assertFalse(decider(refresh).canRefresh(list));
        // Offline at the bottom the failure shows; back online the same page 2 comes.
        offline();
        try {
            pullUp(refresh);
            waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            online();
        }
        // The failed page is not skipped: this pull fetches page 2 again, giving 4 groups.
        pullUp(refresh);
        list(groups.getView(), 4);
        assertEquals("新剧速递", text(row(list, 3), R.id.titleText));
    }

    @Test
    public void moreOfAnUnknownGroupShowsTheServersMessage() {
        RecomedVideoData gone = new RecomedVideoData();
        // The stub server has no group with this id, so it answers with its error message.
        gone.setId(99);
        gone.setTitle("已下架");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThearVidoeMoreActivity.class).putExtra("data", gone);
        ThearVidoeMoreActivity screen = Robolectric.buildActivity(ThearVidoeMoreActivity.class, intent).setup().get();
        waitFor(() -> "专题不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The list stays empty and the screen stays open, so the user sees the server's message.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyview)).getAdapter().getItemCount());
        assertFalse(screen.isFinishing());
    }
}
