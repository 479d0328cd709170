/*
 * Shows a list through FixAllOrderAdapter under a pull-to-refresh layout, and opens
 * FixOrderInfoActivity with a type string for the first three rows. A pull-down sets page to 1 and
 * a load-more raises it, and both call getData. getData sends a GET for the repair list with
 * status -1, tagged as order 1. getOnSuccess has no branch for order 1, so those replies go
 * straight to the base class and list is left as it is here. Only an order 2 success shows a
 * message and restarts the refresh, and getOnFinish closes both indicators.
 */
package com.zenreren.yougouadmin.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.utils.CurrencyEvent;
import com.zenreren.yougouadmin.presenter.net.HttpCent;
import com.zenreren.yougouadmin.view.activity.FixOrderInfoActivity;
import com.zenreren.yougouadmin.view.adapter.FixAllOrderAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FixAllOrderFragment extends BaseFragment {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    /**
     * Built over list in initView; no click listener is set on it here.
     */
    private FixAllOrderAdapter adapter;
    private List<String> list = new ArrayList<>();
    /**
     * Page sent by getData: set to 1 on a pull, raised by a load-more, and given back by
     * getOnError when a load-more fails.
     */
    private int page = 1;

    @Override
    protected int getLayout() {
        return R.layout.fragment_all;
    }

    @Override
    protected void initView(View view) {
        // initView runs once, as the view is cached, so this pairs with unregister in onDestroy and
        // a recreated view keeps the registration.
        EventBus.getDefault().register(this);
        adapter = new FixAllOrderAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        // The row position picks the type extra: positions 0, 1 and 2 each pass a different fixed
        // string, and any other position opens nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position == 0) {
                    startActivity(new Intent(getActivity(), FixOrderInfoActivity.class).putExtra("type", "已完成"));
                } else if (position == 1) {
                    startActivity(new Intent(getActivity(), FixOrderInfoActivity.class).putExtra("type", "待维修"));
                } else if (position == 2) {
                    startActivity(new Intent(getActivity(), FixOrderInfoActivity.class).putExtra("type", "维修中"));
                }
            }
        });


        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        // ARGB value with alpha ff, so the header text is fully opaque.
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        // Example: a pull sends page 1 and a load-more then sends page 2; if that request fails,
        // getOnError puts page back to 1, so the next load-more asks for page 2 again.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                getData(page, -1);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                page++;
                getData(page, -1);
            }
        });
    }

    @Override
    protected void initData() {
        // startRefresh makes the layout call onRefresh, so the first request goes through the same
        // path as a pull.
        refresh.startRefresh();
    }


    /**
     * Tagged 1, the same code the getOnError check uses; status -1 is passed unchanged to
     * HttpCent.getRepair.
     */
    public void getData(int page, int status) {
        get(HttpCent.getRepair(getActivity(), page, status), true, 1);
    }

    @Override
    protected void onMyOnclick(View v) {

    }

    @Override
    public void getOnSuccess(String json, int order) {
        // Only order 2 has its own branch; order 1 and any other code fall through to the base
        // handler below.
        switch (order) {

            case 2:
                showInfo("已发货");
                // Restarting the refresh sends the layout through onRefresh, which resets page to
                // 1.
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
        // Both are stopped because this handler cannot tell whether a pull or a load-more started
        // the request.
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
}
