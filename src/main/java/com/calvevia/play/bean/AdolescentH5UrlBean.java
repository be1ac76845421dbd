/*
 * Carries a single phone number string, filled through its setter.
 */
package com.calvevia.play.bean;

/**
 * 青少年模式说明信息
 */
public class AdolescentH5UrlBean {

    private String mobile;//涉未成年人举报电话

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
