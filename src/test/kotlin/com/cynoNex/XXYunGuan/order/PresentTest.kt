/*
 * Tests giving goods away from a room in present mode, against the giver's quota. present fills
 * the cart with beers at ¥15 each and opens the present check, where the quota and total are read
 * before giving. One test gives within the quota and sees it drop. The other gives more than an
 * authorising staff's quota and is refused.
 */
package com.cynoNex.XXYunGuan.order

import android.view.View
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.activity.order.OrderGoodActivity
import com.cynoNex.XXYunGuan.home.activity.order.PresentCheckActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class PresentTest : OrderFlow() {

    /** Picks goods in present mode and goes on to the present check. */
    private fun present(order: OrderGoodActivity, beers: Int): PresentCheckActivity {
        // In present mode, the go button reads "去赠送" and the member entry is hidden.
        assertEquals("去赠送", text(order.window.decorView, R.id.tv_go_check))
        assertEquals(View.GONE, order.findViewById<View>(R.id.tv_use_member).visibility)
        // Each beer costs ¥15, so the present total is beers × 15.
        add(order, "青岛啤酒", beers)
        until { text(order.window.decorView, R.id.tv_cart_num) == "$beers" }
        tap(order.findViewById(R.id.tv_go_check))
        return open(PresentCheckActivity::class.java, next(PresentCheckActivity::class.java))
    }

    @Test
    fun presentWithinTheQuotaWithAWaiterAndTheQuotaDrops() {
        val check = present(fromRoom("B01", "赠送"), 4)
        val s = check.window.decorView
        // 4 × ¥15 = ¥60 against a ¥1000 quota; the waiter starts out filled in.
        until { text(s, R.id.tv_limit_price) == "¥1000" && text(s, R.id.tv_total_price) == "¥60" && text(s, R.id.tv_waiter) == "王店长" }

        // A different waiter is picked through the staff screen and handed back.
        pickWaiter(check, "张服务")
        assertEquals("张服务", text(s, R.id.tv_waiter))

        tap(check.findViewById(R.id.btn_present))
        until { check.isFinishing && toastText() == "赠送成功" }
        val again = open(PresentCheckActivity::class.java, check.intent)
        // A new check screen reads the quota again: ¥1000 − ¥60 = ¥940.
        until { text(again.window.decorView, R.id.tv_limit_price) == "¥940" }
    }

    @Test
    fun anAuthorisingStaffsQuotaRefusesAPresentOverIt() {
        // cashier1 has no quota: the present goes on the quota of manager1, who authorises it
        tapRoom("B01", "赠送", "cashier1")
        // An authorisation dialog appears before the ordering screen starts.
        val auth = dialog(R.id.et_input_account)
        type(auth, R.id.et_input_account, "manager1")
        type(auth, R.id.et_input_password, "123456")
        tap(auth.findViewById(R.id.tv_confirm))
        val order = open(OrderGoodActivity::class.java, next(OrderGoodActivity::class.java))
        // 134 × ¥15 = ¥2010, which is just over manager1's ¥2000 quota.
        val check = present(order, 134)
        until { text(check.window.decorView, R.id.tv_limit_price) == "¥2000" && text(check.window.decorView, R.id.tv_total_price) == "¥2010" }
        tap(check.findViewById(R.id.btn_present))
        until { toastText() == "赠送金额超出可赠额度" }
        // After the refusal, the check screen stays open.
        assertFalse(check.isFinishing)
    }
}
