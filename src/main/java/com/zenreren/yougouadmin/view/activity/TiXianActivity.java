/*
 * Runs a withdrawal. It loads the available balance as order 1 and the default bank card as order
 * 2, lets the user switch cards through events from the bank card list, and posts the amount with
 * the card id as order 3. The chosen card lives in bankCard and is set only through showBank; the
 * submit button will not send while it is null. The activity registers with EventBus in initView
 * and unregisters in onDestroy, which keeps the two calls paired for its lifetime.
 */
package com.zenreren.yougouadmin.view.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.BankCard;
import com.zenreren.yougouadmin.model.utils.CurrencyEvent;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.presenter.net.HttpCent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现：可提现金额、到账银行卡（默认卡，可在银行卡列表另选）、提现金额。
 */
public class TiXianActivity extends BaseActivity {
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.et_amount)
    EditText etAmount;

    /**
     * Card the next withdrawal goes to; it stays null until showBank receives a card.
     */
    private BankCard bankCard;

    @Override
    protected int getLayout() {
        return R.layout.activity_ti_xian;
    }

    @Override
    public void initView() {
        setTitle("提现");
        EventBus.getDefault().register(this);
    }

    /**
     * Order 1 is the available amount, 2 the default card, 3 the withdraw.
     */
    @Override
    public void initData() {
        post(HttpCent.getAvailableAmount(this), true, 1);
        get(HttpCent.defBank(this), true, 2);
    }

    @Override
    public void getOnSuccess(String result, int order) {
        switch (order) {
            case 1:
                try {
                    tvAmount.setText(new JSONObject(result).getString("amount"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                showBank(MyGsonUtils.getBeanByJson(result, BankCard.class));
                break;
            case 3:
                showInfo("提现成功");
                etAmount.setText("");
                // After a successful withdrawal the balance is requested again as order 1, so
                // tvAmount shows the reduced figure.
                post(HttpCent.getAvailableAmount(this), false, 1);
                break;
        }
        super.getOnSuccess(result, order);
    }

    private void showBank(BankCard card) {
        bankCard = card;
        if (bankCard == null) {
            tvBank.setText("请添加银行卡");
        } else {
            tvBank.setText(bankCard.getName() + " " + bankCard.getCard());
        }
    }

    @OnClick(R.id.lin_bank)
    public void onClickBank() {
        startNewActivity(BankCardListActivity.class);
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        String amount = etAmount.getText().toString();
        // An empty field stops here before parseDouble runs; for example "100.5" is sent as 100.5
        // together with bankCard.getId().
        if (!stringIsNotEmpty(amount)) {
            showInfo("请输入提现金额");
            return;
        }
        if (bankCard == null) {
            showInfo("请选择银行卡");
            return;
        }
        post(HttpCent.withdraw(this, Double.parseDouble(amount), bankCard.getId()), true, 3);
    }

    /**
     * 20000: a card was picked in BankCardListActivity; 20001: a card was added, so the default
     * card is loaded again.
     */
    @Subscribe
    public void Event(CurrencyEvent<BankCard> event) {
        switch (event.getWhat()) {
            // A card picked in the list replaces bankCard directly, without any request.
            case 20000:
                showBank(event.getData());
                break;
            case 20001:
                get(HttpCent.defBank(this), false, 2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
