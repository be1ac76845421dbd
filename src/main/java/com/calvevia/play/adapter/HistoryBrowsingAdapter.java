/*
 * Lists browsing-history playlets in item_new_teather3 rows, with an optional multi-select mode
 * for deletion. setData replaces the list only when its ids differ, addData merges by position,
 * and onBindViewHolder draws cover, texts, badge, follow state and select icon. canSHowChooseBtn
 * and each model's select flag are shared state. setCanSHowChooseBtn, isAllChoose and setItemCheck
 * change them and refresh with the "selectImg" payload; getChooseDatas collects the selected
 * models and deleteChooseDatas removes them.
 */
package com.calvevia.play.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.config.Constants;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.weight.RoundCircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 历史浏览
 */

public class HistoryBrowsingAdapter extends AutoRVAdapter<PlayletModel> {
    /**
     * In select mode the select icon shows and the follow control hides; out of it the reverse
     * holds, in both the full bind and the payload bind.
     */
    private Boolean canSHowChooseBtn=false;
    private int counts=0;
    public HistoryBrowsingAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    public List<PlayletModel> getChooseDatas(){
        List<PlayletModel> chosen=new ArrayList<>();
        for (PlayletModel model:list) {
            if(model.isSelect()){
                chosen.add(model);
            }
        }
        return chosen;
    }

    /**
     * Replaces the list only when the number of id matches differs from the new size or the sizes
     * differ. Example: old ids 4,5 and new ids 4,5,6 give 2 against 3, so the list is replaced, as
     * is old 4,5,6 against new 4,5. counts is reset
     * afterwards because as a field it would add up across calls.
     */
    public void setData(List<PlayletModel> models) {
        // Each old item is compared with each new item, so the work grows with the product of both
        // sizes; for example, 20 old and 20 new give 400 comparisons.
        for(int i=0;i<list.size();i++){
            for (int j=0;j<models.size();j++){
                if(list.get(i).getId()==models.get(j).getId()){
                    counts++;
                }
            }

        }
        if(counts!=models.size()||list.size()!=models.size()){
            list.clear();
            list.addAll(models);
            notifyDataSetChanged();
        }
        counts=0;
    }


    public List<PlayletModel> getData() {
        return list;
    }
    public void addData(List<PlayletModel> newData) {
        // Example: old size 2 and new size 4 compares indexes 0 and 1, replacing only the unequal
        // ones, appends 2 and 3, and reports 2 items inserted at 2. newsize is computed before the
        // loop because the list grows inside it.
        int oldsize=list.size();

        int newsize=newData.size()-list.size();
        for (int i = 0; i < newData.size(); i++) {
            if (i < list.size()) {
                if (!list.get(i).equals(newData.get(i))) {
                    list.set(i, newData.get(i));
                    notifyItemChanged(i);
                }
            } else {
                list.add(newData.get(i));
            }
        }
        notifyItemRangeInserted(oldsize, newsize);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List playloads) {
        // Empty payloads mean a full rebind; a non-empty payload without "selectImg" changes
        // nothing.
        if (playloads.isEmpty()) {
            onBindViewHolder(holder,position );
        } else {
            PlayletModel model = list.get(position);

            if (playloads.contains("selectImg")) {
                //选择按钮
                ImageView  imageView1= holder.getImageView(R.id.selectImg);
                if(canSHowChooseBtn){
                    imageView1.setVisibility(View.VISIBLE);
                }else{
                    imageView1.setVisibility(View.GONE);
                }
                if(model.isSelect()){
                    imageView1.setImageResource(R.mipmap.ic_select);
                }else{
                    imageView1.setImageResource(R.mipmap.ic_select_no);
                }
                //追剧状态
                LinearLayout fllowLayout= holder.getLinearLayout(R.id.fllowLayout);
                if(canSHowChooseBtn){
                    fllowLayout.setVisibility(View.GONE);
                }else{
                    fllowLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final PlayletModel model = list.get(i);
        final RoundCircleImageView imageView=holder.getRoundImageView(R.id.imageView);

        TextView nameText=holder.getTextView(R.id.nameText);
        TextView subText=holder.getTextView(R.id.subText);
        TextView hotNumText=holder.getTextView(R.id.hotNumText);

        nameText.setText(model.getTitle());
        subText.setVisibility(View.VISIBLE);
        // Progress built from the trace's sequence wins over the description; with neither, the
        // subtitle is hidden.
        if(model.getTrace()!=null){
            subText.setText("观看至"+model.getTrace().getSequence()+"集");
        }else{
            if(model.getDescription()!=null&&!model.getDescription().equals("")){
                subText.setText(model.getDescription());
            }else{
                subText.setVisibility(View.GONE);
            }
        }
        SystemTools.setBitmapToImg(imageView.getContext(),model.getCover(), R.mipmap.seatimg ,imageView,0,model.getTitle()+model.getId() );
        //角标
        ImageView icImage=holder.getImageView(R.id.icImage);
        icImage.setVisibility(View.VISIBLE);
        // The badge compares the model's flags with preference strings under Constants.NEW, HOT
        // and ONLY, in that order. The first match picks the icon, and no match hides it.
        if(model.getFlags().equals(PreferenceUtils.getPrefString(BaseApplication.getContext(),Constants.NEW,""))){
            icImage.setImageResource(R.mipmap.ic_new_flag);
        }else if(model.getFlags().equals(PreferenceUtils.getPrefString(BaseApplication.getContext(),Constants.HOT,""))){
            icImage.setImageResource(R.mipmap.ic_hot_flag);
        }else if(model.getFlags().equals(PreferenceUtils.getPrefString(BaseApplication.getContext(),Constants.ONLY,""))){
            icImage.setImageResource(R.mipmap.ic_only_flag);
        }else{
            icImage.setVisibility(View.GONE);
        }

        // The hot count shows only when pv is non-null and not empty per Utility.isEmpty;
        // otherwise the text is hidden.
        if(model.getPv()!=null&&!Utility.isEmpty(model.getPv())){
            hotNumText.setVisibility(View.VISIBLE);
            hotNumText.setText(model.getPv());
        }else{
            hotNumText.setVisibility(View.GONE);
        }
        //追剧状态
        LinearLayout fllowLayout= holder.getLinearLayout(R.id.fllowLayout);
        ImageView fllowIcon= holder.getImageView(R.id.fllowIcon);
        TextView fllowText=holder.getTextView(R.id.fllowText);
        // An is_follow of 0 shows the not-followed label with white text and ic_fllow_no; any
        // other value shows the followed label in color_hot with ic_fllow.
        if(model.getIs_follow()==0){
            fllowText.setText("追剧");
            fllowText.setTextColor(context.getResources().getColor(R.color.colorWhite));
            fllowIcon.setImageResource(R.mipmap.ic_fllow_no);
        }else {
            fllowText.setText("已追");
            fllowText.setTextColor(context.getResources().getColor(R.color.color_hot));
            fllowIcon.setImageResource(R.mipmap.ic_fllow);
        }
        if(canSHowChooseBtn){
            fllowLayout.setVisibility(View.GONE);
        }else{
            fllowLayout.setVisibility(View.VISIBLE);
        }
        //选择按钮
        ImageView  imageView1= holder.getImageView(R.id.selectImg);
        if(canSHowChooseBtn){
            imageView1.setVisibility(View.VISIBLE);
        }else{
            imageView1.setVisibility(View.GONE);
        }
        if(model.isSelect()){
            imageView1.setImageResource(R.mipmap.ic_select);
        }else{
            imageView1.setImageResource(R.mipmap.ic_select_no);
        }

    }

    @Override
    public int onCreateViewLayoutID(int i) {
        return R.layout.item_new_teather3;
    }


    public void setCanSHowChooseBtn(Boolean canSHowChooseBtn) {
        this.canSHowChooseBtn = canSHowChooseBtn;
        // The payload limits the redraw to the select icon and follow control, so covers are not
        // reloaded when entering or leaving select mode.
        notifyItemRangeChanged(0, list.size(), "selectImg");
    }

    public void isAllChoose(Boolean isAll){
        for (PlayletModel model:list) {
            model.setSelect(isAll);
        }

        notifyItemRangeChanged(0, list.size(), "selectImg");
    }

    public void setItemCheck(PlayletModel model, int index){

        // Toggles, so a second tap on the same item deselects it; the payload redraws only that
        // row's select part.
        model.setSelect(!model.isSelect());
        notifyItemChanged(index,"selectImg");
    }

    //执行删除
    public void deleteChooseDatas(){
        // Iterator.remove avoids the ConcurrentModificationException that removing through the
        // list during a for-each loop would raise; a full refresh follows because the positions of
        // the remaining items shift.
        Iterator<PlayletModel> ite = list.iterator();
        while(ite.hasNext()) {
            PlayletModel model= ite.next();
            if(model.isSelect()){
                ite.remove();
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
