/*
 * Shows a modal password prompt and hands any non-empty entry to the caller's listener. The
 * constructor inflates the layout and routes the close and confirm clicks to this object's
 * onClick. builder() creates the Dialog and sizes its background, so it must run before
 * setCancelable, show or dismiss. Confirm passes the text with type 0, or shows a toast if the
 * field is empty, and it leaves the dialog open, so closing it is up to the caller.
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

class MemberPasswordDialog(context: Context, listener: MemberPasswordListener): View.OnClickListener {
    var context: Context = context
    var listener: MemberPasswordListener = listener
    private val display: Display
    private val view: View
    private val lLayoutBg: ConstraintLayout
    private val ivClose: ImageView
    private val etInputPassword: EditText
    private val tvConfirm: TextView
    /**
     * Assigned only in builder(), so any dialog call made before builder() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: Dialog

    init {
        val windowsManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowsManager.defaultDisplay
        view = LayoutInflater.from(context).inflate(R.layout.dialog_member_password, null)
        lLayoutBg = view.findViewById(R.id.lLayout_bg)
        ivClose = view.findViewById(R.id.iv_close)
        etInputPassword = view.findViewById(R.id.et_input_password)
        tvConfirm = view.findViewById(R.id.tv_confirm)
        tvConfirm.setOnClickListener(this)
        ivClose.setOnClickListener(this)
    }

    fun builder(): MemberPasswordDialog {
        // dialog theme resource
        dialog = Dialog(context, R.style.AlertDialogStyle).also {
            it.setContentView(view)
        }
        // The background is 90% of the default display's pixel width and wraps its height, so a
        // 1080-wide display gives 972.
        lLayoutBg.layoutParams = FrameLayout.LayoutParams((display.width * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        return this
    }

    fun setCancelable(cancel: Boolean): MemberPasswordDialog {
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
        // Taps that come too soon after the last accepted one are dropped, so a double tap cannot
        // send the password twice.
        if (CheckClickUtils.isFastClick()) { return }
        when (v.id) {
            R.id.iv_close -> {
                dismiss()
            }

            R.id.tv_confirm -> {
                val password = etInputPassword.text.toString()
                if (TextUtils.isEmpty(password)) {
                    val tipsStr = context.getString(R.string.order_good_check_pls_input_password)
                    ToastUtils.showShort(tipsStr)
                    return
                }
                // Type 0 marks a password check, while the verify-code dialog sends 1 to the same
                // kind of callback.
                listener.checkPayCode(password, 0)
            }

            else -> {}
        }
    }

    interface MemberPasswordListener {
        fun checkPayCode(code: String, type: Int)
    }
}
