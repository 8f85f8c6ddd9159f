/*
 * Handles choices from the cashier screen's expandable function popup. Each ExpandFunctionEnum
 * functionType maps to an ARouterCenter navigation. The member and member-order entries first read
 * the membership info parsed from the stored login JSON and may show a toast or stop instead of
 * navigating. When the popup is dismissed, activity.isExpandFunction is reset and the button that
 * opened it gets the more icon back.
 */
package com.cynoNex.XXYunGuan.home.activity

import android.widget.ImageButton
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.bean.LoginData
import com.cynoNex.XXYunGuan.utils.ExpandFunctionEnum
import com.cynoNex.XXYunGuan.utils.HandleTypeEnum
import com.cynoNex.XXYunGuan.utils.SelectCompanyUtil
import com.cynoNex.XXYunGuan.widget.ExpandFunctionPopWindow
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.ToastUtils

class CashierActivityClickFunctionListener(private val activity: CashierActivity, private val button: ImageButton) : ExpandFunctionPopWindow.ClickFunctionHandleListener {
    override fun clickFunction(functionType: Int) {
        // A functionType that matches no branch does nothing.
        when (functionType) {
            ExpandFunctionEnum.COUPON.functionType -> {
                //优惠券
                ARouterCenter.toWebViewToHandle(context = this.activity, handleType = HandleTypeEnum.SetToCoupon.handleType)
            }

            ExpandFunctionEnum.RESERVE_CHECK.functionType -> {
                //预约确认
                ARouterCenter.toWebViewToHandle(context = this.activity, handleType = HandleTypeEnum.SetToSubscribe.handleType)
            }

            ExpandFunctionEnum.MEMBER.functionType -> {
                //会员
                val loginInfo = SPUtils.getLoginInfo()
                // Missing or empty login info yields null, and then no branch below runs, so the
                // tap has no effect. The JSON is parsed from a second getLoginInfo call rather
                // than from loginInfo.
                val memberFeeServerInfo = if (loginInfo.isNullOrEmpty()) {
                    null
                } else {
                    val loginData = GsonUtil.getInstance().fromJson(SPUtils.getLoginInfo(), LoginData::class.java)
                    loginData.memberFeeServerInfo
                }
                if (memberFeeServerInfo != null) {
                    when (memberFeeServerInfo.isMemberFeeServer) {
                        // Not subscribed: only a toast is shown, with no navigation.
                        0 -> {
                            //没购买会员服务
                            val fmtStr = this.activity.getString(R.string.cashier_not_buy_year_fee)
                            ToastUtils.showShort(fmtStr)
                            return
                        }

                        1 -> {
                            //会员服务中
                            //剩余天数不足30天
                            if (memberFeeServerInfo.memberFeeLeftDayNum != null && memberFeeServerInfo.memberFeeLeftDayNum!! < 30) {
                                val fmtStr = this.activity.getString(R.string.cashier_buy_year_fee_remain)
                                var fmtReturnStr = String.format(fmtStr, memberFeeServerInfo.memberFeeLeftDayNum)
                                fmtReturnStr += "," + this.activity.getString(R.string.cashier_pls_fast_renewal)
                                ToastUtils.showShort(fmtReturnStr)
                            }
                            ARouterCenter.toWebViewToHandle(context = activity, handleType = HandleTypeEnum.SetToMember.handleType, memberFeeServerInfo)
                            return
                        }

                        2 -> {
                            //会员服务过期
                            val fmtStr = this.activity.getString(R.string.cashier_buy_year_fee_expired)
                            // Expired: a null expire-day count returns with no toast at all.
                            // Otherwise the toast is shown, and no page opens in either case.
                            var fmtReturnStr = if (memberFeeServerInfo.memberFeeExpireDayNum != null) {
                                String.format(fmtStr, memberFeeServerInfo.memberFeeExpireDayNum)
                            } else {
                                return
                            }

                            fmtReturnStr += "," + this.activity.getString(R.string.cashier_pls_fast_renewal)
                            ToastUtils.showShort(fmtReturnStr)
                            return
                        }

                        else -> {

                        }
                    }
                }
            }

            ExpandFunctionEnum.ROOM_ORDER.functionType -> {
                //房间订单
                ARouterCenter.toWebViewToHandle(context = activity, handleType = HandleTypeEnum.SetToHistoryList.handleType)
            }

            ExpandFunctionEnum.MEMBER_ORDER.functionType -> {
                //会员订单
                val loginInfo = SPUtils.getLoginInfo()
                val memberFeeServerInfo = if (loginInfo.isNullOrEmpty()) {
                    null
                } else {
                    val loginData = GsonUtil.getInstance().fromJson(SPUtils.getLoginInfo(), LoginData::class.java)
                    loginData.memberFeeServerInfo
                }
                if (memberFeeServerInfo != null) {
                    when (memberFeeServerInfo.isMemberFeeServer) {
                        0 -> {
                            //没购买会员服务
                            val fmtStr = this.activity.getString(R.string.cashier_not_buy_year_fee)
                            ToastUtils.showShort(fmtStr)
                            return
                        }

                        // Same rules as the member entry, but it opens the member bill list
                        // instead.
                        1 -> {
                            //会员服务中
                            //剩余天数不足30天
                            if (memberFeeServerInfo.memberFeeLeftDayNum != null && memberFeeServerInfo.memberFeeLeftDayNum!! < 30) {
                                val fmtStr = this.activity.getString(R.string.cashier_buy_year_fee_remain)
                                var fmtReturnStr = String.format(fmtStr, (memberFeeServerInfo.memberFeeLeftDayNum))
                                fmtReturnStr += "," + this.activity.getString(R.string.cashier_pls_fast_renewal)
                                ToastUtils.showShort(fmtReturnStr)
                            }
                            ARouterCenter.toWebViewToHandle(context = activity, handleType = HandleTypeEnum.SetToMemberBillList.handleType, memberFeeServerInfo)
                            return
                        }

                        2 -> {
                            //会员服务过期
                            if (memberFeeServerInfo.memberFeeExpireDayNum != null) {
                                val fmtStr = this.activity.getString(R.string.cashier_buy_year_fee_expired)
                                var fmtReturnStr = String.format(fmtStr, memberFeeServerInfo.memberFeeExpireDayNum)
                                fmtReturnStr += "," + this.activity.getString(R.string.cashier_pls_fast_renewal)
                                ToastUtils.showShort(fmtReturnStr)
                            }
                            return
                        }

                        else -> {

                        }
                    }
                }
            }

            ExpandFunctionEnum.SETTING.functionType -> {
                //设置
                ARouterCenter.toSetting()
            }

            ExpandFunctionEnum.QUIT_LOGIN.functionType -> {
                //退出登录
                SPUtils.clearLoginInfo()
                SPUtils.setAlreadyLogin(false)
                // When judgeContainsCurrentUrlCompany returns true, the company selection screen
                // opens; otherwise login opens with autoLogin off.
                if (SelectCompanyUtil.judgeContainsCurrentUrlCompany()) {
                    ARouterCenter.toCompanySelect(this.activity)
                } else {
                    ARouterCenter.toLogin(context = this.activity, autoLogin = false)
                }
                this.activity.finish()
            }
        }
    }

    override fun popWindowDismiss() {
        this.activity.isExpandFunction = false
        this.button.setImageResource(R.mipmap.icon_more)
    }
}
