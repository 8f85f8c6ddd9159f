/*
 * Binds each goods row on the order check screen: name, quantity, taste, price and a picture, plus
 * a nested list of sub-items. The picture comes through Glide from a URL rewritten by
 * PictureUrlUtil for the row's image size, or the default icon when there is no URL. Each row
 * whose item has sub-items gets a fresh GoodCheckSubAdapter from the hosting
 * OrderGoodCheckActivity on every bind.
 */
package com.cynoNex.XXYunGuan.home.activity.order

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.activity.order.OrderGoodCheckActivity.GoodCheckSubAdapter
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract.GoodCheckInfo
import com.cynoNex.XXYunGuan.utils.PictureUrlUtil
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.widget.RoundCornerImageView

class GoodCheckGoodAdapter(private val activity: OrderGoodCheckActivity, list: List<GoodCheckInfo>?) : CommonRecyclerAdapter<GoodCheckInfo>(activity, R.layout.item_rv_good_check_goods, list) {
    override fun convert(holder: RecyclerViewHolder?, t: GoodCheckInfo, mPosition: Int) {
        // With no holder there is nothing to bind, so the row is left untouched.
        if(holder == null) return

        holder.setText(R.id.tv_good_name, t.goodName)
        // Quantity is prefixed with "X", so a num of 3 shows "X3".
        holder.setText(R.id.tv_good_num, "X${t.num}")
        holder.setText(R.id.tv_good_taste, t.taste)
        // Price is shown as given after the yuan sign, so 12.5 becomes "¥12.5".
        holder.setText(R.id.tv_good_price, "¥${t.price}")
        val imPic: RoundCornerImageView = holder.getView(R.id.iv_pic) as RoundCornerImageView
        if(t.picUrl.isNullOrEmpty()) {
            imPic.setImageResource(R.mipmap.icon_pic)
        } else {
            // The target size is 44 by 38 dp converted to pixels, so on a 3x density screen
            // PictureUrlUtil receives 132 and 114.
            val newUrl: String = PictureUrlUtil.updatePictureByView(t.picUrl!!, DensityUtil.dip2px(activity, 44f), DensityUtil.dip2px(activity, 38f))
            val options: RequestBuilder<Drawable> = Glide.with(context).load(newUrl)
            // The default icon stays visible while Glide loads the image.
            options.placeholder(ContextCompat.getDrawable(context, R.mipmap.icon_pic)).into(imPic)
        }

        val subRV = holder.getView(R.id.rv_sub_goods) as RecyclerView
        // Holders are recycled, so the sub-list's visibility must be set on every bind; this
        // branch hides it and skips the adapter setup.
        if (t.list.isNullOrEmpty()) {
            subRV.visibility = View.GONE

            return
        }
        // A recycled holder may have been hidden by the branch above, so it is made visible again
        // here.
        subRV.visibility = View.VISIBLE
        subRV.layoutManager = LinearLayoutManager(activity)
        subRV.isNestedScrollingEnabled = true

        // t.list is non-null here because of the empty check above.
        subRV.adapter = GoodCheckSubAdapter(activity, R.layout.item_rv_good_check_sub_goods, t.list!!)
    }
}
