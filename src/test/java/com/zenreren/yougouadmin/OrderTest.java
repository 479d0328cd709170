/*
 * Tests OrderActivity's status tabs and OrderInFoActivity's detail by comparing what the screens
 * draw with the server's "orders" list. The helpers log in over HTTP, click a tab by its position,
 * find the list of the one fragment not hidden, and read trade numbers from the rows.
 * serverNumbers filters the server list in the server's own order, so the two lists can be
 * compared row by row. Every click or load is followed by settle(), so HTTP replies and
 * main-looper work finish before asserting. Tests edit the server's JsonObjects in place (status,
 * token, goods) to force cases, and the server is reset to its seed before the next test.
 */
package com.zenreren.yougouadmin;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenreren.yougouadmin.view.activity.OrderActivity;
import com.zenreren.yougouadmin.view.activity.OrderInFoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import server.MerchantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order screen's four status tabs (paged lists, delivery) and the order detail.
 */
public class OrderTest extends ServerTestBase {
    /**
     * Indexed by the numeric status string, so "0" gives 待付款, "1" 待发货 and "6" 已取消; the status test
     * requires all seven to occur in the seed.
     */
    private static final String[] STATUS_TEXT = {"待付款", "待发货", "待收货", "已收货", "待评价", "已完成", "已取消"};

    /**
     * The user is stored before the activity is built, so it is already there when the screen
     * starts loading.
     */
    private static OrderActivity openOrders() throws Exception {
        logIn();
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        settle();
        return a;
    }

    /**
     * Tabs go by child position: 0 全部, 1 待付款, 2 待发货, 3 待收货, as the first test asserts.
     */
    private static void tab(OrderActivity a, int index) throws Exception {
        ((ViewGroup) a.findViewById(R.id.order_tab_host)).getChildAt(index).performClick();
        settle();
    }

    /** The list of the tab on show. */
    private static ListView shownList(OrderActivity a) {
        // Tab fragments stay added and are only hidden, so the first one not hidden is the tab on
        // show; if all are hidden the helper fails.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no tab shown");
    }

    private static List<String> rowNumbers(ListView list) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row prefixes the number with "订单编号: ", which is stripped so the text compares
            // equal to trade_no.
            numbers.add(text(row(list, i), R.id.tv_order_no).replace("订单编号: ", ""));
        }
        return numbers;
    }

    /** The server's trade numbers of one status ("-1" all), in its order. */
    private static List<String> serverNumbers(String status) {
        List<String> numbers = new ArrayList<>();
        for (JsonElement e : SERVER.list("orders")) {
            // Statuses are compared as strings; "-1" keeps every order.
            if ("-1".equals(status) || status.equals(MerchantServer.str(e.getAsJsonObject(), "status"))) {
                numbers.add(MerchantServer.str(e.getAsJsonObject(), "trade_no"));
            }
        }
        return numbers;
    }

    /**
     * Returns the server's own object, so addProperty on it changes what the server answers from
     * then on.
     */
    private static JsonObject order(String tradeNo) {
        for (JsonElement e : SERVER.list("orders")) {
            if (tradeNo.equals(MerchantServer.str(e.getAsJsonObject(), "trade_no"))) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + tradeNo);
    }

    /**
     * Opens the detail straight from a trade number in the "data" extra, bypassing the list; the
     * caller must already have logged in.
     */
    private static OrderInFoActivity openDetail(String tradeNo) throws Exception {
        OrderInFoActivity d = Robolectric.buildActivity(OrderInFoActivity.class,
                new Intent().putExtra("data", tradeNo)).setup().get();
        settle();
        return d;
    }

    private static String time(JsonObject order, String key) {
        // The server stores times as Unix seconds, so they are multiplied by 1000 into
        // milliseconds and formatted to the minute, as the detail shows them.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new Date(Long.parseLong(MerchantServer.str(order, key)) * 1000));
    }

    @Test
    public void tabsListTheirOrdersPageByPageAndDeliver() throws Exception {
        OrderActivity a = openOrders();
        ViewGroup tabs = a.findViewById(R.id.order_tab_host);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("全部", "待付款", "待发货", "待收货"), names);

        String[] statuses = {"-1", "0", "1", "2"};
        for (int t = 0; t < statuses.length; t++) {
            tab(a, t);
            ListView list = shownList(a);
            List<String> all = serverNumbers(statuses[t]);
            // The first page shows at most 10 rows, and a single load-more must then bring the
            // rest; for example, 14 orders show 10, then all 14.
            assertEquals(all.subList(0, Math.min(10, all.size())), rowNumbers(list));
            if (all.size() > 10) {
                ((TwinklingRefreshLayout) list.getParent()).startLoadMore();
                settle();
                assertEquals(all, rowNumbers(list));
            }
        }
        // Guards that the seed is large enough for the load-more branch to run for 全部 and 待发货.
        assertTrue(serverNumbers("-1").size() > 10 && serverNumbers("1").size() > 10);

        // 待发货: the first row's 发货 ships it and the tab reloads from page 1 without it
        tab(a, 2);
        ListView list = shownList(a);
        String first = rowNumbers(list).get(0);
        // row() draws a fresh view through the adapter, so this click runs the adapter's own
        // deliver listener.
        row(list, 0).findViewById(R.id.tv_deliver).performClick();
        settle();
        assertEquals("已发货", ShadowToast.getTextOfLatestToast());
        // Shipping moves the status from "1" to "2" and sets a non-"0" deliver_time.
        assertEquals("2", MerchantServer.str(order(first), "status"));
        assertNotEquals("0", MerchantServer.str(order(first), "deliver_time"));
        // The tab reloads from page 1, so the list is the first ten remaining 待发货 orders; with 11
        // waiting before, 10 remain and subList(0, 10) still fits.
        assertEquals(serverNumbers("1").subList(0, 10), rowNumbers(list));
        assertFalse(rowNumbers(list).contains(first));
    }

    @Test
    public void rowOpensDetailWhichDeliversOnlyWhileWaiting() throws Exception {
        OrderActivity a = openOrders();
        tab(a, 2);
        ListView list = shownList(a);
        // The seed order must be on the first page of 待发货.
        int pos = rowNumbers(list).indexOf("T20260001");
        list.performItemClick(row(list, pos), pos, pos);
        // Builds the detail from the intent the row click started.
        OrderInFoActivity d = startedFrom(a);
        settle();

        JsonObject order = order("T20260001");
        assertEquals("王小明", text(d, R.id.tv_name));
        assertEquals("13911110001", text(d, R.id.tv_phone));
        assertEquals("文三路1号301室", text(d, R.id.tv_address));
        ListView goods = d.findViewById(R.id.listView);
        assertEquals(2, goods.getAdapter().getCount());
        // The second goods line of this seed order is checked field by field, including the "￥ "
        // and "x " prefixes.
        View line = row(goods, 1);
        assertEquals(Arrays.asList("纯牛奶250ml*12", "￥ 30.00", "x 1"), Arrays.asList(text(line, R.id.tv_goods_name),
                text(line, R.id.tv_goods_price), text(line, R.id.tv_goods_count)));
        assertEquals("订单编号: T20260001", text(d, R.id.tv_orderId));
        assertEquals("待发货", text(d, R.id.tv_type));
        assertEquals("创建时间: " + time(order, "create_time"), text(d, R.id.create_time));
        assertEquals("付款时间: " + time(order, "pay_time"), text(d, R.id.fk_time));
        assertEquals("暂无发货时间", text(d, R.id.fh_time));
        assertEquals("暂无成交时间", text(d, R.id.done_time));

        // shipped meanwhile: the server refuses and the screen stays
        order.addProperty("status", "2");
        d.findViewById(R.id.tv_sure).performClick();
        settle();
        assertEquals("该订单不是待发货状态，无法发货", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isFinishing());

        // Restores status "1" so the server accepts the second try.
        order.addProperty("status", "1");
        d.findViewById(R.id.tv_sure).performClick();
        settle();
        assertEquals("已发货", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isFinishing());
        assertEquals("2", MerchantServer.str(order, "status"));
        assertNotEquals("0", MerchantServer.str(order, "deliver_time"));

        // event 20005 reloads the lists 100 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle();
        // list is still the 待发货 ListView taken before the detail opened; the reload refreshes that
        // same view.
        assertFalse(rowNumbers(list).contains("T20260001"));
        tab(a, 0);
        ListView all = shownList(a);
        assertEquals("待收货", text(row(all, rowNumbers(all).indexOf("T20260001")), R.id.tv_status));
    }

    @Test
    public void statusTextsAndTheDeliverButtonFollowTheStatus() throws Exception {
        OrderActivity a = openOrders();
        ListView list = shownList(a);
        // a load-more refused (the session ended meanwhile) leaves the next one to ask for the same page
        JsonObject account = SERVER.list("accounts").get(0).getAsJsonObject();
        String token = MerchantServer.str(account, "token");
        // A replaced token makes the server reject the stored session for the next request.
        account.addProperty("token", "ended");
        ((TwinklingRefreshLayout) list.getParent()).startLoadMore();
        settle();
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        account.addProperty("token", token);
        ((TwinklingRefreshLayout) list.getParent()).startLoadMore();
        settle();
        List<String> numbers = rowNumbers(list);
        // A full match shows the refused load did not advance the page; had it skipped, the rows
        // of the lost page would be missing.
        assertEquals(serverNumbers("-1"), numbers);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < numbers.size(); i++) {
            String status = MerchantServer.str(order(numbers.get(i)), "status");
            View row = row(list, i);
            assertEquals(STATUS_TEXT[Integer.parseInt(status)], text(row, R.id.tv_status));
            assertEquals("1".equals(status), row.findViewById(R.id.tv_deliver).getVisibility() == View.VISIBLE);
            // Opens the detail only once per distinct status, while every row's text and button
            // are still checked.
            if (seen.contains(status)) {
                continue;
            }
            seen.add(status);
            OrderInFoActivity d = openDetail(numbers.get(i));
            assertEquals(STATUS_TEXT[Integer.parseInt(status)], text(d, R.id.tv_type));
            assertEquals("1".equals(status), d.findViewById(R.id.tv_sure).getVisibility() == View.VISIBLE);
            // Only an unpaid order lacks a pay time.
            if ("0".equals(status)) {
                assertEquals("暂无付款时间", text(d, R.id.fk_time));
            }
        }
        assertEquals(STATUS_TEXT.length, seen.size());
    }

    @Test
    public void detailTotalsSumCountTimesPriceWithTwoDecimals() throws Exception {
        JsonObject order = order("T20260003");
        // Two goods lines: 3 × 9.90 = 29.70 plus 1 × 0.15 = 0.15 gives 29.85.
        order.add("goods_map", new JsonParser().parse("[{\"goods_name\":\"苹果1kg\",\"count\":\"3\",\"price\":\"9.90\"},"
                + "{\"goods_name\":\"塑料袋\",\"count\":\"1\",\"price\":\"0.15\"}]").getAsJsonArray());
        // The transport fee is shown as given ("￥ 2.5"), while the total is 29.85 + 2.5 = 32.35,
        // with two decimals.
        order.addProperty("transport", "2.5");
        logIn();
        OrderInFoActivity d = openDetail("T20260003");
        assertEquals("￥ 29.85", text(d, R.id.tv_total_good_price));
        assertEquals("￥ 2.5", text(d, R.id.tv_transportation));
        assertEquals("￥ 32.35", text(d, R.id.tv_total_price));
    }
}
