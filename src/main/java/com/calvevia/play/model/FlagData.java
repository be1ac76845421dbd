/*
 * One category tag for the list page: a numeric id and a display name, with plain accessors.
 */
package com.calvevia.play.model;

/**
 * 列表页分类标签
 */
public class FlagData {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
