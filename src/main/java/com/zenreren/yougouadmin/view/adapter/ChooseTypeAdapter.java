package com.zenreren.yougouadmin.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.GoodsType;

import java.util.List;

/**
 * 商品分类列表
 */
public class ChooseTypeAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsType> list;

    public ChooseTypeAdapter(Context context, List<GoodsType> list) {
        this.context = context;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_type, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}
