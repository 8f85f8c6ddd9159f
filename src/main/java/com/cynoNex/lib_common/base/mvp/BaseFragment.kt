package com.cynonex.lib_common.base.mvp

import com.trello.rxlifecycle4.components.support.RxFragment

/**
 * 描述：Fragment基类，可按生命周期绑定Rx流（bindUntilEvent）
 */
abstract class BaseFragment : RxFragment()
