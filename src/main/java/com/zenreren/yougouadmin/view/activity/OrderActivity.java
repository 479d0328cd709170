package com.zenreren.yougouadmin.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

    /**
     * 与标签顺序一致
     */
    private Fragment[] fragments;
    private int current = -1;

    @Override
    protected int getLayout() {
        return R.layout.activity_order;
    }

    @Override
    public void initView() {
        setTitle("订单管理");
        fragments = new Fragment[]{new AllOrderFragment(), new FKOrderFragment(), new FHOrderFragment(), new SHOrderFragment()};
        for (int i = 0; i < tabHost.getChildCount(); i++) {
            final int index = i;
            tabHost.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
    }

    @Override
    public void initData() {
        showTab(0);
    }

    /**
     * 显示第 index 个标签的列表, 第一次显示时才添加 (添加后开始加载)
     */
    private void showTab(int index) {
        if (index == current) {
            return;
        }
        for (int i = 0; i < tabHost.getChildCount(); i++) {
            ((TextView) tabHost.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.main_color : R.color.text_color_deep_black));
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.order_content, fragments[index]);
        }
        transaction.commit();
        current = index;
    }
}
