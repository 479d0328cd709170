// The merchant server's replacement: the staff area's paths: the shop's staff list. Seed key: staff.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

class StaffRoutes {

    static void register(MerchantServer s) {
        // staff whose nickname holds the given name (all of them for an empty name)
        s.route("/merchant/user/getMemberList", req -> {
            String name = req.get("name", "");
            JsonArray members = new JsonArray();
            for (JsonElement e : s.list("staff")) {
                if (MerchantServer.str(e.getAsJsonObject(), "nickname").contains(name)) {
                    members.add(e);
                }
            }
            return members;
        });
    }
}
