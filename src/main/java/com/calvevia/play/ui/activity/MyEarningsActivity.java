/*
 * Shows an earnings screen with two record tabs and a cash-out button, filling a record list with
 * fixed sample rows. The starting tab comes from the integer extra "type": 0 gives the first tab
 * and any other value the second. checkedNav switches tabs by storing the tab in type, restyling
 * both tab labels and then loading that tab's rows. The row binder reads type rather than the row
 * item, so every row's title follows the most recently chosen tab.
 */
package com.calvevia.play.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvevia.play.R;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.databinding.ActivityMyEarningsBinding;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.zh.base.weight.AutoRecyclerLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class MyEarningsActivity extends BaseActivity {
    /**
     * Selected tab, where 0 is the first tab and any other value the second; the row binder reads
     * it to pick row titles.
     */
    private int type = 0;
    private ActivityMyEarningsBinding binding;

    @Override
    protected void initCreate(Bundle bundle) {
        binding = ActivityMyEarningsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A missing extra defaults to 0, so the first tab opens.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {

        binding.iconBack.setOnClickListener(view -> {
            finish();
        });

        binding.btnCash.setOnClickListener(view -> {
            startActivity(new Intent(this, MyCashActivity.class));
        });

        binding.tvGoldRecord.setOnClickListener(view -> {
            checkedNav(0);
        });

        binding.tvCashRecord.setOnClickListener(view -> {
            checkedNav(1);
        });

        // The title comes from type, not from item; the amount and time views are looked up but
        // not written here.
        binding.rvRecord.setOnItemBindListener((AutoRecyclerLayout.OnItemBindListener<String>) (layout, item, pos) -> {
            TextView tvTitle = layout.findViewById(R.id.tv_record_title);
            TextView tvAmount = layout.findViewById(R.id.tv_record_amount);
            TextView tvTime = layout.findViewById(R.id.tv_record_time);

            if (type == 0) {
                tvTitle.setText("金币兑换现金");
            } else {
                tvTitle.setText("现金体现");
            }
        });

        // Runs after the binder is set, so the first rows are bound with the intended tab.
        checkedNav(type);
    }

    private void checkedNav(int pos) {
        // Must be stored before the data load below, because the binder reads type when the new
        // rows are bound.
        type = pos;

        if (pos == 0) {
            binding.tvGoldNav.setVisibility(View.VISIBLE);
            binding.tvCashNav.setVisibility(View.INVISIBLE);

            // The chosen label gets the darker color and a bold face, the other the lighter color
            // and a regular face; the else branch mirrors this.
            binding.tvGoldRecord.setTextColor(Color.parseColor("#222222"));
            binding.tvCashRecord.setTextColor(Color.parseColor("#888888"));

            binding.tvGoldRecord.setTypeface(Typeface.DEFAULT_BOLD);
            binding.tvCashRecord.setTypeface(Typeface.DEFAULT);

            getGoldData();
        } else {
            binding.tvGoldNav.setVisibility(View.INVISIBLE);
            binding.tvCashNav.setVisibility(View.VISIBLE);

            binding.tvGoldRecord.setTextColor(Color.parseColor("#888888"));
            binding.tvCashRecord.setTextColor(Color.parseColor("#222222"));

            binding.tvGoldRecord.setTypeface(Typeface.DEFAULT);
            binding.tvCashRecord.setTypeface(Typeface.DEFAULT_BOLD);

            getCashData();
        }
    }

    /**
     * Builds a fresh nine-entry list on each call and hands it to the list view, replacing what
     * the other tab showed.
     */
    private void getGoldData() {
        List<String> list = new ArrayList<>();
        list.add("金币兑换现金");
        list.add("金币兑换现金");
        list.add("金币兑换现金");
        list.add("金币兑换现金");
        list.add("金币兑换现金");
        list.add("金币兑换现金");
        list.add("金币兑换现金");
        list.add("金币兑换现金");
        list.add("金币兑换现金");
        binding.rvRecord.setData(list);
    }

    private void getCashData() {
        List<String> list = new ArrayList<>();
        list.add("现金体现");
        list.add("现金体现");
        list.add("现金体现");
        list.add("现金体现");
        list.add("现金体现");
        list.add("现金体现");
        list.add("现金体现");
        list.add("现金体现");
        list.add("现金体现");
        binding.rvRecord.setData(list);
    }

    /**
     * Posts phone and code as form fields under request code 30011; all three callbacks are empty,
     * so any response is ignored.
     */
    private void httpLoginByCode(String phone, String code) {
        FormBody requestBody = new FormBody.Builder()
                .add("phone", phone)
                .add("code", code)
                .build();
        OkHttpManager.getInstance().doPost(HttpApi.USER_CODE_LOGIN, 30011, requestBody, this, new ResponseCallBack() {
            @Override
            public void onSucceed(String result, int requestCode) {

            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
