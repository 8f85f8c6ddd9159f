// Stand-in for the venue backend (test double, not the real server): the room-state board and the room
// operations (fault, occupy, close, cleaned), the present permission and staff authorisation.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RoomApi {
    static final int FREE = 1, CLEANING = 2, FAULT = 4, IN_USE = 5, RESERVED = 6, OCCUPIED = 7, CHECKED_OUT = 8;

    private final State st;

    RoomApi(State st) {
        this.st = st;
    }

    void routes(StubServer.Router r) {
        r.get("/api/roomState/condition", q -> Js.obj("roomType", st.roomTypes, "roomState", st.roomStates));
        r.post("/api/roomState/list", q -> st.rooms);
        r.get("/api/wxReconstitution/roomOperationSet/getRoomOperationSet", q -> st.roomOperationSets);
        r.get("/api/wxReconstitution/roomOperationSet/getRoomOperationMappingRelationship",
                q -> Js.obj("roomOperationSets", st.roomOperationSets,
                        "roomOperationSetMappingRelations", st.roomOperationMappingRelations));
        r.get("/api/cashier/getPermission", this::permission);
        r.post("/api/cashier/authorizationLogin", this::authorizationLogin);
        r.post("/api/cashier/roomBreak", this::roomBreak);
        r.post("/api/cashier/takeGuest", this::takeGuest);
        r.get("/api/cashier/closeRoom", this::closeRoom);
        r.get("/api/cashier/cleaning", this::cleaning);
    }

    static int state(JsonObject room) {
        return (int) Js.num(room, "roomStateType");
    }

    /**
     * Whether an operation of this type needs another staff member's authorisation. Type 4 (present):
     * yes when the logged-in staff may not present or has no present quota left.
     */
    private JsonObject permission(Req q) throws ApiError {
        int type = (int) q.needQLong("type");
        if (q.qLong("roomID") != null) st.room(q.qLong("roomID"));
        JsonObject s = st.staff(q.staffId());
        boolean needAuth = false;
        if (type == 4) {
            double left = Js.num(s, "presentQuota") - st.presentUsed.getOrDefault(q.staffId(), 0.0);
            needAuth = !State.hasPermission(s, 2602) || left <= 0;
        }
        JsonObject map = new JsonObject();
        map.addProperty(String.valueOf(type), needAuth);
        return map;
    }

    /** Another staff member's account and password, checked for the permission code. */
    private JsonObject authorizationLogin(Req q) throws ApiError {
        JsonObject s = st.staffLogin(Js.s(q.body, "userName"), Js.s(q.body, "passWord", ""));
        Long code = Js.l(q.body, "code");
        if (code == null) throw ApiError.of("缺少权限编号");
        if (!State.hasPermission(s, code.intValue())) throw ApiError.of("该账号没有此权限");
        Long roomID = Js.l(q.body, "roomID");
        if (roomID != null) st.room(roomID);
        return Js.obj("staffID", (long) Js.num(s, "id"), "staffName", Js.s(s, "realName"));
    }

    /** state 2 marks the room as faulty (from free or reserved), state 3 ends the fault. */
    private boolean roomBreak(Req q) throws ApiError {
        JsonObject room = st.room(Js.l(q.body, "roomID"));
        long id = (long) Js.num(room, "roomID");
        int to = Js.i(q.body, "state", -1);
        int now = state(room);
        if (to == 2) {
            if (now != FREE && now != RESERVED) throw ApiError.of("当前房态不能设为故障");
            st.prevState.put(id, now);
            room.addProperty("roomStateType", FAULT);
        } else if (to == 3) {
            if (now != FAULT) throw ApiError.of("房间不是故障状态");
            room.addProperty("roomStateType", st.prevState.getOrDefault(id, FREE));
            st.prevState.remove(id);
        } else {
            throw ApiError.of("参数错误：state");
        }
        return true;
    }

    /** state 1 occupies the room (from free or reserved), state 0 releases it. */
    private boolean takeGuest(Req q) throws ApiError {
        JsonObject room = st.room(Js.l(q.body, "roomID"));
        long id = (long) Js.num(room, "roomID");
        int to = Js.i(q.body, "state", -1);
        int now = state(room);
        if (to == 1) {
            if (now != FREE && now != RESERVED) throw ApiError.of("当前房态不能占房");
            st.prevState.put(id, now);
            room.addProperty("roomStateType", OCCUPIED);
        } else if (to == 0) {
            if (now != OCCUPIED) throw ApiError.of("房间不是占用状态");
            room.addProperty("roomStateType", st.prevState.getOrDefault(id, FREE));
            st.prevState.remove(id);
        } else {
            throw ApiError.of("参数错误：state");
        }
        return true;
    }

    /** Ends the guests' stay: only with nothing left unpaid; the room then waits for cleaning. */
    private boolean closeRoom(Req q) throws ApiError {
        JsonObject room = st.room(q.needQLong("roomID"));
        int now = state(room);
        if (now != IN_USE && now != CHECKED_OUT && now != 3) throw ApiError.of("当前房态不能关台");
        if (Js.num(room, "unPaidMoney") > 0) throw ApiError.of("房间还有未结账金额，不能关台");
        long id = (long) Js.num(room, "roomID");
        for (String k : new String[]{"openDateTime", "closeDateTime", "customerName", "customerPhone", "memberID", "memberPriceTypeID",
                "businessMgrID", "businessMgrName", "billMasterNo", "customerNumber"}) {
            room.remove(k);
        }
        for (String k : new String[]{"allTotalMoney", "unPaidMoney", "paidMoney", "minFreeDiffMoney", "notCheckoutWineMoney"}) {
            room.addProperty(k, 0.0);
        }
        room.addProperty("roomStateType", CLEANING);
        st.carts.keySet().removeIf(k -> k.startsWith(id + ":"));
        return true;
    }

    private boolean cleaning(Req q) throws ApiError {
        JsonObject room = st.room(q.needQLong("roomID"));
        if (state(room) != CLEANING) throw ApiError.of("房间不是清洁状态");
        room.addProperty("roomStateType", FREE);
        return true;
    }

    /** Marks the room as taken by a sale: a free or occupied room is opened with a new bill. */
    static void openForSale(State st, JsonObject room, int customerNumber) {
        int now = state(room);
        if (now == FREE || now == OCCUPIED) {
            room.addProperty("roomStateType", IN_USE);
            room.addProperty("openDateTime", System.currentTimeMillis());
            room.addProperty("billMasterNo", st.newNo("ZD"));
            room.addProperty("customerNumber", customerNumber);
            st.prevState.remove((long) Js.num(room, "roomID"));
        }
    }

    static void addMoney(JsonObject room, String key, double amount) {
        room.addProperty(key, Js.money(Js.num(room, key) + amount));
    }

    static JsonArray copy(JsonArray a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) out.add(e.deepCopy());
        return out;
    }
}
