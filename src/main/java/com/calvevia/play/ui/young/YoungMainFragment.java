package com.calvevia.play.ui.young;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.play.R;
import com.calvevia.play.base.BaseFragment;

/**
 * The teen-mode "关闭" tab. Closing asks for the teen password (TeenagePasswordActivity in its
 * close mode, since a password is stored); a forgotten password leads to the appeal page.
 */
public class YoungMainFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_young_main, container, false);
        View closeBtn = getView(rootView, R.id.closeBtn);
        View appealText = getView(rootView, R.id.appealText);
        closeBtn.setOnClickListener(v -> startActivity(new Intent(getActivity(), TeenagePasswordActivity.class)));
        appealText.setOnClickListener(v -> startActivity(new Intent(getActivity(), TeenageAppealActivity.class)));
        return rootView;
    }
}
