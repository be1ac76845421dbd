/*
 * Describes one VIP package: a numeric id, a separate product_id string, a title, three price
 * strings and the payment methods it supports.
 */
package com.calvevia.play.model;

/**
 * 会员套餐
 */
public class VIPMenuData {

    private int id;
    private String product_id;
    private String title;
    /**
     * Prices are text, so this class does no arithmetic, and comparing or summing them needs
     * parsing first.
     */
    private String price;
    private String original_price;
    private String day_price;
    /**
     * Kept as one comma-separated string that this class does not split.
     */
    private String pay_type;//支持的支付方式，如"alipay,weixin"

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getDay_price() {
        return day_price;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
}
