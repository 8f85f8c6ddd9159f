/*
 * Keeps the view given to attachView until detachView; isViewAttached and view read that stored
 * value.
 */
package com.cynonex.lib_common.base.mvp

import java.lang.ref.WeakReference

/**
 * 描述：Presenter基类
 */
open class BasePresenter<V : BaseView> {

    private var mView: V? = null
    private var weakReferenceView: WeakReference<V>? = null

    /**
     * 绑定view
     */
    open fun attachView(view: V) {
        weakReferenceView = WeakReference(view)
        mView = weakReferenceView!!.get()
    }

    /**
     * 解绑view
     */
    open fun detachView() {
        // After this, isViewAttached returns false and view is null; calling it again has no
        // further effect.
        weakReferenceView?.clear()
        weakReferenceView = null
        mView = null
    }

    /**
     * 判断绑定状态
     */
    open fun isViewAttached(): Boolean {
        return mView != null
    }

    /**
     * 获取view
     */
    open val view: V?
        get() = mView

}
