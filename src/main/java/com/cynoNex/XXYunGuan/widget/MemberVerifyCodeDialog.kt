/*
 * Shows a member's phone number, a send-code button and a code field, and reports actions to a
 * listener. Send disables the button and asks the listener to send the message. The caller then
 * either starts the 60-step countdown with addCountDownTimer or re-enables the button with
 * setSendVerifyCodeEnabled. Confirm passes a non-empty code with type 1. builder() creates the
 * lateinit dialog and must be called before the other dialog methods, and it also registers a
 * dismiss hook that stops any running countdown.
 */
package com.cynoNex.XXYunGuan.widget

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynonex.lib_common.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class MemberVerifyCodeDialog(
    context: Context,
    phone: String,
    listener: MemberVerifyCodeListener
): View.OnClickListener {
    var context: Context = context
    var phone: String = phone
    var listener: MemberVerifyCodeListener = listener
    private val display: Display
    private val view: View
    private val lLayoutBg: ConstraintLayout
    private val ivClose: ImageView
    private val tvMemberPhone: TextView
    private val tvSendVerifyCode: TextView
    private val etInputVerifyCode: EditText
    private val tvConfirm: TextView
    private lateinit var dialog: Dialog

    /**
     * Holds the running countdown subscription, and is null while no countdown is active.
     */
    private var disposable //计时器订阅者
            : Disposable? = null
    /**
     * This is never decremented, because each tick subtracts its own count from it, so every
     * countdown starts again at 60.
     */
    private var totalTime = 60

    init {
        val windowsManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowsManager.defaultDisplay
        view = LayoutInflater.from(context).inflate(R.layout.dialog_member_verify_code, null)
        lLayoutBg = view.findViewById(R.id.lLayout_bg)
        ivClose = view.findViewById(R.id.iv_close)
        tvMemberPhone = view.findViewById(R.id.tv_member_phone)
        tvSendVerifyCode = view.findViewById(R.id.tv_send_verify_code)
        etInputVerifyCode = view.findViewById(R.id.et_input_verify_code)
        tvConfirm = view.findViewById(R.id.tv_confirm)
        tvConfirm.setOnClickListener(this)
        tvSendVerifyCode.setOnClickListener(this)
        ivClose.setOnClickListener(this)
    }

    fun builder(): MemberVerifyCodeDialog {
        // dialog theme resource
        dialog = Dialog(context, R.style.AlertDialogStyle).also {
            it.setContentView(view)
        }
        lLayoutBg.layoutParams = FrameLayout.LayoutParams((display.width * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        tvMemberPhone.text = phone
        // Stopping the timer on dismiss keeps the interval from updating the button after the
        // dialog has closed.
        dialog.setOnDismissListener {
            removeCountDownTimer()
        }
        return this
    }

    fun setCancelable(cancel: Boolean): MemberVerifyCodeDialog {
        dialog.setCancelable(cancel)
        return this
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    override fun onClick(v: View) {
        if (CheckClickUtils.isFastClick()) { return }
        when (v.id) {
            R.id.iv_close -> { dismiss() }

            R.id.tv_confirm -> {
                val password = etInputVerifyCode.text.toString()
                if (TextUtils.isEmpty(password)) {
                    val tipsStr = context.getString(R.string.order_good_check_pls_input_verify_code)
                    ToastUtils.showShort(tipsStr)
                    return
                }
                listener.checkPayCode(password, 1)
            }

            R.id.tv_send_verify_code -> {
                // The button stays disabled until the countdown finishes or the caller calls
                // setSendVerifyCodeEnabled, which blocks repeat sends.
                tvSendVerifyCode.isEnabled = false
                listener.sendMsg(phone)
            }

            else -> {}
        }
    }

    fun addCountDownTimer() {
        // The interval emits tick 0 at once and then one tick per second, and the button is
        // updated on the main thread. Ticks 0 to 59 show 60 down to 1. Tick 60 gives sec 0, which
        // restores the button and ends the subscription.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val sec = totalTime - it
                if (sec > 0) {
                    tvSendVerifyCode.text = "${sec}秒"
                } else {
                    tvSendVerifyCode.isEnabled = true
                    tvSendVerifyCode.text = context.getString(R.string.order_good_check_send_verify_code)
                    removeCountDownTimer()
                }
            }
    }

    fun setSendVerifyCodeEnabled() {
        tvSendVerifyCode.isEnabled = true
    }

    /**
     * This is guarded so it can run twice, first from the final tick and later from the dismiss
     * hook, with no effect the second time.
     */
    private fun removeCountDownTimer() {
        disposable?.apply {
            if (!isDisposed) { dispose() }
        }
        disposable = null
    }

    /**
     * checkPayCode receives the entered code with type 1 from this dialog, and sendMsg receives
     * the phone number given to the constructor.
     */
    interface MemberVerifyCodeListener {
        fun checkPayCode(code: String, type: Int)
        fun sendMsg(phone: String)
    }
}
