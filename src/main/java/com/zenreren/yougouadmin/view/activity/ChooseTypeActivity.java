/*
 * Loads the goods types from the server and returns the one the user taps. initData sends a GET
 * tagged with order 1 and shows a loading dialog. getOnSuccess replaces the list and refreshes the
 * adapter. A tap posts the chosen GoodsType on the default EventBus with code 20003 and closes the
 * screen, so the result reaches subscribers instead of onActivityResult.
 */
package com.zenreren.yougouadmin.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.GoodsType;
import com.zenreren.yougouadmin.model.utils.CurrencyEvent;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.presenter.net.HttpCent;
import com.zenreren.yougouadmin.view.adapter.ChooseTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseTypeActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;

    private ChooseTypeAdapter adapter;
    private List<GoodsType> goodsTypeList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_choose_type;
    }

    @Override
    public void initView() {
        setTitle("选择分类");
        // The adapter shares goodsTypeList, so updates go into this list followed by
        // notifyDataSetChanged.
        adapter = new ChooseTypeAdapter(this, goodsTypeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes goodsTypeList directly; that works because the adapter holds
                // this same list. Subscribers filter on the 20003 code.
                EventBus.getDefault().post(new CurrencyEvent<>(goodsTypeList.get(position), 20003));
                finish();
            }
        });
    }


    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        get(HttpCent.getTypeList(this), true, 1);
    }

    @Override
    public void getOnSuccess(String result, int order) {
        switch (order) {
            case 1:
                // Clearing first means a repeated load replaces the list instead of adding
                // duplicates.
                goodsTypeList.clear();
                List<GoodsType> list = MyGsonUtils.getBeanListData(result, new TypeToken<List<GoodsType>>() {
                });
                goodsTypeList.addAll(list);
                adapter.notifyDataSetChanged();
                break;
        }
        super.getOnSuccess(result, order);
    }

}
