// The merchant server's replacement: the goods area's paths: goods list/search, details, on/off shelf, delete,
// create/edit, types and comments. Seed keys: goods (newest first), goods_types, comments (newest first).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the goods routes on the merchant server; each handler reads request parameters and
 * reads or changes the shared seed lists "goods", "goods_types" and "comments" held by
 * MerchantServer. Lookups of one good go through find, which refuses with 商品不存在 when no good
 * carries the id. The details and comments routes both filter comments by goods_id through
 * comments(). The list and comment routes cut their results into pages with MerchantServer.page,
 * using the page sizes below.
 */
class GoodsRoutes {
    /** Rows per page of the goods list and of the comments. */
    static final int GOODS_PAGE = 10;
    static final int COMMENTS_PAGE = 5;

    static void register(MerchantServer s) {
        // goods whose name holds goods_name, a page of list rows (the cover is the first image)
        s.route("/merchant/goods/getGoodsList", req -> {
            // An absent goods_name becomes "", and contains("") is true, so every good matches.
            String name = req.get("goods_name", "");
            JsonArray found = new JsonArray();
            for (JsonElement e : s.list("goods")) {
                JsonObject goods = e.getAsJsonObject();
                // A plain case-sensitive substring test on the stored name.
                if (MerchantServer.str(goods, "name").contains(name)) {
                    JsonObject row = MerchantServer.pick(goods, "goods_id", "name", "price", "count", "status");
                    JsonArray img = goods.getAsJsonArray("img");
                    // A good with an empty img array gets an empty cover string rather than a
                    // missing field.
                    row.addProperty("cover", img.size() == 0 ? "" : img.get(0).getAsString());
                    found.add(row);
                }
            }
            return MerchantServer.page(found, req.getInt("page", 1), GOODS_PAGE);
        });
        // one good with the count and average score (one decimal) of its comments
        s.route("/merchant/goods/details", req -> {
            // The copy lets comment_info be added to the answer without writing it into the stored
            // good.
            JsonObject info = find(s, req.get("goods_id")).deepCopy();
            int total = 0;
            double sum = 0;
            for (JsonObject comment : comments(s, req.get("goods_id"))) {
                total++;
                sum += MerchantServer.num(comment, "score");
            }
            JsonObject commentInfo = new JsonObject();
            commentInfo.addProperty("total", total);
            // Rounds to one decimal: scores 5, 4 and 4 give 13 / 3 = 4.333, times 10 is 43.33,
            // rounded to 43, so 4.3; with no comments the score is 0 and no division happens.
            commentInfo.addProperty("score", total == 0 ? 0 : Math.round(sum / total * 10) / 10.0);
            info.add("comment_info", commentInfo);
            return info;
        });
        // sell 1 puts the good on sale ("1"), 2 takes it off ("2")
        s.route("/merchant/goods/is_sell", req -> {
            JsonObject goods = find(s, req.get("goods_id"));
            // The status takes the sell string exactly as sent.
            goods.addProperty("status", req.get("sell"));
            return goods;
        });
        s.route("/merchant/goods/remove", req -> {
            JsonObject goods = find(s, req.get("goods_id"));
            s.list("goods").remove(goods);
            return goods;
        });
        // goods_id "0" creates a good (under review, listed first); another id edits that good
        s.route("/merchant/goods/setGoods", req -> {
            String id = req.get("goods_id");
            // Name, price and images are all checked before anything is created or changed, so a
            // refusal leaves the goods list as it was.
            String name = req.need("goods_name", "请输入商品名称");
            double price = Double.parseDouble(req.need("goods_price", "请输入商品价格"));
            if (req.all("goods_img[]").isEmpty()) {
                throw new MerchantServer.Refusal("请添加商品图片");
            }
            JsonObject goods;
            // The new good gets the next id over the goods list; addFirst keeps the list newest
            // first, as the list route shows it.
            if ("0".equals(id)) {
                goods = new JsonObject();
                goods.addProperty("goods_id", MerchantServer.nextId(s.list("goods"), "goods_id"));
                goods.addProperty("status", "0");
                s.addFirst("goods", goods);
            } else {
                // An edit keeps the good's existing goods_id and status.
                goods = find(s, id);
            }
            String count = req.get("goods_num");
            goods.addProperty("goods_type_id", req.get("goods_type_id", ""));
            goods.addProperty("name", name);
            goods.addProperty("price", MerchantServer.money(price));
            // A missing or empty goods_num is stored as "0".
            goods.addProperty("count", count == null || count.isEmpty() ? "0" : count);
            goods.addProperty("describe", req.get("goods_describe", ""));
            // Each array replaces the earlier one whole, in the order the request sent the values.
            goods.add("img", array(req.all("goods_img[]")));
            goods.add("details", array(req.all("goods_details[]")));
            goods.add("sizes", array(req.all("goods_size[]")));
            return goods;
        });
        s.route("/merchant/goods/getTypeList", req -> s.list("goods_types"));
        s.route("/merchant/goods/comments", req -> {
            JsonArray all = new JsonArray();
            for (JsonObject comment : comments(s, req.get("goods_id"))) {
                all.add(comment);
            }
            // Comments keep the seed order, newest first, five to a page.
            return MerchantServer.page(all, req.getInt("page", 1), COMMENTS_PAGE);
        });
    }

    private static JsonObject find(MerchantServer s, String id) {
        return s.find("goods", "商品不存在", "goods_id", id);
    }

    /**
     * Keeps the order of the seed list; a comment counts only when its goods_id string equals id.
     */
    private static List<JsonObject> comments(MerchantServer s, String id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list("comments")) {
            if (MerchantServer.str(e.getAsJsonObject(), "goods_id").equals(id)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonArray array(List<String> values) {
        JsonArray out = new JsonArray();
        for (String value : values) {
            out.add(value);
        }
        return out;
    }
}
