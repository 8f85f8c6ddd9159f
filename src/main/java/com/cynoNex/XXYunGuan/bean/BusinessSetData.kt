package com.cynoNex.XXYunGuan.bean

/**
 * 别的界面需要设置的三个数据
 */
data class BusinessSetData(
        /**
         * 是否需要打印收银单
         */
        var checkOutPrint: Boolean? = null,
        /**
         * 是否需要延迟签出
         */
        var laterCheckSignOut: Boolean? = null,
        /**
         * 是否需要打印小票
         */
        var couponPrint: Boolean? = null
)
