/*
 * Serves the checkout screen by relaying each request from the view to one OrderGoodCheckModel and
 * each result back to the view. Every request method hands this presenter to the model as the
 * callback target, and the model answers through the matching CallBack method. That method passes
 * isSuccess, the error text and the data unchanged to a refresh method on the view. The view is
 * reached with a null-safe call, so a result that arrives while no view is attached is dropped. An
 * expired login token comes back through its own callback rather than as a failed result.
 */
package com.cynoNex.XXYunGuan.home.presenter

import com.cynoNex.XXYunGuan.home.contract.DepositContract
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract
import com.cynoNex.XXYunGuan.home.model.OrderGoodCheckModel
import com.cynonex.lib_common.base.mvp.BasePresenter
import com.cynonex.lib_common.retrofit.response.BaseResponseData

/**
 * 云管 结账
 */
class OrderGoodCheckPresent : BasePresenter<OrderGoodCheckContract.View>(), OrderGoodCheckContract.Presenter,
    OrderGoodCheckContract.CallBack {

    /**
     * One model per presenter instance, and every request below passes this instance as the
     * callback, so all answers for this screen come back here.
     */
    private val model = OrderGoodCheckModel()

    override fun getCart(roomId: Long, type: Int, memberPriceTypeID: Long?, staffID: Long?) {
        model.getCart(roomId, type, memberPriceTypeID, staffID, this)
    }

    override fun getCartRoom() {
        model.getCartRoom(this)
    }

    override fun getCurrentStaff() {
        model.getCurrentStaff(this)
    }

    override fun getWaiterList() {
        model.getWaiterList(this)
    }

    override fun getTaxObjFee(requestTaxFee: OrderGoodCheckContract.RequestTaxFee) {
        model.getTaxObjFee(requestTaxFee, this)
    }

    override fun getCollectionPrice(requestCollectionPrice: OrderGoodCheckContract.RequestCollectionPrice) {
        model.getCollectionPrice(requestCollectionPrice, this)
    }

    override fun couponPreUsed(requestCouponUsed: OrderGoodCheckContract.RequestCouponUsed) {
        model.couponPreUsed(requestCouponUsed, this)
    }

    override fun marketOrderPay(requestMarketOrderPay: OrderGoodCheckContract.RequestMarketOrderPay) {
        model.marketOrderPay(requestMarketOrderPay, this)
    }

    /**
     * Both numbers go to the model, and payNo comes back with the query result in
     * netPayOrderQueryCallBack.
     */
    override fun netPayOrderQuery(onlinePayNo: String, payNo: String) {
        model.netPayOrderQuery(onlinePayNo, payNo, this)
    }

    override fun getCreditList(consumerNamePhone: String ) {
        model.getCreditList(consumerNamePhone, this)
    }

    override fun getOffLinePayInfo(requestOffLinePay: OrderGoodCheckContract.RequestOffLinePay) {
        model.getOffLinePayInfo(requestOffLinePay, this)
    }

    /**
     * The presenter does not use code itself; it returns with the staff data through
     * authorizationLoginCallBack.
     */
    override fun authorizationLogin(code:Int, userName: String, passWord: String) {
        model.authorizationLogin(code,userName, passWord,  this)
    }

    override fun sendMsg(phone: String, type: Int) {
        model.sendMsg(phone, type, this)
    }

    override fun checkPayCode(code: String, type: Int, memberID: Long) {
        model.checkPayCode(code, type, memberID, this)
    }

    /**
     * Like every callback below, this does no checking: data is nullable and is forwarded as is,
     * whatever isSuccess says.
     */
    override fun getCartCallBack(
        isSuccess: Boolean,
        error: String,
        data: MutableList<OrderGoodCheckContract.GoodCheckInfo>?
    ) {
        view?.refreshCart(isSuccess, error, data)
    }


    override fun getCartRoomCallBack(
        isSuccess: Boolean,
        error: String,
        data: MutableList<OrderGoodCheckContract.CartRoom>?
    ) {
        view?.refreshGetCartRoom(isSuccess, error, data)
    }


    override fun getCurrentStaffCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseCurrentStaffInfo?
    ) {
        view?.refreshGetCurrentStaff(isSuccess, error, data)
    }


    /**
     * staffID is not an argument of getWaiterList; it arrives from the model and is forwarded next
     * to the waiter list.
     */
    override fun getWaiterListCallBack(
        isSuccess: Boolean,
        error: String,
        data: MutableList<DepositContract.Waiter>?,
        staffID:Long?
    ) {
        view?.refreshGetWaiterList(isSuccess, error, data, staffID)
    }

    override fun getTaxObjFeeCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseTaxFee?
    ) {
        view?.refreshGetTaxObjFee(isSuccess, error, data)
    }

    override fun getCollectionPriceCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseCollectionPrice?
    ) {
        view?.refreshGetCollectionPrice(isSuccess, error, data)
    }


    override fun couponPreUsedCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseCoupon?
    ) {
        view?.refreshCouponPreUsed(isSuccess, error, data)
    }

    /**
     * The request that produced this payment is handed back with the result, so the view receives
     * both together.
     */
    override fun marketOrderPayCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseMarketOrderPay?,
        requestMarketOrderPay: OrderGoodCheckContract.RequestMarketOrderPay?
    ) {
        view?.refreshMarketOrderPay(isSuccess, error, data, requestMarketOrderPay)
    }


    override fun netPayOrderQueryCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseNetPayOrderQuery?,
        payNo:String?
    ) {
        view?.refreshNetPayOrderQuery(isSuccess, error, data, payNo)
    }


    override fun getCreditListCallBack(
        isSuccess: Boolean,
        error: String,
        data: MutableList<OrderGoodCheckContract.ShowCredit>?
    ) {
        view?.refreshGetCreditList(isSuccess, error, data)
    }

    override fun getOffLinePayInfoCallBack(
        isSuccess: Boolean,
        error: String,
        data: MutableList<OrderGoodCheckContract.ShowOffLinePay>?
    ) {
        view?.refreshGetOffLinePayInfo(isSuccess, error, data)
    }


    override fun authorizationLoginCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseCurrentStaffInfo?,
        code: Int?
    ){
        view?.refreshAuthorizationLogin(isSuccess, error, data,code)
    }


    override fun sendMsgCallBack(
        isSuccess: Boolean,
        error: String,
        data: String?
    ){
        view?.refreshSendMsg(isSuccess, error, data)
    }

    override fun checkPayCodeCallBack(
        isSuccess: Boolean,
        error: String,
        data: Boolean?
    ){
        view?.refreshCheckPayCode(isSuccess, error, data)
    }

    /**
     * Token expiry carries only an error text and is reported apart from the isSuccess flag used
     * by the other callbacks.
     */
    override fun loginTokenExpiredCallBack(error: String) {
        view?.refreshLoginTokenExpired(error)
    }
}
