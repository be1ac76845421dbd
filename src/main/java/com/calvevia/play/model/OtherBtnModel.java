/*
 * One Mine-page function button: type picks the action, name is its label, and href is the target
 * for types outside the listed ones.
 */
package com.calvevia.play.model;

/**
 * 我的页面功能按钮
 */
public class OtherBtnModel {

    private String type;//speed follow like activate，其他打开href
    private String name;
    private String href;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
