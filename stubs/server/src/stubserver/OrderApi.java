// Stand-in for the venue backend (test double, not the real server): order detail (with the POS trace
// number completing a POS payment), refund, the print template and the print data of an order.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class OrderApi {
    private final State st;

    OrderApi(State st) {
        this.st = st;
    }

    void routes(StubServer.Router r) {
        r.get("/api/onlineOrder/getOrderDetail", this::detail);
        r.get("/api/onlineOrder/refundOrder", this::refund);
        r.get("/api/system/printBill/getPrintBillByWith", this::printTemplate);
        r.get("/api/onlineOrder/getPrintOrderDetail", this::printDetail);
    }

    private Order order(Req q) throws ApiError {
        Order o = CheckoutApi.order(st, q.q("onlineCheckoutNo"));
        if (o == null) throw ApiError.of("订单不存在");
        return o;
    }

    /** ResponseOrderDetail. A POS payment is complete once the app brings the terminal's trace number. */
    private JsonObject detail(Req q) throws ApiError {
        Order o = order(q);
        String traceNo = q.q("traceNo");
        if (traceNo != null && o.payType == CheckoutApi.POS && CheckoutApi.completeOnline(st, o.payNo)) {
            o.netPaymentNo = traceNo;
        }
        JsonArray bills = new JsonArray();
        for (JsonObject line : State.list(o.lines)) {
            JsonObject spec = Js.o(line, "useSpecPrice");
            bills.add(Js.obj("goodID", (long) Js.num(line, "goodID"), "goodName", Js.s(line, "goodName"),
                    "num", (int) Js.num(line, "useNum"), "flavor", Js.s(spec, "specPriceName", ""),
                    "price", Js.num(line, "usePrice"), "totalPrice", Js.num(line, "totalPrice"),
                    "smallPictureUrl", Js.s(line, "smallPictureUrl", ""), "presentGoodList", contents(line)));
        }
        JsonObject object = Js.obj("staffName", o.staffName, "waiterName", o.waiterName, "cashierName", o.staffName,
                "totalPrice", Js.fmt2(o.totalPrice), "totalTaxRatePrice", Js.fmt2(o.taxPrice),
                "realPrice", Js.fmt2(o.realPrice));
        return Js.obj("onlineCheckoutNo", o.payNo, "onlineOrderNo", o.onlineOrderNo, "orderSn", o.orderSn,
                "payState", o.payState, "createTime", o.createTime, "roomID", o.roomID, "roomName", o.roomName,
                "payType", o.payType, "paymentTypeName", o.paymentTypeName, "netPaymentNo", o.netPaymentNo == null ? "" : o.netPaymentNo,
                "businessMgrName", o.businessMgrName, "errMsg", o.errMsg == null ? "" : o.errMsg,
                "object", object, "orderGoodInfo", Js.obj("tradeWineBillList", bills));
    }

    /** The set-meal contents of a line, with the counts the app shows at checkout. */
    private static JsonArray contents(JsonObject line) {
        JsonArray out = new JsonArray();
        JsonObject map = Js.o(line, "presentGoodMap");
        if (map == null) return out;
        int num = (int) Js.num(line, "useNum");
        int schemeNum = (int) Js.num(Js.o(line, "presentScheme"), "num");
        for (Map.Entry<String, JsonElement> e : map.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonObject item : State.list(e.getValue().getAsJsonArray())) {
                int use = (int) Js.num(item, "useNum");
                if (use <= 0) continue;
                int count = e.getKey().equals("0") ? use * num
                        : schemeNum > 0 ? (int) Js.num(item, "num") * use * (num / schemeNum) : 0;
                if (count <= 0) continue;
                out.add(Js.obj("goodName", Js.s(item, "name"), "flavor", Js.s(Js.o(item, "useSpecPrice"), "specPriceName", ""),
                        "num", count));
            }
        }
        return out;
    }

    /**
     * Refunds a paid order (member balance, credit account, coupon, earlier payment and the room's bill
     * are given back) or
     * closes an unpaid one.
     */
    private Object refund(Req q) throws ApiError {
        Order o = order(q);
        if (o.payState == Order.REFUNDED || o.payState == Order.CLOSED) throw ApiError.of("订单已退款或已关闭");
        if (o.giftType != 0) throw ApiError.of("赠送单不能退款");
        JsonObject room = State.find(st.rooms, "roomID", o.roomID);
        if (o.isPaid()) {
            if (o.memberID != null) {
                JsonObject m = st.member(o.memberID);
                m.addProperty("accountCash", Js.money(Js.num(m, "accountCash") + o.memberCashUsed));
                m.addProperty("accountPresent", Js.money(Js.num(m, "accountPresent") + o.memberPresentUsed));
            }
            if (o.creditID != null) {
                JsonObject c = State.find(st.credits, "creditID", o.creditID);
                long fen = Math.round(o.realPrice * 100);
                c.addProperty("creditAccount", (long) Js.num(c, "creditAccount") - fen);
                c.addProperty("creditTotal", (long) Js.num(c, "creditTotal") - fen);
            }
            if (o.couponCode != null) State.find(st.coupons, "couponCode", o.couponCode).addProperty("used", false);
            if (o.offlinePayNo != null) State.find(st.offlinePays, "netPaymentNo", o.offlinePayNo).addProperty("orderState", 0);
            if (room != null) RoomApi.addMoney(room, "paidMoney", -o.realPrice);
            o.payState = Order.REFUNDED;
        } else {
            if (room != null) {
                RoomApi.addMoney(room, "unPaidMoney", -o.realPrice);
                if (o.laterCheckout) RoomApi.addMoney(room, "notCheckoutWineMoney", -o.realPrice);
            }
            o.payState = Order.CLOSED;
            if (o.netPayStatus == Order.PAYING) o.netPayStatus = Order.FAILED;
        }
        if (room != null) RoomApi.addMoney(room, "allTotalMoney", -o.realPrice);
        return true;
    }

    private JsonObject printTemplate(Req q) throws ApiError {
        JsonObject detail = Js.o(st.printBill, "detail");
        Long type = q.qLong("billType");
        Long width = q.qLong("billTemplateWidth");
        if (detail == null || (type != null && type != (long) Js.num(detail, "billType"))
                || (width != null && width != (long) Js.num(detail, "billTemplateWidth"))) {
            throw ApiError.of("未设置打印模板");
        }
        return st.printBill;
    }

    /** CheckOutBillBean of a complete order. */
    private JsonObject printDetail(Req q) throws ApiError {
        Order o = order(q);
        if (o.payState != Order.COMPLETE) throw ApiError.of("订单未完成，不能打印");
        JsonArray goods = new JsonArray();
        int count = 0;
        for (JsonObject line : State.list(o.lines)) {
            int num = (int) Js.num(line, "useNum");
            count += num;
            JsonObject t = State.find(st.goodTypes, "goodTypeID", Js.num(line, "goodTypeID"));
            goods.add(Js.obj("wineName", Js.s(line, "goodName"), "wineTypeName", Js.s(t, "goodTypeName", ""),
                    "wineNum", num, "winePrice", Js.num(line, "usePrice"), "wineTotal", Js.num(line, "totalPrice")));
        }
        JsonArray payments = new JsonArray();
        payments.add(Js.obj("paymentTypeName", o.paymentTypeName, "realPayMoney", o.realPrice));
        JsonArray tax = new JsonArray();
        if (o.taxPrice > 0) tax.add(Js.obj("taxShowName", "税额", "taxShowPrice", o.taxPrice));
        String time = Js.time(o.checkTime == null ? o.createTime : o.checkTime);
        boolean present = o.giftType != 0;
        JsonObject bill = Js.obj("roomName", o.roomName, "cashier", o.staffName, "waiter", o.waiterName,
                "orderGoodInfo", present ? new JsonArray() : goods, "presentGoodInfo", present ? goods : new JsonArray(),
                "checkDateTime", Js.time(o.createTime), "checkoutBillNo", o.payNo, "billMasterNo", o.billMasterNo,
                "businessMgrName", o.businessMgrName, "resourceTypeName", present ? "赠送" : "超市",
                "settlePresentPrice", present ? o.totalPrice : 0.0, "settleReceivable", o.totalPrice,
                "settleDiscountPrice", Js.money(o.totalPrice - o.realPrice - o.couponDeduct),
                "settleProfitLossPrice", "0.00", "settleAdjustPrice", 0.0, "settleActualReceivable", o.realPrice,
                "settleTotal", o.totalPrice, "freeMoney", o.couponDeduct, "presentStaffName", o.presentStaffName,
                "settleEndTotalNum", count, "settleEndDateTime", time, "settleEndCash", 0.0, "settleEndGiveChange", 0.0,
                "settleEndPayment", payments, "taxShowInfo", tax);
        if (o.memberID != null) {
            JsonObject m = st.member(o.memberID);
            bill.addProperty("settleEndMemberCardNo", Js.s(m, "cardNo"));
            bill.addProperty("settleEndMemberName", Js.s(m, "memberName"));
            bill.addProperty("settleEndMemberLevelName", Js.s(m, "memberLevelName"));
            bill.addProperty("settleEndPaidQuota", o.memberCashUsed);
            bill.addProperty("settleEndPresentQuota", o.memberPresentUsed);
            bill.addProperty("settleEndRemainQuota", Js.num(m, "accountCash"));
            bill.addProperty("settleEndRemainPresentQuota", Js.num(m, "accountPresent"));
            bill.addProperty("settleEndTotalRemainQuota", Js.money(Js.num(m, "accountCash") + Js.num(m, "accountPresent")));
        }
        return bill;
    }
}
