/*
 * Fetches order-screen data from ApiContent (good types, cart, paged good list, member info) and
 * sends cart changes (add, clear, edit), delivering each result to the OrderGoodContract.CallBack
 * passed in. Each request subscribes a new DisposableObserver that receives the response on the
 * Android main thread. Its onNext first matches ret against a fixed set of codes and, on a match,
 * calls only loginTokenExpiredCallBack. Otherwise it reports success as ret == "0", with msg or an
 * empty string and the mapped data. A stream error goes to onError, which reports false with the
 * network_error string; nothing is kept between calls.
 */
package com.cynoNex.XXYunGuan.home.model

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.OrderGoodContract
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.retrofit.ApiContent
import com.cynonex.lib_common.retrofit.response.BaseResponse
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.Logger
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver

/**
 * Holds no fields, so one instance can serve overlapping requests; each result reaches only the
 * callback passed with that request.
 */
class OrderGoodModel: OrderGoodContract.Model {
    override fun getGoodTypesNew(
        type: Int,
        presentStaffID: Long?,
        callBack: OrderGoodContract.CallBack
    ) {
        // The list is built before the token check, so a null item can throw before any callback
        // is reached; mapping failures here never reach the catch block.
        ApiContent.getGoodTypesNew(type, presentStaffID).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<List<BaseResponseData.ResponseGoodTypesNew?>?>?>() {
                // Copies callBack into the observer; it refers to the same object as the
                // parameter.
                private val back = callBack
                override fun onNext(response: BaseResponse<List<BaseResponseData.ResponseGoodTypesNew?>?>) {
                    // When data is null the list stays empty, and it is still passed on if ret is
                    // "0".
                    val list = ArrayList<OrderGoodContract.GoodType>()
                    response!!.data?.let {
                        // Only the first item gets true as the third GoodType argument. For types
                        // A, B, C the results are (A, true), (B, false) and (C, false). An empty
                        // list yields no true entry.
                        var first = true
                        for (item in it) {
                            if (first) {
                                list.add(OrderGoodContract.GoodType(item!!.goodTypeID, item.goodTypeName ?: "",true))
                                first = false
                                continue
                            }
                            list.add(OrderGoodContract.GoodType(item!!.goodTypeID, item.goodTypeName ?: "", false))
                        }
                    }

                    // These return codes go to loginTokenExpiredCallBack
                    when (response.ret) {
                        "1025", "11133", "11134", "11135", "11162", "11212", "11319" -> {
                            back.loginTokenExpiredCallBack(response.msg ?: "")
                            return
                        }
                    }

                    // If getGoodTypesNewCallBack itself throws, the catch calls it a second time
                    // with false, so the callback can run twice for one response.
                    try {
                        back.getGoodTypesNewCallBack(response.ret == "0", response.msg ?: "", list)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.e("数据异常")
                        // Called with only the failure flag; msg and list are not passed.
                        back.getGoodTypesNewCallBack(false)
                    }
                }
                override fun onError(e: Throwable) {
                    // Transport or parsing errors end here, so the server's msg is unavailable and
                    // the localized network_error text is sent instead.
                    back.getGoodTypesNewCallBack(false, BaseApplication.getAppContext().getString(R.string.network_error))
                }
                // Results arrive through onNext, so completion needs no action.
                override fun onComplete() {}
            })
    }

    override fun getCart(
        roomId: Long,
        type: Int,
        memberPriceTypeID: Long?,
        staffID: Long?,
        callBack: OrderGoodContract.CallBack
    ) {
        ApiContent.getCart(roomId, type, memberPriceTypeID, staffID).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseCartGood?>?>() {
                // back0 and callBack are the same object; this method uses both names.
                private val back0 = callBack
                override fun onNext(response: BaseResponse<BaseResponseData.ResponseCartGood?>) {
                    // These return codes go to loginTokenExpiredCallBack
                    when (response!!.ret) {
                        "1025", "11133", "11134", "11135", "11162", "11212", "11319" -> {
                            back0.loginTokenExpiredCallBack(response.msg ?: "")
                            return
                        }
                    }

                    try {
                        // A missing res still reports ret == "0" as success, with an empty list
                        // and 0.0 as the preferential price. getGoodListNew instead forces false
                        // in this case.
                        if (response.res == null) {
                            callBack.getCartCallBack(response.ret == "0", response.msg ?: "", ArrayList(), 0.0)
                            return
                        }
                        // 订单商品
                        val good = response.res!!
                        // Each cart good becomes one CartGoodDetail, with its present goods nested
                        // as CartGoodDetailSub entries.
                        val goodList = ArrayList<OrderGoodContract.CartGoodDetail>()
                        good.goods?.let {
                            // 开始遍历赋值
                            for (itGood in it) {
                                val presentGoodList = ArrayList<OrderGoodContract.CartGoodDetailSub>()
                                // Each map key names a group of present goods. The key is copied
                                // into every sub entry built from that group's list.
                                itGood.presentGoodMap?.keys?.let { itKey ->
                                    for (keyName in itKey) {
                                        // The map value is serialized to JSON and parsed back as a
                                        // list of ResponsePresentGoodMap. This turns whatever Gson
                                        // produced for the value into typed objects.
                                        val presentGoodListString = GsonUtil.getInstance().toJson(itGood.presentGoodMap!![keyName])
                                        val presentGoodLists: List<BaseResponseData.ResponsePresentGoodMap> = GsonUtil.getInstance().fromJson(
                                            presentGoodListString,
                                            object :
                                                TypeToken<List<BaseResponseData.ResponsePresentGoodMap?>?>() {}.type
                                        )
                                        for (presentGood in presentGoodLists) {
                                            // Only presents with useNum above zero are kept. A
                                            // null useNum or num throws, and the catch then
                                            // reports getCartCallBack(false) for the whole cart.
                                            if (presentGood.useNum!! > 0) {
                                                presentGoodList.add(
                                                    OrderGoodContract.CartGoodDetailSub(
                                                        keyName, presentGood.goodID ?: 0,
                                                        presentGood.name ?: "", presentGood.num!!,
                                                        presentGood.useNum!!, presentGood.useSpecPrice)
                                                )
                                            }
                                        }
                                    }
                                }
                                // Price starts at roomPrice. Each memberPrices entry overwrites
                                // it, so the last entry wins. With roomPrice 20.0 and member
                                // prices 18.0 then 15.0, price is 15.0. An empty list keeps 20.0,
                                // and a null price in the last entry becomes 0.0.
                                var price = itGood.roomPrice
                                if (itGood.memberPrices != null) {
                                    for (memberPrice in itGood.memberPrices!!) {
                                        price = memberPrice.price
                                    }
                                }
                                // The line total is price × useNum, with a null useNum treated as
                                // 0. For example, 15.0 × 3 = 45.0. The boolean argument is true
                                // only when isExample is non-null and equals 0. The raw itGood is
                                // kept as the last argument.
                                val goodData = OrderGoodContract.CartGoodDetail(itGood.goodID ?: 0,
                                    itGood.goodName ?: "", itGood.smallPictureUrl ?: "",
                                    price ?: 0.0, itGood.unitName ?: "",
                                    price?.times(itGood.useNum ?: 0) ?: 0.0, itGood.useSpecPrice,
                                    itGood.useNum, itGood.isExample != null && itGood.isExample!! == 0,
                                    presentGoodList, itGood)
                                goodList.add(goodData)
                            }
                        }
                        // preferentialPrice comes from the cart response, not from the per-good
                        // totals computed above.
                        callBack.getCartCallBack(response.ret == "0", response.msg ?: "", goodList, good.preferentialPrice)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.e("数据异常")
                        // An exception from the mapping or from the callback lands here, so
                        // getCartCallBack can run twice for one response.
                        back0.getCartCallBack(false)
                    }
                }
                override fun onError(e: Throwable) {
                    back0.getCartCallBack(false, BaseApplication.getAppContext().getString(R.string.network_error))
                }
                override fun onComplete() {}
            })
    }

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
        callBack: OrderGoodContract.CallBack
    ) {
        // page and filterName go straight to the request. isSearch and isLoadNextPage are not
        // sent; they are handed back unchanged in the callback so the caller knows which request
        // the list answers.
        ApiContent.getGoodListNew(goodTypeID, roomId, page, filterName, type, memberPriceTypeID,
            presentStaffID).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseGoodList?>?>() {
            override fun onNext(response: BaseResponse<BaseResponseData.ResponseGoodList?>) {
                // These return codes go to loginTokenExpiredCallBack
                when (response!!.ret) {
                    "1025", "11133", "11134", "11135", "11162", "11212", "11319" -> {
                        callBack.loginTokenExpiredCallBack(response.msg ?: "")
                        return
                    }
                }

                try {
                    // Unlike getCart, a null res always reports failure, even when ret is "0".
                    if (response.res == null) {
                        callBack.getGoodListNewCallBack(false, response.msg ?: "")
                        return
                    }
                    val data = response.res!!
                    val list = ArrayList<OrderGoodContract.ShowGood>()
                    data.list?.let {
                        for (good in it) {
                            // Every ShowGood gets 0 as its sixth argument and keeps the raw good
                            // last. Null fields fall back to 0, empty strings or 0.0.
                            list.add(OrderGoodContract.ShowGood(good.goodID ?: 0,
                                good.goodName ?: "", good.roomPrice ?: 0.0,
                                good.unitName ?: "", good.smallPictureUrl ?: "", 0, good))
                        }
                    }
                    // total is passed through from the response as is, not computed from
                    // list.size.
                    callBack.getGoodListNewCallBack(response.ret == "0", response.msg ?: "", list, data.total, isSearch, isLoadNextPage)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.e("数据异常")
                    // This failure call passes no list, total or search flags.
                    callBack.getGoodListNewCallBack(false)
                }
            }
            override fun onError(e: Throwable) {
                callBack.getGoodListNewCallBack(false, BaseApplication.getAppContext().getString(R.string.network_error))
            }
            override fun onComplete() {}
        })
    }

    override fun addGoodToCart(
        roomId: Long,
        type: Int,
        staffID: Long?,
        goodData: BaseResponseData.ResponseGood,
        callBack: OrderGoodContract.CallBack
    ) {
        // goodData is passed to the request as given. The Boolean res is forwarded without mapping
        // and may be null.
        ApiContent.addGoodToCart(roomId, type, staffID, goodData).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<Boolean?>?>() {
                override fun onNext(response: BaseResponse<Boolean?>) {
                    // These return codes go to loginTokenExpiredCallBack
                    when (response!!.ret) {
                        "1025", "11133", "11134", "11135", "11162", "11212", "11319" -> {
                            callBack.loginTokenExpiredCallBack(response.msg ?: "")
                            return
                        }
                    }

                    try {
                        // A callback that throws is called again with false from the catch.
                        callBack.addGoodToCartCallBack(response.ret == "0", response.msg ?: "", response.res)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.e("数据异常")
                        callBack.addGoodToCartCallBack(false)
                    }
                }
                override fun onError(e: Throwable) {
                    callBack.addGoodToCartCallBack(false, BaseApplication.getAppContext().getString(R.string.network_error))
                }
                override fun onComplete() {}
            })
    }

    override fun clearCart(
        roomId: Long,
        type: Int,
        staffID: Long?,
        callBack: OrderGoodContract.CallBack
    ) {
        // Clears the cart identified by roomId, type and staffID. The server's Boolean res is
        // forwarded unchanged.
        ApiContent.clearCart(roomId, type, staffID).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<Boolean?>?>() {
                override fun onNext(response: BaseResponse<Boolean?>) {
                    // These return codes go to loginTokenExpiredCallBack
                    when (response!!.ret) {
                        "1025", "11133", "11134", "11135", "11162", "11212", "11319" -> {
                            callBack.loginTokenExpiredCallBack(response.msg ?: "")
                            return
                        }
                    }

                    try {
                        // Success depends only on ret; res is passed along even when it is false
                        // or null.
                        callBack.clearCartCallBack(response.ret == "0", response.msg ?: "", response.res)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.e("数据异常")
                        callBack.clearCartCallBack(false)
                    }
                }
                override fun onError(e: Throwable) {
                    callBack.clearCartCallBack(false, BaseApplication.getAppContext().getString(R.string.network_error))
                }
                override fun onComplete() {}
            })
    }

    override fun editCart(
        type: Int,
        staffID: Long?,
        editGood: OrderGoodContract.EditGood,
        callBack: OrderGoodContract.CallBack
    ) {
        // Unlike the other cart calls, no roomId is passed; the request is built from type,
        // staffID and editGood only.
        ApiContent.editCart(type, staffID, editGood).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<Boolean?>?>() {
                override fun onNext(response: BaseResponse<Boolean?>) {
                    // These return codes go to loginTokenExpiredCallBack
                    when (response!!.ret) {
                        "1025", "11133", "11134", "11135", "11162", "11212", "11319" -> {
                            callBack.loginTokenExpiredCallBack(response.msg ?: "")
                            return
                        }
                    }

                    try {
                        // As in the other handlers, success is ret == "0", and the Boolean res is
                        // forwarded without checks.
                        callBack.editCartCallBack(response.ret == "0", response.msg ?: "", response.res)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.e("数据异常")
                        callBack.editCartCallBack(false)
                    }
                }
                override fun onError(e: Throwable) {
                    callBack.editCartCallBack(false,
                        BaseApplication.getAppContext().getString(R.string.network_error)
                    )
                }
                override fun onComplete() {}
            })
    }

    override fun getMember(
        roomId: Long,
        callBack: OrderGoodContract.CallBack
    ) {
        // Looks up member info by roomId alone and passes the ResponseMember through without
        // mapping.
        ApiContent.getMember(roomId).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseMember?>?>() {
                override fun onNext(response: BaseResponse<BaseResponseData.ResponseMember?>) {
                    // These return codes go to loginTokenExpiredCallBack
                    when (response!!.ret) {
                        "1025", "11133", "11134", "11135", "11162", "11212", "11319" -> {
                            callBack.loginTokenExpiredCallBack(response.msg ?: "")
                            return
                        }
                    }

                    try {
                        // A null res is forwarded as null when ret is "0"; no empty-result branch
                        // exists here.
                        callBack.getMemberCallBack(response.ret == "0", response.msg ?: "", response.res)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.e("数据异常")
                        callBack.getMemberCallBack(false)
                    }
                }
                override fun onError(e: Throwable) {
                    // As elsewhere, the network_error string replaces any server message when the
                    // request fails before a response arrives.
                    callBack.getMemberCallBack(false,
                        BaseApplication.getAppContext().getString(R.string.network_error)
                    )
                }
                override fun onComplete() {}
            })
    }
}
