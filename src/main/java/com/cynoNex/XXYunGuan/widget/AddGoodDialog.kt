/*
 * Lets the user pick a quantity and one spec price option for a single good, shown in a dialog.
 * The constructor only inflates the layout and finds its views; builder() must run next, because
 * it creates the Dialog that setCancelable, the button setters and show all use, and it fills the
 * picture, the quantity field and the spec grid. The quantity lives in the EditText and is read
 * back through getNum. The plus and minus icons and every spec item share one onClick, which tells
 * them apart by whether the clicked view has a tag. selectSpecPrice holds the chosen spec for the
 * caller to read.
 */
package com.cynoNex.XXYunGuan.widget

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.utils.PictureUrlUtil
import com.cynoNex.XXYunGuan.utils.StringUtil
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.widget.TopRoundCornerImageView

class AddGoodDialog(

    //上下文
    var context: Context,

    //当前商品数量
    var curNum: Int,

    //商品价格
    var price: Double,
    var responseGood: BaseResponseData.ResponseGood

) : View.OnClickListener {

    private lateinit var dialog: Dialog
    private val view: View

    /**
     * Assigned only in builder() or by a spec click; if specPrices is null, empty or has no ID
     * matching useSpecPrice, it stays uninitialized and reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectSpecPrice: BaseResponseData.ResponseSpecPrice
        private set

    private val display: Display
    private val lLayoutBg: TouchHideEditLinearLayout
    private val ivGoodPic: TopRoundCornerImageView
    private val tvGoodName: TextView
    private val rvGoodTaste: RecyclerView
    private val tvPrice: TextView
    private val ivReduce: ImageView
    private val etInputNum: EditText
    private val ivPlus: ImageView

    private val btnNeg: Button
    private val btnPos: Button

    /**
     * The adapter's data list. onClick flips the isSelect flags in place and then notifies the
     * adapter, so the list and the grid stay in step.
     */
    private val specPriceList = ArrayList<SpecPrice>()

    /**
     * Pairs a spec option with the flag that picks its selected or unselected background in the
     * grid.
     */
    data class SpecPrice(
        var isSelect: Boolean,
        var specPrice: BaseResponseData.ResponseSpecPrice
    )

    init {

        // The display is used only for its width, from which the dialog width and the picture
        // height are derived.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
        // Inflated without a parent; the card width is set explicitly in builder().
        view = LayoutInflater.from(context).inflate(R.layout.dialog_add_good, null)

        lLayoutBg = view.findViewById(R.id.lLayout_bg)
        ivGoodPic = view.findViewById(R.id.iv_good_pic)
        tvGoodName = view.findViewById(R.id.tv_good_name)
        rvGoodTaste = view.findViewById(R.id.rv_good_taste)
        tvPrice = view.findViewById(R.id.tv_price)

        ivReduce = view.findViewById(R.id.iv_reduce)
        etInputNum = view.findViewById(R.id.et_input_num)
        ivPlus = view.findViewById(R.id.iv_plus)

        btnNeg = view.findViewById(R.id.btn_neg)
        btnPos = view.findViewById(R.id.btn_pos)
    }

    fun getNum(): Int {
        // Parses the field as typed. The text watcher replaces empty text with "0", so an emptied
        // field reads as 0.
        return etInputNum.text.toString().toInt()
    }

    fun builder(): AddGoodDialog {

        // 定义Dialog布局和参数
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog.setContentView(view)

        // The card takes 90% of the screen width, and the picture keeps a 357:309 ratio. For
        // example, a 1080 px display gives a 972 px width and a picture height of 972 / 357 * 309
        // ≈ 841 px.
        lLayoutBg.layoutParams = FrameLayout.LayoutParams((display.width * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        //设置商品图片
        ivGoodPic.layoutParams.height = ((display.width * 0.9) / 357 * 309).toInt()
        // Picture order: a non-empty pictureUrl is loaded as is. Otherwise smallPictureUrl is
        // passed to PictureUrlUtil with the view's size. With neither, the static icon is shown.
        if (responseGood.pictureUrl.isNullOrEmpty() && responseGood.smallPictureUrl.isNullOrEmpty()) {
            ivGoodPic.setImageResource(R.mipmap.icon_pic)
        } else if (responseGood.pictureUrl.isNullOrEmpty()) {
            val pictureUrlForView = PictureUrlUtil.updatePictureByView(
                responseGood.smallPictureUrl!!,
                (display.width * 0.9).toInt(), ((display.width * 0.9) / 357 * 309).toInt()
            )
            Glide.with(context)
                .load(pictureUrlForView)
                .placeholder(ContextCompat.getDrawable(context, R.mipmap.icon_pic))
                .into(ivGoodPic)
        } else {
            Glide.with(context)
                .load(responseGood.pictureUrl!!)
                .placeholder(ContextCompat.getDrawable(context, R.mipmap.icon_pic))
                .into(ivGoodPic)
        }

        //设置商品名称
        tvGoodName.text = responseGood.goodName

        // Seeds the field with curNum and moves the cursor to the end.
        etInputNum.text = Editable.Factory.getInstance()!!.newEditable(curNum.toString())
        etInputNum.setSelection(etInputNum.text.toString().length)
        etInputNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Normalizes the text as it changes. Empty text becomes "0", and a leading zero on
            // longer text is dropped, so typing 5 after "0" turns "05" into "5". Each setText call
            // runs this watcher again, and that second pass finds nothing to change.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isEmpty()) {
                    etInputNum.setText("0")
                    etInputNum.setSelection(etInputNum.text.toString().length)
                }
                if (s.toString().length > 1 && s.toString().startsWith("0")) {
                    etInputNum.setText(s.toString().substring(1))
                    etInputNum.setSelection(etInputNum.text.toString().length)
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // The active minus icon shows only when the starting quantity is above zero.
        if (curNum > 0) {
            ivReduce.setImageResource(R.mipmap.icon_reduce_active)
        }

        // The price is the constructor value, formatted once here with a yuan sign.
        tvPrice.text = "¥" + StringUtil.decimalToStringRemoveZero(price)

        //口味选择列表
        if (responseGood.useSpecPrice == null) {
            // With no useSpecPrice, only the first entry is marked selected and becomes
            // selectSpecPrice; for [A, B, C], A is chosen.
            var isDefault = true
            responseGood.specPrices?.forEach {
                specPriceList.add(SpecPrice(isDefault, it))
                if (isDefault) {
                    selectSpecPrice = it
                }
                isDefault = false
            }
        } else {
            // Otherwise entries are matched by specPriceID. Every match is flagged, and the last
            // match becomes selectSpecPrice.
            responseGood.specPrices?.forEach {
                specPriceList.add(SpecPrice(it.specPriceID == responseGood.useSpecPrice!!.specPriceID, it))
                if (it.specPriceID == responseGood.useSpecPrice!!.specPriceID) {
                    selectSpecPrice = it
                }
            }
        }

        // Spec options are laid out four per row.
        rvGoodTaste.layoutManager = GridLayoutManager(rvGoodTaste.context, 4)
        rvGoodTaste.adapter = object : CommonRecyclerAdapter<SpecPrice>(
            rvGoodTaste.context,
            R.layout.item_rv_show_taste, specPriceList
        ) {
            override fun convert(holder: RecyclerViewHolder?, t: SpecPrice, mPosition: Int) {
                if (holder != null) {
                    val tvTaste = holder.getView<TextView>(R.id.tv_taste)
                    tvTaste.text = t.specPrice.specPriceName
                    tvTaste.setBackgroundResource(if (t.isSelect) R.drawable.round_good_taste_shape else R.drawable.round_good_taste_no_select_shape)
                    // The position is stored as the tag. That non-null tag is what routes a click
                    // on this item to the spec branch of onClick.
                    tvTaste.tag = mPosition
                    tvTaste.setOnClickListener(this@AddGoodDialog)
                }
            }
        }

        ivPlus.setOnClickListener(this)
        ivReduce.setOnClickListener(this)

        return this
    }

    /**
     * Like the other setters, this needs builder() to have created the dialog first.
     */
    fun setCancelable(cancel: Boolean): AddGoodDialog {
        dialog.setCancelable(cancel)
        return this
    }

    /**
     * 设置确定按钮
     */
    fun setPositiveButton(
        text: String,
        color: Int = -1,
        listener: View.OnClickListener?
    ): AddGoodDialog {
        btnPos.text = text
        // A color of -1 means white. Any other value is passed to getColor as a color resource ID.
        btnPos.setTextColor(ContextCompat.getColor(context, if (color == -1) R.color.white else color))
        // The listener runs first, and then the dialog closes on every click, even when the
        // listener is null.
        btnPos.setOnClickListener { v ->
            listener?.onClick(v)
            dismiss()
        }
        return this
    }

    /**
     * 设置取消按钮
     */
    fun setNegativeButton(
        text: String,
        color: Int = -1,
        listener: View.OnClickListener?
    ): AddGoodDialog {
        btnNeg.text = text
        btnNeg.setTextColor(ContextCompat.getColor(context, if (color == -1) R.color.white else color))
        // Mirrors the positive button: the listener runs, then the dialog closes.
        btnNeg.setOnClickListener { v ->
            listener?.onClick(v)
            dismiss()
        }
        return this
    }

    fun show() {
        dialog.show()
    }

    private fun dismiss() {
        dialog.dismiss()
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View) {

        // A view with a null tag is treated as the plus or minus icon.
        if (v.tag == null) {
            // Reads the field again so that any typed value is the base for the step.
            curNum = getNum()
            when (v.id) {

                R.id.iv_reduce -> {
                    // The quantity never goes below zero, and the minus icon turns inactive when
                    // it reaches zero.
                    if (curNum > 0) {
                        curNum--

                        if (curNum == 0) {
                            ivReduce.setImageResource(R.mipmap.icon_reduce)
                        }
                        etInputNum.text = Editable.Factory.getInstance()!!.newEditable(curNum.toString())
                        etInputNum.setSelection(etInputNum.text.toString().length)
                    }
                }

                R.id.iv_plus -> {
                    // Plus has no upper bound.
                    curNum++
                    if (curNum > 0) {
                        ivReduce.setImageResource(R.mipmap.icon_reduce_active)
                    }
                    etInputNum.text = Editable.Factory.getInstance()!!.newEditable(curNum.toString())
                    etInputNum.setSelection(etInputNum.text.toString().length)
                }
            }
        } else {
            //口味列表项点击
            val position = v.tag as Int
            // Single selection: only the clicked position stays flagged. notifyDataSetChanged then
            // rebinds every item so the backgrounds update.
            for (i in (0..specPriceList.size - 1)) {
                specPriceList[i].isSelect = position == i
            }
            selectSpecPrice = specPriceList[position].specPrice
            rvGoodTaste.adapter?.notifyDataSetChanged()
        }
    }

}
