/*
 * Declares the MVP roles for binding a member. The Presenter takes bind and member-list requests,
 * the Model performs the bind and reports back through a CallBack, and the View receives matching
 * refresh calls. CallBack mirrors View method by method, so an implementer of CallBack can forward
 * each outcome straight to the view.
 */
package com.cynoNex.XXYunGuan.home.contract

import com.cynonex.lib_common.base.mvp.BaseView
import com.cynonex.lib_common.retrofit.response.BaseResponseData

/**
 * 绑定会员的MVP接口约定
 */
interface BindMemberContract {
    /**
     * 绑定会员时，用于展示的会员相关信息
     */
    data class ShowMemberInfo(
        var memberName: String, // 会员名字
        var memberLevelName: String, // 会员等级
        var cardNo: String, // 会员卡号
        var phone: String, // 电话
        var data: BaseResponseData.ResponseMemberListItem // 会员保存的完整信息
    )

    interface Presenter {
        fun bindMember(memberID: Long)

        fun getMemberList(cardNo: String)

    }

    interface View : BaseView {
        /**
         * The defaults let a failure be reported with only an error, and a success with isSuccess
         * true and the data.
         */
        fun refreshBindMember(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseMember? = null
        )

        fun refreshGetMemberList(
            isSuccess: Boolean = false,
            error: String = "",
            data: List<ShowMemberInfo>? = null
        )

        /**
         * Kept apart from the isSuccess=false path, so an expired login can be handled differently
         * from other errors.
         */
        fun refreshLoginTokenExpired(error: String = "")
    }

    interface Model {
        /**
         * Results come back through the given callback, not as a return value.
         */
        fun bindMember(memberID: Long, callBack: CallBack)

    }

    interface CallBack {
        fun bindMemberCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseMember? = null
        )

        fun getMemberListCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: List<ShowMemberInfo>? = null
        )

        fun loginTokenExpiredCallBack(error: String = "")

    }
}
