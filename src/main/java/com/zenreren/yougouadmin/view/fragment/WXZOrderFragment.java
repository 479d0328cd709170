/*
 * Shows a ListView backed by FixAllOrderAdapter over an empty string list, with the adapter's
 * count set to 5. Nothing in this class loads data, refreshes or handles clicks.
 */
package com.zenreren.yougouadmin.view.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.view.adapter.FixAllOrderAdapter;

import java.util.ArrayList;
import java.util.List;

public class WXZOrderFragment extends BaseFragment {

    @BindView(R.id.listView)
    ListView listView;

    private FixAllOrderAdapter adapter;
    private List<String> list = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_all;
    }

    @Override
    protected void initView(View view) {
        adapter = new FixAllOrderAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        // Set after setAdapter; the number comes from setCount, not from the size of list, which
        // stays empty here.
        adapter.setCount(5);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onMyOnclick(View v) {

    }
}
