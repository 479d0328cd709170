/*
 * Shows numbered rows starting at "维修单 1". The row count comes from setCount, not from the list
 * passed to the constructor.
 */
package com.zenreren.yougouadmin.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreren.yougouadmin.R;

import java.util.List;

/**
 * 维修列表适配器: 行数由 setCount 定; 没设时是 3 行, 即全部列表点击处理的三行 (已完成, 待维修, 维修中)
 */
public class FixAllOrderAdapter extends ListBaseAdapter<String> {
    /**
     * getCount returns this instead of list.size(), so rows appear even when the list is empty.
     */
    private int count = 3;

    public FixAllOrderAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fix_order, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_fix_name)).setText("维修单 " + (position + 1));
        return convertView;
    }
}
