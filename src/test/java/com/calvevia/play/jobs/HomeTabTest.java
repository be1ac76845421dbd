/*
 * Robolectric tests of the Home tab's four channels (recommended, new, rank and VIP) and of the
 * last-watched card, reached through the launcher. startMain keeps the MainActivity controller in
 * a static field, and channel opens a channel by tapping its label, keeping the Home fragment for
 * later steps. Shared helpers poll fragment managers, scroll RecyclerViews until a holder exists,
 * flatten a view's text, and read server data with the guest's sign. Further helpers pull the
 * refresh footer to check paging, failed pages, and replies that arrive after the screen is
 * destroyed. Server config values changed for a test are restored in finally blocks. The last two
 * tests also drive the section adapters directly.
 */
package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.adapter.NewListViewPageAdapter;
import com.calvevia.play.adapter.VIPListViewPageAdapter;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.config.Constants;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.network.*;
import com.calvevia.play.ui.dialog.NormalDailog;
import com.calvevia.play.ui.fragment.FirstPageFagment;
import com.calvevia.play.ui.fragment.viewPage.*;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.ui.playvideo.PlayActivity;
import com.calvevia.play.utils.PreferenceUtils;
import com.example.api_common.mode.VideoConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Home tab's four channels and the last-watched card, reached through the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabTest extends AppTestBase {
    /**
     * Static so the static helpers and leaveWhileLoading can pause, stop or destroy the same main
     * activity that startMain built.
     */
    static ActivityController<MainActivity> controller;
    /**
     * The Home fragment found by channel; later steps use it for child fragments, strings and
     * screenshots.
     */
    static FirstPageFagment home;

    static MainActivity startMain() {
        launch();
        // take waits for the launcher to start MainActivity and clears the started list, so later
        // take calls see only new starts.
        controller = Robolectric.buildActivity(MainActivity.class, take(MainActivity.class)).setup();
        waitFor(() -> true);
        return controller.get();
    }

    /** Launcher → Home, then a tap on the channel's label; its page once it has a view. */
    static <T extends Fragment> T channel(int label, Class<T> cls) {
        MainActivity main = startMain();
        // Polls the activity's fragment list until a Home fragment with a view appears, because
        // the fragments are added after setup returns.
        home = find(main.getSupportFragmentManager()::getFragments, FirstPageFagment.class);
        home.getView().findViewById(label).performClick();
        // Channel pages live in Home's child fragment manager, not in the activity's.
        return find(home.getChildFragmentManager()::getFragments, cls);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(java.util.function.Supplier<java.util.List<Fragment>> list, Class<T> cls) {
        // A one-element array lets the lambda store its result. The loop does not break, so if
        // several fragments match, the last one with a view is returned.
        Fragment[] hit = {null};
        waitFor(() -> {
            for (Fragment f : list.get()) if (cls.isInstance(f) && f.getView() != null) hit[0] = f;
            return hit[0] != null;
        });
        // Only instances of cls are stored in hit, so the unchecked cast matches the declared
        // type.
        return (T) hit[0];
    }

    /**
     * The guest's sign as stored by the app, or an empty string when none is stored.
     */
    static String sign() { return PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), Constants.SIGIN, ""); }

    static <V extends View> V view(Fragment f, int id) { return f.getView().findViewById(id); }

    /** The item view at a position, scrolled into view (again, while rows are still coming). */
    static View cell(RecyclerView rv, int position) {
        // The wait scrolls again each time the holder is still missing. Rows may still be
        // arriving, and an earlier scroll may have targeted a position the list did not yet have.
        rv.scrollToPosition(position);
        waitFor(() -> {
            if (rv.findViewHolderForAdapterPosition(position) != null) return true;
            rv.scrollToPosition(position);
            return false;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void waitCount(RecyclerView rv, int n) {
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
    }

    static String text(View v) {
        // Depth-first in child order, each TextView adds its text and a "|". For example, a cell
        // holding "A" and "B" gives "A|B|". Views that are neither text nor groups add nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /**
     * The "data" array of a server reply, fetched with the guest's sign.
     */
    static JSONArray data(String path) throws Exception { return api(path, sign()).getJSONArray("data"); }

    static String title(JSONArray a, int i) { return a.getJSONObject(i).getString("title"); }

    /** The activity the app started last, taken off the list with all earlier ones. */
    static Intent take(Class<? extends Activity> cls) {
        // Waits until an activity of this class has been started, then takes the latest start.
        waitFor(() -> started(cls));
        Intent it = nextStarted();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return it;
    }

    /**
     * The player must have been opened for drama id; a missing "vid" extra reads as 0.
     */
    static void assertOpens(long id) { assertEquals(id, take(PlayActivity.class).getLongExtra("vid", 0)); }

    /** Pulls up once; the server's next page is empty, so paging ends. */
    static void assertPagingEnds(SmartRefreshLayout refresh) {
        // The first pull must start a load. Once the footer is idle again, a second pull must be
        // refused, which shows the last page's empty reply ended paging.
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertFalse(refresh.autoLoadMore());
    }

    /** Pulls up once with the network down: the failure shows and the footer closes again. */
    static void failedLoadMore(SmartRefreshLayout refresh) {
        // Waits until the footer is idle so the pull below is accepted.
        waitFor(() -> refresh.getState() == RefreshState.None);
        offline();
        // online() runs in finally so the network comes back even when the pull or the toast check
        // fails.
        try {
            assertTrue(refresh.autoLoadMore());
            waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            online();
        }
        // After the failure the footer must return to idle rather than stay loading.
        waitFor(() -> refresh.getState() == RefreshState.None);
    }

    /** The user taps another category and leaves the app before its lists come back: they are dropped. */
    void leaveWhileLoading(Fragment page) throws Exception {
        // Category 1 triggers fresh list requests. The activity is then destroyed before any reply
        // arrives.
        cell(view(page, R.id.flagsRecview), 1).performClick();
        controller.pause().stop().destroy();
        // The wait ensures the page's view is gone before the replies come back.
        waitFor(() -> page.getView() == null);
        finishRequests();
        // finishRequests lets the held replies come back and idling the main looper runs their
        // callbacks; the test passes if handling them after the page has gone throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recommendedGridByCategoryAndVipMore() throws Exception {
        RecomedListViewPage page = channel(R.id.recomText, RecomedListViewPage.class);
        RecyclerView flags = view(page, R.id.flagsRecview), list = view(page, R.id.recyview);
        JSONArray grid = data("/api/theater/list?id=1&page=1");
        // The banner and the VIP row come before the grid, so the list holds 2 more rows than the
        // grid page.
        waitCount(list, 2 + grid.size());
        assertEquals(data("/api/theater/cate?type=recommend").size(), flags.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(0)); // the banner
        // Row 1 is the VIP row, showing the first title of category 1's VIP list.
        assertTrue(text(cell(list, 1)).contains(title(data("/api/theater/vip_list?category_id=1&page=1"), 0)));
        screenshot(home.getActivity().getWindow().getDecorView(), "j06_recommended");
        View first = cell(list, 2);
        assertTrue(text(first).contains(title(grid, 0)));
        first.performClick();
        assertOpens(grid.getJSONObject(0).getLongValue("id"));
        // Category 1 in the flag list loads the grid for id=2.
        cell(flags, 1).performClick();
        JSONArray grid2 = data("/api/theater/list?id=2&page=1");
        // Both the count and the first grid title are checked, because the new grid may have the
        // same size as the old one.
        waitFor(() -> list.getAdapter().getItemCount() == 2 + grid2.size() && text(cell(list, 2)).contains(title(grid2, 0)));
        assertPagingEnds(view(page, R.id.mSwipeRefreshLayout));
        // The VIP row's "更多" switches Home to the VIP channel.
        cell(list, 1).findViewById(R.id.vipMoreBtn).performClick();
        // The "more" button moves Home's pager to page 3, the VIP channel.
        waitFor(() -> ((ViewPager2) home.getView().findViewById(R.id.superViewPager)).getCurrentItem() == 3);
        find(home.getChildFragmentManager()::getFragments, VIPListViewPageNew.class);
        // Back to 推荐: the pager recycled the page, which comes back with its grid.
        home.getView().findViewById(R.id.recomText).performClick();
        // The recommended page's list was detached while away and is reattached on return; the
        // wait avoids clicking before that.
        waitFor(list::isAttachedToWindow);
        cell(list, 2).performClick();
        assertOpens(grid2.getJSONObject(0).getLongValue("id"));
    }

    @Test
    public void recommendedRowsSpanTheGridWithoutEpisodeShowAndAFailedPageEnds() throws Exception {
        // Clears this config value for the test; the finally block sets it back to 3.
        server.putConfig("bottom.index.config.picked.episode_show", null);
        try {
            RecomedListViewPage page = channel(R.id.recomText, RecomedListViewPage.class);
            RecyclerView list = view(page, R.id.recyview);
            waitCount(list, 2 + data("/api/theater/list?id=1&page=1").size());
            // Three columns; the banner and the VIP row each take a whole row.
            assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
            // Rows 0 and 1 each span all 3 columns.
            assertEquals(3, ((GridLayoutManager.LayoutParams) cell(list, 0).getLayoutParams()).getSpanSize());
            assertEquals(3, ((GridLayoutManager.LayoutParams) cell(list, 1).getLayoutParams()).getSpanSize());
            // Sends a pull while offline and waits for the failure toast and for the footer to
            // close.
            failedLoadMore(view(page, R.id.mSwipeRefreshLayout));
        } finally {
            server.putConfig("bottom.index.config.picked.episode_show", 3);
        }
    }

    @Test
    public void newListFailedPageEndsAndAReplyAfterLeaving() throws Exception {
        NewListViewPageNew page = channel(R.id.newText, NewListViewPageNew.class);
        // 3 rows: two sections and the "more" row.
        waitCount(view(page, R.id.recyview), 3);
        failedLoadMore(view(page, R.id.mSwipeRefreshLayout));
        leaveWhileLoading(page);
    }

    @Test
    public void newListSectionsAndMorePages() throws Exception {
        NewListViewPageNew page = channel(R.id.newText, NewListViewPageNew.class);
        RecyclerView list = view(page, R.id.recyview);
        waitCount(list, 3);
        JSONArray sections = data("/api/theater/new?id=1");
        // Row 0 starts with the first section's title; row 1 contains the second's.
        assertTrue(text(cell(list, 0)).startsWith(title(sections, 0)));
        assertTrue(text(cell(list, 1)).contains(title(sections, 1)));
        String more = text(cell(list, 2));
        assertTrue(more.contains(home.getString(R.string.more_video)));
        assertTrue(more.contains(title(data("/api/theater/more_list?id=1&page=1"), 0)));
        screenshot(home.getActivity().getWindow().getDecorView(), "j07_new");
        // cell is applied twice: first to reach row 1, then to the first cell of that row's own
        // inner grid.
        cell(cell(list, 1).findViewById(R.id.recyView), 0).performClick();
        assertOpens(sections.getJSONObject(1).getJSONArray("list").getJSONObject(0).getLongValue("id"));
        assertPagingEnds(view(page, R.id.mSwipeRefreshLayout));
    }

    @Test
    public void rankTabsPagingAndRules() throws Exception {
        RankLiskViewPage page = channel(R.id.rankText, RankLiskViewPage.class);
        RecyclerView flags = view(page, R.id.flagsRecview), list = view(page, R.id.rankRecyView);
        // The first rank tab's list, type=1, page 1.
        JSONArray hot = data("/api/theater/rank_list?type=1&page=1");
        waitCount(list, hot.size());
        // The theater config's four rank tabs lead the server's rank categories.
        assertEquals(4 + data("/api/theater/cate?type=rank").size(), flags.getAdapter().getItemCount());
        assertTrue(text(cell(flags, 0)).startsWith("热播榜"));
        assertTrue(text(cell(list, 0)).contains(title(hot, 0)));
        screenshot(home.getActivity().getWindow().getDecorView(), "j08_rank");
        SmartRefreshLayout refresh = view(page, R.id.mSwipeRefreshLayout);
        assertTrue(refresh.autoLoadMore());
        // The pull appends page 2, so the count is page 1 plus page 2.
        waitCount(list, hot.size() + data("/api/theater/rank_list?type=1&page=2").size());
        assertPagingEnds(refresh);
        // A category tab ranks that category's dramas.
        cell(flags, 4).performClick();
        JSONArray cat = data("/api/theater/rank_list?type=0&page=1&category_id=1");
        waitFor(() -> list.getAdapter().getItemCount() == cat.size() && text(cell(list, 0)).contains(title(cat, 0)));
        cell(list, 1).performClick();
        // Position 1 of the category ranking opens that drama.
        assertOpens(cat.getJSONObject(1).getLongValue("id"));
        // The rules button shows a NormalDailog whose window text includes the rules title.
        view(page, R.id.ruleText).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules instanceof NormalDailog && rules.isShowing());
        assertTrue(text(rules.getWindow().getDecorView()).contains("榜单规则"));
    }

    @Test
    public void rankWithTwoRankTabsAndAFailedPage() throws Exception {
        MainActivity main = startMain();
        // The theater config holds two rank tabs; the rank categories follow them.
        AppModel.getInstance().getRankTabs().subList(2, 4).clear();
        home = find(main.getSupportFragmentManager()::getFragments, FirstPageFagment.class);
        home.getView().findViewById(R.id.rankText).performClick();
        RankLiskViewPage page = find(home.getChildFragmentManager()::getFragments, RankLiskViewPage.class);
        RecyclerView flags = view(page, R.id.flagsRecview), list = view(page, R.id.rankRecyView);
        JSONArray cats = data("/api/theater/cate?type=rank"), hot = data("/api/theater/rank_list?type=1&page=1");
        waitCount(list, hot.size());
        assertEquals(2 + cats.size(), flags.getAdapter().getItemCount());
        // Page 2 fails once; the next pull brings page 2.
        SmartRefreshLayout refresh = view(page, R.id.mSwipeRefreshLayout);
        failedLoadMore(refresh);
        // After the failed pull, a second pull still loads page 2, so the failure did not mark
        // paging as ended.
        assertTrue(refresh.autoLoadMore());
        waitCount(list, hot.size() + data("/api/theater/rank_list?type=1&page=2").size());
        // The tab after the rank tabs ranks its category's dramas.
        cell(flags, 2).performClick();
        // The category's id is read from the server's first rank category rather than assumed.
        JSONArray cat = data("/api/theater/rank_list?type=0&page=1&category_id=" + cats.getJSONObject(0).getIntValue("id"));
        waitFor(() -> list.getAdapter().getItemCount() == cat.size() && text(cell(list, 0)).contains(title(cat, 0)));
    }

    @Test
    public void vipChannelFailedPageEndsAndAReplyAfterLeaving() throws Exception {
        VIPListViewPageNew page = channel(R.id.vipText, VIPListViewPageNew.class);
        // One row per VIP section plus the trailing "more" row.
        waitCount(view(page, R.id.recyview), data("/api/theater/first_vip_list?category_id=1").size() + 1);
        failedLoadMore(view(page, R.id.mSwipeRefreshLayout));
        leaveWhileLoading(page);
    }

    @Test
    public void vipChannelSectionsAndMorePages() throws Exception {
        VIPListViewPageNew page = channel(R.id.vipText, VIPListViewPageNew.class);
        RecyclerView list = view(page, R.id.recyview);
        JSONArray sections = data("/api/theater/first_vip_list?category_id=1");
        waitCount(list, sections.size() + 1);
        for (int i = 0; i < sections.size(); i++) assertTrue(text(cell(list, i)).contains(title(sections, i)));
        String more = text(cell(list, sections.size()));
        assertTrue(more.contains(home.getString(R.string.more_video)));
        // This endpoint returns an object, not an array; its "list" holds the "more" row's dramas.
        JSONObject vipMore = api("/api/theater/first_vip_more?category_id=1&page=1", sign()).getJSONObject("data");
        assertTrue(more.contains(title(vipMore.getJSONArray("list"), 0)));
        screenshot(home.getActivity().getWindow().getDecorView(), "j09_vip");
        cell(cell(list, 1).findViewById(R.id.recyView), 0).performClick();
        assertOpens(sections.getJSONObject(1).getJSONArray("list").getJSONObject(0).getLongValue("id"));
        assertPagingEnds(view(page, R.id.mSwipeRefreshLayout));
        // Away to 推荐 and back: the recycled page loads again, 更多推荐 included.
        home.getView().findViewById(R.id.recomText).performClick();
        waitFor(() -> page.getView() == null);
        home.getView().findViewById(R.id.vipText).performClick();
        // The VIP page is looked up again after returning, and its list must again hold every
        // section plus the "more" row.
        RecyclerView again = view(find(home.getChildFragmentManager()::getFragments, VIPListViewPageNew.class), R.id.recyview);
        waitCount(again, sections.size() + 1);
        // Another category: the sections and 更多推荐 show its dramas, and a tap opens the drama shown.
        cell(view(page, R.id.flagsRecview), 1).performClick();
        JSONArray hot2 = data("/api/theater/first_vip_list?category_id=2").getJSONObject(1).getJSONArray("list");
        JSONArray more2 = api("/api/theater/first_vip_more?category_id=2&page=1", sign()).getJSONObject("data").getJSONArray("list");
        // Waits for both the second section and the "more" row to show category 2's dramas.
        waitFor(() -> text(cell(again, 1)).contains(title(hot2, 0)) && text(cell(again, sections.size())).contains(title(more2, 0)));
        cell(cell(again, 1).findViewById(R.id.recyView), 0).performClick();
        assertOpens(hot2.getJSONObject(0).getLongValue("id"));
    }

    @Test
    public void lastWatchedCardResumesAndCloses() throws Exception {
        channel(R.id.recomText, RecomedListViewPage.class);
        // The card is hidden before any watch history exists.
        View card = home.getView().findViewById(R.id.LastPlayDialog);
        assertEquals(View.GONE, card.getVisibility());
        // What the player does on leaving episode 3 at 42 s: keep the config locally, send the trace.
        JSONObject drama = data("/api/theater/list?id=0&page=1").getJSONObject(3);
        VideoConfig config = new VideoConfig();
        config.setId(drama.getLongValue("id"));
        config.setTitle(drama.getString("title"));
        config.setCoverUrl(drama.getString("cover"));
        config.setCurrentSequence(3);
        config.setCurrentTime(42f);
        // The key joins the last-play prefix with the current user's sn, so each user keeps a
        // separate last-watched entry.
        PreferenceUtils.setPrefString(home.getContext(), Constants.LASTPLAY + AppModel.getInstance().getUserInfoData().getSn(), JSON.toJSONString(config));
        boolean[] saved = {false};
        // Sends the trace through the app's own HTTP client, with id, episode 3 and point 42.0 as
        // form fields.
        OkHttpManager.getInstance().doPost(HttpApi.DETAIL_SET_VIDEO_TRACE, 30009, new FormBody.Builder().add("id", "" + config.getId())
                .add("sequence", "3").add("point", "42.0").build(), home.getContext(), new ResponseCallBack() {
            public void onSucceed(String data, int code) { saved[0] = true; }
            public void onFail(int code, String msg) { }
            public void onError(int code, String msg) { }
        });
        // Waits for the server to accept the trace so the resume check below reads saved data.
        waitFor(() -> saved[0]);
        // Pausing and resuming the activity makes Home check the saved config again and show the
        // card.
        controller.pause().resume();
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        // The card text, flattened with "|", starts with the title and then the "watched up to
        // episode 3" line.
        assertTrue(text(card).startsWith(config.getTitle() + "|上次观看至 第3集|"));
        screenshot(home.getActivity().getWindow().getDecorView(), "j10_last_watched");
        card.findViewById(R.id.playBtn).performClick();
        // The play button opens the player with the saved drama at episode 3.
        VideoConfig resumed = (VideoConfig) take(PlayActivity.class).getSerializableExtra("data");
        assertEquals(config.getId(), resumed.getId());
        assertEquals(3, resumed.getCurrentSequence());
        // The player resumes from the server's trace of this drama.
        JSONObject trace = api("/api/drama/details?id=" + config.getId(), sign()).getJSONObject("data").getJSONObject("trace");
        assertEquals(3, trace.getIntValue("sequence"));
        assertEquals(42, trace.getIntValue("point"));
        // Closed, it stays hidden for this screen even when Home comes back.
        card.findViewById(R.id.closeBtn).performClick();
        waitFor(() -> card.getVisibility() == View.GONE);
        // A second pause and resume after closing must not bring the card back.
        controller.pause().resume();
        waitFor(() -> true);
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void homeConfigDropsBannerVipRowAndVipTab() throws Exception {
        // off and on are index-aligned with keys. Episode show goes from 3 to 2 and the other
        // flags from 1 to 0. The finally block restores the on values.
        String[] keys = {"picked.banner_show", "picked.vip_show", "picked.episode_show", "vip.is_show"};
        int[] off = {0, 0, 2, 0}, on = {1, 1, 3, 1};
        for (int i = 0; i < 4; i++) server.putConfig("bottom.index.config." + keys[i], off[i]);
        try {
            RecomedListViewPage page = channel(R.id.recomText, RecomedListViewPage.class);
            // With the VIP flag off, its label is hidden and Home's pager has only 3 pages.
            assertEquals(View.GONE, home.getView().findViewById(R.id.vipText).getVisibility());
            assertEquals(3, ((ViewPager2) home.getView().findViewById(R.id.superViewPager)).getAdapter().getItemCount());
            // Only the grid, in two columns.
            RecyclerView list = view(page, R.id.recyview);
            JSONArray grid = data("/api/theater/list?id=1&page=1");
            // No banner or VIP row, so the list holds only the grid's rows, in 2 columns.
            waitCount(list, grid.size());
            assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
            assertTrue(text(cell(list, 0)).contains(title(grid, 0)));
        } finally {
            for (int i = 0; i < 4; i++) server.putConfig("bottom.index.config." + keys[i], on[i]);
        }
    }

    /** A section row's grid: its first cell once the row is in view. */
    static String firstCell(RecyclerView list, int row) {
        // Text of the first cell in the inner grid of the given row.
        return text(cell(cell(list, row).findViewById(R.id.recyView), 0));
    }

    /**
     * Converts server JSON to app models by serialising the array and parsing it back as
     * PlayletModel.
     */
    static java.util.List<PlayletModel> models(JSONArray a) { return JSON.parseArray(a.toJSONString(), PlayletModel.class); }

    @Test
    public void newListRowsFollowTheNewSectionGivenAgainOrDropped() throws Exception {
        NewListViewPageNew page = channel(R.id.newText, NewListViewPageNew.class);
        RecyclerView list = view(page, R.id.recyview);
        waitCount(list, 3);
        NewListViewPageAdapter adapter = (NewListViewPageAdapter) list.getAdapter();
        JSONArray news = data("/api/theater/new?id=1").getJSONObject(1).getJSONArray("list");
        // The new section given again is redrawn in a fresh holder whose grid shows the list.
        adapter.addNew("再看新剧", models(news));
        waitFor(() -> text(cell(list, 1)).contains("再看新剧"));
        assertTrue(firstCell(list, 1).contains(title(news, 0)));
        // Dropped, its row goes and 更多推荐 moves up.
        adapter.addNew("", null);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && text(cell(list, 1)).contains(home.getString(R.string.more_video)));
        // A further more row, drawn in a fresh holder, shows its grid too.
        JSONArray more = data("/api/theater/more_list?id=1&page=1");
        // setMore adds a further "more" row, taking the count back to 3.
        adapter.setMore("再看更多", models(more));
        waitCount(list, 3);
        assertTrue(firstCell(list, 2).contains(title(more, 0)));
    }

    @Test
    public void vipSectionsGivenAgainOrDroppedByTitle() throws Exception {
        VIPListViewPageNew page = channel(R.id.vipText, VIPListViewPageNew.class);
        RecyclerView list = view(page, R.id.recyview);
        JSONArray sections = data("/api/theater/first_vip_list?category_id=1");
        waitCount(list, sections.size() + 1);
        VIPListViewPageAdapter adapter = (VIPListViewPageAdapter) list.getAdapter();
        JSONArray hot = sections.getJSONObject(1).getJSONArray("list");
        // Given again under its title, twice, then another section: each is appended with its grid.
        for (String t : new String[]{title(sections, 1), title(sections, 1), "另一分区"}) adapter.addVip(t, models(hot));
        waitCount(list, sections.size() + 4);
        assertTrue(firstCell(list, sections.size() + 1).contains(title(hot, 0)));
        // Dropped by title, every section of that title goes and the next section moves up.
        adapter.addVip(title(sections, 1), null);
        waitFor(() -> list.getAdapter().getItemCount() == sections.size() + 1 && text(cell(list, 1)).contains(title(sections, 2)));
        // A further more row, drawn in a fresh holder, shows its grid too.
        adapter.setMore("再看更多", models(hot));
        waitCount(list, sections.size() + 2);
        assertTrue(firstCell(list, sections.size() + 1).contains(title(hot, 0)));
    }
}
