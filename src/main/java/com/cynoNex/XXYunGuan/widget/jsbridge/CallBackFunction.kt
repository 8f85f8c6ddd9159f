/*
 * Receives one bridge reply; data can be null.
 */
package com.cynoNex.XXYunGuan.widget.jsbridge

/**
 * 回调：原生回网页的结果，或网页回原生的结果
 */
interface CallBackFunction {
    fun onCallBack(data: String?)
}
