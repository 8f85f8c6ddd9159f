/*
 * Edits the server address, port and path name, each pre-filled from the in-memory userInfo held
 * by GlobalInfoUtils. The next button trims and validates all three fields, saves them through
 * SPUtils and into userInfo, then opens the web view at GlobalInfoUtils' serverURL and closes this
 * screen. The right-hand title button opens the network test screen, and the left button is
 * hidden. A second back press within two seconds ends the process.
 */
package com.cynoNex.XXYunGuan.home.activity

import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.base.mvp.BaseActivity
import com.cynonex.lib_common.utils.GlobalInfoUtils
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.ToastUtils

import kotlin.system.exitProcess

class NetSetActivity : BaseActivity(), View.OnClickListener {

    private var mExitTime:Long = 0

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "网络设置"
        findViewById<Button>(R.id.tv_right).text = "Ping"
        // INVISIBLE keeps the button's space in the layout; its click listener is still set below.
        findViewById<ImageButton>(R.id.btn_left).visibility = View.INVISIBLE
        findViewById<Button>(R.id.tv_right).visibility = View.VISIBLE
        val mServerEt = findViewById<EditText>(R.id.et_server)
        val userInfo = GlobalInfoUtils.getInstance().userInfo
        // A null userInfo leaves the field blank rather than showing null.
        val serverIP = userInfo?.serverIP ?: ""
        mServerEt.setText(serverIP)
        val mPortEt = findViewById<EditText>(R.id.et_port)
        val userInfo1 = GlobalInfoUtils.getInstance().userInfo
        val serverPort = userInfo1?.serverPort ?: ""
        mPortEt.setText(serverPort)
        val mPathNameEt = findViewById<EditText>(R.id.et_path_name)
        val userInfo2 = GlobalInfoUtils.getInstance().userInfo
        val deviceName = userInfo2?.deviceName ?: ""
        mPathNameEt.setText(deviceName)

        findViewById<ImageButton>(R.id.btn_left).setOnClickListener(this)
        findViewById<Button>(R.id.tv_right).setOnClickListener(this)
        findViewById<Button>(R.id.btn_next).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_net_set
    }

    override fun checkX5Kernel(): Boolean {
        return if (X5InitUtils.canLoadX5 || !X5InitUtils.isX5Kernel()) {
            false
        } else {
            true
        }
    }

    override fun onClick(v: View) {
        // Clicks that CheckClickUtils.isFastClick reports as too quick are dropped before any
        // branch runs.
        if (CheckClickUtils.isFastClick()) return
        when (v.id) {
            R.id.btn_left -> {
                finish()
            }
            R.id.btn_next -> {
                // The predicate strips every leading and trailing character at or below the space
                // code point, so control characters go as well as spaces.
                val server = findViewById<EditText>(R.id.et_server).text.toString().trim { it <= ' ' }
                val port = findViewById<EditText>(R.id.et_port).text.toString().trim { it <= ' ' }
                val pathName = findViewById<EditText>(R.id.et_path_name).text.toString().trim { it <= ' ' }

                //参数判断
                when{
                    // Checks run in order and stop at the first empty field. With all three fields
                    // empty, only the server message is shown and nothing is saved.
                    server.isEmpty() -> {
                        ToastUtils.showShort("服务器地址或域名不能为空")
                        return
                    }
                    port.isEmpty() -> {
                        ToastUtils.showShort("服务器端口不能为空")
                        return
                    }
                    pathName.isEmpty() -> {
                        ToastUtils.showShort("服务器路径不能为空")
                        return
                    }
                }

                // Values are persisted first. The userInfo writes below use ?. and are skipped
                // when userInfo is null, so persisting does not depend on userInfo.
                SPUtils.setCurrentServerIP(server)
                SPUtils.setCurrentServerPort(port)
                SPUtils.setCurrentDevicesName(pathName)
                GlobalInfoUtils.getInstance().userInfo?.serverIP = server
                GlobalInfoUtils.getInstance().userInfo?.serverPort = port
                GlobalInfoUtils.getInstance().userInfo?.deviceName = pathName
                ToastUtils.showShort("配置服务器信息成功")
                ARouterCenter.toWebView(this, GlobalInfoUtils.getInstance().serverURL)
                finish()
            }
            R.id.tv_right -> {
                ARouterCenter.toNetTest()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first press only shows the toast. A second press
            // within 2000 ms finishes this activity and kills the process, without first finishing
            // the other activities the way CompanySelectActivity does.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtils.showShort(getString(R.string.press_more_exit))
                mExitTime = System.currentTimeMillis()
            } else {
                finish()
                val currentPid = android.os.Process.myPid()
                android.os.Process.killProcess(currentPid)
                exitProcess(0)
            }
            true
        } else super.onKeyDown(keyCode, event)
    }
}
