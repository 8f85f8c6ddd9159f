/*
 * Collects an account and password in a popup and hands both strings to ConfirmSubmitDataListener
 * once neither is empty. Views and click listeners are set up in the constructor, while builder()
 * creates the Dialog and sizes its panel, so builder() must run before setCancelable, show or
 * dismiss. onClick drops fast repeat taps, closes on the close icon, and on confirm checks both
 * fields, hides the keyboard and passes the text on.
 */
package com.cynoNex.XXYunGuan.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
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
import com.cynonex.lib_common.utils.SoftKeyboardUtils
import com.cynonex.lib_common.utils.ToastUtils

/**
 * 输入账号密码确认开通权限的弹窗
 */
class InputAccountOpenPermissionDialog(context: Context, listener: ConfirmSubmitDataListener) : View.OnClickListener {
    var context: Context
    var listener: ConfirmSubmitDataListener
    /**
     * lateinit and assigned only in builder(); any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: Dialog
    private val view: View
    private val lLayoutBg: ConstraintLayout
    private val ivClose: ImageView
    private val etInputAccount: EditText
    private val etInputPassword: EditText
    private val tvConfirm: TextView
    private val display: Display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

    init {
        this.context = context
        this.listener = listener
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.dialog_input_account_open_permission, null)

        lLayoutBg = view.findViewById(R.id.lLayout_bg)
        ivClose = view.findViewById(R.id.iv_close)
        etInputAccount = view.findViewById(R.id.et_input_account)
        etInputPassword = view.findViewById(R.id.et_input_password)
        tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        // Both clickable views route to onClick below, which tells them apart by view id.
        tvConfirm.setOnClickListener(this)
        ivClose.setOnClickListener(this)
    }

    fun builder(): InputAccountOpenPermissionDialog {
        // 定义Dialog布局和参数
        dialog = Dialog(context, R.style.AlertDialogStyle)
        // The panel is then sized to 90% of the display width with wrapped height, e.g. 720 px
        // wide gives 648 px.
        dialog.setContentView(view)

        // 调整dialog背景大小
        lLayoutBg.layoutParams = FrameLayout.LayoutParams(
                (display.width * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return this
    }

    fun setCancelable(cancel: Boolean): InputAccountOpenPermissionDialog {
        dialog.setCancelable(cancel)
        return this
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    // 点击监听
    override fun onClick(v: View) {
        // The fast-click check runs before the id switch, so it also throttles the close icon.
        if (CheckClickUtils.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.iv_close -> dismiss()
            R.id.tv_confirm -> {
                //点击确认回调接口，将确认信息传递过去
                val account = etInputAccount.text.toString()
                // Text is taken as typed, without trimming, so a field holding only spaces passes
                // the emptiness checks below.
                val password = etInputPassword.text.toString()
                // 点击确认后执行数据校验
                if (account.length == 0) {
                    val string = context.getString(R.string.cashier_pls_input_account)
                    ToastUtils.showShort(string)
                    return
                }
                if (password.length == 0) {
                    val string = context.getString(R.string.cashier_pls_input_password)
                    ToastUtils.showShort(string)
                    return
                }
                // Focus is cleared and the keyboard hidden before the callback; the cast requires
                // context to be an Activity, or a ClassCastException is thrown.
                etInputAccount.clearFocus()
                etInputPassword.clearFocus()
                SoftKeyboardUtils.hideSoftKeyboard((context as Activity))
                // This branch does not dismiss the popup, so it stays showing after the listener
                // is called.
                listener.submitAccountAndPassword(
                    account, password
                )
            }
        }
    }
    // 点击监听
    interface ConfirmSubmitDataListener {
        fun submitAccountAndPassword(account: String, password: String)
    }
}
