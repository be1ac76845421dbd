/*
 * Feeds the VIP today carousel through the same pager adapter as the new-drama carousel and adds
 * only a way to replace its items.
 */
package com.calvevia.play.adapter;

import com.calvevia.play.model.PlayletModel;

import java.util.List;

/**
 * VIP“今日推荐”轮播，页面与新剧轮播相同；OnItemClickListener 沿用父类的接口。
 */
public class VipTodayListAdapter extends PushTeaterAdapter {

    public VipTodayListAdapter(List<PlayletModel> list, OnItemClickListener listener) {
        super(list, listener);
    }

    public void setData(List<PlayletModel> models) {
        list.clear();
        // A null list leaves the carousel empty.
        if (models != null) {
            list.addAll(models);
        }
        notifyDataSetChanged();
    }
}
