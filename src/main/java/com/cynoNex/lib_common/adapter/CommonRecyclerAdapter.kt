package com.cynonex.lib_common.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * @describtion RecyclerView适配器适配器
 */

abstract class CommonRecyclerAdapter<T>(val context: Context, val layoutId: Int, datas: List<T>?) :
    RecyclerView.Adapter<RecyclerViewHolder>() {

    // An ArrayList is kept as is, so the caller's later changes to it show after a notify. Any other
    // list is copied, as it may be fixed-size or read-only.
    private var mDatas: MutableList<T> = datas as? ArrayList<T> ?: datas?.toMutableList() ?: ArrayList()
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mOnItemLongClickListener: OnItemLongClickListener? = null
    private var mClickFlag = true
    private var mDoubleClickEnable = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val viewHolder = RecyclerViewHolder.createViewHolder(context, parent, layoutId)
        setListener(viewHolder)
        return viewHolder
    }

    /**
     * Listeners are attached once per holder at creation, so the position is read from
     * adapterPosition at click time instead of being captured at bind. It can be
     * RecyclerView.NO_POSITION while the holder is detached or a layout is pending.
     */
    private fun setListener(viewHolder: RecyclerViewHolder) {
        viewHolder.getConvertView().setOnClickListener { view ->
            if (mOnItemClickListener != null) {
                // When disabled, this returns before mClickFlag is reset, so a suppression left by
                // a long click lasts until clicks are enabled again.
                if (!mDoubleClickEnable) {
                    return@setOnClickListener
                }
                // a preceding long click suppresses this click once
                if (mClickFlag) {
                    val position = viewHolder.adapterPosition
                    mOnItemClickListener?.onItemClick(view, viewHolder, position)
                }
                mClickFlag = true
            }
        }
        viewHolder.getConvertView().setOnLongClickListener { view ->
            if (mOnItemLongClickListener != null) {
                val position = viewHolder.adapterPosition
                val handled = mOnItemLongClickListener?.onItemLongClick(view, viewHolder, position) ?: false
                // Only a long click the listener leaves unhandled is followed by a click, which is
                // then dropped; after a handled one the next click is the user's own.
                mClickFlag = handled
                return@setOnLongClickListener handled
            }
            false
        }
    }

    fun setDoubleClickEnable(doubleClickEnable: Boolean) {
        mDoubleClickEnable = doubleClickEnable
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        convert(holder, mDatas[position], position)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    fun getItem(position: Int): T? {
        // Returns null past the end, but a negative position still throws.
        return if (position < mDatas.size) mDatas[position] else null
    }


    fun setDatas(list: List<T>?) {
        if (list != null) {
            // Copying first keeps the contents when list is mDatas itself, since clear() would
            // empty it before addAll. mDatas is the constructor's list when that is an ArrayList, so
            // the caller's list changes too.
            val list1 = ArrayList<T>()
            list1.addAll(list)
            mDatas.clear()
            mDatas.addAll(list1)
        } else {
            mDatas.clear()
        }

        notifyDataSetChanged()
    }

    abstract fun convert(holder: RecyclerViewHolder?, t: T, mPosition: Int)

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    fun setOnItemLongClickListener(onItemLongClickListener: OnItemLongClickListener?) {
        mOnItemLongClickListener = onItemLongClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, holder: RecyclerViewHolder, position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(view: View, holder: RecyclerViewHolder, position: Int): Boolean
    }
}
