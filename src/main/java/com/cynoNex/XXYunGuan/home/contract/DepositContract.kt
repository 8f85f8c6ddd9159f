/*
 * Declares the contract for a screen that submits a storage request and loads waiter, member and
 * business-manager lists. A view calls the Presenter, which hands each request to the Model
 * together with a CallBack. The Model reports each outcome through the matching CallBack method,
 * and the presenter passes it on to the View's refresh method with the same parameters. Every
 * result carries a success flag, an error text and nullable data, and token expiry has its own
 * separate path.
 */
package com.cynoNex.XXYunGuan.home.contract

import android.os.Parcel
import android.os.Parcelable

import com.cynonex.lib_common.base.mvp.BaseView
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import kotlinx.parcelize.Parcelize

/**
 * Nests the roles and their data types so that implementations refer to them as
 * DepositContract.Presenter, DepositContract.View and so on.
 */
interface DepositContract {

    /**
     * None of these methods returns a value, so any outcome can reach the screen only through the
     * View refresh methods.
     */
    interface Presenter {
        /**
         * 存酒
         */
        fun requestStorage(requestStorageBean: RequestStorageBean)

        /**
         * 请求获取服务员列表
         */
        fun getWaiterList()

        /**
         * 根据卡号查询会员列表
         */
        fun getMemberList(cardNo: String, type: Int)

        /**
         * 请求获取客经理列表
         */
        fun getBusinessList()

    }

    /**
     * These mirror the Presenter methods one for one, but each also takes a CallBack to receive
     * its outcome.
     */
    interface Model {

        /**
         * 存酒
         */
        fun requestStorage(requestStorageBean: RequestStorageBean, callBack: CallBack)

        /**
         * 请求获取服务员列表
         */
        fun getWaiterList(callBack: CallBack)

        /**
         * 根据卡号查询会员列表
         */
        fun getMemberList(cardNo: String, type: Int, callBack: CallBack)

        /**
         * 请求获取客经理列表
         */
        fun getBusinessList(callBack: CallBack)
    }

    interface View : BaseView {
        /**
         * With all defaults, the call reads as a failure with an empty message and null data, so a
         * success call must pass isSuccess = true explicitly.
         */
        fun refreshStorage(isSuccess: Boolean = false, error: String = "", data: Boolean? = null)
        /**
         * staffID travels alongside the list rather than inside it.
         */
        fun refreshGetWaiterList(
            isSuccess: Boolean = false,
            error: String = "",
            data: MutableList<Waiter>? = null,
            staffID: Long? = null
        )

        fun refreshGetMemberList(
            isSuccess: Boolean = false,
            error: String = "",
            data: MutableList<BaseResponseData.ResponseMemberListItem>? = null
        )

        /**
         * This has the same shape as refreshGetWaiterList and reuses the Waiter type for business
         * managers.
         */
        fun refreshGetBusinessList(
            isSuccess: Boolean = false,
            error: String = "",
            data: MutableList<Waiter>? = null,
            staffID: Long? = null
        )

        /**
         * This is kept apart from the isSuccess and error pattern and carries only a message.
         */
        fun refreshLoginTokenExpired(error: String = "")
    }

    /**
     * Each method here has the same parameters and defaults as a View refresh method, so a
     * presenter can forward arguments unchanged.
     */
    interface CallBack {
        fun requestStorageCallBack(isSuccess: Boolean = false, error: String = "", data: Boolean? = null)
        fun getWaiterListCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: MutableList<Waiter>? = null,
            staffID: Long? = null
        )

        fun getMemberListCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: MutableList<BaseResponseData.ResponseMemberListItem>? = null
        )

        fun getBusinessListCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: MutableList<Waiter>? = null,
            staffID: Long? = null
        )

        /**
         * This is reported separately from the normal success or failure callbacks.
         */
        fun loginTokenExpiredCallBack(error: String = "")
    }

    /**
     * 存酒实体
     * @property room_id Long
     * @property room_name String
     * @property memberCardNo String?
     * @property customerType Int?
     * @property guest_name String?
     * @property guest_phone String?
     * @property staff_id Long
     * @property staff_name String
     * @property liability_staff_id Long?
     * @property liability_staff_name String?
     * @property wineStorageGoodList List<RequestDepositGood>
     * @property remarks String?
     */
    data class RequestStorageBean(
        var currentResponseMemberInfo: BaseResponseData.ResponseMemberListItem?,
        var customerType: Int?,
        var guest_name: String?,
        var guest_phone: String?,
        var liability_staff_id: Long?,
        var liability_staff_name: String?,
        var memberCardNo: String?,
        var remarks: String?,
        var room_id: Long,
        var room_name: String,
        var staff_id: Long = 0,
        var staff_name: String? = "",
        var wineStorageGoodList: MutableList<DepositGoodContract.RequestDepositGood>,
        var loginSource: Int = 3,
        var businessMgrID: Long? = 0,
        var businessMgrName: String? = ""
        )

    /**
     * 服务员实体
     * @property staffID Long
     * @property staffName String
     */
    @Parcelize
    data class Waiter(
        var staffID: Long,
        var staffName: String
    ) : Parcelable
}
