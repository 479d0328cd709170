/*
 * Fills a vertical LinearLayout with one centred text row per index string. Tapping a row passes
 * that row's string to the listener, which is read at tap time, so it can be set before or after
 * the rows are built.
 */
package com.zenreren.yougouadmin.view.sideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引栏：每个索引一行，点到哪个字母就把它交给监听器。
 */
public class WaveSideBar extends LinearLayout {
    private OnSelectIndexItemListener onSelectIndexItemListener;

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setIndexItems(String... indexItems) {
        // Removing the old rows first lets the index set be replaced by calling this again.
        removeAllViews();
        for (final String index : indexItems) {
            TextView textView = new TextView(getContext());
            textView.setText(index);
            textView.setGravity(Gravity.CENTER);
            // The padding is in raw pixels, not dp, so the rows look denser on high-density
            // screens.
            textView.setPadding(0, 4, 0, 4);
            // Each listener captures its own index string, so the row tapped is the row reported.
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSelectIndexItemListener != null) {
                        onSelectIndexItemListener.onSelectIndexItem(index);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.onSelectIndexItemListener = listener;
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
