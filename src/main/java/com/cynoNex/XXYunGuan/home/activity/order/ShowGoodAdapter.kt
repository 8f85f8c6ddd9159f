/*
 * Binds ShowGood items into rows that show a good's name, price per unit, picture and quantity,
 * with minus and plus icons. An item flagged complete instead hides the good layout and shows
 * completeContent in grey as a footer line. OrderGoodActivity handles the clicks. The name,
 * picture and price text go through its setViewTagAndClick. The minus and plus icons get a
 * GoodPlusOrReduce tag and the activity as listener. Each carries false as the first value, plus
 * the quantity, the shown price, the position and schemeUseState.
 */
package com.cynoNex.XXYunGuan.home.activity.order

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.OrderGoodContract
import com.cynoNex.XXYunGuan.utils.PictureUrlUtil
import com.cynoNex.XXYunGuan.utils.StringUtil
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.widget.RoundCornerImageView

class ShowGoodAdapter(private val activity: OrderGoodActivity, list: List<OrderGoodContract.ShowGood>) :
    CommonRecyclerAdapter<OrderGoodContract.ShowGood>(activity, R.layout.item_rv_show_good, list) {

    override fun convert(holder: RecyclerViewHolder?, t: OrderGoodContract.ShowGood, mPosition: Int) {
        if (holder == null) return
        // Both views are toggled in each branch because rows are recycled between footer items and
        // good items.
        if (t.complete) {
            //加载完毕
            holder?.setVisible(R.id.ll_show_good, false)
            holder?.setVisible(R.id.tv_complete_load_data, true)
            holder?.setText(R.id.tv_complete_load_data, t.completeContent)
            holder?.setTextColor(R.id.tv_complete_load_data, ContextCompat.getColor(activity, com.cynonex.lib_common.R.color.grey1))
        } else {
            holder?.setVisible(R.id.ll_show_good, true)
            holder?.setVisible(R.id.tv_complete_load_data, false)
            holder?.setText(R.id.tv_good_name, t.goodName)
            var price = t.price
            //会员价
            if (t.goodData?.memberPrices != null) {
                // The last non-null member price wins over t.price: with price 20 and member
                // prices [null, 18, 15], the row shows and tags 15.
                t.goodData?.memberPrices?.forEach { memberPrice ->
                    if (memberPrice.price != null) {
                        price = memberPrice.price!!
                    }
                }
            }
            holder?.setText(R.id.tv_good_price_and_unit, "¥${StringUtil.decimalToStringRemoveZero(price)}/${t.unitName}")
            val goodNum = holder?.getView(R.id.tv_input_num) as TextView
            // Later steps parse this text back with toInt(), so it must hold a plain integer.
            goodNum.text = t.num.toString()
            //获取图片
            val image = holder?.getView(R.id.iv_pic) as RoundCornerImageView
            // An empty url shows the bundled icon without a Glide request.
            if (t.url.isEmpty()) {
                image.setImageResource(R.mipmap.icon_pic)
            } else {
                var url = t.url
                // The 98 × 85 dp picture box, converted to pixels, is passed along with the url.
                url = PictureUrlUtil.updatePictureByView(
                    url, DensityUtil.dip2px(
                        activity, 98f
                    ), DensityUtil.dip2px(activity, 85f)
                )
                Glide.with(activity).load(url).placeholder(ContextCompat.getDrawable(context, R.mipmap.icon_pic))
                    .into(image)
            }
            //可点击控件设置参数
            activity.setViewTagAndClick(holder.getView(R.id.tv_good_name), false, goodNum.text.toString().toInt(), price, mPosition, t.goodData?.schemeUseState)
            activity.setViewTagAndClick(image, false, goodNum.text.toString().toInt(), price, mPosition, t.goodData?.schemeUseState)
            activity.setViewTagAndClick(holder.getView(R.id.tv_good_price_and_unit), false, goodNum.text.toString().toInt(), price, mPosition, t.goodData?.schemeUseState)

            val ivReduce: ImageView = holder?.getView(R.id.iv_reduce) as ImageView
            // The second value is the step, -1 here and 1 on the plus icon; OrderGoodActivity, as
            // listener, receives this view together with its tag.
            ivReduce.tag = OrderGoodContract.GoodPlusOrReduce(
                false,
                -1,
                goodNum.text.toString().toInt(),
                price,
                mPosition, t.goodData?.schemeUseState
            )
            ivReduce.setOnClickListener(activity)
            // The icon is set on both paths so a recycled row never keeps the previous item's
            // state; quantity 0 shows the inactive icon.
            if (goodNum.text.toString().toInt() == 0) {
                ivReduce.setImageResource(R.mipmap.icon_reduce)
            } else {
                ivReduce.setImageResource(R.mipmap.icon_reduce_active)
            }

            val ivPlus: ImageView = holder.getView(R.id.iv_plus) as ImageView
            ivPlus.tag = OrderGoodContract.GoodPlusOrReduce(
                false,
                1,
                goodNum.text.toString().toInt(),
                price,
                mPosition,
                t.goodData?.schemeUseState
            )
            ivPlus.setOnClickListener(activity)
        }
    }

}
