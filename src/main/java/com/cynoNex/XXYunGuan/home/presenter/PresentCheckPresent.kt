/*
 * Serves the present screen: it loads the cart, the current staff, the waiter list and the present
 * surplus quota, clears the cart and submits the present. Requests go to one PresentCheckModel
 * with this presenter as the callback. Each callback hands its result to the view's matching
 * refresh method; with no view attached the result is dropped. The cart comes back as
 * OrderGoodCheckContract.GoodCheckInfo and the present result as ResponseMarketOrderPay, the same
 * types the checkout presenter uses.
 */
package com.cynoNex.XXYunGuan.home.presenter

import com.cynoNex.XXYunGuan.home.contract.DepositContract
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract
import com.cynoNex.XXYunGuan.home.contract.PresentCheckContract
import com.cynoNex.XXYunGuan.home.model.PresentCheckModel
import com.cynonex.lib_common.base.mvp.BasePresenter
import com.cynonex.lib_common.retrofit.response.BaseResponseData

/**
 * 云管 赠送
 */
class PresentCheckPresent : BasePresenter<PresentCheckContract.View>(), PresentCheckContract.Presenter,
    PresentCheckContract.CallBack {

    private val model = PresentCheckModel()


    override fun getCart(roomId: Long, type: Int, memberPriceTypeID: Long?, staffID: Long?) {
        model.getCart(roomId, type, memberPriceTypeID, staffID, this)
    }

    override fun getCurrentStaff() {
        model.getCurrentStaff(this)
    }

    override fun getWaiterList() {
        model.getWaiterList(this)
    }

    /**
     * The quota is requested per presentStaffID; a null ID is passed to the model unchanged.
     */
    override fun getPresentSurplusQuota(presentStaffID: Long?) {
        model.getPresentSurplusQuota(presentStaffID,this)
    }

    override fun clearCart(
        roomId: Long,
        type: Int,
        staffID: Long?
    ) {
        model.clearCart(roomId, type, staffID, this)
    }

    override fun present(
        requestPresentInfo: PresentCheckContract.RequestPresentInfo
    ) {
        model.present(requestPresentInfo, this)
    }

    override fun getCartCallBack(
        isSuccess: Boolean,
        error: String,
        data: MutableList<OrderGoodCheckContract.GoodCheckInfo>?
    ) {
        view?.refreshCart(isSuccess, error, data)
    }

    override fun getCurrentStaffCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseCurrentStaffInfo?
    ) {
        view?.refreshGetCurrentStaff(isSuccess, error, data)
    }

    /**
     * staffID is not an argument of getWaiterList; it comes from the model and is forwarded next
     * to the list.
     */
    override fun getWaiterListCallBack(
        isSuccess: Boolean,
        error: String,
        data: MutableList<DepositContract.Waiter>?,
        staffID: Long?
    ) {
        view?.refreshGetWaiterList(isSuccess, error, data, staffID)
    }

    override fun getPresentSurplusQuotaCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponsePresentSurplusQuota?
    ) {
        view?.refreshGetPresentSurplusQuota(isSuccess, error, data)
    }

    override fun clearCartCallBack(
        isSuccess: Boolean,
        error: String,
        data: Boolean?
    ) {
        view?.refreshClearCart(isSuccess, error, data)
    }

    /**
     * This uses the payment response type, but unlike the checkout payment callback it does not
     * return the request.
     */
    override fun presentCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseMarketOrderPay?
    ) {
        view?.refreshPresent(isSuccess, error, data)
    }

    override fun loginTokenExpiredCallBack(error: String) {
        view?.refreshLoginTokenExpired(error)
    }
}
