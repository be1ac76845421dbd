/*
 * Carries the batch-edit page's title, type flag and list of dramas. It is Serializable so it can
 * be passed in an Intent or Bundle, and this succeeds only if the list object given to beans is
 * itself serializable.
 */
package com.calvevia.play.model;

import java.io.Serializable;
import java.util.List;

/**
 * 批量编辑页的参数
 */
public class EditVideoModel implements Serializable {

    private String title;
    private int type;//1=观看历史，其他=追剧
    private List<PlayletModel> beans;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<PlayletModel> getBeans() {
        return beans;
    }

    public void setBeans(List<PlayletModel> beans) {
        this.beans = beans;
    }
}
