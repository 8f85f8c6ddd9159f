/*
 * Tests withdrawal from a room's 取酒 entry. The list screen is searched by phone or bill number, a
 * bill's row opens WithdrawActivity, and outcomes are read back through ApiContent.getStorageList.
 * listScreen is kept as a controller, unlike the other screens, so a test can pause and resume the
 * list after a withdrawal. The account passed to openList changes what the screens allow, as the
 * overdue tests show.
 */
package com.cynoNex.XXYunGuan.deposit

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.activity.deposit.WithdrawActivity
import com.cynoNex.XXYunGuan.home.activity.deposit.WithdrawListActivity
import com.cynonex.lib_common.retrofit.ApiContent
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

class WithdrawTest : RoomScreenTest() {

    private lateinit var listScreen: ActivityController<WithdrawListActivity>
    private val list get() = listScreen.get()

    private fun openList(account: String) {
        listScreen = screen(WithdrawListActivity::class.java, fromRoom("B01", "取酒", account).second)
    }

    /** Searches the list for [param] and opens the withdraw screen of the bill [billNo]. */
    private fun openBill(param: String, billNo: String): WithdrawActivity {
        list.findViewById<EditText>(R.id.et_input_phone_or_code).setText(param)
        tap(list.findViewById(R.id.btn_search))
        tap(row(list.findViewById(R.id.rv_withdraw_list), billNo))
        return open(WithdrawActivity::class.java, app.nextStartedActivity)
    }

    /**
     * getStorageList takes a bill number here, just as the deposit tests give it a phone; single
     * demands exactly one match.
     */
    private fun bill(no: String): ResponseStorage = ApiContent.getStorageList(no).blockingFirst().res!!.single()

    private fun WithdrawActivity.num(good: String) =
        row(findViewById(R.id.rv_withdraw_goods), good).findViewById<EditText>(R.id.et_input_num)

    /** Unticks the SMS code and answers the authorisation dialog with [account]. */
    private fun WithdrawActivity.authorise(account: String) {
        // Tapping the code box opens the authorisation dialog, which is taken as the latest dialog
        // shown.
        tap(findViewById(R.id.cb_withdraw_verify_code))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_input_account).setText(account)
        dialog.findViewById<EditText>(R.id.et_input_password).setText("123456")
        tap(dialog.findViewById(R.id.btn_pos))
    }

    private fun WithdrawActivity.confirm() = tap(findViewById(R.id.tv_confirm_withdraw))

    @Test
    fun listSearchOpensBillAndSmsCodeWithdrawalEmptiesIt() {
        openList("cashier1")
        tap(list.findViewById(R.id.btn_search))
        // Searching with an empty field only shows a prompt toast.
        assertEquals(list.getString(R.string.withdraw_pls_input_phone_or_code), toast())
        val w = openBill("13800000001", "CJ202400000001")
        assertEquals("张三", w.findViewById<TextView>(R.id.tv_custom_name).text.toString())
        // The delay action stays hidden for this bill, and cashier1's default handler is 李收银.
        assertFalse(w.findViewById<View>(R.id.tv_deposit_delay).isShown)
        waitUntil { w.findViewById<TextView>(R.id.tv_select_handler).text.toString() == "李收银" }

        val selectAll = w.findViewById<TextView>(R.id.tv_select_all_goods)
        // Select all raises Chivas to 2 and a second tap brings it back to 1. Typing 2 by hand
        // leaves the button showing withdraw_no_select_all.
        tap(selectAll)
        assertEquals("2", w.num("芝华士12年").text.toString())
        tap(selectAll)
        assertEquals("1", w.num("芝华士12年").text.toString())
        w.num("芝华士12年").setText("2")
        assertEquals(w.getString(R.string.withdraw_no_select_all), selectAll.text.toString())
        pickStaff(w, R.id.tv_select_handler, 100, "张", "张服务")
        w.findViewById<EditText>(R.id.et_remark).setText("熟客取酒")

        // Confirm is refused until a code has been fetched. The code is then read from the test
        // server's record of the SMS sent to this phone.
        w.confirm()
        assertEquals(w.getString(R.string.withdraw_pls_get_verify_code), toast())
        tap(w.findViewById(R.id.tv_withdraw_verify_code_get))
        waitUntil { server.lastSmsCode("13800000001") != null }
        w.findViewById<EditText>(R.id.et_withdraw_verify_code).setText(server.lastSmsCode("13800000001"))
        w.confirm()
        waitUntil { w.isFinishing }
        // After the withdrawal the bill's storageStatus must read 2.
        assertEquals(2, bill("CJ202400000001").storageStatus)

        // Pausing and resuming the list screen, then waiting, shows the row as 已取完 without a new
        // search.
        listScreen.pause().resume()
        waitUntil { find(list.findViewById(R.id.rv_withdraw_list), "已取完") != null }
    }

    @Test
    fun overdueLockedWithout6711AndNoCodeWithdrawalNeedsAuthorisation() {
        openList("cashier1")
        // The overdue bill is found by its own number. For cashier1 its beer shows 0, and both the
        // field and its plus button are disabled.
        val overdue = openBill("CJ202400000002", "CJ202400000002")
        val beer = overdue.num("青岛啤酒")
        assertEquals("0", beer.text.toString())
        assertFalse(beer.isEnabled)
        assertFalse((beer.parent as View).findViewById<View>(R.id.iv_plus).isEnabled)

        val w = openBill("13800000001", "CJ202400000001")
        val code = w.findViewById<CheckBox>(R.id.cb_withdraw_verify_code)
        waitUntil { w.findViewById<TextView>(R.id.tv_select_handler).text.isNotEmpty() }
        // After waiter1's answer the code box ends ticked again. Only after manager1's answer does
        // confirm go through without a code.
        w.authorise("waiter1")
        waitUntil { code.isChecked }
        w.authorise("manager1")
        w.confirm()
        waitUntil { w.isFinishing }
        val left = bill("CJ202400000001").persistStorageBillDetailList!!.associate { it.goodName to it.remainDrawNum }
        // With no counts typed, the withdrawal leaves one Chivas and no Hennessy.
        assertEquals(mapOf("芝华士12年" to 1, "轩尼诗VSOP" to 0), left)
    }

    @Test
    fun overdueGoodsOpenWith6711AndStorageIsExtended() {
        // As admin, the same overdue bill, found by another phone, is editable and carries the
        // withdraw_overdue text.
        openList("admin")
        val w = openBill("13700000009", "CJ202400000002")
        assertTrue(w.num("青岛啤酒").isEnabled)
        assertNotNull(find(w.findViewById(R.id.rv_withdraw_goods), w.getString(R.string.withdraw_overdue)))
        tap(w.findViewById(R.id.tv_deposit_delay))
        val dialog = ShadowDialog.getLatestDialog()
        // One plus tap leaves 2 days in the field. Confirming closes the screen, and the detail
        // then reads 32 overdue days with an overdueStatus other than 2.
        tap(dialog.findViewById(R.id.tv_day_plus))
        assertEquals("2", dialog.findViewById<EditText>(R.id.et_input_days).text.toString())
        tap(dialog.findViewById(R.id.btn_pos))
        waitUntil { w.isFinishing }
        val detail = bill("CJ202400000002").persistStorageBillDetailList!![0]
        assertEquals(32, detail.storageOverdueDays)
        assertTrue(detail.overdueStatus != 2)
    }
}
