package com.calvevia.play.weight;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between grid cells: every column keeps the same width and the outer edges get no
 * space. spanCount must match the grid's layout manager.
 */
public class GridItemDividerDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;

    public GridItemDividerDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        int spanSize = 1;
        // A grid tells the real column, which differs from the position when full-width rows
        // come first.
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            if (params.getSpanIndex() >= 0) {
                column = params.getSpanIndex() % spanCount;
                spanSize = Math.min(params.getSpanSize(), spanCount);
            }
        }
        // Each cell gives up spacing*(spanCount-1)/spanCount in all; for 3 columns and 12px the
        // offsets are 0/8, 4/4 and 8/0.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + spanSize) * spacing / spanCount;
        outRect.top = position >= spanCount ? spacing : 0;
    }
}
