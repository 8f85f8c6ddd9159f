/*
 * Runs one-shot delays and repeating ticks on RxJava, and hands each tick to an IRxNext callback
 * on the Android main thread. Both kinds share the single mDisposable slot: subscribing cancels
 * whatever the slot holds and stores the new subscription, so starting one stops the other and
 * cancel() ends the latest.
 */
package com.cynonex.lib_common.utils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class RxTimerUtils {
    companion object {
        /**
         * One slot is shared by timer and interval. Starting either stops the one in it, so at most
         * one runs and cancel() stops it.
         */
        private var mDisposable : Disposable? =null
        fun timer(milliseconds: Long, next: IRxNext?) {
            Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    // Kept so that onComplete can tell whether the shared slot still holds this
                    // timer.
                    private var mOwn: Disposable? = null

                    override fun onSubscribe(d: Disposable) {
                        mOwn = d
                        cancel()
                        mDisposable = d
                    }

                    override fun onNext(aLong: Long) {
                        // A timer passes 0, and an interval passes 0, 1, 2 and so on, once per
                        // period.
                        next?.doNext(aLong)
                    }

                    override fun onError(e: Throwable) {
                        cancel()
                    }

                    override fun onComplete() {
                        // A newer timer or interval may already occupy the slot, and disposing
                        // here would then stop that one instead.
                        if (mDisposable === mOwn) cancel()
                    }
                })
        }


        fun cancel() {
            if (mDisposable != null && !mDisposable!!.isDisposed()) {
                mDisposable!!.dispose()
            }
        }


        fun interval(milliseconds: Long, next: IRxNext?) {
            Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    // An interval never completes, so it runs until cancel() is called or until
                    // another timer or interval takes the slot.
                    override fun onSubscribe(d: Disposable) {
                        cancel()
                        mDisposable = d
                    }

                    override fun onNext(aLong: Long) {
                        next?.doNext(aLong)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    interface IRxNext {
        fun doNext(number: Long)
    }
}
