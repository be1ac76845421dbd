/*
 * One VIP privilege, shown as a title and its content text, with plain accessors.
 */
package com.calvevia.play.model;

/**
 * 会员特权
 */
public class VipPrivilegeMode {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
