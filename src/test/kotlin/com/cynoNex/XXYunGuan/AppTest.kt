package com.cynoNex.XXYunGuan

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.cynoNex.XXYunGuan.aidlUtil.SwitchWebAidlUtil
import com.cynoNex.XXYunGuan.home.activity.LoginActivity
import com.cynoNex.XXYunGuan.utils.LoginWebInfoUtil
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.utils.GlobalInfoUtils
import com.cynonex.lib_common.utils.SPUtils
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer
import java.time.Duration

/** Base of the app's tests: Robolectric creates MyApplication from the manifest before each test. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppTest.KeepProcess::class], instrumentedPackages = ["com.cynonex.lib_common.base"])
abstract class AppTest {

    /** BaseApplication.onTerminate ends the process; a device never calls it, Robolectric does after each test. */
    @Implements(BaseApplication::class)
    class KeepProcess : ShadowApplication() {
        @Implementation
        protected fun onTerminate() {
        }
    }

    /** The server stand-in of this test (seed stubs/server/seed.json), on 127.0.0.1 at a free port. */
    protected lateinit var server: StubServer

    /** Starts the stand-in and points the app's server setting at it. */
    @Before
    fun startServer() {
        server = StubServer()
        useServer("127.0.0.1:" + server.start(0))
    }

    /** Stops the stand-in; resets what a device sets once per process (ARouter's init, the settings file, the web-cache binding, login flags), as the host starts the app once per test. */
    @After
    fun stopServer() {
        server.stop()
        ReflectionHelpers.setStaticField(ARouter::class.java, "hasInit", false)
        SPUtils.destory()
        SwitchWebAidlUtil.instance.apply { webCacheInterface = null; isResult = false }
        LoginWebInfoUtil.apply { isLogin = false; isWebEnvironmentInitSuccess = false; isWebLoginGetSuccess = false; isLoginSuccessGoCashier = true }
    }

    /** Sets the server setting as NetSetActivity saves it (SPUtils) and as GlobalInfoUtils reads it. */
    protected fun useServer(address: String) {
        SPUtils.setInit(true)
        SPUtils.setCurrentServerIP(address)
        SPUtils.setCurrentDevicesName(DEVICE_NAME)
        GlobalInfoUtils.instance.init(RuntimeEnvironment.getApplication())
    }

    /** Runs the main looper, letting [stepMs] of app time pass per real sleep, until [cond] holds or [timeoutMs] ends. */
    protected fun waitUntil(timeoutMs: Long = 30_000, stepMs: Long = 50, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(stepMs)
        }
    }

    /** Grants the permissions the login screen asks for, as a user does. */
    protected fun grantLoginPermissions() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE
    )

    /** Text of the latest toast (ToastUtils shows its text in a view of its own), or null. */
    protected fun toastText(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.cynonex.lib_common.R.id.tv_toast_tip)?.text?.toString()

    /** Opens LoginActivity as the app does without a saved login, types shop code, account and password and taps login. */
    protected fun startLogin(account: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_input_shop).setText(COMPANY_CODE)
        login.findViewById<EditText>(R.id.et_input_account).setText(account)
        login.findViewById<EditText>(R.id.et_input_password).setText(password)
        login.findViewById<View>(R.id.tv_login).performClick()
        return login
    }

    /** Logs in through LoginActivity (first call server.setFeeBought(true) and settle the POS services' binding) and returns the intent of the screen it opens. */
    protected fun login(account: String = "admin", password: String = "123456"): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        startLogin(account, password)
        waitUntil { SPUtils.getAlreadyLogin() && app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    companion object {
        /** Company code and path name of the seed's venue (stubs/server/seed.json). */
        const val COMPANY_CODE = "KTV001"
        const val DEVICE_NAME = "wxn"
    }
}
