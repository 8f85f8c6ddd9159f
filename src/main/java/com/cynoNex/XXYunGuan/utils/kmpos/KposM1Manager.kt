/*
 * Reads text from a Mifare (M1) card through a Centerm POS service and offers a simple alert
 * dialog. Call create first to get the card handle, and then readM1Card. That method polls until a
 * card is present, resets and authenticates block 1, and then calls readData, which reports the
 * decoded text or a failure through M1ReadListener. The isWaitM1 flag and the stored disposable
 * are shared by all paths. They keep two reads from overlapping and let disposeM1Wait or destory
 * stop a pending wait.
 */
package com.cynoNex.XXYunGuan.utils.kmpos

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.DialogInterface
import android.os.RemoteException
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageButton

import com.centerm.smartpos.aidl.mifare.AidlMifare
import com.centerm.smartpos.aidl.sys.AidlDeviceManager
import com.cynoNex.XXYunGuan.R
import com.cynonex.lib_common.scheduler.RxSchedulers
import com.cynonex.lib_common.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class KposM1Manager {
    private var m1card: AidlMifare? = null
    /**
     * True while a read is polling or in progress. It blocks new reads, and clearing it ends the
     * polling loop.
     */
    private var isWaitM1 = false
    private var SUCCESS_CODE: Int = 0
    private var KEYA: Int = 0
    private val KEYB: Int = 1
    private val ADDID = 0x01.toByte()
    /**
     * Subscription of the current read, kept so disposeM1Wait can cancel it.
     */
    private var disposable: Disposable? = null

    /**
     * kpos 获取M1实例化对象
     *
     * @param deviceManager
     */
    fun create(deviceManager: AidlDeviceManager) {
        try {
            // On RemoteException m1card keeps its previous value, so isM1CardInitOK shows whether
            // any handle was obtained.
            m1card = AidlMifare.Stub.asInterface(deviceManager.getDevice(8206))
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    fun isM1CardInitOK(): Boolean {
        return m1card != null
    }

    fun isWaitM1(): Boolean {
        return isWaitM1
    }

    fun isM1Card(): Boolean {
        try {
            if (m1card == null) {
                // With no handle there is nothing to wait for, so any pending read is stopped.
                disposeM1Wait()
                return false
            }
            // Only status 1 counts as a present card. Any exception from the call counts as no
            // card.
            return m1card!!.status() == 1
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false

    }

    /**
     * 读取M1卡内容
     *
     * @param m1ReadListener
     */
    fun readM1Card(m1ReadListener: M1ReadListener?) {
        // A call while a read is pending, or before create, returns without ever calling the
        // listener.
        if (isWaitM1 || m1card == null) {
            return
        }
        isWaitM1 = true
        Observable.just("")
                .map {
                    isWaitM1 = true
                    //while循环等待刷卡
                    while ((!isM1Card()) && isWaitM1) {
                        Thread.sleep(1000)
                    }
                    ""
                }
                .compose(RxSchedulers.applyObservableAsync())
                .map { s ->
                    m1card!!.open()
                    //复位返回卡片的类型
                    val b = m1card!!.reset()
                    if (b == null) {
                        return@map "刷卡失败，请重刷"
                    }
                    var result: Int
                    val pass2 = byteArrayOf(0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())
                    //扇区0  地址 1 示例密码
                    result = m1card!!.auth(KEYA, ADDID, pass2, b)
                    if (result == SUCCESS_CODE) {
                        return@map ""
                    } else {
                        var errorHint: String? = null
                        // Codes -1 to -6 each map to a message, which onNext shows as a toast
                        // before reporting failure.
                        when (result) {
                            -1 -> errorHint = "卡片类型错误"
                            -2 -> errorHint = "数据长度错误"
                            -3 -> errorHint = "复位数据错误"
                            -4 -> errorHint = "M1卡未知异常"
                            -5 -> errorHint = "M1卡认证失败"
                            -6 -> errorHint = "设备未打开"
                        }
                        return@map errorHint
                    }
                }
                .subscribe(object : Observer<String?> {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(errorHint: String) {
                        // An empty hint means authentication passed, so the block is read here on
                        // the observer side.
                        if (TextUtils.isEmpty(errorHint)) {
                            readData(m1ReadListener)
                        } else {
                            ToastUtils.showShort(errorHint)
                            if (null != m1ReadListener) {
                                isWaitM1 = false
                                m1ReadListener.M1CardReadFail()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        isWaitM1 = false
                        if (null != m1ReadListener) {
                            m1ReadListener.M1CardReadFail()
                        }
                    }

                    override fun onComplete() {
                        // Runs after onNext, so it also clears the flag on the success path, where
                        // readData leaves it set.
                        isWaitM1 = false
                    }
                })

    }

    /**
     * 读取M1信息
     *
     * @param m1ReadListener
     */
    fun readData(m1ReadListener: M1ReadListener?) {
        //读1号块，取正值字节
        try {
            val readBuff = ByteArray(6 * 4)
            // Reads block ADDID into a 24-byte buffer. A zero result is success.
            val bresult = m1card!!.readBlock(ADDID, readBuff)
            if (bresult == SUCCESS_CODE) {
                var m1data = ""
                // Keeps only bytes above zero as characters. For example, 0x41, 0x00, 0x42, 0xFF
                // give "AB", because 0xFF is negative as a signed byte.
                for (j in readBuff.indices) {
                    var d = readBuff[j].toInt()
                    if (d > 0) {
                        m1data += d.toChar()
                    }
                }
                if (null != m1ReadListener) {
                    m1ReadListener.M1CardReadSuccess(m1data)
                }
            } else {
                if (null != m1ReadListener) {
                    isWaitM1 = false
                    m1ReadListener.M1CardReadFail()
                }
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
            isWaitM1 = false
            m1ReadListener?.M1CardReadFail()
        }

    }

    fun writeData() {

    }

    fun destory() {
        try {
            // If close throws, m1card and isWaitM1 keep their values, since the catch skips the
            // two resets.
            if (m1card != null) {
                m1card!!.close()
            }
            m1card = null
            isWaitM1 = false
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    fun disposeM1Wait() {
        // Clearing the flag ends the polling loop on its next check. Disposing stops further
        // callbacks to the observer.
        isWaitM1 = false
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    fun showDialog(
            activity: Activity?,
            dismissListener: DialogInterface.OnDismissListener?
    ): Dialog {
        val rootView = LayoutInflater.from(activity).inflate(R.layout.view_alert_img_view, null)
        val call = rootView.findViewById<ImageButton>(R.id.btn_dialog_close)

        // Touching outside does not cancel the dialog. The close button dismisses it, and
        // dismissListener runs on any dismiss when one is given.
        val dialog = Dialog(activity!!, R.style.dialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(rootView)
        call.setOnClickListener { dialog.dismiss() }
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener)
        }
        dialog.show()
        return dialog
    }

    interface M1ReadListener {
        fun M1CardReadSuccess(text: String?)
        fun M1CardReadFail()
    }

    interface M1WriteListener {
        fun M1CardWriteSuccess(deviceManager: AidlDeviceManager)
        fun M1CardWriteFail(name: ComponentName)
    }

    companion object {
        /**
         * Shared instance, created on first access under a lock.
         */
        val instance: KposM1Manager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            KposM1Manager()
        }
    }
}
