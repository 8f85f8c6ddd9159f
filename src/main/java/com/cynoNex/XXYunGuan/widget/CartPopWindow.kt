/*
 * Shows a cart popup that lists cart items and lets the user clear the cart or step an item's
 * quantity up or down. For items with a present scheme, it also lists bundled sub-items, scaled by
 * how many full bundles the quantity covers. The constructor builds everything through initView.
 * No click changes the data here; each is forwarded to the ClickListener, with the count read from
 * the row's text field. The caller is expected to change the list the adapter was given and then
 * call refreshCart to re-render rows and the empty-state hint.
 */
package com.cynoNex.XXYunGuan.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.OrderGoodContract
import com.cynoNex.XXYunGuan.utils.PictureUrlUtil
import com.cynoNex.XXYunGuan.utils.StringUtil
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.widget.RoundCornerImageView

/**
 * Describe: 添加购物车弹窗
 */
class CartPopWindow(var context: Context, var data: List<OrderGoodContract.CartGoodDetail>, var l: ClickListener) : PopupWindow(context) {
    private lateinit var tvCartClear: TextView//清空按钮
    private lateinit var tvCartNoData: TextView//空数据时提示
    private lateinit var rvCart: RecyclerView//购物车列表
    /**
     * Receives the clear and quantity-step events; the popup itself never changes the cart data.
     */
    interface ClickListener{
        /**
         * 清空事件
         */
        fun clear()

        /**
         * 添加或减少商品数量
         * @param stepNum 步长--1或1
         * @param num 此商品在购物车内的数量
         * @param goodData 商品数据
         */
        fun goodPlusOrReduce(stepNum:Int,num:Int,goodData: BaseResponseData.ResponseGood)
    }

    /**
     * initView assigns the lateinit views here, so refreshCart is only usable after construction
     * completes.
     */
    init {
        initView()
    }

    private fun initView() {
        val inflater = LayoutInflater.from(context)
        val popUpView: View = inflater.inflate(R.layout.popupwindow_cart, null)
        contentView = popUpView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable plus outside-touchable, with a background drawable set, lets an outside touch
        // or the back key dismiss the popup.
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.popWinAnimStyle
        tvCartClear = popUpView.findViewById(R.id.tv_cart_clear)
        tvCartNoData = popUpView.findViewById(R.id.tv_cart_no_data)
        rvCart = popUpView.findViewById(R.id.rv_cart_good)
        tvCartClear.setOnClickListener { l.clear() }

        // Same empty-state toggle as refreshCart: the hint text and the list are never both
        // visible.
        if (data.isEmpty()) {
            tvCartNoData.visibility = View.VISIBLE
            rvCart.visibility = View.GONE
        } else {
            tvCartNoData.visibility = View.GONE
            rvCart.visibility = View.VISIBLE
        }
        run {
            rvCart.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            rvCart.adapter = object : CommonRecyclerAdapter<OrderGoodContract.CartGoodDetail>(context, R.layout.item_rv_cart, data) {
                override fun convert(holder: RecyclerViewHolder?, t: OrderGoodContract.CartGoodDetail, mPosition: Int) {
                    holder?.apply {
                        setText(R.id.tv_cart_good_name, t.goodName)
                        setText(R.id.tv_cart_good_price_and_unit, "¥" + StringUtil.decimalToStringRemoveZero(t.singlePrice) + "/" + t.unitName)
                        setText(R.id.tv_cart_good_price, context.getString(R.string.order_good_count) + "¥" + StringUtil.decimalToStringRemoveZero(t.totalPrice))
                        // A null specPrice leaves the spec label blank instead of showing "null".
                        setText(R.id.tv_cart_good_spec, t.specPrice?.specPriceName ?: "")
                        val ivGoodPic = getView(R.id.iv_good_pic) as RoundCornerImageView
                        //使用PictureUrlUtil更新url
                        //图片显示尺寸(px)
                        if (t.url.isEmpty()) {
                            Glide.with(getContext()).load(ContextCompat.getDrawable(getContext(),R.mipmap.icon_pic)).into(ivGoodPic)
                        } else {
                            // The image is requested sized to the 69x60 dp display area converted
                            // to pixels; the placeholder shows while it loads.
                            val updateUrl = PictureUrlUtil.updatePictureByView(
                                t.url,
                                DensityUtil.dip2px(context, 69f),
                                DensityUtil.dip2px(context, 60f)
                            )
                            //使用new_url
                            Glide.with(getContext()).load(updateUrl).placeholder(ContextCompat.getDrawable(getContext(),R.mipmap.icon_pic)).into(ivGoodPic)
                        }
                         val tvInputNum = getView(R.id.et_input_num) as EditText


                        // A null count shows as 0, and the cursor goes to the end of the text.
                        tvInputNum.setText((t.num ?: 0).toString())
                        tvInputNum.setSelection(tvInputNum.text.toString().length)
                        val mIvReduce = getView(R.id.iv_reduce) as ImageView
                        // toInt cannot fail here because the text was just set from an Int; a zero
                        // count gets the inactive reduce icon.
                        if(tvInputNum.text.toString().toInt() == 0){
                            mIvReduce.setImageResource(R.mipmap.icon_reduce)
                        }else{
                            mIvReduce.setImageResource(R.mipmap.icon_reduce_active)
                        }
                        setOnClickListener(R.id.iv_plus){
                            // The count comes from the field's current text, falling back to 0 if
                            // the user typed something non-numeric. The caller applies the step
                            // and must call refreshCart for the row to change.
                            l.goodPlusOrReduce(1,tvInputNum.text.toString().toIntOrNull() ?: 0,t.goodData)
                        }
                         setOnClickListener(R.id.iv_reduce){
                             l.goodPlusOrReduce(-1,tvInputNum.text.toString().toIntOrNull() ?: 0,t.goodData)
                         }

                        val rvCartGoodSubs = getView(R.id.rv_cart_good_subs) as RecyclerView
                        // Both presentScheme and its num are asserted non-null. A per-bundle size
                        // of 0 hides the sub-list and also keeps the division below from dividing
                        // by zero.
                        if(t.goodData.presentScheme!!.num!! == 0){
                            rvCartGoodSubs.visibility = View.GONE
                        }else{
                            // 套餐份数 = 商品数量 / 每套餐所需数量
                           val packageNum = ((t.num ?: 0)/t.goodData.presentScheme!!.num!!)
                            // Integer division floors. With a quantity of 5 and a bundle size of
                            // 2, packageNum is 2; with a quantity of 1, it is 0 and the sub-list
                            // stays hidden.
                            if (packageNum == 0){
                                rvCartGoodSubs.visibility = View.GONE
                            }else{
                                rvCartGoodSubs.visibility = View.VISIBLE
                                rvCartGoodSubs.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                                // A fresh sub-adapter is built on every bind, so it always carries
                                // this row's current packageNum.
                                rvCartGoodSubs.adapter = CartPackageGoodSubAdapter(
                                    context,
                                    R.layout.item_rv_cart_package_good_sub,
                                    t.subList, packageNum)
                            }
                        }
                    }
                }
            }
        }

        // The dim flag is added when the popup is constructed, not when it is shown; the dismiss
        // listener clears it again.
        if (context is Activity) {
            val activity: Activity = context as Activity
            val lp: WindowManager.LayoutParams = activity.window.attributes
            lp.alpha = 0.4f
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Undoes the window changes made at construction once the popup closes by any route.
        setOnDismissListener {
            //设置背景色 设置回来
            if (context is Activity) {
                val activity: Activity = context as Activity
                val lp: WindowManager.LayoutParams = activity.window.attributes
                lp.alpha = 1f
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }
    /**
     * 刷新数据
     */
    fun refreshCart(){
        // Both branches notify the adapter, which re-reads the same list it was given at
        // construction.
        if (data.isEmpty()) {
            rvCart.adapter?.notifyDataSetChanged()
            tvCartNoData.visibility = View.VISIBLE
            rvCart.visibility = View.GONE
        } else {
            rvCart.adapter?.notifyDataSetChanged()
            tvCartNoData.visibility = View.GONE
            rvCart.visibility = View.VISIBLE
        }
    }
    /**
     * Lists one bundle's sub-items, with every quantity multiplied by the number of whole bundles
     * in the cart.
     */
    private inner class CartPackageGoodSubAdapter(context: Context, layoutId: Int, list: MutableList<OrderGoodContract.CartGoodDetailSub>, var packageNum:Int) : CommonRecyclerAdapter<OrderGoodContract.CartGoodDetailSub>(context, layoutId, list) {
        override fun convert(holder: RecyclerViewHolder?, t: OrderGoodContract.CartGoodDetailSub, mPosition: Int) {
            holder?.apply {
                setText(R.id.tv_package_good_sub_name,t.goodName)
                // When groupID is "0", the shown amount is useNum × packageNum (useNum 3,
                // packageNum 2 → "*6"). Otherwise it is num × useNum × packageNum (num 2, useNum
                // 3, packageNum 2 → "*12").
                setText(R.id.tv_package_good_sub_num,"*"+(if(t.groupID == "0" ) t.useNum else t.num * t.useNum)*packageNum)
                // specPrice is asserted non-null for every sub-item.
                setText(R.id.tv_package_good_sub_taste,t.specPrice!!.specPriceName.toString())
            }
        }
    }
}
