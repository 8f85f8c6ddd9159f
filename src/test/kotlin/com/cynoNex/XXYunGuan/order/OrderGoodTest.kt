/*
 * Tests the ordering screen of a room. The first test adds goods with a taste and a count, removes
 * them, searches for a set meal and picks its choices. It then checks that the cart lives on the
 * server, by opening a second screen and by querying the server directly. Counts are read from the
 * cart badge, which does not change at once, so each step waits on it with until. The other tests
 * order a set meal with a typed count, and price goods for a member while carrying the guest count
 * to later checkout.
 */
package com.cynoNex.XXYunGuan.order

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.activity.order.OrderGoodActivity
import com.cynoNex.XXYunGuan.home.activity.order.OrderGoodCheckActivity
import com.cynonex.lib_common.retrofit.ApiContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class OrderGoodTest : OrderFlow() {

    @Test
    fun goodsSearchCountsPackageAndCartLiveOnTheServer() {
        val order = fromRoom("B01", "点单")
        val screen = order.window.decorView
        val types = order.findViewById<RecyclerView>(R.id.rv_good_type)
        // Waits until both the type list (with the set-meal type) and the goods list have loaded
        // before tapping.
        until { find(types, "套餐") != null && find(order.findViewById(R.id.rv_goods), "青岛啤酒") != null }

        // plus opens the add dialog: taste and count
        tap(row(order.findViewById(R.id.rv_goods), "青岛啤酒").findViewById(R.id.iv_plus))
        tap(dialog(R.id.rv_good_taste), "常温")
        // One plus gives 2 in the cart, so the dialog starts at one; 2 × ¥15 = ¥30.
        tapIn(R.id.iv_plus)
        tapIn(R.id.btn_pos)
        until { text(screen, R.id.tv_cart_num) == "2" }
        assertEquals("¥30", text(screen, R.id.tv_price))
        // minus takes one off
        tap(row(order.findViewById(R.id.rv_goods), "青岛啤酒").findViewById(R.id.iv_reduce))
        until { text(screen, R.id.tv_cart_num) == "1" }

        // search, then a set meal with its choices and a taste
        order.findViewById<View>(R.id.et_search_good).requestFocus()
        type(screen, R.id.et_search_good, "套餐")
        tap(row(order.findViewById(R.id.rv_search_goods), "啤酒畅饮套餐").findViewById(R.id.iv_plus))
        // The set-meal popup is found by its add-to-cart button.
        val pack = dialog(R.id.tv_add_to_cart)
        val choices = pack.findViewById<RecyclerView>(R.id.rv_package)
        tap(row(choices, "水果拼盘").findViewById(R.id.iv_plus))
        val duck = row(choices, "鸭脖")
        tap(duck.findViewById(R.id.iv_plus))
        // A choice's taste is set through its own taste dialog, opened from the row.
        tap(duck.findViewById(R.id.tv_package_good_sub_taste))
        tap(dialog(R.id.rv_good_taste), "特辣")
        // The row is found again on each poll, so a row that was rebound is still read.
        until { text(row(choices, "鸭脖"), R.id.tv_package_good_sub_taste) == "特辣" }
        tap(pack.findViewById(R.id.tv_add_to_cart))
        // One beer plus one set meal gives 2.
        until { text(screen, R.id.tv_cart_num) == "2" }

        // the cart is the server's: a new screen for the room shows it
        val again = open(OrderGoodActivity::class.java, order.intent)
        until { text(again.window.decorView, R.id.tv_cart_num) == "2" }
        // Finished, so that only the first screen stays in use.
        again.finish()

        // cart popup: its lines, minus on a line, then clear
        tap(order.findViewById(R.id.civ_cart))
        val cart = dialog(R.id.rv_cart_good).findViewById<RecyclerView>(R.id.rv_cart_good)
        // The set-meal line in the cart lists the choices picked for it.
        assertNotNull(find(row(cart, "啤酒畅饮套餐"), "鸭脖"))
        // Reducing the single beer to zero drops the badge from 2 to 1.
        tap(row(cart, "青岛啤酒").findViewById(R.id.iv_reduce))
        until { text(screen, R.id.tv_cart_num) == "1" }
        tapIn(R.id.tv_cart_clear)
        until { text(screen, R.id.tv_cart_num) == "0" }
        // Clearing is confirmed on the server as well as on the badge.
        val onServer = ApiContent.getCart(3, 0, null, null).blockingFirst().res!!
        assertEquals(0, onServer.goods!!.size)
    }

    @Test
    fun setMealCountTypedInItsPopupIsOrdered() {
        val order = fromRoom("B01", "点单")
        order.findViewById<View>(R.id.et_search_good).requestFocus()
        type(order.window.decorView, R.id.et_search_good, "套餐")
        tap(row(order.findViewById(R.id.rv_search_goods), "啤酒畅饮套餐").findViewById(R.id.iv_plus))
        val pack = dialog(R.id.tv_add_to_cart)
        // The count typed in the popup applies to the whole set meal, so one meal typed as 2 gives
        // 2 in the cart.
        type(pack, R.id.et_input_num, "2")
        val choices = pack.findViewById<RecyclerView>(R.id.rv_package)
        tap(row(choices, "水果拼盘").findViewById(R.id.iv_plus))
        tap(row(choices, "鸭脖").findViewById(R.id.iv_plus))
        tap(pack.findViewById(R.id.tv_add_to_cart))
        until { text(order.window.decorView, R.id.tv_cart_num) == "2" }
    }

    @Test
    fun memberSetsPricesAndFreeRoomTakesCustomerNumber() {
        // Opening A01 with "开单开房" first asks for the number of guests.
        val order = fromRoom("A01", "开单开房")
        // a free room asks for the number of guests
        type(dialog(R.id.et_input_customer_number), R.id.et_input_customer_number, "5")
        tapIn(R.id.btn_confirm)
        // ¥15/瓶 is the price shown before a member is chosen.
        until { find(order.findViewById(R.id.rv_goods), "¥15/瓶") != null }

        tap(order.findViewById(R.id.tv_use_member))
        pickMember(order, "10000001")
        assertEquals("张三", text(order.window.decorView, R.id.tv_use_member))
        // With the member chosen, the price drops to ¥12 per bottle.
        until { find(order.findViewById(R.id.rv_goods), "¥12/瓶") != null }

        add(order, "青岛啤酒", 2)
        until { text(order.window.decorView, R.id.tv_cart_num) == "2" }
        // 2 × ¥12 = ¥24.
        assertEquals("¥24", text(order.window.decorView, R.id.tv_price))
        tap(order.findViewById(R.id.tv_go_check))
        val check = open(OrderGoodCheckActivity::class.java, next(OrderGoodCheckActivity::class.java))
        // The 5 guests typed when opening the room carry through to checkout.
        assertEquals("5", text(check.window.decorView, R.id.tv_customer_num))
        assertEquals("张三", text(check.window.decorView, R.id.tv_member))
        tap(check.findViewById(R.id.tv_customer_num))
        // Picking the six-guests option and confirming changes the count to 6.
        tapIn(R.id.tv_select_customer_six)
        tapIn(R.id.tv_confirm)
        assertEquals("6", text(check.window.decorView, R.id.tv_customer_num))
        // later checkout opens the room with that number of guests
        tap(check.findViewById(R.id.btn_order_good_after_check))
        until { check.isFinishing }
        // The server's room list shows the result of the later checkout.
        val room = ApiContent.getRoomList().blockingFirst().data!!.first { it.roomName == "A01" }
        assertEquals(6, room.customerNumber)
        assertEquals(21.6, room.unPaidMoney!!, 0.001)
    }
}
