// The merchant server's replacement: login, the dashboard (/merchant), the available amount, power, city and the
// image upload. Seed keys: accounts, shop, funds, orders.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

class MerchantRoutes {

    static void register(MerchantServer s) {
        s.openRoute("/merchant/login/login", req -> {
            for (JsonElement e : s.list("accounts")) {
                JsonObject account = e.getAsJsonObject();
                if (MerchantServer.str(account, "phone").equals(req.get("phone"))
                        && MerchantServer.str(account, "password").equals(req.get("password"))) {
                    JsonObject user = account.deepCopy();
                    user.remove("password");
                    return user;
                }
            }
            throw new MerchantServer.Refusal("账号或密码错误");
        });
        // dashboard: today's trade money (paid today), today's visits, orders created this month
        s.route("/merchant", req -> {
            JsonObject shop = s.obj("shop");
            LocalDate today = LocalDate.now();
            double money = 0;
            int orders = 0;
            for (JsonElement e : s.list("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (MerchantServer.isPaid(order) && today.equals(MerchantServer.day(MerchantServer.str(order, "pay_time")))) {
                    money += MerchantServer.orderMoney(order);
                }
                LocalDate created = MerchantServer.day(MerchantServer.str(order, "create_time"));
                if (created != null && created.withDayOfMonth(1).equals(today.withDayOfMonth(1))) {
                    orders++;
                }
            }
            int visits = 0;
            for (JsonElement e : shop.getAsJsonArray("visits")) {
                visits += today.equals(MerchantServer.day(e.getAsString())) ? 1 : 0;
            }
            JsonObject info = new JsonObject();
            info.addProperty("img", MerchantServer.str(shop, "img"));
            info.addProperty("name", MerchantServer.str(shop, "name"));
            info.addProperty("address", MerchantServer.str(shop, "address"));
            info.addProperty("trade_money", MerchantServer.money(money));
            info.addProperty("visit_count", String.valueOf(visits));
            info.addProperty("order_count", String.valueOf(orders));
            return info;
        });
        s.route("/merchant/funds/getAvailableAmount", req -> {
            JsonObject amount = new JsonObject();
            amount.addProperty("amount", MerchantServer.str(s.obj("funds"), "amount"));
            return amount;
        });
        s.route("/index/power", req -> req.user.get("power"));
        // the shop's city and position as the device reports them
        s.route("/index/city", req -> {
            JsonObject shop = s.obj("shop");
            JsonObject city = new JsonObject();
            for (String key : new String[]{"city_id", "lng", "lat"}) {
                shop.addProperty(key, req.get(key));
                city.addProperty(key, req.get(key));
            }
            return city;
        });
        s.route("/merchant/upload/image", req -> {
            MerchantServer.Upload image = req.files.get("image");
            JsonObject result = new JsonObject();
            result.addProperty("filename", s.putFile("images", image.filename, image.bytes));
            return result;
        });
    }
}
