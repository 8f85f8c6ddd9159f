// Stand-in for the venue backend (test double, not the real server): member search, bind, unbind,
// scan (QR code or card), and the member bound to a room.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class MemberApi {
    private final State st;

    MemberApi(State st) {
        this.st = st;
    }

    void routes(StubServer.Router r) {
        r.get("/api/cashier/getMember", this::roomMember);
        r.get("/api/cashier/getMemberList", this::search);
        r.get("/api/cashier/bindMember", this::bind);
        r.get("/api/cashier/unBindMember", this::unbind);
        r.post("/api/cashier/scanCode", this::scan);
    }

    /** ResponseMember: the member with the card and balances (the payment password stays inside). */
    static JsonObject member(JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("payPassword");
        o.remove("memberCode");
        o.addProperty("memberCardNo", Js.s(m, "cardNo"));
        return o;
    }

    private static JsonObject listItem(JsonObject m) {
        return Js.obj("memberID", (long) Js.num(m, "memberID"), "memberName", Js.s(m, "memberName"),
                "memberLevelName", Js.s(m, "memberLevelName"), "cardNo", Js.s(m, "cardNo"),
                "phone", Js.s(m, "memberPhoneNo"), "cardState", (int) Js.num(m, "cardState"));
    }

    private static void checkCard(JsonObject m) throws ApiError {
        if (Js.num(m, "cardState") != 1) throw ApiError.of("会员卡状态异常，不能使用");
    }

    private JsonObject roomMember(Req q) throws ApiError {
        JsonObject room = st.room(q.needQLong("roomID"));
        Long id = Js.l(room, "memberID");
        return id == null ? null : member(st.member(id));
    }

    /** By card number or phone number (the whole number, or at least its last four digits). */
    private JsonArray search(Req q) throws ApiError {
        String key = q.q("cardNo");
        if (key == null || key.isBlank()) throw ApiError.of("请输入卡号或手机号");
        key = key.trim();
        JsonArray out = new JsonArray();
        for (JsonObject m : State.list(st.members)) {
            String phone = Js.s(m, "memberPhoneNo", "");
            if (key.equals(Js.s(m, "cardNo")) || key.equals(phone) || (key.length() >= 4 && phone.endsWith(key))) {
                out.add(listItem(m));
            }
        }
        return out;
    }

    private JsonObject bind(Req q) throws ApiError {
        JsonObject m = st.member(q.needQLong("memberID"));
        checkCard(m);
        return member(m);
    }

    /** Takes the member off the room; false when the room carries another member. */
    private boolean unbind(Req q) throws ApiError {
        long memberID = q.needQLong("memberID");
        st.member(memberID);
        JsonObject room = st.room(q.needQLong("roomID"));
        Long bound = Js.l(room, "memberID");
        if (bound != null && bound != memberID) return false;
        room.remove("memberID");
        room.remove("memberPriceTypeID");
        return true;
    }

    /** A member QR code or a card number read from the card. */
    private JsonObject scan(Req q) throws ApiError {
        String code = Js.s(q.body, "code", "").trim();
        JsonObject m = code.isEmpty() ? null : State.find(st.members, "memberCode", code);
        if (m == null && !code.isEmpty()) m = State.find(st.members, "cardNo", code);
        if (m == null) throw ApiError.of("未找到会员");
        checkCard(m);
        return member(m);
    }
}
