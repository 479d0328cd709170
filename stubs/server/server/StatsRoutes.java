// The merchant server's replacement: sales statistics, repairs and the shop settings. Seed key: repairs
// (and shop, orders from the frame). The APK for the download is the served file upload/apk/yougou.apk.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.TreeMap;
import java.util.function.Function;

class StatsRoutes {
    /** Rows per page of the repair orders. */
    static final int REPAIR_PAGE = 10;
    /** What the shop settings hold, as shopinfo returns them and setting stores them. */
    private static final String[] SHOP_KEYS = {"img", "name", "address", "phone", "auto_receive", "auto_close", "desc", "lng", "lat"};

    static void register(MerchantServer s) {
        // money of the paid orders by the day they were paid: type 0 this week's days "1" (Monday).."7",
        // 1 this month's days, 2 this year's months, 3 the years from the first paid order to this one
        s.route("/merchant/statistics/getStat", req -> {
            int type = req.getInt("type", 0);
            LocalDate today = LocalDate.now();
            LocalDate monday = today.with(DayOfWeek.MONDAY);
            int last;
            // the bar (number in its title) that a paid day's money goes to, null outside the period
            Function<LocalDate, Integer> bar;
            if (type == 0) {
                last = 7;
                bar = day -> day.isBefore(monday) || day.isAfter(monday.plusDays(6)) ? null : day.getDayOfWeek().getValue();
            } else if (type == 1) {
                last = today.lengthOfMonth();
                bar = day -> YearMonth.from(day).equals(YearMonth.from(today)) ? day.getDayOfMonth() : null;
            } else if (type == 2) {
                last = 12;
                bar = day -> day.getYear() == today.getYear() ? day.getMonthValue() : null;
            } else {
                last = today.getYear();
                bar = LocalDate::getYear;
            }
            TreeMap<Integer, Double> sums = new TreeMap<>();
            for (JsonElement e : s.list("orders")) {
                JsonObject order = e.getAsJsonObject();
                Integer key = MerchantServer.isPaid(order) ? bar.apply(MerchantServer.day(MerchantServer.str(order, "pay_time"))) : null;
                if (key != null) {
                    sums.merge(key, MerchantServer.orderMoney(order), Double::sum);
                }
            }
            int first = type != 3 ? 1 : sums.isEmpty() ? last : sums.firstKey();
            JsonArray bars = new JsonArray();
            for (int t = first; t <= last; t++) {
                JsonObject one = new JsonObject();
                one.addProperty("title", String.valueOf(t));
                one.addProperty("money", MerchantServer.money(sums.getOrDefault(t, 0.0)));
                bars.add(one);
            }
            return bars;
        });
        // repair orders, newest first as seeded; status -1 all, "0" 待维修, "1" 维修中, "2" 已完成
        s.route("/merchant/goods/getRepair", req -> MerchantServer.statusPage(s.list("repairs"), req, REPAIR_PAGE));
        s.route("/merchant/shop/shopinfo", req -> shopInfo(s));
        // stores what is sent
        s.route("/merchant/shop/setting", req -> {
            for (String key : SHOP_KEYS) {
                if (req.get(key) != null) {
                    s.obj("shop").addProperty(key, req.get(key));
                }
            }
            return shopInfo(s);
        });
    }

    private static JsonObject shopInfo(MerchantServer s) {
        JsonObject info = new JsonObject();
        for (String key : SHOP_KEYS) {
            info.addProperty(key, MerchantServer.str(s.obj("shop"), key));
        }
        return info;
    }
}
