/*
 * Shows a dialog where the user picks a customer count, either by tapping one of nine number views
 * or by typing a value into a nested InputCustomerNumberDialog, and reports the result to a
 * SelectCustomerNumListener. The constructor inflates the layout and looks up the views, but the
 * Dialog itself is created only in builder(), so builder() must run before setCancelable, show or
 * dismiss. The field num holds the current choice and is shared by onClick and clearOtherSelect. A
 * choice is highlighted by swapping a view's background drawable and text color, and the listener
 * is called only on confirm or on a valid custom entry.
 */
package com.cynoNex.XXYunGuan.widget

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynonex.lib_common.utils.ToastUtils

/**
 * Acts as the click listener for all of its own views, so one onClick dispatches every tap by view
 * id.
 */
class SelectCustomerNumDialog(
        var context: Context, var l: SelectCustomerNumListener) : View.OnClickListener {

    /**
     * Assigned only in builder(); any call that touches it before builder() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: Dialog
    /**
     * Kept only so builder() can size the content to the screen width.
     */
    private val display: Display
    private val view: View
    private val lLayoutBg: LinearLayout
    private val tvSelectCustomerOne: TextView
    private val tvSelectCustomerTwo: TextView
    private val tvSelectCustomerThree: TextView
    private val tvSelectCustomerFour: TextView
    private val tvSelectCustomerFive: TextView
    private val tvSelectCustomerSix: TextView
    private val tvSelectCustomerSeven: TextView
    private val tvSelectCustomerEight: TextView
    private val tvSelectCustomerNine: TextView
    private val tvSelectCustomerOther: TextView
    private val tvConfirm: TextView

    /**
     * The chosen count. 0 means no number view is highlighted. Values above 9 can come from custom
     * input or setNum.
     */
    private var num = 0

    init {
        val windowManager = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
        // The layout is inflated with a null parent here, before any Dialog exists; builder()
        // attaches it later with setContentView.
        view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_select_customer_num, null)
        lLayoutBg = view.findViewById(R.id.lLayout_bg)
        tvSelectCustomerOne = view.findViewById(R.id.tv_select_customer_one)
        tvSelectCustomerTwo = view.findViewById(R.id.tv_select_customer_two)
        tvSelectCustomerThree = view.findViewById(R.id.tv_select_customer_three)
        tvSelectCustomerFour = view.findViewById(R.id.tv_select_customer_four)
        tvSelectCustomerFive = view.findViewById(R.id.tv_select_customer_five)
        tvSelectCustomerSix = view.findViewById(R.id.tv_select_customer_six)
        tvSelectCustomerSeven = view.findViewById(R.id.tv_select_customer_seven)
        tvSelectCustomerEight = view.findViewById(R.id.tv_select_customer_eight)
        tvSelectCustomerNine = view.findViewById(R.id.tv_select_customer_nine)
        tvSelectCustomerOther = view.findViewById(R.id.tv_select_customer_other)
        tvConfirm = view.findViewById(R.id.tv_confirm)
    }

    fun builder(): SelectCustomerNumDialog {
        // dialog theme style resource
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog.setContentView(view)
        // Forces the background container to 90% of the display width, for example 1080 px gives
        // (1080 * 0.9).toInt() = 972 px, with height wrapping the content.
        lLayoutBg.layoutParams = FrameLayout.LayoutParams(
                (display.width * 0.9).toInt(), FrameLayout.LayoutParams.WRAP_CONTENT)

        // All eleven views share this object as their listener; onClick tells them apart by their
        // ids.
        tvSelectCustomerOne.setOnClickListener(this)
        tvSelectCustomerTwo.setOnClickListener(this)
        tvSelectCustomerThree.setOnClickListener(this)
        tvSelectCustomerFour.setOnClickListener(this)
        tvSelectCustomerFive.setOnClickListener(this)
        tvSelectCustomerSix.setOnClickListener(this)
        tvSelectCustomerSeven.setOnClickListener(this)
        tvSelectCustomerEight.setOnClickListener(this)
        tvSelectCustomerNine.setOnClickListener(this)
        tvSelectCustomerOther.setOnClickListener(this)
        tvConfirm.setOnClickListener(this)

        // Returns this so that setCancelable and show can be chained after builder().
        return this
    }

    /**
     * Depends on builder() having created the dialog.
     */
    fun setCancelable(cancel: Boolean): SelectCustomerNumDialog {
        dialog.setCancelable(cancel)
        return this
    }

    fun show() {
        dialog.show()
    }

    private fun dismiss() {
        dialog.dismiss()
    }

    /**
     * Receives the final count, either from the confirm view or from an accepted custom input.
     */
    interface SelectCustomerNumListener {
        fun selectCustomer(customerNum: Int)
    }

    /**
     * Only stores the value and does not change any view's look. clearOtherSelect later reads it
     * to decide which view to reset, so a value from 1 to 9 gets reset on the next number tap.
     */
    fun setNum(num: Int) {
        this.num = num
    }

    /**
     * Tapping a number only updates the highlight and num. The listener is reached only through
     * the confirm and custom-input branches.
     */
    override fun onClick(v: View) {
        when (v.id){
            R.id.tv_select_customer_one -> {
                // Tapping the number that is already chosen returns early, so nothing is redrawn
                // and nothing else happens.
                if (num == 1){
                    return
                }
                // Must run before num is overwritten, because clearOtherSelect reads num to find
                // the view to reset. For example, with num = 3 a tap on five resets three to the
                // unselected shape and grey14, highlights five with white text, then sets num = 5.
                clearOtherSelect()
                tvSelectCustomerOne.background = ContextCompat.getDrawable(context, R.drawable.round_select_customer_number_shape)
                tvSelectCustomerOne.setTextColor(ContextCompat.getColor(context, R.color.white))
                num = 1
            }
            R.id.tv_select_customer_two -> {
                if (num == 2){
                    return
                }
                clearOtherSelect()
                tvSelectCustomerTwo.background = ContextCompat.getDrawable(context, R.drawable.round_select_customer_number_shape)
                tvSelectCustomerTwo.setTextColor(ContextCompat.getColor(context, R.color.white))
                num = 2
            }
            R.id.tv_select_customer_three -> {
                if (num == 3){
                    return
                }
                clearOtherSelect()
                tvSelectCustomerThree.background = ContextCompat.getDrawable(context, R.drawable.round_select_customer_number_shape)
                tvSelectCustomerThree.setTextColor(ContextCompat.getColor(context, R.color.white))
                num = 3
            }
            R.id.tv_select_customer_four -> {
                if (num == 4){
                    return
                }
                clearOtherSelect()
                tvSelectCustomerFour.background = ContextCompat.getDrawable(context, R.drawable.round_select_customer_number_shape)
                tvSelectCustomerFour.setTextColor(ContextCompat.getColor(context, R.color.white))
                num = 4
            }
            R.id.tv_select_customer_five -> {
                if (num == 5){
                    return
                }
                clearOtherSelect()
                tvSelectCustomerFive.background = ContextCompat.getDrawable(context, R.drawable.round_select_customer_number_shape)
                tvSelectCustomerFive.setTextColor(ContextCompat.getColor(context, R.color.white))
                num = 5
            }
            R.id.tv_select_customer_six -> {
                if (num == 6){
                    return
                }
                clearOtherSelect()
                tvSelectCustomerSix.background = ContextCompat.getDrawable(context, R.drawable.round_select_customer_number_shape)
                tvSelectCustomerSix.setTextColor(ContextCompat.getColor(context, R.color.white))
                num = 6
            }
            R.id.tv_select_customer_seven -> {
                if (num == 7){
                    return
                }
                clearOtherSelect()
                tvSelectCustomerSeven.background = ContextCompat.getDrawable(context, R.drawable.round_select_customer_number_shape)
                tvSelectCustomerSeven.setTextColor(ContextCompat.getColor(context, R.color.white))
                num = 7
            }
            R.id.tv_select_customer_eight -> {
                if (num == 8){
                    return
                }
                clearOtherSelect()
                tvSelectCustomerEight.background = ContextCompat.getDrawable(context, R.drawable.round_select_customer_number_shape)
                tvSelectCustomerEight.setTextColor(ContextCompat.getColor(context, R.color.white))
                num = 8
            }
            R.id.tv_select_customer_nine -> {
                if (num == 9){
                    return
                }
                clearOtherSelect()
                tvSelectCustomerNine.background = ContextCompat.getDrawable(context, R.drawable.round_select_customer_number_shape)
                tvSelectCustomerNine.setTextColor(ContextCompat.getColor(context, R.color.white))
                num = 9
            }
            R.id.tv_select_customer_other ->{
                // Opens a second dialog on top of this one for counts outside the grid. It cannot
                // be dismissed by back or outside taps.
                val dialog = InputCustomerNumberDialog(context).builder()
                dialog.setCancelable(false)
                val string = dialog.context.getString(R.string.login_confirm)
                dialog.setPositiveButton(string ) { view ->
                    if (CheckClickUtils.isFastClick()) {
                        return@setPositiveButton
                    }
                    val inputCustomerNum = dialog.getInputCustomerNum()
                    // A null result shows a toast and leaves the input dialog open so the user can
                    // try again.
                    if (inputCustomerNum == null) {
                        val string = dialog.context.getString(R.string.order_good_input_number_fail)
                        ToastUtils.showShort(string)
                    } else {
                        // On success the input dialog is closed first, then num is updated, the
                        // listener is notified, and finally this dialog is dismissed. Because
                        // clearOtherSelect is not called on this path, the number view that was
                        // highlighted keeps its look.
                        dialog.dismiss()
                        num = inputCustomerNum
                        l.selectCustomer(inputCustomerNum)
                        dismiss()
                    }
                }
                dialog.show()
            }
            R.id.tv_confirm ->{
                // Sends whatever num holds right now. That is 0 if no number was tapped and setNum
                // was never called.
                l.selectCustomer(num)
                dismiss()
            }
        }
    }

    // Resets the look of the currently selected number
    private fun clearOtherSelect(){
        // Only values 1 through 9 match a branch. For 0 or any custom count such as 12, no view is
        // changed.
        when (num){
            1 -> {
                tvSelectCustomerOne.background = ContextCompat.getDrawable(context, R.drawable.round_input_customer_number_shape)
                tvSelectCustomerOne.setTextColor(ContextCompat.getColor(context, com.cynonex.lib_common.R.color.grey14))
            }
            2 -> {
                tvSelectCustomerTwo.background = ContextCompat.getDrawable(context, R.drawable.round_input_customer_number_shape)
                tvSelectCustomerTwo.setTextColor(ContextCompat.getColor(context, com.cynonex.lib_common.R.color.grey14))
            }
            3 -> {
                tvSelectCustomerThree.background = ContextCompat.getDrawable(context, R.drawable.round_input_customer_number_shape)
                tvSelectCustomerThree.setTextColor(ContextCompat.getColor(context, com.cynonex.lib_common.R.color.grey14))
            }
            4 -> {
                tvSelectCustomerFour.background = ContextCompat.getDrawable(context, R.drawable.round_input_customer_number_shape)
                tvSelectCustomerFour.setTextColor(ContextCompat.getColor(context, com.cynonex.lib_common.R.color.grey14))
            }
            5 -> {
                tvSelectCustomerFive.background = ContextCompat.getDrawable(context, R.drawable.round_input_customer_number_shape)
                tvSelectCustomerFive.setTextColor(ContextCompat.getColor(context, com.cynonex.lib_common.R.color.grey14))
            }
            6 -> {
                tvSelectCustomerSix.background = ContextCompat.getDrawable(context, R.drawable.round_input_customer_number_shape)
                tvSelectCustomerSix.setTextColor(ContextCompat.getColor(context, com.cynonex.lib_common.R.color.grey14))
            }
            7 -> {
                tvSelectCustomerSeven.background = ContextCompat.getDrawable(context, R.drawable.round_input_customer_number_shape)
                tvSelectCustomerSeven.setTextColor(ContextCompat.getColor(context, com.cynonex.lib_common.R.color.grey14))
            }
            8 -> {
                tvSelectCustomerEight.background = ContextCompat.getDrawable(context, R.drawable.round_input_customer_number_shape)
                tvSelectCustomerEight.setTextColor(ContextCompat.getColor(context, com.cynonex.lib_common.R.color.grey14))
            }
            9 -> {
                tvSelectCustomerNine.background = ContextCompat.getDrawable(context, R.drawable.round_input_customer_number_shape)
                tvSelectCustomerNine.setTextColor(ContextCompat.getColor(context, com.cynonex.lib_common.R.color.grey14))
            }
        }
    }
}
