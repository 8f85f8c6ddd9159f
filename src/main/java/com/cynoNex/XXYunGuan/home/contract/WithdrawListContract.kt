/*
 * Declares the MVP contract for the withdraw (取寄存) list: Presenter and Model each take a room
 * number, the Model reports back through CallBack, and View offers matching refresh methods for
 * the list result and for an expired login token.
 */
package com.cynoNex.XXYunGuan.home.contract

import com.cynonex.lib_common.base.mvp.BaseView
import com.cynonex.lib_common.retrofit.response.BaseResponseData

interface WithdrawListContract {
    interface Model {
        fun getStorageList(roomNo: String, callBack: CallBack)//获取取寄存列表
    }

    interface Presenter {

        fun getStorageList(roomNo: String)//获取取寄存列表
    }

    interface View : BaseView {

        /**
         * With every default used, a call reports failure with an empty error and no data.
         */
        fun refreshGetStorageList(isSuccess: Boolean = false, error: String = "", data: MutableList<ShowWithdraw>? = null)//获取取寄存列表回调

        fun refreshLoginTokenExpired(error: String = "")//登录token过期
    }

    interface CallBack {

        fun getStorageListCallBack(isSuccess: Boolean = false, error: String = "", data: MutableList<ShowWithdraw>? = null)

        fun loginTokenExpiredCallBack(error: String = "")//登录token过期
    }

    /**
     * Pairs the display fields with the raw ResponseStorage item so the item stays reachable.
     */
    data class ShowWithdraw(
        var storageBillNo: String? = null,//取寄存订单号
        var storageStatus:Int ?=null,
        var storageStatusName: String? = null,
        var responseStorage: BaseResponseData.ResponseStorage? = null
    )
}
