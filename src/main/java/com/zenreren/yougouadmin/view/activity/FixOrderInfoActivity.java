/*
 * Repair-detail screen: the "type" intent extra, a status label, decides whether the bottom button
 * is hidden or relabelled, and a grid adapter over a string list is attached.
 */
package com.zenreren.yougouadmin.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.view.adapter.FixInfoAdapter;
import com.zenreren.yougouadmin.view.defindview.ShowAllGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修详情
 */
public class FixOrderInfoActivity extends BaseActivity {
    @BindView(R.id.gridView)
    ShowAllGridView gridView;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    private List<String> list = new ArrayList<>();
    private FixInfoAdapter fixInfoAdapter;
    private String type;

    @Override
    protected int getLayout() {
        return R.layout.activity_fix_order_info;
    }

    @Override
    public void initView() {
        setTitle("维修详情");
        type = getIntent().getStringExtra("type");
        // Only these three labels are matched; any other value leaves the button's text and
        // visibility as the layout sets them.
        if (type.equals("已完成"))
            tvSure.setVisibility(View.GONE);
        else if (type.equals("待维修"))
            tvSure.setText("委派维修");
        else if (type.equals("维修中"))
            tvSure.setText("完成维修");
        fixInfoAdapter = new FixInfoAdapter(this, list);
        gridView.setAdapter(fixInfoAdapter);
        // The count is set after the adapter is attached, while the backing list is still empty.
        fixInfoAdapter.setCount(5);
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked() {

    }
}
