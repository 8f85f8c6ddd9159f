/*
 * Defines the login screen's MVP contract. A Presenter issues requests, and each has a Model
 * counterpart that also takes a CallBack. The CallBack's methods mirror the View's refresh methods
 * one for one, so a result can be handed from model to view by matching name. Each result method
 * reports a success flag, an error text and an optional payload, with defaults set here that
 * implementations inherit. LoginDataToWeb groups the login-related payloads into one mutable
 * holder.
 */
package com.cynoNex.XXYunGuan.home.contract

import com.cynonex.lib_common.base.mvp.BaseView
import com.cynonex.lib_common.retrofit.response.BaseResponseData

interface LoginContract {

    interface View : BaseView {
        fun onRequestPermission()

        /**
         * The defaults describe a failed result with no data, so a caller reporting success must
         * pass isSuccess = true explicitly. Implementing classes inherit these defaults and may
         * not redeclare them.
         */
        fun refreshGetKey(isSuccess: Boolean = false, error: String = "", data: String? = null)

        fun refreshGetCompanyInfo(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseCompanyInfo? = null)

        /**
         * Unlike the card variant, this result also carries the user name and password back to the
         * view alongside the token.
         */
        fun refreshGetLoginToken(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseGetTokenInfo? = null, userName: String? = null, passWord: String? = null)

        fun refreshGetLoginTokenByCard(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseGetTokenInfo? = null)

        fun refreshGetMarketPaymentType(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseMarketPaymentTypeList? = null)

        fun refreshGetMarketTerminalSupport(isSuccess: Boolean = false, error: String = "", data: Boolean? = null)

        fun refreshGetById(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseParamInfo? = null)

        fun refreshGetPosInfo(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponsePosInfo? = null)

        fun refreshGetStaffInfo(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseCompanyStaffInfo? = null)

        /**
         * Token expiry has its own channel carrying only an error text, separate from the success,
         * error and data shape of the other results.
         */
        fun refreshLoginTokenExpired(error: String = "")
    }

    /**
     * Except for requestPermission, each request here takes only the caller's inputs, and its
     * Model counterpart adds the CallBack through which the result returns.
     */
    interface Presenter {
        fun requestPermission()

        fun getKey()

        fun getCompanyInfo()

        fun getLoginToken(companyCode: String, userName: String, passWord: String)

        fun getLoginTokenByCard(companyCode: String, cardNo: String)

        fun getMarketPaymentType()

        fun getMarketTerminalSupport()

        fun getById()

        fun getPosInfo(posSn: String)

        fun getStaffInfo()
    }

    interface Model {
        fun getKey(callBack: CallBack)

        fun getCompanyInfo(callBack: CallBack)

        fun getLoginToken(companyCode: String, userName: String, passWord: String, callBack: CallBack)

        fun getLoginTokenByCard(companyCode: String, cardNo: String, callBack: CallBack)

        fun getMarketPaymentType(callBack: CallBack)

        fun getMarketTerminalSupport(callBack: CallBack)

        fun getById(callBack: CallBack)

        fun getPosInfo(posSn: String, callBack: CallBack)

        fun getStaffInfo(callBack: CallBack)
    }

    /**
     * Parameters and defaults match the View's refresh methods, so an implementation can forward
     * each result unchanged.
     */
    interface CallBack {
        fun getKeyCallBack(isSuccess: Boolean = false, error: String = "", data: String? = null)

        fun getCompanyInfoCallBack(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseCompanyInfo? = null)

        fun getLoginTokenCallBack(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseGetTokenInfo? = null, userName: String? = null, passWord: String? = null)

        fun getLoginTokenByCardCallBack(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseGetTokenInfo? = null)

        fun getMarketPaymentTypeCallBack(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseMarketPaymentTypeList? = null)

        fun getMarketTerminalSupportCallBack(isSuccess: Boolean = false, error: String = "", data: Boolean? = null)

        fun getByIdCallBack(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseParamInfo? = null)

        fun getPosInfoCallBack(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponsePosInfo? = null)

        fun getStaffInfoCallBack(isSuccess: Boolean = false, error: String = "", data: BaseResponseData.ResponseCompanyStaffInfo? = null)

        fun loginTokenExpiredCallBack(error: String = "")
    }

    /**
     * Every field is nullable and starts as null, so an instance can be created empty and its
     * fields assigned one at a time. Any field left unset stays null.
     */
    data class LoginDataToWeb(
        var tokenInfo: BaseResponseData.ResponseGetTokenInfo? = null,
        var staffInfo: BaseResponseData.ResponseCompanyStaffInfo? = null,
        var paymentTypeInfo: BaseResponseData.ResponseMarketPaymentTypeList? = null,
        var companyInfo: BaseResponseData.ResponseCompanyInfo? = null,
        var paramInfo: BaseResponseData.ResponseParamInfo? = null,
        var posInfo: BaseResponseData.ResponsePosInfo? = null
    )
}
