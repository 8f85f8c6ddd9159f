/*
 * Binds ShowGood items into the same good rows as ShowGoodAdapter, but every clickable view is
 * tagged with true as its first value. A complete item shows the fixed order_good_load_all text
 * instead of the item's own content. Each good row shows its name, the price per unit, a picture
 * sized for a 98 × 85 dp box and the quantity. Its minus and plus icons carry a GoodPlusOrReduce
 * tag that also holds the step, quantity, price, position and schemeUseState.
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

class ShowGoodLoadAllAdapter(private val activity: OrderGoodActivity, list: List<OrderGoodContract.ShowGood>) :
    CommonRecyclerAdapter<OrderGoodContract.ShowGood>(activity, R.layout.item_rv_show_good, list) {

    override fun convert(holder: RecyclerViewHolder?, t: OrderGoodContract.ShowGood, mPosition: Int) {
        if (holder == null) return
        // Toggling both views in each branch keeps a recycled row from showing a footer and a good
        // at once.
        if (t.complete) {
            //加载完毕
            holder?.setVisible(R.id.ll_show_good, false)
            holder?.setVisible(R.id.tv_complete_load_data, true)
            // No text colour is set here, so the footer keeps whatever colour the layout defines.
            holder?.setText(R.id.tv_complete_load_data, activity.getString(R.string.order_good_load_all))
        } else {
            holder?.setVisible(R.id.ll_show_good, true)
            holder?.setVisible(R.id.tv_complete_load_data, false)
            holder?.setText(R.id.tv_good_name, t.goodName)
            var price = t.price
            //会员价
            if (t.goodData?.memberPrices != null) {
                // forEach overwrites price on every non-null entry, so the last one counts: 30
                // with member prices [25, null] gives 25.
                t.goodData?.memberPrices?.forEach { memberPrice ->
                    if (memberPrice.price != null) {
                        price = memberPrice.price!!
                    }
                }
            }
            holder?.setText(R.id.tv_good_price_and_unit, "¥${StringUtil.decimalToStringRemoveZero(price)}/${t.unitName}")
            val goodNum = holder?.getView(R.id.tv_input_num) as TextView
            // This stays a plain integer string because the tags below read it back with toInt().
            goodNum.text = t.num.toString()
            //获取图片
            val image = holder?.getView(R.id.iv_pic) as RoundCornerImageView
            // Without a url, the bundled icon is set directly and Glide is not called.
            if (t.url.isEmpty()) {
                image.setImageResource(R.mipmap.icon_pic)
            } else {
                var url = t.url
                url = PictureUrlUtil.updatePictureByView(
                    url, DensityUtil.dip2px(
                        activity, 98f
                    ), DensityUtil.dip2px(activity, 85f)
                )
                // The placeholder icon shows until Glide finishes loading the resized url.
                Glide.with(activity).load(url).placeholder(ContextCompat.getDrawable(context, R.mipmap.icon_pic))
                    .into(image)
            }

            //可点击控件设置参数
            activity.setViewTagAndClick(holder.getView(R.id.tv_good_name), true, goodNum.text.toString().toInt(), price, mPosition, t.goodData?.schemeUseState)
            // The true flag passed here and in the two tags below is the only tag value that
            // differs from ShowGoodAdapter's rows.
            activity.setViewTagAndClick(image, true, goodNum.text.toString().toInt(), price, mPosition, t.goodData?.schemeUseState)
            activity.setViewTagAndClick(holder.getView(R.id.tv_good_price_and_unit), true, goodNum.text.toString().toInt(), price, mPosition, t.goodData?.schemeUseState)

            //点击事件
            val ivReduce: ImageView = holder?.getView(R.id.iv_reduce) as ImageView
            // The step is -1 for minus and 1 for plus; the activity is the listener and receives
            // the view with this tag.
            ivReduce.tag = OrderGoodContract.GoodPlusOrReduce(
                true,
                -1,
                goodNum.text.toString().toInt(),
                price,
                mPosition,
                t.goodData?.schemeUseState
            )
            ivReduce.setOnClickListener(activity)
            // Setting the icon in both cases resets recycled rows; quantity 0 means the inactive
            // minus icon.
            if (goodNum.text.toString().toInt() == 0) {
                ivReduce.setImageResource(R.mipmap.icon_reduce)
            } else {
                ivReduce.setImageResource(R.mipmap.icon_reduce_active)
            }

            val ivPlus: ImageView = holder.getView(R.id.iv_plus) as ImageView
            ivPlus.tag = OrderGoodContract.GoodPlusOrReduce(
                true,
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
