/*
 * Drives a list of followed playlets with an optional multi-select mode. setData and addData merge
 * new lists into the list field, and onBindViewHolder fills each item_new_teather row. Select mode
 * is shared state: canSHowChooseBtn plus each model's select flag. setCanSHowChooseBtn,
 * isAllChoose and setItemCheck change it and refresh with the "selectImg" payload, so only the
 * select icon is redrawn. getChooseDatas and deleteChooseDatas read and remove the selected
 * models.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用户追剧列表
 */

public class BegineVideoListAdapter extends AutoRVAdapter<PlayletModel> {
    private Boolean canSHowFloowTag=false;
    private Boolean canSHowChooseBtn=false;
    /**
     * Running match tally used only inside setData; because it is a field, setData sets it back to
     * 0 at the end of each call.
     */
    private int counts=0;
    public BegineVideoListAdapter(Context context) {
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
    public void deleteChooseDatas(){
        // Iterator.remove is used because removing through the list itself inside a for-each loop
        // over an ArrayList would throw ConcurrentModificationException; a full refresh follows
        // because positions after each removed item shift.
        Iterator<PlayletModel> ite = list.iterator();
        while(ite.hasNext()) {
            PlayletModel model= ite.next();
            if(model.isSelect()){
                ite.remove();
            }
        }
        notifyDataSetChanged();
    }
    public List<PlayletModel> getData() {
        return list;
    }

    /**
     * Replaces the list only when it differs: counts is the number of id matches between old and
     * new items. Example: old ids 1,2 and new ids 1,2,3 give 2 matches against a size of 3, so the
     * list is replaced, as is old 1,2,3 against new 1,2 (sizes differ), while old 1,2 and new 1,2
     * give 2 against 2 and are left as they are.
     */
    public void setData(List<PlayletModel> models) {

        for(int i=0;i<list.size();i++){
            for (int j=0;j<models.size();j++){
                if(list.get(i).getId()==models.get(j).getId()){
                    counts++;
                }
            }

        }
        // Which preference flag can force a refresh depends on the stored FRAGMENT_INDEX: value 1
        // reads FOLLOWOPERATEZJ, and anything else reads FOLLOWOPERATE. A flag of 1 replaces the
        // list even when all ids match. The flag is written back to 0 after every call, so it
        // forces at most one replacement.
        int  chuanji=PreferenceUtils.getPrefInt(context, Constants.FRAGMENT_INDEX,0);
        if(chuanji==1){
            if(counts!=models.size()||list.size()!=models.size()||PreferenceUtils.getPrefInt(context, Constants.FOLLOWOPERATEZJ,0)==1){
                list.clear();
                list.addAll(models);
                notifyDataSetChanged();
            }
            counts=0;
            PreferenceUtils.setPrefInt(context, Constants.FOLLOWOPERATEZJ,0);
        }else{
            if(counts!=models.size()||list.size()!=models.size()||PreferenceUtils.getPrefInt(context, Constants.FOLLOWOPERATE,0)==1){
                list.clear();
                list.addAll(models);
                notifyDataSetChanged();
            }
            counts=0;
            PreferenceUtils.setPrefInt(context, Constants.FOLLOWOPERATE,0);
        }
    }

    public void addData(List<PlayletModel> newData) {
        // Walks newData by position: indexes already present are replaced and refreshed only when
        // the models are not equal, and indexes past the old end are appended. newsize is taken
        // before the loop because list grows inside it. Example: old size 3 and new size 5
        // compares 0 to 2, appends 3 and 4, then reports 2 items inserted at 3.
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
        // Only a payload containing "selectImg" takes the light path that updates the select icon;
        // any other payload, or none, rebinds the whole row.
        if (playloads.contains("selectImg")) {
           ImageView imageView= holder.getImageView(R.id.selectImg);
            if(canSHowChooseBtn){
                imageView.setVisibility(View.VISIBLE);
            }else{
                imageView.setVisibility(View.GONE);
            }
            if(list.get(position).isSelect()){
                imageView.setImageResource(R.mipmap.ic_select);
            }else{
                imageView.setImageResource(R.mipmap.ic_select_no);
            }
        } else {
            onBindViewHolder(holder,position );
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final PlayletModel model = list.get(i);
        final ImageView imageView=holder.getImageView(R.id.imageView);

        TextView nameText=holder.getTextView(R.id.nameText);
        TextView subText=holder.getTextView(R.id.subText);
        TextView hotNumText=holder.getTextView(R.id.hotNumText);

        nameText.setText(model.getTitle());
        subText.setVisibility(View.VISIBLE);
        // Watch progress built from the trace's sequence takes priority and the description is the
        // fallback; with neither, the subtitle line is hidden.
        if(model.getTrace()!=null){
            subText.setText("观看至"+model.getTrace().getSequence()+"集");
        }else{
            if(model.getDescription()!=null&&!model.getDescription().equals("")){
                subText.setText(model.getDescription());
            }else{
                subText.setVisibility(View.GONE);
            }
        }
        SystemTools.setBitmapToImg(imageView.getContext(),model.getCover(), R.mipmap.seatimg ,imageView,10,model.getTitle()+model.getId() );
        //角标
        ImageView icImage=holder.getImageView(R.id.icImage);
        icImage.setVisibility(View.VISIBLE);
        // The corner badge compares the model's flags with the strings stored in preferences under
        // Constants.NEW, HOT and ONLY, in that order. The first match picks the icon, and no match
        // hides the badge.
        if(model.getFlags().equals(PreferenceUtils.getPrefString(BaseApplication.getContext(),Constants.NEW,""))){
            icImage.setImageResource(R.mipmap.ic_new_flag);
        }else if(model.getFlags().equals(PreferenceUtils.getPrefString(BaseApplication.getContext(),Constants.HOT,""))){
            icImage.setImageResource(R.mipmap.ic_hot_flag);
        }else if(model.getFlags().equals(PreferenceUtils.getPrefString(BaseApplication.getContext(),Constants.ONLY,""))){
            icImage.setImageResource(R.mipmap.ic_only_flag);
        }else{
            icImage.setVisibility(View.GONE);
        }

        if(model.getPv()!=null&&!Utility.isEmpty(model.getPv())){
            hotNumText.setVisibility(View.VISIBLE);
            hotNumText.setText(model.getPv());
        }else{
            hotNumText.setVisibility(View.GONE);
        }
        //追剧状态
        LinearLayout fllowLayout= holder.getLinearLayout(R.id.fllowLayout);
        // The follow control is always hidden in this list, whatever the mode.
        fllowLayout.setVisibility(View.GONE);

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
        return R.layout.item_new_teather;
    }

    public Boolean getCanSHowChooseBtn() {
        return canSHowChooseBtn;
    }

    public void setCanSHowChooseBtn(Boolean canSHowChooseBtn) {
        this.canSHowChooseBtn = canSHowChooseBtn;
        // The "selectImg" payload makes each row redraw only its select icon, not its cover or
        // texts.
        notifyItemRangeChanged(0, list.size(), "selectImg");
    }

    public void isAllChoose(Boolean isAll){
        for (int i=0;i<list.size();i++){
            list.get(i).setSelect(isAll);
        }
        notifyItemRangeChanged(0, list.size(), "selectImg");
    }

    public void setItemCheck(PlayletModel model, int index){

        // Toggles rather than sets, so a second tap on the same item deselects it.
        model.setSelect(!model.isSelect());
        notifyItemChanged(index,"selectImg");
    }
}
