/*
 * Shows sales totals in a horizontal list, one item per period, for one of four ranges picked from
 * a row of tabs. Each tab's index is both the type sent in the statistics request and the order
 * code of its reply, so getOnSuccess knows which range came back. Each reply replaces the list
 * contents. Every amount is divided by the largest to give the item's percent. Titles get
 * range-specific labels before the adapter is told to redraw. The first tab is selected and its
 * range is loaded on open.
 */
package com.zenreren.yougouadmin.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.Statistics;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.presenter.net.HttpCent;
import com.zenreren.yougouadmin.view.adapter.SellStatisticsAdapter;
import com.zenreren.yougouadmin.view.defindview.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售统计
 */

public class SellStatisticsActivity extends BaseActivity {

    @BindView(R.id.listView)
    HorizontalListView listView;
    @BindView(R.id.money_tab_host)
    LinearLayout tabHost;

    /**
     * Shared with the adapter, so each reply clears and refills it in place.
     */
    private List<Statistics> list = new ArrayList<>();

    private SellStatisticsAdapter sellStatisticsAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_sell_statistics;
    }

    @Override
    public void initView() {
        setTitle("销售统计");

        sizeUtils.setLayoutSizeHeight(listView, 550.0);
        // Every child of the tab row gets a listener holding its own index, which becomes the
        // request type.
        for (int i = 0; i < tabHost.getChildCount(); i++) {
            tabHost.getChildAt(i).setOnClickListener(new TabHostClickListener(i));
        }
        // Marks the first tab selected to match initData, which loads type 0.
        tabHost.getChildAt(0).setSelected(true);

        sellStatisticsAdapter = new SellStatisticsAdapter(this, list);
        listView.setAdapter(sellStatisticsAdapter);
    }

    @Override
    public void initData() {
        getData(0);
    }

    private void getData(int type) {
        get(HttpCent.getStat(this, type), true, type);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            // Type 0 titles come back as "1" to "7" and are relabelled as weekdays, Monday to
            // Sunday; any other title is left as sent.
            case 0:
                list.clear();
                List<Statistics> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<Statistics>>() {
                });

                list.addAll(dataList);
                // The scan starts at 0 and keeps the largest amount; e.g. amounts 50, 200 and 100
                // give a max of 200 and percents of 0.25, 1.0 and 0.5.
                double max = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (max <= list.get(i).getMoney()) {
                        max = list.get(i).getMoney();
                    }
                }
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setPercent(list.get(i).getMoney() / max);
                    if (list.get(i).getTitle().equals("1")) {
                        list.get(i).setTitle("周一");
                    } else if (list.get(i).getTitle().equals("2")) {
                        list.get(i).setTitle("周二");
                    } else if (list.get(i).getTitle().equals("3")) {
                        list.get(i).setTitle("周三");
                    } else if (list.get(i).getTitle().equals("4")) {
                        list.get(i).setTitle("周四");
                    } else if (list.get(i).getTitle().equals("5")) {
                        list.get(i).setTitle("周五");
                    } else if (list.get(i).getTitle().equals("6")) {
                        list.get(i).setTitle("周六");
                    } else if (list.get(i).getTitle().equals("7")) {
                        list.get(i).setTitle("周日");
                    }
                }
                break;
            // Type 1 appends 号, a day-of-month suffix, so "12" becomes "12号".
            case 1:
                list.clear();
                List<Statistics> dataList1 = MyGsonUtils.getBeanListData(data, new TypeToken<List<Statistics>>() {
                });

                list.addAll(dataList1);
                double max1 = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (max1 <= list.get(i).getMoney()) {
                        max1 = list.get(i).getMoney();
                    }
                }
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setPercent(list.get(i).getMoney() / max1);
                    list.get(i).setTitle(list.get(i).getTitle() + "号");
                }
                break;
            // Type 2 appends 月, a month suffix, so "3" becomes "3月".
            case 2:
                list.clear();
                List<Statistics> dataList2 = MyGsonUtils.getBeanListData(data, new TypeToken<List<Statistics>>() {
                });

                list.addAll(dataList2);
                double max2 = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (max2 <= list.get(i).getMoney()) {
                        max2 = list.get(i).getMoney();
                    }
                }
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setPercent(list.get(i).getMoney() / max2);
                    list.get(i).setTitle(list.get(i).getTitle() + "月");
                }
                break;
            // Type 3 keeps the titles as sent; only the percents are computed.
            case 3:
                list.clear();
                List<Statistics> dataList3 = MyGsonUtils.getBeanListData(data, new TypeToken<List<Statistics>>() {
                });

                list.addAll(dataList3);
                double max3 = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (max3 <= list.get(i).getMoney()) {
                        max3 = list.get(i).getMoney();
                    }
                }
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setPercent(list.get(i).getMoney() / max3);
                    list.get(i).setTitle(list.get(i).getTitle());
                }
                break;
            default:
                break;
        }


        // Runs for every order code, including codes no case handles.
        sellStatisticsAdapter.notifyDataSetChanged();
        super.getOnSuccess(data, order);
    }

    /**
     * Click handler for one tab, bound to that tab's position in the tab row.
     */
    class TabHostClickListener implements View.OnClickListener {

        int index;

        TabHostClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Expects the tab row to hold at least four children; comparing each index with the
            // tapped one leaves only that tab selected.
            tabHost.getChildAt(0).setSelected(index == 0);
            tabHost.getChildAt(1).setSelected(index == 1);
            tabHost.getChildAt(2).setSelected(index == 2);
            tabHost.getChildAt(3).setSelected(index == 3);

            // Each click sends a new request, even for the tab already selected, and the reply
            // replaces the list.
            getData(index);
        }
    }

}
