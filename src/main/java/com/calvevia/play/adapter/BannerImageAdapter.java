/*
 * Shows banner items as full-size, center-cropped images. onCreateHolder builds a bare ImageView
 * for each page, and onBindView loads each item's cover_show into it through GlideUtils, with
 * banner_seat_img as the placeholder. updateData swaps the contents in place and then redraws
 * every page.
 */
package com.calvevia.play.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvevia.play.R;
import com.calvevia.play.model.BannerBean;
import com.calvevia.play.sdk.glide.GlideUtils;
import com.calvevia.play.weight.ImageHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * banner图网络加载
 */
public class BannerImageAdapter extends BannerAdapter<BannerBean, ImageHolder> {

    public BannerImageAdapter(List<BannerBean> mDatas) {
        super(mDatas);
    }

    public void updateData(List<BannerBean> data) {
        // Clearing and refilling keeps the same list object that the banner base class holds in
        // mDatas, rather than pointing it at the caller's list.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, BannerBean data, int position, int size) {
        GlideUtils.loadImage(holder.imageView.getContext(), data.getCover_show(), R.mipmap.banner_seat_img, holder.imageView);
    }
}
