/*
 * Shows each wholesale order as its number, status label, total and creation time. Views are bound
 * once with ButterKnife and reused from the row tag.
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
import com.zenreren.yougouadmin.model.entity.PiFaOrderList;
import com.zenreren.yougouadmin.model.utils.MyTimeUtils;

import java.util.List;

/**
 * 批发订单列表: 订单编号、状态、金额、下单时间
 */
public class PiFaHistoryAdapter extends ListBaseAdapter<PiFaOrderList> {
    /**
     * 状态 "0" 到 "3" 的文字
     */
    private static final String[] STATUS_TEXT = {"待付款", "待发货", "待收货", "已完成"};

    public PiFaHistoryAdapter(Context context, List<PiFaOrderList> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pifa_history, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PiFaOrderList order = list.get(position);
        holder.tvOrderNo.setText("订单编号: " + order.getTrade_no());
        // status is parsed and used as an index into STATUS_TEXT, so only "0" to "3" are valid;
        // for example "3" shows 已完成.
        holder.tvStatus.setText(STATUS_TEXT[Integer.valueOf(order.getStatus())]);
        holder.tvPrice.setText("￥" + order.getTotal_price());
        // create_time is treated as seconds and turned into milliseconds before formatting; for
        // example 1600000000 becomes 1600000000000.
        holder.tvTime.setText(MyTimeUtils.getYYMMDDHHMML(Long.valueOf(order.getCreate_time()) * 1000));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_order_no)
        TextView tvOrderNo;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_time)
        TextView tvTime;

        /**
         * Each annotated id must exist in item_pifa_history, and a holder is built only for newly
         * inflated rows.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
