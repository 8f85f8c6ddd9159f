/*
 * Presenter for the deposit screen. Waiter, salesperson and member lookups and the storage request
 * each go to one DepositModel, with this presenter as the callback. Each callback relays its
 * result to the attached view and does nothing when the view is null.
 */
package com.cynoNex.XXYunGuan.home.presenter

import com.cynoNex.XXYunGuan.home.contract.DepositContract
import com.cynoNex.XXYunGuan.home.model.DepositModel
import com.cynonex.lib_common.base.mvp.BasePresenter
import com.cynonex.lib_common.retrofit.response.BaseResponseData

/**
 *  寄存
 */

class DepositPresent : BasePresenter<DepositContract.View>(), DepositContract.Presenter,
    DepositContract.CallBack {

    private val model = DepositModel()


    //获公司所有员工列表(服务员)
    override fun getWaiterList() {
        model.getWaiterList(this)
    }

    //公司所有员工列表(营业员)
    override fun getBusinessList() {
        model.getBusinessList(this)
    }

    //获取会员列表信息--正常
    override fun getMemberList(cardNo: String, type: Int) {
        model.getMemberList(cardNo, type, this)
    }

    //寄存
    override fun requestStorage(requestStorageBean: DepositContract.RequestStorageBean) {
        model.requestStorage(requestStorageBean, this)
    }

    /**
     * A staffID arrives with the waiter list and is passed to the view untouched;
     * getBusinessListCallBack uses the same Waiter type and the same shape.
     */
    override fun getWaiterListCallBack(
        isSuccess: Boolean,
        error: String,
        data: MutableList<DepositContract.Waiter>?,
        staffID: Long?
    ) {
        view?.refreshGetWaiterList(isSuccess, error, data, staffID)
    }

    override fun getBusinessListCallBack(
        isSuccess: Boolean,
        error: String,
        data: MutableList<DepositContract.Waiter>?,
        staffID: Long?
    ) {
        view?.refreshGetBusinessList(isSuccess, error, data, staffID)
    }

    override fun getMemberListCallBack(
        isSuccess: Boolean,
        error: String,
        data: MutableList<BaseResponseData.ResponseMemberListItem>?
    ) {
        view?.refreshGetMemberList(isSuccess, error, data)
    }

    /**
     * The storage outcome is only a nullable Boolean, so the view gets success, the error text and
     * that flag, but no stored record.
     */
    override fun requestStorageCallBack(
        isSuccess: Boolean,
        error: String,
        data: Boolean?
    ) {
        view?.refreshStorage(isSuccess, error, data)
    }

    override fun loginTokenExpiredCallBack(error: String) {
        view?.refreshLoginTokenExpired(error)
    }

}
