/*
 * Inherits NewTeatherAdapter's cell binding and data methods, with 160 dp cells unless setConfig
 * sets episode_show to 2.
 */
package com.calvevia.play.adapter;

import android.app.Activity;
import android.content.Context;

import com.calvevia.play.model.PlayletModel;

import java.util.List;

/**
 * 搜索页“猜你喜欢”三列宫格，单元格与剧场宫格相同，点击由搜索页处理。
 */
public class SearchGuessVideoAdapter extends NewTeatherAdapter {

    public SearchGuessVideoAdapter(Context context, List<PlayletModel> list, Activity activity) {
        super(context, list);
    }
}
