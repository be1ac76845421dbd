/*
 * Lays out tags as rounded text chips in rows. onMeasure adds child widths plus a fixed gap until
 * the next chip would pass the available width, then starts a new row. onLayout walks the children
 * again under the same wrapping rule to place each one. Tags are created in code by initData or
 * initData2, which clear the existing children first. A tap passes the listener the tag's index in
 * the list given.
 */
package com.calvevia.play.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvevia.play.model.PlayletModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out left to right, wrapping to a new row when a tag no longer fits. A tap reports the
 * tag's index and its TextView.
 */
public class FlowLayoutTag extends ViewGroup {
    /**
     * A 10 dp gap used both between tags in a row and between rows.
     */
    private final int space;
    /**
     * May be null, in which case taps are ignored.
     */
    private IOnTabClickListener onTabClickListener;

    public interface IOnTabClickListener {
        void onTabClick(int position, TextView itemText);
    }

    public FlowLayoutTag(Context context) {
        this(context, null);
    }

    public FlowLayoutTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = dp(10);
    }

    public void setOnTabClickListener(IOnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    /**
     * Replaces all tags with the given texts.
     */
    public void initData(List<String> list) {
        // Old tags are removed first, so a second call replaces them instead of appending. An
        // empty list leaves only the padding to measure.
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // The index given here is the position the click listener later receives.
            addTag(i, list.get(i));
        }
    }

    /**
     * Replaces all tags with the dramas' titles.
     */
    public void initData2(List<PlayletModel> list) {
        // Titles are gathered in list order, so click positions match the model list's indexes.
        List<String> titles = new ArrayList<>();
        for (PlayletModel model : list) {
            titles.add(model.getTitle());
        }
        initData(titles);
    }

    private void addTag(int position, String text) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        // Single line keeps a long title from wrapping inside its chip; a chip as wide as the row
        // still gets a row of its own.
        tag.setSingleLine(true);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setTextColor(Color.parseColor("#333333"));
        // Padding and corner radius go through dp(), so chips scale with screen density.
        tag.setPadding(dp(12), dp(6), dp(12), dp(6));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F5F5F5"));
        background.setCornerRadius(dp(14));
        tag.setBackground(background);
        tag.setOnClickListener(v -> {
            if (onTabClickListener != null) {
                onTabClickListener.onTabClick(position, tag);
            }
        });
        addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every tag stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space and start no row; onLayout skips the same children.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild subtracts this view's padding from the parent spec, so a chip is never
            // measured wider than the content area unless the width is UNSPECIFIED.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // A tag that does not fit starts a new row; the first tag of a row always stays.
            if (lineWidth > 0 && lineWidth + space + childWidth > maxWidth) {
                // With 300 px available and a 10 px gap, tags of 120 and 150 make 120 + 10 + 150 =
                // 280 on one row. A third tag of 40 would need 330, so it opens row two, and the
                // first row's height plus the gap is added to height.
                height += lineHeight + space;
                lineWidth = childWidth;
                lineHeight = child.getMeasuredHeight();
            } else {
                // The gap goes only between tags, never before the first tag of a row.
                lineWidth += (lineWidth > 0 ? space : 0) + childWidth;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
            // usedWidth tracks the widest row; it becomes the content width unless the width mode
            // is EXACTLY.
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row is never closed inside the loop, so its height is added here, along with
        // the vertical padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        // AT_MOST caps the wrapped width at the size offered.
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // resolveSize honours an exact or capped height from the parent, and otherwise uses the
        // summed rows.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge for content, in this view's own coordinates, since children are placed
        // relative to it.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Same rule as onMeasure: x already includes the gap after the previous tag, so this
            // tests lineWidth + space + childWidth against the content width. The first tag of a
            // row is never moved down.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                // The next row starts below the tallest tag of the finished row plus the gap,
                // matching the height onMeasure summed.
                y += lineHeight + space;
                lineHeight = 0;
            }
            // Children are top-aligned within a row; shorter tags are not centred vertically.
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + space;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    private int dp(float value) {
        // Same rounding as Utility.dp2px, kept inside this view.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
