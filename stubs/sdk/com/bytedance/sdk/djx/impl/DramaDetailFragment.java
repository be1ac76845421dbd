// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): the fragment of a drama
// player widget; a black page the widget fills, playing while resumed.
package com.bytedance.sdk.djx.impl;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class DramaDetailFragment extends Fragment {
    DramaDetailWidget widget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        page.setBackgroundColor(Color.BLACK);
        return page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (widget != null) widget.onPageCreated((FrameLayout) view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (widget != null) widget.onResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (widget != null) widget.onPaused();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (widget != null) widget.onPageDestroyed();
    }
}
