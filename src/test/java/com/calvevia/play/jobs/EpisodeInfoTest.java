/*
 * Robolectric tests of the drama details screen, reached the way a user reaches it. Each run
 * starts the app, opens the player at a drama and episode, taps the title overlay, then taps the
 * details button in the "seeAll" dialog. The activity is then built from the intent that tap
 * queued. The tests read the next started intent and its "data" VideoConfig to check what follow,
 * episode and recommendation taps do. The last test starts the screen with a null "info" extra and
 * checks that it closes itself.
 */
package com.calvevia.play.jobs;

import static com.calvevia.play.jobs.PlayerTest.idle;
import static com.calvevia.play.jobs.PlayerTest.play;
import static com.calvevia.play.jobs.PlayerTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.ui.activity.EpisodeInfoActivity;
import com.calvevia.play.ui.playvideo.PlayActivity;
import com.calvevia.play.ui.playvideo.VideoInfoDialog;
import com.example.api_common.mode.VideoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

/** The drama details screen, reached from the player's details tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EpisodeInfoTest extends AppTestBase {

    /**
     * Measuring with 0,0 (unspecified specs) and then laying out over a 4000-pixel square makes
     * the RecyclerView bind holders for the rows that fit. Without this step,
     * findViewHolderForAdapterPosition returns null in the test. Callers lay the list out again
     * before each lookup so that rows added since the last call are bound too.
     */
    static RecyclerView laidOut(EpisodeInfoActivity a, int id) {
        RecyclerView list = a.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 4000, 4000);
        return list;
    }

    /** The colour of the nearest background under the view. */
    static int backdrop(View view) {
        // Walks from the view up through its parents and stops at the first ColorDrawable or
        // GradientDrawable background. Any other kind of background, or none, moves the walk one
        // parent up. A GradientDrawable is read through its ColorStateList default, so colours
        // that depend on state are not considered.
        for (View v = view; v != null; v = (View) v.getParent()) {
            Drawable background = v.getBackground();
            if (background instanceof ColorDrawable) return ((ColorDrawable) background).getColor();
            if (background instanceof GradientDrawable) return ((GradientDrawable) background).getColor().getDefaultColor();
        }
        // Reached only when no view on the walk had a matching background; transparent has
        // luminance 0 in the contrast check below.
        return Color.TRANSPARENT;
    }

    /** The details screen as the player's details tab opens it, at this drama and episode. */
    static EpisodeInfoActivity details(String vid, String seq) {
        PlayActivity player = play(startApp(), vid, seq);
        // Waits until the player's title shows this episode, so the overlay tapped next belongs to
        // episode seq and not to the page shown first.
        waitFor(() -> PlayerTest.title(player).equals("第 " + seq + " 集"));
        PlayerTest.page(player).findViewById(R.id.layout_title).performClick();
        idle(500);
        // The info dialog is looked up by its fragment tag; the 500 ms idle before this gives it
        // time to be added and to create its view.
        VideoInfoDialog dialog = (VideoInfoDialog) player.getSupportFragmentManager().findFragmentByTag("seeAll");
        dialog.getView().findViewById(R.id.detailBtn).performClick();
        // Robolectric records the start but does not launch the activity. getNextStartedActivity
        // pops that intent, and setup() then drives the new activity through create, start and
        // resume.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EpisodeInfoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EpisodeInfoActivity.class, intent).setup().get();
    }

    @Test
    public void showsDetailsFollowsAndPlaysAnEpisode() throws Exception {
        // Drama 3 opened at episode 2; the episode list below is expected to hold 12 entries.
        EpisodeInfoActivity a = details("3", "2");
        TextView title = a.findViewById(R.id.tv_title_d);
        waitFor(() -> title.getText().toString().equals("凤鸣九天"));
        assertEquals("第2集", ((TextView) a.findViewById(R.id.tv_title_top)).getText().toString());
        assertEquals(12, laidOut(a, R.id.recyclerViewEpisode).getAdapter().getItemCount());
        // The recommendations arrive later than the episode list, so this waits for them instead
        // of asserting at once.
        waitFor(() -> laidOut(a, R.id.recyclerView_d).getAdapter().getItemCount() > 0);

        // Follow from the details screen reaches the server.
        TextView follow = a.findViewById(R.id.tv_follow_f);
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("已追"));
        assertTrue(PlayerTest.followed(3));

        // Episode 5 opens the player at that episode.
        laidOut(a, R.id.recyclerViewEpisode).scrollToPosition(4);
        // Adapter position 4 is episode 5, since positions start at 0; the list is laid out again
        // after the scroll so that holder exists.
        laidOut(a, R.id.recyclerViewEpisode).findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
        // The player receives its drama and starting episode as the Serializable "data" extra;
        // isChecked is true when a specific episode was chosen.
        VideoConfig config = (VideoConfig) next.getSerializableExtra("data");
        assertEquals(5, config.getCurrentSequence());
        assertTrue(config.isChecked());
        // Handing over to the player finishes the details screen, so going back does not return to
        // it.
        assertTrue(a.isFinishing());
    }

    @Test
    public void recommendedDramaOpensAtItsOwnStart() throws Exception {
        EpisodeInfoActivity a = details("9", "3");
        waitFor(() -> laidOut(a, R.id.recyclerView_d).getAdapter().getItemCount() > 0);
        // On the dark screen the title stands out from what lies under it.
        TextView name = laidOut(a, R.id.recyclerView_d).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleText);
        // Luminance runs from 0 to 1, so a gap over 0.5 means light text on a dark backdrop or the
        // reverse; a transparent backdrop counts as 0.
        assertTrue(Math.abs(Color.luminance(name.getCurrentTextColor()) - Color.luminance(backdrop(name))) > 0.5);
        laidOut(a, R.id.recyclerView_d).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoConfig config = (VideoConfig) next.getSerializableExtra("data");
        // As from any list: the drama alone, not drama 9's episode 3.
        assertTrue(next.getLongExtra("vid", 0) != 9 && next.getLongExtra("vid", 0) == config.getId());
        assertEquals(1, config.getCurrentSequence());
        // Unlike the episode tap above, a recommendation does not carry a chosen episode, so it
        // starts at episode 1.
        assertTrue(!config.isChecked());
    }

    @Test
    public void startedWithoutItsDramaCloses() throws Exception {
        startApp();
        // Started without its drama: "removed" and the screen closes after 2 s.
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), EpisodeInfoActivity.class).putExtra("info", (Serializable) null);
        EpisodeInfoActivity b = Robolectric.buildActivity(EpisodeInfoActivity.class, empty).setup().get();
        assertEquals("该视频已下架", ShadowToast.getTextOfLatestToast());
        // 2100 ms runs just past the 2-second close delay.
        idle(2100);
        assertTrue(b.isFinishing());
    }
}
