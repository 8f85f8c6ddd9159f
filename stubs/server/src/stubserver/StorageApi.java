// Stand-in for the venue backend (test double, not the real server): wine deposit (storage bills),
// look-up, withdrawal (with SMS code or an authorised staff member) and extension of the storage time.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class StorageApi {
    static final int NO_CODE_WITHDRAW = 2617, DEPOSIT_DELAY = 2626, EXPIRED_GOOD_CHECK = 6711;

    private final State st;

    StorageApi(State st) {
        this.st = st;
    }

    void routes(StubServer.Router r) {
        r.post("/api/cashier/requestStorage", this::deposit);
        r.get("/api/cashier/getStorageList", this::list);
        r.get("/api/cashier/getDrawPermission", this::drawPermission);
        r.post("/api/cashier/requestDrawStorage", this::withdraw);
        r.post("/api/cashier/depositDelay", this::delay);
    }

    /** A new storage bill from the goods the guest leaves (storageEntire 1 = half a bottle). */
    private boolean deposit(Req q) throws ApiError {
        JsonObject b = q.body;
        JsonObject room = st.room(Js.l(b, "room_id"));
        List<JsonObject> goods = State.list(Js.arr(b, "wineStorageGoodList"));
        if (goods.isEmpty()) throw ApiError.of("请添加寄存商品");
        int customerType = Js.i(b, "customerType", 0);
        String phone = Js.s(b, "guest_phone", "").trim();
        String cardNo = Js.s(b, "memberCardNo", "");
        if (customerType == 1) {
            JsonObject m = st.member(Js.l(Js.o(b, "currentResponseMemberInfo"), "memberID"));
            cardNo = Js.s(m, "cardNo", "");
            if (phone.isEmpty()) phone = Js.s(m, "memberPhoneNo", "");
        }
        if (!phone.isEmpty() && !phone.matches("1\\d{10}")) throw ApiError.of("手机号格式错误");
        long now = System.currentTimeMillis();
        String billNo = st.newNo("CJ");
        JsonArray details = new JsonArray();
        int n = 0;
        for (JsonObject g : goods) {
            Long goodID = Js.l(g, "goodID");
            if (goodID == null) goodID = Js.l(g, "good_id");
            JsonObject good = st.good(goodID);
            int num = Js.i(g, "num", 0);
            if (num <= 0) throw ApiError.of("寄存数量必须大于0");
            int entire = Js.i(g, "storageEntire", 0);
            String remark = Js.s(g, "storageRemark", "");
            if (entire == 1 && remark.isBlank()) throw ApiError.of("半瓶寄存请填写备注");
            long days = (long) Js.num(good, "storageOverdueDays");
            if (days <= 0) days = 30;
            JsonObject spec = Js.o(g, "useSpecPrice");
            details.add(Js.obj("storageBillDetailNo", billNo + "-" + (++n), "goodID", goodID,
                    "goodNo", Js.s(good, "goodNo", ""), "goodName", Js.s(good, "goodName"),
                    "goodUnitName", Js.s(good, "unitName", ""), "smallPictureUrl", Js.s(good, "smallPictureUrl", ""),
                    "specPriceID", spec == null ? null : Js.l(spec, "specPriceID"),
                    "specPriceName", Js.s(spec, "specPriceName", ""), "storageNum", num, "remainDrawNum", num,
                    "storageEntire", entire, "storageRemark", remark, "storageOverdueDays", days,
                    "storageTime", now, "expireTime", now + days * State.DAY));
        }
        JsonObject bill = Js.obj("storageBillNo", billNo, "customerType", customerType,
                "guestName", Js.s(b, "guest_name", ""), "guestPhone", phone, "memberCardNo", cardNo,
                "roomID", (long) Js.num(room, "roomID"), "roomName", Js.s(room, "roomName", ""),
                "staffName", st.staffName(q.staffId()), "liabilityStaffName", Js.s(b, "liability_staff_name", ""),
                "businessMgrName", Js.s(b, "businessMgrName", ""), "remark", Js.s(b, "remarks", ""),
                "storageTime", now, "persistStorageBillDetailList", details);
        st.refreshStorage(bill);
        st.storageBills.add(bill);
        return true;
    }

    /** Bills by the guest's phone, the bill number or the member card number; newest first. */
    private JsonArray list(Req q) throws ApiError {
        String param = q.q("param");
        if (param == null || param.isBlank()) throw ApiError.of("请输入手机号或寄存单号");
        param = param.trim();
        JsonArray out = new JsonArray();
        List<JsonObject> bills = State.list(st.storageBills);
        for (int n = bills.size() - 1; n >= 0; n--) {
            JsonObject bill = bills.get(n);
            if (param.equals(Js.s(bill, "guestPhone")) || param.equals(Js.s(bill, "storageBillNo"))
                    || param.equals(Js.s(bill, "memberCardNo"))) {
                st.refreshStorage(bill);
                out.add(bill);
            }
        }
        return out;
    }

    /** The logged-in staff member when holding the permission code, else no data. */
    private JsonObject drawPermission(Req q) throws ApiError {
        JsonObject s = st.staff(q.staffId());
        if (!State.hasPermission(s, (int) q.needQLong("code"))) return null;
        return Js.obj("staffID", (long) Js.num(s, "id"), "staffName", Js.s(s, "realName"));
    }

    private JsonObject bill(String no) throws ApiError {
        JsonObject bill = no == null ? null : State.find(st.storageBills, "storageBillNo", no);
        if (bill == null) throw ApiError.of("寄存单不存在");
        st.refreshStorage(bill);
        return bill;
    }

    private boolean withdraw(Req q) throws ApiError {
        JsonObject b = q.body;
        JsonObject bill = bill(Js.s(b, "storageBillNo"));
        String smsKey = Js.s(bill, "guestPhone", "") + ":11";
        JsonObject authorizer = Js.o(b, "useUnCodeTblMarketStaff");
        if (authorizer == null) {
            String code = Js.s(b, "code", "").trim();
            if (code.isEmpty() || !code.equals(st.smsCodes.get(smsKey))) throw ApiError.of("验证码错误");
        } else {
            Long id = Js.l(authorizer, "staffID");
            if (id == null || !State.hasPermission(st.staff(id), NO_CODE_WITHDRAW)) throw ApiError.of("没有免验证码取酒权限");
        }
        List<JsonObject> goods = State.list(Js.arr(b, "wineStorageGoodList"));
        if (goods.isEmpty()) throw ApiError.of("请选择取酒商品");
        boolean mayTakeExpired = State.hasPermission(st.staff(q.staffId()), EXPIRED_GOOD_CHECK);
        JsonArray detailList = Js.arr(bill, "persistStorageBillDetailList");
        // Everything is checked before anything is taken out.
        for (JsonObject g : goods) {
            JsonObject d = State.find(detailList, "storageBillDetailNo", Js.s(g, "storageBillDetailNo"));
            if (d == null) throw ApiError.of("寄存明细不存在");
            int num = Js.i(g, "num", 0);
            if (num <= 0 || num > Js.num(d, "remainDrawNum")) throw ApiError.of(Js.s(d, "goodName") + "取出数量超出剩余数量");
            if (Js.num(d, "overdueStatus") == 2 && !mayTakeExpired) throw ApiError.of(Js.s(d, "goodName") + "已过期，不能取出");
        }
        for (JsonObject g : goods) {
            JsonObject d = State.find(detailList, "storageBillDetailNo", Js.s(g, "storageBillDetailNo"));
            d.addProperty("remainDrawNum", (int) (Js.num(d, "remainDrawNum") - Js.i(g, "num", 0)));
        }
        st.smsCodes.remove(smsKey);
        st.refreshStorage(bill);
        return true;
    }

    /** Extends the storage time of some details by a number of days (from today if already expired). */
    private boolean delay(Req q) throws ApiError {
        if (!State.hasPermission(st.staff(q.staffId()), DEPOSIT_DELAY)) throw ApiError.of("没有延期权限");
        JsonObject bill = bill(Js.s(q.body, "storageBillNo"));
        List<JsonObject> delays = State.list(Js.arr(q.body, "delayDetails"));
        if (delays.isEmpty()) throw ApiError.of("请选择延期商品");
        JsonArray detailList = Js.arr(bill, "persistStorageBillDetailList");
        for (JsonObject x : delays) {
            if (State.find(detailList, "storageBillDetailNo", Js.s(x, "storageBillDetailNo")) == null) throw ApiError.of("寄存明细不存在");
            if (Js.i(x, "days", 0) <= 0) throw ApiError.of("延期天数必须大于0");
        }
        long now = System.currentTimeMillis();
        for (JsonObject x : delays) {
            JsonObject d = State.find(detailList, "storageBillDetailNo", Js.s(x, "storageBillDetailNo"));
            long from = Math.max((long) Js.num(d, "expireTime"), now);
            d.addProperty("expireTime", from + Js.i(x, "days", 0) * State.DAY);
            d.addProperty("storageOverdueDays", (long) Js.num(d, "storageOverdueDays") + Js.i(x, "days", 0));
        }
        st.refreshStorage(bill);
        return true;
    }
}
