// Stand-in for the venue backend (test double, not the real server): the venue's data, kept in memory
// and loaded from seed.json beside the sources. Every handler works on this one object under its lock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class State {
    static final long MINUTE = 60_000L;
    static final long DAY = 86_400_000L;

    /** A login: the token the app sends as Authorization and the keys it may sign with. */
    static final class Session {
        final String token;
        final long staffId;
        /** The key from the login answer and every key handed out by getKey since. */
        final Set<String> keys = new HashSet<>();

        Session(String token, long staffId) {
            this.token = token;
            this.staffId = staffId;
        }
    }

    final String paySecretKey;
    final boolean marketTerminalSupport;
    final JsonObject company;
    final JsonObject marketParam;
    final JsonArray posTerminals;
    final JsonArray staff;
    final JsonArray paymentTypes;
    final JsonArray roomTypes;
    final JsonArray roomStates;
    final JsonArray rooms;
    final JsonArray roomOperationSets;
    final JsonArray roomOperationMappingRelations;
    final JsonArray goodTypes;
    final JsonArray goods;
    final JsonArray members;
    final JsonArray credits;
    final JsonArray offlinePays;
    final JsonArray coupons;
    final JsonArray storageBills;
    final JsonObject printBill;

    /** Licence flags: only the test's own calls on StubServer change them. */
    boolean feeBought;
    boolean memberFeeBought;

    final Map<String, Session> sessions = new HashMap<>();
    /** Carts by "roomID:type"; each line is a ResponseGood with useNum and useSpecPrice. */
    final Map<String, JsonArray> carts = new LinkedHashMap<>();
    /** Orders by payNo (the onlineCheckoutNo the app later asks about). */
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Verification codes sent by SMS, by "phone:type". */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Members whose password or SMS code was checked for the next member payment. */
    final Set<Long> verifiedMembers = new HashSet<>();
    /** The state a room was in before it was marked as faulty or occupied. */
    final Map<Long, Integer> prevState = new HashMap<>();
    /** Present amount used per staff. */
    final Map<Long, Double> presentUsed = new HashMap<>();
    /** Coupon pre-use order numbers and their coupon codes. */
    final Map<String, String> couponOrders = new HashMap<>();
    /** Device reports received on the pay-server paths. */
    final List<JsonObject> deviceReports = new ArrayList<>();

    private long seq;

    State(Path seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        long now = System.currentTimeMillis();
        paySecretKey = Js.s(seed, "paySecretKey", "");
        marketTerminalSupport = seed.has("marketTerminalSupport") && seed.get("marketTerminalSupport").getAsBoolean();
        company = Js.o(seed, "company");
        // The licence state is never taken from the seed.
        for (String k : new String[]{"isFeeServer", "feeExpireDayNum", "feeLeftDayNum", "isMemberFeeServer",
                "memberFeeExpireDayNum", "memberFeeLeftDayNum", "expiredTime"}) {
            company.remove(k);
        }
        marketParam = Js.o(seed, "marketParam");
        posTerminals = Js.arr(seed, "posTerminals");
        staff = Js.arr(seed, "staff");
        paymentTypes = Js.arr(seed, "paymentTypes");
        roomTypes = Js.arr(seed, "roomTypes");
        roomStates = Js.arr(seed, "roomStates");
        rooms = Js.arr(seed, "rooms");
        roomOperationSets = Js.arr(seed, "roomOperationSets");
        roomOperationMappingRelations = Js.arr(seed, "roomOperationMappingRelations");
        goodTypes = Js.arr(seed, "goodTypes");
        goods = Js.arr(seed, "goods");
        members = Js.arr(seed, "members");
        credits = Js.arr(seed, "credits");
        offlinePays = Js.arr(seed, "offlinePays");
        coupons = Js.arr(seed, "coupons");
        storageBills = Js.arr(seed, "storageBills");
        printBill = Js.o(seed, "printBill");

        for (JsonObject r : list(rooms)) {
            relative(r, "openMinutesAgo", "openDateTime", now, -MINUTE);
            relative(r, "closeMinutesLater", "closeDateTime", now, MINUTE);
            if (r.has("reservedMinutesLater")) r.addProperty("reservedCreateTime", now - 60 * MINUTE);
            relative(r, "reservedMinutesLater", "reservedDateTime", now, MINUTE);
            for (String k : new String[]{"allTotalMoney", "unPaidMoney", "paidMoney", "minFreeDiffMoney", "notCheckoutWineMoney"}) {
                if (!r.has(k)) r.addProperty(k, 0.0);
            }
            if (!r.has("minFreeState")) r.addProperty("minFreeState", 0);
            r.addProperty("roomTypeName", roomTypeName(Js.num(r, "roomTypeID")));
        }
        for (JsonObject o : list(offlinePays)) relative(o, "minutesAgo", "createDateTime", now, -MINUTE);
        for (JsonObject b : list(storageBills)) {
            long stored = now - (long) Js.num(b, "storedDaysAgo") * DAY;
            b.remove("storedDaysAgo");
            b.addProperty("storageTime", stored);
            for (JsonObject d : list(Js.arr(b, "persistStorageBillDetailList"))) {
                d.addProperty("storageTime", stored);
                d.addProperty("expireTime", stored + (long) Js.num(d, "storageOverdueDays") * DAY);
            }
            refreshStorage(b);
        }
    }

    private static void relative(JsonObject o, String from, String to, long now, long unit) {
        if (o.has(from)) {
            o.addProperty(to, now + (long) (Js.num(o, from) * unit));
            o.remove(from);
        }
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject find(JsonArray a, String key, Object value) {
        if (value == null) return null;
        for (JsonObject o : list(a)) {
            String v = Js.s(o, key);
            if (v == null) continue;
            if (value instanceof Number) {
                try {
                    if (Double.parseDouble(v) == ((Number) value).doubleValue()) return o;
                } catch (NumberFormatException ignored) {
                    // not this one
                }
            } else if (v.equals(value.toString())) {
                return o;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- look-ups

    JsonObject room(Long roomID) throws ApiError {
        JsonObject r = find(rooms, "roomID", roomID);
        if (r == null) throw ApiError.of("房间不存在");
        return r;
    }

    String roomTypeName(double roomTypeID) {
        JsonObject t = find(roomTypes, "roomGroupID", roomTypeID);
        return t == null ? "" : Js.s(t, "groupName", "");
    }

    JsonObject staff(long id) throws ApiError {
        JsonObject s = find(staff, "id", id);
        if (s == null) throw ApiError.of("员工不存在");
        return s;
    }

    String staffName(Long id) {
        JsonObject s = id == null ? null : find(staff, "id", id);
        return s == null ? "" : Js.s(s, "realName", "");
    }

    static boolean hasPermission(JsonObject staffObj, int permission) {
        for (JsonElement e : Js.arr(staffObj, "permissions")) {
            if (e.getAsInt() == permission) return true;
        }
        return false;
    }

    /** A staff member by user name and password, or an error. */
    JsonObject staffLogin(String userName, String passWord) throws ApiError {
        JsonObject s = find(staff, "userName", userName == null ? "" : userName.trim());
        if (s == null || !Js.s(s, "passWord", "").equals(passWord)) throw ApiError.of("账号或密码错误");
        return s;
    }

    JsonObject member(Long memberID) throws ApiError {
        JsonObject m = find(members, "memberID", memberID);
        if (m == null) throw ApiError.of("会员不存在");
        return m;
    }

    JsonObject good(Long goodID) throws ApiError {
        JsonObject g = find(goods, "goodID", goodID);
        if (g == null) throw ApiError.of("商品不存在");
        return g;
    }

    double taxRate(double goodTypeID) {
        JsonObject t = find(goodTypes, "goodTypeID", goodTypeID);
        return t == null ? 0 : Js.num(t, "taxRate");
    }

    String paymentTypeName(int id) {
        JsonObject p = find(paymentTypes, "paymentTypeID", id);
        return p == null ? "" : Js.s(p, "paymentTypeName", "");
    }

    JsonArray cart(long roomID, int type) {
        return carts.computeIfAbsent(roomID + ":" + type, k -> new JsonArray());
    }

    /** Storage status names and overdue states follow the remaining counts and the expiry times. */
    void refreshStorage(JsonObject bill) {
        long now = System.currentTimeMillis();
        int total = 0;
        int remain = 0;
        for (JsonObject d : list(Js.arr(bill, "persistStorageBillDetailList"))) {
            int num = (int) Js.num(d, "storageNum");
            int left = (int) Js.num(d, "remainDrawNum");
            total += num;
            remain += left;
            d.addProperty("storageStatus", left <= 0 ? 2 : left < num ? 1 : 0);
            long expire = (long) Js.num(d, "expireTime");
            d.addProperty("overdueStatus", now > expire ? 2 : expire - now < 7 * DAY ? 1 : 0);
            d.addProperty("expireDateTime", Js.time(expire));
        }
        int status = remain <= 0 ? 2 : remain < total ? 1 : 0;
        bill.addProperty("storageStatus", status);
        bill.addProperty("storageStatusName", status == 0 ? "未取" : status == 1 ? "部分取出" : "已取完");
        bill.addProperty("customerTypeName", Js.num(bill, "customerType") == 1 ? "会员" : "散客");
    }

    /** A new number: a prefix, the date and time, and a running count. */
    String newNo(String prefix) {
        seq++;
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq % 10000);
    }

    String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
