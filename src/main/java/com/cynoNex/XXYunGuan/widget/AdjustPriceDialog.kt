/*
 * Shows a price-adjustment dialog for an original price, beforeAdjustPrice. The user enters either
 * the price after adjustment or the amount to take off, each through its own InputPriceDialog. The
 * other value is then worked out as beforeAdjustPrice minus the entered value, and both labels are
 * refreshed. Confirm passes afterAdjustPrice to the AdjustPriceListener and closes the dialog.
 * builder() must run before setCancelable, show or dismiss, because it creates the lateinit
 * dialog.
 */
package com.cynoNex.XXYunGuan.widget

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.DoubleArithUtil
import com.cynoNex.XXYunGuan.utils.StringUtil
import com.cynonex.lib_common.utils.ToastUtils

class AdjustPriceDialog(var context: Context, var beforeAdjustPrice: Double, var listener: AdjustPriceListener) : View.OnClickListener {


    /**
     * Read once at construction; builder uses its width to size the dialog content.
     */
    private var display: Display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    private lateinit var dialog: Dialog
    /**
     * Inflated with no parent, so the root's layout params are set explicitly in builder.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_adjust_price, null)
    private val lLayoutBg: ConstraintLayout
    private val ivClose: ImageView
    private val clAfterAdjustPrice: ConstraintLayout
    private val clAdjustPrice: ConstraintLayout
    private val tvEditAdjustAfter: TextView
    private val tvEditAdjust: TextView
    private val btnConfirm: Button
    /**
     * adjustPrice and afterAdjustPrice always satisfy afterAdjustPrice = beforeAdjustPrice -
     * adjustPrice after either input. Before any input both stay 0.0, so confirming straight away
     * reports 0.0.
     */
    private var adjustPrice = 0.0
    private var afterAdjustPrice = 0.0

    init {
        lLayoutBg = view.findViewById(R.id.lLayout_bg)
        ivClose = view.findViewById(R.id.iv_close)
        clAfterAdjustPrice = view.findViewById(R.id.cl_after_adjust_price)
        clAdjustPrice = view.findViewById(R.id.cl_adjust_price)
        tvEditAdjustAfter = view.findViewById(R.id.tv_edit_adjust_after)
        tvEditAdjust = view.findViewById(R.id.tv_edit_adjust)
        btnConfirm = view.findViewById(R.id.btn_confirm)

    }

    fun builder(): AdjustPriceDialog {
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog.setContentView(view)

        // Makes the content 90% of the screen width; for example, a 1080-pixel display gives 972
        // pixels.
        lLayoutBg.layoutParams = FrameLayout.LayoutParams((display.width * 0.9).toInt(),
                FrameLayout.LayoutParams.WRAP_CONTENT)
        // Both labels start at zero, matching the initial 0.0 fields.
        tvEditAdjustAfter.text = "¥0"
        tvEditAdjust.text = "¥0"
        clAfterAdjustPrice.setOnClickListener(this)
        clAdjustPrice.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        btnConfirm.setOnClickListener(this)
        return this
    }

    fun setCancelable(cancel: Boolean): AdjustPriceDialog {
        dialog.setCancelable(cancel)
        return this
    }

    fun show() {
        dialog.show()
    }

    fun dismiss(){
        dialog.dismiss()
    }

    /**
     * The two input branches are mirror images: whichever value the user types is stored as given,
     * and the other is derived by subtraction.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cl_after_adjust_price -> {
                val dialog = InputPriceDialog(context).builder()
                dialog.setCancelable(false)
                dialog.setPositiveButton {
                    // When CheckClickUtils.isFastClick() reports true, the tap is ignored and the
                    // input dialog stays open.
                    if (CheckClickUtils.isFastClick()) return@setPositiveButton
                    val inputPrice = dialog.getInputPrice()
                    // A null from getInputPrice leaves the input dialog open and shows a toast
                    // instead of changing any value.
                    if(inputPrice!=null){
                        dialog.dismiss()
                        afterAdjustPrice = inputPrice
                        tvEditAdjustAfter.text = "¥" + StringUtil.decimalToStringRemoveZero(inputPrice)

                        // For example, if beforeAdjustPrice is 100 and the user enters 80,
                        // adjustPrice becomes 20.
                        adjustPrice = DoubleArithUtil.minus(beforeAdjustPrice, afterAdjustPrice)
                        tvEditAdjust.text = "¥" + StringUtil.decimalToStringRemoveZero(adjustPrice)
                    }else{
                        ToastUtils.showShort(dialog.context.getString(R.string.order_good_check_input_integer))
                    }
                }
                // The negative button has an empty handler, so it leaves both prices unchanged.
                dialog.setNegativeButton {
                }
                dialog.show()
            }
            R.id.cl_adjust_price -> {
                val dialog = InputPriceDialog(context).builder()
                dialog.setCancelable(false)
                dialog.setPositiveButton {
                    if (CheckClickUtils.isFastClick()) return@setPositiveButton
                    val inputPrice = dialog.getInputPrice()
                    if(inputPrice!=null){
                        dialog.dismiss()
                        adjustPrice = inputPrice
                        tvEditAdjust.text = "¥" + adjustPrice

                        // For example, if beforeAdjustPrice is 100 and the user enters an
                        // adjustment of 15, afterAdjustPrice becomes 85.
                        afterAdjustPrice = DoubleArithUtil.minus(beforeAdjustPrice, adjustPrice)
                        tvEditAdjustAfter.text = "¥" + afterAdjustPrice
                    }else{
                        ToastUtils.showShort(dialog.context.getString(R.string.order_good_check_input_integer))
                    }
                }
                dialog.setNegativeButton {
                }
                dialog.show()
            }
            R.id.btn_confirm -> {
                // Only the after-adjustment price is reported; the listener never receives
                // adjustPrice.
                listener.adjustAfterInput(afterAdjustPrice)
                dismiss()
            }
            // Closing here skips the listener entirely.
            R.id.iv_close -> dismiss()
        }
    }

    interface AdjustPriceListener {
        fun adjustAfterInput(adjustPrice: Double)

    }
}
