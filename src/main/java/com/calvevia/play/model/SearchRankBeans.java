/*
 * Pairs one ranking's configuration with the dramas in it for the search page; unlike its field
 * types, it does not implement Serializable.
 */
package com.calvevia.play.model;

import java.util.List;

/**
 * 搜索页的一个榜单：榜单配置和榜单内容
 */
public class SearchRankBeans {

    private TopConfigData data;
    private List<PlayletModel> rankBeans;

    public TopConfigData getData() {
        return data;
    }

    public void setData(TopConfigData data) {
        this.data = data;
    }

    public List<PlayletModel> getRankBeans() {
        return rankBeans;
    }

    public void setRankBeans(List<PlayletModel> rankBeans) {
        this.rankBeans = rankBeans;
    }
}
