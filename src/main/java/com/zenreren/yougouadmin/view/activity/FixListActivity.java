/*
 * Shows the repair management screen. initView sets the title, and initData wires the tab bar to
 * three repair list fragments, one per tab in child order, with the first shown at once.
 */
package com.zenreren.yougouadmin.view.activity;

import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.view.fragment.DWXOrderFragment;
import com.zenreren.yougouadmin.view.fragment.FixAllOrderFragment;
import com.zenreren.yougouadmin.view.fragment.WXZOrderFragment;

/**
 * 维修管理: 全部 / 待维修 / 维修中 三个标签, 每个标签一个维修列表
 */
public class FixListActivity extends BaseActivity {

    @BindView(R.id.money_tab_host)
    LinearLayout tabHost;

    @Override
    protected int getLayout() {
        return R.layout.activity_fix_list;
    }

    @Override
    public void initView() {
        setTitle("维修管理");
    }

    @Override
    public void initData() {
        new FragmentTabs(this, tabHost, R.id.fix_content,
                new FixAllOrderFragment(), new DWXOrderFragment(), new WXZOrderFragment());
    }
}
