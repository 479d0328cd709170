/*
 * Loads a server image into an ImageView through Glide as a center-cropped bitmap and shows it as
 * a circle. The loading icon is used both while waiting and on failure.
 */
package com.zenreren.yougouadmin.model.utils;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.presenter.api.BaseApi;

public class ImageUtils {

    /**
     * 加载服务器图片(IMAGE_URL + path)并裁成圆形
     */
    public static void displayCircleImage(String path, final ImageView imageView) {
        Glide.with(imageView.getContext()).load(BaseApi.IMAGE_URL + path).asBitmap().centerCrop()
                .placeholder(R.mipmap.ic_image_loading).error(R.mipmap.ic_image_loading)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        circle.setCircular(true);
                        imageView.setImageDrawable(circle);
                    }
                });
    }
}
