/*
 * Shows a styled Dialog that asks for a price as a decimal number. The constructor inflates the
 * layout and finds the views. builder() creates the Dialog and sizes the background to 90% of the
 * screen width. It must run before setCancelable, show or dismiss, which all use the lateinit
 * dialog. Chained setters attach the button listeners, and getInputPrice parses the typed text on
 * demand.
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

class InputPriceDialog(var context: Context) {
    private lateinit var dialog: Dialog
    private lateinit var display: Display
    private lateinit var view: View
    private lateinit var lLayoutBg: TouchHideEditLinearLayout
    private lateinit var etInputPrice: EditText
    private lateinit var btnPos: Button
    private lateinit var btnNeg: Button

    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
        val view = LayoutInflater.from(this.context).inflate(R.layout.dialog_input_price, null)
        lLayoutBg = view.findViewById(R.id.lLayout_bg)
        etInputPrice = view.findViewById(R.id.et_input_price)
        btnPos = view.findViewById(R.id.btn_confirm)
        btnNeg = view.findViewById(R.id.btn_neg)
        this.view = view
    }

    fun builder(): InputPriceDialog {
        // dialog theme style resource
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog.setContentView(view)
        // On a 1080-pixel-wide display the width is 972 pixels, and the height wraps the content.
        lLayoutBg.layoutParams = FrameLayout.LayoutParams(
            (display.width * 0.9).toInt(),
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        return this
    }

    fun setCancelable(cancel: Boolean): InputPriceDialog {
        dialog.setCancelable(cancel)
        return this
    }

    fun setNegativeButton(listener: View.OnClickListener?): InputPriceDialog {
        // The negative button always closes the dialog once the optional listener has run.
        btnNeg.setOnClickListener {
            listener?.onClick(it)
            dismiss()
        }

        return this
    }

    fun setPositiveButton(listener: View.OnClickListener?): InputPriceDialog {
        // The positive button leaves the dialog open, so the listener must dismiss it after it
        // accepts the value.
        btnPos.setOnClickListener {
            listener?.onClick(it)
        }

        return this
    }

    fun getInputPrice(): Double?{
        val inputPrice = etInputPrice.text.toString()
        if(TextUtils.isEmpty(inputPrice)) {
            return null
        }
        return try {
            inputPrice.toDouble()
        }catch (e: Exception) {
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
