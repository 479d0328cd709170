/*
 * Loads each server path into a full-row image with Glide, with BaseApi.IMAGE_URL put in front of
 * it.
 */
package com.zenreren.yougouadmin.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.presenter.api.BaseApi;

import java.util.List;

/**
 * 商品详情图: 每行一张图片 (服务器给的路径)
 */
public class GoodImageAdapter extends ListBaseAdapter<String> {
    public GoodImageAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row's root view is the ImageView itself, and ic_image_loading shows while the
            // image loads and when loading fails.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_good_image, parent, false);
        }
        Glide.with(context).load(BaseApi.IMAGE_URL + list.get(position)).placeholder(R.mipmap.ic_image_loading).error(R.mipmap.ic_image_loading).into((ImageView) convertView);
        return convertView;
    }
}
