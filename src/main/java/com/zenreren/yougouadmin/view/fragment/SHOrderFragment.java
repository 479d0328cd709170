/*
 * Shows the order list for one fixed status filter (2) in a pull-to-refresh ListView, and lets a
 * row's adapter button post a deliver request. A pull-down and a load-more both end in getData,
 * which sends a GET tagged with order 1. getOnSuccess clears list when page is 1, appends the
 * parsed AllOrder rows and notifies the adapter. A deliver post is tagged 2, and its success shows
 * a message and starts the refresh again from page 1. getOnFinish stops both refresh indicators.
 */
package com.zenreren.yougouadmin.view.fragment;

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

/*
* 待收货
* */
public class SHOrderFragment extends BaseFragment implements AllOrderAdapter.AdapterClickListener {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    private AllOrderAdapter adapter;
    /**
     * Rows shown by the adapter; row clicks and deliver(pos) read it by position, and getOnSuccess
     * is the only method that changes it.
     */
    private List<AllOrder> list = new ArrayList<>();
    /**
     * This is the page of the last request (the one before, if a load-more failed). onRefresh sets it to 1 and onLoadMore raises it first.
     * getOnSuccess reads this field to choose between clearing and appending.
     */
    private int page = 1;

    @Override
    protected int getLayout() {
        return R.layout.fragment_all;
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        // The adapter is built over list and given this fragment as click listener, so its deliver
        // callback comes back here with a row position.
        adapter = new AllOrderAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        adapter.setAdapterClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Opens the order detail screen with the clicked row's trade_no.
                startNewActivity(OrderInFoActivity.class,list.get(position).getTrade_no());
            }
        });


        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        // ARGB value with alpha ff, so the header text is fully opaque.
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        // Pull and load-more share one request path and differ only in page. Example: pull sends
        // page 1, load-more sends page 2, and another pull sends page 1 again and the list is
        // replaced when it answers.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                getData(page, 2);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                page++;
                getData(page, 2);
            }
        });
    }

    /**
     * Tagged 1 to route the reply into the case 1 branch; status is passed unchanged to
     * HttpCent.getOrderList.
     */
    public void getData(int page, int status) {
        get(HttpCent.getOrderList(getActivity(), page, status), true, 1);
    }

    @Override
    protected void initData() {
        // startRefresh makes the layout call onRefresh, so the first page loads as a pull would.
        refresh.startRefresh();
    }

    @Override
    protected void onMyOnclick(View v) {

    }

    @Override
    public void getOnSuccess(String json, int order) {
        switch (order) {
            case 1:
                // page 1 means a fresh load, so old rows are dropped; any higher page appends to
                // what is shown.
                if (page == 1) {
                    list.clear();
                }
                List<AllOrder> dataList = MyGsonUtils.getBeanListData(json, new TypeToken<List<AllOrder>>() {
                });
                list.addAll(dataList);
                // The adapter redraws from list only after this notification.
                adapter.notifyDataSetChanged();
                break;
            case 2:
                showInfo("已发货");
                // Restarting the refresh goes through onRefresh, resetting page to 1 and reloading
                // the list after the change.
                refresh.startRefresh();
                break;
            default:
                break;
        }
        super.getOnSuccess(json, order);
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
        // Both are stopped because this handler cannot tell which gesture started the request.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }

    @Subscribe
    public void Event(CurrencyEvent<String> event) {
        // Every event code falls to the default branch, so events change nothing here.
        switch (event.getWhat()) {
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        // Matches the register in initView, so the bus stops delivering to this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void deliver(int pos) {
        // Posts the deliver call for the row's trade_no, tagged 2 so success goes to the case 2
        // branch.
        post(HttpCent.deliver(getActivity(),list.get(pos).getTrade_no()),true,2);
    }
}
