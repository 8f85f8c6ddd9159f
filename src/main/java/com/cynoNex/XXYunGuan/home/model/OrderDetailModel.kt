/*
 * Sends four order requests through ApiContent and reports each outcome to the supplied
 * OrderDetailContract.CallBack: order detail, refund, getPrintBillByWith and print order detail.
 * Every request is observed on the Android main thread, so callbacks run there. Each onNext first
 * turns a fixed set of return codes into loginTokenExpiredCallBack. Otherwise it reports success
 * when ret equals "0", together with the message and payload. onError reports the localized
 * network_error string instead. The class holds no state, so each call is independent and calls
 * need no order.
 */
package com.cynoNex.XXYunGuan.home.model

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.OrderDetailContract
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.bean.CheckOutBillBean
import com.cynonex.lib_common.bean.DocumentInfo
import com.cynonex.lib_common.retrofit.ApiContent
import com.cynonex.lib_common.retrofit.response.BaseResponse
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.utils.Logger

import io.reactivex.observers.DisposableObserver
import io.reactivex.android.schedulers.AndroidSchedulers

class OrderDetailModel : OrderDetailContract.Model {
    /**
     * isAutoRequest does not affect the request; it is handed back on every outcome except token
     * expiry, so the caller can tell an automatic load from a user-triggered one.
     */
    override fun getOrderDetail(
        onlineCheckoutNo: String,
        traceNo: String?,
        isAutoRequest: Boolean,
        callBack: OrderDetailContract.CallBack
    ) {
        ApiContent
            .getOrderDetail(onlineCheckoutNo, traceNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseOrderDetail>>() {
                override fun onComplete() {

                }

                // Returns in the when branch skip the normal callback, so a token-expired response
                // produces exactly one callback and never a result callback as well.
                override fun onNext(result: BaseResponse<BaseResponseData.ResponseOrderDetail>) {
                    // Return codes that require logging in again
                    when (result.ret) {
                        "1025", "11133", "11134", "11135", "11162", "11212", "11319" -> {
                            callBack.loginTokenExpiredCallBack(result.msg ?: "")
                            return
                        }
                    }

                    try {
                        // A missing msg becomes an empty string. Any ret other than "0", such as
                        // "1", is passed on as a failure with the server message and payload, not
                        // treated as an error.
                        callBack.getOrderDetailCallBack(result.ret == "0", result.msg ?: "", result.res, isAutoRequest)

                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.e("数据异常")
                        // This also catches exceptions thrown by the first callback invocation, so
                        // the callback can be invoked twice: once with the real result and again
                        // with failure.
                        callBack.getOrderDetailCallBack(false, isAutoRequest = isAutoRequest)
                    }
                }

                // This path covers transport or parsing failures rather than server return codes,
                // and it reports only a fixed localized message; the Throwable itself is not
                // passed on.
                override fun onError(e: Throwable) {
                    callBack.getOrderDetailCallBack(error = BaseApplication.appContext.getString(R.string.network_error), isAutoRequest = isAutoRequest)
                }

            })
    }

    /**
     * Same flow as getOrderDetail, but the response body is typed Any and only the success flag
     * and message reach the callback.
     */
    override fun refundOrder(onlineCheckoutNo: String, callBack: OrderDetailContract.CallBack) {
        ApiContent
            .refundOrder(onlineCheckoutNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<Any>>() {
                override fun onComplete() {

                }

                override fun onNext(result: BaseResponse<Any>) {
                    when (result.ret) {
                        "1025", "11133", "11134", "11135", "11162", "11212", "11319" -> {
                            callBack.loginTokenExpiredCallBack(result.msg ?: "")
                            return
                        }
                    }

                    try {
                        callBack.refundOrderCallBack(result.ret == "0", result.msg ?: "")

                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.e("数据异常")
                        callBack.refundOrderCallBack(false)
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.refundOrderCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
                }

            })
    }

    /**
     * Takes no arguments and follows the same token-check, success and error flow as the other
     * requests.
     */
    override fun getPrintBillByWith(callBack: OrderDetailContract.CallBack) {
        ApiContent
            .getPrintBillByWith()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<DocumentInfo>>() {
                override fun onComplete() {

                }

                override fun onNext(result: BaseResponse<DocumentInfo>) {
                    when (result.ret) {
                        "1025", "11133", "11134", "11135", "11162", "11212", "11319" -> {
                            callBack.loginTokenExpiredCallBack(result.msg ?: "")
                            return
                        }
                    }

                    try {
                        // The payload comes from result.data here, while the other requests read
                        // result.res.
                        callBack.getPrintBillByWithCallBack(result.ret == "0", result.msg ?: "", result.data)

                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.e("数据异常")
                        callBack.getPrintBillByWithCallBack(false)
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.getPrintBillByWithCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
                }

            })
    }

    /**
     * Same flow as getOrderDetail, minus isAutoRequest; a CheckOutBillBean payload is delivered on
     * success.
     */
    override fun getPrintOrderDetail(onlineCheckoutNo: String, traceNo: String?, callBack: OrderDetailContract.CallBack) {
        ApiContent
            .getPrintOrderDetail(onlineCheckoutNo, traceNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<CheckOutBillBean>>() {
                override fun onComplete() {

                }

                override fun onNext(result: BaseResponse<CheckOutBillBean>) {
                    when (result.ret) {
                        "1025", "11133", "11134", "11135", "11162", "11212", "11319" -> {
                            callBack.loginTokenExpiredCallBack(result.msg ?: "")
                            return
                        }
                    }

                    try {
                        callBack.getPrintOrderDetailCallBack(result.ret == "0", result.msg ?: "", result.res)

                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.e("数据异常")
                        callBack.getPrintOrderDetailCallBack(false)
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.getPrintOrderDetailCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
                }

            })
    }
}
