package com.cynoNex.XXYunGuan.member

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.centerm.smartposservice.DeviceManagerStandIn
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.deposit.RoomScreenTest
import com.cynoNex.XXYunGuan.home.activity.MemberActivity
import com.cynoNex.XXYunGuan.home.activity.order.OrderGoodActivity
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseMember
import com.xys.libzxing.zxing.activity.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

class MemberTest : RoomScreenTest() {

    private lateinit var order: OrderGoodActivity

    /** Taps "use member" on the order screen and opens the member screen it asks for. */
    private fun memberScreen(): Pair<Intent, MemberActivity> {
        tap(order.findViewById(R.id.tv_use_member))
        val asked = shadowOf(order).nextStartedActivityForResult
        assertEquals(100, asked.requestCode)
        return asked.intent to open(MemberActivity::class.java, asked.intent)
    }

    private fun search(screen: MemberActivity, text: String) {
        screen.findViewById<EditText>(R.id.et_input_number_or_phone).setText(text)
        tap(screen.findViewById(R.id.tv_member_search))
    }

    /** Waits for the member screen to close and hands its result back to the order screen. */
    private fun returned(asked: Intent, screen: MemberActivity, deliver: Boolean = true): ResponseMember? {
        waitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val data = shadowOf(screen).resultIntent
        // With deliver false the order screen never receives this result.
        if (deliver) shadowOf(order).receiveResult(asked, Activity.RESULT_OK, data)
        // A missing extra, as after unbinding, comes back as null.
        return data.getSerializableExtra("responseMember") as ResponseMember?
    }

    private fun orderButton() = order.findViewById<TextView>(R.id.tv_use_member).text.toString()

    @Test
    fun searchFindsNoneOrSeveralToChooseAndTheChoiceReturnsToOrder() {
        order = open(OrderGoodActivity::class.java, fromRoom("B01", "点单").second)
        val (asked, screen) = memberScreen()
        search(screen, "13899999999")
        // An unknown phone shows the empty view instead of a list.
        waitUntil { screen.findViewById<View>(R.id.tv_member_no_data).isShown }

        search(screen, "13800000005")
        val list = screen.findViewById<RecyclerView>(R.id.rv_member_list)
        val chosen = row(list, "孙七家人")
        // This phone matches two members, so the list waits for a choice. Ticking 孙七家人 returns
        // memberID 6.
        assertEquals(2, list.adapter!!.itemCount)
        tap(chosen.findViewById(R.id.iv_checked))
        assertEquals(6L, returned(asked, screen)!!.memberID)
        assertEquals("孙七家人", orderButton())
    }

    @Test
    fun oneMatchBindsAtOnceClosedCardRefusedAndBoundMemberUnbinds() {
        order = open(OrderGoodActivity::class.java, fromRoom("B01", "点单").second)
        var (asked, screen) = memberScreen()
        search(screen, "10000003")
        // A card that is not open is refused with a toast and the screen stays open. A single open
        // match binds at once and closes the screen.
        waitUntil { toast() == screen.getString(R.string.member_member_card_not_open_state) }
        assertFalse(screen.isFinishing)
        search(screen, "10000001")
        assertEquals("张三", returned(asked, screen)!!.memberName)
        assertEquals("张三", orderButton())

        memberScreen().let { asked = it.first; screen = it.second }
        // When reopened after binding, the screen shows the bound member. The bind button brings
        // back the member list, and btn_left returns no member, which puts the order button back
        // to its use-member text.
        assertEquals("张三", screen.findViewById<TextView>(R.id.tv_member_name).text.toString())
        tap(screen.findViewById(R.id.btn_bind_member))
        waitUntil { screen.findViewById<View>(R.id.ll_member_list).isShown }
        tap(screen.findViewById(R.id.btn_left))
        assertNull(returned(asked, screen))
        assertEquals(order.getString(R.string.order_good_use_member), orderButton())
    }

    @Test
    fun scannedCodeAndM1CardFindTheMember() {
        val devices = DeviceManagerStandIn()
        val serial = Build.SERIAL
        // Build.SERIAL is replaced for this test and restored in finally, so later tests see the
        // original value.
        ReflectionHelpers.setStaticField(Build::class.java, "SERIAL", "PX0001")
        try {
            order = open(OrderGoodActivity::class.java, fromRoom("B01", "点单", devices = devices).second)
            var (asked, screen) = memberScreen()
            tap(screen.findViewById(R.id.iv_scan_code))
            val scan = shadowOf(screen).nextStartedActivityForResult.intent
            assertEquals(CaptureActivity::class.java.name, scan.component?.className)
            // The scanner's result extra is handed back as if a code had been scanned. 李四 is
            // returned without being delivered to the order.
            shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("result", "MC10000002"))
            assertEquals("李四", returned(asked, screen, false)!!.memberName)

            memberScreen().let { asked = it.first; screen = it.second }
            devices.mifare.putCard(1, "10000004")
            tap(screen.findViewById(R.id.tv_use_member_card))
            assertEquals("赵六", returned(asked, screen)!!.memberName)
        } finally {
            ReflectionHelpers.setStaticField(Build::class.java, "SERIAL", serial)
        }
    }
}
