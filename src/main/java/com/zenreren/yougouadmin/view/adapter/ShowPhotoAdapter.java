/*
 * Shows a grid of product photos whose items are server paths, local file paths or the marker
 * string "add". getView draws the marker as the add cell and reports taps on it to the listener,
 * and draws every other item as an image through display(). getCount caps the grid at max cells,
 * so items beyond the cap are never drawn.
 */
package com.zenreren.yougouadmin.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.presenter.api.BaseApi;

import java.io.File;
import java.util.ArrayList;

/**
 * 商品图片网格：服务器图片和本地图片，"add" 项是添加图片的格子
 */
public class ShowPhotoAdapter extends ListBaseAdapter<String> {
    /**
     * Upper bound on the number of cells shown, the add cell included, since it is counted like
     * any other item.
     */
    private int max;
    private AdapterClickListener adapterClickListener;

    public ShowPhotoAdapter(Context context, int max, ArrayList<String> list) {
        super(context, list);
        this.max = max;
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * 显示一张图片：服务器路径 (/upload/...) 拼上 IMAGE_URL，其他按本地文件加载
     */
    static void display(Context context, String path, ImageView imageView) {
        // Only paths starting with "/upload" are treated as server images; any other string, an
        // absolute device path for example, is loaded as a local File.
        if (path != null && path.startsWith("/upload")) {
            Glide.with(context).load(BaseApi.IMAGE_URL + path).placeholder(R.mipmap.ic_image_loading)
                    .error(R.mipmap.ic_image_loading).centerCrop().dontAnimate().into(imageView);
        } else {
            // A null path goes to this branch and is passed to Glide as a null model instead of
            // being wrapped in a File.
            Glide.with(context).load(path == null ? null : new File(path)).placeholder(R.mipmap.ic_image_loading)
                    .error(R.mipmap.ic_image_loading).centerCrop().dontAnimate().into(imageView);
        }
    }

    @Override
    public int getCount() {
        // With max 3 and a list of three photos plus "add", the count is 3, so the fourth item,
        // the add cell, is cut off and no more photos can be added. With one photo plus "add", the
        // count is 2.
        return Math.min(list.size(), max);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_show_photo, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // "add".equals keeps a null item from throwing; a null item goes to the image branch.
        if ("add".equals(list.get(position))) {
            holder.imgPhoto.setVisibility(View.GONE);
            holder.tvAdd.setVisibility(View.VISIBLE);
            // position is final so the anonymous listener can capture it; the listener is replaced
            // on every bind, so a recycled view always reports its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterClickListener != null) {
                        adapterClickListener.addPhoto(position);
                    }
                }
            });
        } else {
            holder.tvAdd.setVisibility(View.GONE);
            holder.imgPhoto.setVisibility(View.VISIBLE);
            display(context, list.get(position), holder.imgPhoto);
            // Clears the add listener a recycled view may still carry from an earlier bind as the
            // add cell, so tapping a photo does nothing.
            convertView.setOnClickListener(null);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.img_photo)
        ImageView imgPhoto;
        @BindView(R.id.tv_add)
        TextView tvAdd;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface AdapterClickListener {
        /**
         * 点击添加格子，pos 是它的位置（即已有图片数）
         */
        void addPhoto(int pos);
    }
}
