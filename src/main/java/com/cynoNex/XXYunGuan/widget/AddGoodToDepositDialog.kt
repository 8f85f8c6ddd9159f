/*
 * Builds and runs a modal dialog for adding one goods item to a deposit. It shows the item's
 * picture and name, lets the user choose whole or partial storage, set a count and, for partial
 * storage, type or pick a remark. The constructor inflates the layout and finds every view.
 * builder() must come next: it creates the Dialog, sizes it to the screen, loads the picture and
 * attaches the listeners, and setCancelable, show and dismiss all use that dialog. The caller
 * validates with checkIfCanDeposit, which writes the count into responseGood, and then reads
 * getNum, getStorageEntire and getStorageRemark.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.utils.PictureUrlUtil
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.widget.TopRoundCornerImageView

/**
 * Acts as its own click listener for the two type tabs, the six remark shortcuts and the plus and
 * minus icons, and routes each click by view id in onClick. The confirm and cancel buttons get
 * their listeners from setPositiveButton and setNegativeButton instead.
 */
class AddGoodToDepositDialog : View.OnClickListener {

    var context: Context
    /**
     * Gives the screen width that builder() uses to size the dialog and the picture.
     */
    private val display: Display
    private lateinit var dialog: Dialog
    private lateinit var lLayoutBg: TouchHideEditLinearLayout
    private lateinit var ivGoodPic: TopRoundCornerImageView

    private lateinit var tvGoodName: TextView
    private lateinit var tvWholeType: TextView
    private lateinit var tvHalfType: TextView

    private lateinit var llInputRemark: LinearLayout
    private lateinit var llInputFastRemark: LinearLayout

    private lateinit var tvRemarkFiveCm: TextView
    private lateinit var tvRemarkTenCm: TextView
    private lateinit var tvRemarkFifteenCm: TextView
    private lateinit var tvRemarkOneThird: TextView
    private lateinit var tvRemarkHalf: TextView
    private lateinit var tvRemarkThreeQuarters: TextView
    private lateinit var etInputRemark: EditText

    private lateinit var ivReduce: ImageView
    private lateinit var etInputNum: EditText
    private lateinit var ivPlus: ImageView

    private lateinit var btnNeg: Button
    private lateinit var btnPos: Button

    /**
     * True selects whole storage. False selects partial storage, which locks the count at 1 and
     * requires a remark before checkIfCanDeposit passes.
     */
    private var isWhole = true
    /**
     * Holds the last non-empty count parsed by the text watcher; builder() writes it into the
     * count field as the starting text.
     */
    private var curNum = 1
    private val view: View
    /**
     * The item being shown. checkIfCanDeposit writes useNum into this same object, so the caller's
     * instance is changed.
     */
    var responseGood : BaseResponseData.ResponseGood

    constructor(
        context: Context,
        responseGood: BaseResponseData.ResponseGood
    )  {
        this.context = context
        this.responseGood = responseGood
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
        // The layout is inflated without a parent, so its root layout params are replaced in
        // builder().
        view =
            LayoutInflater.from(this.context).inflate(R.layout.dialog_add_good_to_deposit, null)
        lLayoutBg = view.findViewById(R.id.lLayout_bg)
        ivGoodPic = view.findViewById(R.id.iv_good_pic)
        tvGoodName = view.findViewById(R.id.tv_good_name)
        tvWholeType = view.findViewById(R.id.tv_whole_type)
        tvHalfType = view.findViewById(R.id.tv_half_type)
        llInputRemark = view.findViewById(R.id.ll_input_remark)
        llInputFastRemark = view.findViewById(R.id.ll_input_fast_remark)

        tvRemarkFiveCm = view.findViewById(R.id.tv_remark_five_cm)
        tvRemarkTenCm = view.findViewById(R.id.tv_remark_ten_cm)
        tvRemarkFifteenCm = view.findViewById(R.id.tv_remark_fifteen_cm)
        tvRemarkOneThird = view.findViewById(R.id.tv_remark_one_third)
        tvRemarkHalf = view.findViewById(R.id.tv_remark_half)
        tvRemarkThreeQuarters = view.findViewById(R.id.tv_remark_three_quarters)
        etInputRemark = view.findViewById(R.id.et_input_remark)
        
        ivReduce = view.findViewById(R.id.iv_reduce)
        etInputNum = view.findViewById(R.id.et_input_num)
        
        ivPlus = view.findViewById(R.id.iv_plus)
        btnNeg = view.findViewById(R.id.btn_neg)
        btnPos = view.findViewById(R.id.btn_pos)
    }

    fun builder(): AddGoodToDepositDialog {
        // dialog theme style resource
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog.setContentView(view)
        // Makes the dialog 90% of the display width, e.g. 1080 px wide gives 972 px.
        lLayoutBg.layoutParams =
            FrameLayout.LayoutParams((display.width * 0.9).toInt(), FrameLayout.LayoutParams.WRAP_CONTENT)
        // Keeps the picture at a 357:309 width-to-height ratio of that width: 972 / 357 * 309 ≈
        // 841.3, truncated to 841 px.
        ivGoodPic.layoutParams.height = (display.width * 0.9 / 357 * 309).toInt()
        val pictureUrl = responseGood.pictureUrl
        // Picks the image source in this order: pictureUrl as given, then smallPictureUrl resized
        // by PictureUrlUtil to the view's pixel size, then the local icon when both are null or
        // empty.
        if (pictureUrl.isNullOrEmpty() && responseGood.smallPictureUrl.isNullOrEmpty()) {
            ivGoodPic.setImageResource(R.mipmap.icon_pic)
        } else {
            if (pictureUrl.isNullOrEmpty()) {
                // The outer check means smallPictureUrl is non-empty here whenever pictureUrl is
                // empty.
                val smallPictureUrl = responseGood.smallPictureUrl!!
                var updatePicture = PictureUrlUtil.updatePictureByView(
                    smallPictureUrl, (display.width * 0.9).toInt(),
                    (display.width * 0.9 / 357 * 309).toInt()
                )
                Glide.with(context)
                    .load(updatePicture)
                    .placeholder(
                        ContextCompat.getDrawable(
                            context,
                            R.mipmap.icon_pic
                        )
                    )
                    .into(ivGoodPic)
            } else {
                Glide.with(context)
                    .load(pictureUrl)
                    .placeholder(
                        ContextCompat.getDrawable(
                            context,
                            R.mipmap.icon_pic
                        )
                    )
                    .into(ivGoodPic)
            }
        }
        tvGoodName.text = responseGood.goodName
        // The unit name is appended straight after the resource text, with no separator.
        tvWholeType.text = context.getString(R.string.deposit_good_whole_type) + responseGood.unitName
        tvHalfType.text = context.getString(R.string.deposit_good_half_type) + responseGood.unitName
        etInputNum.setText(curNum.toString())
        // Puts the cursor after the last digit.
        etInputNum.setSelection(etInputNum.text.toString().length)
        etInputNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Empty text returns early, so clearing the field leaves curNum and the minus icon as
            // they were. A value above 1 enables the minus icon and 1 or less disables it. toInt
            // throws NumberFormatException for text that is not a valid Int, such as digits beyond
            // the Int range.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().length == 0) {
                    return
                }
                if (s.toString().toInt() > 1) {
                    ivReduce.setImageResource(R.mipmap.icon_reduce_active)
                    ivReduce.isEnabled = true
                } else {
                    ivReduce.setImageResource(R.mipmap.icon_reduce)
                    ivReduce.isEnabled = false
                }
                curNum = s.toString().toInt()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // All these views send their clicks to onClick below.
        tvWholeType.setOnClickListener(this)
        tvHalfType.setOnClickListener(this)
        tvRemarkFiveCm.setOnClickListener(this)
        tvRemarkTenCm.setOnClickListener(this)
        tvRemarkFifteenCm.setOnClickListener(this)
        tvRemarkOneThird.setOnClickListener(this)
        tvRemarkHalf.setOnClickListener(this)
        tvRemarkThreeQuarters.setOnClickListener(this)
        ivPlus.setOnClickListener(this)
        ivReduce.setOnClickListener(this)
        return this
    }

    /**
     * Needs builder() first, because dialog is lateinit; calling it earlier throws
     * UninitializedPropertyAccessException.
     */
    fun  setCancelable(cancel : Boolean): AddGoodToDepositDialog {
        dialog.setCancelable(cancel)
        return this
    }

    /**
     * color is a color resource id, and -1 selects white. This button does not dismiss the dialog
     * itself, so the listener can keep it open, e.g. while checkIfCanDeposit returns a message.
     */
    fun setPositiveButton(
        text: String,
        color: Int = -1,
        listener: View.OnClickListener?
    ): AddGoodToDepositDialog {
        btnPos.text = text
        var color = color
        if (color == -1) {
            color = R.color.white
        }
        btnPos.setTextColor(ContextCompat.getColor(context, color))
        btnPos.setOnClickListener {
            listener?.onClick(it)
        }
        return this
    }

    /**
     * Same color handling as the positive button, but this listener runs the caller's callback and
     * then always dismisses.
     */
    fun setNegativeButton(
        text: String,
        color: Int= -1,
        listener: View.OnClickListener?
    ): AddGoodToDepositDialog {
        btnNeg.text = text
        var color = color
        if (color == -1) {
            color = R.color.white
        }
        btnNeg.setTextColor(ContextCompat.getColor(context, color))
        btnNeg.setOnClickListener(View.OnClickListener() {
            listener?.onClick(it)
            dismiss()
        })
        return this
    }
    
    /**
     * Returns an empty string when the input is acceptable, otherwise the message for the first
     * check that fails: empty count, zero count, or partial storage without a remark. useNum is
     * written only on success. For example, partial storage with count 1 and no remark returns the
     * remark message and leaves useNum unchanged.
     */
    fun checkIfCanDeposit() : String {
        if (etInputNum.text.toString().length == 0) {
            return context.getString(R.string.deposit_good_num_is_empty)
        }
        var num = etInputNum.text.toString().toInt()
        if (num == 0) {
            return context.getString(R.string.deposit_good_num_is_zero)
        }
        if (!isWhole && etInputRemark.text.toString().length == 0) {
            return context.getString(R.string.deposit_good_remark_is_empty)
        }
        responseGood.useNum = num
        return ""
    }

    /**
     * Reflects the last successful checkIfCanDeposit; before that it is whatever useNum the item
     * already held.
     */
    fun getNum() :Int? {
        return responseGood.useNum
    }

    /**
     * Encodes whole storage as 0 and partial storage as 1.
     */
    fun getStorageEntire() : Int{
        return if(isWhole) 0 else 1
    }

    /**
     * Whole storage always reports an empty remark, even if text is in the hidden field.
     */
    fun getStorageRemark() :String {
        return if (isWhole) "" else etInputRemark.text.toString()
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
    
    override fun onClick(v: View) {
        when(v.id) {
            // The isWhole guard makes a click on the tab that is already active do nothing.
            // Switching back to whole hides both remark rows, unlocks the count and the plus icon,
            // and clears the remark. The count stays at the 1 that partial mode forced.
            R.id.tv_whole_type -> {
                if (!isWhole) {
                    isWhole = true
                    tvWholeType.background =
                        ContextCompat.getDrawable(context, R.drawable.round_good_taste_shape)
                    tvHalfType.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.round_good_taste_no_select_shape
                    )
                    llInputRemark.visibility = View.GONE
                    llInputFastRemark.visibility = View.GONE
                    ivPlus.isEnabled = true
                    ivPlus.setImageResource(R.mipmap.icon_plus_active)
                    etInputNum.isEnabled = true
                    etInputRemark.setText("")
                }
            }
            // setText("1") fires the text watcher, which sets curNum to 1 and disables the minus
            // icon. The field and the plus icon are then disabled, so partial storage always
            // stores exactly one.
            R.id.tv_half_type -> {
                if (isWhole) {
                    isWhole = false
                    tvWholeType.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.round_good_taste_no_select_shape
                    )
                    tvHalfType.background = ContextCompat.getDrawable(context, R.drawable.round_good_taste_shape)
                    llInputRemark.visibility = View.VISIBLE
                    llInputFastRemark.visibility = View.VISIBLE
                    ivPlus.isEnabled = false
                    ivPlus.setImageResource(R.mipmap.icon_plus)
                    etInputNum.setText("1")
                    etInputNum.setSelection(etInputNum.text.toString().length)
                    etInputNum.isEnabled = false
                    etInputNum.clearFocus()
                }
            }
            // Each shortcut replaces the whole remark with its resource text and moves the cursor
            // to the end.
            R.id.tv_remark_five_cm -> {
                etInputRemark.setText(etInputRemark.context.getString(R.string.deposit_good_five_cm))
                etInputRemark.setSelection(etInputRemark.text.toString().length)
            }
            R.id.tv_remark_ten_cm -> {
                etInputRemark.setText(etInputRemark.context.getString(R.string.deposit_good_ten_cm))
                etInputRemark.setSelection(etInputRemark.text.toString().length)
            }
            R.id.tv_remark_fifteen_cm -> {
                etInputRemark.setText(etInputRemark.context.getString(R.string.deposit_good_fifteen_cm))
                etInputRemark.setSelection(etInputRemark.text.toString().length)
            }
            R.id.tv_remark_one_third -> {
                etInputRemark.setText(etInputRemark.context.getString(R.string.deposit_good_one_third))
                etInputRemark.setSelection(etInputRemark.text.toString().length)
            }
            R.id.tv_remark_half -> {
                etInputRemark.setText(etInputRemark.context.getString(R.string.deposit_good_half))
                etInputRemark.setSelection(etInputRemark.text.toString().length)
            }
            R.id.tv_remark_three_quarters -> {
                etInputRemark.setText(etInputRemark.context.getString(R.string.deposit_good_three_quarters))
                etInputRemark.setSelection(etInputRemark.text.toString().length)
            }
            // Acts only when the count is above 1, so this icon never takes it below 1. Empty or
            // unparsable text counts as 0 and does nothing. The new text goes through the watcher,
            // e.g. going from 2 to 1 disables this icon.
            R.id.iv_reduce -> {
                if ((etInputNum.text.toString().toIntOrNull() ?: 0) > 1) {
                    etInputNum.setText((etInputNum.text.toString().toInt() - 1).toString())
                }
            }
            // Empty or unparsable text counts as 0, so a cleared field becomes 1. The watcher then
            // updates curNum and the minus icon.
            R.id.iv_plus -> {
                etInputNum.setText(((etInputNum.text.toString().toIntOrNull() ?: 0) + 1).toString())
            }
            else -> {

            }

        }
        
    }
}
