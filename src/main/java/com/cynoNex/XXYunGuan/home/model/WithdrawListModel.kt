/*
 * Requests the storage list for a given param and converts each ResponseStorage into a
 * WithdrawListContract.ShowWithdraw before handing the list to the callback. Results are observed
 * on the Android main thread. Token-expiry return codes divert to loginTokenExpiredCallBack, and
 * network errors report the localized network_error string.
 */
package com.cynoNex.XXYunGuan.home.model

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.WithdrawListContract
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.retrofit.ApiContent
import com.cynonex.lib_common.retrofit.response.BaseResponse
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.utils.Logger

import io.reactivex.observers.DisposableObserver
import io.reactivex.android.schedulers.AndroidSchedulers

class WithdrawListModel : WithdrawListContract.Model {
    override fun getStorageList(param: String, callBack: WithdrawListContract.CallBack) {
        ApiContent
            .getStorageList(param)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<List<BaseResponseData.ResponseStorage>>>() {
                override fun onComplete() {

                }

                override fun onNext(result: BaseResponse<List<BaseResponseData.ResponseStorage>>) {
                    // Return codes that require logging in again
                    when (result.ret) {
                        "1025", "11133", "11134", "11135", "11162", "11212", "11319" -> {
                            callBack.loginTokenExpiredCallBack(result.msg ?: "")
                            return
                        }
                    }

                    try {
                        // The list is built even when ret is not "0", so the callback always
                        // receives a list; a null res yields an empty list.
                        val storageList = mutableListOf<WithdrawListContract.ShowWithdraw>()
                        result.res?.let{ list ->
                            for (item in list) {
                                // Each entry copies three display fields and keeps the full
                                // ResponseStorage, so the callback can read any other field
                                // without refetching. Order follows the server list, e.g. three
                                // items give three ShowWithdraw entries in the same order.
                                storageList.add(
                                    WithdrawListContract.ShowWithdraw(
                                        storageBillNo = item.storageBillNo,
                                        storageStatus = item.storageStatus,
                                        storageStatusName = item.storageStatusName,
                                        responseStorage = item
                                    )
                                )
                            }
                        }
                        callBack.getStorageListCallBack(result.ret == "0", result.msg ?: "", storageList)

                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.e("数据异常")
                        // This also catches exceptions from the mapping loop or from the first
                        // callback, so the callback may run twice with the second call reporting
                        // failure.
                        callBack.getStorageListCallBack(false)
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.getStorageListCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
                }

            })
    }
}
