/*
 * Drives a video search screen with three panels that replace one another: a default panel with
 * saved history, suggested terms and rank tabs; a results list; and a guess list shown when a
 * search finds nothing. initView binds the views, loads history and starts the suggestion and rank
 * requests. Searches come from the keyboard search action, the search button, or a tap on a
 * history or suggestion tag, and each one goes through searthData. Every reply arrives in
 * onSucceed on this activity, which tells requests apart by the integer tag passed to doGet.
 * History is kept in preferences as one comma-joined string and mirrored in hisArr and the history
 * flow.
 */
package com.calvevia.play.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.calvevia.play.R;
import com.calvevia.play.adapter.SearchGuessVideoAdapter;
import com.calvevia.play.adapter.SearchRankAdapter;
import com.calvevia.play.adapter.ThearVideoMoreAdapter;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.config.Constants;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.model.SearchRankBeans;
import com.calvevia.play.model.TopConfigData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.TextUtils;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.weight.FlowLayoutTag;
import com.calvevia.play.weight.GridItemDividerDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchVideoActivity extends BaseActivity implements ResponseCallBack {
    private ImageView returnBtn;
    private EditText searchEdit;
    private TextView searthBtn, changeBtn, changeSearchBtn;
    private LinearLayout historyLayout, changeLayout, otherLayout;
    private FlowLayoutTag historyflow, allflow;
    private ImageView deleteBtn, imgCloseEdit;
    private RecyclerView rankRecyView, sechRecyview, guessRecyView;
    private NestedScrollView layout;
    private SmartRefreshLayout searchLayout;
    private LinearLayout guessLayout;

    /**
     * Suggested terms from the 10018 reply; the first title also becomes the search box hint.
     */
    private List<PlayletModel> allsearthBeans = new ArrayList<>();
    /**
     * Recent search keys, newest first, loaded from preferences and written back after each search
     * with hits.
     */
    private List<String> hisArr = new ArrayList<>();
    /**
     * Current hits, replaced by each 10021 reply; the item click reads this field when tapped, so
     * it indexes the list the adapter was last given.
     */
    private List<PlayletModel> searthBeans = new ArrayList<>();

    private List<PlayletModel> guessBeans = new ArrayList<>();

    private SearchGuessVideoAdapter guessAdapter;
    private ThearVideoMoreAdapter searchAdapter;
    /**
     * Last searched key. searchVideo skips the request when the box text equals it, and clearing
     * the box resets it to "" so the same term can be searched again.
     */
    private String searchKey = "";
    private String searchTitle;
    /**
     * One entry per rank tab, in tab order; the same list object goes to the rank adapter and each
     * entry is filled when its tab's reply arrives.
     */
    private List<SearchRankBeans> rankBeans = new ArrayList<>();
    private SearchRankAdapter rankAdapter;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_video);
    }

    @Override
    protected void initView() {
        searchTitle = getIntent().getStringExtra("searchTitle");
        returnBtn = getView(R.id.returnBtn);
        imgCloseEdit = getView(R.id.img_closeEdit);
        searchEdit = getView(R.id.searchEdit);
        searthBtn = getView(R.id.searthBtn);
        changeBtn = getView(R.id.changeBtn);
        changeSearchBtn = getView(R.id.changeSearchBtn);
        historyLayout = getView(R.id.historyLayout);
        historyflow = getView(R.id.historyflow);
        changeLayout = getView(R.id.changeLayout);
        otherLayout = getView(R.id.otherLayout);
        allflow = getView(R.id.allflow);
        deleteBtn = getView(R.id.deleteBtn);
        rankRecyView = getView(R.id.rankRecyView);
        layout = getView(R.id.layout);
        searchLayout = getView(R.id.searchLayout);
        // The results panel allows only over-scroll, with refresh and load-more off, and stays
        // hidden until a reply with hits.
        searchLayout.setEnableRefresh(false);
        searchLayout.setEnableOverScrollDrag(true);
        searchLayout.setEnableLoadMore(false);
        searchLayout.setNoMoreData(true);
        searchLayout.setVisibility(View.GONE);
        sechRecyview = getView(R.id.sechRecyview);
        guessLayout = getView(R.id.guessLayout);
        guessLayout.setVisibility(View.GONE);
        guessRecyView = getView(R.id.guessRecyView);
        returnBtn.setOnClickListener(this);
        searthBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        changeBtn.setOnClickListener(this);
        changeSearchBtn.setOnClickListener(this);
        imgCloseEdit.setOnClickListener(this);
        if (!TextUtils.isEmpty(searchTitle)) {
            imgCloseEdit.setVisibility(View.VISIBLE);
        }
        // Prefilling only fills the box; no search runs, and searchKey stays "" so the first
        // submit of this text does send a request.
        searchEdit.setText(searchTitle);
        historyflow.setOnTabClickListener(new FlowLayoutTag.IOnTabClickListener() {
            @Override
            public void onTabClick(int position, TextView itemText) {
                searchHistoey(itemText.getText().toString());
            }
        });

        allflow.setOnTabClickListener(new FlowLayoutTag.IOnTabClickListener() {
            @Override
            public void onTabClick(int position, TextView itemText) {
                searchHistoey(itemText.getText().toString());
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box brings back the default panel and forgets the last key.
                if (s.toString().equals("")) {
                    layout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    guessLayout.setVisibility(View.GONE);
                    searchKey = "";
                } else {
                    imgCloseEdit.setVisibility(View.VISIBLE);
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is consumed; any other action is left to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchVideo();
                    return true;
                }
                return false;
            }
        });
        // History loads first from preferences; the rank adapter exists before its requests go
        // out, and the result and guess adapters used by the 10021 and 10036 handlers are created
        // by the last two calls.
        createSearchHistory();
        changeSearthData();
        createRank();
        createSearch();
        createguess();
    }

    private void createSearchHistory() {
        String history = PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.SEARCH_HISTORY, "");
        // An empty stored string means no history, so the panel stays hidden and hisArr stays
        // empty.
        if (history.equals("")) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            // Copied into an ArrayList because Arrays.asList is fixed-size and addSearchHistory
            // inserts and removes.
            hisArr = new ArrayList<>(Arrays.asList(history.split(",")));
            historyflow.initData(hisArr);
        }
    }

    private void addSearchHistory() {
        if (historyLayout.getVisibility() == View.GONE) {
            historyLayout.setVisibility(View.VISIBLE);
        }
        // A new key goes to the front; a key already in the list keeps its place.
        if (!hisArr.contains(searchKey)) {
            hisArr.add(0, searchKey);
        }
        // Caps the list at 9: for example 9 saved keys plus a new one make 10, and the last entry
        // is dropped. One removal is enough because each call adds at most one key.
        if (hisArr.size() > 9) {
            hisArr.remove(hisArr.size() - 1);
        }
        historyflow.initData(hisArr);
        // Joined with commas into the same preference key that createSearchHistory splits on
        // commas.
        String arrStr = String.join(",", hisArr);
        PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.SEARCH_HISTORY, arrStr);
    }

    private void createRank() {
        rankAdapter = new SearchRankAdapter(BaseApplication.getContext(), rankBeans);
        rankAdapter.setActivity(this);
        rankRecyView.setAdapter(rankAdapter);
        rankRecyView.setLayoutManager(new LinearLayoutManager(BaseApplication.getContext(), LinearLayoutManager.HORIZONTAL, false));
        List<TopConfigData> tempRankTabs = AppModel.getInstance().getRankTabs();
        // One rank entry per tab from AppModel, each with its own request sent as soon as the
        // entry is added.
        for (TopConfigData data : tempRankTabs) {
            SearchRankBeans rankBean = new SearchRankBeans();
            rankBean.setData(data);
            rankBeans.add(rankBean);
            getRankDatas(data.getValueInt());
        }
    }

    private void createSearch() {
        searchAdapter = new ThearVideoMoreAdapter(this, searthBeans, 1);
        sechRecyview.setAdapter(searchAdapter);
        sechRecyview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SystemTools.jumpPlayerVideo(SearchVideoActivity.this, searthBeans.get(position));
            }
        });
    }

    private void createguess() {
        GridLayoutManager layoutManager = new GridLayoutManager(BaseApplication.getContext(), 3);
        // 8 dp spacing between the three grid columns.
        GridItemDividerDecoration divider = new GridItemDividerDecoration(Utility.dp2px(BaseApplication.getContext(), 8.0f), 1);
        guessRecyView.addItemDecoration(divider);
        guessRecyView.setLayoutManager(layoutManager);
        guessAdapter = new SearchGuessVideoAdapter(this, guessBeans, this);
        guessRecyView.setAdapter(guessAdapter);
        guessAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SystemTools.jumpPlayerVideo(SearchVideoActivity.this, guessBeans.get(position));
            }
        });
    }

    private void searchHistoey(String key) {
        // Setting the text fires the watcher, which shows the clear icon; unlike searchVideo this
        // searches even when the key equals the last one.
        searchEdit.setText(key);
        searchKey = key;
        searthData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.returnBtn: {
                finish();
            }
            break;
            case R.id.searthBtn: {
                searchVideo();
            }
            break;
            case R.id.img_closeEdit: {
                searchEdit.setText("");
                imgCloseEdit.setVisibility(View.GONE);
            }
            break;
            case R.id.changeBtn: {
                // The 10018 reply replaces the list anyway; clearing only empties it while the
                // request is out.
                allsearthBeans.clear();
                changeSearthData();
            }
            break;
            case R.id.deleteBtn: {
                // Both the stored string and the in-memory list are emptied, so the next hit
                // starts a fresh history.
                PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.SEARCH_HISTORY, "");
                hisArr.clear();
                historyLayout.setVisibility(View.GONE);
            }
            break;
            case R.id.changeSearchBtn: {
                queryGuess();
            }
            break;
        }
    }

    private void searchVideo() {
        // An empty box takes the hint, the first suggested title from 10018, as the search term.
        if (Utility.isEmpty(searchEdit.getText().toString())) {
            searchEdit.setText(searchEdit.getHint().toString());
        }
        if (!Utility.isEmpty(searchEdit.getText().toString())) {
            // Resubmitting the last searched term sends no request, but the keyboard is still
            // hidden.
            if (!searchKey.equals(searchEdit.getText().toString())) {
                searchKey = searchEdit.getText().toString();
                searthData();
            }
        } else {
            ToastUtil.showToast(SearchVideoActivity.this, "请输入搜索内容！");
        }
        SystemTools.hideKeyBoard(searchEdit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 换一换
     */
    private void changeSearthData() {
        OkHttpManager.getInstance().doGet(HttpApi.GET_FIRST_SEARTH_ALL, 10018, "", this, this);
    }

    /**
     * 搜索
     */
    private void searthData() {
        // The dialog is stopped by the 10021 branch when there are hits. On an empty result it
        // stays up until the 10036 guess reply arrives. A failed request stops it too.
        showProgressDialog(this, true);
        String params = "key=" + searchKey;
        OkHttpManager.getInstance().doGet(HttpApi.GET_FIRST_SEARTH, 10021, params, this, this);
    }

    // Each rank tab gets its own request tag derived from its type
    private void getRankDatas(int type) {
        String params = "type=" + type + "&page=1";
        // Tag example: type 2 gives 2 * 100000 + 10014 = 210014; the default branch of onSucceed
        // recomputes this for each tab to find the entry the reply belongs to.
        OkHttpManager.getInstance().doGet(HttpApi.GET_THEATER_RANK_LIST, type * 100000 + 10014, params, this, this);
    }

    private void queryGuess() {
        OkHttpManager.getInstance().doGet(HttpApi.GET_GUESS_VIDEO, 10036, "", this, this);
    }

    @Override
    public void onSucceed(String result, int tag) {
        // A null or empty body is dropped for every tag, before any branch runs.
        if (result != null && !Utility.isEmpty(result)) {
            switch (tag) {
                case 10018: {
                    allsearthBeans = JSONArray.parseArray(result, PlayletModel.class);
                    if (!allsearthBeans.isEmpty()) {
                        allflow.initData2(allsearthBeans);
                        // The first suggestion becomes the hint, so an empty submit searches it.
                        searchEdit.setHint(allsearthBeans.get(0).getTitle());
                        otherLayout.setVisibility(View.VISIBLE);
                    } else {
                        searchEdit.setHint("");
                        otherLayout.setVisibility(View.GONE);
                    }
                }
                break;
                case 10021: {
                    // The literal body "[]" means no hits: the guess list is fetched instead and
                    // history is left unchanged.
                    if (result.equals("[]")) {
                        queryGuess();
                    } else {
                        searthBeans = JSONArray.parseArray(result, PlayletModel.class);
                        // Only a search with hits is saved to history.
                        addSearchHistory();
                        searchAdapter.setData(searthBeans, searchKey);
                        layout.setVisibility(View.GONE);
                        guessLayout.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.VISIBLE);
                        stopProgressDialog();
                    }
                }
                break;
                case 10036: {
                    guessBeans = JSONArray.parseArray(result, PlayletModel.class);
                    guessAdapter.setData(guessBeans);
                    guessLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                    stopProgressDialog();
                }
                break;
                default: {
                    for (SearchRankBeans data : rankBeans) {
                        // Only the entry whose tag matches takes the parsed list; the adapter is
                        // then handed the whole rank list.
                        if (tag == data.getData().getValueInt() * 100000 + 10014) {
                            data.setRankBeans(JSONArray.parseArray(result, PlayletModel.class));
                        }
                    }
                    rankAdapter.setData(rankBeans);
                }
            }
        }
    }

    @Override
    public void onFail(int tag, String result) {
        // Any failed request shows the message and closes the progress dialog, whether or not one
        // is showing.
        ToastUtil.showToast(BaseApplication.getContext(), result);
        stopProgressDialog();
    }

    @Override
    public void onError(int tag, String result) {
        ToastUtil.showToast(BaseApplication.getContext(), result);
        stopProgressDialog();
    }
}
