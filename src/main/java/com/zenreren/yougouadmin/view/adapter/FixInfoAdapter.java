/*
 * Produces setCount cells that each show the item_fix_info layout unchanged; the list given to the
 * constructor is never read.
 */
package com.zenreren.yougouadmin.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenreren.yougouadmin.R;

import java.util.List;

/**
 * 维修详情的图片格: 格数由 setCount 定, 每格显示占位图
 */
public class FixInfoAdapter extends ListBaseAdapter<String> {
    /**
     * Starts at 0, so nothing shows until setCount is called.
     */
    private int count;

    public FixInfoAdapter(Context context, List<String> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fix_info, parent, false);
        }
        // Recycled views are returned as they are, because no cell has content that depends on its
        // position.
        return convertView;
    }
}
