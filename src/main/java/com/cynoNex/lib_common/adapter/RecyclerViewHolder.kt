/*
 * Wraps one inflated list item and caches child lookups by id, so rebinding the same holder skips
 * repeated findViewById calls. Every setter goes through getView, which casts to the type that
 * setter asks for.
 */
package com.cynonex.lib_common.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * 通用ViewHolder：按id缓存子View，并提供常用的设置方法
 */
class RecyclerViewHolder(private val mContext: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Cached views stay valid because a holder keeps the same itemView for its whole life,
     * whatever position it is bound to.
     */
    private val mViews = SparseArray<View>()

    companion object {
        fun createViewHolder(context: Context, parent: ViewGroup, layoutId: Int): RecyclerViewHolder {
            // attachToRoot is false because RecyclerView attaches the item itself; passing parent
            // still applies the item root's layout params.
            val itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
            return RecyclerViewHolder(context, itemView)
        }
    }

    /**
     * 整个条目的View
     */
    val convertView: View
        get() = itemView

    // Same as convertView, for callers that call it as a function.
    @JvmName("fetchConvertView")
    fun getConvertView(): View {
        return itemView
    }

    fun getContext(): Context {
        return mContext
    }

    /**
     * 按id取子View，取过的会缓存
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int): T {
        var view = mViews.get(viewId)
        // An id missing from the item gives null, which is stored and then looked up again on the
        // next call; a setter then fails on the null view.
        if (view == null) {
            view = itemView.findViewById(viewId)
            mViews.put(viewId, view)
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller uses the result.
        return view as T
    }

    fun setText(viewId: Int, text: CharSequence?) {
        getView<TextView>(viewId).text = text
    }

    fun setTextColor(viewId: Int, color: Int) {
        getView<TextView>(viewId).setTextColor(color)
    }

    /**
     * @param size 字号(sp)
     */
    fun setTextSize(viewId: Int, size: Float) {
        getView<TextView>(viewId).textSize = size
    }

    fun setImageResource(viewId: Int, resId: Int) {
        getView<ImageView>(viewId).setImageResource(resId)
    }

    fun setBackgroundRes(viewId: Int, backgroundRes: Int) {
        getView<View>(viewId).setBackgroundResource(backgroundRes)
    }

    /**
     * 显示或隐藏(GONE)
     */
    fun setVisible(viewId: Int, visible: Boolean) {
        // GONE also frees the view's space in the layout, unlike INVISIBLE.
        getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnClickListener(viewId: Int, listener: View.OnClickListener?) {
        getView<View>(viewId).setOnClickListener(listener)
    }
}
