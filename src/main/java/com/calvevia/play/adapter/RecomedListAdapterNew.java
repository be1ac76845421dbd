/*
 * Only forwards its constructor arguments to RecomedListAdapter, so row types, binding, paging and
 * clicks are inherited unchanged.
 */
package com.calvevia.play.adapter;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * 分类页签缓存的推荐列表适配器（TagAndListBean），与 RecomedListAdapter 相同。
 */
public class RecomedListAdapterNew extends RecomedListAdapter {

    public RecomedListAdapterNew(Context context, List<Object> list, Activity activity) {
        super(context, list, activity);
    }
}
