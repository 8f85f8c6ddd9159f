/*
 * Defines the MVP contract for a wine withdrawal screen, along with the data classes it passes
 * around. Each Presenter method takes the same inputs as the matching Model method, minus the
 * CallBack. Each Model method reports its outcome through one CallBack method. Each CallBack
 * method has the same parameter list and defaults as one View refresh method, so a result can be
 * forwarded to the screen unchanged. Token expiry has its own path, carrying only an error text.
 */
package com.cynoNex.XXYunGuan.home.contract

import com.cynonex.lib_common.base.mvp.BaseView
import com.cynonex.lib_common.retrofit.response.BaseResponseData

interface WithdrawContract {
    /**
     * Every refresh parameter has a default, so callers pass only what applies. For example,
     * refreshSendMsg(error = msg) leaves isSuccess false and data null, while a success call sets
     * isSuccess true and supplies data.
     */
    interface View : BaseView {

        /**
         * Besides the waiter list, this can carry a nullable staffID. When no staff ID applies, it
         * stays null.
         */
        fun refreshGetWaiterList(
            isSuccess: Boolean = false,
            error: String = "",
            data: List<DepositContract.Waiter>? = null,
            staffID: Long? = null
        )

        fun refreshGetDrawPermission(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseStaffInfo? = null
        )

        fun refreshSendMsg(
            isSuccess: Boolean = false,
            error: String = "",
            data: String? = null
        )

        fun refreshRequestDrawStorage(
            isSuccess: Boolean = false,
            error: String = "",
            data: Boolean? = null
        )

        /**
         * Unlike the other refresh methods, this one also carries a nullable Int code alongside
         * the current staff info. Both authorizationLogin and getDrawPermission take an Int code
         * as input.
         */
        fun refreshAuthorizationLogin(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseCurrentStaffInfo? = null,
            code: Int? = null
        )

        fun refreshDepositDelay(
            isSuccess: Boolean = false,
            error: String = "",
            data: Boolean? = null
        )

        /**
         * This method has no isSuccess or data parameter, so it only ever reports a failure text.
         */
        fun refreshLoginTokenExpired(
            error: String = ""
        )
    }

    /**
     * The CallBack methods pair one-to-one with the View refresh methods, with identical parameter
     * names, types and defaults. The only difference is the CallBack suffix in place of the
     * refresh prefix.
     */
    interface CallBack {
        fun loginTokenExpiredCallBack(error: String = "")


        fun getWaiterListCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: List<DepositContract.Waiter>? = null,
            staffID: Long? = null
        )

        fun getDrawPermissionCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseStaffInfo? = null
        )

        fun sendMsgCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: String? = null
        )

        fun requestDrawStorageCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: Boolean? = null
        )

        fun authorizationLoginCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseCurrentStaffInfo? = null,
            code: Int? = null
        )

        fun depositDelayCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: Boolean? = null
        )
    }

    /**
     * Every Model method returns Unit. Results reach the caller only through the CallBack passed
     * in, never as a return value.
     */
    interface Model {
        /**
         * 获取服务员列表
         */
        fun getWaiterList(callBack: CallBack)


        /**
         * 获取零售授权审核
         */
        fun getDrawPermission(code: Int, callBack: CallBack)

        /**
         * 获取取酒验证码
         */
        fun sendMsg(phone: String, type: Int, callBack: CallBack)

        /**
         * The outcome comes back through requestDrawStorageCallBack, with a nullable Boolean as
         * data.
         */
        fun requestDrawStorage(
            requestDrawStorageBean: RequestDrawStorageBean,
            callBack: CallBack
        )

        /**
         * 零售列表提酒授权业务员登录
         */
        fun authorizationLogin(
            code: Int,
            userName: String,
            passWord: String,
            callBack: CallBack
        )

        /**
         * 存酒延期
         */
        fun depositDelay(requestDeposit: RequestDeposit, callBack: CallBack)
    }

    /**
     * Mirrors the Model methods without the callBack parameter. Results therefore have to reach
     * the screen through some other route than a return value.
     */
    interface Presenter {


        /**
         * 获取服务员列表
         */
        fun getWaiterList()


        /**
         * 获取零售授权审核
         */
        fun getDrawPermission(code: Int)

        /**
         * 获取取酒验证码
         */
        fun sendMsg(phone: String, type: Int)

        fun requestDrawStorage(requestDrawStorageBean: RequestDrawStorageBean)

        /**
         * 零售列表提酒授权业务员登录
         */
        fun authorizationLogin(
            code: Int,
            userName: String,
            passWord: String
        )

        /**
         * 存酒延期
         */
        fun depositDelay(requestDeposit: RequestDeposit)
    }

    /**
     * num is the only constructor parameter without a default, so every instance must be given a
     * count. All other fields start null.
     */
    data class ShowWithdrawGood(
        var storageBillNo: String? = null,
        var goodPicUrl: String? = null,
        var goodName: String? = null,
        var goodUnitName: String? = null,
        var remark: String? = null,
        var num: Int,
        var remainDrawNum: Int? = null,
        var storageEntire: Int? = null,
        var storageBillDetail: BaseResponseData.ResponseStorageBillDetail? = null,
    )

    /**
     * Field names mix snake_case and camelCase as written, so renaming one changes the property
     * name that every user of this bean refers to. loginSource is the only non-null field and
     * defaults to 3.
     */
    data class RequestDrawStorageBean(
        var code: String? = null,
        var customerType: Int? = null,
        var guest_name: String? = null,
        var guest_phone: String? = null,
        var requestID: String? = null,
        var liability_staff_id: Long? = null,
        var liability_staff_name: String? = null,
        var remarks: String? = null,
        var room_id: Long? = null,
        var room_name: String? = null,
        var staff_id: Long? = null,
        var staff_name: String? = null,
        var storageBillNo: String? = null,
        var useUnCodeTblMarketStaff: BaseResponseData.ResponseStaffInfo? = null,
        var wineStorageGoodList: List<RequestWineStorageGood>? = null,
        var billMasterNo: String? = null,
        var loginSource: Int = 3
    )

    /**
     * good_no and storageOverdueDays are typed Any?, so they accept a value of any type, or null.
     */
    data class RequestWineStorageGood(
        var good_id: Long? = null,
        var good_name: String? = null,
        var good_no: Any? = null,
        var spec_id: Long? = null,
        var spec_name: String? = null,
        var storageOverdueDays: Any? = null,
        var num: Int? = null,
        var unit_name: String? = null,
        var storageBillNo: String? = null,
        var storageBillDetailNo: String? = null,
        var storageEntire: Int? = null,
        var storageRemark: String? = null
    )

    /**
     * One storage bill number is paired with a list of per-detail delays. loginSource defaults to
     * 3, as in RequestDrawStorageBean.
     */
    data class RequestDeposit(
        var storageBillNo: String? = null,
        var delayDetails: List<RequestDepositDetail>? = null,
        var loginSource: Int = 3
    )

    /**
     * Pairs one storage bill detail number with a nullable day count for its delay.
     */
    data class RequestDepositDetail(
        var storageBillDetailNo: String? = null,
        var days: Int? = null
    )
}
