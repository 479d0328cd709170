/*
 * Renders each ShopCar line of an order being confirmed: a Glide-loaded image, name,
 * specification, unit price and quantity. The ButterKnife holder is cached in the view tag.
 */
package com.zenreren.yougouadmin.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.ShopCar;
import com.zenreren.yougouadmin.presenter.api.BaseApi;

import java.util.List;

/**
 * 确认订单中的商品: 图片、名称、规格、单价、数量
 */
public class ConfirmOrderAdapter extends ListBaseAdapter<ShopCar> {
    public ConfirmOrderAdapter(Context context, List<ShopCar> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_confirm_order, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopCar shopCar = list.get(position);
        // head_img is a path appended to BaseApi.IMAGE_URL. ic_image_loading shows while the image
        // loads and also if loading fails, and centerCrop fills goodImg by cropping the overflow.
        Glide.with(context).load(BaseApi.IMAGE_URL + shopCar.getHead_img()).placeholder(R.mipmap.ic_image_loading).error(R.mipmap.ic_image_loading).centerCrop().into(holder.goodImg);
        holder.goodName.setText(shopCar.getName());
        holder.goodPara.setText("规格: " + shopCar.getPara());
        holder.goodPrice.setText("￥" + shopCar.getPrice());
        // Only the unit price and quantity are shown, with no line total; price 10 with buy_count
        // 3 shows ￥10 and x3.
        holder.goodCount.setText("x" + shopCar.getBuy_count());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.good_img)
        ImageView goodImg;
        @BindView(R.id.good_name)
        TextView goodName;
        @BindView(R.id.good_para)
        TextView goodPara;
        @BindView(R.id.good_price)
        TextView goodPrice;
        @BindView(R.id.good_count)
        TextView goodCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
