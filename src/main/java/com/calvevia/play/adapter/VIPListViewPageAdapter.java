/*
 * Builds a page of stacked sections from a mixed list: an optional banner at index 0, titled VIP
 * grids, and a More grid that addMore expects at the end. Private wrapper classes hold each
 * section, and their class decides the view type and layout. A Timer advances the banner's
 * ViewPager2 every five seconds by posting to the pager; addBanner and onDestroy stop it. Each VIP
 * title keeps its own NewTeatherAdapter in adapters. The More section shares one moreAdapter,
 * which addMore grows through a "more" payload instead of a full section rebind. episode_show
 * picks between a 2-column and a 3-column grid.
 */
package com.calvevia.play.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.weight.GridItemDividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VIPListViewPageAdapter extends AutoRVAdapter {
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_VIP = TYPE_BANNER + 1;
    public static final int TYPE_More = TYPE_VIP + 1;
    /**
     * Non-null only while the banner auto-scroll is scheduled. pushPlay checks it so it never
     * schedules a second task.
     */
    private Timer timer;
    /**
     * Holds the pager from the latest banner bind. The timer task reads this field on every tick.
     */
    private ViewPager2 pushView;
    private int currentIndex = 0;
    private VipTodayListAdapter pushAdapter;
    private NewTeatherAdapter moreAdapter;
    /**
     * Defaults to 3. A value of 2 gives two columns with 16dp spacing; any other value gives three
     * columns with 8dp.
     */
    private int episode_show = 3;
    /**
     * These two fields are shared and get overwritten by whichever section last built a grid.
     */
    GridLayoutManager gridLayoutManager = null;
    GridItemDividerDecoration gridItemDividerDecoration = null;
    /**
     * Keeps one adapter per VIP section. createVip finds them by getTitle(), so a section keeps
     * its adapter across rebinds.
     */
    private List<NewTeatherAdapter> adapters = new ArrayList<>();

    public VIPListViewPageAdapter(Context context, List<Object> data) {
        super(context, data);
    }

    /**
     * Only grids built after this call use the new value. Grids that already have a layout manager
     * are not rebuilt.
     */
    public void setConfig(int episode_show) {
        this.episode_show = episode_show;
    }

    public void addBanner(String title, List<PlayletModel> list) {
        // The timer is stopped first, so the next banner bind starts a fresh schedule against the
        // new pager and adapter.
        stopPush();
        // The empty list passed to the constructor is replaced right away by the caller's list.
        BannerWrapper wrapper = new BannerWrapper(new ArrayList<PlayletModel>());
        wrapper.list = list;
        wrapper.title = title;
        if (list != null && !list.isEmpty()) {
            if (this.list.size() == 0) {
                // TYPE_BANNER is 0, so it works here as the insert index for the top slot.
                this.list.add(TYPE_BANNER, wrapper);
                notifyItemInserted(0);
            } else {
                // An existing banner is replaced in place. Otherwise the banner is inserted above
                // whatever section is currently first.
                if (this.list.get(0) instanceof BannerWrapper) {
                    this.list.set(0, wrapper);
                    notifyItemChanged(0);
                } else {
                    this.list.add(0, wrapper);
                    notifyItemInserted(0);
                }
            }
        } else {
            // A null or empty list removes a banner at index 0 and then rebinds everything.
            if (this.list.size() != 0) {
                if (this.list.get(0) instanceof BannerWrapper) {
                    this.list.remove(0);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void addVip(String title, List<PlayletModel> list) {
        VipWrapper vipWrapper = new VipWrapper(new ArrayList<PlayletModel>());
        vipWrapper.list = list;
        vipWrapper.title = title;
        if (list != null && !list.isEmpty()) {
            // Appended at the end, which puts it after a More section if one is already present.
            // Titles are not checked for duplicates.
            this.list.add(vipWrapper);
            notifyItemInserted(this.list.size() - 1);
        } else {
            for (int i = 0; i < this.list.size() - 1; i++) {
                if (this.list.get(i) instanceof VipWrapper) {
                    if (((VipWrapper) this.list.get(i)).title.equals(title)) {
                        this.list.remove(i);
                        // After a removal the index is decremented, so the element that shifted
                        // into slot i is checked next.
                        notifyItemRemoved(i--);
                    }
                }
            }
        }
    }

    public void setMore(String title, List<PlayletModel> list) {
        // A non-empty list appends a More section. An empty list removes the last element only if
        // it is a MoreWrapper.
        if (list != null && !list.isEmpty()) {
            MoreWrapper wrapper = new MoreWrapper(new ArrayList<PlayletModel>());
            wrapper.list = list;
            wrapper.title = title;
            this.list.add(wrapper);
            notifyItemInserted(this.list.size() - 1);
        } else {
            if (this.list.size() > 0) {
                if (this.list.get(this.list.size() - 1) instanceof MoreWrapper) {
                    this.list.remove(this.list.size() - 1);
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void addMore(List<PlayletModel> list) {
        // The cast needs the last element to be a MoreWrapper; otherwise it throws
        // ClassCastException. The new items are appended to the list object given to setMore.
        MoreWrapper wrapper = (MoreWrapper) this.list.get(this.list.size() - 1);
        wrapper.list.addAll(list);
        this.list.set(this.list.size() - 1, wrapper);
        // The "more" payload routes this change to the partial bind, which hands the grown list to
        // moreAdapter.addData.
        notifyItemChanged(this.list.size() - 1, "more");
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = list.get(position);
        if (object instanceof BannerWrapper) {
            return TYPE_BANNER;
        } else if (object instanceof VipWrapper) {
            return TYPE_VIP;
        } else {
            // Anything that is neither a banner nor a VIP wrapper is treated as More.
            return TYPE_More;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Any non-empty payload is treated as a More update; in this class only addMore sends
            // one.
            MoreWrapper videoWrapper = (MoreWrapper) list.get(position);
            moreAdapter.addData(videoWrapper.list);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object object = list.get(position);
        switch (getItemViewType(position)) {
            case TYPE_BANNER:
                if (object instanceof BannerWrapper) {
                    createBanner(holder, (BannerWrapper) object);
                }
                break;
            case TYPE_VIP:
                if (object instanceof VipWrapper) {
                    createVip(holder, (VipWrapper) object);
                }
                break;
            default:
                if (object instanceof MoreWrapper) {
                    createOther(holder, (MoreWrapper) object);
                }
                break;
        }
    }

    private void createBanner(ViewHolder holder, BannerWrapper bannerWrapper) {
        holder.getTextView(R.id.pushText).setText(bannerWrapper.title);
        // Each banner bind replaces pushView and pushAdapter. A running timer then follows the new
        // pair, because it reads the fields.
        pushView = holder.getViewPage2(R.id.pushviewPage);

        pushAdapter = new VipTodayListAdapter(bannerWrapper.list, new VipTodayListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(PlayletModel playletModel) {
                SystemTools.jumpPlayerVideo(context, playletModel);
            }
        });
        pushView.setAdapter(pushAdapter);


        pushPlay();
    }

    private void pushPlay() {
        if (timer == null) {
            timer = new Timer();
            // The first tick runs after 5000 ms and then every 5000 ms. The page change is posted
            // to the pager because the TimerTask runs on the Timer's own thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    pushView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The index wraps around: with 4 pages, moving on from item 3 gives 4,
                            // which is not below 4, so it resets to 0.
                            currentIndex = pushView.getCurrentItem() + 1;
                            if (currentIndex >= pushAdapter.getItemCount()) currentIndex = 0;
                            pushView.setCurrentItem(currentIndex);
                        }
                    });
                }
            }, 5000, 5000);
        }
    }

    private void stopPush() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets a later pushPlay schedule a new Timer.
            timer = null;
        }
    }

    private void createVip(ViewHolder holder, VipWrapper videoWrapper) {
        ConstraintLayout conslayout = holder.getConstraintLayout(R.id.conslayout);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) conslayout.getLayoutParams();
        // The 8dp top margin is reapplied on every bind.
        marginLayoutParams.topMargin = Utility.dp2px(context, 8);
        conslayout.setLayoutParams(marginLayoutParams);

        holder.getTextView(R.id.titleText).setText(videoWrapper.title);

        RecyclerView recyView = holder.getRecyclerView(R.id.recyView);
        NewTeatherAdapter adapter = null;
        for (int i = 0; i < adapters.size(); i++) {
            // The loop finishes the scan, so if several adapters share a title, the last one wins.
            if (adapters.get(i).getTitle().equals(videoWrapper.title)) {
                adapter = adapters.get(i);
            }
        }

        // The layout manager and decoration are set when a section's adapter is first created or
        // the holder's list view has none yet.
        if (adapter == null || recyView.getLayoutManager() == null) {
            adapter = new NewTeatherAdapter(context, videoWrapper.list);
            adapter.setConfig(episode_show, videoWrapper.title);
            if (episode_show == 2) {
                gridLayoutManager = new GridLayoutManager(context, 2);
                gridItemDividerDecoration = new GridItemDividerDecoration(Utility.dp2px(context, 16), 2);
            } else {
                gridLayoutManager = new GridLayoutManager(context, 3);
                gridItemDividerDecoration = new GridItemDividerDecoration(Utility.dp2px(context, 8), 3);
            }
            recyView.removeItemDecoration(gridItemDividerDecoration);
            recyView.setLayoutManager(gridLayoutManager);
            recyView.addItemDecoration(gridItemDividerDecoration);
            // An adapter is appended even if one already exists for this title, which happens when
            // the list view had no layout manager. The lookup then returns this newer one on later
            // binds.
            adapters.add(adapter);
        }
        // Reused adapters are also refreshed with the wrapper's current list.
        adapter.setData(videoWrapper.list);
        recyView.setAdapter(adapter);
        recyView.setFocusableInTouchMode(false);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is replaced on every bind. It reads the wrapper's list by the
                // clicked position.
                SystemTools.jumpPlayerVideo(context, videoWrapper.list.get(position));
            }
        });
    }

    private void createOther(ViewHolder holder, MoreWrapper videoWrapper) {

        ConstraintLayout conslayout = holder.getConstraintLayout(R.id.conslayout);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) conslayout.getLayoutParams();
        marginLayoutParams.topMargin = Utility.dp2px(context, 8);
        conslayout.setLayoutParams(marginLayoutParams);

        holder.getTextView(R.id.titleText).setText(videoWrapper.title);

        RecyclerView recyView = holder.getRecyclerView(R.id.recyView);

        // The More section uses one shared adapter, created together with its grid layout on first
        // bind or for a holder whose list view has no layout yet.
        if (moreAdapter == null || recyView.getLayoutManager() == null) {
            // moreAdapter is rebuilt whenever the list view has no layout manager, so the partial
            // bind always feeds the most recently built adapter.
            moreAdapter = new NewTeatherAdapter(context, videoWrapper.list);
            moreAdapter.setConfig(episode_show, videoWrapper.title);
            if (episode_show == 2) {
                gridLayoutManager = new GridLayoutManager(context, 2);
                gridItemDividerDecoration = new GridItemDividerDecoration(Utility.dp2px(context, 16), 2);
            } else {
                gridLayoutManager = new GridLayoutManager(context, 3);
                gridItemDividerDecoration = new GridItemDividerDecoration(Utility.dp2px(context, 8), 3);
            }
            recyView.removeItemDecoration(gridItemDividerDecoration);
            recyView.setLayoutManager(gridLayoutManager);
            recyView.addItemDecoration(gridItemDividerDecoration);
        }
        // Unlike VIP sections, the config is reapplied on every bind, so the wrapper's current
        // title reaches the adapter.
        moreAdapter.setConfig(episode_show, videoWrapper.title);
        moreAdapter.setData(videoWrapper.list);
        recyView.setAdapter(moreAdapter);
        recyView.setFocusableInTouchMode(false);
        moreAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SystemTools.jumpPlayerVideo(context, videoWrapper.list.get(position));
            }
        });
    }

    @Override
    public int onCreateViewLayoutID(int type) {
        // VIP and More sections share one layout; only the banner gets the pager layout.
        if (type != TYPE_BANNER) return R.layout.view_layout_more_video;
        else return R.layout.view_layout_push_baner;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps later ticks from reaching the pager reference that is cleared
        // below.
        stopPush();

        //数据清理
        pushAdapter = null;
        moreAdapter = null;
        if (pushView != null) {
            // Detaching the adapter releases the pager's hold on pushAdapter.
            pushView.setAdapter(null);
            pushView = null;
        }
        gridLayoutManager = null;
        gridItemDividerDecoration = null;
    }

    /**
     * The three wrappers have identical fields. Only their class tells the section types apart in
     * getItemViewType and onBindViewHolder.
     */
    private static class BannerWrapper {
        List<PlayletModel> list;
        String title;

        BannerWrapper(List<PlayletModel> list) {
            this.list = list;
        }
    }

    private static class VipWrapper {
        List<PlayletModel> list;
        String title;

        VipWrapper(List<PlayletModel> list) {
            this.list = list;
        }
    }

    private static class MoreWrapper {
        List<PlayletModel> list;
        String title;

        MoreWrapper(List<PlayletModel> list) {
            this.list = list;
        }
    }
}
