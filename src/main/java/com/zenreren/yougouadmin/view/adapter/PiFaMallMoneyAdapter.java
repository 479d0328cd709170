/*
 * Builds the grid cells of the wholesale mall, one per LocalGood in the inherited list, recycling
 * cells through a ViewHolder. Each cell loads the good's head image with Glide from the server's
 * image base URL, and shows the name, the price with a yuan sign and the score. The click listener
 * can be stored, but getView never attaches a click handler to the cell.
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
import com.zenreren.yougouadmin.model.entity.LocalGood;
import com.zenreren.yougouadmin.presenter.api.BaseApi;

import java.util.List;

/**
 * 批发商城网格: 每格图片、名称、价格、棋豆
 */
public class PiFaMallMoneyAdapter extends ListBaseAdapter<LocalGood> {
    /**
     * Held only by the setter; getView never reads it.
     */
    private AdapterClickListener adapterClickListener;

    public PiFaMallMoneyAdapter(Context context, List<LocalGood> list) {
        super(context, list);
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when the list has no view to recycle, and its holder is kept
        // in the view's tag so later binds skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pifa_mall, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position indexes the inherited list directly, so the list must hold at least
        // getCount() items when the grid binds.
        LocalGood good = list.get(position);
        // The head image path is appended to IMAGE_URL, so it must be a server-relative path; the
        // loading icon shows both while loading and when loading fails.
        Glide.with(context).load(BaseApi.IMAGE_URL + good.getHead_img()).placeholder(R.mipmap.ic_image_loading).error(R.mipmap.ic_image_loading).centerCrop().into(holder.goodImg);
        holder.goodName.setText(good.getName());
        // A price of 12.5 is shown as "￥12.5", in whatever form the getter's value turns into a
        // string.
        holder.goodPrice.setText("￥" + good.getPrice());
        holder.goodScore.setText("棋豆: " + good.getScore());
        return convertView;
    }

    /**
     * ButterKnife fills the four fields from the cell layout by id when the holder is built.
     */
    static class ViewHolder {
        @BindView(R.id.good_img)
        ImageView goodImg;
        @BindView(R.id.good_name)
        TextView goodName;
        @BindView(R.id.good_price)
        TextView goodPrice;
        @BindView(R.id.good_score)
        TextView goodScore;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface AdapterClickListener {
        void blue(int pos);
    }
}
