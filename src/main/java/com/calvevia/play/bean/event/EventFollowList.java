/*
 * Event for a change to the follow list, keyed by a string id, carrying the follow flag and an
 * integer type that callers can compare against.
 */
package com.calvevia.play.bean.event;

/**
 * 收藏列表突变事件
 */
public class EventFollowList {

    public final static int TYPE_FOLLOW = 4677;

    public String id;
    public boolean isFollow; //收藏还是取消收藏
    public int type; //用来作为判断的标记

    public EventFollowList() {
    }

    public EventFollowList(String id, boolean isFollow, int type) {
        this.id = id;
        this.isFollow = isFollow;
        this.type = type;
    }
}
