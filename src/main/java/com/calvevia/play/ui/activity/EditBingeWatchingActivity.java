/*
 * Shows the playlet list passed in the "model" intent extra as a selectable grid and deletes the
 * chosen items on the server. initView reads the extra, sizes the grid, builds the adapter and
 * wires the clicks, and onClick handles select-all, back and delete. getBody turns the adapter's
 * chosen items into form fields, and the model's type decides which of two delete endpoints
 * receives them. When the reply is an empty JSON array, onSucceed removes the same items from the
 * model's bean list and passes the list back to the adapter, so model and adapter share one list
 * of items.
 */
package com.calvevia.play.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.play.R;
import com.calvevia.play.adapter.VipMoreListItemAdapter;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.model.EditVideoModel;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.weight.GridItemDividerDecoration;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 追剧记录
 */
public class EditBingeWatchingActivity extends BaseActivity implements ResponseCallBack {
    /**
     * Holds the title, the type flag that picks layout and delete endpoint, and the bean list
     * shown and trimmed after deletes.
     */
    private EditVideoModel model;
    private LinearLayout returnLayout;
    private TextView titleText;
    private RecyclerView recyView;
    private TextView allChooseBtn;
    private TextView deleteBtn;
    private VipMoreListItemAdapter adapter;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_binge_watching);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (null != intent) {
            // The model must be present, because the title, layout and adapter below all read it.
            model = (EditVideoModel) intent.getSerializableExtra("model");
        }
        returnLayout = getView(R.id.returnLayout);
        titleText = getView(R.id.titleText);
        recyView = getView(R.id.recyView);
        allChooseBtn = getView(R.id.allChooseBtn);
        deleteBtn = getView(R.id.deleteBtn);

        titleText.setText(model.getTitle());

        // Spacing is in dp and converted to pixels for the divider decoration.
        int padding = 16;
        int spanCount = 2;
        // Type 1 with more than two items uses a denser three-column grid with 8dp gaps; for
        // example, type 1 with 5 items gives 3 columns, while type 1 with 2 items, or any other
        // type, keeps 2 columns and 16dp.
        if (model.getType() == 1 && model.getBeans().size() > 2) {
            padding = 8;
            spanCount = 3;
        }
        final GridLayoutManager gridLayoutManager=new GridLayoutManager(this,spanCount);
        recyView.setLayoutManager(gridLayoutManager);
        GridItemDividerDecoration decoration=new GridItemDividerDecoration(Utility.dp2px(this,padding),spanCount);
        recyView.addItemDecoration(decoration);
        adapter = new VipMoreListItemAdapter(this, model.getBeans());
        // The same condition as the grid sizing, so the adapter's item layout matches the
        // three-column case.
        if (model.getType() == 1 && model.getBeans().size() > 2)
            adapter.onCreateViewLayoutID(3);
        adapter.setCanSHowChooseBtn(true);
        recyView.setAdapter(adapter);

        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles selection through the adapter; getChooseDatas later returns what
                // was picked here.
                adapter.setItemCheck(model.getBeans().get(position), position);
            }
        });

        returnLayout.setOnClickListener(this);
        allChooseBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.returnLayout) {
            finish();
        } else if (id == R.id.allChooseBtn) {
            // The button's own label records the current state: "全选" means the next tap selects
            // everything, and the label then flips to "取消全选".
            if (allChooseBtn.getText().toString().equals("全选")) {
                allChooseBtn.setText("取消全选");
                adapter.isAllChoose(true);
            } else {
                allChooseBtn.setText("全选");
                adapter.isAllChoose(false);
            }
        } else if (id == R.id.deleteBtn) {
            // An empty selection only shows a toast, so no empty request is ever posted.
            if (adapter.getChooseDatas().isEmpty()) {
                ToastUtil.showToast(this, "请选择要删除的短剧");
                return;
            }
            // Type 1 posts to the browsing-history endpoint (request code 10024); every other type
            // posts to the follow-list endpoint (10023).
            if (model.getType() == 1) {
                deleteBrowsing();
            } else
                deleteBinge();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 删除追剧
     */
    private void deleteBinge() {
        OkHttpManager.getInstance().doPost(HttpApi.POST_DELETE_FOLLOW_LIST, 10023, getBody(), this, this);
    }

    /**
     * 删除历史记录
     */
    private void deleteBrowsing() {
        OkHttpManager.getInstance().doPost(HttpApi.POST_DELETE_BROWSING_HISTORY, 10024, getBody(), this, this);
    }

    /**
     * Builds a multipart form with one indexed field per chosen item; for chosen ids 7 and 9 the
     * fields are iid[0]=7 and iid[1]=9.
     */
    private RequestBody getBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        List<PlayletModel> list = adapter.getChooseDatas();
        for (int i = 0; i < list.size(); i++) {
            builder.addFormDataPart("iid[" + i + "]", list.get(i).getId() + "");
        }
        return builder.build();
    }

    @Override
    public void onSucceed(String json, int reqType) {
        // Empty or null replies are ignored, so the list stays unchanged.
        if (json == null || Utility.isEmpty(json)) return;
        if (reqType == 10023 || reqType == 10024) {
            // Only a reply of exactly "[]" counts as success here; any other body leaves the list
            // untouched.
            if (json.equals("[]")) {
                for (PlayletModel playletModel : adapter.getChooseDatas()) {
                    // For each chosen item, the first bean with the same id is removed and the
                    // scan stops, so one selection removes at most one bean.
                    for (int i = 0; i < model.getBeans().size(); i++) {
                        if (playletModel.getId() == model.getBeans().get(i).getId()) {
                            model.getBeans().remove(i);
                            break;
                        }
                    }
                }
                // The adapter receives the trimmed list so the grid redraws without the deleted
                // items.
                adapter.setData(model.getBeans());
            }
        }
    }

    @Override
    public void onFail(int code, String messgae) {
        // The application context is used for the toast, so it does not depend on this activity
        // still being shown.
        ToastUtil.showToast(BaseApplication.getContext(), messgae);
    }

    @Override
    public void onError(int code, String messgae) {
        ToastUtil.showToast(BaseApplication.getContext(), messgae);
    }

}
