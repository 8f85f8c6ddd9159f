/*
 * A launch screen that checks connectivity and, if the device is online, posts a delayed message
 * that opens a web view two seconds later. The web view's URL is built from stored server
 * settings. When offline, it shows a dialog that cannot be cancelled and whose only button ends
 * the process. Five taps on the settings button within 1.5 s open the network settings page
 * instead, and isGoSet makes the pending message do nothing. Both routes call initLocalData, which
 * writes default preferences on first run and initialises GlobalInfoUtils.
 */
package com.cynoNex.XXYunGuan.home.activity

import android.os.Handler
import android.os.Message
import android.os.Process
import android.os.SystemClock
import android.view.KeyEvent
import android.view.WindowManager

import com.cynoNex.XXYunGuan.R
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.base.mvp.BaseActivity
import com.cynonex.lib_common.utils.GlobalInfoUtils
import com.cynonex.lib_common.utils.NetWorkUtils
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.widget.alert.AlertDialog

import kotlinx.android.synthetic.main.activity_splash.*

import java.lang.ref.WeakReference
import kotlin.system.exitProcess

class SplashActivity : BaseActivity() {

    /**
     * Set when the settings route is taken, so the delayed handler message does not also open the
     * web view.
     */
    private var isGoSet = false

    override fun initView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        btn_set.setOnClickListener { multiClick() }

        if (checkNetWork()) {
            // Scheduled only when connected; when offline, the dialog is the only way forward.
            mHandler.sendEmptyMessageDelayed(MSG_ENTER_LOGIN, 2000)
        }
    }

    /**
     * 检查当前网络状态
     */
    private fun checkNetWork(): Boolean {
        val isNetConnected = NetWorkUtils.isNetConnected(this)
        if (!isNetConnected) {
            //做提示
            val dialog = AlertDialog(this).builder()
            dialog.setCancelable(false)
            dialog.setGone()
            dialog.setBtnNegInvisible()
            dialog.setTitle(null)
            dialog.setMsg(getString(R.string.login_cur_net_work_no_connect))
            dialog.setPositiveButton(getString(R.string.login_confirm)) {
                dialog.dismiss()
                finish()
                // Kills the app process after finishing; exitProcess follows as a second exit
                // step.
                Process.killProcess(Process.myPid())
                exitProcess(0)
            }
            dialog.show()
        }

        return isNetConnected
    }

    private fun multiClick() {
        // Shifts the window left, dropping the oldest tap so that mHints holds the times of the
        // last five taps.
        System.arraycopy(mHints, 1, mHints, 0, mHints.size - 1)
        mHints[mHints.size - 1] = SystemClock.uptimeMillis()
        // Example: taps at 0, 300, 600, 900 and 1200 ms put the oldest time at 0, which is at
        // least 1200 − 1500, so the settings page opens; with fewer than five taps the slot still
        // holds 0, which is far below the uptime clock.
        if (mHints[0] >= SystemClock.uptimeMillis() - limit) {
            //去设置页面
            btn_set.isEnabled = false
            isGoSet = true
            initLocalData()
            ARouterCenter.toNetSet()
            finish()
        }
    }

    private fun initLocalData(): String {

        val url = if (SPUtils.getCurrentServerIP().isNullOrEmpty()) {
            "http://app-server.example/wxn"
        } else {
            "http://${SPUtils.getCurrentServerIP()}/${SPUtils.getCurrentDevicesName()}"
        }

        //首次使用赋默认值
        if (!SPUtils.getInit()) {
            SPUtils.setInit(true)
            SPUtils.setCurrentServerIP("app-server.example")
            SPUtils.setCurrentServerPort("80")
            SPUtils.setCurrentDevicesName("wxn")
        }
        GlobalInfoUtils.instance.init(applicationContext)
        return url
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending MSG_ENTER_LOGIN so that a destroyed activity is not navigated.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Swallows the back key, so the splash cannot be left with back.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    //处理消息
    private val mHandler = MyHandler(this)

    //多次点击需要的变量
    private val mHints = LongArray(5)
    /**
     * Time window for the five taps, in milliseconds.
     */
    private val limit: Long = 1500

    override fun getLayoutId(): Int {

        return R.layout.activity_splash
    }

    companion object {
        private const val MSG_ENTER_LOGIN = 2
    }

    /**
     * Holds the activity weakly so a queued delayed message does not keep it alive; the
     * no-argument Handler binds to the creating thread's looper.
     */
    private class MyHandler(activity: SplashActivity) : Handler() {
        var weakReference: WeakReference<SplashActivity>

        init {
            weakReference = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_ENTER_LOGIN) {
                //从服务器获取登录地址，先暂时使用默认的
                val weakReference = weakReference
                val activity = weakReference.get()
                // Does nothing if the activity was collected or the user already chose settings.
                if (activity == null || activity.isGoSet) {
                    return
                }
                val window = activity.window
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                )
                val url = activity.initLocalData()
                ARouterCenter.toWebView(activity, url)
                activity.finish()
            }

        }

    }

}
