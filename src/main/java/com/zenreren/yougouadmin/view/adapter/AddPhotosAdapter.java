/*
 * Backs a photo grid whose cells are the selected paths, followed by one add cell while fewer than
 * max photos are chosen. count is kept apart from list and addAllData recomputes it; getView tells
 * the cells apart by comparing position with list.size(). A click on the add cell reaches the
 * owner through OnClickAddListener with its position, and photo cells have no click action.
 */
package com.zenreren.yougouadmin.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenreren.yougouadmin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加商品的封面图片网格：已选图片加一个添加格子（未满 max 张时）
 */
public class AddPhotosAdapter extends BaseAdapter {
    private Context context;
    private int max;
    private OnClickAddListener onClickAddListener;
    private List<String> list = new ArrayList<>();
    /**
     * Number of cells shown. getCount returns this instead of list.size(), so setCount can change
     * it on its own.
     */
    private int count;

    public AddPhotosAdapter(Context context, int max, OnClickAddListener onClickAddListener) {
        this.context = context;
        this.max = max;
        this.onClickAddListener = onClickAddListener;
    }

    /**
     * 显示的格子数
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    /**
     * 换成这组图片，未满 max 张时后面跟一个添加格子
     */
    public void addAllData(List<String> data) {
        list.clear();
        list.addAll(data);
        // With max 3, two photos give 3 cells (two photos plus the add cell), and three photos
        // give 3 cells with no add cell.
        setCount(list.size() < max ? list.size() + 1 : list.size());
    }

    public int getPhotoCount() {
        return list.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the last photo report the marker string "add".
        return position < list.size() ? list.get(position) : "add";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShowPhotoAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_show_photo, parent, false);
            holder = new ShowPhotoAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShowPhotoAdapter.ViewHolder) convertView.getTag();
        }
        if (position < list.size()) {
            holder.tvAdd.setVisibility(View.GONE);
            holder.imgPhoto.setVisibility(View.VISIBLE);
            ShowPhotoAdapter.display(context, list.get(position), holder.imgPhoto);
            // A recycled view may still carry the add cell's listener, so photo cells clear it.
            convertView.setOnClickListener(null);
        } else {
            holder.imgPhoto.setVisibility(View.GONE);
            holder.tvAdd.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAddListener.onClickAdd(position);
                }
            });
        }
        return convertView;
    }

    public interface OnClickAddListener {
        void onClickAdd(int position);
    }
}
