/*
 * Builds the order-management screen. getLayout supplies the layout and initView sets the title.
 * initData hands the tab strip, the content container id and four order-list fragments to
 * FragmentTabs, which is created once and not kept in a field.
 */
package com.zenreren.yougouadmin.view.activity;

import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.view.fragment.AllOrderFragment;
import com.zenreren.yougouadmin.view.fragment.FHOrderFragment;
import com.zenreren.yougouadmin.view.fragment.FKOrderFragment;
import com.zenreren.yougouadmin.view.fragment.SHOrderFragment;

/**
 * 订单管理: 全部 / 待付款 / 待发货 / 待收货 四个标签, 每个标签一个订单列表
 */
public class OrderActivity extends BaseActivity {

    @BindView(R.id.order_tab_host)
    LinearLayout tabHost;

    @Override
    protected int getLayout() {
        return R.layout.activity_order;
    }

    @Override
    public void initView() {
        setTitle("订单管理");
    }

    @Override
    public void initData() {
        new FragmentTabs(this, tabHost, R.id.order_content,
                new AllOrderFragment(), new FKOrderFragment(), new FHOrderFragment(), new SHOrderFragment());
    }
}
