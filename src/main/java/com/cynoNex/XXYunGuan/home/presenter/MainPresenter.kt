/*
 * Launches external payment terminal apps with explicit intents and startActivityForResult on the
 * view's Activity, so every transaction outcome arrives later in that Activity's result handler,
 * not here. The usdk operations each build a RequestData with a BUSINESS_ID and their fields, then
 * go through the private startActivityForResult helper. For these operations, a null return only
 * means the launch happened, and a Response means it did not. The last three methods target two
 * other packages with plain Bundle extras, and all three use request code 1005.
 */
package com.cynoNex.XXYunGuan.home.presenter

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle

import com.allinpay.usdk.core.data.RequestData
import com.cynoNex.XXYunGuan.bean.Response
import com.cynoNex.XXYunGuan.home.contract.MainContract
import com.cynoNex.XXYunGuan.home.model.MainModel
import com.cynonex.lib_common.base.mvp.BasePresenter
import com.cynonex.lib_common.utils.StringUtils

class MainPresenter : BasePresenter<MainContract.View>(), MainContract.Presenter {

    private val model: MainContract.Model = MainModel()

    /**
     * Checks run in order: attached view, then order number, then amount. The first check that
     * fails returns with its own message. voucherNum fills both TRANS_CHECK and ORDER_NO.
     */
    override fun doTongLianPay(voucherNum: String, amount: String): Response? {
        // This default is returned on every failure path. Its first constructor argument differs
        // per operation: 100 here, 101 for refund, 102 for the single query and 103 for the full
        // query.
        val response: Response = Response("100", "-1", "未知错误")
        // Checked first because the launch casts the view to Activity.
        if (!isViewAttached()) {
            response.errorMsg = "未知错误"
            return response
        }

        if (StringUtils.isEmpty(voucherNum)) {
            response.errorMsg = "获取订单号失败，请返回重试"
            return response
        }

        if (StringUtils.isEmpty(amount)) {
            response.errorMsg = "获取支付金额失败，请返回重试"
            return response
        }

        val data = RequestData()
        data.putValue("BUSINESS_ID", "100100003")
        data.putValue("AMOUNT", amount)
        data.putValue("TRANS_CHECK", voucherNum)
        data.putValue("ORDER_NO", voucherNum)
        // If the helper caught an exception, the default unknown-error response is returned. Null
        // means the usdk screen was started and the payment reply will come back under request
        // code 0.
        if (!startActivityForResult(0, data)) return response
        return null
    }

    /**
     * Builds the same launch as the private helper, but only prints exceptions, so the caller gets
     * no sign of whether the usdk app started.
     */
    override fun doTrans(requsetCode: Int, requestData: RequestData) {
        try {
            val intent = Intent()
            val cn = ComponentName("com.allinpay.usdk",
                    "com.allinpay.usdk.MainActivity")
            intent.setComponent(cn)
            val bundle = Bundle()
            bundle.putSerializable("REQUEST", requestData)
            intent.putExtras(bundle)
            (view as Activity).startActivityForResult(intent, requsetCode) // startActivityForResult方式
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Validates the attached view, the original trace number and the amount, then launches with
     * request code 11.
     */
    override fun refund(origTraceNo: String, voucherNum: String, amount: String): Response? {
        val response: Response = Response("101", "-1", "未知错误")
        if (!isViewAttached()) {
            response.errorMsg = "未知错误"
            return response
        }

        if (StringUtils.isEmpty(origTraceNo)) {
            response.errorMsg = "获取原始交易凭证号失败，请返回重试"
            return response
        }

        if (StringUtils.isEmpty(amount)) {
            response.errorMsg = "获取支付金额失败，请返回重试"
            return response
        }

        val data = RequestData()
        data.putValue("BUSINESS_ID", "200100001") // 交易类型
        data.putValue("AMOUNT", amount) // 撤销金额
        data.putValue("ORIG_TRACE_NO", origTraceNo) // 原交易凭证号
        data.putValue("TRANS_CHECK", voucherNum)

        if (!startActivityForResult(11, data)) return response
        return null
    }

    /**
     * Queries one transaction by voucherNum, sent as TRANS_CHECK, under request code 10.
     */
    override fun getTransInfo(voucherNum: String): Response? {
        val response = Response("102", "-1", "未知错误")
        if (!isViewAttached()) {
            response.errorMsg = "未知错误"
            return response
        }

        if (StringUtils.isEmpty(voucherNum)) {
            response.errorMsg = "获取订单号失败，请返回重试"
            return response
        }

        val data = RequestData()
        data.putValue("BUSINESS_ID", "900100004")
        data.putValue("TRANS_CHECK", voucherNum)

        if (!startActivityForResult(10, data)) return response
        return null
    }

    override fun getAllTransInfo(): Response? {
        val response = Response("103", "-1", "未知错误")
        if (!isViewAttached()) {
            response.errorMsg = "未知错误"
            return response
        }

        val data = RequestData()
        data.putValue("BUSINESS_ID", "900100003")
        if (!startActivityForResult(12, data)) return response

        return null
    }

    /**
     * Always returns null, whether or not the launch succeeded. With no attached view, the
     * helper's cast throws, the exception is caught and nothing is started.
     */
    override fun readCard(): Response? {
        val data = RequestData()
        data.putValue("BUSINESS_ID", "900300007")
        startActivityForResult(50, data)
        return null
    }

    override fun getBasicInfo(): Response? {
        val data = RequestData()
        data.putValue("BUSINESS_ID", "900300005")
        startActivityForResult(51, data)
        return null
    }

    /**
     * Request codes 0, 10, 11, 12, 50 and 51 must stay distinct so the result handler can tell the
     * replies apart. Returns false when the usdk app could not be started.
     */
    private fun startActivityForResult(requestCode: Int, data: RequestData): Boolean {
        // The Activity cast sits inside the try, so a null or non-Activity view ends in the catch
        // with a false result rather than a crash.
        try {
            val intent = Intent()
            val cn = ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity")
            intent.setComponent(cn)
            val bundle = Bundle()
            bundle.putSerializable("REQUEST", data)
            intent.putExtras(bundle)
            (view as Activity).startActivityForResult(intent, requestCode)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * The transaction name, amount and order number go in as string extras. The default Response
     * is returned whether or not the launch succeeded.
     */
    override fun doTransShangMeng(paymoney: String, netpayVoucher: String): Response {
        val response: Response = Response("100", "-1", "未知错误")

        try {
            val cn = ComponentName("com.fuyousf.android.fuious",
                    "com.fuyousf.android.fuious.MainActivity")

            val intent = Intent()
            intent.setComponent(cn)
            val bundle = Bundle()
            bundle.putString("transName", "消费")
            bundle.putString("amount", paymoney)
            bundle.putString("orderNumber", netpayVoucher)
            bundle.putString("version", "1.2.0")
            intent.putExtras(bundle)
            (view as Activity).startActivityForResult(intent, 1005)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return response
    }

    /**
     * Has the same launch shape as doTransShangMeng, but sends to PosSupportActivity with an
     * integer transType of 21 instead of a transName string.
     */
    override fun doTransFuyou(paymoney: String, netpayVoucher: String): Response {
        val response: Response = Response("100", "-1", "未知错误")

        try {
            val cn = ComponentName("com.fuiou.pay.fzgpos",
                    "com.fuiou.pay.fzgpos.support.PosSupportActivity")
            val intent = Intent()
            intent.setComponent(cn)
            val bundle = Bundle()
            bundle.putInt("transType", 21)
            bundle.putString("amount", paymoney)
            bundle.putString("orderNumber", netpayVoucher)
            bundle.putString("version", "1.2.0")
            intent.putExtras(bundle)
            (view as Activity).startActivityForResult(intent, 1005)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return response
    }

    /**
     * Requests terminal info with transType 5 and no amount or order. The reply arrives under
     * request code 1005, the same code both payment launches use.
     */
    override fun doTransFuyouParams(isGetParams: Boolean) {
        try {
            val cn = ComponentName("com.fuiou.pay.fzgpos",
                    "com.fuiou.pay.fzgpos.support.PosSupportActivity")
            val intent = Intent()
            intent.setComponent(cn)
            val bundle = Bundle()
            bundle.putInt("transType", 5) // 获取终端信息
            intent.putExtras(bundle)
            (view as Activity).startActivityForResult(intent, 1005)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
