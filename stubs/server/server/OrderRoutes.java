// The merchant server's replacement: the order area's paths (issue 5): the order list by status (pages), one order's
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
            String status = req.get("status") == null ? "-1" : req.get("status");
            JsonArray found = new JsonArray();
            for (JsonElement e : s.list("orders")) {
                JsonObject order = e.getAsJsonObject();
                if ("-1".equals(status) || status.equals(MerchantServer.str(order, "status"))) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"trade_no", "nickname", "status", "create_time"}) {
                        row.add(key, order.get(key));
                    }
                    row.addProperty("total_price", MerchantServer.money(MerchantServer.orderMoney(order)));
                    found.add(row);
                }
            }
            return MerchantServer.page(found, req.getInt("page", 1), ORDER_PAGE);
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
        for (JsonElement e : s.list("orders")) {
            if (MerchantServer.str(e.getAsJsonObject(), "trade_no").equals(tradeNo)) {
                return e.getAsJsonObject();
            }
        }
        throw new MerchantServer.Refusal("订单不存在");
    }
}
