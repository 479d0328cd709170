/*
 * Renders each Goods as a row with cover, name, price, stock, status and two action buttons. The
 * status string picks both the status label and the up/down button label from parallel arrays: "1"
 * shows 出售中 with 下架, and "2" shows 已下架 with 上架. Button clicks go to the optional
 * AdapterClickListener with the row position. Tapping the row itself opens GoodsInfoActivity with
 * the goods id under the "data" extra.
 */
package com.zenreren.yougouadmin.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.Goods;
import com.zenreren.yougouadmin.view.activity.GoodsInfoActivity;

import java.util.List;

/**
 * 商品管理列表适配器：上/下架、删除按钮，点击一行打开商品详情
 */
public class ManageGoodsAdapter extends ListBaseAdapter<Goods> {
    /**
     * 状态 "0" 到 "2" 的文字和按钮文字
     */
    private static final String[] STATUS_TEXT = {"审核中", "出售中", "已下架"};
    /**
     * Indexed in step with STATUS_TEXT, so both arrays must keep the same length and order.
     */
    private static final String[] BUTTON_TEXT = {"审核中", "下架", "上架"};

    /**
     * May be null, in which case up/down and delete clicks do nothing.
     */
    private AdapterClickListener adapterClickListener;

    public ManageGoodsAdapter(Context context, List<Goods> list) {
        super(context, list);
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_manage_goods, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Goods goods = list.get(position);
        ShowPhotoAdapter.display(context, goods.getCover(), holder.goodsImg);
        holder.goodsName.setText(goods.getName());
        holder.goodsPrice.setText("￥ " + goods.getPrice());
        holder.goodsCount.setText("库存: " + goods.getCount());
        // Parsed once and used for both arrays, so the status must be "0" to "2".
        int status = Integer.valueOf(goods.getStatus());
        holder.goodsStatus.setText(STATUS_TEXT[status]);
        holder.tvUpDown.setText(BUTTON_TEXT[status]);
        holder.tvUpDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterClickListener != null) {
                    // Status "0" (审核中) still forwards the click; the listener decides what
                    // applies.
                    adapterClickListener.upDown(position);
                }
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterClickListener != null) {
                    adapterClickListener.delete(position);
                }
            }
        });
        // goods is final, so the row opens the goods it showed when it was bound; rebinding a
        // recycled view replaces the listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, GoodsInfoActivity.class).putExtra("data", goods.getGoods_id()));
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.goods_img)
        ImageView goodsImg;
        @BindView(R.id.goods_name)
        TextView goodsName;
        @BindView(R.id.goods_price)
        TextView goodsPrice;
        @BindView(R.id.goods_count)
        TextView goodsCount;
        @BindView(R.id.goods_status)
        TextView goodsStatus;
        @BindView(R.id.tv_up_down)
        TextView tvUpDown;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface AdapterClickListener {
        /**
         * 上架/下架
         */
        void upDown(int pos);

        /**
         * 删除
         */
        void delete(int pos);
    }
}
