package com.calvevia.play.bean;

/**
 * 事件常量
 *
 */
public class EventType {

    /**
     * 开通vip成功
     */
    public final static int EVENT_TYPE_OPEN_VIP = 10001;

    /**
     * 关注成功
     */
    public final static int EVENT_TYPE_FOLLOW_UP = 10002;

}
