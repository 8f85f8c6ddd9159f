/*
 * Shows a styled Dialog that asks for a whole-number discount. The constructor inflates the layout
 * and finds its views. builder() then creates the Dialog, attaches the view and sizes the
 * background to 90% of the screen width. builder() must run before setCancelable, show or dismiss,
 * because only it assigns the lateinit dialog. The caller attaches button listeners by chaining,
 * and reads the value with getInputDiscount, usually from the positive listener.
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

class InputDiscountDialog(var context: Context) {
    private lateinit var dialog: Dialog
    private lateinit var display: Display
    private lateinit var view: View
    private lateinit var lLayoutBg: TouchHideEditLinearLayout
    private lateinit var etInputDiscount: EditText
    private lateinit var btnPos: Button
    private lateinit var btnNeg: Button

    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
        val view = LayoutInflater.from(this.context).inflate(R.layout.dialog_input_discount, null)
        lLayoutBg = view.findViewById(R.id.lLayout_bg)
        etInputDiscount = view.findViewById(R.id.et_input_discount)
        btnPos = view.findViewById(R.id.btn_confirm)
        btnNeg = view.findViewById(R.id.btn_neg)
        this.view = view
    }

    fun builder(): InputDiscountDialog {
        // dialog theme style resource
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog.setContentView(view)
        // On a 1080-pixel-wide display the width is (1080 * 0.9).toInt() = 972 pixels, and the
        // height follows the content.
        lLayoutBg.layoutParams = FrameLayout.LayoutParams(
            (display.width * 0.9).toInt(),
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        return this
    }

    fun setCancelable(cancel: Boolean): InputDiscountDialog {
        dialog.setCancelable(cancel)
        return this
    }

    fun setNegativeButton(listener: View.OnClickListener?): InputDiscountDialog {
        // Cancel always closes the dialog after the caller's listener runs, even when the listener
        // is null.
        btnNeg.setOnClickListener {
            listener?.onClick(it)
            dismiss()
        }

        return this
    }

    fun setPositiveButton(listener: View.OnClickListener?): InputDiscountDialog {
        // Confirm does not dismiss, so the caller must call dismiss itself, and can keep the
        // dialog open when the input is rejected.
        btnPos.setOnClickListener {
            listener?.onClick(it)
        }

        return this
    }

    fun getInputDiscount(): Int? {
        val inputDiscount = etInputDiscount.text.toString()
        // Empty text returns null, and so does text that Int parsing rejects, such as "12.5",
        // "abc" or a value beyond Int range, so callers cannot tell these cases apart.
        if (TextUtils.isEmpty(inputDiscount)) {
            return null
        }
        return try {
            inputDiscount.toInt()
        } catch (e: Exception) {
            null
        }
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
