package com.cynoNex.XXYunGuan.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.allinpay.usdk.core.data.RequestData
import com.allinpay.usdk.core.data.ResponseData
import com.centerm.smartposservice.PrinterStandIn
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.bean.PosPayInfo
import com.cynoNex.XXYunGuan.home.activity.order.OrderDetailActivity
import com.cynonex.lib_common.retrofit.ApiContent
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.SPUtils
import com.fuiou.pay.fzgpos.PrintServiceStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Bank-card payment on a POS terminal, the order detail it leads to, its receipt and refund. */
class OrderDetailTest : OrderFlow() {

    /**
     * These are the class names of the payment apps' activities; next(name) fails unless the
     * started intent targets the expected one.
     */
    private val usdk = "com.allinpay.usdk.MainActivity"
    private val fuiou = "com.fuiou.pay.fzgpos.support.PosSupportActivity"

    /** Answers the payment app [name] started by [check] with [extras], as that app does. */
    private fun reply(check: Activity, name: String, extras: Bundle): Intent {
        // Waits for the app to start that activity and asserts its class before answering it, so
        // replies must come in the order the app sends its requests.
        val request = next(name)
        // Delivers RESULT_OK to the checkout screen as if the payment app had returned; the
        // returned request lets callers check what the app sent.
        shadowOf(check).receiveResult(request, Activity.RESULT_OK, Intent().putExtras(extras))
        return request
    }

    /** The usdk app's answer: approved ("00"), with [values]. */
    private fun approved(vararg values: Pair<String, String>) = Bundle().apply {
        putSerializable("RESPONSE", ResponseData().apply {
            // This is put before [values], so a caller that passes REJCODE replaces the approval
            // code.
            putValue("REJCODE", "00")
            values.forEach { (k, v) -> putValue(k, v) }
        })
    }

    /** Pays two beers (¥30) by bank card on this terminal through the usdk app; the order detail screen. */
    private fun payByUsdk(vararg charge: Pair<String, String>): OrderDetailActivity {
        // Two beers at ¥15 each make the ¥30 charge.
        val check = checkout("B01", "青岛啤酒" to 2)
        tap(check.findViewById(R.id.btn_order_good_check))
        pick(R.id.rv_payment_type, "刷卡")
        // The first usdk request is answered with the merchant and terminal ids; the charge
        // request follows it.
        reply(check, usdk, approved("BUSINESS_ID" to "900300005", "MERCH_ID" to "821000000000001", "TER_ID" to "10000001"))
        val request = reply(check, usdk, approved("BUSINESS_ID" to "100100003", *charge))
        // The usdk amount is in fen: ¥30 × 100 gives "3000".
        assertEquals("3000", (request.getSerializableExtra("REQUEST") as RequestData).getValue("AMOUNT"))
        // Paying ends by starting the order detail screen, which is built here from the intent the
        // app started.
        return open(OrderDetailActivity::class.java, next(OrderDetailActivity::class.java))
    }

    private fun state(detail: Activity) = text(detail.window.decorView, R.id.tv_order_state)

    @Test
    fun bankCardByUsdkShowsThePaidOrderAndPrintsItsReceipt() {
        // The usdk tests use PX0001 and the Fuiou tests use PX0002.
        pos("PX0001")
        // The ticket number sent with the charge is what the detail screen shows as the pay code.
        val detail = payByUsdk("TRANS_TICKET_NO" to "000088")
        // The state is not set at once, so it is polled until it reads "支付成功".
        until { state(detail) == "支付成功" }
        val s = detail.window.decorView
        assertEquals("B01", text(s, R.id.tv_order_room))
        assertEquals("刷卡", text(s, R.id.tv_order_pay_type))
        assertEquals("000088", text(s, R.id.tv_order_pay_code))
        assertNotNull(find(detail.findViewById(R.id.rv_order_detail_goods), "青岛啤酒"))
        assertEquals("¥30.00", text(s, R.id.tv_receive))

        // Prints are counted before the tap, so the wait below detects a new receipt even if
        // earlier tests have already printed.
        val printed = PrinterStandIn.PRINTED.size
        tap(detail.findViewById(R.id.btn_right))
        // The print entry tv_order_print is reached after tapping btn_right.
        tap(detail.findViewById(R.id.tv_order_print))
        until { PrinterStandIn.PRINTED.size > printed && toastText() == "打印成功" }
        // After a successful print, the detail screen is finishing.
        assertTrue(detail.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the Fuiou print path scales the receipt and reads its pixels
    fun bankCardByFuiouAutoPrintsWhenTheSettingIsOn() {
        pos("PX0002")
        // With checkout printing on, the receipt prints without a tap on print.
        SPUtils.setCheckOutPrint(true)
        val check = checkout("B01", "青岛啤酒" to 2)
        tap(check.findViewById(R.id.btn_order_good_check))
        pick(R.id.rv_payment_type, "刷卡")
        // Without saved terminal ids, the first Fuiou request has transType 5; the reply carries
        // the merchant and terminal ids under the keys the app reads.
        assertEquals(5, reply(check, fuiou, Bundle().apply { putString("merchantld", "821000000000002"); putString("terminalld", "10000002") })
            .getIntExtra("transType", 0))
        val charge = reply(check, fuiou, Bundle().apply { putString("traceNo", "000099") })
        // Fuiou gets the amount as a decimal string of fen: "3000.0" for ¥30.
        assertEquals("3000.0", charge.getStringExtra("amount"))
        // Prints are counted before the detail opens, so the automatic print it triggers is seen.
        val printed = PrintServiceStandIn.PRINTED.size
        Thread.sleep(350) // the guest's card on the terminal
        val detail = open(OrderDetailActivity::class.java, next(OrderDetailActivity::class.java))
        // The state, a new print and the success toast must all hold in the same poll.
        until { state(detail) == "支付成功" && PrintServiceStandIn.PRINTED.size > printed && toastText() == "打印成功" }
    }

    @Test
    fun bankCardByFuiouWithSavedTerminalIdsGoesStraightToTheCharge() {
        pos("PX0002")
        // Saved ids, stored as a JSON PosPayInfo, remove the terminal-ids request.
        SPUtils.setPosInfo(GsonUtil.getInstance().toJson(PosPayInfo("821000000000002", "10000002")))
        val check = checkout("B01", "青岛啤酒" to 2)
        tap(check.findViewById(R.id.btn_order_good_check))
        pick(R.id.rv_payment_type, "刷卡")
        // The first Fuiou activity started is already the charge.
        val charge = next(fuiou)
        // transType is 21 here and 5 for the ids request, which tells the two requests apart.
        assertEquals(21, charge.getIntExtra("transType", 0))
        assertEquals("3000.0", charge.getStringExtra("amount"))
    }

    @Test
    fun unconfirmedPaymentIsRefundedAfterHalfAMinute() {
        pos("PX0001")
        // This payment gets no charge values, such as a ticket number, and the detail then shows
        // "未支付".
        val detail = payByUsdk()
        until { state(detail) == "未支付" }
        val refund = detail.findViewById<View>(R.id.tv_order_refund)
        assertEquals(View.GONE, refund.visibility)
        // the screen keeps asking the server; refund is offered once the order is 30 s old
        waitUntil(40_000) { refund.isShown }
        // Refunding asks for confirmation in an alert, which confirm accepts.
        tap(refund)
        confirm()
        until { toastText() == "退款成功" }
        // The order number comes from the detail screen's intent and is looked up on the server
        // directly.
        val no = detail.intent.getStringExtra("checkoutNo")!!
        // After the refund, the server reports payState -1 for the order.
        assertEquals(-1, ApiContent.getOrderDetail(no, null).blockingFirst().res!!.payState)
    }
}
