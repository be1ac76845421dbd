/*
 * Binds PlayletModel items into a grid of cards showing cover, title, episode number, a flag
 * badge, a view count and, in choose mode, a check mark. The card height depends on an episode
 * count read once from the app config in the constructor. Selection state lives in chooseDatas and
 * is matched by equals. setItemCheck toggles an item there and then triggers either a full rebind
 * or a "selectImg" payload rebind, which only redraws the check mark through setSelectImage.
 * Choose mode and the selected list are set from outside and take effect on the next bind.
 */
package com.calvevia.play.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.config.Constants;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢列表适配器
 */
public class LikeListAdapter extends AutoRVAdapter<PlayletModel>{

    private Context mcontext;
    /**
     * Selected items, compared with equals; may stay null until set from outside or until a bind
     * in choose mode creates it.
     */
    private List<PlayletModel> chooseDatas;
    /**
     * When true, every bound card shows a check mark; changing it does not refresh the list by
     * itself.
     */
    private Boolean canSHowChooseBtn = false;
    private Boolean canSHowFloowTag = false;
    /**
     * A value of 2 gives 230dp cards; any other value gives 160dp.
     */
    private int episode_show = 3; //剧集显示个数

    public LikeListAdapter(Context context, List<PlayletModel> list) {
        super(context, list);
        this.mcontext = context;
        this.list = list;
        try{
            // Walks config.vip.episode_show in the app model's JSON; a missing object anywhere on
            // that path leaves a null, and the resulting NullPointerException falls back to 3.
            episode_show = JSONObject.parseObject(AppModel.getInstance().getFirstCondig()).getJSONObject("config").getJSONObject("vip").getIntValue("episode_show");
        }catch (NullPointerException e){
            e.printStackTrace();
            episode_show = 3;
        }

    }

    public void setConfig(int episode_show){
        this.episode_show = episode_show;
    }

    public void setChooseDatas(List<PlayletModel> chooseDatas) {
        this.chooseDatas = chooseDatas;
    }

    public List<PlayletModel> getChooseDatas() {
        return chooseDatas;
    }


    /**
     * Copies into the adapter's own backing list instead of adopting the argument, so the list
     * given to the constructor stays the one being displayed.
     */
    public void setData(List<PlayletModel> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Merges by position: rows that differ by equals are replaced and redrawn, and extra rows are
     * appended and announced as one inserted range. For example, with [A, B] shown and [A, C, D]
     * given, row 1 becomes C and is marked changed, D is appended, and the range starting at 2
     * with count 1 is inserted.
     */
    public void addData(List<PlayletModel> models) {
        int oldSize = this.list.size();
        int getSize = models.size() - this.list.size();
        for (int i = 0; i < models.size(); i++) {
            if (i < this.list.size()) {
                if (!this.list.get(i).equals(models.get(i))) {
                    this.list.set(i, models.get(i));
                    notifyItemChanged(i);
                }
            } else {
                this.list.add(models.get(i));
            }
        }
        notifyItemRangeInserted(oldSize, getSize);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_new_teather;
    }

    /**
     * Partial rebind: a "selectImg" payload only redraws the check mark and leaves the cover and
     * texts untouched; an empty payload list falls back to the full bind.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position, List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            PlayletModel item = list.get(position);
            for (Object f : payloads) {
                if (f.equals("selectImg")) {
                    setSelectImage(viewHolder.getImageView(R.id.selectImg), item);
                }
            }
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        PlayletModel item = list.get(position);
        FrameLayout frameLayout = viewHolder.getFrameLayout(R.id.frameLayout);
        ViewGroup.LayoutParams laparame = frameLayout.getLayoutParams();
        // Card height follows the configured episode count: 2 gives 230dp, anything else 160dp.
        if(episode_show == 2){
            laparame.height = Utility.dp2px(mcontext,230); //FrameLayout的高
        }else{
            laparame.height = Utility.dp2px(mcontext,160); //FrameLayout的高
        }

        frameLayout.setLayoutParams(laparame);
        ImageView img = viewHolder.getImageView(R.id.imageView);
        TextView nametext = viewHolder.getTextView(R.id.nameText);
        TextView subtext = viewHolder.getTextView(R.id.subText);
        TextView hotNum = viewHolder.getTextView(R.id.hotNumText);

        nametext.setText(item.getTitle());
        subtext.setVisibility(View.VISIBLE);
        subtext.setText("第" + item.getSequence() + "集");

        SystemTools.setBitmapToImg(img.getContext(), item.getCover(), R.mipmap.seatimg, img,10,item.getTitle()+item.getId());

        //加入IC标签
        ImageView ic_img = viewHolder.getImageView(R.id.icImage);
        ic_img.setVisibility(View.VISIBLE);
        // The badge is chosen by comparing the item's flags with strings stored in preferences;
        // the first match among new, hot and only wins, and no match hides the badge.
        if(item.getFlags().equals(PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.NEW,""))){
            ic_img.setImageResource(R.mipmap.ic_new_flag);
        }else if(item.getFlags().equals(PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.HOT,""))){
            ic_img.setImageResource(R.mipmap.ic_hot_flag);
        }else if(item.getFlags().equals(PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.ONLY,""))){
            ic_img.setImageResource(R.mipmap.ic_only_flag);
        }else{
            ic_img.setVisibility(View.GONE);
        }

        // A null or empty view count hides the count text instead of showing a blank.
        if(item.getPv() == null || Utility.isEmpty(item.getPv()))
        {
            hotNum.setVisibility(View.GONE);
        }else{
            hotNum.setVisibility(View.VISIBLE);
            hotNum.setText(item.getPv());
        }

        viewHolder.getLinearLayout(R.id.fllowLayout).setVisibility( View.GONE);

        setSelectImage(viewHolder.getImageView(R.id.selectImg), item);

    }

    /**
     * Hides the mark unless choose mode is on. In choose mode it shows the unchecked icon, then
     * switches to the checked one when an equal item is in chooseDatas. It creates an empty
     * chooseDatas if none was set, so later toggles have a list to work on.
     */
    private void setSelectImage(ImageView selectImg, PlayletModel item) {
        selectImg.setVisibility(View.GONE);
        if (canSHowChooseBtn) {
            selectImg.setVisibility(View.VISIBLE);
            selectImg.setImageResource(R.mipmap.ic_select_no);
            if (null == chooseDatas) {
                chooseDatas = new ArrayList<>();
            }
            for (PlayletModel c : chooseDatas) {
                if (c.equals(item)) {
                    selectImg.setImageResource(R.mipmap.ic_select);
                    break;
                }
            }

        }

    }

    public Boolean getCanSHowChooseBtn() {
        return canSHowChooseBtn;
    }

    public void setCanSHowChooseBtn(Boolean canSHowChooseBtn) {
        this.canSHowChooseBtn = canSHowChooseBtn;

    }

    /**
     * Selects every current row or clears the selection, without refreshing any views, so the
     * caller has to notify. Nothing happens while chooseDatas is still null.
     */
    public void isAllChoose(Boolean isChoose) {
        if (null == chooseDatas) {
            return;
        }
        if (isChoose) {
            chooseDatas.clear();
            for (int i = 0; i < list.size(); i++) {
                chooseDatas.add(list.get(i));
            }
        } else {
            chooseDatas.clear();
        }
    }

    /**
     * Toggles the item in chooseDatas by equals and then rebinds every row; chooseDatas must
     * already be non-null here.
     */
    public void setItemCheck(PlayletModel item) {
        boolean cur = false;
        for (PlayletModel c : chooseDatas) {
            if (c.equals(item)) {
                cur = true;
                break;
            }
        }
        if (cur) {
            chooseDatas.remove(item);
        } else {
            chooseDatas.add(item);
        }
        notifyDataSetChanged();
    }
    /**
     * Same toggle as above, but only the row at postion is refreshed, with the "selectImg" payload
     * so the partial bind redraws just its check mark.
     */
    public void setItemCheck(PlayletModel item,int postion) {
        boolean cur = false;
        for (PlayletModel c : chooseDatas) {
            if (c.equals(item)) {
                cur = true;
                break;
            }
        }
        if (cur) {
            chooseDatas.remove(item);
        } else {
            chooseDatas.add(item);
        }
        notifyItemRangeChanged(postion, 1, "selectImg");
    }

    public Boolean getCanSHowFloowTag() {
        return canSHowFloowTag;
    }

    public void setCanSHowFloowTag(Boolean canSHowFloowTag) {
        this.canSHowFloowTag = canSHowFloowTag;
    }


}
