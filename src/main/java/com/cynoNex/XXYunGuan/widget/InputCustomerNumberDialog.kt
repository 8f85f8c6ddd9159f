/*
 * Shows a popup with a number field and a confirm button whose click handler is supplied by the
 * caller, who then reads the value through getInputCustomerNum. builder() creates the Dialog and
 * sizes the panel; because dialog is lateinit, it must run before setCancelable, show or dismiss.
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

/**
 * 客户端输入人数Dialog弹窗类
 */
class InputCustomerNumberDialog(context: Context) {
    var context: Context
    private lateinit var dialog: Dialog
    private val view:View
    private val lLayoutBg: TouchHideEditLinearLayout
    private val etInputCustomerNumber: EditText
    private val btnPos: Button
    private val display:Display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

    init {
        this.context = context
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.dialog_input_customer_number, null)
        lLayoutBg = view.findViewById(R.id.lLayout_bg)
        etInputCustomerNumber = view.findViewById(R.id.et_input_customer_number)
        btnPos = view.findViewById(R.id.btn_confirm)
    }
    fun builder(): InputCustomerNumberDialog {
        // 定义Dialog布局和参数
        dialog = Dialog(context, R.style.AlertDialogStyle)
        // After the view is attached, the panel is set to 90% of the display width with wrapped
        // height, e.g. 1080 px gives 972 px.
        dialog.setContentView(view)

        //调整dialog背景大小
        lLayoutBg.layoutParams = FrameLayout.LayoutParams((display.width * 0.9).toInt(), FrameLayout.LayoutParams.WRAP_CONTENT)

        return this
    }

    fun setCancelable(cancel: Boolean): InputCustomerNumberDialog {
        dialog.setCancelable(cancel)
        return this
    }
    fun setPositiveButton(
            text: String,
            listener: android.view.View.OnClickListener?): InputCustomerNumberDialog {
        btnPos.text = text
        // With a null listener the button stays clickable but does nothing.
        btnPos.setOnClickListener({
                listener?.onClick(it)
        })

        return this
    }

    /**
     * Empty text gives 0, parsable text gives its value ("12" gives 12, "-3" gives -3), and text
     * that toInt rejects, such as "abc" or a number beyond Int range, gives null.
     */
    fun getInputCustomerNum(): Int? {
        val text = etInputCustomerNumber.text.toString()
        val customerNumber = if(TextUtils.isEmpty(text)) 0 else {
            try {
                text.toInt()
            } catch (e: Exception) {

                // This returns null from the whole function, not just the if-expression.
                return null
            }
        }

        return customerNumber
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
