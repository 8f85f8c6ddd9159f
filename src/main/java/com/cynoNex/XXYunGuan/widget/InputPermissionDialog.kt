/*
 * Collects an account and a password in a styled Dialog and passes them to an
 * InputPermissionListener. The constructor inflates the layout and finds the views. builder()
 * creates the Dialog, sizes the background to 90% of the screen width and routes both buttons to
 * this class's onClick. It must therefore run before show, dismiss or setCancelable. On confirm,
 * onClick checks the fields in order and calls openPermission, then dismisses, only when both are
 * filled. On cancel it notifies the optional cancelListener and dismisses.
 */
package com.cynoNex.XXYunGuan.widget

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import com.cynoNex.XXYunGuan.R
import com.cynonex.lib_common.utils.ToastUtils

class InputPermissionDialog(var context: Context, var listener: InputPermissionListener, var cancelListener: CancelInputPermissionListener? = null)
    :View.OnClickListener {
    private lateinit var dialog: Dialog
    private lateinit var display: Display
    private lateinit var view: View
    private lateinit var lLayoutBg: TouchHideEditLinearLayout
    private lateinit var etInputAccount : EditText
    private lateinit var etInputPassword : EditText
    private lateinit var btnPos: Button
    private lateinit var btnNeg: Button

    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
        val view = LayoutInflater.from(this.context).inflate(R.layout.dialog_input_permission, null)
        lLayoutBg = view.findViewById(R.id.lLayout_bg)
        etInputAccount = view.findViewById(R.id.et_input_account)
        etInputPassword = view.findViewById(R.id.et_input_password)
        btnPos = view.findViewById(R.id.btn_pos)
        btnNeg = view.findViewById(R.id.btn_neg)
        this.view = view
    }

    fun builder(): InputPermissionDialog {
        // dialog theme style resource
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog.setContentView(view)
        // For example, a 720-pixel-wide display gives (720 * 0.9).toInt() = 648 pixels of width.
        lLayoutBg.layoutParams = FrameLayout.LayoutParams(
            (display.width * 0.9).toInt(),
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        // Both buttons share one handler that tells them apart by view id, so without these two
        // calls neither button reacts.
        btnPos.setOnClickListener(this)
        btnNeg.setOnClickListener(this)

        return this
    }

    fun setCancelable(cancel: Boolean): InputPermissionDialog {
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
        when(v.id) {
            R.id.btn_pos -> {
                val userName = etInputAccount.text.toString()
                // The account is checked before the password, so when both are empty only the
                // account toast appears and the dialog stays open. Text is passed on as typed,
                // with no trimming, so a field holding only spaces is accepted.
                if(TextUtils.isEmpty(userName)) {
                    val msg = context.getString(R.string.login_pls_input_account)
                    ToastUtils.showShort(msg)
                    return
                }
                val password = etInputPassword.text.toString()
                if(TextUtils.isEmpty(password)) {
                    val msg = context.getString(R.string.login_pls_input_password)
                    ToastUtils.showShort(msg)
                    return
                }

                // The listener receives the values before the dialog closes, so it runs while the
                // dialog is still showing.
                listener.openPermission(userName, password)
                dismiss()
            }
            R.id.btn_neg -> {
                // Cancel dismisses the dialog even when no cancelListener was supplied.
                cancelListener?.cancelPermission()
                dismiss()
            }
        }
    }

    interface InputPermissionListener {
        fun openPermission(account: String, password: String)
    }


    interface CancelInputPermissionListener {
        fun cancelPermission()
    }
}
