/*
 * Provides an EditText that polls its own text on a timer and asks a listener to search once the
 * text has stayed the same for one tick. The first text change starts an RxJava interval that
 * ticks every 1200 ms on the main thread. A tick that finds new text only records it, and the next
 * tick that finds the same text calls requestSearchData once. When the text is empty, a tick calls
 * clearSearchData and disposes the timer, so the next change starts a new one. Detaching from the
 * window also disposes the timer.
 */
package com.cynoNex.XXYunGuan.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class SearchEditText : AppCompatEditText {
    private lateinit var context: Context
    private var listener: TextChangeSearchListener? = null
    private var disposable: Disposable? = null

    //记录上次的输入内容及是否已请求，避免同一内容重复请求
    private var lastText = ""
    /**
     * Set once the current lastText has been sent, so the same text is not requested again until
     * it changes.
     */
    private var isRequest: Boolean = false

    interface TextChangeSearchListener {
        fun showViewForContent(isShow: Boolean)
        fun requestSearchData(text: String)
        fun clearSearchData()
    }

    constructor(context: Context) : super(context) {
        this.context = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        initView()
    }

    private fun initView() {
        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only one timer runs at a time; a null disposable means none is running.
                if (disposable == null) {
                    //每隔1200毫秒检查一次输入内容
                    disposable = Observable.interval(0, 1200, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe{
                            // For example, typing "ab" starts the timer, whose first tick comes at
                            // once because the initial delay is 0 and records "ab". The tick at
                            // 1200 ms sees the same text and requests it, and later ticks skip it
                            // while isRequest is true.
                            if (text.toString() != "") {
                                if (lastText != text.toString()) { //输入文字有变化
                                    lastText = text.toString()
                                    isRequest = false
                                } else if (!isRequest) {
                                    isRequest = true
                                    listener?.requestSearchData(text.toString())
                                    lastText = text.toString()
                                }
                            } else {
                                // Clearing lastText means that text typed after a clear counts as
                                // changed.
                                lastText = ""
                                listener?.clearSearchData()
                                removeLooperTimer()
                            }
                        }
                }
                // Runs on every change, separately from the timer, so the listener can show or
                // hide views at once.
                listener?.showViewForContent(s.toString().isNotEmpty())

            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeLooperTimer()
    }

    /**
     * Resetting disposable to null is what lets the next text change start a fresh timer.
     */
    private fun removeLooperTimer() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        disposable = null
    }

    fun setSearchListener(listener: TextChangeSearchListener) {
        this.listener = listener
    }
}
