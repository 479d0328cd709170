/*
 * Gives the list adapters a shared count, item and id, all read from the list passed in.
 * Subclasses only implement getView.
 */
package com.zenreren.yougouadmin.view.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的共同部分: context 和数据 list, 每项一行, 行号即 id
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    public ListBaseAdapter(Context context, List<T> list) {
        this.context = context;
        // The list is kept by reference, so changes the owner makes appear after
        // notifyDataSetChanged.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
