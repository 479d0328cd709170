/*
 * Image display contract that crosses three sources (a path string, a complete URL and a local
 * file path) with three shapes (plain, rounded and circle). Every method also takes the target
 * ImageView and a drawable resource ID to use as its default.
 */
package com.zenreren.yougouadmin.presenter.myinterface;

import android.widget.ImageView;

public interface MyImageLoader {

    void displayImage(String pathString,ImageView imageView,int defaultResID);

    void displayCompleteUrl(String url,ImageView imageView,int defaultResID);

    void displayFileImage(String path, ImageView imageView, int defaultResID);

    void displayRoundedImage(String pathString, ImageView imageView, int defaultResID);

    void displayRoundedCompleteUrl(String url, ImageView imageView, int defaultResID);

    void displayRoundedFileImage(String path,ImageView imageView, int defaultResID);

    void displayCircleImage(String pathString, ImageView imageView, int defaultResID);

    void displayCircleCompleteUrl(String url, ImageView imageView, int defaultResID);

    void displayCircleFileImage(String path,ImageView imageView, int defaultResID);
}
