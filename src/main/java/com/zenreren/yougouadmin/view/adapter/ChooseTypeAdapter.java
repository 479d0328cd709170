/*
 * Lists goods categories, showing one GoodsType name per row.
 */
package com.zenreren.yougouadmin.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.GoodsType;

import java.util.List;

/**
 * 商品分类列表
 */
public class ChooseTypeAdapter extends ListBaseAdapter<GoodsType> {
    public ChooseTypeAdapter(Context context, List<GoodsType> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row root is cast to TextView, so item_choose_type must be a bare TextView; a
            // recycled row only gets its text replaced.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_type, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}
