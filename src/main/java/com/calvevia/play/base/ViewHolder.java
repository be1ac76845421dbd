/*
 * Caches child-view lookups for one inflated view so repeated binding skips findViewById.
 * getViewHolder attaches one holder to a view through its tag and returns that same holder on
 * later calls. get looks each child id up once and stores it in a SparseArray keyed by id. The
 * typed getters and setTextView all go through get.
 */
package com.calvevia.play.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calvevia.play.weight.RoundCircleImageView;
import com.youth.banner.Banner;

public class ViewHolder {

    private View view;
    private SparseArray<View> viewHolder;

    /**
     * Reuses the holder stored in the view's tag. The tag must be null or a ViewHolder, because
     * any other tag object fails the cast.
     */
    public static ViewHolder getViewHolder(View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            // This runs after the constructor's own setTag, so the tag ends up holding this holder
            // and later calls on the same view find it.
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    private ViewHolder(View view) {
        this.view = view;
        viewHolder = new SparseArray<View>();
        view.setTag(viewHolder);
    }

    /**
     * A missing id stores null, and null reads as a miss, so that id is searched again on every
     * call. The cast to T is unchecked: asking for the wrong widget type throws ClassCastException
     * where the caller assigns the result.
     */
    public <T extends View> T get(int resid){
        View viewGet = viewHolder.get(resid);
        if(viewGet == null){
            viewGet = view.findViewById(resid);
            viewHolder.put(resid, viewGet);
        }
        return (T) viewGet;
    }

    public View getConvertView(){
        return this.view;
    }

    public TextView getTextView(int id){
        return get(id);
    }

    public View getView(int id){
        return get(id);
    }
    public LinearLayout getLinearLayout(int id){
        return get(id);
    }
    public FrameLayout getFrameLayout(int id){
        return get(id);
    }
    public RelativeLayout getRelativeLayout(int id){
        return get(id);
    }
    public Button getButton(int id){
        return get(id);
    }

    public CheckBox getCheckBox(int id){
        return get(id);
    }
    public ImageView getImageView(int id){
        return get(id);
    }
    public RoundCircleImageView getRoundImageView(int id){
        return get(id);
    }
    public Banner getBanner(int id){
        return get(id);
    }
    public RecyclerView getRecyclerView(int id){
        return get(id);
    }
    public Switch getSwitch(int id){
        return get(id);
    }
    public void setTextView(int resid, CharSequence charSequence){
        getTextView(resid).setText(charSequence);
    }

    public ConstraintLayout getConstraintLayout(int id){
        return get(id);
    }

    public ViewPager2 getViewPage2(int id){
        return get(id);
    }
    /**
     * Searches the given view directly and uses neither the cache nor this holder's own view.
     */
    public <T extends View> T getView(View view, int resId){
        return view.findViewById(resId);
    }

}
