/*
 * Robolectric tests of the Theater tab's short-video feed, a ViewPager2-backed pager of episode
 * clips, and of the server state behind its buttons. openFeed enters the tab as a new guest and
 * keeps the guest's sign for direct server queries. The tests then drive the pager with fake drags
 * and feed player events to the current holder's video view. Results are checked through started
 * PlayActivity intents, button images and counts, toasts, and the server's like and follow lists.
 * bingeTitles switches to the tab's follow page and back to read what it lists. One test switches
 * the server config to the other feed, and one shows the feed playing only while its tab is
 * visible.
 */
package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.alibaba.fastjson.JSONArray;
import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.config.Constants;
import com.calvevia.play.ui.dialog.FollowDialog;
import com.calvevia.play.ui.fragment.VideoFragment2;
import com.calvevia.play.ui.fragment.viewPage.BegineViewPage;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.ui.playvideo.PlayActivity;
import com.calvevia.play.ui.playvideo.playlist.hsvideo.HsVideoListFragment;
import com.calvevia.play.ui.playvideo.playlist.txvideo.TxVideoListFragment;
import com.calvevia.play.ui.playvideo.playlist.txvideo.TxVideoViewHolder;
import com.calvevia.play.ui.playvideo.playview.TxVideoView;
import com.calvevia.play.ui.playvideo.playview.VideoInfo;
import com.calvevia.play.ui.playvideo.playview.VideoListViewPage;
import com.calvevia.play.utils.PreferenceUtils;
import com.example.api_common.mode.VideoConfig;
import com.tencent.rtmp.TXLiveConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Theater tab's short-video feed, with like, follow and share from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedTest extends AppTestBase {
    /**
     * The guest's sign, read after openFeed has created the account; list() sends it so server
     * queries see this guest's likes and follows.
     */
    private String sign;
    /**
     * Kept so bingeTitles can switch between the tab's pages of this same fragment.
     */
    private VideoFragment2 theater;

    /** A new guest on the Theater tab, whose first page is the feed; returns its pager once page 0 is in. */
    private VideoListViewPage openFeed(Class<? extends TxVideoListFragment> cls) {
        theater = TheaterTest.openTheater();
        sign = PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), Constants.SIGIN, "");
        // The first page of the Theater tab must be the feed class the caller expects; the class
        // check below fails if the other feed was shown instead.
        TxVideoListFragment feed = TheaterTest.page(theater, cls);
        assertEquals(cls, feed.getClass());
        VideoListViewPage pager = feed.getView().findViewById(R.id.videoViewPage);
        // The first fetch fills the pager with 5 items. The wait also requires a player on the
        // current holder's video view, which means page 0 is playing.
        waitFor(() -> pager.getItemCount() == 5 && current(pager) != null && PlayerTest.hasPlayer(current(pager).videoView()));
        return pager;
    }

    private static TxVideoViewHolder current(VideoListViewPage pager) {
        // The feeds under test bind TxVideoViewHolder pages, which expose the video view and the
        // bound VideoInfo.
        return (TxVideoViewHolder) pager.getCurrentViewHolder();
    }

    private static String text(TxVideoViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static int image(TxVideoViewHolder holder, int id) {
        // Robolectric records which resource each drawable was loaded from, so the button's state
        // is checked against mipmap ids such as the liked and unliked icons.
        return shadowOf(((ImageView) holder.itemView.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The user's finger swipes the feed up to the next page. */
    private static TxVideoViewHolder swipe(VideoListViewPage pager) {
        ViewPager2 vp = pager.viewPager();
        // The target page is computed before dragging so the wait knows where the swipe must land.
        int next = vp.getCurrentItem() + 1;
        vp.beginFakeDrag();
        // Ten steps of minus one tenth of the height add up to one full page height; a negative
        // offset moves the pager forward.
        for (int i = 0; i < 10; i++) vp.fakeDragBy(-vp.getHeight() / 10f);
        vp.endFakeDrag();
        // The swipe counts as done only when the pager is on the next page, has stopped scrolling,
        // and the new page has its player attached.
        waitFor(() -> vp.getCurrentItem() == next && vp.getScrollState() == ViewPager2.SCROLL_STATE_IDLE
                && current(pager) != null && PlayerTest.hasPlayer(current(pager).videoView()));
        return current(pager);
    }

    /** A second tap on the same button, later than its repeat-tap guard (real time) lets through. */
    private static void tapAgain(TxVideoViewHolder holder, int id) throws InterruptedException {
        // Real-time sleep rather than idling the looper, because the repeat-tap guard measures
        // real time and would swallow a tap made at once.
        Thread.sleep(600);
        holder.itemView.findViewById(id).performClick();
    }

    private static VideoConfig played(long vid) {
        // getNextStartedActivity removes the intent it returns, so each call to played consumes
        // one start.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(vid, play.getLongExtra("vid", 0));
        VideoConfig config = (VideoConfig) play.getSerializableExtra("data");
        // Opening the player from the feed always names an episode, so isChecked must be true.
        assertTrue(config.isChecked());
        return config;
    }

    private JSONArray list(String path) throws Exception {
        // Reads only the first page of a list endpoint and returns its "data" array.
        return api(path + "?page=1", sign).getJSONArray("data");
    }

    @Test
    public void swipeThroughTheFeedPlayingEachEpisode() throws Exception {
        VideoListViewPage pager = openFeed(TxVideoListFragment.class);
        TxVideoViewHolder first = current(pager);
        // The holder's bound item is the VideoInfo for that page; page 0 holds the item with id
        // "1".
        VideoInfo info = (VideoInfo) first.getBindingItem();
        assertEquals("1", info.id);
        assertEquals("总裁的契约新娘", text(first, R.id.tv_title));
        assertEquals("观看完整短剧 全 10 集", text(first, R.id.tv_seeAll));

        // Progress moves on; "观看完整短剧" opens the drama at this episode and this point.
        playEvent(first.videoView(), TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, 3);
        // Taps the "see all" row after 3 s of progress, so the config below must carry the current
        // playback time.
        first.itemView.findViewById(R.id.layoutSeekAll).performClick();
        VideoConfig full = played(1);
        assertEquals(1, full.getCurrentSequence());
        // Compared with a tolerance of 1 s, since the progress event and the stored time need not
        // match exactly.
        assertEquals(info.currentPlaybackTime, full.getCurrentTime(), 1f);

        // At the end of the episode the player opens the next one, at its start.
        playEvent(first.videoView(), TXLiveConstants.PLAY_EVT_PLAY_END, -1);
        // The end event opens the player asynchronously, so this waits for the start before
        // reading it.
        waitFor(() -> nextStarted() != null);
        VideoConfig next = played(1);
        assertEquals(2, next.getCurrentSequence());
        // The next episode starts from 0 exactly, not from the previous episode's position.
        assertEquals(0, next.getCurrentTime(), 0f);

        // Swiping plays each page in turn and stops the one left; the last page asks for page 1.
        for (int i = 1; i <= 4; i++) {
            // The holder on screen before the swipe; once the next page is current, it must have
            // released its player.
            TxVideoViewHolder left = current(pager);
            TxVideoViewHolder page = swipe(pager);
            assertFalse(PlayerTest.hasPlayer(left.videoView()));
            // For i from 1 to 4, the pages reached carry ids "2" to "5".
            assertEquals(String.valueOf(i + 1), ((VideoInfo) page.getBindingItem()).id);
        }
        // Reaching the fifth and last page loads the next page of 5, so the pager grows to 10
        // items.
        waitFor(() -> pager.getItemCount() == 10);
        assertEquals("6", ((VideoInfo) pager.getItem(5)).id);

        // A play URL fetched over ten minutes ago counts as expired: playing that page refreshes it.
        VideoInfo sixth = (VideoInfo) pager.getItem(5);
        // The media part of the URL, before the query string, must stay the same after the
        // refresh.
        String media = sixth.videoUrl.substring(0, sixth.videoUrl.indexOf('?'));
        // Moving the fetch time back 11 minutes puts it past the ten-minute limit; aged keeps that
        // value, so any later fetch time shows a refresh happened.
        sixth.videoUrlTime -= Duration.ofMinutes(11).toMillis();
        long aged = sixth.videoUrlTime;
        swipe(pager);
        waitFor(() -> sixth.videoUrlTime > aged);
        assertTrue(sixth.videoUrl.startsWith(media + "?auth_key="));
        // The new fetch time must be within 60 s of now, so it reflects this refresh and not an
        // adjusted old value.
        assertTrue(System.currentTimeMillis() - sixth.videoUrlTime < 60000);
    }

    @Test
    public void likeFollowAndShareFromTheFeed() throws Exception {
        VideoListViewPage pager = openFeed(TxVideoListFragment.class);
        TxVideoViewHolder page = current(pager);
        // Counts are parsed from the labels so the checks below work whatever the server's
        // starting numbers are.
        int likes = Integer.parseInt(text(page, R.id.tvLike));
        int follows = Integer.parseInt(text(page, R.id.tvBinge));

        // Like, and follow straight after it (each button keeps its own repeat-tap guard).
        page.itemView.findViewById(R.id.ivLike).performClick();
        page.itemView.findViewById(R.id.icBinge).performClick();
        // Waits for both the follow toast and the like count, since the two requests may finish in
        // either order.
        waitFor(() -> "追剧成功".equals(ShadowToast.getTextOfLatestToast()) && text(page, R.id.tvLike).equals("" + (likes + 1)));
        assertEquals(R.mipmap.ic_video_like_p, image(page, R.id.ivLike));
        assertEquals(R.mipmap.ic_video_binge_p, image(page, R.id.icBinge));
        assertEquals("" + (follows + 1), text(page, R.id.tvBinge));
        // The server's like list now starts with drama 1; its "sequence" is compared as the string
        // "1".
        assertEquals(1, list("/api/like/list").getJSONObject(0).getIntValue("id"));
        assertEquals("1", list("/api/like/list").getJSONObject(0).getString("sequence"));
        assertEquals(1, list("/api/follow/list").getJSONObject(0).getIntValue("id"));
        // bingeTitles(1) opens the tab's follow page, which must list exactly this drama, and then
        // returns to the feed.
        assertEquals("[总裁的契约新娘]", bingeTitles(1).toString());

        // Unlike puts the count back.
        tapAgain(page, R.id.ivLike);
        waitFor(() -> text(page, R.id.tvLike).equals("" + likes));
        assertEquals(R.mipmap.ic_video_like, image(page, R.id.ivLike));
        assertTrue(list("/api/like/list").isEmpty());

        // Unfollow asks first: "再想想" keeps the follow, "确定" drops it.
        tapAgain(page, R.id.icBinge);
        // The unfollow tap shows a FollowDialog instead of sending a request at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FollowDialog && dialog.isShowing());
        dialog.findViewById(R.id.cancelBtn).performClick();
        assertFalse(dialog.isShowing());
        // The condition already holds, so this only lets waitFor run any pending work before the
        // server is queried.
        waitFor(() -> true);
        // After the cancel button, the server still lists the follow.
        assertEquals(1, list("/api/follow/list").size());
        tapAgain(page, R.id.icBinge);
        ShadowDialog.getLatestDialog().findViewById(R.id.agreBtn).performClick();
        waitFor(() -> "已取消追剧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("" + follows, text(page, R.id.tvBinge));
        assertTrue(list("/api/follow/list").isEmpty());
        assertTrue(bingeTitles(0).isEmpty());

        // Share hands a link to this drama to the system's share chooser.
        page.itemView.findViewById(R.id.icShare).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/mobile/#/share?id=1"));

        // With the sign gone the server refuses: its message shows and nothing changes.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), Constants.SIGIN, "");
        // With the sign cleared, the follow request goes out without it and the server's rejection
        // message is shown as a toast.
        tapAgain(page, R.id.icBinge);
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The icon and the count stay at the unfollowed values, so a refused request leaves the
        // page as it was.
        assertEquals(R.mipmap.ic_video_binge, image(page, R.id.icBinge));
        assertEquals("" + follows, text(page, R.id.tvBinge));
    }

    /** The titles the Theater tab's "追剧" page shows, opened as the user does, then back to the feed. */
    private List<String> bingeTitles(int size) {
        // Tapping the follow label makes the tab show its follow page, the same way the user
        // reaches it.
        theater.getView().findViewById(R.id.begineLayout).performClick();
        BegineViewPage binge = TheaterTest.page(theater, BegineViewPage.class);
        RecyclerView grid = binge.getView().findViewById(R.id.recyview);
        View empty = binge.getView().findViewById(R.id.emptyLayout);
        // For size 0 the wait looks for the empty layout. Otherwise the grid must be visible with
        // both its adapter count and its child count equal to size. This makes getChildAt cover
        // every item below.
        waitFor(() -> size == 0 ? empty.getVisibility() == View.VISIBLE
                : grid.getVisibility() == View.VISIBLE && grid.getAdapter().getItemCount() == size && grid.getChildCount() == size);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.nameText)).getText().toString());
        }
        // Switches back to the feed page so later steps in the test act on the feed again.
        theater.getView().findViewById(R.id.recomedLayout).performClick();
        waitFor(() -> true);
        return titles;
    }

    @Test
    public void hsSwitchShowsTheOtherFeed() {
        // With this config flag at 1 the Theater tab shows the other feed; the finally block puts
        // it back to 0 for later tests.
        server.putConfig("video.hs_is_show", 1);
        try {
            VideoListViewPage pager = openFeed(HsVideoListFragment.class);
            assertEquals("1", ((VideoInfo) current(pager).getBindingItem()).id);
            // Swiping one page on shows that feed's own second drama, checked by its title.
            assertEquals("重生之我在都市当首富", text(swipe(pager), R.id.tv_title));
        } finally {
            server.putConfig("video.hs_is_show", 0);
        }
    }

    @Test
    public void aFeedNotShownNeitherPlaysNorOpensThePlayer() throws Exception {
        BingeTest.guest();
        // The main screen is built from the intent the guest login queued; clearing the started
        // list right after means nextStarted later sees only what the feed starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        // Home is shown: the Theater tab's feed loads its first page but does not play it.
        waitFor(() -> main.findViewById(R.id.videoViewPage) != null && current(main.findViewById(R.id.videoViewPage)) != null);
        VideoListViewPage pager = main.findViewById(R.id.videoViewPage);
        TxVideoView view = current(pager).videoView();
        // Loaded but not shown: the current page has no player.
        assertFalse(PlayerTest.hasPlayer(view));
        // The episode line is drawn in opaque white.
        assertEquals(0xFFFFFFFF, ((TextView) current(pager).itemView.findViewById(R.id.theater_info)).getCurrentTextColor());

        // Theater shown, it plays; Home shown again, its player's progress and end neither move it on nor open the player.
        tabs.findViewById(tabs.getMenu().getItem(1).getItemId()).performClick();
        waitFor(() -> PlayerTest.hasPlayer(view));
        tabs.findViewById(tabs.getMenu().getItem(0).getItemId()).performClick();
        // Player events sent while Home is shown must not move the feed on or start the player
        // screen.
        playEvent(view, TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, 5);
        playEvent(view, TXLiveConstants.PLAY_EVT_PLAY_END, -1);
        PlayerTest.idle(500);
        // After the idle, no activity start is pending.
        assertNull(nextStarted());

        // Shown again, it plays again: its end opens the next episode.
        tabs.findViewById(tabs.getMenu().getItem(1).getItemId()).performClick();
        // Back on the Theater tab the same end event now opens episode 2 of drama 1.
        playEvent(view, TXLiveConstants.PLAY_EVT_PLAY_END, -1);
        waitFor(() -> nextStarted() != null);
        assertEquals(2, played(1).getCurrentSequence());
    }
}
