/*
 * Holds the user profile returned by the server, with plain accessors for each field and one
 * derived check, isLogin, which reads only is_guest.
 */
package com.calvevia.play.model;

/**
 * 用户信息
 */
public class UserInfoData {

    private int id;
    private String sn;
    private String nickname;
    private String headimg;
    /**
     * An int flag, while is_guest is a String, so the two must be compared in different ways.
     */
    private int is_vip;//1=vip
    private String expiration_show;//会员到期时间
    private String market_text;
    private String vip_right;//会员权益图片
    private String metto;//签名
    /**
     * Kept as text; no date parsing happens here.
     */
    private String birthday;
    private int sex;//0保密 1男 2女
    private String is_guest;//"1"=游客

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getExpiration_show() {
        return expiration_show;
    }

    public void setExpiration_show(String expiration_show) {
        this.expiration_show = expiration_show;
    }

    public String getMarket_text() {
        return market_text;
    }

    public void setMarket_text(String market_text) {
        this.market_text = market_text;
    }

    public String getVip_right() {
        return vip_right;
    }

    public void setVip_right(String vip_right) {
        this.vip_right = vip_right;
    }

    public String getMetto() {
        return metto;
    }

    public void setMetto(String metto) {
        this.metto = metto;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getIs_guest() {
        return is_guest;
    }

    public void setIs_guest(String is_guest) {
        this.is_guest = is_guest;
    }

    /**
     * 正式账号（非游客）才算登录；未取到用户信息时不算
     */
    public boolean isLogin() {
        // Calling equals on the literal keeps a null is_guest from throwing; null, "1", or any
        // text other than exactly "0" (even " 0") gives false.
        return "0".equals(is_guest);
    }
}
