package com.calvevia.play.jobs;

import static com.calvevia.play.jobs.PlayerTest.idle;
import static com.calvevia.play.jobs.PlayerTest.play;
import static com.calvevia.play.jobs.PlayerTest.startApp;
import static com.calvevia.play.jobs.PlayerTest.traceOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.ui.activity.GuideActivity;
import com.calvevia.play.ui.playvideo.PlayActivity;
import com.calvevia.play.ui.playvideo.VideoInfoDialog;
import com.calvevia.play.ui.playvideo.playercsj.FragmentCSJPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drama-SDK player (drama type 1), its episode picker, speed and the rewarded-ad unlock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CsjPlayerTest extends AppTestBase {

    /** The button ignores a second tap within 500 ms of real time, so wait that long first. */
    static void openPicker(PlayActivity a) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        a.findViewById(R.id.tv_seeAll).performClick();
    }

    /** Opens the picker from the overlay and taps episode n. */
    static void pick(PlayActivity a, int n) {
        openPicker(a);
        idle(500);
        VideoInfoDialog dialog = (VideoInfoDialog) a.getSupportFragmentManager().findFragmentByTag("seeAll");
        RecyclerView list = dialog.getView().findViewById(R.id.episodeRecyview);
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        list.findViewHolderForAdapterPosition(n - 1).itemView.performClick();
        idle(500);
    }

    /** Whether the picker marks episode n as locked (the picker is opened and closed again). */
    static boolean lockShown(PlayActivity a, int n) {
        openPicker(a);
        idle(500);
        VideoInfoDialog dialog = (VideoInfoDialog) a.getSupportFragmentManager().findFragmentByTag("seeAll");
        RecyclerView list = dialog.getView().findViewById(R.id.episodeRecyview);
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        boolean shown = list.findViewHolderForAdapterPosition(n - 1).itemView.findViewById(R.id.lockText).getVisibility() == View.VISIBLE;
        dialog.dismiss();
        idle(500);
        return shown;
    }

    @Test
    public void playsInTheSdkPlayerAndSavesProgress() throws Exception {
        PlayActivity a = play(startApp(), "11", "0");
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentCSJPlay);
        waitFor(() -> a.findViewById(R.id.tv_title) != null);
        assertEquals("星河彼岸", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // 2.0X from the speed sheet; the SDK then plays 6 s in about 12.
        assertEquals("1.0X", ((TextView) a.findViewById(R.id.tv_speed)).getText().toString());
        a.findViewById(R.id.layout_speed).performClick();
        Dialog speeds = ShadowDialog.getLatestDialog();
        ((RadioGroup) speeds.findViewById(R.id.radioGroup)).getChildAt(4).performClick();
        assertFalse(speeds.isShowing());
        assertEquals("2.0X", ((TextView) a.findViewById(R.id.tv_speed)).getText().toString());
        idle(6000);
        PlayerTest.controller.pause();
        waitFor(() -> traceOf(11) != null);
        assertEquals(1, traceOf(11).getIntValue("sequence"));
        assertTrue(traceOf(11).getIntValue("point") >= 11);
    }

    @Test
    public void rewardedAdUnlocksTheConfiguredCountAndClosingCancels() throws Exception {
        PlayActivity a = play(startApp(), "11", "0");
        waitFor(() -> a.findViewById(R.id.tv_seeAll) != null);

        // Episode 6 is past the 5 free ones: the sheet offers drama 11's ad_num (2) episodes.
        pick(a, 6);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_top) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("看广告免费解锁2集", ((TextView) sheet.findViewById(R.id.tv_top)).getText().toString());
        // The 5-second countdown moves each second.
        TextView countdown = sheet.findViewById(R.id.tv_bottom);
        idle(1100);
        assertEquals("3秒之后自动解锁", countdown.getText().toString());
        idle(1000);
        assertEquals("2秒之后自动解锁", countdown.getText().toString());
        sheet.findViewById(R.id.ll_bottom).performClick();
        assertFalse(sheet.isShowing());
        // The stand-in ad plays a few seconds, then rewards; the SDK unlocks episodes 6 and 7 only.
        idle(10000);
        waitFor(() -> !lockShown(a, 7));
        assertTrue(lockShown(a, 8));

        // Episode 8: closing the sheet cancels and the episode stays locked.
        pick(a, 8);
        waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().findViewById(R.id.tv_top) != null);
        Dialog sheet2 = ShadowDialog.getLatestDialog();
        sheet2.findViewById(R.id.icon_close).performClick();
        assertFalse(sheet2.isShowing());
        idle(1000);
        assertTrue(lockShown(a, 8));

        // Left alone, the sheet closes when the countdown runs out and the ad unlocks 8 and 9.
        pick(a, 8);
        waitFor(() -> ShadowDialog.getLatestDialog() != sheet2 && ShadowDialog.getLatestDialog().findViewById(R.id.tv_top) != null);
        Dialog sheet3 = ShadowDialog.getLatestDialog();
        idle(5500);
        assertFalse(sheet3.isShowing());
        idle(10000);
        waitFor(() -> !lockShown(a, 9));
        assertTrue(lockShown(a, 10));
    }

    @Test
    public void stopsAtTheDramasLastEpisode() throws Exception {
        // Resuming near the end of drama 11's last (10th) episode; past the free ones, the ad unlocks it first.
        GuideActivity guide = startApp();
        api("/api/drama/trace?id=11&sequence=10&point=25", PlayerTest.sign());
        PlayActivity a = play(guide, "11", "0");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_top) != null);
        // Left alone, the sheet's countdown runs out and the ad unlocks it; the episode then plays to its end.
        waitFor(() -> "解锁成功，请继续观看".equals(ShadowToast.getTextOfLatestToast()));
        idle(40000);
        String info = ((TextView) a.findViewById(R.id.theater_info)).getText().toString();
        assertTrue(info, info.startsWith("第10集·全10集"));
    }

    @Test
    public void followFromTheDetailsChangesTheCountOnce() throws Exception {
        PlayActivity a = play(startApp(), "11", "0");
        waitFor(() -> a.findViewById(R.id.tvBinge) != null);
        // Let the SDK lay out the next episode's overlay too, so there is more than one.
        idle(31000);
        TextView count = a.findViewById(R.id.tvBinge);
        int before = Integer.parseInt(count.getText().toString());
        a.findViewById(R.id.layout_title).performClick();
        idle(500);
        VideoInfoDialog dialog = (VideoInfoDialog) a.getSupportFragmentManager().findFragmentByTag("seeAll");
        dialog.getView().findViewById(R.id.followBtn).performClick();
        TextView current = a.findViewById(R.id.tvBinge);
        waitFor(() -> !current.getText().toString().equals(String.valueOf(before)));
        assertEquals(String.valueOf(before + 1), current.getText().toString());
        assertTrue(PlayerTest.followed(11));
    }
}
