// The merchant server's replacement: the funds area's paths: bank cards, the default card, withdrawing.
// Bank cards live under the seed key "banks" ({id, nickname 持卡人, name 开户行, card 卡号, is_default "1" on the
// default card}); the available amount is funds.amount (MerchantRoutes' seed).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

class FundsRoutes {

    static void register(MerchantServer s) {
        s.route("/merchant/funds/getBankList", req -> s.list("banks"));
        // appends a card; the fields refused empty with the prompts AddBankCardActivity shows
        s.route("/merchant/funds/addBank", req -> {
            JsonObject card = new JsonObject();
            card.addProperty("nickname", req.need("nickname", "请输入用户名称"));
            card.addProperty("name", req.need("name", "请输入开户行"));
            card.addProperty("card", req.need("card", "请输入银行卡号"));
            card.addProperty("id", MerchantServer.nextId(s.list("banks"), "id"));
            s.list("banks").add(card);
            return card;
        });
        // the card marked default, else the newest; null when there is none
        s.route("/merchant/funds/defBank", req -> {
            JsonElement def = JsonNull.INSTANCE;
            for (JsonElement e : s.list("banks")) {
                if ("1".equals(MerchantServer.str(e.getAsJsonObject(), "is_default"))) {
                    return e;
                }
                def = e;
            }
            return def;
        });
        s.route("/merchant/funds/withdraw", req -> {
            double amount = Double.parseDouble(req.need("amount", "请输入提现金额"));
            s.find("banks", "银行卡不存在", "id", req.need("bank_id", "请选择银行卡"));
            JsonObject funds = s.obj("funds");
            if (amount > MerchantServer.num(funds, "amount")) {
                throw new MerchantServer.Refusal("可提现金额不足");
            }
            funds.addProperty("amount", MerchantServer.money(MerchantServer.num(funds, "amount") - amount));
            return funds;
        });
    }
}
