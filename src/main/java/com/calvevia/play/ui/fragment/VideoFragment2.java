/*
 * Hosts the video tab: a ViewPager2 with swiping turned off, so header labels act as the tabs. The
 * pages are chosen once from AppModel settings. In operation mode 2 there are three pages, with
 * the video list last. In other modes there are two pages and the videos label is hidden. Every
 * page change, resume and pause goes through setView, which restyles the labels and uses setShow
 * to tell each page whether it is the visible one.
 */
package com.calvevia.play.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.calvevia.play.R;
import com.calvevia.play.base.BaseFragment;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.config.Constants;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.ui.fragment.viewPage.BegineViewPage;
import com.calvevia.play.ui.fragment.viewPage.VideosViewPage;
import com.calvevia.play.ui.playvideo.playlist.VideoListBaseFragment;
import com.calvevia.play.ui.playvideo.playlist.hsvideo.HsVideoListFragment;
import com.calvevia.play.ui.playvideo.playlist.txvideo.TxVideoListFragment;
import com.calvevia.play.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class VideoFragment2 extends BaseFragment implements View.OnClickListener, ResponseCallBack {

    private View rootView;
    /**
     * Pages in display order. Filled once in initData and shared with the adapter, which returns
     * these same instances.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    private FragmentAdapter mFragmentAdapter;

    private ViewPager2 viewPager2;

    private TextView begineText,begineLine;
    private TextView videosText,videoLine;
    private TextView recomedText,recomedLine;

    private RelativeLayout begineLayout,videosLayout,recomedLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so the pages are built only once for each fragment instance, even if
        // the view is requested again.
        if (rootView == null) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            rootView = inflater.inflate(R.layout.fragment_video_page2, container,false);
            initView();
            initData();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops the pager from saving and restoring its own state, so a recreated view does not
        // restore page state from a saved bundle.
        if (viewPager2!=null) viewPager2.setSaveEnabled(false);
    }

    private void initData(){

        VideoListBaseFragment videoListFragment;

        AppModel.VideoConfig video = AppModel.getInstance().getVideo();
        // A null video config falls back to the Tx list page; only hs_is_show equal to 1 picks the
        // Hs page.
        if (video!=null && video.getHs_is_show() == 1){
            videoListFragment = new HsVideoListFragment();
        } else {
            videoListFragment = new TxVideoListFragment();
        }

        // setView and clealView read the mode again to map positions to labels, so they rely on it
        // matching the page list built here.
        if (AppModel.getInstance().getOperationMode() == 2){
            // 按钮和顶部都有三个页面显示
            begineLayout.setOnClickListener(new MyOnClickListener(0));
            videosLayout.setOnClickListener(new MyOnClickListener(1));
            recomedLayout.setOnClickListener(new MyOnClickListener(2));

            mFragmentList.add(new BegineViewPage());
            mFragmentList.add(new VideosViewPage());
            mFragmentList.add(videoListFragment);
        }else {
            // In two-page mode index 1 is the video list, so the recomed label maps to 1 and the
            // videos layout gets no listener.
            begineLayout.setOnClickListener(new MyOnClickListener(0));
            recomedLayout.setOnClickListener(new MyOnClickListener(1));

            mFragmentList.add(new BegineViewPage());
            mFragmentList.add(videoListFragment);
            //只有两个页面显示
            videosText.setVisibility(View.INVISIBLE);
            videoLine.setVisibility(View.INVISIBLE);
        }

        // Uses the child fragment manager and this fragment's lifecycle, so the pages are created
        // and paused along with this tab.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(),getLifecycle());
        mFragmentAdapter.setmFragmentList(mFragmentList);
        // An offscreen limit of 3 keeps every page alive in both modes. The last page, the video
        // list, opens first: index 2 in mode 2 and index 1 otherwise.
        viewPager2.setAdapter(mFragmentAdapter);
        //保留3个页面
        viewPager2.setOffscreenPageLimit(3);
        //禁止滑动
        viewPager2.setUserInputEnabled(false);
        //设置初始化页面
        setCurrentPage(mFragmentList.size()-1);

    }



    /**
     * Looks up the views by id in rootView. It must run before initData, which attaches listeners
     * to these layouts.
     */
    public void initView() {

        viewPager2 = getView(rootView,R.id.viewPager2);
        begineText = getView(rootView,R.id.begineText);
        begineLine = getView(rootView,R.id.begineLine);

        videosText = getView(rootView,R.id.videosText);
        videoLine = getView(rootView,R.id.videoLine);

        recomedText = getView(rootView,R.id.recomedText);
        recomedLine = getView(rootView,R.id.recomedLine);

        begineLayout = getView(rootView,R.id.begineLayout);
        videosLayout = getView(rootView,R.id.videosLayout);
        recomedLayout = getView(rootView,R.id.recomedLayout);
    }

    /**
     * 用于设置当前页码
     */
    public void setCurrentPage(int position) {
        // Updates the labels and page visibility before switching the pager, which changes page
        // without a smooth scroll.
        Timber.d("setCurrentPage: " + position);
        setView(position);
        viewPager2.setCurrentItem(position,false);
    }


    /**
     * clealView first resets the labels for the given position, then the selected label is
     * highlighted: black text on the first two pages, white on the video list page. A position
     * outside the mode's range only gets the reset.
     */
    public void setView(int postion) {
        //所有模式都有的可以写到这里
        clealView(postion);



        if (AppModel.getInstance().getOperationMode() == 2){
            switch (postion){
                case 0:
                    begineText.setTextColor(Color.parseColor("#000000"));
                    begineLine.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    videosText.setTextColor(Color.parseColor("#000000"));
                    videoLine.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    recomedText.setTextColor(Color.parseColor("#FFFFFF"));
                    recomedLine.setVisibility(View.VISIBLE);
                    break;
            }
        }else {
            switch (postion){
                case 0:
                    begineText.setTextColor(Color.parseColor("#000000"));
                    begineLine.setVisibility(View.VISIBLE);

                    break;
                case 1:
                    recomedText.setTextColor(Color.parseColor("#FFFFFF"));
                    recomedLine.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Every page must be a BaseFragment or this cast fails. The selected page is marked shown
        // while this tab is shown (resumed); otherwise no page is.
        for (int i = 0; i < mFragmentList.size(); i++) {
            BaseFragment fragment = (BaseFragment) mFragmentList.get(i);
            if (i == postion && isResumed()) {
                //当前界面对用户可见
                fragment.setShow(true);
            } else {
                fragment.setShow(false);
            }
        }
    }

    /**
     * Picks the reset colours by background. On the video list page (2 in mode 2, 1 otherwise),
     * the other labels get translucent white; on any other page, all labels get translucent grey.
     * In the white case the recomed label is left alone, because it is the selected one and
     * setView colours it.
     */
    public void clealView(int postion) {
        //所有模式都有的可以写到这里
        if (AppModel.getInstance().getOperationMode() == 2){
            switch (postion){
                case 2:
                    begineText.setTextColor(Color.parseColor("#60FFFFFF"));
                    begineLine.setVisibility(View.INVISIBLE);
                    videosText.setTextColor(Color.parseColor("#60FFFFFF"));
                    videoLine.setVisibility(View.INVISIBLE);
                    break;
                default:
                    begineText.setTextColor(Color.parseColor("#60999999"));
                    begineLine.setVisibility(View.INVISIBLE);
                    videosText.setTextColor(Color.parseColor("#60999999"));
                    videoLine.setVisibility(View.INVISIBLE);

                    recomedText.setTextColor(Color.parseColor("#60999999"));
                    recomedLine.setVisibility(View.INVISIBLE);
                    break;
            }
        }else {
            switch (postion){
                case 1:
                    begineText.setTextColor(Color.parseColor("#60FFFFFF"));
                    begineLine.setVisibility(View.INVISIBLE);

                    videosText.setTextColor(Color.parseColor("#60FFFFFF"));
                    videoLine.setVisibility(View.INVISIBLE);
                    break;
                default:
                    begineText.setTextColor(Color.parseColor("#60999999"));
                    begineLine.setVisibility(View.INVISIBLE);
                    videosText.setTextColor(Color.parseColor("#60999999"));
                    videoLine.setVisibility(View.INVISIBLE);

                    recomedText.setTextColor(Color.parseColor("#60999999"));
                    recomedLine.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Returns the pre-built instances from the shared list instead of creating new ones. The list
     * must be set before the adapter is attached, because getItemCount reads it.
     */
    static public class FragmentAdapter extends FragmentStateAdapter {

        List<Fragment> mFragmentList = new ArrayList<>();

        public FragmentAdapter(Fragment fragment) {
            super(fragment);
        }

        public FragmentAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        public void setmFragmentList(List<Fragment> mFragmentList) {
            this.mFragmentList = mFragmentList;
        }

        @Override
        public Fragment createFragment(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragmentList.size();
        }
    }

    /**
     * Each header layout gets one of these with a fixed page index, so taps go through
     * setCurrentPage.
     */
    public class MyOnClickListener implements View.OnClickListener {

        private int index = 0;

        public MyOnClickListener(int i) {
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            setCurrentPage(index);
        }

    }

    public class MyPageOnListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            setCurrentPage(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }



    @Override
    public void onSucceed(String result, int taskId) {

    }


    @Override
    public void onError(int taskId, String msgStr) {

    }

    @Override
    public void onFail(int statusCode, String msgStr) {

    }


    /**
     * Stores 2 under FRAGMENT_INDEX in preferences. isResumed is now true, so setView marks the
     * current page as shown.
     */
    @Override
    public void onResume() {
        super.onResume();

        PreferenceUtils.setPrefInt(getActivity(), Constants.FRAGMENT_INDEX, 2);
        setView(viewPager2.getCurrentItem());
    }


    /**
     * isResumed is already false here, so setView marks every page as hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        setView(viewPager2.getCurrentItem());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



}
