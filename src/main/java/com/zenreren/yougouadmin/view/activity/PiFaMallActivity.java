package com.zenreren.yougouadmin.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.view.fragment.UseMoneyFragment;
import com.zenreren.yougouadmin.view.fragment.UseQidouFragment;

/**
 * 批发商城: 金额购买 (type 0) 与 积分兑换 (type 1) 两个标签, 标题右侧进入批发订单
 */
public class PiFaMallActivity extends BaseActivity {

    @BindView(R.id.tab_money)
    TextView tabMoney;
    @BindView(R.id.tab_qidou)
    TextView tabQidou;

    private Fragment moneyFragment = new UseMoneyFragment();
    private Fragment qidouFragment = new UseQidouFragment();

    @Override
    protected int getLayout() {
        return R.layout.activity_pifa_mall;
    }

    @Override
    public void initView() {
        setTitle("批发商城");
        showTitleRightBt("批发订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(PiFaHistoryListActivity.class);
            }
        });
    }

    @Override
    public void initData() {
        onTabClicked(tabMoney);
    }

    /**
     * 显示所点标签的商品, 另一个隐藏; 第一次显示时才添加 (添加后开始加载)
     */
    @OnClick({R.id.tab_money, R.id.tab_qidou})
    public void onTabClicked(View view) {
        boolean money = view.getId() == R.id.tab_money;
        Fragment show = money ? moneyFragment : qidouFragment;
        Fragment hide = money ? qidouFragment : moneyFragment;
        tabMoney.setTextColor(getResources().getColor(money ? R.color.main_color : R.color.text_color_deep_black));
        tabQidou.setTextColor(getResources().getColor(money ? R.color.text_color_deep_black : R.color.main_color));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (hide.isAdded()) {
            transaction.hide(hide);
        }
        if (show.isAdded()) {
            transaction.show(show);
        } else {
            transaction.add(R.id.mall_content, show);
        }
        transaction.commit();
    }
}
