/*
 * Only forwards its constructor arguments; with no wrapper rows in the list, every row binds as a
 * drama cell.
 */
package com.calvevia.play.adapter;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * 推荐页在没有轮播图和VIP专区时使用的纯宫格，宫格绑定、分页和点击与 RecomedListAdapter 相同。
 */
public class RecomedOnlyListAdapter extends RecomedListAdapter {

    public RecomedOnlyListAdapter(Context context, List<Object> list, Activity activity) {
        super(context, list, activity);
    }
}
