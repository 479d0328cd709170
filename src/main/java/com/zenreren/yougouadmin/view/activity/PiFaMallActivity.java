/*
 * Builds the wholesale mall screen. initData passes the tab strip, the content container id and
 * the money and points fragments to FragmentTabs. initView adds a title-bar button that leads to
 * the wholesale order history.
 */
package com.zenreren.yougouadmin.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.view.fragment.UseMoneyFragment;
import com.zenreren.yougouadmin.view.fragment.UseQidouFragment;

/**
 * 批发商城: 金额购买 (type 0) 与 积分兑换 (type 1) 两个标签, 标题右侧进入批发订单
 */
public class PiFaMallActivity extends BaseActivity {

    @BindView(R.id.mall_tab_host)
    LinearLayout tabHost;

    @Override
    protected int getLayout() {
        return R.layout.activity_pifa_mall;
    }

    @Override
    public void initView() {
        setTitle("批发商城");
        // The button starts PiFaHistoryListActivity and passes only the target class.
        showTitleRightBt("批发订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(PiFaHistoryListActivity.class);
            }
        });
    }

    @Override
    public void initData() {
        new FragmentTabs(this, tabHost, R.id.mall_content, new UseMoneyFragment(), new UseQidouFragment());
    }
}
