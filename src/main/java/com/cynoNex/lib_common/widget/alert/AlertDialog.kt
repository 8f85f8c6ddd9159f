/*
 * Builds an iOS-style alert on top of a plain Dialog. The constructor inflates the layout and
 * looks up its views. builder() clears every request flag and creates the Dialog, and the setters
 * only store text, colors, listeners and which parts were requested. show() then turns those flags
 * into visibility and button backgrounds through setLayout before displaying. builder() must run
 * before setCancelable, show, isShowing or dismiss, because they all use the lateinit dialog.
 * Setters return this so calls can be chained.
 */
package com.cynonex.lib_common.widget.alert

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cynonex.lib_common.R

/**
 * Function: 一个类似于iOS的dialog弹框
 */
class AlertDialog constructor(context: Context) {

    var context: Context

    /**
     * Used only for its width, which sizes the dialog background in builder().
     */
    private val display: Display
    private val view: View
    private val lLayout_bg: LinearLayout
    private val txt_title: TextView
    private val txt_msg: TextView
    private val btn_neg: Button
    private val btn_pos: Button
    private val img_line: ImageView
    private val img_line_horizontal: ImageView
    private val ll_btn: LinearLayout

    /**
     * Request flags are set by the setters and read only by setLayout; setGone, called from
     * builder(), clears them.
     */
    private var showTitle = false
    private var showMsg = false
    private var showPosBtn = false
    private var showNegBtn = false

    /**
     * Created in builder(); touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var dialog: Dialog

    init {
        this.context = context
        val windowManager = this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        //获取屏幕尺寸
        display = windowManager.defaultDisplay
        //获取自定义Dialog布局
        view = LayoutInflater.from(this.context).inflate(R.layout.view_alert_dialog, null)
        //IDS
        lLayout_bg = view.findViewById<View>(R.id.lLayout_bg) as LinearLayout
        txt_title = view.findViewById<View>(R.id.txt_title) as TextView
        txt_msg = view.findViewById<View>(R.id.txt_msg) as TextView
        btn_neg = view.findViewById<View>(R.id.btn_neg) as Button
        btn_pos = view.findViewById<View>(R.id.btn_pos) as Button
        img_line = view.findViewById<View>(R.id.img_line) as ImageView
        img_line_horizontal = view.findViewById<View>(R.id.img_line_horizontal) as ImageView
        ll_btn = view.findViewById<View>(R.id.ll_btn) as LinearLayout
    }

    /**
     * 创建dialog
     */
    fun builder(): AlertDialog {
        // Starts each build with nothing requested and the optional views hidden.
        setGone()
        // 定义Dialog布局和参数
        dialog = Dialog(context, R.style.AlertDialogStyle).apply {
            setContentView(view)
        }
        // 调整dialog背景大小
        lLayout_bg.layoutParams = FrameLayout.LayoutParams((display.width * 0.85).toInt(), FrameLayout.LayoutParams.WRAP_CONTENT)
        // lLayout_bg is now 85% of the display width with wrapped height, e.g. a 1080 px wide
        // display gives 918 px.
        return this
    }

    /**
     * dialog的所有组件不显示
     *
     * @return
     */
    fun setGone(): AlertDialog {
        txt_title.visibility = View.GONE
        txt_msg.visibility = View.GONE
        btn_neg.visibility = View.GONE
        btn_pos.visibility = View.GONE
        img_line.visibility = View.GONE
        showTitle = false
        showMsg = false
        showPosBtn = false
        showNegBtn = false

        return this
    }

    /**
     * dialog的标题
     *
     * @param title title
     * @return
     */
    fun setTitle(title: String? = null): AlertDialog {
        showTitle = true
        // A null or empty title falls back to a fixed default text, so a requested title is never
        // blank.
        if (TextUtils.isEmpty(title)) {
            txt_title.text = "提示"
        } else {
            txt_title.text = title
        }
        return this
    }

    /**
     * dialog的message
     *
     * @param msg msg
     * @return
     */
    fun setMsg(msg: String = ""): AlertDialog {
        // An empty message still counts as requested and makes txt_msg visible on show().
        showMsg = true
        txt_msg.text = msg
        return this
    }

    /**
     * dialog可否被返回键取消,默认可以
     *
     * @param cancel cancel
     * @return
     */
    fun setCancelable(cancel: Boolean): AlertDialog {
        dialog.setCancelable(cancel);
        return this
    }

    /**
     * 冒号右边的Button可见，并对其进行赋值
     *
     * @param text text
     * @param color color
     * @param listener listener
     * @return
     */
    fun setPositiveButton(text: String, color: Int = -1, listener: View.OnClickListener?): AlertDialog {
        showPosBtn = true
        btn_pos.text = text
        // -1 selects the default blue; any other value is passed to ContextCompat.getColor, so it
        // must be a color resource ID rather than an ARGB value.
        btn_pos.setTextColor(ContextCompat.getColor(context, if (color == -1) R.color.action_sheet_blue else color))
        // On every click the listener runs first and the dialog is dismissed afterwards; a null
        // listener only dismisses.
        btn_pos.setOnClickListener {
            listener?.onClick(it)
            dismiss()
        }
        return this
    }

    /**
     * dialog冒号左边的Button可见，并对其进行赋值
     *
     * @param text
     * @param color
     * @param listener listener
     * @return
     */
    fun setNegativeButton(text: String, color: Int = -1, listener: View.OnClickListener?): AlertDialog {
        showNegBtn = true
        btn_neg.text = text

        btn_neg.setTextColor(ContextCompat.getColor(context, if (color == -1) R.color.action_sheet_blue else color))
        // Same click order as the positive button: listener, then dismiss.
        btn_neg.setOnClickListener {
            listener?.onClick(it)
            dismiss()
        }
        return this
    }

    /**
     * dialog 底部按钮组
     *
     * @param visible 是否可见
     * @return
     */
    fun setBtnLayoutVisibility(visible: Boolean): AlertDialog {
        // INVISIBLE keeps the button row's space in the layout, unlike GONE.
        ll_btn.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }

    fun setBtnNegInvisible(): AlertDialog {
        // Changes only the view and not showNegBtn, so setLayout in show() still decides
        // visibility from that flag.
        btn_neg.visibility = View.GONE
        return this
    }


    /**
     * 设置dialog显示／隐藏的标题
     */
    private fun setLayout() {
        if (!showTitle && !showMsg) {
            txt_title.text = ""
            txt_title.visibility = View.VISIBLE
        }

        if (showTitle) {
            txt_title.visibility = View.VISIBLE
        }

        if (showMsg) {
            txt_msg.visibility = View.VISIBLE
        }

        // With no button requested, btn_pos becomes an empty-text button that only dismisses, so
        // the dialog still has something to tap.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.text = ""
            btn_pos.visibility = View.VISIBLE
            btn_pos.setBackgroundResource(R.drawable.alert_dialog_selector)
            btn_pos.setOnClickListener { dismiss() }
        }

        // With both buttons requested, each gets a side-specific selector and the divider img_line
        // is shown.
        if (showPosBtn && showNegBtn) {
            btn_pos.visibility = View.VISIBLE
            btn_pos.setBackgroundResource(R.drawable.alert_dialog_right_selector)
            btn_neg.visibility = View.VISIBLE
            btn_neg.setBackgroundResource(R.drawable.alert_dialog_left_selector)
            img_line.visibility = View.VISIBLE
        }

        // A single button gets the same selector as the no-button case.
        if (showPosBtn && !showNegBtn) {
            btn_pos.visibility = View.VISIBLE
            btn_pos.setBackgroundResource(R.drawable.alert_dialog_selector)
        }

        if (!showPosBtn && showNegBtn) {
            btn_neg.visibility = View.VISIBLE
            btn_neg.setBackgroundResource(R.drawable.alert_dialog_selector)
        }
    }

    /**
     * 设置布局并显示
     */
    fun show() {
        // Visibility is resolved only here, so setters called while the dialog is open change text
        // but not visibility until show() is called again.
        setLayout()
        dialog.show()
    }

    /**
     * 是否正在显示
     */
    fun isShowing(): Boolean = dialog.isShowing

    /**
     * 隐藏
     */
    fun dismiss() {
        dialog.dismiss()
    }

}
