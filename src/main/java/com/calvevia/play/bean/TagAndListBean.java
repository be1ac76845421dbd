/*
 * Holds one tab's state on a list page. This covers the tab config, the paging position, the
 * fetched banner, VIP and three play-list blocks, and the adapter that shows them. Callers move
 * curPage forward and set isLastPage as pages load. None of the list getters return null.
 */
package com.calvevia.play.bean;

import com.calvevia.play.adapter.RecomedListAdapterNew;
import com.calvevia.play.model.BannerBean;
import com.calvevia.play.model.FlagData;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.model.VIPListData;

import java.util.ArrayList;
import java.util.List;

public class TagAndListBean {
    public FlagData getTabCofig() {
        return tabCofig;
    }

    public void setTabCofig(FlagData tabCofig) {
        this.tabCofig = tabCofig;
    }

    private FlagData tabCofig;

    /**
     * Paging starts at page 1 rather than 0.
     */
    private int curPage = 1;//请求数据第几页
    /**
     * A boxed Boolean: setLastPage(null) is accepted, and a caller that unboxes the result then
     * throws NullPointerException.
     */
    private Boolean isLastPage = false;//数据是否加载完成

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public Boolean getLastPage() {
        return isLastPage;
    }

    public void setLastPage(Boolean lastPage) {
        isLastPage = lastPage;
    }

    /**
     * 会员
     */
    private List<VIPListData> vipListBeans;

    public List<VIPListData> getVipListBeans() {
        // Each list getter returns a new empty ArrayList when its field is unset. Items added to
        // that result are lost unless the matching setter stores a list.
        return vipListBeans == null ? new ArrayList<>() : vipListBeans;
    }

    public void setVipListBeans(List<VIPListData> vipListBeans) {
        this.vipListBeans = vipListBeans;
    }

    /***
     * 轮播图
     */
    private List<BannerBean> bannerBeans;

    public List<BannerBean> getBannerBeans() {
        return bannerBeans == null ? new ArrayList<>() : bannerBeans;
    }

    public void setBannerBeans(List<BannerBean> bannerBeans) {
        this.bannerBeans = bannerBeans;
    }


    private List<PlayletModel> playletBeansOne;

    public List<PlayletModel> getPlayletBeansOne() {

        return playletBeansOne == null ? new ArrayList<>() : playletBeansOne;
    }

    public void setPlayletBeansOne(List<PlayletModel> playletBeansOne) {
        this.playletBeansOne = playletBeansOne;
    }


    private List<PlayletModel> playletBeansTwo;

    public List<PlayletModel> getPlayletBeansTwo() {
        return playletBeansTwo == null ? new ArrayList<>() : playletBeansTwo;
    }

    public void setPlayletBeansTwo(List<PlayletModel> playletBeansTwo) {
        this.playletBeansTwo = playletBeansTwo;
    }

    private List<PlayletModel> playletBeansThree;

    public List<PlayletModel> getPlayletBeansThree() {
        return playletBeansThree == null ? new ArrayList<>() : playletBeansThree;
    }

    public void setPlayletBeansThree(List<PlayletModel> playletBeansThree) {
        this.playletBeansThree = playletBeansThree;
    }

    public RecomedListAdapterNew getAdapter() {
        return adapter;
    }

    public void setAdapter(RecomedListAdapterNew adapter) {
        this.adapter = adapter;
    }

    /**
     * Stored as given and null until setAdapter is called. The bean holds the reference but never
     * calls the adapter.
     */
    private RecomedListAdapterNew adapter;
}
