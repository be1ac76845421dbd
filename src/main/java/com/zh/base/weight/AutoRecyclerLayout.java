/*
 * A ViewGroup that wraps one RecyclerView built in code, sets its layout manager from XML
 * attributes and fills every row by inflating a single template layout. Each constructor calls
 * init, which reads the attributes. In the layout editor it then inflates itemCount static copies
 * of the template; otherwise it sets up the layout manager and adds the RecyclerView as the only
 * child. onMeasure and onLayout mirror that split: in edit mode they place the preview copies in a
 * row or column, 10px apart, and at runtime the view takes the RecyclerView's measured size and
 * fills its bounds with it. Row content is left to an OnItemBindListener, and the adapter passes
 * it the position plus, when autoSetup is false, the item from listData.
 */
package com.zh.base.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zh.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 自定义封装
 */
public class AutoRecyclerLayout<T> extends ViewGroup {

    /**
     * Values above 1 select a GridLayoutManager, which is always vertical; 1 or less selects a
     * LinearLayoutManager that follows orientation.
     */
    private int spanCount = 1;

    /**
     * When true, the adapter ignores listData: the row count comes from itemCount, and the bind
     * and click callbacks receive a null item.
     */
    private boolean autoSetup = true;

    /**
     * Row count in auto-setup mode and number of preview copies; the 7 holds only without
     * attributes, because an XML-inflated view falls back to 0 when the attribute is absent.
     */
    private int itemCount = 7;

    /**
     * -1 means no template, so getItemCount returns 0 and preview mode adds no children.
     */
    private int templateLayoutId = -1;

    private List<T> listData = new ArrayList<>();

    private RecyclerView recyclerView;

    private OnItemClickListener onItemClickListener;

    private AutoAdapter adapter;

    private OnItemBindListener onItemBindListener;

    public AutoRecyclerLayout(Context context) {
        super(context);
        init(context, null);
    }

    public AutoRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoRecyclerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public AutoRecyclerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Inflated with no parent, so the wrap-content params given to addView are the ones used; with
     * itemCount 0 nothing is added.
     */
    private void setupPreviewMode() {
        if (templateLayoutId == -1) return;
        for (int i = 0; i < itemCount; i++) {
            View childView = LayoutInflater.from(getContext()).inflate(templateLayoutId, null, false);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            addView(childView, params);
        }
    }

    /**
     * Attributes must be read before the preview or layout-manager step, since both depend on
     * orientation, spanCount and itemCount. In edit mode it returns before the RecyclerView is
     * added, so only preview copies are children.
     */
    private void init(Context context, AttributeSet attrs) {
        recyclerView = new RecyclerView(context);
        adapter = new AutoAdapter();
        recyclerView.setAdapter(adapter);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoRecyclerLayout);
            orientation = a.getInt(R.styleable.AutoRecyclerLayout_android_orientation, RecyclerView.VERTICAL);
            spanCount = a.getInt(R.styleable.AutoRecyclerLayout_spanCount, 1);
            autoSetup = a.getBoolean(R.styleable.AutoRecyclerLayout_autoSetup, true);
            itemCount = a.getInt(R.styleable.AutoRecyclerLayout_itemCount, 0);
            templateLayoutId = a.getResourceId(R.styleable.AutoRecyclerLayout_templateLayout, -1);
            a.recycle();
        }

        if (isInEditMode()) {
            setupPreviewMode();
            return;
        }

        setupLayoutManager();
        recyclerView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
        addView(recyclerView);
    }

    /**
     * For example spanCount 3 gives a three-column vertical grid even when orientation is
     * horizontal.
     */
    private void setupLayoutManager() {
        if (spanCount > 1) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            if (orientation == RecyclerView.HORIZONTAL) {
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            } else {
                layoutManager.setOrientation(RecyclerView.VERTICAL);
            }
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Though declared after the methods, its initializer runs before the constructor body calls
     * init, so the value read from attributes is not overwritten.
     */
    private int orientation = RecyclerView.VERTICAL;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode()) {

            int width = 0;
            int height = 0;
            // Three 100px-wide children give 300 plus two 10px gaps, so width 320; height is the
            // tallest child.
            if (orientation == RecyclerView.HORIZONTAL) {
                for (int i = 0; i < getChildCount(); i++) {
                    View childView = getChildAt(i);
                    measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                    width += childView.getMeasuredWidth();
                    height = Math.max(height, childView.getMeasuredHeight());
                }

                // 10px gap between preview items
                width += (getChildCount() - 1) * 10;

            } else {
                for (int i = 0; i < getChildCount(); i++) {
                    View childView = getChildAt(i);
                    measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                    height += childView.getMeasuredHeight();
                    width = Math.max(width, childView.getMeasuredWidth());
                }

            }

            // resolveSize keeps the summed size within what the parent's spec allows.
            setMeasuredDimension(
                    resolveSize(width, widthMeasureSpec),
                    resolveSize(height, heightMeasureSpec)
            );
            return;
        }
        // At runtime this view is exactly the RecyclerView's measured size; its own padding is not
        // added.
        if (recyclerView != null) {
            measureChild(recyclerView, widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(
                    recyclerView.getMeasuredWidth(),
                    recyclerView.getMeasuredHeight()
            );
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (isInEditMode()) {

            int y = 0;
            int x = 0;

            if (orientation == RecyclerView.HORIZONTAL) {
                for (int i = 0; i < getChildCount(); i++) {
                    View childView = getChildAt(i);
                    int childWidth = childView.getMeasuredWidth();
                    // Every preview child is stretched to the full height of this view.
                    childView.layout(x, 0, x + childWidth, b - t);
                    x += childWidth + 10;
                }
            } else {
                for (int i = 0; i < getChildCount(); i++) {
                    View childView = getChildAt(i);
                    int childHeight = childView.getMeasuredHeight();
                    childView.layout(0, y, r - l, y + childHeight);
                    y += childHeight + 10;
                }
            }
            return;
        }
        if (recyclerView != null) {
            // The RecyclerView fills the whole area, matching the size taken in onMeasure.
            recyclerView.layout(0, 0, r - l, b - t);
        }
    }

    /**
     * Only changes the row count in auto-setup mode; preview children built in init are not
     * rebuilt.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the elements into the existing list rather than keeping the caller's list; a null
     * argument makes addAll throw.
     */
    public void setData(List<T> data) {
        listData.clear();
        listData.addAll(data);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes every row instead of notifying just the appended range.
     */
    public void addData(List<T> data) {
        listData.addAll(data);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyItemChanged(int index) {
        if (adapter != null) {
            adapter.notifyItemChanged(index);
        }
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, so edits made through it show only after a notify call.
     */
    public List<T> getData() {
        return listData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemBindListener(OnItemBindListener listener) {
        this.onItemBindListener = listener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private class AutoAdapter extends RecyclerView.Adapter<AutoViewHolder> {

        @Override
        public AutoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reached only when getItemCount is above 0, which requires templateLayoutId to be
            // set.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(templateLayoutId, parent, false);
            return new AutoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AutoViewHolder holder, int position) {
            // Stays null in auto-setup mode, since listData may not cover itemCount positions.
            T item = null;
            if (!autoSetup) {
                item = listData.get(position);
            }

            // The listener is read at bind time, so one set later applies only to rows bound
            // afterwards.
            if (onItemClickListener != null) {
                final T finalItem = item;
                // Reports the item and position captured when this row was bound.
                holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(
                        v, finalItem, position));
            }

            if (onItemBindListener != null) {
                onItemBindListener.onBindItem(
                        holder.itemView,
                        item,
                        position
                );
            }
        }

        @Override
        public int getItemCount() {
            // In auto-setup mode the count comes only from itemCount and listData is ignored, so
            // setData changes nothing on screen until autoSetup is false. Without a template
            // layout there is no row to inflate.
            if (templateLayoutId == -1) return 0;
            return autoSetup ? itemCount : listData.size();
        }
    }

    /**
     * Holds only the row view; child views are found by the bind callback.
     */
    private static class AutoViewHolder extends RecyclerView.ViewHolder {
        public AutoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The fields store these listeners as raw types, so the item reaches the callback without a
     * generic type check.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    public interface OnItemBindListener<T> {
        void onBindItem(View view, T item, int position);
    }
}
