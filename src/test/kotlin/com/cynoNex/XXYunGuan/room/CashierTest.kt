package com.cynoNex.XXYunGuan.room

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynoNex.XXYunGuan.AppTest
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.adapter.RoomAdapter
import com.cynoNex.XXYunGuan.home.activity.CashierActivity
import com.cynoNex.XXYunGuan.home.contract.CashierContract
import com.cynonex.lib_common.utils.SPUtils
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

/** Room board tests: a tall screen so that every room card is laid out. */
@Config(qualifiers = "w600dp-h2400dp")
abstract class CashierTest : AppTest() {

    protected val app get() = shadowOf(RuntimeEnvironment.getApplication())
    private val controllers = mutableListOf<ActivityController<*>>()

    /** A tablet without the POS vendors' apps (their services can't be bound), its permissions granted. */
    @Before
    fun tablet() {
        grantLoginPermissions()
        app.declareActionUnbindable("com.centerm.smartpos.service.MANAGER_SERVICE")
        app.declareActionUnbindable("com.fuiou.pay.fzgpos.service.PrintInterfaceService")
    }

    /** Ends the screens' timers (onPause) so that nothing of this test runs on in the next. */
    @After
    fun closeScreens() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    /** Logs in behind the fee gate as [account] (ticking "remember password" if [remember]) and opens the room board. */
    protected fun openBoard(account: String = "admin", waitRooms: Boolean = true, remember: Boolean = false): CashierActivity {
        server.setFeeBought(true)
        val login = startLogin(account, "123456")
        login.findViewById<CheckBox>(R.id.cb_remember_pwd).isChecked = remember
        waitUntil { SPUtils.getAlreadyLogin() && app.peekNextStartedActivity() != null }
        val cashier = start(CashierActivity::class.java, next(CashierActivity::class.java))
        if (waitRooms) waitUntil { rooms(cashier).isNotEmpty() }
        return cashier
    }

    protected fun <T : android.app.Activity> start(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).also { controllers.add(it) }.setup().get()

    protected fun rooms(c: CashierActivity): List<CashierContract.RoomTypeInfo> =
        (c.findViewById<RecyclerView>(R.id.rv_room).adapter as RoomAdapter).data.filter { !it.isRoomType }

    protected fun room(c: CashierActivity, name: String) = rooms(c).first { it.roomName == name }

    /** The card of room [name] as the board shows it. */
    protected fun card(c: CashierActivity, name: String): View {
        val rv = c.findViewById<RecyclerView>(R.id.rv_room)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_item_room_name)?.text?.toString() == name }
    }

    protected fun slot(card: View, id: Int) = card.findViewById<TextView>(id).text.toString()

    /** Taps the card of room [name] and returns the names of the entries its operations pop offers. */
    protected fun tapRoom(c: CashierActivity, name: String): List<String> {
        card(c, name).performClick()
        waitUntil { texts(c, R.id.tv_business).isNotEmpty() }
        return texts(c, R.id.tv_business).map { it.text.toString() }
    }

    /** Taps the entry [name] of the open pop (the operations pop or the "more" menu). */
    protected fun tapEntry(c: CashierActivity, name: String, id: Int = R.id.tv_business) {
        val entry = texts(c, id).first { it.text.toString() == name }
        (if (id == R.id.tv_business) entry else entry.parent as View).performClick()
        waitUntil { true }
    }

    /** Closes the open operations pop with the back key, as the user does. */
    protected fun closePop(c: CashierActivity) {
        val pop = texts(c, R.id.tv_business).first().rootView
        pop.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        pop.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        waitUntil { texts(c, R.id.tv_business).isEmpty() }
    }

    /** The text views with [id] in the windows shown over the screen (pops). */
    protected fun texts(c: Context, id: Int): List<TextView> {
        val wm = Shadow.extract<ShadowWindowManagerImpl>(c.getSystemService(Context.WINDOW_SERVICE))
        val out = mutableListOf<TextView>()
        fun walk(v: View) {
            if (v.id == id && v is TextView && v.isShown) out.add(v)
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        wm.views.forEach { walk(it) }
        return out
    }

    /** The text of the last toast (the app's toasts have their own view). */
    protected fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast_tip)?.text?.toString()

    protected fun next(cls: Class<*>): Intent {
        val intent = app.nextStartedActivity
        assertEquals(cls.name, intent?.component?.className)
        return intent
    }
}
