/*
 * Asks for a whole number of days using plus and minus buttons around an editable field, and
 * passes the value to DepositDelayListener when confirmed. init inflates the layout and finds the
 * views; builder creates the lateinit Dialog, seeds the field with "1" and installs a TextWatcher
 * that normalises the text and enables or greys out the minus button. The class is the click
 * listener for all four buttons and routes them by view id in onClick. builder must run before
 * setCancelable, show or dismiss.
 */
package com.cynoNex.XXYunGuan.widget

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cynoNex.XXYunGuan.R
import com.cynonex.lib_common.utils.ToastUtils

class DepositDelayDialog(var context: Context, var listener: DepositDelayListener) : View.OnClickListener {
    private lateinit var dialog: Dialog
    private val view: View
    private val display: Display

    private val lLayoutBg: TouchHideEditLinearLayout
    private val tvDayPlus: TextView
    private val tvDayReduce: TextView
    private val etInputDays: EditText
    private val btnPos: Button
    private val btnNeg: Button

    interface DepositDelayListener{
        fun depositDelayDays(days: Int)
    }

    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
        view = LayoutInflater.from(context).inflate(R.layout.dialog_deposit_delay, null)

        lLayoutBg = view.findViewById(R.id.lLayout_bg)
        tvDayPlus = view.findViewById(R.id.tv_day_plus)
        tvDayReduce = view.findViewById(R.id.tv_day_reduce)
        etInputDays = view.findViewById(R.id.et_input_days)
        btnPos = view.findViewById(R.id.btn_pos)
        btnNeg = view.findViewById(R.id.btn_neg)
    }

    fun builder(): DepositDelayDialog {

        // dialog theme style resource
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog.setContentView(view)

        lLayoutBg.layoutParams = FrameLayout.LayoutParams((display.width * 0.9).toInt(), FrameLayout.LayoutParams.WRAP_CONTENT)


        etInputDays.setText("1")
        // Puts the cursor after the seeded text so typing appends to it.
        etInputDays.setSelection(etInputDays.text.toString().length)
        // Keep at least one digit, drop leading zeros and enable "reduce" only above one day
        etInputDays.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // An emptied field becomes "0", and a multi-digit value loses one leading zero per
            // pass, e.g. "07" becomes "7"; each setText re-enters this method, so the rewritten
            // text goes through the same checks.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isEmpty()) {
                    etInputDays.setText("0")
                } else {
                    if (s.toString().length > 1) {
                        if (s.toString().startsWith("0")) {
                            val longNumber = s.toString()
                            etInputDays.setText(longNumber.substring(1))
                            return
                        }
                    }
                    // Text that does not parse as an Int counts as 0, so the minus button is
                    // disabled for it just as for "1" or "0", while "2" or more enables it.
                    val today = s.toString().toIntOrNull() ?: 0

                    if (today > 1) {
                        tvDayReduce.isEnabled = true
                        tvDayReduce.background = ContextCompat.getDrawable(context, R.drawable.bg_deposit_delay_reduce_click_shape)
                        tvDayReduce.setTextColor(ContextCompat.getColor(context, com.cynonex.lib_common.R.color.black10))
                    } else {
                        tvDayReduce.isEnabled = false
                        tvDayReduce.background = ContextCompat.getDrawable(context, R.drawable.bg_deposit_delay_reduce_no_click_shape)
                        tvDayReduce.setTextColor(ContextCompat.getColor(context, com.cynonex.lib_common.R.color.grey11))
                    }
                    // Keeps the cursor at the end after each change.
                    etInputDays.setSelection(s.toString().length)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        tvDayReduce.setOnClickListener(this)
        tvDayPlus.setOnClickListener(this)

        btnPos.setOnClickListener(this)
        btnNeg.setOnClickListener(this)

        return this
    }

    fun setCancelable(cancel: Boolean): DepositDelayDialog {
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
        when (v.id) {
            R.id.tv_day_plus -> {
                // Writing days + 1 runs the watcher, which re-enables the minus button once the
                // value passes 1.
                val days = etInputDays.text.toString().toInt()
                etInputDays.setText((days + 1).toString())
            }
            R.id.tv_day_reduce -> {
                val days = etInputDays.text.toString().toInt()
                // Never lowers the value below 1, e.g. "2" becomes "1", and at 1 the watcher also
                // disables this button.
                if (days > 1) {
                    etInputDays.setText((days - 1).toString())
                }
            }
            R.id.btn_pos -> {
                // An unparsable value shows a toast and returns, leaving the dialog open for
                // correction.
                val days = try {
                    etInputDays.text.toString().toInt()
                } catch (e: Exception){
                    e.printStackTrace()
                    ToastUtils.showShort(context.getString(R.string.withdraw_pls_input_number))
                    return
                }

                // Zero, which an emptied field is rewritten to, is rejected with a toast; any
                // other value is reported and then the dialog closes.
                if (days == 0){
                    ToastUtils.showShort(context.getString(R.string.withdraw_deposit_delay_days_zero))
                } else {
                    listener.depositDelayDays(days)
                    dismiss()
                }
            }
            // Cancelling closes the dialog without notifying the listener.
            R.id.btn_neg -> {
                dismiss()
            }
        }
    }
}
