package com.cynoNex.XXYunGuan.home.contract

import com.cynonex.lib_common.base.mvp.BaseView
import com.cynonex.lib_common.bean.CheckOutBillBean
import com.cynonex.lib_common.bean.DocumentInfo
import com.cynonex.lib_common.retrofit.response.BaseResponseData

/**
 * 订单详情页契约类
 */
interface OrderDetailContract {
    /**
     * 模型层
     */
    interface Model {
        /**
         * 获取订单详情
         */
        fun getOrderDetail(onlineCheckoutNo: String, traceNo: String? = null,isAutoRequest: Boolean,callBack: CallBack)

        /**
         * 获取订单详情（打印小票）
         */
        fun getPrintOrderDetail(onlineCheckoutNo: String, traceNo: String? = null, callBack: CallBack)

        /**
         * 获取打印小票数据
         */
        fun getPrintBillByWith(callBack: CallBack)

        /**
         * 退款
         */
        fun refundOrder(onlineCheckoutNo: String, callBack: CallBack)
    }

    /**
     * 展示层
     */
    interface View : BaseView {
        /**
         * 刷新：获取订单详情
         */
        fun refreshGetOrderDetail(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseOrderDetail? = null, isAutoRequest: Boolean)

        /**
         * 刷新：获取订单详情（打印小票）
         */
        fun refreshGetPrintOrderDetail(isSuccess: Boolean = false, error: String = "", data: CheckOutBillBean? = null)

        /**
         * 刷新：打印
         */
        fun refreshGetPrintBillByWith(isSuccess: Boolean = false, error: String = "", data: DocumentInfo? = null)

        /**
         * 刷新：退款
         */
        fun refreshRefundOrder(isSuccess: Boolean = false, error: String = "")

        /**
         * 登录token过期
         */
        fun refreshLoginTokenExpired(error: String = "")
    }

    /**
     * 控制器层
     */
    interface Presenter {
        /**
         * 获取订单详情
         */
        fun getOrderDetail(onlineCheckoutNo: String, traceNo: String? = null,isAutoRequest: Boolean)

        /**
         * 获取订单详情（打印小票）
         */
        fun getPrintOrderDetail(onlineCheckoutNo: String, traceNo: String? = null)

        /**
         * 获取打印小票数据
         */
        fun getPrintBillByWith()

        /**
         * 退款
         */
        fun refundOrder(onlineCheckoutNo: String)
    }

    /**
     * model层的回调
     */
    interface CallBack {
        /**
         * 获取订单详情函数回调
         */
        fun getOrderDetailCallBack(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseOrderDetail? = null, isAutoRequest: Boolean)

        /**
         * 获取订单详情（打印小票）回调
         */
        fun getPrintOrderDetailCallBack(isSuccess: Boolean = false, error: String = "", data: CheckOutBillBean? = null)

        /**
         * 获取打印小票数据回调
         */
        fun getPrintBillByWithCallBack(isSuccess: Boolean = false, error: String = "", data: DocumentInfo? = null)

        /**
         * 退款
         */
        fun refundOrderCallBack(isSuccess: Boolean = false, error: String = "")

        /**
         * 登录token过期
         */
        fun loginTokenExpiredCallBack(error: String = "")
    }
}
