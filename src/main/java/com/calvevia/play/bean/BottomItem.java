/*
 * Describes one bottom navigation tab: its title, remote icon URLs with local fallback icons, the
 * fragment class to show, and whether the tab is shown. Every field except menuId is fixed at
 * construction; menuId starts at 0 and is assigned later.
 */
package com.calvevia.play.bean;

import androidx.fragment.app.Fragment;

/**
 * 底部tab
 */
public class BottomItem {

    private String title;
    private String normalIconUrl;
    private String selectedIconUrl;
    private int defaultNormalIcon;//图标地址为空时使用的本地图标
    private int defaultSelectedIcon;
    private Class<? extends Fragment> fragmentClass;
    /**
     * Only a getter exists, so the tab's visibility is decided when the item is built.
     */
    private boolean show;
    /**
     * Stays zero until setMenuId is called, so an unassigned tab cannot be told apart from a menu
     * id of 0.
     */
    private int menuId;//添加到底部菜单时分配

    public BottomItem(String title, String normalIconUrl, String selectedIconUrl, int defaultNormalIcon,
                      int defaultSelectedIcon, Class<? extends Fragment> fragmentClass, boolean show) {
        this.title = title;
        this.normalIconUrl = normalIconUrl;
        this.selectedIconUrl = selectedIconUrl;
        this.defaultNormalIcon = defaultNormalIcon;
        this.defaultSelectedIcon = defaultSelectedIcon;
        this.fragmentClass = fragmentClass;
        this.show = show;
    }

    public String getTitle() {
        return title;
    }

    public String getNormalIconUrl() {
        return normalIconUrl;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public int getDefaultNormalIcon() {
        return defaultNormalIcon;
    }

    public int getDefaultSelectedIcon() {
        return defaultSelectedIcon;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public boolean isShow() {
        return show;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }
}
