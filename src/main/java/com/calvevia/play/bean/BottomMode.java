/*
 * Turns a JSON object of bottom-tab settings into an ordered list of BottomItem entries. The
 * constructor parses the top-level object and keeps each tab's raw JSON text. It then calls
 * addTabConfig once per tab, pairing each tab with a fragment class and two local icon resources.
 * getTabConfigs returns the built list.
 */
package com.calvevia.play.bean;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.R;
import com.calvevia.play.ui.fragment.BenefitFragment;
import com.calvevia.play.ui.fragment.BingeFragment;
import com.calvevia.play.ui.fragment.FirstPageFagment;
import com.calvevia.play.ui.fragment.MineFragment;
import com.calvevia.play.ui.fragment.VideoFragment2;

import java.util.ArrayList;
import java.util.List;

public class BottomMode {

    List<BottomItem> bottomItems = new ArrayList<>();

    private String index;

    private String theater;

    private String follow;//追剧

    private String welfare;//福利

    private String user;

    /**
     * jsonData must be a JSON object string whose index, theater, follow, welfare and user keys
     * each hold a JSON object. If parsing yields null, the first getString call fails.
     */
    public BottomMode(String jsonData) {
        JSONObject object=  JSONObject.parseObject(jsonData);
        index=object.getString("index");
        theater=object.getString("theater");
        follow=object.getString("follow");
        welfare=object.getString("welfare");
        user=object.getString("user");
        bottomItems.clear();

        // Tabs are added in a fixed order: home, theater, follow, welfare, user. Hidden tabs still get an
        // entry, so the list always has five items.
        addTabConfig(index,
                FirstPageFagment.class,
                R.mipmap.ic_bottombar_home_n,
                R.mipmap.ic_bottombar_home_y);

        addTabConfig(theater,
                VideoFragment2.class,
                R.mipmap.ic_bottombar_kuaikan_n,
                R.mipmap.ic_bottombar_kuaikan_y);
        addTabConfig(follow,
                BingeFragment.class,
                R.mipmap.ic_bottombar_begine_n,
                R.mipmap.ic_bottombar_begine_y);
        addTabConfig(welfare,
                BenefitFragment.class,
                R.mipmap.ic_bottombar_fuli_n,
                R.mipmap.ic_bottombar_fuli_y);
        addTabConfig(user,
                MineFragment.class,
                R.mipmap.ic_bottombar_me_n,
                R.mipmap.ic_bottombar_me_y);


    }

    /**
     * Leaves the tab list empty and every field null.
     */
    private BottomMode() {
    }

    /**
     * Visibility comes from is_show. getIntValue gives 0 for a missing key, so a tab without
     * is_show is hidden. The remote icon paths may be null, but the local resource ids are always
     * set, which gives each item an icon to fall back on.
     */
    private void addTabConfig(String indexJson, Class<? extends Fragment> fragmentClass,
                                       int defaultResId, int selectedResId) {
        // 1. 解析JSON数据
        JSONObject jsonObject = JSONObject.parseObject(indexJson);

        // 2. 检查是否显示（1=显示，0=不显示）
        boolean shouldShow = jsonObject.getIntValue("is_show") == 1;

        // 3. 构建BottomItem对象
        BottomItem item = new BottomItem(
                jsonObject.getString("name"), // 名称
                jsonObject.getString("iconPath"), // 默认图标
                jsonObject.getString("selectedIconPath"), // 选中态图标
                defaultResId, // 默认本地图标
                selectedResId,// 选中态本地图标
                fragmentClass,
                shouldShow // 显示状态
        );

        // 4. 添加到列表
        bottomItems.add(item);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect this instance.
     */
    public List<BottomItem> getTabConfigs() {
        return bottomItems;
    }

    public String getIndex() {
        return index;
    }

    public String getTheater() {
        return theater;
    }

    public String getFollow() {
        return follow;
    }

    public String getUser() {
        return user;
    }
}
