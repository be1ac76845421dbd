/*
 * One VIP purchase record: title, price, payment type and creation time, all stored as strings
 * exactly as received, with no parsing or formatting.
 */
package com.calvevia.play.model;

/**
 * 会员购买记录
 */
public class VIPRecoordBean {

    private String title;
    private String price;
    private String pay_type;
    /**
     * Plain text, so sorting or comparing records by time needs it parsed first.
     */
    private String create_time;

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

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
