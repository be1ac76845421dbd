/*
 * Hosts the app's home screen as two alternative tab sets: a server-configured main set and a
 * fixed two-tab teenage set. Each set is a ViewPager2 driven by a BottomNavigationView whose menu
 * ids are a base plus the list index. checkMode reads the IS_TEENAGE preference, hides both sets,
 * rebuilds one and shows it, and setCurrentTab then selects a page; this pair runs on create, on a
 * new intent and on EVENT_CHANGE_YOUNG. EventBus events also switch tabs or request the app
 * config, which may offer an update dialog whose download runs in a bound service that reports
 * progress back to the dialog.
 */
package com.calvevia.play.ui.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.calvevia.play.R;
import com.calvevia.play.ad.AdManager;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.BottomItem;
import com.calvevia.play.bean.EventBean;
import com.calvevia.play.bean.LoginEvent;
import com.calvevia.play.bean.VersionBean;
import com.calvevia.play.config.Constants;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.network.UpdateAppVersionService;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MainActivity extends BaseActivity {
    private AdManager adManager;

    private static final int BACK_PRESSED_INTERVAL = 2000; // 双击返回间隔时间 ms

    private MainFragmentAdapter mainAdapter;
    private BottomNavigationView bottomNavigation;
    private ViewPager2 viewPager;

    private BottomNavigationView youngBottomNavigation;
    private ViewPager2 youngViewPager;

    private FrameLayout adLayout;
    // 底部菜单项的文本颜色
    private static final int TEXT_UNSELECT_COLOR = Color.parseColor("#999999");
    private static final int TEXT_SELECT_COLOR = Color.parseColor("#FB6517");

    /**
     * Event type that makes handlerEvent request the app config and possibly offer an update.
     */
    public static final int EVENT_UPDATE_CONFIG = 2305;

    // 在子页面跳转时更新对应按钮样式
    public static final int EVENT_CHANGE_TAB = 2306;

    /**
     * Event type that re-reads the teenage preference and rebuilds the tabs, starting at tab 0.
     */
    public static final int EVENT_CHANGE_YOUNG = 2307;

    // 底部菜单项配置列表
    private List<BottomItem> mainBottomItems = new ArrayList<>();

    /**
     * Two-item list for teenage mode, filled by setupYoungTabs and kept apart from mainBottomItems
     * so each pager keeps its own position mapping.
     */
    private List<BottomItem> youngBottomItems = new ArrayList<>();

    // 当前选中的Tab索引
    private int selectIndex = 0;
    /**
     * True while the teenage tab set is the one shown; only checkMode sets it, and setCurrentTab
     * reads it to pick which pager and menu to drive.
     */
    private boolean isYoungChange = false;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // 设置主布局
        setContentView(R.layout.activity_main2);

        // Analytics SDKs are started before login setup and before any tab is built.
        initSDK();

        LoginManager.getInstance().initLogin(this);

        // 显示活动H5弹窗
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Runs one second later on the main thread and needs R.id.viewLayout to exist by then
            // as the popup anchor.
            showActivityH5PopupWindow();
        }, 1000);
    }

    @Override
    protected void initView() {
        // 重置参数
        PreferenceUtils.setPrefInt(this, Constants.FOLLOWOPERATE, 0);
        PreferenceUtils.setPrefInt(this, Constants.FOLLOWOPERATEZJ, 0);
        PreferenceUtils.setPrefInt(this, Constants.PLAYVIDEO_STATUS, 0);
        // These stored values are reset on every view setup; the "status" key is set to 1 rather
        // than 0.
        PreferenceUtils.setPrefInt(this, "status", 1);

        // 初始化视图
        initViews();

        // checkMode must run after initViews, since it shows, hides and fills the views found
        // there, and before setCurrentTab, which depends on isYoungChange and the item lists it
        // fills.
        checkMode();

        // 设置默认选中第一个Tab
        setCurrentTab(0);
    }

    // 初始化视图组件
    private void initViews() {
        viewPager = findViewById(R.id.viewPager);
        youngViewPager = findViewById(R.id.youngViewPager);

        bottomNavigation = findViewById(R.id.bottomNavigation);
        youngBottomNavigation = findViewById(R.id.youngBottomNavigation);
        adLayout = findViewById(R.id.adLayout);

        // Clearing the tint keeps remote and drawable icons in their own colours; loadTabIcon
        // shows selection by swapping between normal and selected icons instead.
        bottomNavigation.setItemIconTintList(null);
        youngBottomNavigation.setItemIconTintList(null);
        // 设置ViewPager用户不可手动滑动
        viewPager.setUserInputEnabled(false);
        // Swiping is off in both pagers, so pages change only through the bottom menus and
        // setCurrentTab.
        youngViewPager.setUserInputEnabled(false);

        // 设置预加载5个页面
        viewPager.setOffscreenPageLimit(5);

        // 设置底部菜单监听
        setupBottomNavigationListener();
    }

    // 设置底部导航监听
    private void setupBottomNavigationListener() {

        // Menu ids are base plus index, so the selected id maps straight back to a pager position:
        // id 1002 gives position 2.
        bottomNavigation.setOnItemSelectedListener(item -> {
            // 根据菜单项ID找到对应的Position
            int position = getPositionFromMenuItemId(item.getItemId(), false);

            // 检查是否为“我的”页面且用户未登录
            int myPagePosition = getMyPagePosition();
            // getMyPagePosition returns -1 when no Mine tab is configured, and no position equals
            // -1, so the gate is then never hit. Returning false leaves the previous item selected
            // in the menu.
            if (position == myPagePosition && !AppModel.getInstance().getUserInfoData().isLogin()) {
                // 用户未登录，返回false阻止切换
                LoginManager.getInstance().toLogin(this);
                // 不更新状态，因为选择被阻止了
                return false;
            }

            // 切换选中状态时更新背景色
            updateTabBackground(position, false);
            // Passing false switches pages without the scroll animation.
            viewPager.setCurrentItem(position, false);
            selectIndex = position;
            // Icons are swapped after selectIndex is stored, giving the chosen tab its selected
            // icon and every other shown tab its normal one.
            updateAllTabIcons(false, position);
            return true;
        });

        youngBottomNavigation.setOnItemSelectedListener(item -> {
            // Teenage tabs have no login gate and no background change; they only move the pager,
            // store the index and swap icons.
            int position = getPositionFromMenuItemId(item.getItemId(), true);

            youngViewPager.setCurrentItem(position, false);
            selectIndex = position;
            updateAllTabIcons(true, position);
            return true;
        });
    }

    // 切换选中状态时更新所有Tab图标
    private void updateAllTabIcons(boolean isYoung, int selectedPosition) {
        BottomNavigationView navigationView = isYoung ? youngBottomNavigation : bottomNavigation;
        List<BottomItem> items = isYoung ? youngBottomItems : mainBottomItems;
        Menu menu = navigationView.getMenu();

        // Positions are indexes into the items list, the same as the pager's.
        for (int i = 0; i < items.size(); i++) {

            // Hidden items have no menu entry. findItem looks up the id stored by
            // setupBottomNavigationMenu, and a null result is skipped.
            if (items.get(i).isShow()) {
                MenuItem menuItem = menu.findItem(items.get(i).getMenuId());
                if (menuItem != null) {
                    boolean isSelected = (i == selectedPosition);
                    loadTabIcon(menuItem, items.get(i), isSelected);
                }
            }
        }
    }
    // 获取“我的”页面的索引
    private int getMyPagePosition() {
        for (int i = 0; i < mainBottomItems.size(); i++) {
            // Matches by fragment class, so the position follows wherever the server list places
            // the Mine tab.
            if (mainBottomItems.get(i).getFragmentClass() == MineFragment.class) {
                return i;
            }
        }
        return -1;
    }
    // 更新Tab的背景色
    private void updateTabBackground(int position, boolean isYoung) {
        BottomNavigationView navigationView = isYoung ? youngBottomNavigation : bottomNavigation;
        List<BottomItem> items = isYoung ? youngBottomItems : mainBottomItems;

        // The bounds check keeps a position past the list end from throwing; such a position gets
        // the white style.
        boolean isVideoPage = position < items.size() &&
                items.get(position).getFragmentClass() == VideoFragment2.class;

        if (isVideoPage) {
            // 在视频页时设置背景为R.color.color_070707
            navigationView.setBackgroundColor(getResources().getColor(R.color.color_070707));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.color_070707));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Clearing the light-navigation-bar flag gives light system icons on the dark bar,
                // and the else branch sets the flag for dark icons on white. Both branches are
                // gated on API 26, where this flag was added.
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        } else {
            // 不在视频页时设置背景为白色
            navigationView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorWhite));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }

        }
    }

    // 设置主要Tab
    private void setupMainTabs() {

        // 清空现有项目
        mainBottomItems.clear();
        // 然后添加服务器配置的项目
        List<BottomItem> mTabConfigs = AppModel.getInstance().getBottom().getTabConfigs();
        // The server-configured list is taken in its given order, shown items only. Menu ids and
        // pager positions follow this order.
        for (BottomItem item : mTabConfigs) {
            // Only items with isShow are kept, so a hidden server tab takes no index and the tabs
            // after it move up one.
            if (item.isShow()) {
                mainBottomItems.add(item);
            }
        }

        // The menu is built first, then the pager; both walk the same filtered list, so menu index
        // i and page i refer to the same item.
        setupBottomNavigationMenu(bottomNavigation, mainBottomItems, MENU_ID_BASE);
        setupViewPager(viewPager, mainBottomItems);
    }

    private void setupYoungTabs() {

        // 清空现有项目
        youngBottomItems.clear();
        // 添加到列表中
        youngBottomItems.add(new BottomItem("少年剧场", null, null, R.mipmap.ic_bottombar_home_n, R.mipmap.ic_bottombar_home_y, YoungThearFragment.class,true));
        // Both teenage items are built with null icon URLs, a drawable pair and isShow true, so
        // both become pages and menu entries.
        youngBottomItems.add(new BottomItem("关闭", null, null, R.mipmap.ic_bottombar_me_n, R.mipmap.ic_bottombar_me_y, YoungMainFragment.class,true));


        setupBottomNavigationMenu(youngBottomNavigation, youngBottomItems, YOUNG_MENU_ID_BASE);
        setupViewPager(youngViewPager, youngBottomItems);
    }

    // 设置底部菜单项
    private static final int MENU_ID_BASE = 1000;
    /**
     * Distinct bases keep the two menus' ids apart: main tab 3 has id 1003 and teenage tab 1 has
     * id 2001. getPositionFromMenuItemId and the set*CurrentTab methods reverse or rebuild ids
     * with the same base.
     */
    private static final int YOUNG_MENU_ID_BASE = 2000;

    private void setupBottomNavigationMenu(BottomNavigationView bottomNavigation, List<BottomItem> bottomItems, int menuIdBase) {

        Menu menu = bottomNavigation.getMenu();
        // Clearing first lets checkMode rebuild the menu on every mode change without stacking
        // duplicate entries.
        menu.clear();

        for (int i = 0; i < bottomItems.size(); i++) {
            BottomItem item = bottomItems.get(i);
            // 使用累加的ID
            int menuId = menuIdBase + i;
            // The order argument i keeps menu order equal to list order.
            MenuItem menuItem = menu.add(Menu.NONE, menuId, i, item.getTitle());

            // The id is stored on the item so updateAllTabIcons can find this entry later.
            item.setMenuId(menuId);

            // Every tab starts unselected; the selected icon is applied when the item-selected
            // listener runs.
            loadTabIcon(menuItem, item, false);
        }
    }

    // 加载Tab图标（区分选中/未选中状态）
    private void loadTabIcon(MenuItem menuItem, BottomItem item, boolean isSelected) {
        // The URL and the fallback drawable are picked as a pair for the same state.
        String imageUrl = isSelected ? item.getSelectedIconUrl() : item.getNormalIconUrl();
        int defaultResource = isSelected ? item.getDefaultSelectedIcon() : item.getDefaultNormalIcon();

        if (!TextUtils.isEmpty(imageUrl)) {
            // The remote load finishes later; until then the entry keeps whatever icon it already
            // had.
            NetworkIconLoader.loadMenuItemIcon(this, imageUrl, menuItem, defaultResource);
        } else {
            menuItem.setIcon(defaultResource);
        }
        menuItem.setTitle(item.getTitle());
    }


    // 设置ViewPager并初始化Fragment
    private void setupViewPager(ViewPager2 viewPager, List<BottomItem> bottomItems) {
        // Only items with isShow become pages, as only they go into the menu.
        List<Class<? extends Fragment>> fragmentClasses = new ArrayList<>();
        for (BottomItem item : bottomItems) {
            if (item.isShow()) {
                fragmentClasses.add(item.getFragmentClass());
            }
        }


        // A new adapter is made on each build, so switching modes recreates the pager's fragments.
        MainFragmentAdapter adapter = new MainFragmentAdapter(this, fragmentClasses);
        viewPager.setAdapter(adapter);
        // mainAdapter keeps whichever adapter was built last, so after setupYoungTabs it refers to
        // the teenage pager's adapter; handlerEvent reads fragments through it.
        mainAdapter = adapter;
    }

    private void checkMode() {
        // 然后根据当前模式更新显示
        hideAllViews();
        // 根据当前模式显示相应的视图
        String isTeenage = PreferenceUtils.getPrefString(this, Constants.IS_TEENAGE, "");

        // An empty or missing IS_TEENAGE value means main mode, and any other value means teenage
        // mode.
        if (TextUtils.isEmpty(isTeenage)) {
            // 重新设置底部导航
            setupMainTabs();

            showMainViews();

            isYoungChange = false;
        } else {
            // 重新设置底部导航
            setupYoungTabs();

            showYoungViews();

            isYoungChange = true;

            // The timing service is started only on entering teenage mode.
            isChangeYoung();
        }
    }

    // 隐藏所有视图
    private void hideAllViews() {

        viewPager.setVisibility(View.GONE);
        youngViewPager.setVisibility(View.GONE);

        bottomNavigation.setVisibility(View.GONE);
        youngBottomNavigation.setVisibility(View.GONE);
    }

    // 显示主版本视图
    private void showMainViews() {

        viewPager.setVisibility(View.VISIBLE);

        bottomNavigation.setVisibility(View.VISIBLE);
    }

    // 显示青少年版本视图
    private void showYoungViews() {

        youngViewPager.setVisibility(View.VISIBLE);

        youngBottomNavigation.setVisibility(View.VISIBLE);
    }

    // 设置当前选中Tab
    private void setCurrentTab(int position) {
        // selectIndex is set before the bounds checks, so getCurrPageIndex reports the requested
        // position even when it is out of range and nothing else changes.
        selectIndex = position;

        if(isYoungChange) {
            setYoungCurrentTab(position);
        } else {
            setMainCurrentTab(position);
        }
    }

    // 设置当前选中Tab
    private void setMainCurrentTab(int position) {
        // Out-of-range positions are ignored, for example position 2 when only two main tabs are
        // shown.
        if (position >= 0 && position < mainBottomItems.size()) {
            viewPager.setCurrentItem(position, false);

            // Selecting by id behaves like a tap, so the item-selected listener also runs and
            // updates icons and selectIndex. For the Mine tab while logged out, that listener
            // refuses the selection and opens login.
            bottomNavigation.setSelectedItemId(position + MENU_ID_BASE);

            // 更新背景色
            updateTabBackground(position, false);
        }
    }

    // 设置当前选中Tab
    private void setYoungCurrentTab(int position) {
        if (position >= 0 && position < youngBottomItems.size()) {
            youngViewPager.setCurrentItem(position, false);

            youngBottomNavigation.setSelectedItemId(position + YOUNG_MENU_ID_BASE);
        }
    }

    // 显示常驻活动H5弹窗
    private void showActivityH5PopupWindow() {
        AppModel.NoticePop noticePop = AppModel.getInstance().getNotice_pop();
        // Shown only when the notice config exists, is_show is 1 and the URL is non-empty;
        // otherwise nothing happens.
        if (noticePop != null && noticePop.is_show == 1 && !TextUtils.isEmpty(noticePop.h5_url)) {
            // 创建并显示活动H5弹窗
            ActivityH5PopupWindow popupWindow = new ActivityH5PopupWindow(this, noticePop.h5_url);
            // The callbacks only log; closing, errors and page actions change no activity state.
            popupWindow.setListener(new ActivityH5PopupWindow.ActivityH5PopupWindowListener() {
                @Override
                public void onClose() {
                    Timber.e("ActivityH5PopupWindow onClose");
                }

                @Override
                public void onError(String error) {
                    Timber.e("ActivityH5PopupWindow error = %s", error);
                }

                @Override
                public void onActivityAction(String action, String data) {
                    Timber.e("ActivityH5PopupWindow action = %s data = %s", action, data);
                }
            });

            // 显示弹窗
            popupWindow.showAtCenter(findViewById(R.id.viewLayout));
        }
    }

    /**
     * Cached version data, refilled by updateAppConfig and read by startUdate for the download
     * URL.
     */
    private VersionBean versionBean;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When an existing instance receives a new intent, it re-reads the mode preference and
        // rebuilds the tabs, landing on tab 0.
        super.onNewIntent(intent);

        checkMode();

        // 设置默认选中第一个Tab
        setCurrentTab(0);
    }

    private void isChangeYoung() {
        //时间类服务启动
        if (!TimeService.isRunning) {
            startService(new Intent(this, TimeService.class));
            Timber.d("isChangeYoung: startService");
        }
    }
    private void initSDK() {
        // 初始友盟统计
        BaseApplication.getInstance().initUM();
        // 初始化腾讯统计
        BaseApplication.getInstance().initTxSDK();
        // 解析穿山甲注册配置
        JSONObject.parseObject(AppModel.getInstance().getCsjRegisterConfig());
    }

    // 获取父Activity当前Tab索引的方法，供Fragment调用
    public int getCurrPageIndex() {
        // Holds the last position chosen by either listener or by setCurrentTab in whichever mode
        // is active, so fragments in both pagers read the same index.
        return selectIndex;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing is paired: it resumes here and pauses in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbind from update service if bound
        if (isBindService) {
            // isBindService is true only if bindService succeeded in startUdate and no disconnect
            // has arrived since.
            unbindService(this.updateService);
        }
    }

    private void handlerEvent(EventBean eventBean) throws Exception {
        // Types are the EVENT_ constants above; any other type falls through to default and does
        // nothing.
        switch (eventBean.getType()) {
            case EVENT_UPDATE_CONFIG: {
                updateConfig();
                break;
            }
            case EVENT_CHANGE_TAB: {
                String acton = eventBean.getActon();
                if (acton != null) {
                    // Each action selects a fixed main-tab index. goFirst3, goBeine and goHistory
                    // also set a sub-page on that tab's fragment.
                    if (acton.equals("goFirst")) {
                        setCurrentTab(0);
                    } else if (acton.equals("goFirst3")) {
                        setCurrentTab(0);
                        // getFragment returns null if the page has not been created yet or was
                        // collected; instanceof is then false and the sub-page step is skipped.
                        Fragment fragment = mainAdapter.getFragment(0);
                        if (fragment instanceof FirstPageFagment) {
                            ((FirstPageFagment) fragment).setCurrentPage(3);
                        }
                    } else if (acton.equals("goTheater")) {
                        setCurrentTab(1);
                    } else if (acton.equals("goBeine")) {
                        setCurrentTab(2);
                        Fragment fragment = mainAdapter.getFragment(2);
                        if (fragment instanceof BingeFragment) {
                            ((BingeFragment) fragment).setCurrentPage(0);
                        }
                    } else if (acton.equals("goHistory")) {
                        setCurrentTab(2);
                        Fragment fragment = mainAdapter.getFragment(2);
                        if (fragment instanceof BingeFragment) {
                            ((BingeFragment) fragment).setCurrentPage(1);
                        }
                    }
                }
                break;
            }
            case EVENT_CHANGE_YOUNG: {
                checkMode();
                setCurrentTab(0);
                break;
            }
            default: {
                break;
            }
        }

    }



    /**
     * Runs on the main thread as EventBus delivers the event. Any exception from handlerEvent is
     * printed and not rethrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMessage(EventBean event) {
        try {
            handlerEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int buildID; // APP的BuildID（int）
    private boolean isUpDate = false; //升级标志位，防止多次弹出升级弹窗
    private void updateConfig() {
        // Once an update dialog has been offered, later EVENT_UPDATE_CONFIG events make no
        // request.
        if (isUpDate)
            return;
        // The same code tags the request and selects the case in onSucceed.
        int code = 91000;
        OkHttpManager.getInstance().doGet(HttpApi.GET_APP_CONFIG_NEW, code, "", this, new ResponseCallBack() {
            @Override
            public void onSucceed(String data, int code) {
                // A null or empty body does nothing.
                if (data != null && !Utility.isEmpty(data)) {
                    switch (code) {
                        case 91000: {
                            // 解析配置数据
                            JSONObject dataJS = JSONObject.parseObject(data);
                            JSONObject appJS = dataJS.getJSONObject("app");
                            // 应用重要配置信息
                            VersionBean version = updateAppConfig(appJS);

                            // APP的BuildID（int）
                            buildID = dataJS.getIntValue("buildID");
                            // 客户端当前版本低于最低版本; without version data there is nothing to offer.
                            if (buildID > SystemTools.getAppVersioCode(mContext) && version != null) {
                                // For example, buildID 120 from the server with installed version
                                // code 118 shows the dialog; equal codes do not.
                                showUpdateDialog(version);
                                // Set after showing so the guard at the top of updateConfig blocks
                                // further requests.
                                isUpDate = true;
                            }

                            break;
                        }
                        default:
                            break;
                    }
                    return;
                }
            }

            @Override
            public void onFail(int code, String msg) {

                // Failures and errors only show a toast with the code and message; isUpDate stays
                // false, so a later event can try again.
                ToastUtil.showToast(BaseApplication.getContext(), "FailCode=" + code + " " + msg);
            }

            @Override
            public void onError(int code, String msg) {

                ToastUtil.showToast(BaseApplication.getContext(), "ErrorCode=" + code + " " + msg);
            }
        });
    }

    // 双击返回
    private long currentBackPressedTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键
            long timeD = System.currentTimeMillis();
            // currentBackPressedTime starts at 0, so the first press always shows the toast. A
            // second press 1500 ms later finishes the activity; one 2500 ms later shows the toast
            // again and restarts the window.
            if (timeD - currentBackPressedTime > BACK_PRESSED_INTERVAL) { // 距上次按下超过两秒，视为第一次按下
                // 弹出提示，可以有交互
                ToastUtil.showToast(this, "再按一次退出应用");
                currentBackPressedTime = timeD;
                return true;
            } else {
                // 退出
                finish();
                return true;
            }
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    public void OnEventExit() {
        finish();
    }


    /**
     * 更新应用配置信息
     *
     * @param appJS
     */
    private VersionBean updateAppConfig(JSONObject appJS) {

        try {
            // Only the content field is read from the app object itself; the other fields come
            // from its value sub-object.
            JSONObject appValue = appJS.getJSONObject("value");
            // 如果没有缓存对象，先实例化
            if (versionBean == null) {
                versionBean = new VersionBean();
            }

            // 更新对象
            versionBean.setDevice(appJS.getString("content"));
            versionBean.setType(appValue.getIntValue("type"));
            versionBean.setVersion(appValue.getString("version"));
            versionBean.setUpdateMode(appValue.getIntValue("update_mode"));
            versionBean.setUpdateUrl(appValue.getString("update_url"));


            return versionBean;
        } catch (Exception e) {
            // Any failure, including a missing app or value object, returns null, which
            // updateConfig treats as nothing to offer.
            Timber.e(e, "Failed to parse version config");
            return null;
        }
    }

    @Override
    protected void onLoginState(LoginEvent event) {
        if (event.isSuccess()) {
            Timber.d("User logged in");
        } else {
            Timber.d("User logged out");
        }
    }

    // 应用更新相关
    private UpdateDialog updateDialog;

    private void showUpdateDialog(VersionBean versionBean) {
        // One dialog is kept for the activity; if it is already showing, the call returns without
        // showing it again.
        if (updateDialog == null) {
            updateDialog = new UpdateDialog();
        } else if (updateDialog.isShowing()) {
            return;
        }

        updateDialog.showDialog(this, versionBean.getDevice(), versionBean.getType(), new UpdateDialog.UpdateDialogListener() {
            @Override
            public void update() {
                // update_mode 1 downloads through UpdateAppVersionService once storage permission
                // is held and asks for the permission otherwise; any other mode opens the app's
                // store page.
                if (versionBean.getUpdateMode() == 1) { //代表跳转链接更新
                    if (checkPermissions(Constants.writeAndReadParams)) {
                        startUdate();
                    } else {
                        // A grant arrives in permissinSucceed with the same request code, which
                        // then starts the download.
                        requestPermission(Constants.writeAndReadParams, Constants.WRITE_READ_REQUEST_CODE);
                    }
                } else {// 代表跳转应用商店更新
                    SystemTools.shareAppShop(MainActivity.this, getPackageName());
                }
            }

            @Override
            public void cancel() {
                updateDialog.dismiss();
            }
        });
    }

    private void startUdate() {
        // The URL extra comes from the cached versionBean, the same object passed to the dialog.
        Intent intent = new Intent(this, UpdateAppVersionService.class);
        intent.putExtra("url", versionBean.getUpdateUrl());
        startService(intent);
        // The service is both started and bound: starting keeps the download running on its own,
        // and binding lets progress reach the dialog. The bindService result decides whether
        // onDestroy unbinds.
        isBindService = bindService(intent, updateService, Context.BIND_AUTO_CREATE);
        ToastUtil.showLongToast(this, "开始下载,请在下载完成后确认安装！");
    }

    private boolean isBindService;
    private ServiceConnection updateService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Timber.d("Update service connected");
            // As in GuideActivity: the download fraction moves the dialog's bar, done (2.0) shows 100.
            ((UpdateAppVersionService.DownloadBinder) service).getService().setOnProgressListener(progress ->
                    updateDialog.setProgressView(Math.min((int) (progress * 100), 100)));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Timber.d("Update service disconnected");
            // Cleared so onDestroy does not unbind a connection that is already gone.
            isBindService = false;
        }
    };

    @Override
    public void permissinSucceed(int requestcode) {
        Timber.d("Permission granted for request code: %d", requestcode);

        // Only the storage request code leads to the download; other grants are only logged.
        if (requestcode == Constants.WRITE_READ_REQUEST_CODE) {
            startUdate();
        }
    }

    @Override
    public void permissionFailing(int requestcode) {
        Timber.d("Permission denied for request code: %d", requestcode);

        ToastUtil.showToast(this, "权限被拒绝，某些功能可能无法正常使用");
    }

    private int getPositionFromMenuItemId(int menuItemId, boolean isYoung) {
        int base = isYoung ? YOUNG_MENU_ID_BASE : MENU_ID_BASE;
        // Reverses the id scheme in setupBottomNavigationMenu: teenage id 2001 gives position 1.
        return menuItemId - base;
    }
}
