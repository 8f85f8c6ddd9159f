/*
 * Shows a popup grid of quick discount choices and reports the picked value as an Int through
 * FastSelectDiscountListener. The constructor inflates the layout and finds its views. builder()
 * then creates the Dialog, sizes the panel and fills a four-column RecyclerView with twelve
 * labels; because dialog is lateinit, setCancelable, show and dismiss work only after builder().
 * Tapping a preset cell maps its position to a number and closes the popup, while the last cell
 * opens an InputDiscountDialog and forwards the typed value instead.
 */
package com.cynoNex.XXYunGuan.widget

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.utils.ToastUtils

class FastSelectDiscountDialog(context: Context, listener: FastSelectDiscountListener) : View.OnClickListener {
    var context: Context
    var listener: FastSelectDiscountListener
    /**
     * Created only in builder(), so setCancelable, show and dismiss throw
     * UninitializedPropertyAccessException if called before it.
     */
    private lateinit var dialog: Dialog

    private val view: View
    private val lLayoutBg: ConstraintLayout
    private val ivClose: ImageView
    private val rvFastSelectDiscount: RecyclerView
    /**
     * Read once at construction; builder() uses its width to size the panel.
     */
    private val display:Display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

    init {
        this.context = context
        this.listener = listener
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the root's XML layout params are not applied and builder()
        // sets the panel size itself.
        view = inflater.inflate(R.layout.dialog_fast_select_discount, null)
        lLayoutBg = view.findViewById(R.id.lLayout_bg)
        ivClose = view.findViewById(R.id.iv_close)
        rvFastSelectDiscount = view.findViewById(R.id.rv_fast_select_discount)
    }
    fun builder(): FastSelectDiscountDialog {
        // 定义Dialog布局和参数
        dialog = Dialog(context, R.style.AlertDialogStyle)
        // After the view is attached, the panel is set to 90% of the display width with wrapped
        // height, e.g. a 1080 px wide display gives 972 px.
        dialog.setContentView(view)
        // 调整dialog背景大小
        lLayoutBg.layoutParams = FrameLayout.LayoutParams(
                (display.width * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // The click handler works from list positions, not label text: index 0 to 10 are presets
        // and index 11 is the custom entry, so reordering this list changes what each label sends.
        val mDatas: MutableList<String> = mutableListOf(
            "全免", "5折", "5.5折", "6折", "6.5折", "7折", "7.5折", "8折", "8.5折", "9折", "9.5折", "自定义"
        )


        // 初始化RecyclerView，并设置优化
        rvFastSelectDiscount.apply {
            // Four columns, so the twelve labels lay out as three rows.
            layoutManager = GridLayoutManager(this@FastSelectDiscountDialog.context, 4).apply {
                initialPrefetchItemCount = 10
            }
            setItemViewCacheSize(20)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            adapter = object : CommonRecyclerAdapter<String>(this@FastSelectDiscountDialog.context, R.layout.item_rv_fast_select_discount, mDatas) {
                override fun convert(holder: RecyclerViewHolder?, t: String, mPosition: Int) {
                    val adapterContext = context
                    holder?.apply {
                        setText(R.id.tv_shortcut_discount, t)

                        itemView.setOnClickListener {
                            // Position 11 opens a non-cancelable InputDiscountDialog and returns
                            // before the preset mapping, so the number sent comes from the user's
                            // input.
                            if (mPosition == 11) {
                                val inputDialog = InputDiscountDialog(adapterContext).builder()
                                inputDialog.setCancelable(false)
                                inputDialog.setPositiveButton {
                                    // Taps that CheckClickUtils.isFastClick flags are ignored.
                                    if (CheckClickUtils.isFastClick()) {
                                        return@setPositiveButton
                                    }
                                    val inputDiscount = inputDialog.getInputDiscount()
                                    // A null result keeps both popups open and shows a toast;
                                    // otherwise the input popup closes, the listener gets the
                                    // value, then dismiss() runs.
                                    if (inputDiscount != null) {
                                        inputDialog.dismiss()
                                        listener.selectDiscount(inputDiscount)
                                        dismiss()
                                    } else {
                                        ToastUtils.showShort(inputDialog.context.getString(R.string.order_good_check_input_integer))
                                    }
                                }
                                inputDialog.setNegativeButton {}
                                inputDialog.show()
                                return@setOnClickListener
                            }
                            var discount = 0
                            // Maps the position to the number passed to the listener, e.g.
                            // position 3 ("6折") gives 60 and position 0 ("全免") gives 0.
                            when(mPosition) {
                                0 -> discount = 0
                                1 -> discount = 50
                                2 -> discount = 55
                                3 -> discount = 60
                                4 -> discount = 65
                                5 -> discount = 70
                                6 -> discount = 75
                                7 -> discount = 80
                                8 -> discount = 85
                                9 -> discount = 90
                                10 -> discount = 95
                                else -> discount = 100
                            }
                            // The listener is called before dismiss(), so it runs while the popup
                            // is still showing.
                            listener.selectDiscount(discount)
                            dismiss()
                        }
                    }
                }
            }
        }
        // The close icon is wired here rather than in init, so it does nothing until builder() has
        // run.
        ivClose.setOnClickListener(this)
        return this
    }

    fun setCancelable(cancel: Boolean): FastSelectDiscountDialog {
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
            R.id.iv_close -> dismiss()
        }
    }

    // 点击监听
    interface FastSelectDiscountListener {
        fun selectDiscount(discount: Int)
    }
}
