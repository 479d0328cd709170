/*
 * Shows the user's bank cards and works as a picker: tapping a card posts it as CurrencyEvent
 * 20000 and closes the screen. The list is fetched as request 1 on start and fetched again when
 * AddBankCardActivity reports a new card with event 20001; the title button opens that screen. The
 * activity registers with EventBus in initView and unregisters in onDestroy.
 */
package com.zenreren.yougouadmin.view.activity;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.BankCard;
import com.zenreren.yougouadmin.model.utils.CurrencyEvent;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.presenter.net.HttpCent;
import com.zenreren.yougouadmin.view.adapter.BankCardListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BankCardListActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;

    /**
     * This list is handed to the adapter and refilled in place by getOnSuccess, followed by
     * notifyDataSetChanged.
     */
    private List<BankCard> bankCardList = new ArrayList<>();
    private BankCardListAdapter adapter;
    @Override
    protected int getLayout() {
        return R.layout.activity_bank_card_list;
    }

    @Override
    public void initView() {
        setTitle("选择银行卡");
        showTitleRightBt("添加", this);
        EventBus.getDefault().register(this);

        adapter = new BankCardListAdapter(this, bankCardList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes bankCardList directly, which lines up with the rows because the
                // adapter was built on this list.
                EventBus.getDefault().post(new CurrencyEvent<>(bankCardList.get(position), 20000));
                finish();
            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData(){
        get(HttpCent.getBankList(this),true,1);
    }

    /**
     * Every reply is parsed as a card list whatever its order, since the only request here is 1;
     * the old entries are cleared first so a reload does not duplicate cards.
     */
    @Override
    public void getOnSuccess(String result, int order) {
        bankCardList.clear();
        List<BankCard> list = MyGsonUtils.getBeanListData(result, new TypeToken<List<BankCard>>(){});
        bankCardList.addAll(list);
        adapter.notifyDataSetChanged();
        super.getOnSuccess(result, order);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right:
                startNewActivity(AddBankCardActivity.class);
                break;
        }
        // super.onClick runs for every view, after the add button has opened its screen.
        super.onClick(v);
    }

    @Subscribe
    public void Event(CurrencyEvent<String> event){
        switch (event.getWhat()){
            case 20001:
                // Event 20001 (a card was added) reloads the card list after a 100 ms delay on the main looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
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
