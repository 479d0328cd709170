/*
 * Lists the wholesale order history in a pull-to-refresh list. initData starts a refresh, whose
 * listener calls getData, and the reply with order code 1 clears the list and fills it again;
 * getOnFinish then stops the refresh animation. The screen registers on EventBus in initView and
 * unregisters in onDestroy. While registered, it refreshes itself when event 20004 or 20006
 * arrives. The goods search screen posts 20006 after a successful delete.
 */
package com.zenreren.yougouadmin.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.PiFaOrderList;
import com.zenreren.yougouadmin.model.utils.CurrencyEvent;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.presenter.net.HttpCent;
import com.zenreren.yougouadmin.view.adapter.PiFaHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 批发订单
 */

public class PiFaHistoryListActivity extends BaseActivity  {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    private PiFaHistoryAdapter adapter;

    /**
     * Shared with the adapter, so it is cleared and refilled in place instead of being replaced.
     */
    private List<PiFaOrderList> orderList = new ArrayList<>();
    private String goodName = "";

    /**
     * Stays at 1 while load-more is disabled, so every list reply clears the old rows before
     * adding.
     */
    private int page = 1;
    private int myPosition;

    @Override
    protected int getLayout() {
        return R.layout.activity_pifa_list;
    }

    @Override
    public void initView() {
        setTitle("历史订单");

        EventBus.getDefault().register(this);

        adapter = new PiFaHistoryAdapter(getContext(), orderList);
        listView.setAdapter(adapter);


        // Header shown while pulling down: a down arrow with tinted text, the colour given as ARGB
        // hex.
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745d5c);
        refresh.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(this);
        refresh.setBottomView(loadingView);
        // HttpCent.orderList has no pages: it returns every order, so a load-more would append them all again.
        refresh.setEnableLoadmore(false);

        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull resets to page 1 so getOnSuccess clears the old rows.
                page = 1;
                getData(goodName, page);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                page++;
                getData(goodName, page);
            }
        });
    }

    @Override
    public void initData() {
        // Starting the refresh from code fires onRefresh, so the first load and later pulls share
        // one path and one spinner.
        refresh.startRefresh();
    }

    private void getData(String name, int page) {
        get(HttpCent.orderList(this), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                if (page == 1) {
                    orderList.clear();
                }
                List<PiFaOrderList> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<PiFaOrderList>>() {
                });

                orderList.addAll(dataList);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                if (orderList.get(myPosition).getStatus().equals("1")) {
                    orderList.get(myPosition).setStatus("2");
                } else if (orderList.get(myPosition).getStatus().equals("2")) {
                    orderList.get(myPosition).setStatus("1");
                }
                adapter.notifyDataSetChanged();
                break;
            case 3:
                refresh.startRefresh();
                break;
            default:
                break;
        }

        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnFinish() {
        // Both the pull-down and load-more animations are stopped, whichever one started the
        // request.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }

    @Subscribe
    public void Event(CurrencyEvent<String> currencyEvent) {
        switch (currencyEvent.getWhat()) {
            case 20004:
                // The refresh is posted 100 ms later through a Handler instead of being started
                // inside the event callback, so event delivery returns first.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refresh.startRefresh();
                    }
                }, 100);
                break;
            case 20006:
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refresh.startRefresh();
                    }
                }, 100);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register in initView; without it the bus would keep delivering events to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to the inflated layout.
        ButterKnife.bind(this);
    }
}
