/*
 * Builds the home page: a row of up to four tabs over a ViewPager2 with swiping disabled, a
 * rotating banner of hot-search titles, and a "last played" card that slides up from the bottom.
 * Which pages and tabs exist depends on AppModel's operation mode and on a JSON config flag. The
 * banner is filled by one network request whose result arrives in onSucceed under request code
 * 10019. Child pages signal through a weakly held listener: open schedules the card one second
 * later, and close cancels the pending show and slides the card away.
 */
package com.calvevia.play.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.api_common.mode.VideoConfig;
import com.calvevia.play.R;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.base.BaseFragment;
import com.calvevia.play.base.FragmentAdapter;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.LastBottomDListener;
import com.calvevia.play.config.Constants;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.ui.activity.SearchVideoActivity;
import com.calvevia.play.ui.fragment.viewPage.NewListViewPageNew;
import com.calvevia.play.ui.fragment.viewPage.RankLiskViewPage;
import com.calvevia.play.ui.fragment.viewPage.RecomedListViewPage;
import com.calvevia.play.ui.fragment.viewPage.VIPListViewPageNew;
import com.calvevia.play.utils.ITextBannerItemClickListener;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.weight.TextBannerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FirstPageFagment extends BaseFragment implements View.OnClickListener, ResponseCallBack {

    private TextView recomText, newText, rankText, vipText, titleText, tagText;
    private ViewPager2 superViewPager;
    private FragmentAdapter mFragmentAdapter;
    private RecomedListViewPage recomedListViewPage;
    private NewListViewPageNew newListViewPageNew;
    private RankLiskViewPage rankLiskViewPage;
    private VIPListViewPageNew vipListViewPageNew;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<PlayletModel> recomedSearthBeans = new ArrayList<>();
    private LinearLayout searthLayout;
    private ImageView messImage;
    private View rootView;
    private TextBannerView searchEdit;
    /**
     * Created lazily on the first show or hide and reused after that.
     */
    private TranslateAnimation translateAniShow, translateAniHide;
    private ConstraintLayout LastPlayDialog;
    private ImageView image, closeBtn;
    private LinearLayout playBtn;
    private VideoConfig lastVideo;
    /**
     * Cleared only by the close button, so the card stays suppressed for the rest of this fragment
     * instance, including later resumes.
     */
    private Boolean isBottomDialog = true;
    private Handler showHandler = new Handler();
    /**
     * Posted with a delay by BottomDialogListener.open and removed by close. Using one Runnable
     * instance lets removeCallbacks cancel a pending show.
     */
    private Runnable showRunable = new Runnable() {
        @Override
        public void run() {
            showLastVideoDialog();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs inside this branch, so views, pages and the network request are set up
        // once per instance even if the view is requested again.
        if (rootView == null) {

            // 透明状态栏，内容延伸到状态栏下，深色状态栏图标
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            rootView = inflater.inflate(R.layout.fragment_first_page, container, false);
            initView();
        }
        return rootView;
    }

    public void initView() {
        recomText = getView(rootView, R.id.recomText);
        newText = getView(rootView, R.id.newText);
        rankText = getView(rootView, R.id.rankText);
        vipText = getView(rootView, R.id.vipText);
        superViewPager = getView(rootView, R.id.superViewPager);
        searthLayout = getView(rootView, R.id.searthLayout);
        messImage = getView(rootView, R.id.messImage);
        searchEdit = getView(rootView, R.id.searchEdit);
        LastPlayDialog = getView(rootView, R.id.LastPlayDialog);
        // Starts hidden. showLastVideoDialog reveals it, and closeLastDialog depends on that
        // visibility to decide whether to animate.
        LastPlayDialog.setVisibility(View.GONE);
        image = getView(rootView, R.id.image);
        titleText = getView(rootView, R.id.titleText);
        tagText = getView(rootView, R.id.tagText);
        closeBtn = getView(rootView, R.id.closeBtn);
        playBtn = getView(rootView, R.id.playBtn);
        // The card body is registered too, but onClick has no branch for its id, so tapping the
        // card outside its buttons does nothing.
        LastPlayDialog.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        recomText.setOnClickListener(onClickListener);
        newText.setOnClickListener(onClickListener);
        rankText.setOnClickListener(onClickListener);
        vipText.setOnClickListener(onClickListener);
        // Operation mode 2 gives the full tab set, and only when the first config string is
        // non-empty. Other modes get a single recommended page, with the other tabs and the search
        // bar hidden.
        if (AppModel.getInstance().getOperationMode() == 2) {
            if (!AppModel.getInstance().getFirstCondig().isEmpty()) {
                recomedListViewPage = new RecomedListViewPage();
                recomedListViewPage.setBottomListener(bottomDialogListener);
                newListViewPageNew = new NewListViewPageNew();
                newListViewPageNew.setBottomListener(bottomDialogListener);
                rankLiskViewPage = new RankLiskViewPage();
                rankLiskViewPage.setBottomListener(bottomDialogListener);
                mFragmentList.add(recomedListViewPage);
                mFragmentList.add(newListViewPageNew);
                mFragmentList.add(rankLiskViewPage);
                // Example: {"config":{"vip":{"is_show":0}}} gives vip_show 0, so the list holds
                // three pages and the VIP tab is hidden. With is_show 1 a fourth page is added at
                // index 3, which matches case 3 in setView.
                JSONObject configJson = JSONObject.parseObject(AppModel.getInstance().getFirstCondig());
                JSONObject config = configJson.getJSONObject("config");
                JSONObject vip = config.getJSONObject("vip");
                int vip_show = vip.getIntValue("is_show");
                if (vip_show == 1) {
                    vipListViewPageNew = new VIPListViewPageNew();
                    mFragmentList.add(vipListViewPageNew);
                } else {
                    vipText.setVisibility(View.GONE);
                }

            }
        } else {
            // This page is not given bottomDialogListener, so in this mode nothing calls open and
            // the card appears only from onResume.
            mFragmentList.add(new RecomedListViewPage());
            newText.setVisibility(View.GONE);
            rankText.setVisibility(View.GONE);
            vipText.setVisibility(View.GONE);
            searthLayout.setVisibility(View.GONE);
        }
        // The fragments are added after the adapter is attached. Page indices follow mFragmentList
        // order: recommended, new, rank, then VIP.
        mFragmentAdapter = new FragmentAdapter(this);
        superViewPager.setAdapter(mFragmentAdapter);
        mFragmentAdapter.addFragments(mFragmentList);
        superViewPager.registerOnPageChangeCallback(onPageChangeCallback);
        // Swiping is off, so pages change only through the tab listeners.
        superViewPager.setUserInputEnabled(false);
        setCurrentPage(0);
        searthLayout.setOnClickListener(this);
        messImage.setOnClickListener(this);
        // The banner position indexes recomedSearthBeans, which onSucceed fills in the same order
        // it passes to setDatas. The matching title is sent to the search screen as "searchTitle".
        searchEdit.setItemOnClickListener(new ITextBannerItemClickListener() {
            @Override
            public void onItemClick(String str, int position) {
                Intent it = new Intent(getContext(), SearchVideoActivity.class);
                it.putExtra("searchTitle", recomedSearthBeans.get(position).getTitle());
                startActivity(it);
            }
        });
        recomedSearthData();

    }

    /**
     * Keeps the tab styling in step when the pager reports a selection.
     */
    ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            setCurrentPage(position);
        }
    };


    /**
     * Styles first, then moves the pager. The resulting onPageSelected calls back here with the
     * same index.
     */
    public void setCurrentPage(int index) {
        setView(index);
        superViewPager.setCurrentItem(index);


    }

    /**
     * Resets all four labels, then gives the selected one the dark colour, 20dp and bold. An index
     * outside 0 to 3 leaves every tab inactive.
     */
    public void setView(int index) {
        clealView();
        switch (index) {
            case 0:
                recomText.setTextColor(getResources().getColor(R.color.color_151515));
                recomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);    // 设置字体大小20dp
                recomText.setTypeface(null, Typeface.BOLD);  // 加粗
                break;
            case 1:
                newText.setTextColor(getResources().getColor(R.color.color_151515));
                newText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);    // 设置字体大小20dp
                newText.setTypeface(null, Typeface.BOLD);  // 加粗
                break;
            case 2:
                rankText.setTextColor(getResources().getColor(R.color.color_151515));
                rankText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);    // 设置字体大小20dp
                rankText.setTypeface(null, Typeface.BOLD);  // 加粗
                break;
            case 3:
                vipText.setTextColor(getResources().getColor(R.color.color_151515));
                vipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);    // 设置字体大小20dp
                vipText.setTypeface(null, Typeface.BOLD);  // 加粗
                break;
        }
    }

    /**
     * Maps each tab view to its fixed page index by identity. When a tab has no matching page, for
     * example VIP with is_show 0, that tab is hidden.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (recomText == v) {
                setCurrentPage(0);
            } else if (newText == v) {
                setCurrentPage(1);
            } else if (rankText == v) {
                setCurrentPage(2);
            } else if (vipText == v) {
                setCurrentPage(3);
            }
        }
    };

    /**
     * Inactive style for all four tabs: grey, 17dp, normal weight.
     */
    public void clealView() {
        recomText.setTextColor(getResources().getColor(R.color.color_999999));
        newText.setTextColor(getResources().getColor(R.color.color_999999));
        rankText.setTextColor(getResources().getColor(R.color.color_999999));
        vipText.setTextColor(getResources().getColor(R.color.color_999999));
        recomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);    // 设置字体大小17dp
        newText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);    // 设置字体大小17dp
        rankText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);    // 设置字体大小17dp
        vipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);    // 设置字体大小17dp
        recomText.setTypeface(null, Typeface.NORMAL);  // 常规字体
        newText.setTypeface(null, Typeface.NORMAL);  // 常规字体
        rankText.setTypeface(null, Typeface.NORMAL);  // 常规字体
        vipText.setTypeface(null, Typeface.NORMAL);  // 常规字体
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clears isBottomDialog before hiding, so later open calls and onResume no longer show the
        // card.
        if (id == R.id.closeBtn) {
            isBottomDialog = false;
            closeLastDialog();
        } else if (id == R.id.playBtn) {
            // Plays the video parsed by the latest showLastVideoDialog call that found saved data.
            SystemTools.jumpPlayerVideo(getContext(), lastVideo);
        }
    }

    /**
     * Reads the saved last-played entry from preferences under LASTPLAY joined with the current
     * user's sn, so each user has their own entry.
     */
    private void showLastVideoDialog() {
        String lastData = PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.LASTPLAY + AppModel.getInstance().getUserInfoData().getSn(), "");
        // An empty string means nothing has been saved, and the card stays as it is.
        if (!lastData.equals("")) {
            lastVideo = JSONObject.parseObject(lastData, VideoConfig.class);
            // lastVideo is refreshed even when the card is suppressed, so the play button keeps
            // the latest entry.
            if (isBottomDialog) {
                if (translateAniShow == null) {
                    // Slides in from one full own height below its resting spot up to that spot,
                    // over 500 ms.
                    translateAniShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0f);
                    translateAniShow.setRepeatMode(TranslateAnimation.REVERSE);
                    translateAniShow.setDuration(500);
                }
                // The cover is loaded into the card image with a placeholder drawable. The title
                // and id are joined and passed along with the URL.
                SystemTools.setBitmapToImg(image.getContext(), lastVideo.getCoverUrl(), R.mipmap.seatimg, image, 0, lastVideo.getTitle() + lastVideo.getId());
                titleText.setText(lastVideo.getTitle());
                // The label includes the episode number saved as getCurrentSequence.
                tagText.setText("上次观看至 第" + lastVideo.getCurrentSequence() + "集");
                LastPlayDialog.startAnimation(translateAniShow);
                LastPlayDialog.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Returns at once when the card is already gone, so repeated calls from onPause or a
     * listener's close cause no animation.
     */
    private void closeLastDialog() {
        if (LastPlayDialog.getVisibility() == View.GONE) {
            return;
        }
        if (translateAniHide == null) {
            // The reverse of the show animation: it slides down by one own height over 500 ms.
            translateAniHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1);
            translateAniHide.setRepeatMode(TranslateAnimation.REVERSE);
            translateAniHide.setDuration(500);
        }
        LastPlayDialog.startAnimation(translateAniHide);
        translateAniHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The card is set to GONE only when the slide finishes, so it stays visible while
                // it moves out.
                LastPlayDialog.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Tries to show the card straight away, passes the resume on to the current child page, and
     * restarts the banner once its data has arrived.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLastVideoDialog();
        // The list can be empty when mode 2 has an empty config, so the current-item lookup is
        // skipped then.
        if (!mFragmentList.isEmpty()) {
            mFragmentList.get(superViewPager.getCurrentItem()).onResume();
            if (searchEdit != null && !recomedSearthBeans.isEmpty())
                searchEdit.startViewAnimator();
        }
    }


    /**
     * Hides the card and stops the banner before the parent's pause runs.
     */
    @Override
    public void onPause() {
        closeLastDialog();
        if (searchEdit != null && !recomedSearthBeans.isEmpty())
            searchEdit.stopViewAnimator();
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Stops the banner only if it had data and could have been started. The adapter reference is
     * then dropped.
     */
    @Override
    public void onDestroy() {
        if (searchEdit != null && !recomedSearthBeans.isEmpty())
            searchEdit.stopViewAnimator();
        super.onDestroy();
        if (mFragmentAdapter != null) {
            mFragmentAdapter = null;
        }
    }

    /**
     * 获取热门搜索数据
     */
    private void recomedSearthData() {
        // Request code 10019 labels this request so onSucceed can tell its response apart. The
        // extra argument is an empty string.
        OkHttpManager.getInstance().doGet(HttpApi.GET_FIRST_SEARTH_RECOMED, 10019, "", getActivity(), this);
    }

    @Override
    public void onSucceed(String result, int code) {
        // Null or empty responses are ignored, and the banner keeps its current data.
        if (result != null && !Utility.isEmpty(result)) {
            switch (code) {
                case 10019:
                    // Replaces the list the banner clicks index into, then starts the rotation.
                    recomedSearthBeans = JSONArray.parseArray(result, PlayletModel.class);
                    searchEdit.setDatas(recomedSearthBeans);
                    searchEdit.startViewAnimator();

            }
        }
    }

    /**
     * Failure and error both show a toast with the code and message, and the banner stays empty.
     */
    @Override
    public void onFail(int code, String msg) {
        ToastUtil.showToast(getContext(), "FailCode=" + code + " " + msg);
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.showToast(getContext(), "ErrorCode=" + code + " " + msg);

    }

    // 弱引用持有 Fragment，避免子页面持有监听器导致泄漏
    static class BottomDialogListener implements LastBottomDListener {
        /**
         * Holds the fragment weakly so child pages can keep this listener without keeping the
         * fragment alive. Each call checks for null because the fragment may already be collected.
         */
        private WeakReference<FirstPageFagment> fragmentRef;

        public BottomDialogListener(FirstPageFagment fagment) {
            fragmentRef = new WeakReference<>(fagment);
        }

        @Override
        public void open() {
            FirstPageFagment fagment = fragmentRef.get();
            if (fagment != null) {
                fagment.showHandler.postDelayed(fagment.showRunable, 1000);
            }
        }

        @Override
        public void close() {
            FirstPageFagment fagment = fragmentRef.get();
            if (fagment != null) {
                fagment.showHandler.removeCallbacks(fagment.showRunable);
                fagment.closeLastDialog();
            }
        }
    }

    /**
     * Instance field initializers run when the object is built, so this is set before initView
     * hands it to the child pages.
     */
    private BottomDialogListener bottomDialogListener = new BottomDialogListener(this);

}
