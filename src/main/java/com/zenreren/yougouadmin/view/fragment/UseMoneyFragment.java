/*
 * Shows a grid of LocalGood items fetched with list type 0 under a pull-to-refresh layout, and
 * opens GoodsInfoActivity2 for a tapped item. A pull-down sets page to 1 and a load-more raises
 * it. Both call getData, which sends a GET tagged with order 1. getOnSuccess clears goodList on
 * page 1, appends the parsed items and notifies the adapter. A bus event with code 20005 starts
 * the refresh again after a short delay. onCreateView binds the views and keeps the Unbinder that
 * onDestroyView releases.
 */
package com.zenreren.yougouadmin.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.LocalGood;
import com.zenreren.yougouadmin.model.utils.CurrencyEvent;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.presenter.net.HttpCent;
import com.zenreren.yougouadmin.view.activity.GoodsInfoActivity2;
import com.zenreren.yougouadmin.view.adapter.PiFaMallMoneyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UseMoneyFragment extends BaseFragment implements PiFaMallMoneyAdapter.AdapterClickListener{
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    private PiFaMallMoneyAdapter adapter;
    /**
     * Items shown by the grid adapter; getOnSuccess clears it for page 1 and appends for later
     * pages, and item clicks read it by position.
     */
    private List<LocalGood> goodList = new ArrayList<>();
    /**
     * Page sent by getData: set to 1 on a pull, raised by a load-more, and given back by
     * getOnError when a load-more fails.
     */
    private int page = 1;
    /**
     * Set in onCreateView from ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    protected int getLayout() {
        return R.layout.fragment_all2;
    }

    @Override
    protected void initView(View view) {
        // initView runs once, as the view is cached, so this pairs with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The adapter is built over goodList and given this fragment as its click listener.
        adapter = new PiFaMallMoneyAdapter(getActivity(), goodList);
        gridView.setAdapter(adapter);
        adapter.setAdapterClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Opens the item screen with the item's id under "data" and type 0; the other grid
                // that uses this adapter sends type 1 to the same screen.
                Intent intent = new Intent(getActivity(), GoodsInfoActivity2.class);
                intent.putExtra("data", goodList.get(position).getId());
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        // ARGB value with alpha ff, so the header text is fully opaque.
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        // Example: a pull sends page 1 with type 0; two load-mores send pages 2 and 3; a later
        // pull resets to page 1 and the next success replaces the grid.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                getData(page, 0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                page++;
                getData(page, 0);
            }
        });
    }

    /**
     * Tagged 1 so the reply lands in the case 1 branch; type is passed unchanged to
     * HttpCent.getPifaList.
     */
    public void getData(int page, int type) {
        get(HttpCent.getPifaList(getActivity(), page, type), true, 1);
    }

    @Override
    protected void initData() {
        // startRefresh makes the layout call onRefresh, so the first page loads through the same
        // path as a pull.
        refresh.startRefresh();
    }

    @Override
    protected void onMyOnclick(View v) {

    }

    @Override
    public void getOnSuccess(String json, int order) {
        switch (order){
            case 1:
                // Only a page 1 reply replaces the items; later pages are appended after the
                // existing ones.
                if (page == 1) {
                    goodList.clear();
                }
                List<LocalGood> dataList = MyGsonUtils.getBeanListData(json, new TypeToken<List<LocalGood>>() {});
                goodList.addAll(dataList);
                // The grid redraws from goodList only after this notification.
                adapter.notifyDataSetChanged();
                break;
            case 2:
                showInfo("已发货");
                // Restarting the refresh goes through onRefresh and reloads page 1.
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
        // Both indicators are stopped because the handler cannot tell which gesture started the
        // request.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }

    @Subscribe
    public void Event(CurrencyEvent<String> event) {
        switch (event.getWhat()) {
            // On event code 20005 the grid reloads from page 1. The new Handler binds to the
            // looper of the thread delivering the event, and startRefresh runs 100 ms later on
            // that thread.
            case 20005:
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
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding comes last, after the base class has handled the view's teardown.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Matches the register in initView, so the bus stops delivering to this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void blue(int pos) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates or supplies the root view; binding against it fills the
        // @BindView fields, and the Unbinder is kept for onDestroyView.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }
}
