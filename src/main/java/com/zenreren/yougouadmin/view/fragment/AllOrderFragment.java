/*
 * Lists orders page by page in a pull-to-refresh list, requested with status -1, and lets each row
 * be shipped through the adapter's deliver callback. A refresh resets page to 1 and a load-more
 * moves it up; both send a GET through BaseFragment.get with request code 1. The shared page field
 * then decides whether the reply replaces list or is appended to it. Shipping posts with code 2,
 * and its success starts a new refresh. getOnFinish closes both indicators, and EventBus event
 * 20005 also restarts the refresh.
 */
package com.zenreren.yougouadmin.view.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.AllOrder;
import com.zenreren.yougouadmin.model.utils.CurrencyEvent;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.presenter.net.HttpCent;
import com.zenreren.yougouadmin.view.activity.OrderInFoActivity;
import com.zenreren.yougouadmin.view.adapter.AllOrderAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllOrderFragment extends BaseFragment implements AllOrderAdapter.AdapterClickListener {
    /**
     * 刷新
     */
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    /**
     * 列表
     */
    @BindView(R.id.listView)
    ListView listView;

    /**
     * 适配器
     */
    private AllOrderAdapter adapter;
    /**
     * 数据源
     */
    private List<AllOrder> list = new ArrayList<>();
    /**
     * Number of the page most recently requested. Refresh resets it to 1 and load-more raises it,
     * and getOnSuccess and getOnError read it again when the reply comes back.
     */
    private int page = 1;

    @Override
    protected int getLayout() {
        return R.layout.fragment_all;
    }

    @Override
    protected void initView(View view) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        adapter = new AllOrderAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        adapter.setAdapterClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position can index list directly because the adapter was built over this same
                // list object. The trade number travels as the data extra.
                startNewActivity(OrderInFoActivity.class, list.get(position).getTrade_no());
            }
        });
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                getData(page, -1);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                page += 1;
                getData(page, -1);
            }
        });
    }

    public void getData(int page, int status) {
        get(HttpCent.getOrderList(getActivity(), page, status), true, 1);
    }

    @Override
    protected void initData() {
        // Starting the refresh from code fires onRefresh, so page 1 is requested as soon as the
        // view is set up.
        refresh.startRefresh();
    }

    @Override
    protected void onMyOnclick(View view) {

    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                List<AllOrder> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<AllOrder>>() {
                });
                // 刷新时替换旧数据
                if (page == 1) {
                    list.clear();
                }
                // Example: page 1 returns 10 rows and page 2 returns 10 more, so list holds 20. An
                // empty reply leaves list as it was on a load-more but empties it on a refresh.
                list.addAll(dataList);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                showInfo("已发货");
                refresh.startRefresh();
                break;
        }
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnError(int order) {
        // A failed load-more gives its page back, so the next one asks for the same page.
        if (order == 1 && page > 1) {
            page--;
        }
        super.getOnError(order);
    }

    @Override
    public void getOnFinish() {
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }

    @Subscribe
    public void Event(CurrencyEvent<String> event) {
        switch (event.getWhat()) {
            case 20005:
                // Instead of starting the refresh inside the event call, this schedules it 100 ms
                // later on a Handler. Other event codes are ignored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.startRefresh();
                    }
                }, 100);
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 发货
     *
     * @param pos
     */
    @Override
    public void deliver(int pos) {
        // Request code 2 makes getOnSuccess show the shipped message and reload from page 1, and
        // getOnError leaves page unchanged for it.
        post(HttpCent.deliver(getActivity(), list.get(pos).getTrade_no()), true, 2);
    }
}
