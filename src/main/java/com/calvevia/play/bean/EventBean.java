/*
 * Mutable message for the event bus that holds an action string and an int type, both set after
 * construction through setters.
 */
package com.calvevia.play.bean;

/**
 * EventBus消息：动作名和类型
 */
public class EventBean {

    private String acton;
    private int type;

    public String getActon() {
        return acton;
    }

    public void setActon(String acton) {
        this.acton = acton;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
