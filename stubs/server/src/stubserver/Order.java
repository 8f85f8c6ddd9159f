// Stand-in for the venue backend (test double, not the real server): one sale or present order.
package stubserver;

import com.google.gson.JsonArray;

final class Order {
    /** payState values the app reads: -1 closed, 0 unpaid, 1 paid without order, 2 complete, 3 refunded. */
    static final int CLOSED = -1, UNPAID = 0, COMPLETE = 2, REFUNDED = 3;
    /** netPayStatus values: 1 paying, 2 paid, 3 failed. */
    static final int PAYING = 1, PAID = 2, FAILED = 3;

    String payNo;
    String onlineOrderNo;
    String orderSn;
    String netPayOutorderID;
    String netPaymentNo;
    String qrCode;
    String errMsg;
    int payState;
    int netPayStatus;
    int payType;
    String paymentTypeName;
    /** 0 a sale, 2 a present. */
    int giftType;
    boolean laterCheckout;
    long createTime;
    Long checkTime;
    long roomID;
    String roomName;
    String billMasterNo;
    String staffName;
    String waiterName;
    String businessMgrName;
    String presentStaffName;
    Long presentStaffID;
    Long memberID;
    Long creditID;
    String offlinePayNo;
    String couponCode;
    int wineDiscount = 100;
    double totalPrice;
    double realPrice;
    double discountPrice;
    double couponDeduct;
    double taxPrice;
    double memberCashUsed;
    double memberPresentUsed;
    /** The cart lines as priced for this order (ResponseGood plus usePrice and totalPrice). */
    JsonArray lines = new JsonArray();

    boolean isPaid() {
        return payState == COMPLETE || payState == 1;
    }
}
