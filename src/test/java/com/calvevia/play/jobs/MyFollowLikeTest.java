/*
 * Covers the follow and like lists and the bulk edit screen, each test using a fresh guest sign
 * from BingeTest.guest. Server state is seeded through api calls. grid waits until the adapter
 * holds the expected count and, when it is not empty, has laid-out children; tap waits for a view
 * holder before clicking. After each delete the test checks the screen (toast, item count), then
 * the server's list through list(), and for follows also the sticky EventFollowList.
 */
package com.calvevia.play.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.bean.event.EventFollowList;
import com.calvevia.play.model.EditVideoModel;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.ui.activity.EditBingeWatchingActivity;
import com.calvevia.play.ui.activity.MyFollowActivity;
import com.calvevia.play.ui.activity.MyLikeActivity;
import com.calvevia.play.ui.playvideo.PlayActivity;
import com.example.api_common.mode.VideoConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Mine's follow and like lists, and the bulk edit screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyFollowLikeTest extends AppTestBase {
    /**
     * Assigned at the start of each test and used by list(); it must be set before list() is first
     * called.
     */
    private String sign;

    /**
     * A size of 0 skips the child check, since an empty list lays out no children.
     */
    private static RecyclerView grid(View root, int id, int size) {
        RecyclerView grid = root.findViewById(id);
        waitFor(() -> grid.getAdapter().getItemCount() == size && (size == 0 || grid.getChildCount() > 0));
        return grid;
    }

    private static void tap(RecyclerView grid, int position) {
        // A holder exists only once its row is laid out, so the click waits for it.
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Needs the holder at that position to be laid out already; callers reach it through grid or
     * tap first.
     */
    private static String text(RecyclerView grid, int position, int id) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private JSONArray list(String path) throws Exception {
        // Only the first page of the list, the "data" array.
        return api(path + "?page=1", sign).getJSONArray("data");
    }

    @Test
    public void myFollowsSelectAllAndUnfollow() throws Exception {
        sign = BingeTest.guest();
        // The list is newest first, so rows are 7, 6, 5 and row 0 is drama 7.
        for (int id : new int[]{5, 6, 7}) api("/api/drama/follow?id=" + id, sign);
        MyFollowActivity screen = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        RecyclerView grid = grid(screen.getWindow().getDecorView(), R.id.recyclerView, 3);
        assertEquals("千金归来", text(grid, 0, R.id.nameText));

        // The title's right button enters edit mode and shows the bottom bar.
        screen.findViewById(R.id.title_right_layout).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutBottom).getVisibility());
        TextView all = screen.findViewById(R.id.bottomAll);
        all.performClick();
        assertEquals("取消全选", all.getText().toString());
        // With all selected, tapping row 0 deselects drama 7, leaving 6 and 5 to delete.
        tap(grid, 0);
        screen.findViewById(R.id.bottomDelete).performClick();
        // The bar hides at once; the toast and the shorter list follow the server's reply.
        assertEquals(View.GONE, screen.findViewById(R.id.layoutBottom).getVisibility());
        waitFor(() -> "取消追剧成功".equals(ShadowToast.getTextOfLatestToast()) && grid.getAdapter().getItemCount() == 1);

        JSONArray left = list("/api/follow/list");
        assertEquals(1, left.size());
        assertEquals(7, left.getJSONObject(0).getIntValue("id"));
        // The sticky event carries the deleted ids joined by commas in list order: "6,5".
        assertEquals("6,5", EventBus.getDefault().getStickyEvent(EventFollowList.class).id);
    }

    @Test
    public void myLikesPlayOnTapAndUnlike() throws Exception {
        sign = BingeTest.guest();
        // Newest first, so row 0 is drama 2 at episode 4 and row 1 is drama 1.
        api("/api/drama/like?id=1&sequence=2", sign);
        api("/api/drama/like?id=2&sequence=4", sign);
        MyLikeActivity screen = Robolectric.buildActivity(MyLikeActivity.class).setup().get();
        RecyclerView grid = grid(screen.getWindow().getDecorView(), R.id.recyclerView, 2);
        assertEquals("第4集", text(grid, 0, R.id.subText));

        // Outside edit mode a tap plays: vid 2, with a VideoConfig at sequence 4 and checked set.
        tap(grid, 0);
        Intent play = nextStarted();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2L, play.getLongExtra("vid", 0));
        VideoConfig config = (VideoConfig) play.getSerializableExtra("data");
        assertEquals(4, config.getCurrentSequence());
        assertTrue(config.isChecked());

        // Delete with nothing chosen stays in edit mode and only asks for a choice.
        screen.findViewById(R.id.title_right_layout).performClick();
        screen.findViewById(R.id.bottomDelete).performClick();
        assertEquals("请选择要取消喜欢的剧集", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutBottom).getVisibility());
        // Selects drama 1 only, so drama 2 remains with sequence "4".
        tap(grid, 1);
        screen.findViewById(R.id.bottomDelete).performClick();
        waitFor(() -> "取消喜欢成功".equals(ShadowToast.getTextOfLatestToast()) && grid.getAdapter().getItemCount() == 1);

        JSONArray left = list("/api/like/list");
        assertEquals(1, left.size());
        assertEquals(2, left.getJSONObject(0).getIntValue("id"));
        assertEquals("4", left.getJSONObject(0).getString("sequence"));
    }

    @Test
    public void bulkEditDeletesHistoryOrFollowsByType() throws Exception {
        sign = BingeTest.guest();
        // Each of 9, 10 and 11 is traced and followed, so history and follows each start with
        // three items.
        for (int id : new int[]{9, 10, 11}) {
            api("/api/drama/trace?id=" + id + "&sequence=1&point=5", sign);
            api("/api/drama/follow?id=" + id, sign);
        }
        EditBingeWatchingActivity history = edit(1, "/api/history/list");
        RecyclerView grid = grid(history.getWindow().getDecorView(), R.id.recyView, 3);
        history.findViewById(R.id.deleteBtn).performClick();
        assertEquals("请选择要删除的短剧", ShadowToast.getTextOfLatestToast());
        TextView all = history.findViewById(R.id.allChooseBtn);
        all.performClick();
        assertEquals("取消全选", all.getText().toString());
        history.findViewById(R.id.deleteBtn).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 0);
        // History is emptied while follows keep all three, so the model's type decides which list
        // a delete touches.
        assertTrue(list("/api/history/list").isEmpty());
        assertEquals(3, list("/api/follow/list").size());

        EditBingeWatchingActivity follows = edit(2, "/api/follow/list");
        RecyclerView grid2 = grid(follows.getWindow().getDecorView(), R.id.recyView, 3);
        // Follows are newest first (11, 10, 9), so row 1 is drama 10 and 11 then 9 remain.
        tap(grid2, 1);
        follows.findViewById(R.id.deleteBtn).performClick();
        waitFor(() -> grid2.getAdapter().getItemCount() == 2);
        JSONArray left = list("/api/follow/list");
        assertEquals(2, left.size());
        assertEquals(11, left.getJSONObject(0).getIntValue("id"));
        assertEquals(9, left.getJSONObject(1).getIntValue("id"));
    }

    /** The screen with the model extra it reads: a title, the type and the items from the server's list. */
    private EditBingeWatchingActivity edit(int type, String path) throws Exception {
        // The screen reads one "model" extra: the title is picked by type (1 history, otherwise
        // follows), and the items come from the server list converted to PlayletModel.
        EditVideoModel model = new EditVideoModel();
        model.setTitle(type == 1 ? "观看历史" : "追剧");
        model.setType(type);
        model.setBeans(new ArrayList<>(list(path).toJavaList(PlayletModel.class)));
        Intent intent = new Intent().putExtra("model", model);
        EditBingeWatchingActivity screen = Robolectric.buildActivity(EditBingeWatchingActivity.class, intent).setup().get();
        // Checks that the title shown comes from the extra.
        assertEquals(model.getTitle(), ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
        return screen;
    }
}
