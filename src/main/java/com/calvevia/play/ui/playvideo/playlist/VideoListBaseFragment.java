package com.calvevia.play.ui.playvideo.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.calvevia.play.base.BaseFragment;

/**
 * Base of the theater's video feeds. Each view creation inflates getLayoutResId() into rootView,
 * then runs initView and initData, so a subclass pairs what initView sets up with
 * onDestroyView.
 */
public abstract class VideoListBaseFragment extends BaseFragment {
    protected FragmentActivity mContext;
    protected View rootView;

    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }
}
