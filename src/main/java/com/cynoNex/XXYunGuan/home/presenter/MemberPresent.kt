/*
 * Relays member lookups, binding, unbinding and code scans from the view to MemberModel, passing
 * itself as the callback. Each result is handed to the matching view refresh method. Callbacks go
 * through the nullable view, so a result that arrives after the view is gone is dropped without
 * error.
 */
package com.cynoNex.XXYunGuan.home.presenter

import com.cynoNex.XXYunGuan.home.contract.MemberContract
import com.cynoNex.XXYunGuan.home.model.MemberModel
import com.cynonex.lib_common.base.mvp.BasePresenter
import com.cynonex.lib_common.retrofit.response.BaseResponseData

class MemberPresent : BasePresenter<MemberContract.View>(), MemberContract.Presenter, MemberContract.CallBack {

    private val model: MemberContract.Model = MemberModel()

    override fun getMemberList(cardNo: String) {
       model.getMemberList(cardNo, this)
    }

    override fun bindMember(memberID: Long) {
       model.bindMember(memberID, this)
    }

    override fun unbindMember(memberID: Long, roomID: Long) {
       model.unbindMember(memberID, roomID, this)
    }

    override fun scanCode(code: String) {
       model.scanCode(code, this)
    }

    override fun getMemberListCallBack(isSuccess: Boolean, error: String, data: List<MemberContract.ShowMemberInfo>?) {
       view?.refreshGetMemberList(isSuccess, error, data)
    }

    override fun bindMemberCallBack(isSuccess: Boolean, error: String, data: BaseResponseData.ResponseMember?) {
        view?.refreshBindMember(isSuccess, error, data)
    }

    override fun unbindMemberCallBack(isSuccess: Boolean, error: String, data: Boolean?) {
        view?.refreshUnbindMember(isSuccess, error, data)
    }

    /**
     * Token expiry has its own callback that carries only the error text, separate from the
     * isSuccess and error pairs of the operation callbacks.
     */
    override fun loginTokenExpiredCallBack(error: String) {
        view?.refreshLoginTokenExpired(error)
    }

    override fun scanCodeCallBack(isSuccess: Boolean, error: String, data: BaseResponseData.ResponseMember?) {
       view?.refreshScanCode(isSuccess, error, data)
    }
}
