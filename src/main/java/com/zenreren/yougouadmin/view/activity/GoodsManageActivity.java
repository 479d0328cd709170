/*
 * Lists goods for management in pages and lets each row toggle its sale status or be deleted
 * through ManageGoodsAdapter callbacks. Pull-to-refresh resets page to 1 and load-more advances
 * it. Each page response (tag 1) clears the list only for page 1 and otherwise appends. A status
 * response (tag 2) flips the stored status of the row in myPosition. A delete (tag 3) or either of
 * two EventBus event codes restarts the refresh.
 */
package com.zenreren.yougouadmin.view.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.Goods;
import com.zenreren.yougouadmin.model.utils.CurrencyEvent;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.presenter.net.HttpCent;
import com.zenreren.yougouadmin.view.adapter.ManageGoodsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsManageActivity extends BaseActivity implements ManageGoodsAdapter.AdapterClickListener {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.tv_search)
    EditText tvSearch;

    private ManageGoodsAdapter adapter;
    private List<Goods> goodList = new ArrayList<>();
    /**
     * Row whose status request is in flight; it is read back when the tag 2 response arrives.
     */
    private int myPosition;
    /**
     * Name filter sent with every page request; it starts empty.
     */
    private String goodName = "";
    /**
     * Last page requested; getOnError moves it back after a failed load-more.
     */
    private int page = 1;

    @Override
    protected int getLayout() {
        return R.layout.activity_manage_goods;
    }

    @Override
    public void initView() {
        hideTitleBar();

        // Registered here and unregistered in onDestroy, so events reach Event only while this
        // screen exists.
        EventBus.getDefault().register(this);

        adapter = new ManageGoodsAdapter(getContext(), goodList);
        listView.setAdapter(adapter);
        adapter.setAdapterClickListener(this);

        //刷新控件
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(this);
        refresh.setBottomView(loadingView);
        // Refresh restarts at page 1 and load-more asks for the next page; both send the current
        // goodName.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                getData(goodName, page);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                page++;
                getData(goodName, page);
            }
        });

        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData() {
        refresh.startRefresh();
    }

    private void getData(String name, int page) {
        get(HttpCent.getGoodsList(this, name, page), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                // Page 1 replaces the list, and later pages are appended after it.
                if (page==1) {
                    goodList.clear();
                }
                List<Goods> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<Goods>>() {});
                goodList.addAll(dataList);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // Mirrors the request made in upDown: a row at "1" becomes "2" and one at "2"
                // becomes "1", without reloading the list.
                if (goodList.get(myPosition).getStatus().equals("1")) {
                    goodList.get(myPosition).setStatus("2");
                }else if (goodList.get(myPosition).getStatus().equals("2")) {
                    goodList.get(myPosition).setStatus("1");
                }
                adapter.notifyDataSetChanged();
                break;
            case 3:
                // After a delete, the whole list is reloaded from page 1 rather than the row being
                // removed locally.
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

    @OnClick({R.id.back, R.id.message, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.message:
                startNewActivity(AddGoodsActivity.class);
                break;
            // The search field acts as a button that opens SearchGoodsActivity.
            case R.id.tv_search:
                startNewActivity(SearchGoodsActivity.class);
                break;
        }
    }

    @Override
    public void upDown(int pos) {
        myPosition = pos;
        if (goodList.get(pos).getStatus().equals("0")) {
            return;
        }else if (goodList.get(pos).getStatus().equals("1")) {
            post(HttpCent.is_sell(this,2,Integer.valueOf(goodList.get(pos).getGoods_id())),true,2);
        }else if (goodList.get(pos).getStatus().equals("2")) {
            post(HttpCent.is_sell(this,1,Integer.valueOf(goodList.get(pos).getGoods_id())),true,2);
        }
    }

    @Override
    public void delete(int pos) {
        // Tag 3 routes the result to the reload branch in getOnSuccess.
        post(HttpCent.remove(this,goodList.get(pos).getGoods_id()),true,3);
    }

    @Subscribe
    public void Event(CurrencyEvent<String> event) {
        switch (event.getWhat()) {
            case 20004:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.startRefresh();
                    }
                },100);
                break;
            case 20006:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.startRefresh();
                    }
                },100);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
