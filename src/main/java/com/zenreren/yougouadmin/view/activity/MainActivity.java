/*
 * Merchant home screen: it starts location through MapService, sets up a pull-to-refresh layout
 * whose refresh callback sends several requests, and fills the profile and statistics views from
 * the replies. Each request carries an order number, and getOnSuccess switches on that number to
 * decide which views to fill. getOnFinish stops the refresh animation. initData starts a refresh
 * in code so that the same listener loads the first data. Buttons open other screens or log out,
 * and pressing back twice within two seconds finishes every activity.
 */
package com.zenreren.yougouadmin.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.zenreren.yougouadmin.MyApplication;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.BaseInfo;
import com.zenreren.yougouadmin.model.entity.Power;
import com.zenreren.yougouadmin.model.utils.ActivityGroupUtils;
import com.zenreren.yougouadmin.model.utils.ImageUtils;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.presenter.net.HttpCent;
import com.zenreren.yougouadmin.view.service.MapService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主
 **/
public class MainActivity extends BaseActivity {

    @BindView(R.id.user_image)
    ImageView userImage;
    @BindView(R.id.m_name)
    TextView mName;
    @BindView(R.id.m_address)
    TextView mAddress;
    @BindView(R.id.day_price)
    TextView dayPrice;
    @BindView(R.id.fk)
    TextView fk;
    @BindView(R.id.month_order)
    TextView monthOrder;
    @BindView(R.id.m_price)
    TextView mPrice;
    @BindView(R.id.re_mall)
    RelativeLayout reMall;
    /**
     * Time in milliseconds of the last back press; starting at 0 makes the first press always show
     * the toast.
     */
    private long exitTime = 0;
    /**
     * Filled only from the reply tagged 3.
     */
    private Power power;

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        setTitle("");

        MapService mapService = new MapService(this);
        mapService.initLocation();
        showImageRight(R.mipmap.sezi);
        hideTitleBackBt();
        final SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Load-more is switched off on every refresh, and onLoadMore does nothing, so the
                // list only pulls down.
                refresh.setEnableLoadmore(false);
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

            }
        });

        HttpCent.getIntType(this);


    }


    @Override
    public void initData() {
        // A refresh started in code runs the onRefresh listener above, which calls getData.
        refresh.startRefresh();
    }


    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;


    /**
     * The order numbers 1, 2, 3 and 5 must match the cases in getOnSuccess; 5 has no case there,
     * so its reply reaches only the base class.
     */
    private void getData() {
        get(HttpCent.merchant(this), true, 1);
        post(HttpCent.getAvailableAmount(this), false, 2);
        get(HttpCent.power(getActivity()), true, 3);
        // The city request is skipped while MyApplication.cityId is still null or empty.
        if(!TextUtils.isEmpty(MyApplication.cityId)) {
            post(HttpCent.indexCity(this, MyApplication.cityId, MyApplication.lng, MyApplication.lat), false, 5);
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:  //获取用户信息
                BaseInfo userInfo = MyGsonUtils.getBeanByJson(data, BaseInfo.class);
                ImageUtils.displayCircleImage(userInfo.getImg(), userImage);
                mName.setText(userInfo.getName());
                mAddress.setText(userInfo.getAddress());
                // Counts are joined with "" to make strings, because TextView.setText(int) would
                // read an int as a resource id.
                dayPrice.setText("￥" + userInfo.getTrade_money());
                fk.setText("" + userInfo.getVisit_count());
                monthOrder.setText("" + userInfo.getOrder_count());
                break;
            case 2:
                try {
                    // If the reply lacks an "amount" string, the exception is printed and the
                    // balance label keeps its old text.
                    mPrice.setText(new JSONObject(data).getString("amount"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                power = MyGsonUtils.getBeanByJson(data, Power.class);
                break;
        }
        // The base class handling runs after the switch for every order, including ones with no
        // case.
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnFinish() {
        refresh.finishRefreshing();
        super.getOnFinish();
    }

    @OnClick({R.id.img_right, R.id.tc, R.id.addGood, R.id.yg, R.id.ti_xian, R.id.lin1, R.id.lin2, R.id.lin3, R.id.lin4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_right:
                startNewActivity(SettingActivity.class);
                break;
            case R.id.tc:

                // Logout clears the saved userInfo first, then closes every open activity before
                // opening the login screen, so back cannot return here.
                preferencesUtils.putObject("userInfo", null);
                ActivityGroupUtils.finishAllActivity();
                startNewActivity(LoginActivity.class);
                break;
            case R.id.addGood:
                startNewActivity(AddGoodsActivity.class);
                break;
            case R.id.yg:
                startNewActivity(MyStaffActivity.class);
                break;
            case R.id.ti_xian:
                startNewActivity(TiXianActivity.class);
                break;
            case R.id.lin1:
                startNewActivity(GoodsManageActivity.class);
                break;
            case R.id.lin2:
                startNewActivity(OrderActivity.class);
                break;
            case R.id.lin3:
                startNewActivity(SellStatisticsActivity.class);
                break;
            case R.id.lin4:
                startNewActivity(FixListActivity.class);
                break;


        }
    }

    @OnClick(R.id.re_mall)
    public void onClickMall() {
        startNewActivity(PiFaMallActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回键
            // Example: with exitTime 10000, a press at 11500 gives 1500, which is not over 2000,
            // so the app exits; a press at 13000 gives 3000, so the toast shows again and the
            // timer resets.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityGroupUtils.finishAllActivity();
            }
            // Returning true consumes the back key, so a single press never closes this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers to this activity's views.
        ButterKnife.bind(this);
    }
}
