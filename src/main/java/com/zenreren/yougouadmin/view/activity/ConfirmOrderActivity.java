/*
 * Order confirmation screen for the items passed in the "buy" extra: it sums their prices locally,
 * lets the user pick a payment method, then creates the order and pays for it in two chained
 * requests. getOnSuccess routes responses by request code: 1 loads addresses and picks the
 * default, 2 fills the server's price breakdown, 3 takes the new order's trade number and starts
 * payment, 4 hands the payment response to the method stored in type. EventBus delivers address
 * changes and closes the screen when a BaseReq is posted.
 */
package com.zenreren.yougouadmin.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.Address;
import com.zenreren.yougouadmin.model.entity.ConfirmOrder;
import com.zenreren.yougouadmin.model.entity.OrderBean;
import com.zenreren.yougouadmin.model.entity.ShopCar;
import com.zenreren.yougouadmin.model.utils.CurrencyEvent;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.model.utils.Tools;
import com.zenreren.yougouadmin.presenter.net.HttpCent;
import com.zenreren.yougouadmin.view.adapter.ConfirmOrderAdapter;
import com.zenreren.yougouadmin.view.defindview.ShowAllListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity {

    private List<Address> addressList = new ArrayList<>();
    private Address address;
    private List<ShopCar> buyList = new ArrayList<>();
    private ConfirmOrderAdapter confirmOrderAdapter;

    private ConfirmOrder confirmOrder;
    /**
     * Label of the chosen payment row; choosePay turns it into the numeric type.
     */
    private String payType = "支付宝";
    /**
     * Payment code sent with the payment request and checked again when it returns: 1 Alipay, 0
     * WeChat, 2 balance. It starts at 1, matching payType's initial label.
     */
    private int type = 1;
    @BindView(R.id.listView)
    ShowAllListView listView;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_phone)
    TextView tv_phone;


    @BindView(R.id.total_price)
    TextView total_price;
    @BindView(R.id.qiDou_price)
    TextView qiDou_price;

    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.goods_price)
    TextView goods_price;
    @BindView(R.id.y_price)
    TextView y_price;
    @BindView(R.id.qi_dou)
    TextView qi_dou;
    @BindView(R.id.add_relative)
    RelativeLayout add_relative;
    @BindView(R.id.add_address)
    TextView add_address;


    @BindView(R.id.edt_skip_phone)
    EditText edtSkipPhone;
    @BindView(R.id.edt_skip_name)
    EditText edtSkipName;
    @BindView(R.id.edt_skip_address)
    EditText edtSkipAddress;
    @BindView(R.id.switch1)
    Switch switch1;
    @BindView(R.id.type1)
    RelativeLayout type1;
    @BindView(R.id.type2)
    RelativeLayout type2;
    @BindView(R.id.type3)
    RelativeLayout type3;
    @BindView(R.id.tv_pay_method_name)
    TextView tvPayMethodName;
    /**
     * Goods kind from the "type" extra, 0 when absent; it decides which payment rows show and is
     * sent when the order is created.
     */
    private int good_type;

    @Override
    protected int getLayout() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void initView() {

        setTitle("确认订单");
        // Registered here and unregistered in onDestroy, so the subscribers below only fire while
        // this screen exists.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // The extra must hold a serializable list of ShopCar; its items are copied into buyList,
        // which the adapter then shares.
        buyList.addAll((List<ShopCar>) intent.getSerializableExtra("buy"));
        good_type = intent.getIntExtra("type",0);
        confirmOrderAdapter = new ConfirmOrderAdapter(this, buyList);
        if(buyList != null && buyList.size() >0){
            double sumPrice = 0;
            for(ShopCar temp:buyList){
                // Items with an empty count or price add nothing. For counts 2 and 1 at prices
                // "3.5" and "10", the sum is 2*3.5 + 1*10 = 17.0, shown as ￥17.0 until a price
                // response replaces it.
                if(TextUtils.isEmpty(temp.getBuy_count()) || TextUtils.isEmpty(temp.getPrice())){

                }else{
                    int count = Integer.parseInt(temp.getBuy_count());
                    double price = Double.parseDouble(temp.getPrice());
                    sumPrice = sumPrice + count * price;
                }
            }
            total_price.setText("￥"+sumPrice);
            // The Alipay row is made visible first, then hidden again unless good_type is 0.
            type1.setVisibility(View.VISIBLE);
            // 0 relabels the method as balance. 1 is points exchange: it pre-selects image3 (type 2) and
            // hides the first two rows. Any other value hides only the Alipay row.
            if(good_type ==0){
                tvPayMethodName.setText("账户余额支付");
            }else if(good_type==1){
                tvPayMethodName.setText("积分兑换");
                image3.setImageResource(R.mipmap.quanblue);
                type = 2;
                type1.setVisibility(View.GONE);
                type2.setVisibility(View.GONE);
            }else{
                type1.setVisibility(View.GONE);
            }
        }
        listView.setAdapter(confirmOrderAdapter);
        // Toggling only re-prices once an address is known: checked passes 0, unchecked passes 1.
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (address != null) {

                    if (isChecked) {
                        getPrice(0);
                    } else {
                        getPrice(1);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {

    }


    private void getPrice(int is_bean) {
    }


    /**
     * Checks phone, then name, then address, stopping at the first empty field with a prompt. The
     * local address string shadows the Address field, so the order is sent with the typed text.
     */
    private void createOrder() {
        String phone = edtSkipPhone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            showInfo("请输入收货人电话");
            return;
        }
        String name = edtSkipName.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            showInfo("请输入收货人姓名");
            return;
        }
        String address = edtSkipAddress.getText().toString().trim();
        if(TextUtils.isEmpty(address)){
            showInfo("请输入收货地址");
            return;
        }
        // Code 3 makes getOnSuccess start the payment once the order exists.
        post(HttpCent.getPifaCreateOrder(this,good_type, buyList,phone,name,address), true, 3);
    }


    @Override
    public void getOnSuccess(String data, int order) {

        // Each case matches the code given when the request was posted.
        switch (order) {
            case 1:
                addressList.clear();
                List<Address> list = MyGsonUtils.getBeanListData(data, new TypeToken<List<Address>>() {
                });
                addressList.addAll(list);


                // Reset so that a list without a default entry shows the add-address prompt; if
                // several entries have def "1", the last one wins.
                address = null;

                for (int i = 0; i < addressList.size(); i++) {

                    if (addressList.get(i).getDef().equals("1")) {
                        address = addressList.get(i);
                    }

                }
                if (address == null) {
                    add_address.setVisibility(View.VISIBLE);
                    add_relative.setVisibility(View.GONE);
                } else {
                    add_relative.setVisibility(View.VISIBLE);
                    add_address.setVisibility(View.GONE);
                    tv_name.setText(address.getName());
                    tv_phone.setText(address.getPhone());
                    tv_address.setText(address.getAddress());
                    // Same switch-to-argument mapping as the toggle listener.
                    if (switch1.isChecked()) {
                        getPrice(0);
                    } else {
                        getPrice(1);
                    }
                }

                break;
            case 2:
                confirmOrder = MyGsonUtils.getBeanByJson(data, ConfirmOrder.class);
                goods_price.setText("￥" + confirmOrder.getAmount());
                y_price.setText("￥" + confirmOrder.getTransport());
                qi_dou.setText("可用" + confirmOrder.getScore() + "个棋豆抵扣");
                qiDou_price.setText("￥" + confirmOrder.getBean());
                // Replaces the locally summed total with the server's payment figure.
                total_price.setText("￥" + confirmOrder.getPayment());
                break;

            case 3:
                OrderBean bean = MyGsonUtils.getBeanByJson(data, OrderBean.class);
                // The type selected at this moment decides both the payment request and how case 4
                // reads its response.
                post(HttpCent.payment(getActivity(), bean.getTrade_no(), type), true, 4);
                break;

            case 4:
                // WeChat gets the raw response; Alipay needs the "sign" field and closes the
                // screen only from its success callback; balance payment counts as done as soon as
                // the response arrives.
                if (type == 0) {
                    Tools.wChatPay(this, data);
                } else if (type == 1) {
                    try {
                        JSONObject object = new JSONObject(data);
                        String sign = object.getString("sign");
                        Tools.aliPay(this, sign,new Tools.AliPayCallBack() {
                            @Override
                            public void call() {
                                ConfirmOrderActivity.this.finish();
                            }

                            @Override
                            public void fail() {
                                Toast.makeText(ConfirmOrderActivity.this,"支付失败",Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (JSONException e) {
                        // A response without a readable "sign" field is only logged, and the
                        // screen stays open.
                        e.printStackTrace();
                    }
                }else if(type == 2){
                    showInfo("支付成功");
                    finish();
                }

                break;

        }

        // Runs after every case, including codes that match none.
        super.getOnSuccess(data, order);


    }

    /**
     * The two address views have no action in this handler.
     */
    @OnClick({R.id.add_address, R.id.add_relative, R.id.confirm_order, R.id.type1, R.id.type2,R.id.type3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_address:
                break;
            case R.id.add_relative:
                break;
            case R.id.confirm_order:
                createOrder();
                break;
            case R.id.type1:
                payType = "支付宝";
                choosePay();
                break;
            case R.id.type2:
                payType = "微信";
                choosePay();
                break;
            case R.id.type3:
                payType = "余额支付";
                choosePay();
                break;
        }
    }

    /**
     * Highlights exactly one of the three icons and sets the matching type; any label other than
     * the first two falls into the balance branch.
     */
    public void choosePay() {
        if (payType.equals("支付宝")) {
            image1.setImageResource(R.mipmap.quanblue);
            image2.setImageResource(R.mipmap.quanhui);
            image3.setImageResource(R.mipmap.quanhui);
            type = 1;
        } else if(payType.equals("微信")){
            image1.setImageResource(R.mipmap.quanhui);
            image2.setImageResource(R.mipmap.quanblue);
            image3.setImageResource(R.mipmap.quanhui);
            type = 0;
        }else{
            image1.setImageResource(R.mipmap.quanhui);
            image2.setImageResource(R.mipmap.quanhui);
            image3.setImageResource(R.mipmap.quanblue);
            type = 2;
        }
    }

    /**
     * With the default thread mode this runs on the posting thread. Only code 20004 is handled:
     * after 100 ms it stores the sent Address and re-prices with the current switch state.
     */
    @Subscribe
    public void Event(final CurrencyEvent<Address> event) {
        switch (event.getWhat()) {


            case 20004:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        address = event.getData();
                        if (switch1.isChecked()) {
                            getPrice(0);
                        } else {
                            getPrice(1);
                        }
                    }
                }, 100);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any BaseReq posted on the bus closes the screen, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseReq event) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views once the base onCreate has returned.
        ButterKnife.bind(this);
    }
}
