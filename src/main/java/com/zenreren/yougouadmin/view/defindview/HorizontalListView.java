/*
 * Lays out every view of a ListAdapter side by side in one horizontal row inside a horizontal
 * scroll view. setAdapter registers a data observer, and any change or invalidation rebuilds the
 * whole row from the adapter. Switching adapters unregisters the observer from the old one first,
 * so a previous adapter no longer triggers a rebuild.
 */
package com.zenreren.yougouadmin.view.defindview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表: 把适配器的每一项排成一行, 可左右滑动; 数据变化时重新排列
 */
public class HorizontalListView extends HorizontalScrollView {
    private LinearLayout row;
    private ListAdapter adapter;

    /**
     * Both callbacks rebuild the row; it is only registered with a non-null adapter, so fillRow
     * always has one.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its content in width, so a row wider than the view can scroll
        // horizontally.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The adapter must not be null, since the observer is registered on it right away.
        adapter.registerDataSetObserver(observer);
        fillRow();
    }

    private void fillRow() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView is passed, so each rebuild asks the adapter for new views and the old
            // ones are dropped; nothing is recycled.
            row.addView(adapter.getView(i, null, row));
        }
    }
}
