/*
 * Wraps four backend calls for the deposit screen, each observed on the Android main thread and
 * answered through one DepositContract.CallBack. Every onNext first checks ret against a fixed set
 * of codes routed to loginTokenExpiredCallBack. Any other code reaches the method's own callback,
 * with success meaning ret equals "0" and the server's msg passed along. Transport failures land
 * in onError, which sends only the network_error string resource. The two staff lookups share a
 * mapping step that turns a key-to-name map into Waiter objects. Member search and storage pass
 * their payload through as received.
 */
package com.cynoNex.XXYunGuan.home.model

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.DepositContract
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.retrofit.ApiContent
import com.cynonex.lib_common.retrofit.response.BaseResponse
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseMemberListItem
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseWaiterInfo
import com.cynonex.lib_common.utils.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver

class DepositModel : DepositContract.Model {

    /**
     * Calls the waiter endpoint with argument 0. getBusinessList calls the same endpoint with 1,
     * and the two differ only in that argument and in which callback receives the result.
     */
    override fun getWaiterList(callBack: DepositContract.CallBack) {
        ApiContent.getWaiterList(0).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DisposableObserver<BaseResponse<ResponseWaiterInfo>>() {

            // Captured once so every handler of this observer reports to the callback the caller
            // passed in.
            val back = callBack

            override fun onComplete() {
            }

            override fun onNext(t: BaseResponse<ResponseWaiterInfo>) {
                val waiterList = arrayListOf<DepositContract.Waiter>()
                // A null res skips mapping and leaves the list empty, so the callback still fires
                // with zero entries.
                t.res?.let {
                    // 转换数据
                    val setKey = it.result.keys
                    // Each map key is parsed as a numeric id and its value becomes the name, so an
                    // entry "12" to "A" becomes Waiter(12, "A"). Entries whose value is null are
                    // skipped.
                    for (key in setKey) {
                        if (it.result[key] != null) {
                            waiterList.add(DepositContract.Waiter(key.toLong(), it.result[key].orEmpty()))
                        }
                    }
                }
                // The expired-login codes are checked before success or failure, so those
                // responses never reach getWaiterListCallBack even if they carry data.
                when (t.ret) {
                    "1025",
                    "11133",
                    "11134",
                    "11135",
                    "11162",
                    "11212",
                    "11319" -> {
                        // 登录token过期
                        back.loginTokenExpiredCallBack(t.msg.orEmpty())
                    }
                    else -> {
                        // If the callback itself throws, the catch makes a second failure call
                        // with default arguments, so the receiver can see two calls for one
                        // response.
                        try {
                            // Any ret other than "0" is reported as failure with the server's msg,
                            // but the mapped list and staffID are still passed.
                            val result = t.ret == "0"
                            back.getWaiterListCallBack(result, t.msg.orEmpty(), waiterList, t.res?.staffID)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Logger.e("数据异常")
                            back.getWaiterListCallBack(false)
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                // Only the named error argument is supplied, leaving the rest to the callback's
                // defaults. The Throwable itself is not forwarded.
                back.getWaiterListCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
            }
        })
    }

    override fun getBusinessList(callBack: DepositContract.CallBack) {
        // Same flow as getWaiterList but with endpoint argument 1, and results go to
        // getBusinessListCallBack.
        ApiContent.getWaiterList(1).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DisposableObserver<BaseResponse<ResponseWaiterInfo>>() {

            val back = callBack

            override fun onComplete() {
            }

            override fun onNext(t: BaseResponse<ResponseWaiterInfo>) {
                val waiterList = arrayListOf<DepositContract.Waiter>()
                t.res?.let {
                    // 转换数据
                    val setKey = it.result.keys
                    for (key in setKey) {
                        if (it.result[key] != null) {
                            waiterList.add(DepositContract.Waiter(key.toLong(), it.result[key].orEmpty()))
                        }
                    }
                }
                when (t.ret) {
                    "1025",
                    "11133",
                    "11134",
                    "11135",
                    "11162",
                    "11212",
                    "11319" -> {
                        // 登录token过期
                        back.loginTokenExpiredCallBack(t.msg.orEmpty())
                    }
                    else -> {
                        try {
                            val result = t.ret == "0"
                            // staffID comes from res and is null whenever res is null.
                            back.getBusinessListCallBack(result, t.msg.orEmpty(), waiterList, t.res?.staffID)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Logger.e("数据异常")
                            back.getBusinessListCallBack(false)
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                back.getBusinessListCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
            }
        })
    }

    /**
     * cardNo and type are forwarded unchanged to the member search endpoint.
     */
    override fun getMemberList(cardNo: String, type: Int, callBack: DepositContract.CallBack) {
        ApiContent.getMemberList(cardNo, type).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DisposableObserver<BaseResponse<List<ResponseMemberListItem>>>() {

            val back = callBack

            override fun onComplete() {
            }

            override fun onNext(t: BaseResponse<List<ResponseMemberListItem>>) {
                when (t.ret) {
                    "1025",
                    "11133",
                    "11134",
                    "11135",
                    "11162",
                    "11212",
                    "11319" -> {
                        // 登录token过期
                        back.loginTokenExpiredCallBack(t.msg.orEmpty())
                    }
                    else -> {
                        try {
                            // A null res becomes an empty list, so a list is always passed here,
                            // never null.
                            back.getMemberListCallBack(t.ret == "0", t.msg.orEmpty(), t.res?.toMutableList()
                                    ?: arrayListOf())
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Logger.e("数据异常")
                            back.getMemberListCallBack(false)
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                back.getMemberListCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
            }
        })
    }

    /**
     * Sends the storage bean as given and reports the server's Boolean res unchanged, which may be
     * null.
     */
    override fun requestStorage(requestStorageBean: DepositContract.RequestStorageBean, callBack: DepositContract.CallBack) {
        ApiContent.requestStorage(requestStorageBean).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DisposableObserver<BaseResponse<Boolean>>() {

            val back = callBack

            override fun onComplete() {
            }

            override fun onNext(t: BaseResponse<Boolean>) {
                when (t.ret) {
                    "1025",
                    "11133",
                    "11134",
                    "11135",
                    "11162",
                    "11212",
                    "11319" -> {
                        // 登录token过期
                        back.loginTokenExpiredCallBack(t.msg.orEmpty())
                    }
                    else -> {
                        try {
                            back.requestStorageCallBack(t.ret == "0", t.msg.orEmpty(), t.res)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Logger.e("数据异常")
                            back.requestStorageCallBack(false)
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                // As in the other calls, a transport failure yields only the network_error text,
                // with no success flag or result.
                back.requestStorageCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
            }
        })
    }
}
