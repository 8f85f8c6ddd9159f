/*
 * Loads goods categories and paged goods lists from ApiContent for the deposit-goods flow and
 * turns the responses into OrderGoodContract display types. Results are delivered on the Android
 * main thread to a DepositGoodContract.CallBack. Each response follows the same routing: a set of
 * ret codes goes to loginTokenExpiredCallBack, any other code goes to the data callback with
 * success meaning ret equals "0", and a stream error reports the network_error string. The model
 * holds no state between calls.
 */
package com.cynoNex.XXYunGuan.home.model

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.DepositGoodContract
import com.cynoNex.XXYunGuan.home.contract.OrderGoodContract
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.retrofit.ApiContent
import com.cynonex.lib_common.retrofit.response.BaseResponse
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.utils.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver

class DepositGoodModel : DepositGoodContract.Model {

    override fun getGoodTypesNew(type: Int, presentStaffID: Long?, callBack: DepositGoodContract.CallBack) {
        ApiContent
            .getGoodTypesNew(type, presentStaffID)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<List<BaseResponseData.ResponseGoodTypesNew>>>() {

                override fun onComplete() {
                }

                override fun onNext(t: BaseResponse<List<BaseResponseData.ResponseGoodTypesNew>>) {
                    // The list is built before ret is checked; a null data field leaves it empty,
                    // and the empty list is still delivered.
                    val goodTypes = mutableListOf<OrderGoodContract.GoodType>()

                    // The first category comes preselected; with three categories, isSelect is
                    // true, false, false.
                    t.data?.forEachIndexed { index, responseGoodTypesNew ->
                        goodTypes.add(
                            OrderGoodContract.GoodType(
                                goodTypeID = responseGoodTypesNew.goodTypeID,
                                goodTypeName = responseGoodTypesNew.goodTypeName ?: "",
                                isSelect = index == 0
                            )
                        )
                    }

                    // Any of these seven ret values replaces the normal callback with
                    // loginTokenExpiredCallBack, using msg or an empty string.
                    when (t.ret) {
                        // login / token invalid codes
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319" -> {
                            callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        }
                        else -> {
                            // The try also covers the callback itself: if the receiver throws, it
                            // is called a second time with only isSuccess = false.
                            try {
                                // Any other ret value still delivers the mapped list, but with
                                // isSuccess false and msg as the error.
                                callBack.getGoodTypesNewCallBack(
                                    isSuccess = t.ret == "0",
                                    error = t.msg ?: "",
                                    data = goodTypes
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getGoodTypesNewCallBack(isSuccess = false)
                            }
                        }
                    }
                }

                // A transport failure leaves isSuccess false and data null, and reports only the
                // localized network error text.
                override fun onError(e: Throwable) {
                    callBack.getGoodTypesNewCallBack(error = BaseApplication.getAppContext().getString(R.string.network_error))
                }
            })
    }

    /**
     * isSearch and isLoadNextPage are not sent to the server. They are passed back unchanged in
     * the callback so the receiver can tell a fresh search apart from an appended page.
     */
    override fun getGoodListNew(
        goodTypeID: Long?,
        roomId: Long,
        page: Int,
        filterName: String,
        type: Int,
        memberPriceTypeID: Long?,
        presentStaffID: Long?,
        isSearch: Boolean,
        isLoadNextPage: Boolean,
        callBack: DepositGoodContract.CallBack
    ) {
        ApiContent
            .getGoodListNew(goodTypeID, roomId, page, filterName, type, memberPriceTypeID, presentStaffID)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseGoodList>>() {

                override fun onComplete() {
                }

                override fun onNext(t: BaseResponse<BaseResponseData.ResponseGoodList>) {

                    when (t.ret) {
                        // login / token invalid codes
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319" -> {
                            callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        }
                        else -> {
                            try {
                                // A missing res counts as failure even when ret is "0", and return
                                // ends onNext without any further callback.
                                if (t.res == null) {
                                    callBack.getGoodListNewCallBack(error = t.msg ?: "")
                                    return
                                }

                                val res =
                                    t.res!!
                                val goods = mutableListOf<OrderGoodContract.ShowGood>()

                                // Missing fields fall back to 0, "" or 0.0. The displayed price
                                // comes from roomPrice, and the raw item is kept as goodData.
                                res.list?.forEach {
                                    goods.add(
                                        OrderGoodContract.ShowGood(
                                            goodID = it.goodID ?: 0,
                                            goodName = it.goodName ?: "",
                                            price = it.roomPrice ?: 0.0,
                                            unitName = it.unitName ?: "",
                                            url = it.smallPictureUrl ?: "",
                                            goodData = it
                                        )
                                    )
                                }

                                // total is passed on from res.total unchanged, so the receiver can
                                // compare it with the loaded count to decide whether more pages
                                // exist.
                                callBack.getGoodListNewCallBack(
                                    isSuccess = t.ret == "0",
                                    error = t.msg ?: "",
                                    data = goods,
                                    total = res.total,
                                    isSearch = isSearch,
                                    isLoadNextPage = isLoadNextPage
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.e("数据异常")
                                // Data and total are omitted here, so the receiver gets its
                                // default values.
                                callBack.getGoodListNewCallBack(isSuccess = false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.getGoodListNewCallBack(error = BaseApplication.getAppContext().getString(R.string.network_error))
                }
            })
    }
}
