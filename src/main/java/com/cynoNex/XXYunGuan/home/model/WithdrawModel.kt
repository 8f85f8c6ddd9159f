/*
 * Wraps six network calls behind WithdrawContract.Model and reports each outcome through a
 * WithdrawContract.CallBack. Every method takes an ApiContent observable, moves delivery to the
 * Android main thread and subscribes a one-off DisposableObserver. Each response runs the same
 * steps. A listed ret code goes to loginTokenExpiredCallBack and stops there. Otherwise the
 * method's own callback gets success (ret equal to "0"), the message or an empty string, and the
 * payload. A transport error gives that same callback a failure with the network_error string
 * resource. No state is kept between calls, so the requests may be issued in any order.
 */
package com.cynoNex.XXYunGuan.home.model

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.DepositContract.Waiter
import com.cynoNex.XXYunGuan.home.contract.WithdrawContract
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.retrofit.ApiContent
import com.cynonex.lib_common.retrofit.response.BaseResponse
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseCurrentStaffInfo
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseStaffInfo
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseWaiterInfo
import com.cynonex.lib_common.utils.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver

class WithdrawModel :WithdrawContract.Model {

    override fun getWaiterList(callBack: WithdrawContract.CallBack) {
        // Passes 0 as the request argument, and observeOn makes onNext and onError, and so every
        // callback below, run on the main thread.
        ApiContent.getWaiterList(0).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            DisposableObserver<BaseResponse<ResponseWaiterInfo>>() {
            override fun onNext(t: BaseResponse<ResponseWaiterInfo>) {
                //整理助教列表(resMap)
                val waiterList = mutableListOf<Waiter>()
                //获取数据
                val resMap = t.res
                // A null res or result leaves the list empty; entries with a null value are
                // skipped, so a map of "12" to "A" and "7" to null yields the single Waiter(12,
                // "A"), in the map's own key order.
                resMap?.result?.let {
                    for (key in it.keys) {
                        // The key parsing runs before and outside the try below, so a key that
                        // toLong cannot parse throws NumberFormatException that its catch does not
                        // handle.
                        it[key]?.let { content ->
                            waiterList.add(Waiter(key.toLong(), content))
                        }
                    }
                }
                //验证接口权限
                when (t.ret) {
                    "1025", "11133",
                    "11134", "11135",
                    "11162", "11212",
                    "11319" -> {
                        // Any of these ret codes sends only the message to
                        // loginTokenExpiredCallBack, and the return skips getWaiterListCallBack,
                        // so the list built above is dropped.
                        callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        return
                    }
                }
                // Success is true only for ret "0", whatever the payload holds; staffID is read
                // from the same res as the map and is null when res is null.
                try {
                    callBack.getWaiterListCallBack(t.ret == "0", t.msg ?: "",
                        waiterList, t.res?.staffID)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.e("数据异常")
                    callBack.getWaiterListCallBack(false)
                }
            }

            // The error text comes from the app's string resources, so it follows the device
            // locale; no ret check applies on this path, so an error never reaches
            // loginTokenExpiredCallBack.
            override fun onError(e: Throwable) {
                callBack.getWaiterListCallBack(false, BaseApplication.getAppContext().getString(R.string.network_error))
            }

            // Nothing happens on completion, because each result is fully handled in onNext.
            override fun onComplete() {

            }
        })
    }

    /**
     * Same flow as getWaiterList; code is forwarded to the server, and the ResponseStaffInfo
     * payload is passed on as it is, possibly null.
     */
    override fun getDrawPermission(code: Int, callBack: WithdrawContract.CallBack) {
        ApiContent.getDrawPermission(code).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            DisposableObserver<BaseResponse<ResponseStaffInfo>>() {
            override fun onNext(t: BaseResponse<ResponseStaffInfo>) {
                //验证接口权限
                when (t.ret) {
                    "1025", "11133",
                    "11134", "11135",
                    "11162", "11212",
                    "11319" -> {
                        callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        return
                    }
                }
                try {
                    callBack.getDrawPermissionCallBack(t.ret == "0", t.msg ?: "", t.res)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.e("数据异常")
                    callBack.getDrawPermissionCallBack(false)
                }
            }

            override fun onError(e: Throwable) {
                callBack.getDrawPermissionCallBack(false, BaseApplication.getAppContext().getString(R.string.network_error))
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Sends phone and type unchanged and expects a String payload.
     */
    override fun sendMsg(phone: String, type:Int, callBack: WithdrawContract.CallBack) {
        ApiContent.sendMsg(phone, type).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            DisposableObserver<BaseResponse<String>>() {
            override fun onNext(t: BaseResponse<String>) {
                //验证接口权限
                when (t.ret) {
                    "1025", "11133",
                    "11134", "11135",
                    "11162", "11212",
                    "11319" -> {
                        callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        return
                    }
                }
                try {
                    // A null res becomes an empty string here, so sendMsgCallBack never receives
                    // null for the payload.
                    callBack.sendMsgCallBack(t.ret == "0", t.msg ?: "", t.res ?: "")
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.e("数据异常")
                    callBack.sendMsgCallBack(false)
                }
            }

            override fun onError(e: Throwable) {
                callBack.sendMsgCallBack(false, BaseApplication.getAppContext().getString(R.string.network_error))
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * The credentials and code go to ApiContent unchanged.
     */
    override fun authorizationLogin(code: Int, userName: String, passWord: String, callBack: WithdrawContract.CallBack) {
        ApiContent.authorizationLogin(code, userName,passWord).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            DisposableObserver<BaseResponse<ResponseCurrentStaffInfo>>() {
            override fun onNext(t: BaseResponse<ResponseCurrentStaffInfo>) {
                //验证接口权限
                when (t.ret) {
                    "1025", "11133",
                    "11134", "11135",
                    "11162", "11212",
                    "11319" -> {
                        callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        return
                    }
                }
                try {
                    // code is handed back beside the payload on this path only; the catch and
                    // onError calls do not pass it.
                    callBack.authorizationLoginCallBack(t.ret == "0", t.msg ?: "", t.res, code)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.e("数据异常")
                    callBack.authorizationLoginCallBack(false)
                }
            }

            override fun onError(e: Throwable) {
                callBack.authorizationLoginCallBack(false, BaseApplication.getAppContext().getString(R.string.network_error))
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Posts the request bean unchanged and expects a Boolean payload.
     */
    override fun requestDrawStorage(requestDrawStorageBean: WithdrawContract.RequestDrawStorageBean, callBack: WithdrawContract.CallBack) {
        ApiContent.requestDrawStorage(requestDrawStorageBean).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            DisposableObserver<BaseResponse<Boolean>>() {
            override fun onNext(t: BaseResponse<Boolean>) {
                //验证接口权限
                when (t.ret) {
                    "1025", "11133",
                    "11134", "11135",
                    "11162", "11212",
                    "11319" -> {
                        callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        return
                    }
                }
                try {
                    // The Boolean payload is passed as it is and may be null; it is separate from
                    // the success flag, which depends on ret alone.
                    callBack.requestDrawStorageCallBack(t.ret == "0", t.msg ?: "", t.res)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.e("数据异常")
                    callBack.requestDrawStorageCallBack(false)
                }
            }

            override fun onError(e: Throwable) {
                callBack.requestDrawStorageCallBack(false, BaseApplication.getAppContext().getString(R.string.network_error))
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Same flow as requestDrawStorage, with a RequestDeposit body sent to the depositDelay
     * endpoint.
     */
    override fun depositDelay(requestDeposit: WithdrawContract.RequestDeposit, callBack: WithdrawContract.CallBack) {
        ApiContent.depositDelay(requestDeposit).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            DisposableObserver<BaseResponse<Boolean>>() {
            override fun onNext(t: BaseResponse<Boolean>) {
                //验证接口权限
                when (t.ret) {
                    "1025", "11133",
                    "11134", "11135",
                    "11162", "11212",
                    "11319" -> {
                        callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        return
                    }
                }
                try {
                    // As above, success reflects only ret "0", while the possibly null Boolean res
                    // is forwarded untouched.
                    callBack.depositDelayCallBack(t.ret == "0", t.msg ?: "", t.res)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.e("数据异常")
                    callBack.depositDelayCallBack(false)
                }
            }

            // A failure here reports the localized network_error text, as the other five methods
            // do.
            override fun onError(e: Throwable) {
                callBack.depositDelayCallBack(false, BaseApplication.getAppContext().getString(R.string.network_error))
            }

            override fun onComplete() {

            }
        })
    }
}
