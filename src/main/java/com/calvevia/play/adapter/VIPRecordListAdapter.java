/*
 * Shows one purchase record per row: name, price with a "¥" prefix, a readable payment method and
 * the order time. setData replaces the rows, copying only a list other than the held one, then
 * redraws all rows.
 */
package com.calvevia.play.adapter;

import android.content.Context;

import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.model.VIPRecoordBean;

import java.util.List;

/**
 * 会员购买记录：套餐名、金额、支付方式和下单时间。
 */
public class VIPRecordListAdapter extends AutoRVAdapter<VIPRecoordBean> {

    public VIPRecordListAdapter(Context context, List<VIPRecoordBean> list) {
        super(context, list);
    }

    public void setData(List<VIPRecoordBean> data) {
        if (data != list) {
            list.clear();
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_vip_record;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VIPRecoordBean bean = list.get(position);
        holder.getTextView(R.id.titleText).setText(bean.getTitle());
        holder.getTextView(R.id.priceText).setText("¥" + bean.getPrice());
        // A null pay type shows as empty; one containing "alipay" becomes 支付宝支付, one containing
        // "weixin" or "wechat" becomes 微信支付, and any other value is shown as it came. The match is
        // case sensitive, so "Alipay" is shown unchanged.
        String payType = bean.getPay_type() == null ? "" : bean.getPay_type();
        if (payType.contains("alipay")) {
            payType = "支付宝支付";
        } else if (payType.contains("weixin") || payType.contains("wechat")) {
            payType = "微信支付";
        }
        holder.getTextView(R.id.payText).setText(payType);
        holder.getTextView(R.id.timeText).setText(bean.getCreate_time());
    }
}
