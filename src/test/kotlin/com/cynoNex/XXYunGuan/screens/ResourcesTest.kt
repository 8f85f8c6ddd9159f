/*
 * Checks that every activity declared in the manifest starts under Robolectric with a content
 * view, and that the checkout guest count dialog opens, takes a pick and closes. A @Before step
 * makes two POS service actions unbindable, so screens that try to bind them see the bind fail as
 * on a device without them. Both tests log in with the fee bought before opening any screen.
 */
package com.cynoNex.XXYunGuan.screens

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.cynoNex.XXYunGuan.AppTest
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.activity.order.OrderGoodCheckActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The manifest and resources: every activity launches with its layout; the dialogs inflate. */
class ResourcesTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()

    /** A tablet: the POS vendors' services are not there. */
    @Before
    fun tablet() {
        // Robolectric's bindService returns false for these actions, so the screens take their
        // path for a missing service.
        shadowOf(app).declareActionUnbindable("com.centerm.smartpos.service.MANAGER_SERVICE")
        shadowOf(app).declareActionUnbindable("com.fuiou.pay.fzgpos.service.PrintInterfaceService")
    }

    @Test
    fun everyActivityOfTheManifestLaunches() {
        server.setFeeBought(true)
        login()
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        // A lower bound on the count, so an empty or short activity list cannot let the loop pass
        // while testing little.
        assertTrue(activities.size >= 22)
        for (info in activities) {
            // the present check screen is always opened with the staff who gives
            val intent = Intent().setClassName(app, info.name).putExtra("presentStaffID", "1")
            val activity = try {
                // setup() drives create through resume and visible, so a screen that throws in any
                // of these fails here; Class.forName gives Class<*>, hence the unchecked cast.
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup().get()
            } catch (e: Exception) {
                // The error is wrapped so the failure names the activity that did not launch.
                throw AssertionError(info.name, e)
            }
            assertNotNull(info.name, activity.findViewById<View>(android.R.id.content))
        }
    }

    /** The one dialog no flow test opens: the checkout screen's guest count. */
    @Test
    fun checkoutGuestCountDialogInflatesAndPicks() {
        server.setFeeBought(true)
        login()
        val check = Robolectric.buildActivity(OrderGoodCheckActivity::class.java).setup().get()
        check.findViewById<View>(R.id.tv_customer_num).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_select_customer_five).performClick()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertFalse(dialog.isShowing)
        // Picking five and confirming closes the dialog and writes the count back into the field
        // it was opened from.
        assertEquals("5", check.findViewById<TextView>(R.id.tv_customer_num).text.toString())
    }
}
