// Stand-in for the venue backend (test double, not the real server): checkout of a room's cart
// (collection price with discount, coupon, free amount, adjustment and tax), coupon pre-use, the order
// payment in each way the app pays (member card, credit account, scanned code, QR code, POS, an unused
// earlier payment, or later checkout), payment query, presents with their quota, staff lists, SMS codes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

final class CheckoutApi {
    static final int CASH = -2, MEMBER = -3, ALI_PAY = -5, WEI_XIN = -6, POS = -10, CREDIT = -12;

    private final State st;
    private final Random random = new Random();

    CheckoutApi(State st) {
        this.st = st;
    }

    void routes(StubServer.Router r) {
        r.get("/api/onlineOrder/getCurrentStaff", this::currentStaff);
        r.get("/api/cashier/getWaiterList", this::waiterList);
        r.post("/api/cashier/getTaxObjFee", this::taxFee);
        r.post("/api/onlineOrder/getCollectionPrice", this::collectionPrice);
        r.post("/api/onlineOrder/customerCouponPreUsed", this::couponPreUse);
        r.post("/api/onlineOrder/marketOrderPay", this::marketOrderPay);
        r.get("/api/cashier/netPayOrderQuery", this::netPayOrderQuery);
        r.post("/api/system/credit/getCreditList", this::creditList);
        r.post("/api/pay/getOffLinePayInfo", this::offlinePays);
        r.post("/api/cashier/sendMsg", this::sendMsg);
        r.post("/api/cashier/checkPayCode", this::checkPayCode);
        r.post("/api/onlineOrder/presentSurplusQuota", this::presentQuota);
        r.post("/api/onlineOrder/present", this::present);
    }

    // ---------------------------------------------------------------- staff

    private JsonObject currentStaff(Req q) throws ApiError {
        JsonObject s = st.staff(q.staffId());
        return Js.obj("staffID", (long) Js.num(s, "id"), "staffName", Js.s(s, "realName"));
    }

    /** waiterType 0 waiters, 1 business managers, 2 service staff: id to name, and the current staff. */
    private JsonObject waiterList(Req q) throws ApiError {
        long type = q.needQLong("waiterType");
        JsonObject result = new JsonObject();
        for (JsonObject s : State.list(st.staff)) {
            for (JsonElement t : Js.arr(s, "waiterTypes")) {
                if (t.getAsLong() == type) result.addProperty(String.valueOf((long) Js.num(s, "id")), Js.s(s, "realName"));
            }
        }
        return Js.obj("result", result, "staffID", q.staffId());
    }

    // ---------------------------------------------------------------- pricing

    /** A room's cart priced for a member price type and a wine discount (percent, on discountable goods). */
    static final class Totals {
        final JsonArray lines = new JsonArray();
        double total;
        double afterDiscount;
        double tax;
    }

    static Totals price(State st, JsonArray cart, Long memberPriceTypeID, int wineDiscount) {
        Totals t = new Totals();
        for (JsonObject line : State.list(cart)) {
            double unit = GoodsApi.unitPrice(line, memberPriceTypeID);
            double amount = Js.money(unit * Js.num(line, "useNum"));
            double real = Js.num(line, "discountState") == 1 ? Js.money(amount * wineDiscount / 100.0) : amount;
            JsonObject priced = line.deepCopy();
            priced.addProperty("usePrice", Js.money(unit));
            priced.addProperty("totalPrice", amount);
            priced.addProperty("realPrice", real);
            t.lines.add(priced);
            t.total += amount;
            t.afterDiscount += real;
            t.tax += real * st.taxRate(Js.num(line, "goodTypeID")) / 100.0;
        }
        t.total = Js.money(t.total);
        t.afterDiscount = Js.money(t.afterDiscount);
        t.tax = Js.money(t.tax);
        return t;
    }

    private static int discount(JsonObject body) throws ApiError {
        int d = Js.i(body, "wineDiscount", 100);
        if (d < 0 || d > 100) throw ApiError.of("折扣错误");
        return d;
    }

    private Long memberPriceType(JsonObject memberInfo) throws ApiError {
        Long id = Js.l(memberInfo, "memberID");
        return id == null ? null : Js.l(st.member(id), "memberPriceTypeID");
    }

    private JsonObject taxFee(Req q) throws ApiError {
        int d = Js.i(q.body, "discount", 100);
        if (d <= 0 || d > 100) d = 100;
        double tax = 0;
        for (JsonObject g : State.list(Js.arr(q.body, "goods"))) {
            double price = Js.d(g, "price", 0);
            if (Js.i(g, "discountState", 0) == 1) price = price * d / 100.0;
            Long type = Js.l(g, "goodTypeID");
            if (type == null) type = Js.l(st.good(Js.l(g, "goodID")), "goodTypeID");
            tax += price * st.taxRate(type) / 100.0;
        }
        return Js.obj("totalTaxRatePrice", Js.money(tax));
    }

    private JsonObject collectionPrice(Req q) throws ApiError {
        JsonObject b = q.body;
        Long roomID = Js.l(b, "roomID");
        st.room(roomID);
        Totals t = price(st, st.cart(roomID, GoodsApi.SALE), memberPriceType(Js.o(b, "memberInfo")), discount(b));
        double coupon = Math.min(Math.max(Js.d(b, "deductAmount", 0), 0), t.afterDiscount);
        double free = Math.min(Math.max(Js.d(b, "freePrice", 0), 0), t.afterDiscount - coupon);
        double notAdjusted = Js.money(t.afterDiscount - coupon - free);
        String adjust = Js.s(b, "adjustPrice", "").trim();
        double real = notAdjusted;
        if (!adjust.isEmpty()) {
            real = Js.d(b, "adjustPrice", notAdjusted);
            if (real < 0) throw ApiError.of("调整后金额不能小于0");
        }
        return Js.obj("totalPrice", t.total, "realPrice", Js.money(real), "realCouponDeductPrice", Js.money(coupon),
                "realNotAdjustPrice", notAdjusted, "collectionPrice", Js.money(real), "giveChangePrice", 0.0,
                "totalDiscountPrice", Js.money(t.total - t.afterDiscount), "totalTaxRatePrice", t.tax,
                "partCalWinesPrice", new JsonArray());
    }

    private JsonObject couponPreUse(Req q) throws ApiError {
        String code = Js.s(q.body, "couponCode", "").trim();
        JsonObject coupon = code.isEmpty() ? null : State.find(st.coupons, "couponCode", code);
        if (coupon == null) throw ApiError.of("优惠券不存在");
        if (coupon.get("used").getAsBoolean()) throw ApiError.of("优惠券已使用");
        double min = Js.num(coupon, "useMinAmount");
        if (Js.d(q.body, "orderAmount", 0) < min) throw ApiError.of("订单金额未满" + Js.fmt2(min) + "元，不能使用");
        String orderNo = st.newNo("YH");
        st.couponOrders.put(orderNo, code);
        return Js.obj("couponCode", code, "useMinAmount", min, "couponAmount", Js.num(coupon, "couponAmount"), "orderNo", orderNo);
    }

    // ---------------------------------------------------------------- payment

    private JsonObject marketOrderPay(Req q) throws ApiError {
        JsonObject b = q.body;
        JsonObject room = st.room(Js.l(b, "roomID"));
        long roomID = (long) Js.num(room, "roomID");
        JsonArray cart = st.cart(roomID, GoodsApi.SALE);
        if (cart.size() == 0) throw ApiError.of("购物车为空");
        Long memberID = Js.l(Js.o(b, "memberInfo"), "memberID");
        JsonObject member = memberID == null ? null : st.member(memberID);
        int wineDiscount = discount(b);
        Totals t = price(st, cart, member == null ? null : Js.l(member, "memberPriceTypeID"), wineDiscount);
        Double sentTotal = Js.d(b, "totalPrice");
        if (sentTotal == null || Math.abs(sentTotal - t.total) > 0.005) throw ApiError.of("购物车已变化，请重新结算");
        Double real = Js.d(b, "realPrice");
        if (real == null || real < 0) throw ApiError.of("实收金额错误");
        real = Js.money(real);
        String couponCode = null;
        if (Js.i(b, "useCoupon", 0) == 1) {
            couponCode = st.couponOrders.get(Js.s(b, "couponOrderNo", ""));
            JsonObject coupon = couponCode == null ? null : State.find(st.coupons, "couponCode", couponCode);
            if (coupon == null || !couponCode.equals(Js.s(b, "couponCode"))) throw ApiError.of("优惠券无效");
            if (coupon.get("used").getAsBoolean()) throw ApiError.of("优惠券已使用");
        }

        Order o = new Order();
        o.payNo = st.newNo("JZ");
        o.onlineOrderNo = st.newNo("XS");
        o.orderSn = o.onlineOrderNo;
        o.createTime = System.currentTimeMillis();
        o.roomID = roomID;
        o.roomName = Js.s(room, "roomName", "");
        o.staffName = st.staffName(q.staffId());
        o.waiterName = Js.s(b, "waiterName", "");
        o.businessMgrName = Js.s(room, "businessMgrName", "");
        o.memberID = memberID;
        o.wineDiscount = wineDiscount;
        o.totalPrice = t.total;
        o.realPrice = real;
        o.discountPrice = Js.money(t.total - real);
        o.couponDeduct = couponCode == null ? 0 : Js.d(b, "couponLimitMoney", 0);
        o.taxPrice = t.tax;
        o.lines = t.lines;
        o.couponCode = couponCode;
        o.laterCheckout = Js.i(b, "laterCheckout", 0) == 1;
        String typeText = Js.s(b, "paymentTypeID", "");
        o.payType = o.laterCheckout && typeText.isEmpty() ? 0 : Js.i(b, "paymentTypeID", 0);
        o.paymentTypeName = st.paymentTypeName(o.payType);
        o.payState = Order.UNPAID;

        if (o.laterCheckout) {
            o.paymentTypeName = "稍后结账";
        } else if (Js.i(b, "payMode", 0) == 1) {
            payWithEarlierPayment(o, Js.s(b, "payOutorderID", ""));
        } else if (real == 0 && typeText.isEmpty()) {
            complete(o, "");
        } else {
            switch (o.payType) {
                case MEMBER -> payByMember(o, member);
                case CREDIT -> payByCredit(o, Js.l(b, "creditID"));
                case WEI_XIN, ALI_PAY -> {
                    if (o.payType == WEI_XIN && Js.i(b, "payScanType", 0) == 1) {
                        o.netPayStatus = Order.PAYING;
                        // The WeChat Pay link is built here from the order number rather than
                        // issued by WeChat Pay, so nobody can pay it by scanning; the order stays
                        // PAYING until completeOnline is called for it.
                        o.qrCode = "weixin://wxpay/bizpayurl?pr=" + o.onlineOrderNo;
                    } else {
                        payByScannedCode(o, Js.s(b, "onlinePayNo", ""));
                    }
                }
                case POS -> {
                    // No POS terminal takes part: the order stays PAYING until completeOnline is
                    // called with its number.
                    o.netPayStatus = Order.PAYING;
                    o.netPayOutorderID = st.newNo("NP");
                }
                default -> throw ApiError.of("不支持的支付方式");
            }
        }

        // The sale is taken: the room is opened if it was free, the amount goes on its bill.
        RoomApi.openForSale(st, room, Js.i(b, "customerNumber", 0));
        o.billMasterNo = Js.s(room, "billMasterNo", "");
        RoomApi.addMoney(room, "allTotalMoney", real);
        if (o.payState == Order.COMPLETE) {
            RoomApi.addMoney(room, "paidMoney", real);
        } else {
            RoomApi.addMoney(room, "unPaidMoney", real);
            if (o.laterCheckout) RoomApi.addMoney(room, "notCheckoutWineMoney", real);
        }
        if (member != null) {
            room.addProperty("memberID", memberID);
            room.add("memberPriceTypeID", member.get("memberPriceTypeID"));
        }
        if (couponCode != null) State.find(st.coupons, "couponCode", couponCode).addProperty("used", true);
        st.carts.remove(roomID + ":" + GoodsApi.SALE);
        st.orders.put(o.payNo, o);
        return Js.obj("payNo", o.payNo, "onlineOrderNo", o.onlineOrderNo, "qrCode", o.qrCode,
                "netPayOutorderID", o.netPayOutorderID);
    }

    private void payByMember(Order o, JsonObject member) throws ApiError {
        if (member == null) throw ApiError.of("请先选择会员");
        if (Js.num(member, "cardState") != 1) throw ApiError.of("会员卡状态异常");
        long id = (long) Js.num(member, "memberID");
        boolean needCheck = Js.num(member, "allowVerifyCode") == 2 || Js.num(member, "allowPassword") == 1;
        if (needCheck && !st.verifiedMembers.contains(id)) throw ApiError.of("请先验证会员密码或验证码");
        double cash = Js.num(member, "accountCash");
        double present = Js.num(member, "accountPresent");
        if (cash + present + 0.0001 < o.realPrice) throw ApiError.of("会员余额不足");
        o.memberCashUsed = Js.money(Math.min(cash, o.realPrice));
        o.memberPresentUsed = Js.money(o.realPrice - o.memberCashUsed);
        member.addProperty("accountCash", Js.money(cash - o.memberCashUsed));
        member.addProperty("accountPresent", Js.money(present - o.memberPresentUsed));
        st.verifiedMembers.remove(id);
        complete(o, st.newNo("HY"));
    }

    private void payByCredit(Order o, Long creditID) throws ApiError {
        JsonObject credit = creditID == null ? null : State.find(st.credits, "creditID", creditID);
        if (credit == null) throw ApiError.of("请选择挂账单位");
        long fen = Math.round(o.realPrice * 100);
        long account = (long) Js.num(credit, "creditAccount");
        if (account + fen > (long) Js.num(credit, "creditLimit")) throw ApiError.of("挂账额度不足");
        credit.addProperty("creditAccount", account + fen);
        credit.addProperty("creditTotal", (long) Js.num(credit, "creditTotal") + fen);
        o.creditID = creditID;
        complete(o, st.newNo("GZ"));
    }

    /** The customer's payment code, scanned at the counter: digits only, 16 to 24 of them. */
    private void payByScannedCode(Order o, String code) throws ApiError {
        // No wallet payment service is asked here: any code of 16 to 24 digits counts as paid at
        // once, where WeChat Pay or Alipay would confirm or refuse a scanned payment code before
        // the money is taken.
        if (!code.matches("\\d{16,24}")) throw ApiError.of("付款码无效");
        o.netPayStatus = Order.PAYING;
        complete(o, st.newNo(o.payType == WEI_XIN ? "WX" : "ZFB"));
    }

    /** A payment received earlier and not used yet (getOffLinePayInfo) settles the order. */
    private void payWithEarlierPayment(Order o, String netPaymentNo) throws ApiError {
        JsonObject pay = State.find(st.offlinePays, "netPaymentNo", netPaymentNo);
        if (pay == null) throw ApiError.of("支付记录不存在");
        if (Js.num(pay, "orderState") != 0) throw ApiError.of("该笔支付已使用");
        if ((long) Js.num(pay, "roomId") != o.roomID) throw ApiError.of("该笔支付不属于本房间");
        if (Js.num(pay, "paymentMoney") + 0.0001 < o.realPrice) throw ApiError.of("支付金额不足");
        pay.addProperty("orderState", 1);
        o.offlinePayNo = netPaymentNo;
        o.payType = (int) Js.num(pay, "paymentTypeID");
        o.paymentTypeName = Js.s(pay, "paymentTypeName", "");
        complete(o, Js.s(pay, "netPaymentTradeNo", netPaymentNo));
    }

    static void complete(Order o, String netPaymentNo) {
        o.payState = Order.COMPLETE;
        if (o.netPayStatus != 0) o.netPayStatus = Order.PAID;
        o.netPaymentNo = netPaymentNo;
        o.checkTime = System.currentTimeMillis();
    }

    static Order order(State st, String no) {
        if (no == null) return null;
        Order o = st.orders.get(no);
        if (o != null) return o;
        for (Order x : st.orders.values()) if (no.equals(x.onlineOrderNo)) return x;
        return null;
    }

    /** A pending online (QR or POS) payment arrives: the order is complete and the room's bill paid. */
    static boolean completeOnline(State st, String no) {
        Order o = order(st, no);
        if (o == null || o.payState != Order.UNPAID || o.netPayStatus != Order.PAYING) return false;
        complete(o, st.newNo(o.payType == POS ? "POS" : "WX"));
        JsonObject room = State.find(st.rooms, "roomID", o.roomID);
        if (room != null) {
            RoomApi.addMoney(room, "unPaidMoney", -o.realPrice);
            RoomApi.addMoney(room, "paidMoney", o.realPrice);
        }
        return true;
    }

    private JsonObject netPayOrderQuery(Req q) throws ApiError {
        Order o = order(st, q.q("onlinePayNo"));
        if (o == null) throw ApiError.of("订单不存在");
        return Js.obj("payStatus", o.netPayStatus, "payNo", o.payNo, "onlineOrderNo", o.onlineOrderNo);
    }

    private JsonArray creditList(Req q) {
        String key = Js.s(q.body, "consumerNamePhone", "").trim();
        JsonArray out = new JsonArray();
        for (JsonObject c : State.list(st.credits)) {
            if (key.isEmpty() || Js.contains(Js.s(c, "consumerName"), key) || Js.contains(Js.s(c, "consumerPhone"), key)) out.add(c);
        }
        return out;
    }

    /** Payments received for a room and not tied to an order yet; -1 in a filter means any. */
    private JsonArray offlinePays(Req q) throws ApiError {
        JsonObject d = Js.o(q.body, "data");
        Long roomId = Js.l(d, "roomId");
        long start = Js.l(d, "startTime", Long.MIN_VALUE);
        long end = Js.l(d, "endTime", Long.MAX_VALUE);
        int check = Js.i(d, "checkState", -1);
        int state = Js.i(d, "orderState", -1);
        int trade = Js.i(d, "tradeType", -1);
        JsonArray out = new JsonArray();
        for (JsonObject p : State.list(st.offlinePays)) {
            long time = (long) Js.num(p, "createDateTime");
            if (roomId != null && (long) Js.num(p, "roomId") != roomId) continue;
            if (time < start || time > end) continue;
            if (check != -1 && Js.num(p, "checkState") != check) continue;
            if (state != -1 && Js.num(p, "orderState") != state) continue;
            if (trade != -1 && Js.num(p, "tradeType") != trade) continue;
            out.add(p);
        }
        return out;
    }

    // ---------------------------------------------------------------- verification codes

    private String sendMsg(Req q) throws ApiError {
        String phone = Js.s(q.body, "phone", "").trim();
        if (!phone.matches("1\\d{10}")) throw ApiError.of("手机号格式错误");
        int type = Js.i(q.body, "type", 0);
        // No text message goes out: the six-digit code is only kept in memory under "phone:type",
        // where an SMS service would deliver it to the phone.
        String code = String.format("%06d", random.nextInt(1_000_000));
        st.smsCodes.put(phone + ":" + type, code);
        return "验证码已发送";
    }

    /** type 0 the member's payment password, type 1 the SMS code sent for member consumption (type 5). */
    private boolean checkPayCode(Req q) throws ApiError {
        JsonObject member = st.member(Js.l(q.body, "memberID"));
        String code = Js.s(q.body, "code", "");
        int type = Js.i(q.body, "type", 0);
        if (type == 0) {
            if (code.isEmpty() || !code.equals(Js.s(member, "payPassword"))) throw ApiError.of("会员密码错误");
        } else {
            String key = Js.s(member, "memberPhoneNo", "") + ":5";
            if (code.isEmpty() || !code.equals(st.smsCodes.get(key))) throw ApiError.of("验证码错误");
            st.smsCodes.remove(key);
        }
        st.verifiedMembers.add((long) Js.num(member, "memberID"));
        return true;
    }

    // ---------------------------------------------------------------- presents

    private double quotaLeft(JsonObject staff) {
        long id = (long) Js.num(staff, "id");
        return Js.money(Js.num(staff, "presentQuota") - st.presentUsed.getOrDefault(id, 0.0));
    }

    private JsonObject presentQuota(Req q) throws ApiError {
        JsonObject s = st.staff(q.needQLong("presentStaffID"));
        return Js.obj("presentSurplusQuota", quotaLeft(s), "presentQuota", Js.num(s, "presentQuota"));
    }

    /** Presents the room's present cart in the name of a staff member, within that staff's quota. */
    private JsonObject present(Req q) throws ApiError {
        JsonObject b = q.body;
        JsonObject room = st.room(Js.l(b, "roomID"));
        long roomID = (long) Js.num(room, "roomID");
        JsonArray cart = st.cart(roomID, GoodsApi.PRESENT);
        if (cart.size() == 0) throw ApiError.of("赠送商品为空");
        Long presenterID = Js.l(b, "presentManID");
        JsonObject presenter = st.staff(presenterID == null ? q.staffId() : presenterID);
        if (!State.hasPermission(presenter, 2602)) throw ApiError.of("该员工没有赠送权限");
        Totals t = price(st, cart, null, 100);
        Double sentTotal = Js.d(b, "totalPrice");
        if (sentTotal == null || Math.abs(sentTotal - t.total) > 0.005) throw ApiError.of("赠送商品已变化，请刷新");
        if (t.total > quotaLeft(presenter) + 0.0001) throw ApiError.of("超出赠送额度");
        long pid = (long) Js.num(presenter, "id");
        st.presentUsed.merge(pid, t.total, Double::sum);

        Order o = new Order();
        o.payNo = st.newNo("ZS");
        o.onlineOrderNo = st.newNo("ZS");
        o.orderSn = o.onlineOrderNo;
        o.giftType = Js.i(b, "giftType", 2);
        o.createTime = System.currentTimeMillis();
        o.roomID = roomID;
        o.roomName = Js.s(room, "roomName", "");
        o.billMasterNo = Js.s(room, "billMasterNo", "");
        o.staffName = st.staffName(q.staffId());
        o.waiterName = Js.s(b, "waiterName", "");
        o.businessMgrName = Js.s(room, "businessMgrName", "");
        o.presentStaffID = pid;
        o.presentStaffName = Js.s(presenter, "realName", "");
        o.paymentTypeName = "赠送";
        o.totalPrice = t.total;
        o.realPrice = 0;
        o.discountPrice = t.total;
        o.lines = t.lines;
        complete(o, "");
        st.orders.put(o.payNo, o);
        st.carts.remove(roomID + ":" + GoodsApi.PRESENT);
        return Js.obj("payNo", o.payNo, "onlineOrderNo", o.onlineOrderNo);
    }
}
