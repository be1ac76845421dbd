/*
 * Binds PlayletModel items into item_begine_list rows, each showing its title and a cover loaded
 * by SystemTools.setBitmapToImg with the seatimg placeholder. setData either empties the list or
 * adopts the caller's list, then redraws all rows. The payload overload only rebinds on a full
 * update.
 */
package com.calvevia.play.adapter;

import android.content.Context;
import android.widget.TextView;

import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.weight.RoundCircleImageView;

import java.util.List;

/**
 * 开播列表适配器
 */

public class BegineListAdapter extends AutoRVAdapter {
    private Context mcontext;

    public BegineListAdapter(Context context, List<PlayletModel> list) {
        super(context, list);
        mcontext = context;
        this.list = list;
    }
    public void setData(List<PlayletModel> models) {

        if(models==null){
            list.clear();
            notifyDataSetChanged();
        }else{
            // From here the adapter holds the caller's list object itself, so later changes to it
            // from either side show up here, and a later null call clears that same list.
            list=models;
            notifyDataSetChanged();
        }
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final PlayletModel model = (PlayletModel) list.get(i);
        final RoundCircleImageView imageView=holder.getRoundImageView(R.id.imageView);

        TextView nameText=holder.getTextView(R.id.nameText);
        SystemTools.setBitmapToImg(mcontext,model.getCover(), R.mipmap.seatimg ,imageView,0,model.getTitle()+model.getId() );
        nameText.setText(model.getTitle());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i, List playloads) {
        // Calls with a non-empty payload leave the row as it is.
        if (playloads.isEmpty()) {
            onBindViewHolder(holder, i);
        }

    }

    @Override
    public int onCreateViewLayoutID(int i) {
        return R.layout.item_begine_list;
    }
}
