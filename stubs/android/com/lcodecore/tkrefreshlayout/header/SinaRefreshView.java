// Stand-in for the TwinklingRefreshLayout library's pull-down header: an arrow and a text, "正在刷新" while refreshing.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SinaRefreshView extends LinearLayout {
    private ImageView arrow;
    private TextView text;

    public SinaRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        arrow = new ImageView(context);
        text = new TextView(context);
        addView(arrow);
        addView(text);
        setActivated(false);
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    /** The layout activates the header while it refreshes. */
    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        arrow.setVisibility(activated ? GONE : VISIBLE);
        text.setText(activated ? "正在刷新..." : "下拉刷新");
    }
}
