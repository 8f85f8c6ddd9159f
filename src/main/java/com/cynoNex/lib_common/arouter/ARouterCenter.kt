/*
 * Opens app screens by route path through ARouter's shared instance, and the only state involved
 * is that instance. Each companion method builds a postcard for one fixed path, attaches extras
 * under string keys and navigates at once. Methods that take a request code start the target for a
 * result, so the answer comes back to the calling Activity under that code. Optional arguments are
 * either attached only when present or attached even when null, depending on the method, and
 * booleans and the staff ID are sent as strings.
 */
package com.cynonex.lib_common.arouter

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseMember
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseRoomStateInfoModel
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseStorage
import com.cynonex.lib_common.utils.Logger
import java.io.Serializable

class ARouterCenter {

    companion object {

        fun navigation(path: String?) {
            // A null path returns without navigating, so callers can pass a route that may be
            // missing.
            if (path == null) {
                return
            }
            ARouter.getInstance().build(path).navigation();
        }


        fun toWebView(context: Activity, url: String?) {
            // The url extra is set even when null, so the target sees the key with no value.
            ARouter.getInstance().build("/app/web_view")
                    .withString("url", url)
                    .navigation(context)
        }

        /**
         * @param context
         * @param handleType 处理类型
         * @param handleData 处理需要的数据
         */
        fun toWebViewToHandle(context: Activity, handleType: String, handleData: Serializable? = null) {
            val postcard = ARouter.getInstance().build("/app/web_view")
                .withString("handleType", handleType)
            // handleData is attached only when given, so a target that reads it gets null when the
            // caller passed none.
            if (handleData == null) {
                postcard.navigation(context)
            } else {
                postcard.withSerializable("handleData", handleData).navigation(context)
            }
        }

        /**
         * 跳转H5测试Activity
         */
        fun toWebViewTest() {
            ARouter.getInstance().build("/app/web_view_test").navigation();
        }

        fun toSetting() {
            ARouter.getInstance().build("/app/setting").navigation();
        }

        fun toAbout() {
            ARouter.getInstance().build("/app/about").navigation();
        }

        fun toNetSet() {
            ARouter.getInstance().build("/app/net").navigation();
        }

        fun toNetTest() {
            ARouter.getInstance().build("/app/net_test").navigation();
        }

        fun toCashier(context: Activity) {
            ARouter.getInstance().build("/app/cashier").navigation(context)
        }

        /**
         * 选择点单界面
         * @param context  context对象
         */
        fun toOrderGood(context: Activity, room: ResponseRoomStateInfoModel? = null,
                        staffID: Long? = null, member: ResponseMember? = null, isOrderOpenRoom: Boolean = false) {
            // room is attached even when null, while staffID and member are added only when
            // present.
            val postcard = ARouter.getInstance().build("/app/order_good")
                .withSerializable("room", room)
            if (staffID != null) {
                // The Long is sent as text, for example 42L becomes "42".
                postcard.withString("staffID", staffID.toString())
            }
            if (member != null) {
                postcard.withSerializable("member", member)
            }
            // The flag always goes as "true" or "false" text rather than a Boolean extra.
            postcard.withString("isOrderOpenRoom", isOrderOpenRoom.toString())
                .navigation(context)
        }

        /**
         * 选择会员界面
         * @param context  context对象
         */
        fun toMember(context: Activity, requestCode: Int, member: ResponseMember? = null, roomID: String) {
            val postcard = ARouter.getInstance().build("/app/member")
                .withString("roomID", roomID)
            // roomID is always sent, and responseMember only when a member is preselected, and
            // either way the screen returns its result under requestCode.
            if (member == null) {
                postcard.navigation(context, requestCode)
            } else {
                postcard.withSerializable("responseMember", member).navigation(context, requestCode)
            }
        }

        fun toDeposit(context: Activity, room: ResponseRoomStateInfoModel? = null) {
            ARouter.getInstance().build("/app/deposit")
                .withSerializable("room", room)
                .navigation(context)
        }

        fun toDepositStaff(context: Activity, waiterListStr: String, title: String, waiterType: Int) {
            // The request code tells apart the two kinds of staff pick when the result comes back,
            // for example waiterType 1 gives 1001 and waiterType 2 or any other value gives 100.
            val requestCode = if (waiterType == 1) 1001 else 100
            ARouter.getInstance().build("/app/deposit_staff")
                .withString("waiterListGson", waiterListStr)
                .withString("title", title)
                .withInt("waiterType", waiterType)
                .navigation(context, requestCode)
        }

        fun toDepositGood(context: Activity, room: ResponseRoomStateInfoModel? = null) {
            // This screen's result comes back under the fixed request code 101.
            ARouter.getInstance().build("/app/deposit_good")
                .withSerializable("room", room)
                .navigation(context, 101)
        }

        fun toWithdrawList(context: Activity, billMasterNo: String?, roomID: String?, roomName: String?) {
            // The three string extras are attached even when null.
            ARouter.getInstance().build("/app/withdraw_list")
                .withString("billMasterNo", billMasterNo)
                .withString("roomID", roomID)
                .withString("roomName", roomName)
                .navigation(context)
        }

        fun toWithdraw(context: Activity, billMasterNo: String?, storage: ResponseStorage, roomID: String?, roomName: String?) {
            ARouter.getInstance().build("/app/withdraw")
                .withString("billMasterNo", billMasterNo)
                .withSerializable("storage", storage)
                .withString("roomID", roomID)
                .withString("roomName", roomName)
                .navigation(context)
        }

        fun toCompanySelect(context: Activity) {
            ARouter.getInstance().build("/app/company_select").navigation(context)
        }


        fun toLogin(context: Activity, autoLogin: Boolean, isCompanySelect: Boolean? = null, companyCode: String? = null, account: String? = null, password: String? = null, receiveToken: String? = null, receiveKey: String? = null) {
            // Logs the calling Activity each time the login screen is opened.
            Logger.e("context = $context  toLogin")
            val postCard = ARouter.getInstance().build("/app/login").withString("autoLogin", autoLogin.toString())
            // Unlike the string arguments below, this flag is checked only for null, so false is
            // still sent as "false".
            if (isCompanySelect != null) {
                postCard.withString("isCompanySelect", isCompanySelect.toString())
            }
            // Each string extra from here on is added only when it is neither null nor empty, so
            // an empty string leaves the key out of the extras.
            if (!companyCode.isNullOrEmpty()) {
                postCard.withString("companyCode", companyCode)
            }
            if (!account.isNullOrEmpty()) {
                postCard.withString("account", account)
            }
            if (!password.isNullOrEmpty()) {
                postCard.withString("password", password)
            }
            if (!receiveToken.isNullOrEmpty()) {
                postCard.withString("receiveToken", receiveToken)
            }
            if (!receiveKey.isNullOrEmpty()) {
                postCard.withString("receiveKey", receiveKey)
            }

            postCard.navigation(context)
        }

        /**
         * 下单检查订单信息
         */
        fun toOrderGoodCheck(context: Activity, room: ResponseRoomStateInfoModel? = null, member: ResponseMember? = null, isOrderOpenRoom: Boolean = false, requestCode: Int) {
            // room is always attached, member only when present, and the result returns under the
            // caller's requestCode.
            val postcard = ARouter.getInstance().build("/app/order_good_check")
                .withSerializable("room", room)
            if (member != null) {
                postcard.withSerializable("member", member)
            }
            postcard.withString("isOrderOpenRoom", isOrderOpenRoom.toString())
                .navigation(context, requestCode)
        }

        /**
         * 赠送检查订单信息
         */
        fun toPresentCheck(context: Activity, room: ResponseRoomStateInfoModel? = null, staffID: String? = null, requestCode: Int) {
            // presentStaffID is attached even when null, and the result returns under requestCode.
            ARouter.getInstance().build("/app/present_good_check")
                .withSerializable("room", room)
                .withString("presentStaffID", staffID)
                .navigation(context, requestCode)
        }

        /***
         * 查看账单详情
         */
        fun toOrderDetail(context: Activity, checkoutNo: String, traceNo: String? = null) {
            val postCard = ARouter.getInstance().build("/app/order_detail")
                .withString("checkoutNo", checkoutNo)
            // traceNo is added only when non-empty, while checkoutNo is always sent.
            if(!traceNo.isNullOrEmpty()) {
                postCard.withString("traceNo", traceNo)
            }
            postCard.navigation(context)
        }
    }
}
