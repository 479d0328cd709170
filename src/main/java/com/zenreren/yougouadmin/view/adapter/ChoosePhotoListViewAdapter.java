/*
 * Lists one photo per row and hands each path to ShowPhotoAdapter.display. getPhotoCount reports
 * how many paths the list holds.
 */
package com.zenreren.yougouadmin.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenreren.yougouadmin.R;

import java.util.List;

/**
 * 商品详情图片列表，一行一张
 */
public class ChoosePhotoListViewAdapter extends ListBaseAdapter<String> {
    public ChoosePhotoListViewAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public int getPhotoCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated row is cast straight to ImageView, so item_choose_photo must have an
            // ImageView as its root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_photo, parent, false);
        }
        ShowPhotoAdapter.display(context, list.get(position), (ImageView) convertView);
        return convertView;
    }
}
