package com.cynoNex.XXYunGuan.home.contract

import com.cynonex.lib_common.base.mvp.BaseView
import com.cynonex.lib_common.retrofit.response.BaseResponseData

/**
 * 会员页契约类
 */
interface MemberContract {
    /**
     * 模型层
     */
    interface Model {
        /**
         * 获取会员列表
         */
        fun getMemberList(cardNo: String, callBack: CallBack)

        /**
         * 绑定会员
         */
        fun bindMember(memberID: Long, callBack: CallBack)

        /**
         * 扫码
         */
        fun scanCode(code: String, callBack: CallBack)

        /**
         * 解绑会员
         */
        fun unbindMember(memberID: Long, roomID: Long, callBack: CallBack)
    }

    /**
     * 展示层
     */
    interface View : BaseView {
        /**
         * 刷新：获取会员列表
         */
        fun refreshGetMemberList(
            isSuccess: Boolean = false,
            error: String = "",
            data: List<ShowMemberInfo>? = null
        )

        /**
         * 刷新：绑定会员
         */
        fun refreshBindMember(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseMember? = null
        )

        /**
         * 刷新：扫码
         */
        fun refreshScanCode(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseMember? = null
        )

        /**
         * 刷新：解绑会员
         */
        fun refreshUnbindMember(
            isSuccess: Boolean = false,
            error: String = "",
            data: Boolean? = null
        )

        /**
         * 登录token过期
         */
        fun refreshLoginTokenExpired(error: String = "")
    }

    /**
     * 控制器层
     */
    interface Presenter {
        /**
         * 获取会员列表
         */
        fun getMemberList(cardNo : String)

        /**
         * 绑定会员
         */
        fun bindMember(memberID : Long)

        /**
         * 扫码
         */
        fun scanCode(code : String)

        /**
         * 解绑会员
         */
        fun unbindMember(memberID: Long, roomID: Long)
    }

    /**
     * model层的回调
     */
    interface CallBack {
        /**
         * 获取会员列表回调
         */
        fun getMemberListCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: List<ShowMemberInfo>? = null
        )

        /**
         * 绑定会员回调
         */
        fun bindMemberCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseMember? = null
        )

        /**
         * 扫码回调
         */
        fun scanCodeCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseMember? = null
        )

        /**
         * 解绑会员回调
         */
        fun unbindMemberCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: Boolean? = null
        )

        /**
         * 登录token过期
         */
        fun loginTokenExpiredCallBack(error: String = "")
    }

    /**
     * 展示的用户数据
     */
    data class ShowMemberInfo(
        var memberName: String,
        var memberLevelName: String,
        var cardNo: String,
        var phone: String,
        var data: BaseResponseData.ResponseMemberListItem
    )
}
