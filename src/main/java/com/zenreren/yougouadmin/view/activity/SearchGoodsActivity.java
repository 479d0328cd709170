/*
 * Searches goods by name and lets each result be switched between two sale states or deleted.
 * Nothing loads on open. Tapping the search button stores the typed name and asks for page 1.
 * After that, a pull-down reloads page 1 and a pull-up appends the next page for the same name.
 * The adapter callbacks upDown and delete send requests whose replies reach getOnSuccess by order
 * code: 1 fills the list, 2 flips the tapped row's status in place, and 3 posts event 20006 and
 * closes. The screen listens on EventBus from initView to onDestroy and refreshes on event 20004.
 */
package com.zenreren.yougouadmin.view.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

/**
 * 搜索
 */

public class SearchGoodsActivity extends BaseActivity implements ManageGoodsAdapter.AdapterClickListener {

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.tv_search)
    EditText tvSearch;


    private ManageGoodsAdapter adapter;

    private List<Goods> goodList = new ArrayList<>();
    /**
     * Last searched name, reused by later pulls; before any search it is empty.
     */
    private String goodName = "";

    /**
     * Page of the latest list request; a reply for page 1 clears the list, higher pages append.
     */
    private int page = 1;

    /**
     * Row tapped in upDown, kept so the reply with order code 2 knows which entry to update.
     */
    private int myPosition;

    @Override
    protected int getLayout() {
        return R.layout.activity_search_goods;
    }

    @Override
    public void initView() {
        hideTitleBar();

        EventBus.getDefault().register(this);

        adapter = new ManageGoodsAdapter(getContext(), goodList);
        listView.setAdapter(adapter);
        // Routes each row's sale-toggle and delete taps to upDown and delete below.
        adapter.setAdapterClickListener(this);

        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745d5c);
        refresh.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(this);
        refresh.setBottomView(loadingView);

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
    }

    @Override
    public void initData() {
    }

    private void getData(String name, int page) {
        get(HttpCent.getGoodsList(this, name, page), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                // e.g. a search asks for page 1, which clears the list and shows results; pulling
                // up asks for page 2, which is appended to them.
                if (page == 1) {
                    goodList.clear();
                }
                List<Goods> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<Goods>>() {
                });

                goodList.addAll(dataList);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // Mirrors the toggle sent in upDown: "1" becomes "2" and "2" becomes "1", so the
                // row updates without reloading the list.
                if (goodList.get(myPosition).getStatus().equals("1")) {
                    goodList.get(myPosition).setStatus("2");
                } else if (goodList.get(myPosition).getStatus().equals("2")) {
                    goodList.get(myPosition).setStatus("1");
                }
                adapter.notifyDataSetChanged();
                break;
            case 3:
                // Event 20006 makes the wholesale history screen refresh itself once this screen
                // closes.
                EventBus.getDefault().post(new CurrencyEvent<>("", 20006));
                finish();
                break;
            default:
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

    @OnClick({R.id.back, R.id.message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                //隐藏软键盘
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the search field's window token before the screen
                // closes.
                inputManager.hideSoftInputFromWindow(tvSearch.getWindowToken(), 0);
                finish();
                break;
            case R.id.message:
                // An empty field only shows a prompt; the previous name and page stay as they
                // were.
                if ("".equals(tvSearch.getText().toString())) {
                    showInfo("请输入商品名称");
                } else {
                    goodName = tvSearch.getText().toString();
                    page = 1;
                    getData(goodName, page);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void upDown(int pos) {
        myPosition = pos;
        // Status "0" sends nothing; "1" asks for state 2 and "2" asks for state 1. The goods ID is
        // parsed to int, which throws NumberFormatException if it is not numeric.
        if (!goodList.get(pos).getStatus().equals("0")) {
            if (goodList.get(pos).getStatus().equals("1")) {
                post(HttpCent.is_sell(this, 2, Integer.valueOf(goodList.get(pos).getGoods_id())), true, 2);
            } else if (goodList.get(pos).getStatus().equals("2")) {
                post(HttpCent.is_sell(this, 1, Integer.valueOf(goodList.get(pos).getGoods_id())), true, 2);
            }
        }
    }

    @Override
    public void delete(int pos) {
        // Deletes by the goods ID string; the list is left as is because a successful delete
        // closes the screen.
        post(HttpCent.remove(this, goodList.get(pos).getGoods_id()), true, 3);
    }


    @Subscribe
    public void Event(CurrencyEvent<String> currencyEvent) {
        switch (currencyEvent.getWhat()) {
            case 20004:
                // The refresh starts 100 ms later through a Handler rather than inside the event
                // callback, and reloads page 1 of the current name.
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
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
