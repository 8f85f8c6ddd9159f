/*
 * Drives the member page end to end under Robolectric. The bound web-switch service is asked to
 * open the member manager, and the activity it starts is built from the captured intent. While the
 * page holds the web view cached in WebCacheManager, the test checks that view's link filtering,
 * its "Cash" script bridge, and its release when the page closes. The service interface must be
 * bound before openWeb is called.
 */
package com.cynoNex.XXYunGuan.web

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.cynoNex.XXYunGuan.AppTest
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.aidlUtil.SwitchWebAidlUtil
import com.cynoNex.XXYunGuan.member.Constant
import com.cynoNex.XXYunGuan.member.JavaMemberScriptObject
import com.cynoNex.XXYunGuan.member.SwitchMemberWebEnum
import com.cynoNex.XXYunGuan.member.WebCacheManager
import com.cynoNex.XXYunGuan.member.WebViewNewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The member page: SwitchWebService (bound at start) opens it in the cached web view of WebCacheManager. */
class MemberWebTest : AppTest() {

    @Test
    fun serviceOpensTheCachedMemberPage() {
        val app = RuntimeEnvironment.getApplication()
        // The service binds asynchronously at start, so openWeb is called only after its interface
        // has arrived.
        waitUntil { SwitchWebAidlUtil.instance.webCacheInterface != null }
        SwitchWebAidlUtil.instance.openWeb(SwitchMemberWebEnum.MEMBER_INFO_MANAGER)
        // The start happens asynchronously, so poll with peek, which leaves the intent queued;
        // nextStartedActivity then takes it off the queue.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Constant.WEB_VIEW_ACTIVITY_NEW_ACTION, intent.action)
        // Resolving through the package manager shows that the intent's action alone reaches
        // WebViewNewActivity.
        assertEquals(WebViewNewActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)

        val controller = Robolectric.buildActivity(WebViewNewActivity::class.java, intent).setup()
        val page = controller.get()
        assertEquals("会员管理", page.title)
        val web = WebCacheManager.instance.getWebView(SwitchMemberWebEnum.MEMBER_INFO_DETAIL)!!
        // assertSame proves the page shows the cached instance rather than a web view of its own.
        assertSame(page.findViewById<View>(R.id.webViewLayout), web.parent)
        assertEquals(WebCacheManager.instance.getMemberLoadUrl(), shadowOf(web).lastLoadedUrl)

        // a link within the member site opens in the page; one to another site does not reach the page's bridge
        val link = WebCacheManager.instance.getMemberLoadUrl().substringBefore("#") + "#/pages/user/info"
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link)
        assertEquals(link, shadowOf(web).lastLoadedUrl)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://elsewhere.example/")
        // lastLoadedUrl is still the member link, so the foreign address was never loaded into the
        // view.
        assertEquals(link, shadowOf(web).lastLoadedUrl)

        // the page's script calls Cash.notifyAndroid(text)
        (shadowOf(web).getJavascriptInterface("Cash") as JavaMemberScriptObject).notifyAndroid("会员登录成功")
        // The bridge call shows its toast asynchronously, so wait for it before reading the text.
        waitUntil { ShadowToast.getLatestToast() != null }
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.cynonex.lib_common.R.id.tv_toast_tip)
        assertEquals("会员登录成功", toast.text.toString())

        // back closes the page and hands the cached view back for the next one
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        controller.pause().stop().destroy()
        // The view is detached once the page is destroyed, so the next page can adopt it.
        assertNull(web.parent)
    }
}
