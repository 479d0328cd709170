package com.zenreren.yougouadmin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenreren.yougouadmin.model.entity.LocalGood;
import com.zenreren.yougouadmin.model.entity.ShopCar;
import com.zenreren.yougouadmin.model.utils.CurrencyEvent;
import com.zenreren.yougouadmin.view.activity.ConfirmOrderActivity;
import com.zenreren.yougouadmin.view.activity.GoodsInfoActivity2;
import com.zenreren.yougouadmin.view.activity.PiFaHistoryListActivity;
import com.zenreren.yougouadmin.view.activity.PiFaMallActivity;
import com.zenreren.yougouadmin.view.fragment.UseMoneyFragment;
import com.zenreren.yougouadmin.view.fragment.UseQidouFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.MerchantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wholesale mall's two tabs, a good's detail, confirming and paying an order, the order history.
 */
public class WholesaleTest extends ServerTestBase {
    /** Waits for the toast a reply leads to. */
    private static void assertToast(String expected) throws InterruptedException {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private static GoodsInfoActivity2 detail(String id, int type) throws Exception {
        logIn();
        GoodsInfoActivity2 a = Robolectric.buildActivity(GoodsInfoActivity2.class,
                new Intent().putExtra("data", id).putExtra("type", type)).setup().get();
        assertTrue(waitFor(() -> a.findViewById(R.id.bottom).getVisibility() == View.VISIBLE));
        return a;
    }

    /** The confirm screen for count x the seeded good, as the detail screen starts it. */
    private static ConfirmOrderActivity confirm(String id, int type, int count) throws Exception {
        GoodsInfoActivity2 info = detail(id, type);
        ((EditText) info.findViewById(R.id.number)).setText("" + count);
        tap(info, R.id.buy_good);
        ConfirmOrderActivity a = startedFrom(info);
        settle();
        return a;
    }

    private static void fill(Activity a, String phone, String name, String address) {
        ((EditText) a.findViewById(R.id.edt_skip_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edt_skip_name)).setText(name);
        ((EditText) a.findViewById(R.id.edt_skip_address)).setText(address);
    }

    /** Fills the form, picks the pay row (0: the one preselected) and submits. */
    private static void submit(Activity a, int payRow) throws InterruptedException {
        fill(a, "13800138000", "张店长", "文三路100号");
        if (payRow != 0) {
            tap(a, payRow);
        }
        tap(a, R.id.confirm_order);
    }

    /** The screen stays, the newest order is unpaid and the available amount untouched. */
    private static void assertUnpaid(Activity a) {
        assertFalse(a.isFinishing());
        assertEquals("0", MerchantServer.str(newestOrder(), "status"));
        assertEquals("2680.50", amount());
    }

    private static JsonObject newestOrder() {
        return SERVER.list("wholesale_orders").get(0).getAsJsonObject();
    }

    private static String amount() {
        return MerchantServer.str(SERVER.obj("funds"), "amount");
    }

    private static AdapterView<?> grid(Fragment f) {
        return (AdapterView<?>) f.getView().findViewById(R.id.gridView);
    }

    @Test
    public void mallShowsEachTypeInItsTabPagesOnPullUpAndOpensHistory() throws Exception {
        logIn();
        PiFaMallActivity a = Robolectric.buildActivity(PiFaMallActivity.class).setup().get();
        settle();
        Fragment money = null, qidou = null;
        ((ViewGroup) a.findViewById(R.id.mall_tab_host)).getChildAt(1).performClick();
        settle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof UseMoneyFragment) money = f;
            if (f instanceof UseQidouFragment) qidou = f;
        }
        assertTrue(qidou.isVisible() && money.isHidden());
        AdapterView<?> moneyGrid = grid(money), qidouGrid = grid(qidou);
        assertTrue(waitFor(() -> moneyGrid.getCount() == 6 && qidouGrid.getCount() == 3));
        assertEquals("保温杯", ((LocalGood) grid(qidou).getItemAtPosition(0)).getName());

        ((ViewGroup) a.findViewById(R.id.mall_tab_host)).getChildAt(0).performClick();
        settle();
        ((TwinklingRefreshLayout) money.getView().findViewById(R.id.refresh)).startLoadMore();
        assertTrue(waitFor(() -> moneyGrid.getCount() == 8));
        assertEquals("洗衣液2kg*6", ((LocalGood) grid(money).getItemAtPosition(7)).getName());

        grid(money).performItemClick(null, 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("2", detail.getStringExtra("data"));
        assertEquals(0, detail.getIntExtra("type", -1));

        tap(a, R.id.tv_right);
        assertEquals(PiFaHistoryListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailShowsTheGoodAndBuysTheChosenSpec() throws Exception {
        GoodsInfoActivity2 a = detail("1", 0);
        assertEquals("东北大米25kg", text(a, R.id.tvName));
        assertEquals("￥98.00", text(a, R.id.tv_price));
        assertEquals("10", text(a, R.id.tv_qiDou));
        assertEquals(2, ((BGABanner) a.findViewById(R.id.banner)).getItemCount());
        assertEquals(1, ((AdapterView<?>) a.findViewById(R.id.listView)).getCount());
        ViewGroup specs = (ViewGroup) a.findViewById(R.id.follow_view);
        assertEquals(2, specs.getChildCount());

        specs.getChildAt(1).performClick();
        tap(a, R.id.add);
        assertEquals("2", text(a, R.id.number));
        tap(a, R.id.buy_good);
        ConfirmOrderActivity c = startedFrom(a);
        settle();
        ShopCar item = (ShopCar) ((AdapterView<?>) c.findViewById(R.id.listView)).getItemAtPosition(0);
        assertEquals("50kg", item.getPara());
        assertEquals("2", item.getBuy_count());
        assertEquals("￥196.0", text(c, R.id.total_price));
        assertEquals(View.VISIBLE, c.findViewById(R.id.type1).getVisibility());
        assertEquals(View.VISIBLE, c.findViewById(R.id.type2).getVisibility());
        assertEquals("账户余额支付", text(c, R.id.tv_pay_method_name));
    }

    @Test
    public void quantityStaysWithinZeroAndTheStock() throws Exception {
        GoodsInfoActivity2 a = detail("2", 0);
        EditText number = (EditText) a.findViewById(R.id.number);
        number.setText("99");
        assertEquals("5", number.getText().toString());
        tap(a, R.id.add);
        assertEquals("5", number.getText().toString());

        number.setText("0");
        tap(a, R.id.reduce);
        assertEquals("0", number.getText().toString());
        tap(a, R.id.buy_good);
        assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedAndStockIsChecked() throws Exception {
        ConfirmOrderActivity a = confirm("1", 0, 30);
        String[][] forms = {{"", "", ""}, {"13800138000", "", ""}, {"13800138000", "张店长", ""}};
        String[] prompts = {"请输入收货人电话", "请输入收货人姓名", "请输入收货地址"};
        for (int i = 0; i < forms.length; i++) {
            fill(a, forms[i][0], forms[i][1], forms[i][2]);
            tap(a, R.id.confirm_order);
            assertEquals(prompts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(2, SERVER.list("wholesale_orders").size());
        }
        // another buyer took some of the stock meanwhile
        SERVER.list("wholesale_goods").get(0).getAsJsonObject().addProperty("count", "29");
        submit(a, 0);
        assertToast("东北大米25kg库存不足");
        assertEquals(2, SERVER.list("wholesale_orders").size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void balancePaysFromTheAvailableAmountAndCloses() throws Exception {
        ConfirmOrderActivity a = confirm("1", 0, 3);
        submit(a, R.id.type3);
        assertToast("支付成功");
        assertTrue(a.isFinishing());
        JsonObject order = newestOrder();
        assertEquals("294.00", MerchantServer.str(order, "total_price"));
        assertEquals("1", MerchantServer.str(order, "status"));
        assertEquals("2386.50", amount());
        assertEquals("27", MerchantServer.str(SERVER.list("wholesale_goods").get(0).getAsJsonObject(), "count"));
    }

    @Test
    public void balanceShortOfTheTotalIsRefused() throws Exception {
        ConfirmOrderActivity a = confirm("3", 0, 16);
        submit(a, R.id.type3);
        assertToast("账户余额不足");
        assertUnpaid(a);
    }

    @Test
    public void alipayAnswersUnpaidSoTheScreenStaysAndTheOrderStaysUnpaid() throws Exception {
        ConfirmOrderActivity a = confirm("1", 0, 1);
        submit(a, 0);
        assertToast("支付失败");
        assertUnpaid(a);
    }

    @Test
    public void alipayPaidClosesTheScreen() throws Exception {
        ConfirmOrderActivity a = confirm("1", 0, 1);
        PayTask.answerNextPaid();
        submit(a, 0);
        assertTrue(waitFor(a::isFinishing));
    }

    @Test
    public void wechatSendsNothingAndTheOrderStaysUnpaid() throws Exception {
        ConfirmOrderActivity a = confirm("1", 0, 1);
        submit(a, R.id.type2);
        assertTrue(waitFor(() -> SERVER.list("wholesale_orders").size() == 3));
        settle();
        assertUnpaid(a);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsGoodIsExchangedThroughTheThirdRow() throws Exception {
        ConfirmOrderActivity a = confirm("21", 1, 2);
        assertEquals(View.GONE, a.findViewById(R.id.type1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.type2).getVisibility());
        assertEquals("积分兑换", text(a, R.id.tv_pay_method_name));
        submit(a, 0);
        assertToast("支付成功");
        assertEquals("1", MerchantServer.str(newestOrder(), "status"));
        assertEquals("2650.50", amount());
    }

    @Test
    public void historyListsTheOrdersAndReloadsOnItsEvent() throws Exception {
        logIn();
        PiFaHistoryListActivity a = Robolectric.buildActivity(PiFaHistoryListActivity.class).setup().get();
        settle();
        AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.listView);
        assertTrue(waitFor(() -> list.getCount() == 2));
        assertEquals("订单编号: P20260002", text(row(list, 0), R.id.tv_order_no));
        assertEquals("待发货", status(list));

        newestOrder().addProperty("status", "2");
        EventBus.getDefault().post(new CurrencyEvent<>("", 20004));
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertTrue(waitFor(() -> "待收货".equals(status(list))));
    }

    private static String status(AdapterView<?> list) {
        return text(row(list, 0), R.id.tv_status);
    }
}
