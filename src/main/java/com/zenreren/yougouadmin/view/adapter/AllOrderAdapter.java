/*
 * Fills each order row from an AllOrder: number, status text, buyer name, total and creation time.
 * Only rows with status "1" show the deliver button. Its click goes to an optional
 * AdapterClickListener with the row position, and the owner does the actual handling.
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
import com.zenreren.yougouadmin.model.entity.AllOrder;
import com.zenreren.yougouadmin.model.utils.MyTimeUtils;

import java.util.List;

/**
 * 订单列表适配器, 待发货 (status "1") 的订单显示发货按钮
 */
public class AllOrderAdapter extends ListBaseAdapter<AllOrder> {
    /**
     * 状态 "0" 到 "6" 的文字
     */
    private static final String[] STATUS_TEXT = {"待付款", "待发货", "待收货", "已收货", "待评价", "已完成", "已取消"};

    /**
     * May stay null, in which case deliver clicks are ignored.
     */
    private AdapterClickListener adapterClickListener;

    public AllOrderAdapter(Context context, List<AllOrder> list) {
        super(context, list);
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_order, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AllOrder order = list.get(position);
        holder.tvOrderNo.setText("订单编号: " + order.getTrade_no());
        // The status string is parsed and used directly as an index into STATUS_TEXT, so it must
        // be "0" to "6"; for example "2" shows 待收货.
        holder.tvStatus.setText(STATUS_TEXT[Integer.valueOf(order.getStatus())]);
        holder.tvName.setText(order.getNickname());
        holder.tvPrice.setText("￥ " + order.getTotal_price());
        // create_time is treated as seconds and multiplied by 1000; for example 1500000000 becomes
        // 1500000000000.
        holder.tvTime.setText(MyTimeUtils.getYYMMDDHHMML(Long.valueOf(order.getCreate_time()) * 1000));
        holder.tvDeliver.setVisibility("1".equals(order.getStatus()) ? View.VISIBLE : View.GONE);
        // The listener is set on every row, shown or hidden, and captures this row's position, so
        // a recycled view gets it rebound each time.
        holder.tvDeliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterClickListener != null) {
                    adapterClickListener.deliver(position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_order_no)
        TextView tvOrderNo;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_deliver)
        TextView tvDeliver;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface AdapterClickListener {
        /**
         * 发货
         */
        void deliver(int pos);
    }
}
