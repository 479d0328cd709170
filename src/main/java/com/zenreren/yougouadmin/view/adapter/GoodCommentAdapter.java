/*
 * Renders each GoodsComment as a row with avatar, nickname, text, star rating and time. The
 * ButterKnife-bound views are cached in a ViewHolder kept as the row tag.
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

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.GoodsComment;
import com.zenreren.yougouadmin.model.utils.ImageUtils;
import com.zenreren.yougouadmin.model.utils.MyTimeUtils;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 商品评论列表
 */
public class GoodCommentAdapter extends ListBaseAdapter<GoodsComment> {
    public GoodCommentAdapter(Context context, List<GoodsComment> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_comment, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsComment comment = list.get(position);
        // The avatar goes through ImageUtils.displayCircleImage, the same helper SettingActivity
        // uses for the shop picture.
        ImageUtils.displayCircleImage(comment.getPortrait(), holder.userImage);
        holder.userName.setText(comment.getNickname());
        holder.userContent.setText(comment.getContent());
        // score arrives as a string and is parsed with Float.valueOf, so it must be numeric; for
        // example "4" sets the rating to 4.0.
        holder.ratingBar.setRating(Float.valueOf(comment.getScore()));
        // create_time holds seconds; multiplying by 1000 turns, for example, 1500000000 into
        // 1500000000000 before formatting.
        holder.tvTime.setText(MyTimeUtils.getYYMMDDHHMML(Long.valueOf(comment.getCreate_time()) * 1000));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.user_image)
        ImageView userImage;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_content)
        TextView userContent;
        @BindView(R.id.ratingBar)
        MaterialRatingBar ratingBar;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
