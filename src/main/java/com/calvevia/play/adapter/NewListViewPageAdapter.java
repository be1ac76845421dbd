/*
 * Builds a home-page list from up to three kinds of section: a banner carousel, a featured grid
 * and a "more" grid. Each section is held as a wrapper object in the raw list and told apart by
 * class in getItemViewType. addBanner keeps the banner at position 0, and addNew places the
 * featured section at position 1, or at 0 on an empty list. setMore appends the more section at
 * the end, after which addMore grows it. Each grid section binds a NewTeatherAdapter that is
 * created on a holder's first bind and then fed through setData. A single Timer advances the
 * banner pager every five seconds, and onDestroy stops it and drops all references.
 */
package com.calvevia.play.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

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

public class NewListViewPageAdapter extends AutoRVAdapter {
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_New = 1;
    public static final int TYPE_More = 2;

    /**
     * The pager and adapter from the latest banner bind; the timer task reads these fields on each
     * tick, so it follows whichever banner was bound last.
     */
    private ViewPager2 pushView;
    private PushTeaterAdapter pushAdapter;
    /**
     * Child adapters shared across binds of the featured and more sections, created in createNew
     * and createOther.
     */
    private NewTeatherAdapter newAdapter;
    private NewTeatherAdapter moreAdapter;
    private Timer timer;
    private int currentIndex = 0;

    /**
     * Stored by setConfig; episode_show picks the grid column count, two columns for 2 and three
     * for any other value.
     */
    private int follow_show = 1;
    private int episode_show = 3;

    /**
     * Wrappers are reused across updates: the add methods replace their list and title and put the
     * same object back into the list.
     */
    private BannerWrapper bannerWrapper;
    private NewWrapper videoWrapper;
    private MoreWrapper moreWrapper;

    /**
     * Shared by both grid sections; each first-time setup builds a fresh pair and overwrites
     * these.
     */
    GridLayoutManager gridLayoutManager = null;
    GridItemDividerDecoration gridItemDividerDecoration = null;

    public NewListViewPageAdapter(Context context, List<Object> list) {
        super(context, list);
        bannerWrapper = new BannerWrapper(new ArrayList<>());
        videoWrapper = new NewWrapper(new ArrayList<>());
        moreWrapper = new MoreWrapper(new ArrayList<>());
    }

    public void setConfig(int follow_show,int episode_show){
        this.follow_show = follow_show;
        this.episode_show = episode_show;

    }

    /**
     * Stops the carousel first so the next banner bind starts a fresh timer. The wrapper holds the
     * caller's list directly. With items, the banner is inserted at position 0 or replaces the
     * banner already there. With null or empty items, an existing banner at 0 is removed.
     */
    public void addBanner(String title, List<PlayletModel> models) {
        stopPush();
        bannerWrapper.list = models;
        bannerWrapper.title = title;
        if (null != models && !models.isEmpty()) {
            // 直接更新第一项
            if (list.size() == 0) {
                list.add(0, bannerWrapper);
                notifyItemInserted(0);
            } else {
                if (list.get(0) instanceof BannerWrapper) {
                    list.set(0, bannerWrapper);
                    notifyItemChanged(0);
                } else {
                    list.add(0, bannerWrapper);
                    notifyItemInserted(0);
                }
            }
        } else {
            if (list.size() == 0) {
                return;
            }
            if (list.get(0) instanceof BannerWrapper) {
                list.remove(0);
                notifyDataSetChanged();
            }


        }

    }

    /**
     * Replaces an existing featured section in place if one is found near the top, and otherwise
     * inserts it at 1. For example, with [banner, more] the loop runs only for index 0, finds no
     * featured section and inserts at 1, giving [banner, featured, more]. With null or empty
     * items, the first featured section found is removed.
     */
    public void addNew(String title, List<PlayletModel> models) {
        videoWrapper.list = models;
        videoWrapper.title = title;
        if (null != models && !models.isEmpty()) {
            // 直接更新第二大项
            if (list.size() != 0) {
                for (int i = 0; i < list.size() - 1; i++) {
                    if (list.get(i) instanceof NewWrapper) {
                        list.set(i, videoWrapper);
                        notifyItemChanged(i);
                        return;
                    }
                    // Only indexes 0 to 2 are searched before falling through to the insert.
                    if (i > 1) {
                        break;
                    }
                }
                list.add(1, videoWrapper);
                notifyItemInserted(1);

            } else {
                list.add(0, videoWrapper);
                notifyItemInserted(0);
            }

        } else if (list.size() != 0) {
            for (int i = 0; i < list.size() - 1; i++) {
                if (list.get(i) instanceof NewWrapper) {
                    list.remove(i);
                    notifyItemRemoved(i);
                    return;
                }
            }
        }
    }

    /**
     * Appends the more section each time it is called; addMore relies on this section being the
     * last row.
     */
    public void setMore(String title, List<PlayletModel> models) {
        moreWrapper.list = models;
        moreWrapper.title = title;
        list.add(moreWrapper);
        notifyItemInserted(list.size() - 1);
    }

    /**
     * Extends the last row's list, which must be a MoreWrapper or the cast fails. It then sends a
     * "more" payload so the bind only feeds the child adapter instead of rebuilding the section.
     */
    public void addMore(List<PlayletModel> models) {
        MoreWrapper moreWrapper = (MoreWrapper) list.get(list.size() - 1);
        moreWrapper.list.addAll(models);

        list.set(list.size() - 1, moreWrapper);
        notifyItemChanged(list.size() - 1, "more");
    }

    public void clearList(){
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Anything that is neither a banner nor a featured wrapper is typed as more.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = list.get(position);
        int type = TYPE_BANNER;
        if (item instanceof BannerWrapper) {
            type = TYPE_BANNER;
        } else if (item instanceof NewWrapper) {
            type = TYPE_New;
        } else {
            type = TYPE_More;
        }
        return type;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        switch (viewType) {

            // Featured and more sections share one layout and differ only in the data bound.
            case TYPE_BANNER: //轮播
                return R.layout.view_layout_push_baner;
            case TYPE_New: //特别推荐
            case TYPE_More:  //更多视频
            default:
                return R.layout.view_layout_more_video;
        }
    }


    /**
     * Any non-empty payload is treated as coming from addMore: the row is cast to MoreWrapper and
     * its whole, already extended list goes to moreAdapter.addData.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position, List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            MoreWrapper data = (MoreWrapper) list.get(position);
            moreAdapter.addData(data.list);

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Object item = list.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_BANNER: //轮播
                if (item instanceof BannerWrapper) {
                    createBanner(viewHolder, (BannerWrapper) item);
                }
                break;
            case TYPE_New: //特别推荐
                if (item instanceof NewWrapper) {
                    createNew(viewHolder, (NewWrapper) item);
                }
                break;
            case TYPE_More: //更多视频
                if (item instanceof MoreWrapper) {
                    createOther(viewHolder, (MoreWrapper) item);
                }
                break;
        }
    }



    /**
     * Each bind builds a new pager adapter from the banner list, with clicks opening the player
     * for the tapped item, and then starts the carousel if no timer is running.
     */
    private void createBanner(ViewHolder viewHolder, BannerWrapper banner) {
        TextView pushText;

        pushText = viewHolder.getTextView(R.id.pushText);
        pushText.setText(banner.title);

        pushView = viewHolder.getViewPage2(R.id.pushviewPage);
        pushAdapter = new PushTeaterAdapter(banner.list, new PushTeaterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PlayletModel item) {
                SystemTools.jumpPlayerVideo(context, item);
            }

        });

        pushView.setAdapter(pushAdapter);
        pushPlay();


    }


    //轮播自动播放
    private void pushPlay() {
        // Only one timer exists at a time; a rebind while it runs keeps the old timer, which picks
        // up the new pager and adapter through the fields.
        if (timer == null) {
            timer = new Timer();
            // First page change after 5000 ms, then one every 5000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The tick runs on the timer's background thread, so the page change is posted
                    // to the pager's UI thread.
                    pushView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Wraps to the first page after the last: with 4 pages and page 3
                            // showing, 4 is not below 4, so the pager goes back to 0.
                            currentIndex = pushView.getCurrentItem() + 1;
                            if (currentIndex >= pushAdapter.getItemCount()) {
                                currentIndex = 0;
                            }
                            pushView.setCurrentItem(currentIndex);

                        }
                    });
                }
            }, 5000, 5000);
        }
    }

    /**
     * Cancels and clears the timer so the next pushPlay can create a new one.
     */
    private void stopPush() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    //特别推荐
    private void createNew(ViewHolder viewHolder, NewWrapper newVideo) {
        ConstraintLayout conslayout = viewHolder.getConstraintLayout(R.id.conslayout);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) conslayout.getLayoutParams();
        layoutParams.topMargin = Utility.dp2px(context,8); //设置布局顶部离上面多大距离
        conslayout.setLayoutParams(layoutParams);
        //标题
        TextView viewText = viewHolder.getTextView(R.id.titleText);
        viewText.setText(newVideo.title);
        RecyclerView recyView = viewHolder.getRecyclerView(R.id.recyView);

        // The child adapter and its grid are set up once per holder's list view. Later binds pass
        // the new list through setData and hand the adapter to the holder's list view.
        if (newAdapter == null || recyView.getLayoutManager() == null) {
            // The click listener captures the wrapper, and videoWrapper is reused with a new list
            // on each addNew, so a click looks up the current list by position.
            newAdapter = new NewTeatherAdapter(this.context, newVideo.list);
            newAdapter.setConfig(episode_show,newVideo.title);
            // Two columns with 16dp spacing when episode_show is 2, otherwise three columns with
            // 8dp spacing; the child adapter gets the same value through setConfig.
            if(episode_show == 2){
                gridLayoutManager = new GridLayoutManager(context, 2);
                gridItemDividerDecoration = new GridItemDividerDecoration(Utility.dp2px(context,16), 2);
            }else{
                gridLayoutManager = new GridLayoutManager(context, 3);
                gridItemDividerDecoration = new GridItemDividerDecoration(Utility.dp2px(context,8), 3);
            }
            recyView.setLayoutManager(gridLayoutManager);
            // The decoration is added only on this setup path, so a holder's list view gets it
            // once instead of stacking spacing on every rebind.
            recyView.addItemDecoration(gridItemDividerDecoration);
            newAdapter.setConfig(episode_show,newVideo.title);
            recyView.setAdapter(newAdapter);
            recyView.setFocusableInTouchMode(false);
            newAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SystemTools.jumpPlayerVideo(context, newVideo.list.get(position));
                }
            });
        } else {
            // Reuses the shared adapter with the new list and attaches it to this holder's list
            // view, which may differ from the view it was first set on.
            newAdapter.setData(newVideo.list);
            recyView.setAdapter(newAdapter);
        }

    }

    //更多视频
    private void createOther(ViewHolder viewHolder, MoreWrapper moreVideo) {
        ConstraintLayout conslayout = viewHolder.getConstraintLayout(R.id.conslayout);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) conslayout.getLayoutParams();
        layoutParams.topMargin = Utility.dp2px(context,8); //设置布局顶部离上面多大距离
        conslayout.setLayoutParams(layoutParams);

        TextView viewText = viewHolder.getTextView(R.id.titleText);
        viewText.setText(moreVideo.title);
        RecyclerView recyView = viewHolder.getRecyclerView(R.id.recyView);

        // Same one-time setup as the featured grid but with the more adapter; rows appended later
        // arrive through the payload bind instead of here.
        if (moreAdapter == null || recyView.getLayoutManager() == null) {
            moreAdapter = new NewTeatherAdapter(this.context, moreVideo.list);
            moreAdapter.setConfig(episode_show,moreVideo.title);
            if(episode_show == 2){
                gridLayoutManager = new GridLayoutManager(context, 2);
                gridItemDividerDecoration = new GridItemDividerDecoration(Utility.dp2px(context,16), 2);
            }else{
                gridLayoutManager = new GridLayoutManager(context, 3);
                gridItemDividerDecoration = new GridItemDividerDecoration(Utility.dp2px(context,8), 3);
            }
            recyView.setLayoutManager(gridLayoutManager);
            recyView.addItemDecoration(gridItemDividerDecoration);
            recyView.setAdapter(moreAdapter);
            recyView.setFocusableInTouchMode(false);
            moreAdapter.setConfig(episode_show,moreVideo.title);
            moreAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    SystemTools.jumpPlayerVideo(context, moreVideo.list.get(position));
                }
            });
        } else {
            moreAdapter.setData(moreVideo.list);
            recyView.setAdapter(moreAdapter);
        }

    }


    /**
     * Cancels the carousel timer and drops the pager, adapters, grid helpers and context. Clearing
     * the wrappers' lists also empties the lists callers passed in, because the wrappers hold them
     * directly. The wrappers are null afterwards, and the add methods depend on them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPush();
        if (pushView != null) {
            pushView = null;
        }
        if (pushAdapter != null) {
            pushAdapter = null;

        }
        if (newAdapter != null) {
            newAdapter = null;

        }
        if (moreAdapter != null) {
            moreAdapter = null;
        }
        gridLayoutManager = null;
        gridItemDividerDecoration = null;

        if (null != bannerWrapper && null != bannerWrapper.list) {
            bannerWrapper.list.clear();
            bannerWrapper = null;
        }
        if (null != videoWrapper && null != videoWrapper.list) {
            videoWrapper.list.clear();
            videoWrapper = null;
        }
        if (null != moreWrapper && null != moreWrapper.list) {
            moreWrapper.list.clear();
            moreWrapper = null;
        }
        context = null;


    }

    /**
     * Holder for the more section, pairing its title with an item list that addMore extends.
     */
    private static class MoreWrapper {
        String title;
        List<PlayletModel> list;

        MoreWrapper(List<PlayletModel> list) {
            this.list = list;
        }
    }

    /**
     * Holder for the featured section, typed as TYPE_New.
     */
    private static class NewWrapper {
        String title;

        List<PlayletModel> list;

        NewWrapper(List<PlayletModel> list) {
            this.list = list;
        }
    }

    /**
     * Holder for the banner carousel, typed as TYPE_BANNER and kept at position 0.
     */
    private static class BannerWrapper {
        String title;

        List<PlayletModel> list;

        BannerWrapper(List<PlayletModel> list) {
            this.list = list;
        }

    }
}
