/*
 * Tests the checkout screen after goods are ordered for room B01, covering totals, coupon, waiter,
 * discount, price adjustment and each payment type. checkout yields the OrderGoodCheckActivity,
 * and pay reads its payable amount through the window's decor view, so assertions wait with until
 * while the screen recomputes. Payments are proved from the server side: paid takes checkoutNo
 * from the order detail screen and reads the order back. Each use of paid expects payState 2.
 */
package com.cynoNex.XXYunGuan.order

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.activity.order.OrderDetailActivity
import com.cynoNex.XXYunGuan.home.activity.order.OrderGoodCheckActivity
import com.cynoNex.XXYunGuan.utils.PaymentTypeUtil
import com.cynonex.lib_common.retrofit.ApiContent
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.xys.libzxing.zxing.activity.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class OrderCheckTest : OrderFlow() {

    private fun pay(check: OrderGoodCheckActivity) = text(check.window.decorView, R.id.tv_pay_price)

    /** Taps "checkout now" and the payment type [name] in the payment dialog. */
    private fun payWith(check: OrderGoodCheckActivity, name: String) {
        tap(check.findViewById(R.id.btn_order_good_check))
        pick(R.id.rv_payment_type, name)
    }

    /** Waits for the order detail screen the app opens after payment; the order as the server has it. */
    private fun paid() =
        ApiContent.getOrderDetail(next(OrderDetailActivity::class.java).getStringExtra("checkoutNo")!!, null).blockingFirst().res!!

    /**
     * first throws if no room has that name.
     */
    private fun room(name: String) = ApiContent.getRoomList().blockingFirst().data!!.first { it.roomName == name }

    /** Types [account] / 123456 into the authorisation dialog and confirms. */
    private fun authorise(account: String) {
        val d = dialog(R.id.et_input_account)
        type(d, R.id.et_input_account, account)
        type(d, R.id.et_input_password, "123456")
        tap(d.findViewById(R.id.btn_pos))
    }

    /** Types [value] into the price dialog and confirms. */
    private fun price(value: String) {
        val d = dialog(R.id.et_input_price)
        type(d, R.id.et_input_price, value)
        tap(d.findViewById(R.id.btn_confirm))
    }

    /** Answers the screen [from] started for a result (scanner, staff list) with [data]. */
    private fun answer(from: Activity, cls: Class<*>, data: Intent) = shadowOf(from).receiveResult(next(cls), Activity.RESULT_OK, data)

    @Test
    fun linesTotalsCouponWaiterAdjustAndLaterCheckout() {
        // Four 青岛啤酒 and two 百威啤酒 come to 100. Coupon YH1001 (满100减20) brings this to 80, and an
        // after-adjustment price of 70 sets it to 70.
        val check = checkout("B01", "青岛啤酒" to 4, "百威啤酒" to 2)
        val s = check.window.decorView
        until { pay(check) == "100" }
        assertEquals("¥100", text(s, R.id.tv_total_price))
        assertEquals(2, check.findViewById<RecyclerView>(R.id.rv_check_goods).adapter!!.itemCount)

        type(s, R.id.et_coupon, "YH1001")
        tap(check.findViewById(R.id.tv_coupon_used))
        until { pay(check) == "80" }
        assertEquals("满100减20", text(s, R.id.tv_coupon_type_info))

        // The waiter starts as 王店长 before 张服务 is picked through the staff screen.
        until { text(s, R.id.tv_waiter) == "王店长" }
        pickWaiter(check, "张服务")
        assertEquals("张服务", text(s, R.id.tv_waiter))

        tap(check.findViewById(R.id.tv_adjust))
        // cl_after_adjust_price makes the typed price the final amount. cl_adjust_price in the
        // next test instead takes the typed value off, so 85 - 5 = 80.
        tapIn(R.id.cl_after_adjust_price)
        price("70")
        tapIn(R.id.btn_confirm)
        until { pay(check) == "70" }

        // Checking out later closes the screen with nothing paid, and the room then owes 70,
        // compared within 0.001.
        tap(check.findViewById(R.id.btn_order_good_after_check))
        until { check.isFinishing }
        assertEquals(70.0, room("B01").unPaidMoney!!, 0.001)
    }

    @Test
    fun discountAndAdjustNeedAnAuthorisingStaff() {
        // As cashier1, discount and adjust each open an authorisation dialog first, answered by
        // manager1. The first test, which passes no account, needed none.
        val check = checkout("B01", "青岛啤酒" to 4, "百威啤酒" to 2, account = "cashier1")
        until { pay(check) == "100" }
        tap(check.findViewById(R.id.tv_discount))
        authorise("manager1")
        pick(R.id.rv_fast_select_discount, "自定义")
        // A custom discount of 85 takes 100 to 85 and shows as 85%.
        type(dialog(R.id.et_input_discount), R.id.et_input_discount, "85")
        tapIn(R.id.btn_confirm)
        until { pay(check) == "85" }
        assertEquals("85%", text(check.window.decorView, R.id.tv_discount))

        tap(check.findViewById(R.id.tv_adjust))
        authorise("manager1")
        tapIn(R.id.cl_adjust_price)
        price("5")
        tapIn(R.id.btn_confirm)
        until { pay(check) == "80" }
    }

    @Test
    fun zeroAmountPaysAtOnceWithPaymentTypesFromTheSavedLogin() {
        val check = checkout("B01", "青岛啤酒" to 2)
        tap(check.findViewById(R.id.tv_discount))
        // 全免 brings the amount to 0, and the checkout button then pays without any payment type
        // being chosen.
        pick(R.id.rv_fast_select_discount, "全免")
        until { pay(check) == "0" }
        tap(check.findViewById(R.id.btn_order_good_check))
        assertEquals(2, paid().payState)

        // a restarted app has only the payment types saved at login
        PaymentTypeUtil.removeAndSetPaymentTypeList(mutableListOf())
        // Even with the in-memory list emptied, 微信 must still be offered in the payment dialog.
        val again = checkout("B01", "百威啤酒" to 1)
        tap(again.findViewById(R.id.btn_order_good_check))
        row(dialog(R.id.rv_payment_type).findViewById(R.id.rv_payment_type), "微信")
    }

    /** Pays [check] with WeChat for the guest to scan; the payment dialog once it shows the QR code. */
    private fun weChatQr(check: OrderGoodCheckActivity): View {
        payWith(check, "微信")
        val dialog = dialog(R.id.tv_customer_scan)
        tap(dialog.findViewById(R.id.tv_customer_scan))
        until { dialog.findViewById<ImageView>(R.id.iv_qr_code).isShown }
        return dialog
    }

    @Test
    fun weChatQrIsPolledUntilTheGuestPays() {
        val check = checkout("B01", "青岛啤酒" to 2)
        val qr = weChatQr(check).findViewById<ImageView>(R.id.iv_qr_code)
        // Reads the QR image back with ZXing and pays, on the test server, the part of its link
        // after pr=. No further tap follows, so paid succeeds only if the app learns of the
        // payment on its own.
        val bitmap = (qr.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val url = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        assertTrue(server.payOnline(url.substringAfter("pr=")))
        assertEquals(2, paid().payState)
    }

    @Test
    fun closedQrLetsTheCashierCheckOutAgain() {
        val check = checkout("B01", "青岛啤酒" to 2)
        // After the QR is closed and the following prompt confirmed, paying with 支付宝 starts the
        // scanner, which shows that checkout is open again.
        tap(weChatQr(check).findViewById(R.id.iv_close))
        confirm()
        payWith(check, "支付宝")
        next(CaptureActivity::class.java)
    }

    @Test
    fun scannedPaymentCodePays() {
        val check = checkout("B01", "青岛啤酒" to 2)
        payWith(check, "支付宝")
        // The scanner's result extra carries the guest's payment code.
        answer(check, CaptureActivity::class.java, Intent().putExtra("result", "286512345678901234"))
        assertEquals(2, paid().payState)
    }

    @Test
    fun memberCardPaysDirectlyOrAfterVerifyCodeOrPassword() {
        // Member 10000001 pays at once, 10000004 needs the SMS code sent to its phone, and
        // 10000002 needs its password.
        var check = checkout("B01", "青岛啤酒" to 2)
        tap(check.findViewById(R.id.tv_member))
        pickMember(check, "10000001")
        payWith(check, "会员卡")
        assertEquals(2, paid().payState)

        check = checkout("B01", "青岛啤酒" to 2)
        tap(check.findViewById(R.id.tv_member))
        pickMember(check, "10000004")
        payWith(check, "会员卡")
        val code = dialog(R.id.et_input_verify_code)
        tap(code.findViewById(R.id.tv_send_verify_code))
        until { server.lastSmsCode("13800000004") != null }
        type(code, R.id.et_input_verify_code, server.lastSmsCode("13800000004")!!)
        tap(code.findViewById(R.id.tv_confirm))
        assertEquals(2, paid().payState)

        check = checkout("B01", "青岛啤酒" to 2)
        tap(check.findViewById(R.id.tv_member))
        pickMember(check, "10000002")
        payWith(check, "会员卡")
        type(dialog(R.id.et_input_password), R.id.et_input_password, "123456")
        tapIn(R.id.tv_confirm)
        assertEquals(2, paid().payState)
    }

    @Test
    fun creditAccountTakesTheBill() {
        val check = checkout("B01", "青岛啤酒" to 2)
        payWith(check, "挂账")
        val dialog = dialog(R.id.rv_depend_credit)
        // The credit account is found by typing 东方 and searching, then chosen from the result
        // list.
        type(dialog, R.id.et_input_number_or_phone, "东方")
        tap(dialog.findViewById(R.id.tv_depend_search))
        tap(row(dialog.findViewById(R.id.rv_depend_credit), "东方贸易公司"))
        tap(dialog.findViewById(R.id.tv_depend_credit))
        confirm()
        assertEquals(2, paid().payState)
    }

    @Test
    fun unusedPaymentOfTheSameAmountSettles() {
        // Five 百威啤酒 come to 100, and exactly one unused payment, NP202400000001, is offered for
        // that amount.
        val check = checkout("B01", "百威啤酒" to 5)
        until { pay(check) == "100" }
        payWith(check, "使用支付单")
        val dialog = dialog(R.id.rv_unused_order)
        val list = dialog.findViewById<RecyclerView>(R.id.rv_unused_order)
        tap(row(list, "NP202400000001"))
        assertEquals(1, list.adapter!!.itemCount)
        tap(dialog.findViewById(R.id.tv_confirm))
        confirm()
        assertEquals(2, paid().payState)
    }
}
