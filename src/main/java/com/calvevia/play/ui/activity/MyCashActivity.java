/*
 * Shows a withdrawal page with a fixed list of cash amounts and a link to the withdrawal record,
 * which opens MyEarningsActivity. The list is filled once in initView through AutoRecyclerLayout,
 * whose bind listener sets each item's text and tip. It also holds a code-login form request that
 * posts to its own local callback.
 */
package com.calvevia.play.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvevia.play.R;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.databinding.ActivityMyCashBinding;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.zh.base.weight.AutoRecyclerLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class MyCashActivity extends BaseActivity {
    //region Widgets定义
    private ActivityMyCashBinding binding;
    private int type = 0;
    //endregion

    //region Activity生命周期
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        this.binding = ActivityMyCashBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        // The launching intent's "type" extra is read here, defaulting to 0 when absent.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        this.binding.iconBack.setOnClickListener(v -> {
            finish();
        });
        this.binding.withdrawalRecord.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MyEarningsActivity.class);
            // MyEarningsActivity is opened with 1 in its "type" extra.
            intent.putExtra("type", 1);
            startActivity(intent);
        });

        this.binding.rvRecord.setOnItemBindListener(new AutoRecyclerLayout.OnItemBindListener<String>() {
            @Override
            public void onBindItem(View itemView, String data, int position) {
                ((TextView) itemView.findViewById(R.id.tvName)).setText(data);
                TextView tv_nametip = itemView.findViewById(R.id.tvNameTip);
                // Only positions 0 and 1, the 0.3元 and 0.5元 items, show the tip; every later item
                // hides it.
                if (position > 1) {
                    tv_nametip.setVisibility(View.GONE);
                } else {
                    tv_nametip.setVisibility(View.VISIBLE);
                }
            }
        });
        this.binding.rvRecord.setOnItemClickListener(new AutoRecyclerLayout.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View itemView, String data, int position) {
            }
        });
        getGoldData();
    }

    private void getGoldData() {
        // The amounts are built locally as display strings, not fetched; their order decides which
        // items get the tip in onBindItem.
        List<String> list = new ArrayList<>();
        list.add("0.3元");
        list.add("0.5元");
        list.add("1.0元");
        list.add("3.0元");
        list.add("5.0元");
        list.add("10元");
        binding.rvRecord.setData(list);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends phone and code as form fields under flag 30011. Responses go to the local callback
     * because this activity does not implement ResponseCallBack.
     */
    private void httpLoginByCode(String phone, String code) {
        String url = HttpApi.USER_CODE_LOGIN;
        FormBody body = new FormBody.Builder()
                .add("phone", phone)
                .add("code", code)
                .build();
        ResponseCallBack callBack = new ResponseCallBack() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSucceed(String data, int flag) {

            }

            @Override
            public void onFail(int code, String message) {

            }
        };
        OkHttpManager.getInstance().doPost(url, 30011, body, this, callBack);
    }

}
