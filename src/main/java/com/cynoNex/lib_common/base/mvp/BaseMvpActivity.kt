/*
 * Ties a presenter of type T to BaseActivity: the subclass builds it in initPresenter before base
 * setup runs, and it is detached on destroy.
 */
package com.cynonex.lib_common.base.mvp

import android.content.Context
import android.os.Bundle

/**
 * 描述：MVPActivity基类
 */
abstract class BaseMvpActivity<T : com.cynonex.lib_common.base.mvp.BasePresenter<*>> : com.cynonex.lib_common.base.mvp.BaseActivity() {

    var mPresenter: T? = null

    // Same as assigning mPresenter, for callers that call the setter as a function.
    @JvmName("bindPresenter")
    fun setMPresenter(presenter: T?) {
        mPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the presenter already exists when initView is called from
        // the base onCreate.
        initPresenter()
        super.onCreate(savedInstanceState)
    }

    /**
     * 初始化presenter
     */
    abstract fun initPresenter()

    override fun onDestroy() {
        // The view is detached before base teardown.
        mPresenter?.detachView()
        super.onDestroy()
    }

    fun getContext(): Context {
        return this
    }


}
