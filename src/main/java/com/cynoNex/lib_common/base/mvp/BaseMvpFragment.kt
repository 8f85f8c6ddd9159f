/*
 * Fragment base that carries out BaseView: toasts go through ToastUtils, and bindLifecycle ends Rx
 * streams at the fragment's DESTROY. The other view callbacks have empty bodies, and mPresenter
 * and promptDialog start as null for subclasses to set.
 */
package com.cynonex.lib_common.base.mvp

import android.os.Bundle
import com.cynonex.lib_common.utils.ToastUtils
import com.cynonex.lib_common.widget.loading.PromptDialog
import com.trello.rxlifecycle4.LifecycleTransformer
import com.trello.rxlifecycle4.android.FragmentEvent

/**
 * 描述：MVPFragment基类
 */
abstract class BaseMvpFragment<T : com.cynonex.lib_common.base.mvp.BasePresenter<*>> : com.cynonex.lib_common.base.mvp.BaseFragment(), com.cynonex.lib_common.base.mvp.BaseView {

    protected var mPresenter: T? = null

    protected var promptDialog: PromptDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun showShort(resId: Int) {
        ToastUtils.showShort(resId)
    }

    override fun showLong(resId: Int) {
        ToastUtils.showLong(resId)
    }

    /**
     * 绑定生命周期，在DESTROY时解绑
     */
    override fun bindLifecycle(): LifecycleTransformer<*> {
        // Streams are disposed at fragment DESTROY, not when the fragment's view is destroyed.
        return bindUntilEvent<Any>(FragmentEvent.DESTROY)
    }

    /**
     * These empty bodies let a subclass override only the callbacks it needs.
     */
    override fun showLoading(resId: Int) {

    }

    override fun hideLoading() {

    }

    override fun showDialog(title: String?, msg: String?) {

    }

    override fun onCancelHttpRequest() {

    }

    override fun onShowNodataHint(id: Int) {

    }

    override fun onShowNodataHint(id: Int, errorMsg: String?) {

    }

    override fun onHideNodataAndErrorHint() {

    }

    override fun onError(errorMsg: String?) {

    }

}
