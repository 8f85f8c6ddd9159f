/*
 * A screen that runs the system ping command against a host typed by the user and streams its
 * output into a text view. Pressing the ping button starts an inner AsyncTask with the host and a
 * count, which defaults to 4, and relabels the button Stop. Pressing it again cancels the task.
 * The task launches the process in the background and publishes each output line to the UI thread,
 * which appends the line and scrolls to the bottom. mLocalNetPing is the one shared handle to the
 * task, and Stop, the back button and onDestroy each cancel and clear it.
 */
package com.cynoNex.XXYunGuan.home.activity

import android.os.AsyncTask
import android.view.View

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynonex.lib_common.base.mvp.BaseActivity
import com.cynonex.lib_common.utils.GlobalInfoUtils
import com.cynonex.lib_common.utils.Logger
import com.cynonex.lib_common.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_net_test.*

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

/**
 * <pre>
 *     detail: 网络测试
 * </pre>
 */
class NetTestActivity : BaseActivity(), View.OnClickListener {

    override fun initView() {
        tv_title.text = "网络测试"
        tv_right.text = "clean"
        tv_right.visibility = View.VISIBLE
        // Fills in the address from the stored user info only when a non-empty server IP exists.
        val ip = GlobalInfoUtils.instance.getUserInfo()?.serverIP ?: ""
        if (ip.isNotEmpty()) {
            et_ip_address.setText(ip)
        }
        btn_left.setOnClickListener(this)
        tv_right.setOnClickListener(this)
        btn_ping.setOnClickListener(this)

    }

    override fun checkX5Kernel(): Boolean {

        return !X5InitUtils.canLoadX5 && X5InitUtils.isX5Kernel()
    }

    /**
     * Holds the running ping task, or null when none is running; cancelling it makes the
     * background read loop see isCancelled and stop.
     */
    private var mLocalNetPing: NetPing? = null
    override fun onDestroy() {
        super.onDestroy()
        mLocalNetPing?.cancel(true)
        mLocalNetPing = null

    }

    override fun onClick(v: View) {
        // Ignores clicks that isFastClick flags.
        if (CheckClickUtils.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.tv_right -> {
                tv_content.text = ""
            }
            R.id.btn_left -> {
                mLocalNetPing?.cancel(true)
                mLocalNetPing = null
                finish()
            }
            R.id.btn_ping -> {
                val btn_text = btn_ping.text.toString()
                when {
                    // The comparison ignores case because this branch sets the label to "Stop"
                    // while onPostExecute resets it to "ping"; a running task is detected by the
                    // label, not by mLocalNetPing.
                    btn_text.toLowerCase(Locale.getDefault()) == "stop" -> {
                        mLocalNetPing?.cancel(true)
                        mLocalNetPing = null
                        btn_ping.text = "Ping"
                    }
                    et_ip_address.text.toString() == "" -> {
                        ToastUtils.showShort("输入IP地址或者域名")
                        return
                    }
                    else -> {
                        // An empty count becomes "4"; a non-numeric count makes parseInt throw in
                        // doInBackground, which shows up as the error toast.
                        val strnum =
                            if (et_num.text.toString() == "") "4" else et_num.text.toString()
                        btn_ping.text = "Stop"
                        val param = arrayOf(et_ip_address.text.toString(), strnum)
                        // trimIndent turns this into "pinging <host>" plus one newline, which
                        // replaces any earlier output.
                        tv_content.text = """
            pinging ${et_ip_address.text}
            
            """.trimIndent()

                        // A new task is created on each start, since an AsyncTask instance can be
                        // executed only once.
                        mLocalNetPing = NetPing()
                        mLocalNetPing?.execute(*param)
                    }
                }

            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_net_test
    }

    private inner class NetPing : AsyncTask<String, String, String>() {
        /**
         * Kept so the finally block can destroy the process when reading stops early.
         */
        private var p: Process? = null
        private fun ping(url: String) {
            var inputReader: BufferedReader? = null
            try {

                p = Runtime.getRuntime().exec(url)

                val inputStream = p!!.inputStream
                inputReader = BufferedReader(InputStreamReader(inputStream), 8192)
                // readLine returns null once the process closes its output, which ends the loop;
                // each line is shown as it arrives. The loop also ends once the task is cancelled.
                while (!isCancelled) {
                    val line = inputReader.readLine() ?: break
                    publishProgress(line)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // Rethrown so that doInBackground catches it and returns an error string.
                throw e
            } finally {
                inputReader?.close()
                p?.destroy()
            }


        }

        override fun doInBackground(vararg params: String): String? {

            val url = params[0]
            try {
                // For example, params ["host", "4"] build "ping -c 4 host"; a zero or negative
                // count skips the ping and returns null, so no toast appears.
                val times = Integer.parseInt(params[1])
                if (times > 0) {
                    val str = "ping" + " -c " + times + " " + url
                    ping(str)
                }
            } catch (e: Exception) {
                Logger.e("NetworkPing App:" + "Error: " + e.message)

                // A non-null result tells onPostExecute that the ping failed.
                return "Error: " + e.message
            }

            return null
        }

        /**
         * After a cancel, AsyncTask calls onCancelled instead of this method, so the Stop branch
         * resets the label itself.
         */
        override fun onPostExecute(paramString: String?) {
            if (paramString != null)
                ToastUtils.showShort("ping包出现错误，请重新ping!")
            btn_ping.text = "ping"

            // The offset is read now, and post delays the scroll until after the layout pass.
            val offset = scrollView.bottom
            scrollView.post { scrollView.smoothScrollTo(0, offset) }
        }

        override fun onProgressUpdate(vararg values: String) {
            // trimIndent yields the line plus one trailing newline, so each published line sits on
            // its own row.
            val value = """
                ${values[0]}
                
                """.trimIndent()
            tv_content.append(value)
            val offset = scrollView.bottom
            scrollView.post { scrollView.smoothScrollTo(0, offset) }
        }
    }
}
