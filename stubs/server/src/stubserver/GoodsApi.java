// Stand-in for the venue backend (test double, not the real server): goods types, the goods list and
// the carts, one per room and order type (0 sale, 1 present), with add, edit and clear.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GoodsApi {
    static final int SALE = 0, PRESENT = 1, DEPOSIT = 2;

    private final State st;

    GoodsApi(State st) {
        this.st = st;
    }

    void routes(StubServer.Router r) {
        r.get("/api/market/getGoodTypesNew", this::goodTypes);
        r.post("/api/cashier/goodListNew", this::goodList);
        r.get("/api/cart/get", this::getCart);
        r.post("/api/cart/add", this::add);
        r.post("/api/cart/edit", this::edit);
        r.get("/api/cart/clear", this::clear);
        r.get("/api/cart/getCartRoom", this::cartRooms);
    }

    /** Goods offered for an order type: deposit lists only goods that may be stored. */
    private List<JsonObject> goodsFor(int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : State.list(st.goods)) {
            if (Js.num(g, "state") != 1) continue;
            if (type == DEPOSIT && Js.num(g, "storageOverdueDays") <= 0) continue;
            out.add(g);
        }
        return out;
    }

    private JsonArray goodTypes(Req q) throws ApiError {
        int type = (int) q.needQLong("type");
        Set<Long> used = new LinkedHashSet<>();
        for (JsonObject g : goodsFor(type)) used.add((long) Js.num(g, "goodTypeID"));
        JsonArray out = new JsonArray();
        for (JsonObject t : State.list(st.goodTypes)) {
            if (used.contains((long) Js.num(t, "goodTypeID"))) {
                out.add(Js.obj("goodTypeID", (long) Js.num(t, "goodTypeID"), "goodTypeName", Js.s(t, "goodTypeName")));
            }
        }
        return out;
    }

    private JsonObject goodList(Req q) throws ApiError {
        JsonObject b = q.body;
        int type = Js.i(b, "type", SALE);
        int page = Math.max(Js.i(b, "page", 0), 0);
        int size = Math.max(Js.i(b, "size", 15), 1);
        Long goodTypeID = Js.l(b, "goodTypeID");
        Long memberPriceTypeID = Js.l(b, "memberPriceTypeID");
        String name = Js.s(b, "name", "").trim();
        Long roomID = Js.l(b, "roomID");
        if (roomID != null) st.room(roomID);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : goodsFor(type)) {
            if (goodTypeID != null && (long) Js.num(g, "goodTypeID") != goodTypeID) continue;
            if (!name.isEmpty() && !Js.contains(Js.s(g, "goodName"), name)
                    && !Js.contains(Js.s(g, "simpleName", "").toLowerCase(), name.toLowerCase())) continue;
            found.add(g);
        }
        JsonArray list = new JsonArray();
        for (int n = page * size; n < found.size() && n < (page + 1) * size; n++) {
            list.add(forMember(found.get(n), memberPriceTypeID));
        }
        return Js.obj("list", list, "total", found.size());
    }

    /** A copy of a good whose memberPrices hold only the price of this member price type. */
    JsonObject forMember(JsonObject good, Long memberPriceTypeID) {
        JsonObject g = good.deepCopy();
        JsonArray prices = new JsonArray();
        JsonObject mp = memberPrice(good, memberPriceTypeID);
        if (mp != null) prices.add(mp.deepCopy());
        g.add("memberPrices", prices);
        g.addProperty("goodTypeName", typeName(good));
        if (!g.has("useNum")) g.addProperty("useNum", 0);
        if (!g.has("presentScheme")) g.add("presentScheme", Js.obj("num", 0));
        return g;
    }

    private String typeName(JsonObject good) {
        JsonObject t = State.find(st.goodTypes, "goodTypeID", Js.num(good, "goodTypeID"));
        return t == null ? "" : Js.s(t, "goodTypeName", "");
    }

    static JsonObject memberPrice(JsonObject good, Long memberPriceTypeID) {
        if (memberPriceTypeID == null) return null;
        return State.find(Js.arr(good, "memberPrices"), "memberPriceTypeID", memberPriceTypeID);
    }

    /** The unit price of a cart line: the member price of that type, else the room price. */
    static double unitPrice(JsonObject line, Long memberPriceTypeID) {
        JsonObject mp = memberPrice(line, memberPriceTypeID);
        return mp != null ? Js.num(mp, "price") : Js.num(line, "roomPrice");
    }

    private JsonObject getCart(Req q) throws ApiError {
        long roomID = q.needQLong("roomID");
        st.room(roomID);
        int type = (int) q.needQLong("type");
        Long memberPriceTypeID = q.qLong("memberPriceTypeID");
        JsonArray goods = new JsonArray();
        double preferential = 0;
        for (JsonObject line : State.list(st.cart(roomID, type))) {
            JsonObject g = forMember(line, memberPriceTypeID);
            g.add("useNum", line.get("useNum"));
            JsonObject mp = memberPrice(line, memberPriceTypeID);
            if (mp != null) preferential += (Js.num(line, "roomPrice") - Js.num(mp, "price")) * Js.num(line, "useNum");
            goods.add(g);
        }
        return Js.obj("goods", goods, "preferentialPrice", Js.money(preferential));
    }

    /** Adds one good as the app sends it (a ResponseGood with useNum and useSpecPrice). */
    private boolean add(Req q) throws ApiError {
        long roomID = q.needQLong("roomID");
        st.room(roomID);
        int type = (int) q.needQLong("type");
        JsonObject line = cartLine(q.body);
        JsonArray cart = st.cart(roomID, type);
        if (Js.num(line, "isExample") != 0) {
            for (JsonObject old : State.list(cart)) {
                if (Js.num(old, "goodID") == Js.num(line, "goodID") && sameSpec(old, line)) {
                    old.addProperty("useNum", (int) (Js.num(old, "useNum") + Js.num(line, "useNum")));
                    return true;
                }
            }
        }
        cart.add(line);
        return true;
    }

    /** Replaces the whole cart of the room with the goods sent; lines with no count are dropped. */
    private boolean edit(Req q) throws ApiError {
        int type = (int) q.needQLong("type");
        Long roomID = Js.l(q.body, "roomID");
        st.room(roomID);
        JsonArray lines = new JsonArray();
        for (JsonObject g : State.list(Js.arr(q.body, "goods"))) {
            if (Js.i(g, "useNum", 0) > 0) lines.add(cartLine(g));
        }
        st.carts.put(roomID + ":" + type, lines);
        return true;
    }

    private boolean clear(Req q) throws ApiError {
        long roomID = q.needQLong("roomID");
        st.room(roomID);
        int type = (int) q.needQLong("type");
        st.carts.remove(roomID + ":" + type);
        return true;
    }

    private JsonObject cartRooms(Req q) throws ApiError {
        JsonObject map = new JsonObject();
        for (Map.Entry<String, JsonArray> e : st.carts.entrySet()) {
            if (e.getValue().size() == 0) continue;
            long roomID = Long.parseLong(e.getKey().substring(0, e.getKey().indexOf(':')));
            map.addProperty(String.valueOf(roomID), Js.s(st.room(roomID), "roomName", ""));
        }
        return map;
    }

    private static boolean sameSpec(JsonObject a, JsonObject b) {
        return Js.num(Js.o(a, "useSpecPrice"), "specPriceID") == Js.num(Js.o(b, "useSpecPrice"), "specPriceID");
    }

    /**
     * A cart line from the good the app sent: the catalogue's own data and prices, the count, the
     * chosen taste and, for a set meal, the chosen contents (checked against the catalogue).
     */
    private JsonObject cartLine(JsonObject sent) throws ApiError {
        JsonObject good = st.good(Js.l(sent, "goodID"));
        if (Js.num(good, "schemeUseState") == 1) throw ApiError.of(Js.s(good, "goodName") + "已售罄");
        int num = Js.i(sent, "useNum", 0);
        if (num <= 0) throw ApiError.of("商品数量必须大于0");
        JsonObject line = good.deepCopy();
        line.addProperty("useNum", num);
        line.addProperty("goodTypeName", typeName(good));
        JsonObject spec = Js.o(sent, "useSpecPrice");
        if (spec != null) {
            JsonObject known = State.find(Js.arr(good, "specPrices"), "specPriceID", Js.num(spec, "specPriceID"));
            if (known == null) throw ApiError.of("商品口味不存在");
            line.add("useSpecPrice", known.deepCopy());
        }
        if (Js.num(good, "isExample") == 0) line.add("presentGoodMap", packageContents(good, Js.o(sent, "presentGoodMap"), num));
        return line;
    }

    /** The set meal's contents as chosen; each group may hold at most its optional number of items. */
    private JsonObject packageContents(JsonObject good, JsonObject sent, int num) throws ApiError {
        JsonObject catalogue = Js.o(good, "presentGoodMap");
        JsonObject out = new JsonObject();
        if (catalogue == null) return out;
        boolean reached = num >= Js.num(Js.o(good, "presentScheme"), "num");
        for (Map.Entry<String, JsonElement> e : catalogue.entrySet()) {
            String key = e.getKey();
            JsonArray chosen = sent == null ? null : Js.a(sent, key);
            JsonArray items = new JsonArray();
            int total = 0;
            for (JsonObject item : State.list(e.getValue().getAsJsonArray())) {
                JsonObject copy = item.deepCopy();
                JsonObject pick = chosen == null ? null : State.find(chosen, "goodID", Js.num(item, "goodID"));
                int use = key.equals("0") ? (reached ? (int) Js.num(item, "num") : 0) : pick == null ? 0 : Js.i(pick, "useNum", 0);
                if (use < 0) throw ApiError.of("套餐商品数量错误");
                copy.addProperty("useNum", use);
                JsonObject spec = pick == null ? null : Js.o(pick, "useSpecPrice");
                if (spec != null) {
                    JsonObject known = State.find(Js.arr(item, "specPrices"), "specPriceID", Js.num(spec, "specPriceID"));
                    if (known == null) throw ApiError.of("套餐商品口味不存在");
                    copy.add("useSpecPrice", known.deepCopy());
                }
                total += use;
                items.add(copy);
            }
            if (!key.equals("0")) {
                JsonObject group = State.find(Js.arr(good, "presentGroups"), "goodPresentGroupID", Double.parseDouble(key));
                int optional = group == null ? 0 : (int) Js.num(group, "optionalItemNum");
                if (total > optional) throw ApiError.of("套餐“" + Js.s(group, "groupName", "") + "”最多可选" + optional + "个");
            }
            out.add(key, items);
        }
        return out;
    }
}
