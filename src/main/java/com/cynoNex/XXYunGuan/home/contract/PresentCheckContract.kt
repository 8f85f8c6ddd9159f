package com.cynoNex.XXYunGuan.home.contract

import com.cynonex.lib_common.base.mvp.BaseView
import com.cynonex.lib_common.retrofit.response.BaseResponseData

/**
 * 赠送界面的契约
 */
interface PresentCheckContract {
    // 界面
    interface View : BaseView {
        // 获取当前员工
        fun refreshGetCurrentStaff(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseCurrentStaffInfo? = null)
        // 帐号登录时间失效
        fun refreshLoginTokenExpired(error: String = "")
        // 获取剩余额度
        fun refreshGetPresentSurplusQuota(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponsePresentSurplusQuota? = null)
        // 获取服务员列表
        fun refreshGetWaiterList(
            isSuccess: Boolean = false, error: String = "", data: MutableList<DepositContract.Waiter>? = null, staffID: Long? = null
        )
        // 获取购物车
        fun refreshCart(isSuccess: Boolean = false, error: String = "", data: MutableList<OrderGoodCheckContract.GoodCheckInfo>? = null)
        // 清空购物车
        fun refreshClearCart(isSuccess: Boolean = false, error: String = "", data: Boolean? = null)
        // 赠送完成
        fun refreshPresent(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseMarketOrderPay? = null)
    }

    // 处理者
    interface Presenter {
        // 获取当前员工
        fun getCurrentStaff()
        // 获取剩余额度
        fun getPresentSurplusQuota(presentStaffID: Long? = null)
        // 获取服务员列表
        fun getWaiterList()
        // 获取购物车
        fun getCart(roomId: Long, type: Int, memberPriceTypeID: Long? = null, staffID: Long? = null)
        // 清空购物车
        fun clearCart(roomId: Long, type: Int, staffID: Long? = null)
        // 赠送

        fun present(requestPresentInfo: RequestPresentInfo)
    }

    // 回调
    interface CallBack {

        // 获取当前员工
        fun getCurrentStaffCallBack(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseCurrentStaffInfo? = null)

        // 帐号登录时间失效
        fun loginTokenExpiredCallBack(error: String = "")
        // 获取剩余额度
        fun getPresentSurplusQuotaCallBack(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponsePresentSurplusQuota? = null)

        // 获取服务员列表
        fun getWaiterListCallBack(
            isSuccess: Boolean = false, error: String = "", data: MutableList<DepositContract.Waiter>? = null, staffID: Long? = null
        )

        // 获取购物车
        fun getCartCallBack(isSuccess: Boolean = false, error: String = "", data: MutableList<OrderGoodCheckContract.GoodCheckInfo>? = null)

        // 清空购物车
        fun clearCartCallBack(isSuccess: Boolean = false, error: String = "", data: Boolean? = null)

        // 赠送
        fun presentCallBack(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseMarketOrderPay? = null)
    }

    // 模型
    interface Model {

        // 获取当前员工
        fun getCurrentStaff(callBack: CallBack)
        // 获取剩余额度
        fun getPresentSurplusQuota(presentStaffID: Long? = null, callBack: CallBack)

        // 获取服务员列表
        fun getWaiterList(callBack: CallBack)

        // 获取购物车
        fun getCart(roomId: Long, type: Int, memberPriceTypeID: Long? = null, staffID: Long? = null, callBack: CallBack)

        // 清空购物车
        fun clearCart(roomId: Long, type: Int, staffID: Long? = null, callBack: CallBack)

        // 赠送
        fun present(requestPresentInfo: RequestPresentInfo, callBack: CallBack)
    }

    // 赠送请求信息
    data class RequestPresentInfo(
        var giftType: Int? = null, // 赠送枚举
        var goods: MutableList<BaseResponseData.ResponseGood>? = null, // 商品挑选
        var roomID: Long? = null, // 房间id
        var totalPrice: Double? = null, // 总价
        var realNotAdjustPrice: Double? = null, // 未调价的实际价格
        var waiterID: Long? = null, // 服务员id
        var waiterName: String? = null, // 服务员name
        var presentManID: Long? = null, // 赠送人id
        var loginSource: Int = 3
    )
}
