/*
 * Shows one order's details, loaded by the order ID passed in as the "data" intent extra. initView
 * reads that ID and attaches the goods adapter, initData sends the details request, and
 * getOnSuccess routes replies by order code. Code 1 fills the buyer, price, time and status views.
 * Code 2 answers the ship request sent from the confirm button, which is made visible only for
 * status "1"; a successful ship posts event 20005 and closes the screen.
 */
package com.zenreren.yougouadmin.view.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.OrderInfo;
import com.zenreren.yougouadmin.model.utils.CurrencyEvent;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.model.utils.MyTimeUtils;
import com.zenreren.yougouadmin.presenter.net.HttpCent;
import com.zenreren.yougouadmin.view.adapter.OrderInfoAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情
 */

public class OrderInFoActivity extends BaseActivity {


    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_total_good_price)
    TextView tvTotalGoodPrice;
    @BindView(R.id.tv_transportation)
    TextView tvTransportation;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_orderId)
    TextView tvOrderId;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    @BindView(R.id.create_time)
    TextView createTime;
    @BindView(R.id.fk_time)
    TextView fkTime;
    @BindView(R.id.fh_time)
    TextView fhTime;
    @BindView(R.id.done_time)
    TextView doneTime;

    private OrderInfoAdapter adapter;
    /**
     * Backs the adapter, so rows are added to this same list object rather than replacing it;
     * filled when the details reply arrives.
     */
    private List<OrderInfo.GoodsMapBean> goodList = new ArrayList<>();
    /**
     * Set in initView from the intent; used for both the details and ship requests and shown as
     * the order number.
     */
    private String orderId;

    @Override
    protected int getLayout() {
        return R.layout.activity_order_info;
    }

    @Override
    public void initView() {
        setTitle("订单详情");
        orderId = getIntent().getStringExtra("data");

        adapter = new OrderInfoAdapter(getContext(), goodList);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getData();
    }

    /**
     * The last argument is the order code handed back to getOnSuccess, where 1 selects the details
     * branch.
     */
    private void getData() {
        get(HttpCent.details(getActivity(), orderId), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                // Goods subtotal, summed as count times unit price over every line; e.g. 2 at
                // 12.50 plus 1 at 3.00 gives 28.00.
                double price = 0.00;
                // Always prints two decimals and at least one integer digit, so 0.5 shows as 0.50.
                DecimalFormat df = new DecimalFormat("######0.00");

                OrderInfo orderInfo = MyGsonUtils.getBeanByJson(data, OrderInfo.class);
                for (int i = 0; i < orderInfo.getGoods_map().size(); i++) {
                    // Count must parse as an int and price as a double, or valueOf throws
                    // NumberFormatException and none of the views below are filled.
                    int num = Integer.valueOf(orderInfo.getGoods_map().get(i).getCount());
                    double numPrice = Double.valueOf(orderInfo.getGoods_map().get(i).getPrice());
                    price = price + num * numPrice;
                }

                tvName.setText(orderInfo.getNickname());
                tvPhone.setText(orderInfo.getPhone());
                tvAddress.setText(orderInfo.getAddress());
                tvTotalGoodPrice.setText("￥ " + df.format(price));
                // Shipping is shown as the raw string, while the total parses it as a double and
                // adds it to the subtotal: 28.00 plus "5" shows 33.00.
                tvTransportation.setText("￥ " + orderInfo.getTransport());
                tvTotalPrice.setText("￥ " + df.format(price + Double.valueOf(orderInfo.getTransport())));
                tvOrderId.setText("订单编号: " + orderId);

                // Appends without clearing, which relies on the details being loaded once per
                // screen.
                goodList.addAll(orderInfo.getGoods_map());
                adapter.notifyDataSetChanged();

                tvType.setVisibility(View.VISIBLE);

                // Times arrive in seconds and are multiplied by 1000 into milliseconds before
                // formatting. The pay, ship and done times use "0" for a step that has not
                // happened yet; the create time has no such check.
                createTime.setText("创建时间: " + MyTimeUtils.getYYMMDDHHMML(Long.valueOf(orderInfo.getCreate_time()) * 1000));
                if (!orderInfo.getPay_time().equals("0")) {
                    fkTime.setText("付款时间: " + MyTimeUtils.getYYMMDDHHMML(Long.valueOf(orderInfo.getPay_time()) * 1000));
                } else {
                    fkTime.setText("暂无付款时间");
                }
                if (!orderInfo.getDeliver_time().equals("0")) {
                    fhTime.setText("发货时间: " + MyTimeUtils.getYYMMDDHHMML(Long.valueOf(orderInfo.getDeliver_time()) * 1000));
                } else {
                    fhTime.setText("暂无发货时间");
                }
                if (!orderInfo.getDone_time().equals("0")) {
                    doneTime.setText("成交时间: " + MyTimeUtils.getYYMMDDHHMML(Long.valueOf(orderInfo.getDone_time()) * 1000));
                } else {
                    doneTime.setText("暂无成交时间");
                }
                // Status codes "0" to "6" map to labels; any other code leaves the label's layout
                // text. Only "1", awaiting shipment, also reveals the ship button.
                if (orderInfo.getStatus().equals("0")) {
                    tvType.setText("待付款");
                } else if (orderInfo.getStatus().equals("1")) {
                    tvType.setText("待发货");
                    tvSure.setVisibility(View.VISIBLE);
                } else if (orderInfo.getStatus().equals("2")) {
                    tvType.setText("待收货");
                } else if (orderInfo.getStatus().equals("3")) {
                    tvType.setText("已收货");
                } else if (orderInfo.getStatus().equals("4")) {
                    tvType.setText("待评价");
                } else if (orderInfo.getStatus().equals("5")) {
                    tvType.setText("已完成");
                } else if (orderInfo.getStatus().equals("6")) {
                    tvType.setText("已取消");
                }
                break;
            // Reply to the ship request: event 20005 tells listening screens the order changed,
            // then this screen closes.
            case 2:
                showInfo("已发货");
                EventBus.getDefault().post(new CurrencyEvent<>("", 20005));
                finish();
                break;
            default:
                break;
        }
        // The base handler runs after every branch, including after finish() in the ship branch.
        super.getOnSuccess(data, order);
    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // Order code 2 routes the reply to the ship branch of getOnSuccess.
                post(HttpCent.deliver(getActivity(), orderId), true, 2);
                break;
            default:
                break;
        }
    }
}
