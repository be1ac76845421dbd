/*
 * Shows a two-tab page, with the binge list at index 0 and browsing history at index 1, in a
 * ViewPager2, and keeps the tab labels, the pager and each child's shown flag in step. Tab taps,
 * swipes and the startup selection all go through setCurrentPage, which records the index,
 * restyles the labels, marks the visible child and moves the pager. The edit button switches an
 * edit mode. While that mode is on, swiping is disabled, tab changes are ignored and only the
 * current child is told it can edit.
 */
package com.calvevia.play.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.calvevia.play.R;
import com.calvevia.play.base.BaseFragment;
import com.calvevia.play.base.FragmentAdapter;
import com.calvevia.play.config.Constants;
import com.calvevia.play.ui.fragment.viewPage.BegineViewPage;
import com.calvevia.play.ui.fragment.viewPage.HistoryBrowsingViewPage;
import com.calvevia.play.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BingeFragment extends BaseFragment {
    private TextView bingeText;
    private TextView historyText;
    private ViewPager2 superViewPager;

    private FragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private View rootView;
    private BegineViewPage begineViewPage;
    private HistoryBrowsingViewPage historyBrowsingViewPage;
    private MaterialButton editBtn;
    /**
     * Static, so the last selected tab outlives this instance. A new BingeFragment opens on page 1
     * if the user last left the history tab.
     */
    private static int selectIndex;
    /**
     * Set only through setIsEdit. setCurrentPage checks it and returns early while it is true.
     */
    private Boolean isEdit = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again on later calls, so the status-bar setup and
        // inflation run only once per fragment instance.
        if (rootView == null) {
            // 透明状态栏，内容延伸到状态栏下，深色状态栏图标
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            rootView = inflater.inflate(R.layout.fragment_binge_page, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Called from onViewCreated, so the views exist by now. List order matters: index 0 is the
     * binge page and index 1 the history page, which matches the adapter order and the indices
     * that MyOnClickListener and setView use.
     */
    public void initView() {
        editBtn = getView(rootView, R.id.editBtn);
        bingeText = getView(rootView, R.id.bingeText);
        historyText = getView(rootView, R.id.historyText);
        superViewPager = getView(rootView, R.id.superViewPager);
        bingeText.setOnClickListener(new MyOnClickListener(0));
        historyText.setOnClickListener(new MyOnClickListener(1));
        begineViewPage = new BegineViewPage();
        historyBrowsingViewPage = new HistoryBrowsingViewPage();
        mFragmentList.add(begineViewPage);
        mFragmentList.add(historyBrowsingViewPage);
        mFragmentAdapter = new FragmentAdapter(this);
        mFragmentAdapter.addFragment(begineViewPage);
        mFragmentAdapter.addFragment(historyBrowsingViewPage);
        superViewPager.setAdapter(mFragmentAdapter);
        // Restores the static selectIndex, which is 0 on first use, before the page callback is
        // registered.
        setCurrentPage(selectIndex);
        // Swipes land here too. They call setCurrentPage with the pager's own position, and the
        // tab styling follows.
        superViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setCurrentPage(position);
            }
        });
        // Toggles edit mode. setIsEdit also sets user input on the pager, so swiping is off
        // exactly while editing.
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isEdit) {
                    setIsEdit(true);
                    superViewPager.setUserInputEnabled(false);
                } else {
                    setIsEdit(false);
                    superViewPager.setUserInputEnabled(true);
                }
            }
        });
    }



    /**
     * Does nothing while editing, so neither tab taps nor page callbacks can leave the page being
     * edited. Otherwise it records the index in the static field, restyles the labels and child
     * flags, then moves the pager.
     */
    public void setCurrentPage(int index) {
        if (isEdit)
            return;
        selectIndex = index;
        setView(index);
        superViewPager.setCurrentItem(index);


    }

    /**
     * Resets both labels to the inactive style, then makes the chosen one 20dp bold in the dark
     * colour. Any index other than 0 or 1 leaves both labels inactive.
     */
    public void setView(int index) {
        clealView();
        switch (index) {
            case 0:
                bingeText.setTextColor(getResources().getColor(R.color.color_151515));
                bingeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);    // 设置字体大小20dp
                bingeText.setTypeface(null, Typeface.BOLD);  // 加粗
                break;
            case 1:
                historyText.setTextColor(getResources().getColor(R.color.color_151515));
                historyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);    // 设置字体大小20dp
                historyText.setTypeface(null, Typeface.BOLD);  // 加粗
                break;

        }
        // Casts each child to BaseFragment, so every page added to mFragmentList must extend it.
        // Only the child at index gets setShow(true).
        for (int i = 0; i < mFragmentList.size(); i++) {
            BaseFragment fragment = (BaseFragment) mFragmentList.get(i);
            if (i == index) {
                fragment.setShow(true);
            } else {
                fragment.setShow(false);
            }
        }
    }


    /**
     * Inactive style: grey colour, 17dp, normal weight, applied to both tabs.
     */
    public void clealView() {
        bingeText.setTextColor(getResources().getColor(R.color.color_999999));
        bingeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);    // 设置字体大小17dp
        historyText.setTextColor(getResources().getColor(R.color.color_999999));
        historyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        bingeText.setTypeface(null, Typeface.NORMAL);  // 常规字体
        historyText.setTypeface(null, Typeface.NORMAL);  // 常规字体
    }


    @Override
    public void onResume() {
        super.onResume();
        // Writes 1 under FRAGMENT_INDEX each time this page resumes.
        PreferenceUtils.setPrefInt(getActivity(), Constants.FRAGMENT_INDEX, 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause on to whichever child the pager is showing.
        if (!mFragmentList.isEmpty()) {
            mFragmentList.get(superViewPager.getCurrentItem()).onPause();
        }
    }

    /**
     * Only the child at the pager's current item is told about the change, so on page 1 the binge
     * page keeps its flag. The button text and icon switch between the exit and edit states. Any
     * exception is logged through Timber and does not propagate.
     */
    public void setIsEdit(Boolean isEd) {
        try {
            isEdit = isEd;
            if (isEd) {
                if (superViewPager.getCurrentItem() == 0) {
                    begineViewPage.setCanEdit(true);

                } else {
                    historyBrowsingViewPage.setCanEdit(true);

                }
                editBtn.setText("退出");
                editBtn.setIconResource(R.mipmap.ic_select_out);
                superViewPager.setUserInputEnabled(false);
            } else {
                if (superViewPager.getCurrentItem() == 0) {
                    begineViewPage.setCanEdit(false);

                } else {
                    historyBrowsingViewPage.setCanEdit(false);

                }
                editBtn.setText("编辑");
                editBtn.setIconResource(R.mipmap.ic_edit);
                superViewPager.setUserInputEnabled(true);
            }
        } catch (Exception e) {
            Timber.e(e);
        }

    }

    /**
     * Holds a fixed tab index and routes a click to setCurrentPage, so it gets the same edit-mode
     * guard.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index;

        public MyOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            setCurrentPage(index);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
