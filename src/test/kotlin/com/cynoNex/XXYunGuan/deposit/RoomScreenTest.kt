package com.cynoNex.XXYunGuan.deposit

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.centerm.smartposservice.DeviceManagerStandIn
import com.cynoNex.XXYunGuan.AppTest
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.activity.CashierActivity
import com.cynoNex.XXYunGuan.home.activity.deposit.DepositStaffActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Reaches the room screens as a user does: log in, open the room board, tap a room and an entry of its pop. A tall screen lays out every room card. */
@Config(qualifiers = "w600dp-h2400dp")
abstract class RoomScreenTest : AppTest() {

    private val screens = mutableListOf<ActivityController<*>>()

    /** The permissions the login asks for, as a user grants them. */
    @Before
    fun grant() {
        grantLoginPermissions()
    }

    /** The text of the last toast (the app's toasts show their text in their own view). */
    protected fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast_tip)?.text?.toString()

    /** Ends the screens of this test and their timers, so that nothing of it runs on in the next. */
    @After
    fun closeScreens() {
        screens.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    protected val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** The first view under [root] showing exactly [text], or null. */
    protected fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Clicks [view] a little after the last click (the app drops clicks under 300 ms apart), once the replies come by then are handled. */
    protected fun tap(view: View) {
        Thread.sleep(320)
        shadowOf(Looper.getMainLooper()).idle()
        view.performClick()
    }

    /** Clicks the view showing [text] under [root], waiting for it to appear. */
    protected fun click(root: View, text: String) {
        waitUntil { find(root, text)?.isShown == true }
        tap(find(root, text)!!)
    }

    /** The row of [list] that shows [text], waiting for it to appear. */
    protected fun row(list: RecyclerView, text: String): View {
        waitUntil { find(list, text) != null }
        var v = find(list, text)!!
        while (v.parent !== list) v = v.parent as View
        return v
    }

    /**
     * Logs in as [account], taps [entry] in the pop of room [roomName] and returns the cashier and the intent it starts.
     * The Centerm device service is [devices] when given; otherwise, as on a tablet, the POS services can't be bound.
     */
    protected fun fromRoom(roomName: String, entry: String, account: String = "admin", devices: DeviceManagerStandIn? = null): Pair<Activity, Intent> {
        val centerm = Intent("com.centerm.smartpos.service.MANAGER_SERVICE").setPackage("com.centerm.smartposservice")
        if (devices == null) app.declareActionUnbindable(centerm.action)
        else app.setComponentNameAndServiceForBindServiceForIntent(centerm, ComponentName(centerm.`package`!!, "DeviceService"), devices)
        app.declareActionUnbindable("com.fuiou.pay.fzgpos.service.PrintInterfaceService")
        server.setFeeBought(true)
        val toCashier = login(account)
        assertEquals(CashierActivity::class.java.name, toCashier.component?.className)
        val cashier = open(CashierActivity::class.java, toCashier)
        row(cashier.findViewById(R.id.rv_room), roomName).performClick()
        click(app.latestPopupWindow.contentView, entry)
        return cashier to app.nextStartedActivity
    }

    /** Picks the staff member [name] (the only match of [filter]) on the staff screen that [opener] of [host] opens with [code]. */
    protected fun pickStaff(host: Activity, opener: Int, code: Int, filter: String, name: String) {
        tap(host.findViewById(opener))
        waitUntil { shadowOf(host).peekNextStartedActivityForResult() != null }
        val asked = shadowOf(host).nextStartedActivityForResult
        assertEquals(code, asked.requestCode)
        val staff = open(DepositStaffActivity::class.java, asked.intent)
        staff.findViewById<EditText>(R.id.et_input_staff_name).setText(filter)
        val list = staff.findViewById<RecyclerView>(R.id.rv_deposit_staff_name)
        assertEquals(1, list.adapter!!.itemCount)
        tap(row(list, name).findViewById(R.id.btn_deposit_staff_confirm))
        shadowOf(host).receiveResult(asked.intent, shadowOf(staff).resultCode, shadowOf(staff).resultIntent)
    }

    /** Builds the screen of [intent] and makes it visible. */
    protected fun <T : Activity> open(cls: Class<T>, intent: Intent): T = screen(cls, intent).get()

    protected fun <T : Activity> screen(cls: Class<T>, intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup()
}
