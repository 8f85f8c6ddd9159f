/*
 * Forwards order-detail, refund and print requests from the view to OrderDetailModel with itself
 * as the callback. Each callback result is passed unchanged to the matching view refresh method.
 * Results that arrive while no view is attached are dropped by the safe call.
 */
package com.cynoNex.XXYunGuan.home.presenter

import com.cynoNex.XXYunGuan.home.contract.OrderDetailContract
import com.cynoNex.XXYunGuan.home.model.OrderDetailModel
import com.cynonex.lib_common.base.mvp.BasePresenter
import com.cynonex.lib_common.bean.CheckOutBillBean
import com.cynonex.lib_common.bean.DocumentInfo
import com.cynonex.lib_common.retrofit.response.BaseResponseData

class OrderDetailPresent : BasePresenter<OrderDetailContract.View>(), OrderDetailContract.Presenter, OrderDetailContract.CallBack {

    private val model = OrderDetailModel()

    /**
     * isAutoRequest goes to the model and comes back unchanged in getOrderDetailCallBack, so the
     * view can tell an automatic fetch from a requested one. traceNo may be null and is passed
     * through as it is.
     */
    override fun getOrderDetail(onlineCheckoutNo: String, traceNo: String?, isAutoRequest: Boolean) {
        model.getOrderDetail(onlineCheckoutNo, traceNo, isAutoRequest, this)
    }

    override fun refundOrder(onlineCheckoutNo: String) {
        model.refundOrder(onlineCheckoutNo, this)
    }

    override fun getPrintBillByWith() {
        model.getPrintBillByWith( this)
    }

    override fun getPrintOrderDetail(onlineCheckoutNo: String, traceNo: String?) {
        model.getPrintOrderDetail(onlineCheckoutNo, traceNo, this)
    }

    override fun getOrderDetailCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseOrderDetail?,
        isAutoRequest: Boolean
    ) {
        view?.refreshGetOrderDetail(isSuccess, error, data, isAutoRequest)
    }

    override fun refundOrderCallBack(isSuccess: Boolean, error: String) {
        view?.refreshRefundOrder(isSuccess, error)
    }

    override fun getPrintBillByWithCallBack(isSuccess: Boolean, error: String, data:DocumentInfo?) {
        view?.refreshGetPrintBillByWith(isSuccess, error, data)
    }

    override fun getPrintOrderDetailCallBack(isSuccess: Boolean, error: String, data: CheckOutBillBean?) {
        view?.refreshGetPrintOrderDetail(isSuccess, error, data)
    }

    override fun loginTokenExpiredCallBack(error: String) {
        view?.refreshLoginTokenExpired(error)
    }
}
