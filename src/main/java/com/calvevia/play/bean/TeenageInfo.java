/*
 * Plain holder for an email and a phone number string, each with a getter and setter and no checks
 * on the values.
 */
package com.calvevia.play.bean;

/**
 * 青少年模式申诉联系方式
 */
public class TeenageInfo {

    private String email;
    private String phone;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
