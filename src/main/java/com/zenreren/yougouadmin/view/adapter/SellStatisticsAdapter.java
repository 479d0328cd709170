/*
 * Draws a sales bar chart as list rows, one per Statistics item. Each row shows the amount above a
 * bar and the title below it. The bar's height comes from its LinearLayout weight, which is set
 * from the item's percent on every bind.
 */
package com.zenreren.yougouadmin.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.Statistics;

import java.util.List;

/**
 * 销售统计柱状图: 每项一根柱, 柱高占柱区的比例 = percent (最大金额为 1)
 */
public class SellStatisticsAdapter extends ListBaseAdapter<Statistics> {
    public SellStatisticsAdapter(Context context, List<Statistics> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sell_statistics, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so every field is set again on each bind and nothing carries over
        // from the item the view showed before.
        Statistics statistics = list.get(position);
        // String.valueOf prints the amount in Java's default number form, with no currency sign
        // and no rounding.
        holder.tvMoney.setText(String.valueOf(statistics.getMoney()));
        holder.tvTitle.setText(statistics.getTitle());
        // 柱区的 weightSum 为 1, 柱的 weight 就是它占柱区高度的比例
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.viewBar.getLayoutParams();
        // With the bar area's weightSum at 1, a percent of 0.25 gives a bar a quarter of that
        // height, and the item with the largest amount (percent 1) fills it. The weight has to be
        // set on every bind, or a recycled row keeps the previous item's height.
        params.weight = (float) statistics.getPercent();
        // Passing the params back requests a new layout; changing the weight alone would not
        // re-measure the bar.
        holder.viewBar.setLayoutParams(params);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.view_bar)
        View viewBar;
        @BindView(R.id.tv_bar_title)
        TextView tvTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
