/*
 * Hosts the app's bottom tab bar in one of two modes, chosen by whether the IS_TEENAGE preference
 * is empty. Normal mode builds up to four tabs from server-supplied JSON configs held in AppModel.
 * Teen mode builds two fixed tabs and starts TimeService. Every tab change goes through
 * setCurrentTab, which records selectIndex and recolors labels and icons. EventBus events switch
 * tabs, pass a sub-page choice to a fragment, or fetch the app config; a newer server version
 * opens an update dialog whose download runs in a started and bound UpdateAppVersionService that
 * reports progress back to the dialog.
 */
package com.calvevia.play.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.R;
import com.calvevia.play.ad.AdManager;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.EventBean;
import com.calvevia.play.bean.LoginEvent;
import com.calvevia.play.bean.VersionBean;
import com.calvevia.play.config.Constants;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.network.UpdateAppVersionService;
import com.calvevia.play.sdk.ConvertSDK;
import com.calvevia.play.sdk.HSVideoSDK;
import com.calvevia.play.sdk.glide.GlideUtils;
import com.calvevia.play.ui.dialog.ActivityH5PopupWindow;
import com.calvevia.play.ui.dialog.UpdateDialog;
import com.calvevia.play.ui.fragment.BingeFragment;
import com.calvevia.play.ui.fragment.FirstPageFagment;
import com.calvevia.play.ui.fragment.MineFragment;
import com.calvevia.play.ui.fragment.VideoFragment2;
import com.calvevia.play.ui.login.LoginManager;
import com.calvevia.play.ui.young.TimeService;
import com.calvevia.play.ui.young.YoungMainFragment;
import com.calvevia.play.ui.young.YoungThearFragment;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.TextUtils;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MainActivity extends BaseActivity {
    /**
     * Parallel lists for normal mode, in which entry i of fragments, selectIcon, norIcon, proIcon,
     * proIcon2 and textViewArray all describe tab i. They are filled together in setPageData, so
     * they always have the same length. Labels in textViewArray also serve as tab ids and fragment
     * tags.
     */
    private List<Class> fragments = new ArrayList<>();
    private List<String> selectIcon = new ArrayList<>();
    private List<String> norIcon = new ArrayList<>();
    /**
     * Local mipmaps passed to GlideUtils along with the remote icon URL: proIcon for the
     * unselected state and proIcon2 for the selected state.
     */
    private List<Integer> proIcon = new ArrayList<>();
    private List<Integer> proIcon2 = new ArrayList<>();
    private List<String> textViewArray = new ArrayList<>();
    FragmentManager fragmentManager;
    /**
     * Teen-mode counterparts: fragment classes, local drawables and fixed labels, indexed the same
     * way.
     */
    private List<Class> yfragments = new ArrayList<>();
    private List<Integer> ydrawables = new ArrayList<>();
    private List<String> ytextViewArray = new ArrayList<>();
    /**
     * Opaque ARGB label colors for unselected and selected tabs.
     */
    private int mTextUnselectColor = 0xff999999;
    private int mTextSelectColor = 0xfffb6517;
    public FragmentTabHost mTabHost;
    public FragmentTabHost yTabHost;
    /**
     * Last index passed to setCurrentTab, returned by getCurrPageIndex.
     */
    private int selectIndex = 0;
    private Boolean isYoungChange = false;
    /**
     * Window in milliseconds within which a second back press exits. currentBackPressedTime starts
     * at 0, so the first press always shows the hint.
     */
    private static final int BACK_PRESSED_INTERVAL = 2000;
    private long currentBackPressedTime = 0;

    private AdManager adManager;
    private boolean isBindService;
    private UpdateDialog updateDialog;
    private VersionBean versionBean;
    private int buildID;
    private FrameLayout adLayout;

    @Override
    protected void initCreate(Bundle bundle) {
        // The layout must be set before initSDK, login setup or any view lookup.
        setContentView(R.layout.activity_main);
        initSDK();
        LoginManager.getInstance().initLogin(this);
        // Runs 1000 ms later on the main looper. The popup anchors to viewLayout, so the layout
        // must be in place by then.
        new Handler(Looper.getMainLooper()).postDelayed(() -> showActivityH5PopupWindow(), 1000);
    }

    /**
     * Shows the notice only when AppModel has a notice_pop whose is_show is 1 and whose h5_url is
     * non-empty. In every other case it returns without showing anything. The listener callbacks
     * only log.
     */
    private void showActivityH5PopupWindow() {
        AppModel.NoticePop noticePop = AppModel.getInstance().getNotice_pop();
        if (noticePop == null) {
            return;
        }

        if (noticePop.is_show != 1) {
            return;
        }
        if (TextUtils.isEmpty(noticePop.h5_url)) {
            return;
        }
        String url = noticePop.h5_url;
        ActivityH5PopupWindow activityH5PopupWindow = new ActivityH5PopupWindow(this, url);
        activityH5PopupWindow.setListener(new ActivityH5PopupWindow.ActivityH5PopupWindowListener() {
            @Override
            public void onClose() {
                Timber.e("ActivityH5PopupWindow onClose ");
            }

            @Override
            public void onError(String msg) {
                Timber.e("ActivityH5PopupWindow error = %s", msg);
            }

            @Override
            public void onActivityAction(String action, String param) {
                Timber.e("ActivityH5PopupWindow action = %s  data = %s", action, param);
            }
        });
        activityH5PopupWindow.showAtCenter(findViewById(R.id.viewLayout));
    }

    @Override
    protected void initView() {
        // changeYoung must run first, because it builds the tab host that setCurrentTab then
        // selects on.
        changeYoung();
        setCurrentTab(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the teen-mode preference, because a reused activity may need the other mode,
        // and then returns to the first tab.
        changeYoung();
        setCurrentTab(0);
    }

    /**
     * Builds the normal-mode tabs once. The lists are filled only while fragments is empty, so
     * later calls only make the views visible again. Each of the four configs is a JSON string
     * that adds its tab only when is_show is 1, in the fixed order first page, video, binge, mine.
     * For example, if only the video tab is hidden, binge becomes index 1 and mine index 2.
     */
    private void setPageData() {
        mTabHost = getView(R.id.mTabHost);
        mTabHost.setVisibility(View.VISIBLE);
        getView(R.id.realcontent).setVisibility(View.VISIBLE);
        if (fragments.isEmpty()) {
            fragmentManager = getSupportFragmentManager();
            // Binds the tab host to the fragment manager and to realcontent as the container that
            // the tab fragments are swapped into.
            mTabHost.setup(this, fragmentManager, R.id.realcontent);
            if (!TextUtils.isEmpty(AppModel.getInstance().getFirstCondig())) {
                JSONObject firstObj = JSONObject.parseObject(AppModel.getInstance().getFirstCondig());
                if (firstObj.getIntValue("is_show") == 1) {
                    fragments.add(FirstPageFagment.class);
                    selectIcon.add(firstObj.getString("selectedIconPath"));
                    norIcon.add(firstObj.getString("iconPath"));
                    proIcon.add(R.mipmap.ic_bottombar_home_n);
                    proIcon2.add(R.mipmap.ic_bottombar_home_y);
                    textViewArray.add(firstObj.getString("name"));
                }
            }
            if (!TextUtils.isEmpty(AppModel.getInstance().getVideoConfig())) {
                JSONObject videoObj = JSONObject.parseObject(AppModel.getInstance().getVideoConfig());
                if (videoObj.getIntValue("is_show") == 1) {
                    fragments.add(VideoFragment2.class);
                    selectIcon.add(videoObj.getString("selectedIconPath"));
                    norIcon.add(videoObj.getString("iconPath"));
                    proIcon.add(R.mipmap.ic_bottombar_kuaikan_n);
                    proIcon2.add(R.mipmap.ic_bottombar_kuaikan_y);
                    textViewArray.add(videoObj.getString("name"));
                }
            }
            if (!TextUtils.isEmpty(AppModel.getInstance().getBingeConfig())) {
                JSONObject bengObj = JSONObject.parseObject(AppModel.getInstance().getBingeConfig());
                if (bengObj.getIntValue("is_show") == 1) {
                    fragments.add(BingeFragment.class);
                    selectIcon.add(bengObj.getString("selectedIconPath"));
                    norIcon.add(bengObj.getString("iconPath"));
                    proIcon.add(R.mipmap.ic_bottombar_begine_n);
                    proIcon2.add(R.mipmap.ic_bottombar_begine_y);
                    textViewArray.add(bengObj.getString("name"));
                }
            }
            if (!TextUtils.isEmpty(AppModel.getInstance().getMineConfig())) {
                JSONObject mineObj = JSONObject.parseObject(AppModel.getInstance().getMineConfig());
                if (mineObj.getIntValue("is_show") == 1) {
                    fragments.add(MineFragment.class);
                    selectIcon.add(mineObj.getString("selectedIconPath"));
                    norIcon.add(mineObj.getString("iconPath"));
                    proIcon.add(R.mipmap.ic_bottombar_me_n);
                    proIcon2.add(R.mipmap.ic_bottombar_me_y);
                    textViewArray.add(mineObj.getString("name"));
                }
            }
            // getTabItemView reads norIcon and textViewArray, so all four configs must be
            // processed before this loop. Each tab id is the tab's label, and onTabChanged maps
            // that label back to an index.
            for (int i = 0; i < fragments.size(); i++) {
                TabHost.TabSpec tabSpec = mTabHost.newTabSpec(textViewArray.get(i))
                        .setIndicator(getTabItemView(i));
                mTabHost.addTab(tabSpec, fragments.get(i), null);
                // Every indicator starts white; onTabChanged repaints the whole bar on each
                // change.
                mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.colorWhite);

            }
            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                // Index of the last accepted tab, kept across calls, so a refused tap can restore
                // it.
                private int lastSelectedIndex = 0;
                @Override
                public void onTabChanged(String tabId) {
                    int selectedIndex = 0;
                    // Maps the tab id back to its position through the first matching label. An id
                    // that matches nothing falls back to 0.
                    for (int i = 0; i < textViewArray.size(); i++) {
                        if (tabId.equals(textViewArray.get(i))) {
                            selectedIndex = i;
                            break;
                        }
                    }
                    // Selecting the Mine tab while logged out reverts to the previous tab and
                    // opens login.
                    if (fragments.get(selectedIndex) == MineFragment.class && !AppModel.getInstance().getUserInfoData().isLogin()) {
                        mTabHost.setCurrentTab(lastSelectedIndex);
                        LoginManager.getInstance().toLogin(MainActivity.this);
                        return;
                    }

                    // Position 1 gets the dark color_070707 bar background and every other
                    // position white. Which page sits at position 1 depends on which configs were
                    // shown.
                    if (selectedIndex == 1) {
                        for (int i = 0; i < fragments.size(); i++) {
                            mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.color_070707);
                        }
                    } else {
                        for (int i = 0; i < fragments.size(); i++) {
                            mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.colorWhite);
                        }


                    }
                    lastSelectedIndex = selectedIndex;
                    // Routes taps through setCurrentTab so that selectIndex and the label colors
                    // follow the user.
                    setCurrentTab(selectedIndex);
                }
            });
            mTabHost.getTabWidget().setDividerDrawable(null);
        }
    }

    /**
     * Teen-mode version of setPageData: two fixed tabs built once per activity, with local
     * drawables and fixed labels. Taps are mapped back to indices by label and passed to
     * setCurrentTab with no login check.
     */
    private void setYoungData() {
        yTabHost = getView(R.id.yTabHost);
        yTabHost.setVisibility(View.VISIBLE);
        getView(R.id.yrealcontent).setVisibility(View.VISIBLE);
        if (yfragments.isEmpty()) {
            fragmentManager = getSupportFragmentManager();
            yTabHost.setup(this, fragmentManager, R.id.yrealcontent);

            // Insertion order fixes the indices: 0 is YoungThearFragment and 1 is
            // YoungMainFragment, matching ydrawables and ytextViewArray.
            yfragments.add(YoungThearFragment.class);
            yfragments.add(YoungMainFragment.class);
            ydrawables.add(R.drawable.tab_first_drawable);
            ytextViewArray.add("少年剧场");
            ydrawables.add(R.drawable.tab_mine_drawable);
            ytextViewArray.add("关闭");
            for (int i = 0; i < yfragments.size(); i++) {
                TabHost.TabSpec tabSpec = yTabHost.newTabSpec(ytextViewArray.get(i))
                        .setIndicator(getTabItemView(i));
                yTabHost.addTab(tabSpec, yfragments.get(i), null);
                yTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.colorWhite);

            }
            yTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    int selectedIndex = 0;
                    for (int i = 0; i < ytextViewArray.size(); i++) {
                        if (tabId.equals(ytextViewArray.get(i))) {
                            selectedIndex = i;
                            break;
                        }
                    }
                    setCurrentTab(selectedIndex);
                }
            });
            yTabHost.getTabWidget().setDividerDrawable(null);
        }
    }

    /**
     * Starts TimeService only when its static isRunning flag is false, so repeated mode checks do
     * not send repeated start requests.
     */
    private void isChangeYoung() {
        if (!TimeService.isRunning) {
            startService(new Intent(this, TimeService.class));
            Timber.d("isChangeYoung: startService");

        }
    }

    /**
     * Hides both tab hosts and both containers, then shows one. An empty IS_TEENAGE preference
     * selects normal mode and any non-empty value selects teen mode. getTabItemView, setCurrentTab
     * and setTextColor repeat the same preference check, so they address the host and lists built
     * here as long as the preference has not changed since.
     */
    private void changeYoung() {
        // Cleared here. setPageData or setYoungData reassigns it only on the call that first
        // builds its tabs.
        fragmentManager = null;
        getView(R.id.mTabHost).setVisibility(View.GONE);
        getView(R.id.yTabHost).setVisibility(View.GONE);
        getView(R.id.realcontent).setVisibility(View.GONE);
        getView(R.id.yrealcontent).setVisibility(View.GONE);
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(MainActivity.this, Constants.IS_TEENAGE, ""))) {
            setPageData();
            isYoungChange = false;
        } else {
            setYoungData();
            isYoungChange = true;
            isChangeYoung();
        }
    }

    /**
     * Inflates one tab indicator. Normal mode loads the unselected remote icon URL and teen mode
     * sets the local drawable. index must be valid for the lists of the current mode.
     */
    private View getTabItemView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_view, null);
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(MainActivity.this, Constants.IS_TEENAGE, ""))) {
            ImageView imageView = view.findViewById(R.id.tab_icon);
            GlideUtils.loadImage(this, norIcon.get(index), imageView);
            TextView textView = view.findViewById(R.id.tab_edit);
            textView.setText(textViewArray.get(index));
        } else {
            ImageView imageView = view.findViewById(R.id.tab_icon);
            imageView.setImageResource(ydrawables.get(index));
            TextView textView = view.findViewById(R.id.tab_edit);
            textView.setText(ytextViewArray.get(index));
        }
        return view;
    }

    /**
     * Selects index on the host of the current mode, then recolors all tabs. TabHost fires
     * onTabChanged only when the tab actually changes, so that listener's own call back into this
     * method stops there. TabHost ignores an index outside its tab count, and setTextColor then
     * shows every tab as unselected.
     */
    private void setCurrentTab(int index) {
        selectIndex = index;
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(MainActivity.this, Constants.IS_TEENAGE, ""))) {
            mTabHost.setCurrentTab(index);
        } else {
            yTabHost.setCurrentTab(index);
        }
        setTextColor(index);
    }

    /**
     * Recolors every tab of the current mode. The selected tab gets mTextSelectColor and, in
     * normal mode, its selectIcon URL together with proIcon2. The others get mTextUnselectColor
     * and norIcon together with proIcon. Teen-mode icons are not touched here.
     */
    private void setTextColor(int index) {
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(MainActivity.this, Constants.IS_TEENAGE, ""))) {
            for (int i = 0; i < textViewArray.size(); i++) {
                // Relies on tab i's indicator being child i of the tab widget, which holds because
                // tabs were added in list order.
                TextView tabEdit = mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_edit);
                ImageView imageView = mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_icon);
                if (i == index) {
                    tabEdit.setTextColor(mTextSelectColor);
                    GlideUtils.loadImage(this, selectIcon.get(i), imageView, proIcon2.get(i), proIcon2.get(i));
                } else {
                    tabEdit.setTextColor(mTextUnselectColor);
                    GlideUtils.loadImage(this, norIcon.get(i), imageView, proIcon.get(i), proIcon.get(i));
                }
            }
        } else {
            for (int i = 0; i < ytextViewArray.size(); i++) {
                TextView tabEdit = yTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_edit);
                if (i == index) {
                    tabEdit.setTextColor(mTextSelectColor);
                } else {
                    tabEdit.setTextColor(mTextUnselectColor);
                }
            }
        }
    }

    /**
     * Initializes the third-party SDKs through BaseApplication and the SDK helpers. initCreate
     * runs this before login setup.
     */
    private void initSDK() {
        //初始化所有SDK
        BaseApplication.getInstance().initUM();

        BaseApplication.getInstance().initTxSDK();

        String csjRegisterConfig = AppModel.getInstance().getCsjRegisterConfig();
        JSONObject csjRegisterObj = JSONObject.parseObject(csjRegisterConfig);

        ConvertSDK.initBDSDK(this, "huawei");
        HSVideoSDK.init(BaseApplication.getContext());


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Releases the share API and stops both services this activity may have started, before the
     * superclass tears down.
     */
    @Override
    public void onDestroy() {
        UMShareAPI.get(MainActivity.this).release();
        stopService(new Intent(this, UpdateAppVersionService.class));
        stopService(new Intent(this, TimeService.class));
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    public int getCurrPageIndex() {
        return selectIndex;
    }

    /**
     * Runs on the main thread for each posted EventBean and dispatches on its action string; any
     * action not listed does nothing. The action must be non-null, because switching on a null
     * String throws NullPointerException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMessage(EventBean eventBean) {
        String acitionName = eventBean.getActon();

        switch (acitionName) {

            case "Upadted":
                // Requests the app config with request code 91000. The callback checks that code
                // and a non-empty body before reading the app object and buildID, and
                // updateAppConfig may then open the update dialog. A failure or error only shows a
                // toast with the code and message.
                OkHttpManager.getInstance().doGet(HttpApi.GET_APP_CONFIG_NEW, 91000, "", this, new ResponseCallBack() {
                    @Override
                    public void onSucceed(String response, int requestCode) {
                        if (response != null && !Utility.isEmpty(response)) {
                            if (requestCode == 91000) {
                                JSONObject jsonObject = JSONObject.parseObject(response);
                               updateAppConfig(jsonObject.getJSONObject("app"));
                                buildID = jsonObject.getIntValue("buildID");
                            }
                        }
                    }

                    @Override
                    public void onFail(int requestCode, String msg) {
                        ToastUtil.showToast(BaseApplication.getContext(), "FailCode=" + requestCode + " " + msg);

                    }

                    @Override
                    public void onError(int requestCode, String msg) {
                        ToastUtil.showToast(BaseApplication.getContext(), "ErrorCode=" + requestCode + " " + msg);

                    }
                });
                break;
            case "ChangeYoung":
                // Only records the flag; it does not rebuild the tabs.
                isYoungChange = true;
                break;
            case "goFirst":
                setCurrentTab(0);
                // Waits 100 ms so the tab switch can attach the fragment. The first tab's fragment
                // is then found by its tag, which is its label, and receives the event type as its
                // sub-page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (textViewArray.size()>0){
                            // Tab 0 is the first-page tab only when its config is shown; in teen
                            // mode it may not have been created.
                            Fragment pageFagment = getSupportFragmentManager().findFragmentByTag(textViewArray.get(0));
                            if (pageFagment instanceof FirstPageFagment) {
                                ((FirstPageFagment) pageFagment).setCurrentPage(eventBean.getType());
                            }
                        }

                    }
                },100);

                break;
            case "goBeine":

                // The binge tab's index among the shown tabs; nothing to do when it is hidden.
                int beine = fragments.indexOf(BingeFragment.class);
                if (beine < 0) {
                    break;
                }
                // With first page, binge and mine shown and video hidden, fragments is
                // [FirstPageFagment, BingeFragment, MineFragment], so beine is 1.
                setCurrentTab(beine);
                // Uses the same 100 ms delay as goFirst. beine is effectively final, so the
                // Runnable can capture it and look up the tag textViewArray.get(beine).
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Fragment bingeFragment = getSupportFragmentManager().findFragmentByTag(textViewArray.get(beine));
                        if (bingeFragment instanceof BingeFragment) {
                            ((BingeFragment) bingeFragment).setCurrentPage(eventBean.getType());
                        }
                    }
                },100);

                break;
            case "goTheater":
                // Selects position 1 on the host of the current mode.
                setCurrentTab(1);
                break;

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果两次点击间隔大于BACK_PRESSED_INTERVAL，提示，毫秒
            if ((System.currentTimeMillis() - currentBackPressedTime) > BACK_PRESSED_INTERVAL) {
                currentBackPressedTime = System.currentTimeMillis();
                ToastUtil.showToast(this, "再按一次退出程序");
                return false;
            } else {
                OnEventExit();
                return true;
            }
        }
        //其他按键照常交给父类处理
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tells analytics the process is ending, sends the task to the back, finishes, and kills the
     * process. If any step throws, the catch still finishes and kills the process.
     */
    public void OnEventExit() {
        try {
            MobclickAgent.onKillProcess(BaseApplication.getContext());
            moveTaskToBack(false);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }


    /**
     * Copies the app object's content and its nested value fields (type, version, update_mode,
     * update_url) into versionBean, which is created once and reused. jumaMain then compares
     * versions.
     */
    private void updateAppConfig(JSONObject app) {
        JSONObject versionObj = app.getJSONObject("value");
        if (versionBean == null) {
            versionBean = new VersionBean();
        }
        versionBean.setDevice(app.getString("content"));
        versionBean.setType(versionObj.getIntValue("type"));
        versionBean.setVersion(versionObj.getString("version"));
        versionBean.setUpdateMode(versionObj.getIntValue("update_mode"));
        versionBean.setUpdateUrl(versionObj.getString("update_url"));
        jumaMain();
    }

    @Override
    protected void onLoginState(LoginEvent loginEvent) {
        super.onLoginState(loginEvent);
        Timber.d("onLoginState: "+loginEvent.isSuccess());
    }

    /**
     * Opens the update dialog only when SystemTools.compareVersion, given the installed version
     * and then the server version, returns exactly -1. Any other result does nothing.
     */
    private void jumaMain() {
        if (versionBean != null) {
            if (SystemTools.compareVersion(SystemTools.getAppVersion(this), versionBean.getVersion()) == -1) {
                showUpdateDialog();
            }
        } else {
            ToastUtil.showLongToast(this, "服务器开小差了！ 请稍后再试！！");
        }
    }

    /**
     * A new dialog replaces the field each time, so the progress listener and cancel always act on
     * the latest one.
     */
    private void showUpdateDialog() {
        updateDialog = new UpdateDialog();
        updateDialog.showDialog(this, versionBean.getDevice(), versionBean.getType(),
                new UpdateDialog.UpdateDialogListener() {
                    @Override
                    public void update() {
                        // update_mode 1 downloads in-app from update_url. Any other mode passes
                        // this package name to SystemTools.shareAppShop.
                        if (versionBean.getUpdateMode() == 1) {
                            // If permission is already granted, the download starts at once.
                            // Otherwise permissinSucceed starts it after the grant.
                            if (checkPermissions(Constants.writeAndReadParams)) {
                                startUdate();
                            } else {
                                // The request code must match the checks in permissinSucceed
                                // and permissionFailing.
                                requestPermission(Constants.writeAndReadParams, Constants.WRITE_READ_REQUEST_CODE);
                            }
                        } else {
                            SystemTools.shareAppShop(MainActivity.this, getPackageName());
                        }
                    }

                    @Override
                    public void cancel() {
                        updateDialog.dismiss();
                    }
                }
        );
    }

    /**
     * 开始更新
     */
    private void startUdate() {
        // The service is both started and bound. Starting keeps it alive apart from this binding,
        // and binding supplies the progress callback. isBindService records whether the bind
        // succeeded, so unbindService runs at most once.
        Intent intent = new Intent(this, UpdateAppVersionService.class);
        intent.putExtra("url", versionBean.getUpdateUrl());
        startService(intent);
        isBindService = bindService(intent, updateService, Context.BIND_AUTO_CREATE);
        ToastUtil.showLongToast(this, "开始下载,请在下载完成后确认安装！");
    }

    private ServiceConnection updateService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            UpdateAppVersionService.DownloadBinder binder = (UpdateAppVersionService.DownloadBinder) service;
            UpdateAppVersionService downloadService = binder.getService();
            //接口回调，下载进度
            downloadService.setOnProgressListener(progress -> {
                if (updateDialog != null) {
                    // Scales the fraction to a percent capped at 100. For example, 0.456 becomes
                    // 45.6, truncated to 45, and 2 becomes 200, shown as 100.
                    int pro = (int) (100 * progress);
                    if (pro > 100) {
                        pro = 100;
                    }
                    updateDialog.setProgressView(pro);
                }
                // A progress value of exactly 2 unbinds. The isBindService check prevents a second
                // unbindService call, which would throw IllegalArgumentException.
                if (progress == 2) {
                    if (isBindService) {
                        unbindService(updateService);
                        isBindService = false;
                    }
                }

            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the service's process ends unexpectedly, not after
            // unbindService.
            ToastUtil.showToast(MainActivity.this, "下载服务断开链接 请稍后重试！");
        }
    };

    /**
     * Overrides a BaseActivity hook. Only WRITE_READ_REQUEST_CODE resumes the download.
     */
    @Override
    public void permissinSucceed(int code) {
        if (code == Constants.WRITE_READ_REQUEST_CODE) {
            startUdate();
        }
    }

    /**
     * After a denial, only type 1 updates show a warning. No download is started here.
     */
    @Override
    public void permissionFailing(int code) {
        if (code == Constants.WRITE_READ_REQUEST_CODE) {
            if (versionBean.getType() == 1) {
                ToastUtil.showLongToast(MainActivity.this, "当前版本改动较大！ 为保障您使用效果！请同意并更新！");
            }
        }
    }
}
