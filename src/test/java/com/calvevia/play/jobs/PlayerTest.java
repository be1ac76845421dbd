package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.config.Constants;
import com.calvevia.play.ui.activity.GuideActivity;
import com.calvevia.play.ui.dialog.FollowDialog;
import com.calvevia.play.ui.playvideo.PlayActivity;
import com.calvevia.play.ui.playvideo.VideoInfoDialog;
import com.calvevia.play.ui.playvideo.playview.TxVideoView;
import com.calvevia.play.ui.playvideo.playview.VideoViewHolder;
import com.calvevia.play.ui.playvideo.playview.VideoViewPage;
import com.calvevia.play.ui.vip.PayDialog;
import com.calvevia.play.utils.PreferenceUtils;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Tx player (drama types 0/4) as a new guest plays, taps and swipes: episodes, speed, likes, follows, share and ads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerTest extends AppTestBase {

    /** The app's own start as a new user: terms agreed, config, guest sign; returns the splash screen. */
    static GuideActivity startApp() {
        GuideActivity guide = launch();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return guide;
    }

    static ActivityController<PlayActivity> controller;

    static String sign() {
        return PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), Constants.SIGIN, "");
    }

    /** Starts the player as the lists do, through startPlayActivity, and waits for its engine. */
    static PlayActivity play(Activity from, String vid, String seq) {
        PlayActivity.startPlayActivity(from, vid, seq);
        waitFor(() -> started(PlayActivity.class));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        PlayActivity a = controller.get();
        waitFor(() -> a.isFinishing() || a.findViewById(R.id.fragment_container) != null
                && a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        return a;
    }

    static void idle(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static VideoViewPage pager(PlayActivity a) {
        return a.findViewById(R.id.txVideViewPage);
    }

    static View page(PlayActivity a) {
        return pager(a).getCurrentViewHolder().itemView;
    }

    /** The current page's video view, once it has started its player (the player's surface goes in under the cover). */
    static TxVideoView video(PlayActivity a) {
        waitFor(() -> hasPlayer(((VideoViewHolder) pager(a).getCurrentViewHolder()).videoView()));
        return ((VideoViewHolder) pager(a).getCurrentViewHolder()).videoView();
    }

    static boolean hasPlayer(TxVideoView v) {
        return v.getChildAt(0) instanceof TXCloudVideoView;
    }

    static String title(PlayActivity a) {
        return ((TextView) a.findViewById(R.id.tv_title_top)).getText().toString();
    }

    /** What the server now holds for this user, e.g. data("/api/follow/list?page=1"). */
    static JSONArray data(String path) {
        try {
            return api(path, sign()).getJSONArray("data");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static boolean followed(int id) {
        return data("/api/follow/list?page=1").stream().anyMatch(o -> ((JSONObject) o).getIntValue("id") == id);
    }

    static JSONObject traceOf(int id) {
        for (Object o : data("/api/history/list?page=1")) {
            if (((JSONObject) o).getIntValue("id") == id) return ((JSONObject) o).getJSONObject("trace");
        }
        return null;
    }

    @Test
    public void playsFromTheChosenEpisodeSavesProgressAndMovesOn() throws Exception {
        PlayActivity a = play(startApp(), "2", "3");
        waitFor(() -> title(a).equals("第 3 集"));
        // 20 progress events, 0.5 s apart, save the trace: locally for the Home card and on the server.
        TxVideoView v = video(a);
        for (int i = 1; i <= 20; i++) playEvent(v, TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, i * 0.5f);
        waitFor(() -> traceOf(2) != null && traceOf(2).getIntValue("sequence") == 3);
        JSONObject trace = traceOf(2);
        assertTrue(trace.getIntValue("point") >= 3);
        String key = Constants.LASTPLAY + AppModel.getInstance().getUserInfoData().getSn();
        assertEquals(3, JSON.parseObject(PreferenceUtils.getPrefString(a, key, "")).getIntValue("currentSequence"));

        // The episode ends: the next one follows; leaving the screen saves it.
        playEvent(v, TXLiveConstants.PLAY_EVT_PLAY_END, -1);
        waitFor(() -> title(a).equals("第 4 集"));
        playEvent(video(a), TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, 5);
        controller.pause();
        waitFor(() -> traceOf(2).getIntValue("sequence") == 4);
        assertEquals(4, JSON.parseObject(PreferenceUtils.getPrefString(a, key, "")).getIntValue("currentSequence"));
    }

    @Test
    public void withTheServedConfigThePlayerSendsNoPlayEvents() {
        PlayActivity a = play(startApp(), "4", "1");
        TxVideoView v = video(a);
        // No licence is granted: no first frame, no progress, no end in 20 s (an episode lasts 15).
        idle(20000);
        assertEquals(View.VISIBLE, v.getChildAt(1).getVisibility());
        assertEquals("第 1 集", title(a));
        // Leaving saves no trace: nothing was watched.
        controller.pause();
        assertEquals("", PreferenceUtils.getPrefString(a, Constants.LASTPLAY + AppModel.getInstance().getUserInfoData().getSn(), ""));
    }

    @Test
    public void resumesLocksAndCloses() throws Exception {
        GuideActivity guide = startApp();
        // A saved trace without a chosen episode resumes there (drama 4 has no ad pages).
        api("/api/drama/trace?id=4&sequence=5&point=7", sign());
        PlayActivity a = play(guide, "4", "0");
        waitFor(() -> title(a).equals("第 5 集"));
        assertEquals(4, pager(a).getCurrentItem());

        // Episode 7 of drama 2 is past its 6 free ones: the VIP lock covers it and opens the VIP offer.
        PlayActivity b = play(guide, "2", "7");
        waitFor(() -> title(b).equals("第 7 集"));
        assertEquals(View.VISIBLE, page(b).findViewById(R.id.layoutLockVip).getVisibility());
        assertEquals(View.GONE, page(b).findViewById(R.id.layoutLockAD).getVisibility());
        page(b).findViewById(R.id.layoutLockVip).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing());

        // An unknown drama closes with the server's message.
        PlayActivity c = play(guide, "999", "0");
        assertTrue(c.isFinishing());
        assertEquals("短剧不存在", ShadowToast.getTextOfLatestToast());

        // So does a drama of a type no player here plays.
        java.lang.reflect.Field field = server.getClass().getDeclaredField("dramas");
        field.setAccessible(true);
        JSONObject drama = ((java.util.Map<Integer, JSONObject>) field.get(server)).get(4);
        drama.put("type", 2);
        try {
            assertTrue(play(guide, "4", "0").isFinishing());
        } finally {
            drama.remove("type"); // the seed gives drama 4 none, read as 0
        }

        // A vid that is not a number starts nothing.
        PlayActivity.startPlayActivity(guide, "abc", "1");
        assertNull(nextStarted());
    }

    @Test
    public void anEpisodeSwipedToSavesItsOwnProgress() throws Exception {
        PlayActivity a = play(startApp(), "4", "1");
        waitFor(() -> title(a).equals("第 1 集"));
        TxVideoView v = video(a);
        for (int i = 1; i <= 20; i++) playEvent(v, TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, i * 0.5f);
        waitFor(() -> traceOf(4) != null);

        // Episode 2 starts at 0: its 4 seconds are what leaving saves, not episode 1's 10.
        pager(a).viewPager().setCurrentItem(1, false);
        waitFor(() -> title(a).equals("第 2 集"));
        TxVideoView v2 = video(a);
        for (int i = 1; i <= 8; i++) playEvent(v2, TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, i * 0.5f);
        controller.pause();
        waitFor(() -> traceOf(4).getIntValue("sequence") == 2);
        assertEquals(4, traceOf(4).getIntValue("point"));
    }

    @Test
    public void thePlayersViewMadeAgainPlays() {
        PlayActivity a = play(startApp(), "4", "1");
        waitFor(() -> title(a).equals("第 1 集"));
        // Its view goes and comes back (the fragment stays attached): the episodes are there and play.
        androidx.fragment.app.FragmentManager fm = a.getSupportFragmentManager();
        androidx.fragment.app.Fragment player = fm.findFragmentById(R.id.fragment_container);
        fm.beginTransaction().detach(player).commitNow();
        fm.beginTransaction().attach(player).commitNow();
        waitFor(() -> title(a).equals("第 1 集") && pager(a).getItemCount() == 8);
        assertTrue(hasPlayer(video(a)));
    }

    @Test
    public void picksEpisodeChangesSpeedLikesFollowsShares() throws Exception {
        PlayActivity a = play(startApp(), "4", "1");
        waitFor(() -> title(a).equals("第 1 集"));

        // "全集" opens the picker; episode 5 moves the pager there.
        page(a).findViewById(R.id.tv_seeAll).performClick();
        idle(500);
        VideoInfoDialog dialog = (VideoInfoDialog) a.getSupportFragmentManager().findFragmentByTag("seeAll");
        RecyclerView list = dialog.getView().findViewById(R.id.episodeRecyview);
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        waitFor(() -> title(a).equals("第 5 集"));
        assertFalse(dialog.isAdded());

        // Speed 1.5X from the player's sheet.
        page(a).findViewById(R.id.layout_speed).performClick();
        RadioGroup speeds = ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup);
        ((RadioButton) speeds.getChildAt(3)).setChecked(true);
        assertEquals("1.5X", ((TextView) page(a).findViewById(R.id.tv_speed)).getText().toString());

        // Like episode 5, then unlike it.
        TextView likes = page(a).findViewById(R.id.tvLike);
        int before = Integer.parseInt(likes.getText().toString());
        page(a).findViewById(R.id.ivLike).performClick();
        waitFor(() -> likes.getText().toString().equals(String.valueOf(before + 1)));
        assertTrue(data("/api/like/list?page=1").toString().contains("\"sequence\":5"));
        Thread.sleep(600); // the buttons drop taps within 500 ms of wall time
        page(a).findViewById(R.id.ivLike).performClick();
        waitFor(() -> likes.getText().toString().equals(String.valueOf(before)));

        // Follow, then unfollow through the confirmation.
        TextView follows = page(a).findViewById(R.id.tvBinge);
        String followsBefore = follows.getText().toString();
        page(a).findViewById(R.id.icBinge).performClick();
        waitFor(() -> !follows.getText().toString().equals(followsBefore));
        assertTrue(followed(4));
        Thread.sleep(600); // the buttons drop taps within 500 ms of wall time
        page(a).findViewById(R.id.icBinge).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FollowDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.agreBtn).performClick();
        waitFor(() -> follows.getText().toString().equals(followsBefore));
        assertFalse(followed(4));

        // Following from the details tab reaches the server and the player's icon.
        page(a).findViewById(R.id.layout_title).performClick();
        idle(500);
        dialog.getView().findViewById(R.id.followBtn).performClick();
        TextView followBtn = dialog.getView().findViewById(R.id.followBtn);
        waitFor(() -> followBtn.getText().toString().equals("已追"));
        assertTrue(followed(4));
        assertEquals(String.valueOf(Integer.parseInt(followsBefore) + 1), follows.getText().toString());

        // Share hands a link with the drama id to the system chooser.
        Thread.sleep(600); // the buttons drop taps within 500 ms of wall time
        page(a).findViewById(R.id.icShare).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("share?id=4"));
    }

    @Test
    public void adPagesLockSwipingAndTheBannerGivesWayToTheVipBar() throws Exception {
        PlayActivity a = play(startApp(), "2", "1");
        waitFor(() -> title(a).equals("第 1 集"));
        // Drama 2's rule puts an ad after every third episode from the current one.
        VideoViewPage pager = pager(a);
        int ads = 0;
        for (int i = 0; i < pager.getItems().size(); i++) ads += pager.getItems().get(i).itemType() == 2 ? 1 : 0;
        assertEquals(3, ads);
        assertEquals(2, pager.getItems().get(3).itemType());

        // A video page shows the banner.
        View banner = a.findViewById(R.id.ad_container);
        waitFor(() -> banner.getVisibility() == View.VISIBLE && ((android.view.ViewGroup) banner).getChildCount() > 0);
        // Page 1's selection asked for a banner too; one that lands later would stop the countdown.
        idle(400);

        // The ad page hides the banner and locks swiping for ad_stay_time (3 s) with a countdown.
        pager.viewPager().setCurrentItem(3, false);
        idle(100);
        TextView countdown = a.findViewById(R.id.tv_vip_time);
        assertEquals("3s上滑继续观看短剧", countdown.getText().toString());
        assertFalse(pager.viewPager().isUserInputEnabled());
        assertEquals(View.GONE, banner.getVisibility());
        idle(3500);
        assertTrue(pager.viewPager().isUserInputEnabled());
        assertEquals("上滑继续观看短剧", countdown.getText().toString());

        // Back on a video page the banner returns; closing it shows the VIP bar.
        pager.viewPager().setCurrentItem(4, false);
        waitFor(() -> banner.getVisibility() == View.VISIBLE && ((android.view.ViewGroup) banner).getChildCount() > 0);
        java.util.ArrayList<View> close = new java.util.ArrayList<>();
        banner.findViewsWithText(close, "关闭广告", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_vip).getVisibility());

        // A banner slot switched off closes at once: the VIP bar, no crash.
        Object banners = AppModel.getInstance().getCsjadBeans().getBanner();
        server.putConfig("csj.banner", JSON.parseArray("[{\"ad_id\":\"900000005\",\"status\":0}]"));
        try {
            PlayActivity b = play(startApp(), "2", "0");
            waitFor(() -> b.findViewById(R.id.layout_vip).getVisibility() == View.VISIBLE);
            assertFalse(b.isFinishing());
        } finally {
            server.putConfig("csj.banner", JSON.parseArray(JSON.toJSONString(banners)));
        }
    }

    @Test
    public void fingerSwipeOntoAnAdPageCountsDown() {
        PlayActivity a = play(startApp(), "2", "1");
        waitFor(() -> title(a).equals("第 1 集"));
        androidx.viewpager2.widget.ViewPager2 vp = pager(a).viewPager();
        vp.setCurrentItem(2, false);
        View banner = a.findViewById(R.id.ad_container);
        waitFor(() -> title(a).equals("第 3 集") && ((android.view.ViewGroup) banner).getChildCount() > 0);
        assertTrue(a.findViewById(R.id.tv_title_top).getWidth() > 0);
        assertEquals(0xFFFFFFFF, ((TextView) page(a).findViewById(R.id.theater_info)).getCurrentTextColor());
        idle(400);

        // The banner gives way to the ad page mid-swipe; the countdown still shows its seconds.
        vp.beginFakeDrag();
        for (int i = 0; i < 4; i++) {
            vp.fakeDragBy(-vp.getHeight() / 10f);
            idle(16);
        }
        vp.endFakeDrag();
        waitFor(() -> vp.getCurrentItem() == 3 && vp.getScrollState() == androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_IDLE);
        idle(100);
        assertTrue(((TextView) a.findViewById(R.id.tv_vip_time)).getText().toString().matches("\\ds上滑继续观看短剧"));
        assertFalse(vp.isUserInputEnabled());
    }
}
