/*
 * Declares the main screen's MVP contract, with payment, card-reading and refund operations on the
 * Presenter and merchant lookup and order creation on the Model.
 */
package com.cynoNex.XXYunGuan.home.contract

import com.allinpay.usdk.core.data.RequestData
import com.cynoNex.XXYunGuan.bean.Response
import com.cynonex.lib_common.base.mvp.BaseView

interface MainContract {

    interface View : BaseView {}

    interface Presenter {
        /**
         * Unlike the other Presenter operations, this one returns nothing and takes a numeric
         * request code together with the payment SDK's RequestData.
         */
        fun doTrans(requsetCode: Int, requestData: RequestData)

        fun doTransFuyou(paymoney: String, netpayVoucher: String): Response

        fun doTransShangMeng(paymoney: String, netpayVoucher: String): Response

        fun doTransFuyouParams(isGetParams: Boolean)

        fun getBasicInfo(): Response?

        fun getAllTransInfo(): Response?

        fun getTransInfo(voucherNum: String): Response?

        fun doTongLianPay(voucherNum: String, amount: String): Response?

        fun readCard(): Response?

        fun refund(origTraceNo: String, voucherNum: String, amount: String): Response?
    }

    interface Model {
        /**
         * Results come back as untyped maps, and the return may be null.
         */
        fun kmPos_getCompanyInfoByMchId(merch_id:String?):Map<String,Any>?

        fun kmPos_OrderCreate(companycode: String?, outorderid: String?, totalfee: String?):Map<String, Any>?
    }
}
