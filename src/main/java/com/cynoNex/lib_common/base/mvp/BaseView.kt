/*
 * Contract that presenters call on activities and fragments for loading, toasts, dialogs, errors,
 * the no-data hint and a lifecycle transformer that ends Rx streams.
 */
package com.cynonex.lib_common.base.mvp

import com.trello.rxlifecycle4.LifecycleTransformer

/**
 * 描述：View基类
 */
interface BaseView {

    /**
     * 展示加载动画
     */
    fun showLoading(resId: Int)

    /**
     * 隐藏加载动画
     */
    fun hideLoading()

    /**
     * 显示Toast信息
     */
    fun showShort(resId: Int)

    /**
     * 显示Toast信息
     */
    fun showLong(resId: Int)

    /**
     * 绑定生命周期
     */
    fun bindLifecycle(): LifecycleTransformer<*>

    /**
     * 关闭HTTP请求
     */
    fun onCancelHttpRequest()

    fun showDialog(title: String?, msg: String?)

    fun onError(errorMsg: String?)

    //用于统一展示没有数据的提示
    fun onShowNodataHint(id: Int)

    //用于统一展示没有数据的提示，显示自定义的错误信息
    fun onShowNodataHint(id: Int, errorMsg: String?)

    /**
     * Hides the hint shown by onShowNodataHint.
     */
    fun onHideNodataAndErrorHint()

    /**
     * 展示加载动画，并传递文本
     */
    fun showLoading(txt: String)
}
