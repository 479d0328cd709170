// The merchant server's replacement: the order area's paths: the order list by status (pages), one order's
// details and delivery. Seed key: orders (newest first).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class OrderRoutes {
    /** Rows per page of the order list. */
    static final int ORDER_PAGE = 10;

    static void register(MerchantServer s) {
        // a page of the orders of one status ("-1" all), newest first; total_price = goods sum + transport
        s.route("/merchant/order/getOrderList", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : MerchantServer.statusPage(s.list("orders"), req, ORDER_PAGE)) {
                JsonObject row = MerchantServer.pick(e.getAsJsonObject(), "trade_no", "nickname", "status", "create_time");
                row.addProperty("total_price", MerchantServer.money(MerchantServer.orderMoney(e.getAsJsonObject())));
                rows.add(row);
            }
            return rows;
        });
        s.route("/merchant/order/details", req -> find(s, req.get("trade_no")));
        // only 待发货 ("1") ships: it becomes 待收货 ("2") with the deliver time
        s.route("/merchant/order/deliver", req -> {
            JsonObject order = find(s, req.get("trade_no"));
            if (!"1".equals(MerchantServer.str(order, "status"))) {
                throw new MerchantServer.Refusal("该订单不是待发货状态，无法发货");
            }
            order.addProperty("status", "2");
            order.addProperty("deliver_time", MerchantServer.nowSeconds());
            return order;
        });
    }

    private static JsonObject find(MerchantServer s, String tradeNo) {
        return s.find("orders", "订单不存在", "trade_no", tradeNo);
    }
}
