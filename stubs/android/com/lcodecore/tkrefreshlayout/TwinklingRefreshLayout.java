// Stand-in for the TwinklingRefreshLayout library: a layout around one list; pull down at its top refreshes, pull up at its end loads more.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private View header, footer;
    private boolean enableLoadmore = true, pureScroll, dragging;
    private float downY, drag;
    private final int slop, trigger;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setHeaderView(View view) {
        header = addIndicator(header, view, Gravity.TOP);
    }

    public void setBottomView(View view) {
        footer = addIndicator(footer, view, Gravity.BOTTOM);
    }

    private View addIndicator(View old, View view, int gravity) {
        removeView(old);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** Only the list's own scrolling stays: no refresh, no load-more. */
    public void setPureScrollModeOn() {
        // In the library, pure scroll mode still lets the list overscroll past its ends and bounce
        // back; here the flag only blocks pulls, refresh and load-more.
        pureScroll = true;
    }

    public void startRefresh() {
        if (pureScroll) return;
        show(header, true);
        if (listener != null) listener.onRefresh(this);
    }

    public void startLoadMore() {
        if (pureScroll || !enableLoadmore) return;
        show(footer, true);
        if (listener != null) listener.onLoadMore(this);
    }

    public void finishRefreshing() {
        show(header, false);
    }

    public void finishLoadmore() {
        show(footer, false);
    }

    private void show(View view, boolean on) {
        if (view != null) {
            view.setActivated(on);
            view.setVisibility(on ? VISIBLE : GONE);
        }
    }

    private boolean busy(View view) {
        return view != null && view.getVisibility() == VISIBLE;
    }

    /** A pull starts when the list cannot scroll further that way and nothing is loading. */
    private boolean pulls(float dy) {
        View list = getChildAt(0);
        if (pureScroll || list == null || busy(header) || busy(footer)) return false;
        return dy > slop && !list.canScrollVertically(-1)
                || dy < -slop && enableLoadmore && !list.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulls(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || pulls(dy)) {
                    dragging = true;
                    drag = dy / 2;
                    if (header != null) header.setVisibility(dy > 0 ? VISIBLE : GONE);
                    place();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    drag = 0;
                    show(header, false);
                    boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                    if (up && dy > trigger) {
                        startRefresh();
                    } else if (up && dy < -trigger) {
                        startLoadMore();
                    }
                    place();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    /** The list follows the finger, and makes room for the header or footer while they show. */
    private void place() {
        View list = getChildAt(0);
        if (list != null) {
            // The list jumps to its offset at once, whereas the library animates the list and the
            // header or footer into place and back.
            list.setTranslationY(dragging ? drag : busy(header) ? header.getHeight() : busy(footer) ? -footer.getHeight() : 0);
        }
    }
}
