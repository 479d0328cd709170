/*
 * Shows a list backed by FixAllOrderAdapter over a list of strings that nothing here fills, and
 * passes 5 to the adapter's setCount. It sends no request, and initData is empty.
 */
package com.zenreren.yougouadmin.view.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.view.adapter.FixAllOrderAdapter;

import java.util.ArrayList;
import java.util.List;

public class DWXOrderFragment extends BaseFragment {
    /**
     * 列表
     */
    @BindView(R.id.listView)
    ListView listView;
    /**
     * 适配器
     */
    private FixAllOrderAdapter adapter;
    /**
     * 数据源
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_all;
    }

    @Override
    protected void initView(View view) {
        adapter = new FixAllOrderAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        adapter.setCount(5);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onMyOnclick(View view) {

    }
}
