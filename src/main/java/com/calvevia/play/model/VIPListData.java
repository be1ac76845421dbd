/*
 * One titled group of dramas on the VIP page, holding a title and the list as set by its setter.
 */
package com.calvevia.play.model;

import java.util.List;

/**
 * 会员页的一组短剧
 */
public class VIPListData {

    private String title;
    private List<PlayletModel> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PlayletModel> getList() {
        return list;
    }

    public void setList(List<PlayletModel> list) {
        this.list = list;
    }
}
