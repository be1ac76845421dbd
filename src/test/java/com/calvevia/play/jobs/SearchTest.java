/*
 * Robolectric tests follow search from the Home hint: tapping the hint yields the search screen's
 * intent. They check its hot tags, rank sections, results, guess grid and history against the API
 * data that data(...) fetches directly. Further checks cover the rank list screen opened from a
 * rank section's "更多" link: paging by swipe, retry after a failed page, and tab switches. History
 * is read from a comma-separated preference string. Holding the server's lock keeps replies back
 * until the block ends, and finishRequests plus a main-looper idle flush what is left.
 */
package com.calvevia.play.jobs;

import static com.calvevia.play.jobs.HomeTabTest.cell;
import static com.calvevia.play.jobs.HomeTabTest.data;
import static com.calvevia.play.jobs.HomeTabTest.startMain;
import static com.calvevia.play.jobs.HomeTabTest.take;
import static com.calvevia.play.jobs.HomeTabTest.assertOpens;
import static com.calvevia.play.jobs.HomeTabTest.text;
import static com.calvevia.play.jobs.HomeTabTest.waitCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.config.Constants;
import com.calvevia.play.ui.activity.RankListActivity;
import com.calvevia.play.ui.activity.SearchVideoActivity;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.ui.playvideo.PlayActivity;
import com.calvevia.play.utils.PreferenceUtils;
import com.example.api_common.mode.VideoConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search from the Home hint, and the rank list screen reached from search's rank section. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest extends AppTestBase {

    /** Taps the Home search hint; the search screen the app starts. */
    static Intent searchIntent() throws Exception {
        // Starts Home, waits for the hint views, taps the first, and takes the intent it started;
        // its "searchTitle" extra must be the first hint title from the API.
        MainActivity main = startMain();
        ViewGroup hints = main.findViewById(R.id.searchEdit);
        waitFor(() -> hints.getChildCount() > 0);
        hints.getChildAt(0).performClick();
        Intent intent = take(SearchVideoActivity.class);
        assertEquals(data("/api/search/hint").getJSONObject(0).getString("title"), intent.getStringExtra("searchTitle"));
        return intent;
    }

    static SearchVideoActivity openSearch() throws Exception {
        SearchVideoActivity search = Robolectric.buildActivity(SearchVideoActivity.class, searchIntent()).setup().get();
        // Waits for the hot tags so the hot list, and with it the hint, has arrived before the
        // tests use the screen.
        waitFor(() -> ((ViewGroup) search.findViewById(R.id.allflow)).getChildCount() > 0);
        return search;
    }

    /**
     * Returns "" when no history is stored.
     */
    static String history() {
        return PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), Constants.SEARCH_HISTORY, "");
    }

    /**
     * One upward drag from 80% of the height: ten moves, each 40 px higher and 10 ms later, then a
     * release 400 px above the start at 120 ms. In a 1000 px view, y goes from 800 to 400.
     */
    static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() * 0.8f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    @Test
    public void searchFromTheHomeHintFindsPlaysGuessesAndOpensARankList() throws Exception {
        SearchVideoActivity search = openSearch();
        EditText field = search.findViewById(R.id.searchEdit);
        String title = field.getText().toString();
        ViewGroup hot = search.findViewById(R.id.allflow);
        // Six hot tags; their joined text starts with the field's hint followed by "|", so the
        // first tag is the hint.
        assertEquals(6, hot.getChildCount());
        assertTrue(text(hot).startsWith(field.getHint() + "|"));
        assertEquals(View.GONE, search.findViewById(R.id.historyLayout).getVisibility());
        RecyclerView ranks = search.findViewById(R.id.rankRecyView);
        // Four rank sections; the first is headed "热播榜" and shows the top type=1 title.
        waitCount(ranks, 4);
        String hotRank = data("/api/theater/rank_list?type=1&page=1").getJSONObject(0).getString("title");
        waitFor(() -> text(cell(ranks, 0)).startsWith("热播榜|") && text(cell(ranks, 0)).contains(hotRank));

        // "换一换" brings other hot tags.
        String before = text(hot);
        search.findViewById(R.id.changeBtn).performClick();
        waitFor(() -> !text(hot).equals(before));

        // Searches the prefilled title; the result count must match the API hits for the
        // URL-encoded key.
        search.findViewById(R.id.searthBtn).performClick();
        RecyclerView results = search.findViewById(R.id.sechRecyview);
        JSONArray found = data("/api/search/key?key=" + java.net.URLEncoder.encode(title, "UTF-8"));
        waitCount(results, found.size());
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchLayout).getVisibility());
        // The searched key becomes the only history entry and the only history tag.
        assertEquals(title, history());
        assertEquals(title + "|", text(search.findViewById(R.id.historyflow)));
        screenshot(search.getWindow().getDecorView(), "j11_search");
        cell(results, 0).performClick();
        assertOpens(found.getJSONObject(0).getLongValue("id"));

        // Nothing matches: the guess grid, which "换一批" reloads; history keeps only keys with hits.
        field.setText("没有这部剧");
        // A key with no hits shows a grid of six guesses and leaves the history unchanged.
        search.findViewById(R.id.searthBtn).performClick();
        RecyclerView guess = search.findViewById(R.id.guessRecyView);
        waitCount(guess, 6);
        assertEquals(View.VISIBLE, search.findViewById(R.id.guessLayout).getVisibility());
        assertEquals(title, history());
        // Reloads twice and waits each time for the first guess to change.
        for (int i = 0; i < 2; i++) {
            String shown = text(cell(guess, 0));
            search.findViewById(R.id.changeSearchBtn).performClick();
            waitFor(() -> !text(cell(guess, 0)).equals(shown));
        }
        View first = cell(guess, 0);
        first.performClick();
        // The tapped guess starts PlayActivity with a VideoConfig whose title appears in the cell
        // text.
        assertTrue(text(first).contains(((VideoConfig) take(PlayActivity.class).getSerializableExtra("data")).getTitle() + "|"));

        // The rank section's "更多" opens that rank, preselected, with paging.
        field.setText("");
        // The second rank section's "更多" opens the rank list on type 2.
        cell(ranks, 1).findViewById(R.id.moreText).performClick();
        RankListActivity rank = Robolectric.buildActivity(RankListActivity.class, take(RankListActivity.class)).setup().get();
        RecyclerView list = rank.findViewById(R.id.rankRecyView);
        JSONArray newest = data("/api/theater/rank_list?type=2&page=1");
        waitFor(() -> list.getAdapter().getItemCount() == newest.size()
                && text(cell(list, 0)).contains(newest.getJSONObject(0).getString("title")));
        // One pull at the end should add the whole second page to the first.
        int all = newest.size() + data("/api/theater/rank_list?type=2&page=2").size();
        // Reaches the last cell of the first page before the swipe, so the pull happens at the
        // list's end.
        cell(list, newest.size() - 1);
        swipeUp(rank.findViewById(R.id.mSwipeRefreshLayout));
        waitCount(list, all);
        screenshot(rank.getWindow().getDecorView(), "j12_rank_list");
        RecyclerView tabs = rank.findViewById(R.id.flagsRecview);
        // Tab 0 switches back to type 1, whose top title was seen in the search screen's first
        // rank section.
        cell(tabs, 0).performClick();
        waitFor(() -> text(cell(list, 0)).contains(hotRank));
        cell(list, 0).performClick();
        assertOpens(data("/api/theater/rank_list?type=1&page=1").getJSONObject(0).getLongValue("id"));
    }

    @Test
    public void aSearchThatFailsTakesItsLoadingDialogDown() throws Exception {
        SearchVideoActivity search = openSearch();
        offline();
        try {
            search.findViewById(R.id.searthBtn).performClick();
            waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            online();
        }
        // After the failure toast, the latest dialog is the search's ProgressDialog, and it must
        // no longer be showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertFalse(loading.isShowing());
    }

    @Test
    public void rankListPagesAtItsEndRetriesAFailedPageAndKeepsEachTabsList() throws Exception {
        SearchVideoActivity search = openSearch();
        RecyclerView ranks = search.findViewById(R.id.rankRecyView);
        waitCount(ranks, 4);
        cell(ranks, 1).findViewById(R.id.moreText).performClick();
        RankListActivity rank = Robolectric.buildActivity(RankListActivity.class, take(RankListActivity.class)).setup().get();
        RecyclerView list = rank.findViewById(R.id.rankRecyView);
        View refresh = rank.findViewById(R.id.mSwipeRefreshLayout);
        JSONArray newest = data("/api/theater/rank_list?type=2&page=1");
        waitCount(list, newest.size());
        int all = newest.size() + data("/api/theater/rank_list?type=2&page=2").size();

        // Asked during a fling above the end, the list loads no page; below the top, it lets no refresh start.
        ScrollBoundaryDecider decider = TheaterTest.decider((SmartRefreshLayout) refresh);
        cell(list, 0);
        assertTrue(list.canScrollVertically(1));
        // Asks for more while the list can still scroll down; flushing requests and the looper
        // must leave the count at one page.
        decider.canLoadMore(list);
        finishRequests();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(newest.size(), list.getAdapter().getItemCount());

        // At the end, a page that failed to come is asked for again by the next pull.
        cell(list, newest.size() - 1);
        // At the last cell the list is not at its top, so refresh is refused.
        assertFalse(decider.canRefresh(list));
        offline();
        try {
            // The offline pull fails and adds nothing; the next online pull asks for the same page
            // again and brings both pages.
            swipeUp(refresh);
            waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            online();
        }
        assertEquals(newest.size(), list.getAdapter().getItemCount());
        swipeUp(refresh);
        waitCount(list, all);

        // The list of a tab left before it came goes to that tab, not to the one shown.
        RecyclerView tabs = rank.findViewById(R.id.flagsRecview);
        View third = cell(tabs, 2);
        // Taps type 3 and then type 2 before either reply comes; afterwards the list still holds
        // all type-2 items in their order, so the late type-3 reply did not land on the tab shown.
        synchronized (server) { // the server answers no request meanwhile
            third.performClick();
            cell(tabs, 1).performClick();
        }
        finishRequests();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(all, list.getAdapter().getItemCount());
        assertTrue(text(cell(list, 0)).contains(newest.getJSONObject(0).getString("title")));
        String loved = data("/api/theater/rank_list?type=3&page=1").getJSONObject(0).getString("title");
        // Returning to the third tab shows its own first title.
        cell(tabs, 2).performClick();
        waitFor(() -> text(cell(list, 0)).contains(loved));
    }

    @Test
    public void emptySearchBeforeTheHotListArrivesAsksForAKey() throws Exception {
        Intent intent = searchIntent();
        // The hot list cannot arrive while the lock is held, so an emptied field has no hint to
        // fall back on and a key is asked for.
        synchronized (server) { // the server answers no request meanwhile, so the hot list has not come
            SearchVideoActivity search = Robolectric.buildActivity(SearchVideoActivity.class, intent).setup().get();
            search.findViewById(R.id.img_closeEdit).performClick();
            search.findViewById(R.id.searthBtn).performClick();
        }
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyKeepsTheNewestNineAndDeleteClearsIt() throws Exception {
        // Seeds nine keys, newest first.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), Constants.SEARCH_HISTORY, "甜宠,古装,都市,逆袭,总裁,医女,战神,千金,将军");
        SearchVideoActivity search = openSearch();
        ViewGroup flow = search.findViewById(R.id.historyflow);
        assertEquals(9, flow.getChildCount());

        // An empty field searches the hint (the first hot title), and its key goes first; the oldest drops out.
        search.findViewById(R.id.img_closeEdit).performClick();
        EditText field = search.findViewById(R.id.searchEdit);
        String hint = field.getHint().toString();
        search.findViewById(R.id.searthBtn).performClick();
        waitFor(() -> history().startsWith(hint + ","));
        assertEquals(hint, field.getText().toString());
        assertEquals(hint + ",甜宠,古装,都市,逆袭,总裁,医女,战神,千金", history());
        assertEquals(9, flow.getChildCount());

        // Tapping a history tag searches it again; a key already kept keeps its place.
        flow.getChildAt(3).performClick();
        waitFor(() -> "都市".equals(field.getText().toString()));
        waitFor(() -> search.findViewById(R.id.searchLayout).getVisibility() == View.VISIBLE);
        assertEquals(hint + ",甜宠,古装,都市,逆袭,总裁,医女,战神,千金", history());

        // Deleting clears the stored string and hides the history, but the results already shown
        // stay.
        search.findViewById(R.id.deleteBtn).performClick();
        assertEquals("", history());
        assertEquals(View.GONE, search.findViewById(R.id.historyLayout).getVisibility());
        assertNotEquals(0, ((RecyclerView) search.findViewById(R.id.sechRecyview)).getAdapter().getItemCount());
    }
}
