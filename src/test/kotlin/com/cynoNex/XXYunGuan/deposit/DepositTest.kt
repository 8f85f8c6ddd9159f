/*
 * Drives the deposit screen from a room's 存酒 entry and checks what the server stored. Each test
 * opens DepositActivity with the intent that fromRoom returns. addGoods covers one visit to the
 * goods screen: it taps add, opens the screen requested with code 101, runs the picking block on
 * it, leaves by confirm or back, and delivers that screen's result to deposit. The deposit field
 * is set at the start of each test, before any helper reads it.
 */
package com.cynoNex.XXYunGuan.deposit

import android.app.Dialog
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.activity.deposit.DepositActivity
import com.cynoNex.XXYunGuan.home.activity.deposit.DepositGoodActivity
import com.cynoNex.XXYunGuan.widget.DepositMemberPopWindow
import com.cynonex.lib_common.retrofit.ApiContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class DepositTest : RoomScreenTest() {

    private lateinit var deposit: DepositActivity

    private fun text(id: Int) = deposit.findViewById<TextView>(id).text.toString()

    /** Taps add, picks goods on the goods screen with [pick], leaves it by [leave] and hands its result back. */
    private fun addGoods(leave: Int = R.id.tv_deposit_good_confirm, pick: DepositGoodActivity.() -> Unit) {
        tap(deposit.findViewById(R.id.btn_add))
        val asked = shadowOf(deposit).nextStartedActivityForResult
        assertEquals(101, asked.requestCode)
        val goods = open(DepositGoodActivity::class.java, asked.intent)
        goods.pick()
        tap(goods.findViewById(leave))
        // Passes the goods screen's result code and intent to deposit as the reply to the 101
        // request, so the picked goods reach its list.
        shadowOf(deposit).receiveResult(asked.intent, shadowOf(goods).resultCode, shadowOf(goods).resultIntent)
    }

    /** Taps the good [name] in [list] and returns the add dialog it opens. */
    private fun DepositGoodActivity.dialogOf(list: Int, name: String): Dialog {
        tap(row(findViewById(list), name))
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun memberDepositWithPickedStaffAndHalfBottleIsStoredOnServer() {
        deposit = open(DepositActivity::class.java, fromRoom("B01", "存酒").second)
        // Waits for the loaded handler defaults, 王店长 and 陈经理, before replacing both with other
        // staff.
        waitUntil { text(R.id.tv_select_handler) == "王店长" && text(R.id.tv_select_handler_business) == "陈经理" }
        // The two staff pickers are asked for with codes 100 and 1001, and each filter matches
        // exactly one person.
        pickStaff(deposit, R.id.tv_select_handler, 100, "张", "张服务")
        pickStaff(deposit, R.id.tv_select_handler_business, 1001, "王", "王店长")
        assertEquals("张服务", text(R.id.tv_select_handler))
        assertEquals("王店长", text(R.id.tv_select_handler_business))

        // Two members share this phone: the first is taken, the pop offers the other.
        deposit.findViewById<EditText>(R.id.et_custom_phone).setText("13800000005")
        waitUntil { text(R.id.tv_select_member) == "孙七" }
        tap(deposit.findViewById(R.id.ll_deposit_member_info))
        waitUntil { app.latestPopupWindow is DepositMemberPopWindow }
        val pop = app.latestPopupWindow.contentView
        val wheel = pop.findViewById<View>(R.id.wv_member_info)
        val t = SystemClock.uptimeMillis()
        // Sends down at y 100, then move and up at y -900, all with the same time t. This 1000 px
        // upward drag turns the wheel off 孙七, so confirming sets the other member.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to -900f, MotionEvent.ACTION_UP to -900f)) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10f, y, 0))
        }
        tap(pop.findViewById(R.id.tv_confirm))
        assertEquals("孙七家人", text(R.id.tv_select_member))

        addGoods {
            waitUntil { find(findViewById(R.id.rv_goods), "青岛啤酒") != null }
            // Chivas is listed under the 洋酒 type, so that type is chosen before its row is tapped.
            // The wait above only proves that the goods list loaded.
            tap(row(findViewById(R.id.rv_good_type), "洋酒"))
            val half = dialogOf(R.id.rv_goods, "芝华士12年")
            tap(half.findViewById(R.id.tv_half_type))
            tap(half.findViewById(R.id.btn_pos))
            // A half bottle without a remark is refused with a toast and the dialog stays open.
            // Choosing tv_remark_half lets it close.
            assertEquals(getString(R.string.deposit_good_remark_is_empty), toast())
            tap(half.findViewById(R.id.tv_remark_half))
            tap(half.findViewById(R.id.btn_pos))
            assertFalse(half.isShowing)

            findViewById<View>(R.id.et_search_good).requestFocus()
            findViewById<EditText>(R.id.et_search_good).setText("青岛")
            // The typed match appears in the search results list rather than rv_goods. One plus
            // tap gives the count of 2 that the server later holds.
            val whole = dialogOf(R.id.rv_search_goods, "青岛啤酒")
            tap(whole.findViewById(R.id.iv_plus))
            tap(whole.findViewById(R.id.btn_pos))
        }
        val goods = deposit.findViewById<RecyclerView>(R.id.rv_deposit_goods)
        val remark = row(goods, "芝华士12年").findViewById<EditText>(R.id.et_deposit_good_remark)
        // With the remark cleared on the deposit list, confirm is refused with a toast. Once it is
        // filled in, the deposit goes through and the screen finishes.
        remark.setText("")
        tap(deposit.findViewById(R.id.tv_confirm_deposit))
        assertEquals(deposit.getString(R.string.deposit_good_goods_remark_not_empty), toast())
        remark.setText("剩一半")
        tap(deposit.findViewById(R.id.tv_confirm_deposit))
        waitUntil { deposit.isFinishing }

        // The server holds exactly one bill for this phone; single throws if there are none or
        // several.
        val bill = ApiContent.getStorageList("13800000005").blockingFirst().res!!.single()
        assertEquals("孙七家人", bill.guestName)
        assertEquals(1, bill.customerType)
        val details = bill.persistStorageBillDetailList!!.associateBy { it.goodName }
        assertEquals(2, details["青岛啤酒"]!!.remainDrawNum)
        assertEquals("剩一半", details["芝华士12年"]!!.storageRemark)
        // The Chivas detail keeps the remark typed last and storageEntire 1.
        assertEquals(1, details["芝华士12年"]!!.storageEntire)
    }

    @Test
    fun sameGoodRefusedAndEmptyPhoneAsksBeforeStoring() {
        deposit = open(DepositActivity::class.java, fromRoom("B01", "存酒").second)
        // The first visit adds one 百威啤酒. The second tries the same good, gets a toast and leaves
        // by back, so the list still has one row.
        addGoods { tap(dialogOf(R.id.rv_goods, "百威啤酒").findViewById(R.id.btn_pos)) }
        addGoods(R.id.tv_back) {
            tap(dialogOf(R.id.rv_goods, "百威啤酒").findViewById(R.id.btn_pos))
            assertEquals(getString(R.string.deposit_good_no_add_same_good), toast())
        }
        assertEquals(1, deposit.findViewById<RecyclerView>(R.id.rv_deposit_goods).adapter!!.itemCount)

        // No phone was typed, so confirm first asks in a dialog. Cancel keeps the screen open;
        // confirm stores the deposit and closes with a success toast.
        tap(deposit.findViewById(R.id.tv_confirm_deposit))
        click(ShadowDialog.getLatestDialog().window!!.decorView, deposit.getString(R.string.login_cancel))
        assertFalse(deposit.isFinishing)
        tap(deposit.findViewById(R.id.tv_confirm_deposit))
        click(ShadowDialog.getLatestDialog().window!!.decorView, deposit.getString(R.string.login_confirm))
        waitUntil { deposit.isFinishing }
        assertEquals(deposit.getString(R.string.deposit_good_deposit_success), toast())
    }
}
