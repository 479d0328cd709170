/*
 * Lists the goods inside one order: name, unit price and count from each GoodsMapBean. Views are
 * bound once by ButterKnife and reused through the row tag.
 */
package com.zenreren.yougouadmin.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.OrderInfo;

import java.util.List;

/**
 * 订单详情中的商品
 */
public class OrderInfoAdapter extends ListBaseAdapter<OrderInfo.GoodsMapBean> {
    public OrderInfoAdapter(Context context, List<OrderInfo.GoodsMapBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_info, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows only display data: no listener is set and no line total is computed, so price 12
        // with count 2 shows ￥ 12 and x 2.
        OrderInfo.GoodsMapBean goods = list.get(position);
        holder.tvGoodsName.setText(goods.getGoods_name());
        holder.tvGoodsPrice.setText("￥ " + goods.getPrice());
        holder.tvGoodsCount.setText("x " + goods.getCount());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_goods_price)
        TextView tvGoodsPrice;
        @BindView(R.id.tv_goods_count)
        TextView tvGoodsCount;

        /**
         * Binds the three annotated TextViews from the row, so every id must exist in
         * item_order_info.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
