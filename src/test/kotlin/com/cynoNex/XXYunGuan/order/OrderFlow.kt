package com.cynoNex.XXYunGuan.order

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynoNex.XXYunGuan.AppTest
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.activity.CashierActivity
import com.cynoNex.XXYunGuan.home.activity.MemberActivity
import com.cynoNex.XXYunGuan.home.activity.deposit.DepositStaffActivity
import com.cynoNex.XXYunGuan.home.activity.order.OrderGoodActivity
import com.cynoNex.XXYunGuan.home.activity.order.OrderGoodCheckActivity
import com.centerm.smartposservice.DeviceManagerStandIn
import com.fuiou.pay.fzgpos.PrintServiceStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** Walks the ordering screens as a user does: log in, tap a room on the board, an entry of its pop, and so on. */
@Config(qualifiers = "w600dp-h2400dp")
abstract class OrderFlow : AppTest() {

    protected val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private val serial0 = Build.SERIAL
    private val maker0 = Build.MANUFACTURER

    /** The room board of the logged-in staff, once there is one. */
    private var board: CashierActivity? = null

    /** The first shown view under [root] whose text starts with [text], or null. */
    protected fun find(root: View, text: String): View? {
        if (root is TextView && root.isShown && root.text.startsWith(text)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    protected fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    private var lastTap = 0L

    /** Taps [v] once the app's 300 ms double-tap guard (on the wall clock) has passed. */
    protected fun tap(v: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
        Thread.sleep(maxOf(0L, lastTap + 320 - System.currentTimeMillis()))
        v.performClick()
        lastTap = System.currentTimeMillis()
    }

    /** Waits for [text] under [root] and taps it. */
    protected fun tap(root: View, text: String) {
        until { find(root, text) != null }
        tap(find(root, text)!!)
    }

    /** The row (of the innermost list) under [list] that shows [text]. */
    protected fun row(list: RecyclerView, text: String): View {
        until { find(list, text) != null }
        var v = find(list, text)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    protected fun type(root: View, id: Int, value: String) = root.findViewById<EditText>(id).setText(value)

    private fun windows() =
        Shadow.extract<ShadowWindowManagerImpl>(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)).views

    /** The dialog or popup shown over the screens that holds the view [id], waiting for it. */
    protected fun dialog(id: Int): View {
        until { windows().any { it.findViewById<View>(id)?.isShown == true } }
        return windows().last { it.findViewById<View>(id)?.isShown == true }
    }

    /** Taps the row showing [text] of the list [id] in the dialog or popup that holds it. */
    protected fun pick(id: Int, text: String) = tap(row(dialog(id).findViewById(id), text))

    /** Taps the view [id] of the dialog or popup that holds it. */
    protected fun tapIn(id: Int) = tap(dialog(id).findViewById(id))

    /** Confirms the open alert. */
    protected fun confirm() = tap(dialog(R.id.txt_msg).findViewById(R.id.btn_pos))

    /** Taps the waiter of [screen] and picks [name] on the staff screen it opens, handing its answer back. */
    protected fun pickWaiter(screen: Activity, name: String) {
        tap(screen.findViewById(R.id.tv_waiter))
        val staffIntent = next(DepositStaffActivity::class.java)
        val staff = open(DepositStaffActivity::class.java, staffIntent)
        tap(row(staff.findViewById(R.id.rv_deposit_staff_name), name).findViewById(R.id.btn_deposit_staff_confirm))
        shadowOf(screen).receiveResult(staffIntent, shadowOf(staff).resultCode, shadowOf(staff).resultIntent)
    }

    /** waitUntil, telling the last toast and the shown texts when [cond] is not met. */
    protected fun until(cond: () -> Boolean) = try {
        waitUntil(cond = cond)
    } catch (e: AssertionError) {
        println("last toast: " + toastText())
        dump()
        throw e
    }

    private fun dump() {
        fun walk(v: View, d: String) {
            if (v is TextView) println(d + v.javaClass.simpleName + " '" + v.text + "' shown=" + v.isShown)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), "$d ")
        }
        windows().forEach { println("== window $it"); walk(it, "") }
    }

    /** Waits for the next screen started, checks it is [name] and takes it. */
    protected fun next(cls: Class<*>) = next(cls.name)

    protected fun next(name: String): Intent {
        until { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        assertEquals(name, intent.component?.className)
        return intent
    }

    private val screens = mutableListOf<ActivityController<*>>()

    protected fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get()

    /** Logs in as [account], taps room [roomName] on the room board and [entry] in its pop; the ordering screen it opens. */
    protected fun fromRoom(roomName: String, entry: String, account: String = "admin"): OrderGoodActivity {
        tapRoom(roomName, entry, account)
        return open(OrderGoodActivity::class.java, next(OrderGoodActivity::class.java))
    }

    /** Logs in as [account] (once), taps room [roomName] on the room board and [entry] in its pop. */
    protected fun tapRoom(roomName: String, entry: String, account: String = "admin") {
        server.setFeeBought(true)
        grantLoginPermissions()
        if (Build.SERIAL == serial0) {
            app.declareActionUnbindable("com.centerm.smartpos.service.MANAGER_SERVICE")
            app.declareActionUnbindable("com.fuiou.pay.fzgpos.service.PrintInterfaceService")
        }
        val cashier = board ?: open(CashierActivity::class.java, login(account)).also { board = it }
        tap(row(cashier.findViewById(R.id.rv_room), roomName))
        tap(dialog(R.id.tv_business), entry)
    }

    /** Makes this a Centerm POS terminal with serial [serial] (the seed's terminals), its device and print services bound to the stand-ins. */
    protected fun pos(serial: String) {
        ReflectionHelpers.setStaticField(Build::class.java, "SERIAL", serial)
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "Centerm")
        app.setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.centerm.smartpos.service.MANAGER_SERVICE").setPackage("com.centerm.smartposservice"),
            ComponentName("com.centerm.smartposservice", "DeviceService"), DeviceManagerStandIn())
        app.setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.fuiou.pay.fzgpos.service.PrintInterfaceService").setPackage("com.fuiou.pay.fzgpos"),
            ComponentName("com.fuiou.pay.fzgpos", "PrintService"), PrintServiceStandIn())
    }

    /** Ends the screens (and their timers) and the POS settings of this test. */
    @After
    fun closeScreens() {
        screens.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        ReflectionHelpers.setStaticField(Build::class.java, "SERIAL", serial0)
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", maker0)
    }

    /** Adds [count] of the good [name] of the shown list through its plus button and the add dialog. */
    protected fun add(order: OrderGoodActivity, name: String, count: Int, list: Int = R.id.rv_goods) {
        tap(row(order.findViewById(list), name).findViewById(R.id.iv_plus))
        type(dialog(R.id.btn_pos), R.id.et_input_num, count.toString())
        tapIn(R.id.btn_pos)
    }

    /** Picks the member with card [cardNo] in MemberActivity, opened by [from], and hands its answer back. */
    protected fun pickMember(from: Activity, cardNo: String) {
        val intent = next(MemberActivity::class.java)
        val member = open(MemberActivity::class.java, intent)
        type(member.window.decorView, R.id.et_input_number_or_phone, cardNo)
        tap(member.findViewById(R.id.tv_member_search))
        until { member.isFinishing }
        val result = shadowOf(member)
        shadowOf(from).receiveResult(intent, result.resultCode, result.resultIntent)
    }

    /** Orders [goods] (name to count, from the first goods type) in room [roomName] and goes to checkout. */
    protected fun checkout(roomName: String, vararg goods: Pair<String, Int>, account: String = "admin"): OrderGoodCheckActivity {
        val order = fromRoom(roomName, "点单", account)
        for ((name, count) in goods) {
            val before = text(order.window.decorView, R.id.tv_cart_num)
            add(order, name, count)
            until { text(order.window.decorView, R.id.tv_cart_num) != before }
        }
        tap(order.findViewById(R.id.tv_go_check))
        val check = open(OrderGoodCheckActivity::class.java, next(OrderGoodCheckActivity::class.java))
        until {
            text(check.window.decorView, R.id.tv_pay_price).isNotEmpty() &&
                (check.findViewById<RecyclerView>(R.id.rv_check_goods).adapter?.itemCount ?: 0) > 0
        }
        return check
    }
}
