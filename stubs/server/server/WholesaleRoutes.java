// The merchant server's replacement: the wholesale mall's paths: the goods of a type, a good's details,
// creating an order (stock checked), paying it, the order list. Seed keys: wholesale_goods, wholesale_orders (newest first),
// wechat (the appid and partnerid of a WeChat payment's answer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class WholesaleRoutes {
    /** Goods per page of the mall grid. */
    static final int PAGE = 6;
    /** The create form's items: map[<id>]=count. */
    private static final Pattern ITEM = Pattern.compile("map\\[(.+)]");

    static void register(MerchantServer s) {
        // a page of the goods of one type: 0 bought with money, 1 exchanged for points
        s.route("/merchant/wholesale", req -> {
            String type = String.valueOf(req.getInt("type", 0));
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.list("wholesale_goods")) {
                JsonObject good = e.getAsJsonObject();
                if (type.equals(MerchantServer.str(good, "type"))) {
                    rows.add(MerchantServer.pick(good, "id", "name", "head_img", "price", "score"));
                }
            }
            return MerchantServer.page(rows, req.getInt("page", 1), PAGE);
        });
        s.route("/merchant/wholesale/details", req -> find(s, req.get("id"), String.valueOf(req.getInt("type", 0))));
        // a new unpaid order of goods of one type; every count must be 1..stock, the stock goes down by it
        s.route("/merchant/wholesale/create", req -> {
            String phone = req.need("phone", "请输入收货人电话");
            String nickname = req.need("nickname", "请输入收货人姓名");
            String address = req.need("address", "请输入收货地址");
            String type = String.valueOf(req.getInt("type", 0));
            JsonArray goodsMap = new JsonArray();
            double total = 0;
            for (Map.Entry<String, List<String>> param : req.params.entrySet()) {
                Matcher m = ITEM.matcher(param.getKey());
                if (!m.matches()) {
                    continue;
                }
                JsonObject good = find(s, m.group(1), type);
                int count = req.getInt(param.getKey(), 0);
                if (count < 1) {
                    throw new MerchantServer.Refusal("请输入购买数量");
                }
                if (count > MerchantServer.num(good, "count")) {
                    throw new MerchantServer.Refusal(MerchantServer.str(good, "name") + "库存不足");
                }
                JsonObject item = new JsonObject();
                item.addProperty("goods_id", MerchantServer.str(good, "id"));
                item.addProperty("name", MerchantServer.str(good, "name"));
                item.addProperty("count", String.valueOf(count));
                item.addProperty("price", MerchantServer.str(good, "price"));
                goodsMap.add(item);
                total += count * MerchantServer.num(good, "price");
            }
            // only now that every item passed, the stock goes down
            for (JsonElement e : goodsMap) {
                JsonObject item = e.getAsJsonObject();
                JsonObject good = find(s, MerchantServer.str(item, "goods_id"), type);
                int count = Integer.parseInt(MerchantServer.str(item, "count"));
                good.addProperty("count", String.valueOf((int) MerchantServer.num(good, "count") - count));
                good.addProperty("sold", String.valueOf((int) MerchantServer.num(good, "sold") + count));
            }
            JsonArray orders = s.list("wholesale_orders");
            JsonObject order = new JsonObject();
            order.addProperty("trade_no", "P" + (20260001 + orders.size()));
            order.addProperty("type", type);
            order.addProperty("nickname", nickname);
            order.addProperty("phone", phone);
            order.addProperty("address", address);
            order.addProperty("total_price", MerchantServer.money(total));
            order.addProperty("status", "0");
            order.addProperty("create_time", MerchantServer.nowSeconds());
            order.addProperty("pay_time", "0");
            order.add("goods_map", goodsMap);
            s.addFirst("wholesale_orders", order);
            JsonObject result = new JsonObject();
            result.addProperty("trade_no", MerchantServer.str(order, "trade_no"));
            return result;
        });
        // type 2 pays an unpaid order from the available amount; 0 (WeChat) and 1 (Alipay) return what those SDKs
        // take, and the order stays unpaid until they confirm (which this server never hears)
        s.route("/merchant/wholesale/payment", req -> {
            JsonObject order = s.find("wholesale_orders", "订单不存在", "trade_no", req.get("trade_no"));
            if (!"0".equals(MerchantServer.str(order, "status"))) {
                throw new MerchantServer.Refusal("订单已支付");
            }
            String tradeNo = MerchantServer.str(order, "trade_no");
            String total = MerchantServer.str(order, "total_price");
            JsonObject result = new JsonObject();
            switch (req.getInt("type", -1)) {
                case 2:
                    JsonObject funds = s.obj("funds");
                    double left = MerchantServer.num(funds, "amount") - Double.parseDouble(total);
                    if (left < 0) {
                        throw new MerchantServer.Refusal("账户余额不足");
                    }
                    funds.addProperty("amount", MerchantServer.money(left));
                    order.addProperty("status", "1");
                    order.addProperty("pay_time", MerchantServer.nowSeconds());
                    result.addProperty("trade_no", tradeNo);
                    return result;
                case 1:
                    result.addProperty("sign", "out_trade_no=" + tradeNo + "&total_amount=" + total + "&subject=批发订单");
                    return result;
                case 0:
                    result = s.obj("wechat").deepCopy();
                    result.addProperty("prepayid", "wx" + tradeNo);
                    result.addProperty("noncestr", Integer.toHexString((tradeNo + total).hashCode()));
                    result.addProperty("timestamp", MerchantServer.nowSeconds());
                    result.addProperty("package", "Sign=WXPay");
                    result.addProperty("sign", Integer.toHexString(result.toString().hashCode()).toUpperCase());
                    return result;
                default:
                    throw new MerchantServer.Refusal("请选择支付方式");
            }
        });
        // every wholesale order, newest first (the app asks without pages)
        s.route("/merchant/wholesale/orderList", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.list("wholesale_orders")) {
                rows.add(MerchantServer.pick(e.getAsJsonObject(), "trade_no", "total_price", "status", "create_time"));
            }
            return rows;
        });
    }

    /** The good with this id and type, or a refusal. */
    private static JsonObject find(MerchantServer s, String id, String type) {
        return s.find("wholesale_goods", "商品不存在", "id", id, "type", type);
    }
}
