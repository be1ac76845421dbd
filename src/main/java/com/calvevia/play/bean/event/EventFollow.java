/*
 * Event carrying one integer id and whether that id was followed or unfollowed, built either empty
 * or with both values.
 */
package com.calvevia.play.bean.event;

/**
 * 收藏/取消收藏事件
 */
public class EventFollow {

    public final static int TYPE_FOLLOW = 4677;

    public int id;
    public boolean isFollow; //收藏还是取消收藏

    public EventFollow() {
    }

    public EventFollow(int id, boolean isFollow) {
        this.id = id;
        this.isFollow = isFollow;
    }
}
