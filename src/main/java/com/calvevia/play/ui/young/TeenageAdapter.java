/*
 * Shows a scrolling list of playlets for teenage mode, each row with a cover image and a title,
 * and reports row taps to the screen that owns it. The adapter keeps its own list: setData
 * replaces all of it and redraws every row, while addData appends and announces only the new rows.
 * The callback can be set at any time, because each click reads it when the tap happens.
 */
package com.calvevia.play.ui.young;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.play.R;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.ui.listener.MyCallBack;
import com.calvevia.play.utils.SystemTools;

import java.util.ArrayList;
import java.util.List;

public class TeenageAdapter extends RecyclerView.Adapter<TeenageAdapter.ViewHolder> {
    /**
     * Owned by the adapter; both setData and addData copy elements into it rather than keeping the
     * caller's list.
     */
    List<PlayletModel> list = new ArrayList<>();
    private Context mContext;

    MyCallBack<PlayletModel> myCallBack;

    public void setMyCallBack(MyCallBack<PlayletModel> myCallBack) {
        this.myCallBack = myCallBack;
    }

    public TeenageAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * Clears and refills the list, then redraws everything; the argument is passed straight to
     * addAll, so unlike addData it gets no null or empty check.
     */
    public void setData(List<PlayletModel> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();

    }

    public void addData(List<PlayletModel> list) {
        if (list != null && !list.isEmpty()) {
            // The old size is the index of the first new row; for example, 10 rows plus 5 new ones
            // notifies positions 10 to 14 with a count of 5.
            int startPosition = this.list.size();
            this.list.addAll(list);
            notifyItemRangeInserted(startPosition, list.size());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = View.inflate(mContext, R.layout.item_teenage_list, null);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PlayletModel bean = list.get(position);

        //设置图片
        SystemTools.setBitmapToImg(mContext, bean.getCover(), R.mipmap.seatimg, holder.imageView, 0, bean.getTitle() + bean.getId());
        holder.nameText.setText(bean.getTitle());

        // Rebinding a recycled row replaces this listener, so a tap always reports the item bound
        // last; taps are dropped while no callback is set.
        holder.itemView.setOnClickListener(v -> {
            if (myCallBack != null) {
                myCallBack.onCallBack("play", bean);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            nameText = itemView.findViewById(R.id.nameText);

        }
    }


}
