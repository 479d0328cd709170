package com.zenreren.yougouadmin.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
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

    /**
     * 与标签顺序一致
     */
    private Fragment[] fragments;
    private int current = -1;

    @Override
    protected int getLayout() {
        return R.layout.activity_fix_list;
    }

    @Override
    public void initView() {
        setTitle("维修管理");
        fragments = new Fragment[]{new FixAllOrderFragment(), new DWXOrderFragment(), new WXZOrderFragment()};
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
     * 选中第 index 个标签并显示它的列表, 第一次显示时才添加
     */
    private void showTab(int index) {
        if (index == current) {
            return;
        }
        for (int i = 0; i < tabHost.getChildCount(); i++) {
            tabHost.getChildAt(i).setSelected(i == index);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fix_content, fragments[index]);
        }
        transaction.commit();
        current = index;
    }
}
