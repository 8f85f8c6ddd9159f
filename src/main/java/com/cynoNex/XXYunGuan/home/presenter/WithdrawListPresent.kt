/*
 * Loads the withdraw storage list: getStorageList sends the param string to one WithdrawListModel
 * with this presenter as the callback. The resulting list, or an expired-token error, is forwarded
 * to the view and dropped if none is attached.
 */
package com.cynoNex.XXYunGuan.home.presenter

import com.cynoNex.XXYunGuan.home.contract.WithdrawListContract
import com.cynoNex.XXYunGuan.home.model.WithdrawListModel
import com.cynonex.lib_common.base.mvp.BasePresenter

/**
 * 云管 取出列表
 */
class WithdrawListPresent : BasePresenter<WithdrawListContract.View>(), WithdrawListContract.Presenter,
    WithdrawListContract.CallBack {

    private val model = WithdrawListModel()


    override fun getStorageList(param: String) {
        model.getStorageList(param, this)
    }

    override fun getStorageListCallBack(
        isSuccess: Boolean,
        error: String,
        data: MutableList<WithdrawListContract.ShowWithdraw>?
    ) {
        view?.refreshGetStorageList(isSuccess, error, data)
    }


    override fun loginTokenExpiredCallBack(error: String) {
        view?.refreshLoginTokenExpired(error)
    }
}
