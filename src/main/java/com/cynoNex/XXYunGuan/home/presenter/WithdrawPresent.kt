/*
 * Presenter for the withdraw screen that passes each view request to a WithdrawModel and passes
 * each model result back to the view. Every request method hands the presenter itself to the model
 * as the callback. Results come back through the WithdrawContract.CallBack overrides. Each one
 * forwards isSuccess, the error text and the payload unchanged to the matching view refresh
 * method. The view is read with a safe call, so a result that arrives with no view attached is
 * dropped.
 */
package com.cynoNex.XXYunGuan.home.presenter

import com.cynoNex.XXYunGuan.home.contract.DepositContract
import com.cynoNex.XXYunGuan.home.contract.WithdrawContract
import com.cynoNex.XXYunGuan.home.model.WithdrawModel
import com.cynonex.lib_common.base.mvp.BasePresenter
import com.cynonex.lib_common.retrofit.response.BaseResponseData

class WithdrawPresent : BasePresenter<WithdrawContract.View>(), WithdrawContract.Presenter, WithdrawContract.CallBack {

    private val model: WithdrawModel = WithdrawModel()

    override fun getWaiterList() {
        model.getWaiterList(this)
    }

    override fun getDrawPermission(code: Int) {
        model.getDrawPermission(code, this)
    }

    override fun sendMsg(phone: String, type: Int) {
        model.sendMsg(phone, type, this)
    }

    override fun authorizationLogin(code: Int, userName: String, passWord: String) {
        model.authorizationLogin(code, userName, passWord, this)
    }

    override fun requestDrawStorage(requestDrawStorageBean: WithdrawContract.RequestDrawStorageBean) {
        model.requestDrawStorage(requestDrawStorageBean, this)
    }

    override fun depositDelay(requestDeposit: WithdrawContract.RequestDeposit) {
        model.depositDelay(requestDeposit, this)
    }

    override fun getWaiterListCallBack(isSuccess: Boolean, error: String, data: List<DepositContract.Waiter>?, staffID: Long?) {
        view?.refreshGetWaiterList(isSuccess, error, data, staffID)
    }

    override fun getDrawPermissionCallBack(isSuccess: Boolean, error: String, data: BaseResponseData.ResponseStaffInfo?) {
        view?.refreshGetDrawPermission(isSuccess, error, data)
    }

    override fun sendMsgCallBack(isSuccess: Boolean, error: String, data: String?) {
        view?.refreshSendMsg(isSuccess, error, data)
    }

    override fun authorizationLoginCallBack(isSuccess: Boolean, error: String, data: BaseResponseData.ResponseCurrentStaffInfo?, code: Int?) {
        view?.refreshAuthorizationLogin(isSuccess, error, data, code)
    }

    override fun requestDrawStorageCallBack(isSuccess: Boolean, error: String, data: Boolean?) {
        view?.refreshRequestDrawStorage(isSuccess, error, data)
    }

    override fun depositDelayCallBack(isSuccess: Boolean, error: String, data: Boolean?) {
        view?.refreshDepositDelay(isSuccess, error, data)
    }

    /**
     * Token expiry is reported apart from the per-request callbacks and carries only the error
     * text.
     */
    override fun loginTokenExpiredCallBack(error: String) {
        view?.refreshLoginTokenExpired(error)
    }
}
