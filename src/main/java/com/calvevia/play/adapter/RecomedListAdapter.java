/*
 * Shows one mixed list that may hold a BannerWrapper row, a VipWrapper row and PlayletModel rows,
 * with the row type chosen by the class of each entry. addBanner and addVip insert, update or
 * remove the single wrapper row in place, keeping the banner first and the VIP row right after it,
 * while addData appends drama rows at the end. Drama rows are bound by NewTeatherAdapter.bindCell
 * and opened in the player on tap. The banner view last bound is remembered so startBanner can
 * resume it and onDestroy can release it.
 */
package com.calvevia.play.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.model.BannerBean;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.utils.SystemTools;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页列表：轮播图（BannerWrapper）、VIP专区（VipWrapper）和短剧宫格（PlayletModel）。
 * 列表就是页面的 beans，宫格点击直接打开播放页。
 */
public class RecomedListAdapter extends AutoRVAdapter<Object> {
    /**
     * View types come only from the class of each row, so these constants must match the order
     * checked in getItemViewType.
     */
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_VIP = 1;
    public static final int TYPE_VIDEO = 2;

    protected Activity activity;
    protected int banner_show = 2;
    protected int vip_show = 2;
    /**
     * Passed to every drama cell and to the VIP grid, where 2 means two taller columns and any
     * other value three shorter ones.
     */
    protected int episode_show = 3;
    /**
     * The Banner view from the latest bind of the banner row; null until that row is bound and
     * again after onDestroy.
     */
    private Banner banner;
    private View.OnClickListener onMoreClickListener;

    public RecomedListAdapter(Context context, List<Object> list, Activity activity) {
        super(context, list);
        this.activity = activity;
        // Positions index the whole list, wrapper rows included, so only PlayletModel rows open
        // the player and taps on banner or VIP rows do nothing here.
        setOnItemClickListener((parent, view, position, id) -> {
            Object item = this.list.get(position);
            if (item instanceof PlayletModel) {
                SystemTools.jumpPlayerVideo(this.activity, (PlayletModel) item);
            }
        });
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        this.onMoreClickListener = listener;
    }

    /**
     * Nothing is redrawn; the values apply to rows bound afterwards.
     */
    public void setConfig(int banner_show, int vip_show, int episode_show) {
        this.banner_show = banner_show;
        this.vip_show = vip_show;
        this.episode_show = episode_show;
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Resumes the carousel, e.g. when the page comes back to the front.
     */
    public void startBanner() {
        if (banner != null) {
            banner.start();
        }
    }

    /**
     * null or empty removes the banner row; otherwise it is updated in place or put first.
     */
    public void addBanner(List<BannerBean> banners) {
        int index = indexOf(BannerWrapper.class);
        if (banners == null || banners.isEmpty()) {
            if (index >= 0) {
                list.remove(index);
                notifyItemRemoved(index);
            }
        } else if (index >= 0) {
            ((BannerWrapper) list.get(index)).list = banners;
            notifyItemChanged(index);
        } else {
            // A new banner row always goes first, ahead of the VIP and drama rows.
            list.add(0, new BannerWrapper(banners));
            notifyItemInserted(0);
        }
    }

    /**
     * null or empty removes the VIP row; otherwise it is updated in place or put after the banner.
     */
    public void addVip(List<PlayletModel> vips) {
        int index = indexOf(VipWrapper.class);
        if (vips == null || vips.isEmpty()) {
            if (index >= 0) {
                list.remove(index);
                notifyItemRemoved(index);
            }
        } else if (index >= 0) {
            ((VipWrapper) list.get(index)).list = vips;
            notifyItemChanged(index);
        } else {
            // With no banner, indexOf returns -1, so the VIP row goes to position 0; with the
            // banner at 0 it goes to position 1.
            int at = indexOf(BannerWrapper.class) + 1;
            list.add(at, new VipWrapper(vips));
            notifyItemInserted(at);
        }
    }

    /**
     * Returns the first row of the given class, or -1 when there is none.
     */
    private int indexOf(Class<?> type) {
        for (int i = 0; i < list.size(); i++) {
            if (type.isInstance(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The page hands back its own beans after editing them, so only a foreign list is copied.
     */
    public void setData(List<Object> data) {
        if (data != list) {
            list.clear();
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends one more page of dramas.
     */
    public void addData(List<PlayletModel> models) {
        // Drama rows go after every existing row; with a banner, a VIP row and 12 dramas held, 12
        // more are announced as inserted at position 14.
        int start = list.size();
        list.addAll(models);
        notifyItemRangeInserted(start, models.size());
    }

    @Override
    public int getItemViewType(int position) {
        Object item = list.get(position);
        if (item instanceof BannerWrapper) {
            return TYPE_BANNER;
        } else if (item instanceof VipWrapper) {
            return TYPE_VIP;
        }
        return TYPE_VIDEO;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        switch (viewType) {
            case TYPE_BANNER:
                return R.layout.view_layout_banner;
            case TYPE_VIP:
                // Any row that is not a wrapper gets the drama cell layout, matching the default
                // branch of getItemViewType.
                return R.layout.view_layout_vip_;
            default:
                return R.layout.item_new_teather;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object item = list.get(position);
        if (item instanceof BannerWrapper) {
            bindBanner(holder, (BannerWrapper) item);
        } else if (item instanceof VipWrapper) {
            bindVip(holder, (VipWrapper) item);
        } else if (item instanceof PlayletModel) {
            NewTeatherAdapter.bindCell(context, holder, (PlayletModel) item, episode_show);
        }
    }

    private void bindBanner(ViewHolder holder, BannerWrapper wrapper) {
        banner = holder.getBanner(R.id.banner);
        // A recycled banner view keeps its adapter, which is only updated; the first bind gives it
        // a copy of the list and an indicator.
        if (banner.getAdapter() instanceof BannerImageAdapter) {
            ((BannerImageAdapter) banner.getAdapter()).updateData(wrapper.list);
        } else {
            banner.setAdapter(new BannerImageAdapter(new ArrayList<>(wrapper.list)));
            banner.setIndicator(new CircleIndicator(holder.getConvertView().getContext()));
        }
        // Started on every bind, so the carousel runs again whenever the row is redrawn.
        banner.start();
    }

    private void bindVip(ViewHolder holder, VipWrapper wrapper) {
        // The page handles "more": it leads to the VIP channel on the home tab (page 3).
        holder.getView(R.id.vipMoreBtn).setOnClickListener(onMoreClickListener);
        RecyclerView recyclerView = holder.getRecyclerView(R.id.vipRecview);
        NewTeatherAdapter vipAdapter;
        if (recyclerView.getAdapter() instanceof NewTeatherAdapter) {
            vipAdapter = (NewTeatherAdapter) recyclerView.getAdapter();
            vipAdapter.setData(wrapper.list);
        } else {
            // Columns are chosen only when the grid is first built, so a later setConfig does not
            // change them for a grid already in place.
            recyclerView.setLayoutManager(new GridLayoutManager(context, episode_show == 2 ? 2 : 3));
            recyclerView.setFocusableInTouchMode(false);
            vipAdapter = new NewTeatherAdapter(context, new ArrayList<>(wrapper.list));
            vipAdapter.setConfig(episode_show, "VIP");
            recyclerView.setAdapter(vipAdapter);
        }
        // Set again on every bind so the tap reads the current wrapper list; positions line up
        // with the inner adapter, which holds a copy in the same order.
        vipAdapter.setOnItemClickListener((parent, view, position, id) ->
                SystemTools.jumpPlayerVideo(activity, wrapper.list.get(position)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field makes startBanner do nothing once the adapter is destroyed.
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }

    /**
     * The list field is public and mutable so addBanner can swap images without moving the row.
     */
    public static class BannerWrapper {
        public List<BannerBean> list;

        public BannerWrapper(List<BannerBean> list) {
            this.list = list;
        }
    }

    public static class VipWrapper {
        public List<PlayletModel> list;

        public VipWrapper(List<PlayletModel> list) {
            this.list = list;
        }
    }
}
