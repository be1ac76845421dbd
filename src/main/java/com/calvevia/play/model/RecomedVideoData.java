/*
 * One recommended topic: an id, a title and its dramas. A serialized copy includes every
 * PlayletModel in list, so the list object must itself be serializable.
 */
package com.calvevia.play.model;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐专题：标题和一组短剧
 */
public class RecomedVideoData implements Serializable {

    private int id;
    private String title;
    private List<PlayletModel> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
