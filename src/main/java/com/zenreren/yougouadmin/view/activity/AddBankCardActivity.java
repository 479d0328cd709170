/*
 * Collects a cardholder name, bank and card number, rejects the first empty field with a prompt,
 * and posts the three values as request 1. When request 1 succeeds it shows a confirmation, posts
 * CurrencyEvent 20001, which BankCardListActivity takes as its cue to reload the card list, and
 * closes itself.
 */
package com.zenreren.yougouadmin.view.activity;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.utils.CurrencyEvent;
import com.zenreren.yougouadmin.presenter.net.HttpCent;

import org.greenrobot.eventbus.EventBus;

public class AddBankCardActivity extends BaseActivity {


    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_address)
    EditText tvAddress;
    @BindView(R.id.tv_number)
    EditText tvNumber;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    public void initView() {
        setTitle("绑定银行卡");
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        String name = tvName.getText().toString();
        String address = tvAddress.getText().toString();
        String number = tvNumber.getText().toString();
        // Fields are checked in screen order and the first empty one stops the submit, so only one
        // prompt shows per tap.
        if(!stringIsNotEmpty(name)){
            showInfo("请输入用户名称");
            return;
        }
        if(!stringIsNotEmpty(address)){
            showInfo("请输入开户行");
            return;
        }
        if(!stringIsNotEmpty(number)){
            showInfo("请输入银行卡号");
            return;
        }
        post(HttpCent.addBank(this,name,address,number),true,1);
    }


    @Override
    public void getOnSuccess(String result, int order) {
        // Only the reply tagged 1 by onViewClicked triggers the confirmation; super.getOnSuccess
        // still runs for every order.
        if(order==1){
            showInfo("添加成功");
            EventBus.getDefault().post(new CurrencyEvent<>("",20001));
            finish();
        }
        super.getOnSuccess(result, order);
    }
}
