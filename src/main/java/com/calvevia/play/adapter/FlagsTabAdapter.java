/*
 * Shows a row of FlagData tab labels in item_flag_tab. The one at choosePos gets text color
 * #FB6909 and flag_selec_shape, and the rest get #222222 and flag_selec_shape2. choosePos is
 * shared state set by the constructor, setData and setChooseType, each followed by a full redraw;
 * getChoosePos reads it back.
 */
package com.calvevia.play.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.model.FlagData;
import com.calvevia.play.utils.Utility;

import java.util.List;

/**
 * 标签栏适配器
 */

public class FlagsTabAdapter extends AutoRVAdapter {
    private Context mcontext;
    private int choosePos=0;
    public FlagsTabAdapter(Context context, List<FlagData> list,int choosePos) {
        super(context, list);
        mcontext = context;
        this.list = list;
        this.choosePos=choosePos;
    }
    public void setData(List<FlagData> flags,int choosePos) {

        // A null list clears the current items but keeps choosePos; a non-null list is adopted as
        // the adapter's own list object along with the new choosePos.
        if(flags==null){
            list.clear();
            notifyDataSetChanged();
        }else{
            list=flags;
            this.choosePos=choosePos;
            notifyDataSetChanged();
        }
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final FlagData model = (FlagData) list.get(i);
        FrameLayout frameLayout=holder.getFrameLayout(R.id.layout);
        TextView textView=holder.getTextView(R.id.text);
        textView.setText(model.getName());
        // Highlight is by position, not by item, so after the list changes choosePos still points
        // at the same index.
        if(i==choosePos){
            textView.setTextColor(Color.parseColor("#FB6909"));
            frameLayout.setBackgroundResource(R.drawable.flag_selec_shape);
        }else{
            textView.setTextColor(Color.parseColor("#222222"));
            frameLayout.setBackgroundResource(R.drawable.flag_selec_shape2);
        }
        // Margins are 15dp on the left for the first item, 8dp left and 15dp right for the last,
        // and 8dp left for the others. With one item, i==0 wins, so it gets only the 15dp left
        // margin and no right margin.
        if(i==0){
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(Utility.dp2px(mcontext,15),0,0,0);
            frameLayout.setLayoutParams(layoutParams);
        }else if(i==list.size()-1){
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(Utility.dp2px(mcontext,8),0,Utility.dp2px(mcontext,15),0);
            frameLayout.setLayoutParams(layoutParams);
        }else{
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(Utility.dp2px(mcontext,8),0,0,0);
            frameLayout.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i, List playloads) {
        // Non-empty payloads are ignored, leaving the row as already drawn.
        if (playloads.isEmpty()) {
            onBindViewHolder(holder, i);
        }

    }

    @Override
    public int onCreateViewLayoutID(int i) {
        return R.layout.item_flag_tab;
    }
    public void setChooseType(int pos) {
        choosePos=pos;
        notifyDataSetChanged();
    }
    public  int getChoosePos(){
        return choosePos;
    }
}
