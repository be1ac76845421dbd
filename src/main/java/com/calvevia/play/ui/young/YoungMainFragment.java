package com.calvevia.play.ui.young;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.calvevia.play.R;
import com.calvevia.play.base.BaseFragment;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.TeenageInfo;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;

/**
 * The teen-mode "关闭" tab. Closing asks for the teen password (TeenagePasswordActivity in its
 * close mode, since a password is stored); a forgotten password leads to the appeal page, whose
 * contact details (AppModel's teenage info) come from the server's teen-mode info.
 */
public class YoungMainFragment extends BaseFragment implements ResponseCallBack {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_young_main, container, false);
        View closeBtn = getView(rootView, R.id.closeBtn);
        View appealText = getView(rootView, R.id.appealText);
        closeBtn.setOnClickListener(v -> startActivity(new Intent(getActivity(), TeenagePasswordActivity.class)));
        appealText.setOnClickListener(v -> startActivity(new Intent(getActivity(), TeenageAppealActivity.class)));
        OkHttpManager.getInstance().doGet(HttpApi.GET_ADOLESCENT_H5_URL, 41002, "", getActivity(), this);
        return rootView;
    }

    @Override
    public void onSucceed(String result, int code) {
        AppModel.getInstance().setTeenageInfo(JSON.parseObject(result, TeenageInfo.class));
    }

    @Override
    public void onFail(int code, String msg) {
    }

    @Override
    public void onError(int code, String msg) {
    }
}
