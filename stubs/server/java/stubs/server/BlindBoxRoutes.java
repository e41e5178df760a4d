/* Part of the stand-in for the app's backend server (see BackendServer): the paths of blind boxes, card albums, auctions, studios, creators and property cards. */
package stubs.server;

import static stubs.server.BackendServer.*;

final class BlindBoxRoutes {

    static void register() {
        // auctions: the list, the subjects, the user's own
        on("/auction/getList", list("auctions", "state", "classifyId"));
        on("/auctionSpecial/getList", list("auctionSubjects"));
        on("/auctionSpecial/getInfo", get("auctionSubjects", "targetId"));
        // the prize cabinet: the user's won items, by tab type
        on("/order/getBoxList", list("boxCabinet", "type"));
        // property cards: the list and activation by code
        on("/userProCab/getList", BlindBoxRoutes::properties);
        on("/proVipCode/bindVipCode", BlindBoxRoutes::bindVipCode);
        on("/auction/getSelfList", r -> {   // the auctions the user joined; none before login
            com.google.gson.JsonArray out = new com.google.gson.JsonArray();
            for (com.google.gson.JsonElement e : coll("auctionJoins"))
                if (r.user != null && r.userId().equals(str(e.getAsJsonObject(), "userId"))) out.add(e);
            return out;
        });
    }

    /** The user's property cards, newest first, paged, with their count. */
    static Object properties(Req r) {
        com.google.gson.JsonArray mine = new com.google.gson.JsonArray();
        for (int i = coll("properties").size() - 1; i >= 0; i--) {
            com.google.gson.JsonObject o = coll("properties").get(i).getAsJsonObject();
            if (r.userId().equals(str(o, "userId"))) mine.add(o);
        }
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        com.google.gson.JsonArray page = new com.google.gson.JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) page.add(mine.get(i));
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        out.add("records", page);
        out.addProperty("total", String.valueOf(mine.size()));
        return out;
    }

    /** Activates a property card by its code: an unknown or already used code is refused; a good one becomes the user's card. */
    static Object bindVipCode(Req r) {
        String code = r.need("vipCode");
        com.google.gson.JsonObject c = find("vipCodes", "vipCode", code);
        if (c == null) throw new Fail("402", "激活码无效");
        if (c.has("userId")) throw new Fail("402", "激活码已被使用");
        c.addProperty("userId", r.userId());
        com.google.gson.JsonObject card = c.deepCopy();
        card.addProperty("id", "pc-" + code);
        card.addProperty("state", 1);
        card.addProperty("hideVipCode", code.length() > 4 ? code.substring(0, 2) + "****" + code.substring(code.length() - 2) : "****");
        coll("properties").add(card);
        return null;
    }

    private BlindBoxRoutes() { }
}
