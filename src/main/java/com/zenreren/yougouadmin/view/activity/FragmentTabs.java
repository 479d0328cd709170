/*
 * Binds each child of the tab bar to the fragment at the same index and switches between them with
 * one transaction per click. current remembers the visible index and starts at -1, so the
 * constructor's show(0) adds the first fragment without hiding anything. The bar must not have
 * more children than fragments passed in, or a click indexes past the array.
 */
package com.zenreren.yougouadmin.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签页：点第 i 个标签显示第 i 个 Fragment (第一次显示时才添加, 添加后开始加载), 其余隐藏, 所点标签为选中状态
 */
class FragmentTabs {
    private FragmentActivity activity;
    private ViewGroup tabHost;
    private int contentId;
    private Fragment[] fragments;
    private int current = -1;

    FragmentTabs(FragmentActivity activity, ViewGroup tabHost, int contentId, Fragment... fragments) {
        this.activity = activity;
        this.tabHost = tabHost;
        this.contentId = contentId;
        this.fragments = fragments;
        for (int i = 0; i < tabHost.getChildCount(); i++) {
            final int index = i;
            tabHost.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(index);
                }
            });
        }
        show(0);
    }

    private void show(int index) {
        // Clicking the selected tab again does nothing, so no empty transaction is committed.
        if (index == current) {
            return;
        }
        for (int i = 0; i < tabHost.getChildCount(); i++) {
            tabHost.getChildAt(i).setSelected(i == index);
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // Hiding rather than removing keeps each fragment's views and loaded data when the user
        // switches back.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(contentId, fragments[index]);
        }
        transaction.commit();
        current = index;
    }
}
