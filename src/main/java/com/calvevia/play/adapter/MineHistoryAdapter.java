/*
 * Shows viewing-history items as cards with a rounded cover and a title, and passes row clicks to
 * an optional listener set from outside. setData replaces the rows with a full refresh. addData
 * only appends to the backing list, so the new rows appear after the next notify.
 */
package com.calvevia.play.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.listener.AdapterItemOnClickListener;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.weight.RoundCircleImageView;

import java.util.List;

public class MineHistoryAdapter extends AutoRVAdapter<PlayletModel> {

    private static final String TAG = "MineHistoryAdapter_123";
    private AdapterItemOnClickListener adapterItemOnClickListener;

    public void setAdapterItemOnClickListener(AdapterItemOnClickListener adapterItemOnClickListener) {
        this.adapterItemOnClickListener = adapterItemOnClickListener;
    }

    public MineHistoryAdapter(Context context, List<PlayletModel> list) {
        super(context, list);
    }

    /**
     * Copies into the adapter's own backing list, keeping the constructor's list as the one
     * displayed.
     */
    public void setData(List<PlayletModel> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Appends without notifying the view; the caller has to trigger a refresh.
     */
    public void addData(List<PlayletModel> models) {
        this.list.addAll(models);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.fragment_mine_history_item;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        PlayletModel item = list.get(position);
        View layout = viewHolder.getView(R.id.layout);
        RoundCircleImageView roundCircleImageView = viewHolder.getRoundImageView(R.id.iv_cover);
        TextView tvNames = viewHolder.getTextView(R.id.tv_names);
        SystemTools.setBitmapToImg(context, item.getCover(), R.mipmap.seatimg, roundCircleImageView, 0,item.getTitle()+item.getId());
        tvNames.setText(item.getTitle());
        // A click passes the view, an empty tag, the item and the position captured at bind time;
        // with no listener set, clicks do nothing.
        layout.setOnClickListener(view -> {
            if (adapterItemOnClickListener != null) {
                adapterItemOnClickListener.onItemClick(view, "", item, position);
            }
        });

    }

    /**
     * Non-empty payloads are ignored, so partial updates leave the row as it is; only payload-free
     * updates rebind.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position, List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        }

    }


}
