/*
 * Supplies a reusable transformer that moves an Observable's subscription work to the IO pool and
 * delivers its results on the Android main thread.
 */
package com.cynonex.lib_common.scheduler

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 线程切换
 */
object RxSchedulers {

    /**
     * 上游在IO线程执行，下游回到主线程
     */
    fun <T> applyObservableAsync(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
