/*
 * Drives the login screen. It asks for runtime permissions through XXPermissions. It forwards each
 * login and start-up lookup (token by password or card, key, terminal support, staff, payment
 * types, company, parameters, POS) to a single LoginModel, with itself as the callback. Each
 * callback override relays the model's result through view?., so nothing happens once the view is
 * gone. requestPermission requires the view to be an Activity.
 */
package com.cynoNex.XXYunGuan.home.presenter

import android.app.Activity

import com.cynoNex.XXYunGuan.home.contract.LoginContract
import com.cynoNex.XXYunGuan.home.model.LoginModel
import com.cynonex.lib_common.base.mvp.BasePresenter
import com.cynonex.lib_common.permissions.OnPermission
import com.cynonex.lib_common.permissions.Permission
import com.cynonex.lib_common.permissions.XXPermissions
import com.cynonex.lib_common.retrofit.response.BaseResponseData

/**
 *  登录界面
 */

class LoginPresent : BasePresenter<LoginContract.View>(), LoginContract.Presenter,
    LoginContract.CallBack {

    private val model: LoginContract.Model = LoginModel()

    //请求权限
    override fun requestPermission() {
        // view is cast with as Activity?, so a view that is not an Activity throws
        // ClassCastException, while a null view passes through as null.
        XXPermissions.with(view as Activity?)
            .constantRequest()
            .permission(
                Permission.Group.LOCATION,
                Permission.Group.CAMERA_GROUP
            )
            .permission(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE",
                "android.permission.CALL_PHONE",
                "android.permission.CAMERA"
            )
            .request(object : OnPermission {
                override fun hasPermission(
                    granted: List<String>,
                    isAll: Boolean
                ) {
                    // The view is notified only when some but not all requested permissions were
                    // granted; a full grant triggers no call.
                    if (!isAll) {
                        view?.onRequestPermission()
                    }
                }

                // Denials produce no view call at all.
                override fun noPermission(
                    denied: List<String>,
                    quick: Boolean
                ) {
                }
            })
    }

    //用户名密码登录
    override fun getLoginToken(companyCode: String, userName: String, passWord: String) {
        // getLoginTokenCallBack later carries a userName and passWord next to the token and passes
        // them on to the view.
        model.getLoginToken(companyCode, userName, passWord, this)
    }

    //刷卡登录
    override fun getLoginTokenByCard(companyCode: String, cardNo: String) {
        model.getLoginTokenByCard(companyCode, cardNo, this)
    }

    //获取Key
    override fun getKey() {
        model.getKey(this)
    }

    //获取终端支持情况
    override fun getMarketTerminalSupport() {
        model.getMarketTerminalSupport(this)
    }

    //获取员工信息
    override fun getStaffInfo() {
        model.getStaffInfo(this)
    }

    //获取支付方式信息
    override fun getMarketPaymentType() {
        model.getMarketPaymentType(this)
    }

    //获取公司信息
    override fun getCompanyInfo() {
        model.getCompanyInfo(this)
    }

    //获取公司参数信息
    override fun getById() {
        model.getById(this)
    }

    //获取POS机信息
    override fun getPosInfo(posSn: String) {
        // posSn goes to the model unchanged, and the result returns as ResponsePosInfo through
        // getPosInfoCallBack.
        model.getPosInfo(posSn, this)
    }

    /**
     * Token expiry has its own path that carries only an error string, unlike the isSuccess,
     * error, data callbacks.
     */
    override fun loginTokenExpiredCallBack(error: String) {
        view?.refreshLoginTokenExpired(error)
    }

    override fun getLoginTokenCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseGetTokenInfo?,
        userName: String?,
        passWord: String?
    ) {
        view?.refreshGetLoginToken(isSuccess, error, data, userName, passWord)
    }

    override fun getLoginTokenByCardCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseGetTokenInfo?
    ) {
        view?.refreshGetLoginTokenByCard(isSuccess, error, data)
    }

    override fun getKeyCallBack(
        isSuccess: Boolean,
        error: String,
        data: String?
    ) {
        view?.refreshGetKey(isSuccess, error, data)
    }

    override fun getMarketTerminalSupportCallBack(
        isSuccess: Boolean,
        error: String,
        data: Boolean?
    ) {
        view?.refreshGetMarketTerminalSupport(isSuccess, error, data)
    }

    override fun getStaffInfoCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseCompanyStaffInfo?
    ) {
        view?.refreshGetStaffInfo(isSuccess, error, data)
    }

    override fun getMarketPaymentTypeCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseMarketPaymentTypeList?
    ) {
        view?.refreshGetMarketPaymentType(isSuccess, error, data)
    }

    override fun getCompanyInfoCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseCompanyInfo?
    ) {
        view?.refreshGetCompanyInfo(isSuccess, error, data)
    }

    override fun getByIdCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseParamInfo?
    ) {
        view?.refreshGetById(isSuccess, error, data)
    }

    override fun getPosInfoCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponsePosInfo?
    ) {
        view?.refreshGetPosInfo(isSuccess, error, data)
    }


}
