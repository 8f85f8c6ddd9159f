/*
 * Turns the app's remote API calls for a gift check screen into callbacks: it loads a cart, the
 * current staff member, a waiter list and a staff member's remaining present quota, clears the
 * cart and submits a present request. Every request is observed on the Android main thread through
 * a one-off DisposableObserver that is not stored, so it cannot be disposed from here. Responses
 * with any of a fixed set of ret codes go only to loginTokenExpiredCallBack. Other responses reach
 * the matching callback with success meaning ret equals "0"; exceptions give that callback false,
 * and transport errors give it the network_error string.
 */
package com.cynoNex.XXYunGuan.home.model

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.DepositContract
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract
import com.cynoNex.XXYunGuan.home.contract.PresentCheckContract
import com.cynoNex.XXYunGuan.utils.DoubleArithUtil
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
 * Holds no fields, so calls share no state and may run in any order; each result arrives only
 * through the CallBack passed to that call.
 */
class PresentCheckModel: PresentCheckContract.Model  {

    override fun getCart(
        roomId: Long,
        type: Int,
        memberPriceTypeID: Long?,
        staffID: Long?,
        callBack: PresentCheckContract.CallBack
    ) {
        // Converts the cart response into display rows before calling back; the server result is
        // never handed over as-is.
        ApiContent.getCart(roomId, type, memberPriceTypeID, staffID).observeOn(AndroidSchedulers.mainThread()).subscribe(object :DisposableObserver<BaseResponse<BaseResponseData.ResponseCartGood>>(){
            override fun onNext(response: BaseResponse<BaseResponseData.ResponseCartGood>) {
                // This code list is repeated in every handler, so a change to it must be made in
                // each of them.
                when(response.ret){
                    "1025", "11133", "11134", "11135", "11162", "11212", "11319"->{
                        callBack.loginTokenExpiredCallBack(response.msg ?: "")
                    }
                    else->{
                        try {
                            // A null res ends the call here with an empty list, while success
                            // still follows ret, so a "0" response without data reports success
                            // with no goods.
                            val data = response.res ?: return callBack.getCartCallBack(response.ret == "0", response.msg ?: "", arrayListOf())
                            val goodInfoList = ArrayList<OrderGoodCheckContract.GoodCheckInfo>()
                            data.goods?.forEach { responseGood->
                                val goodCheckSubInfoList = ArrayList<OrderGoodCheckContract.GoodCheckSubInfo>()
                                // Each map value is written back to JSON and parsed again as a
                                // list of ResponsePresentGoodMap, which turns whatever Gson put in
                                // the map into typed objects.
                                responseGood.presentGoodMap?.keys?.forEach { key->
                                    GsonUtil.instance.fromJson<MutableList<BaseResponseData.ResponsePresentGoodMap>>(GsonUtil.instance.toJson(responseGood.presentGoodMap!![key]), object : TypeToken<MutableList<BaseResponseData.ResponsePresentGoodMap>>(){}.type).forEach {
                                        if(key == "0"){
                                            // Under key "0" the sub-item count scales with the
                                            // parent, e.g. sub useNum 2 and parent useNum 3 give
                                            // 6; a null parent useNum gives 0, and a null sub
                                            // useNum then throws into the catch below.
                                            goodCheckSubInfoList.add(OrderGoodCheckContract.GoodCheckSubInfo(it.name ?: "", it.useSpecPrice?.specPriceName, responseGood.useNum?.let { useNum -> it.useNum!! * useNum } ?: 0))
                                        }else{
                                            // Other keys use integer division, so a partly filled
                                            // scheme gives nothing extra, e.g. parent useNum 7 and
                                            // scheme num 3 give present = 2. A scheme num of 0
                                            // throws ArithmeticException, which the catch turns
                                            // into a failed callback.
                                            val present = responseGood.useNum!! / responseGood.presentScheme!!.num!!
                                            if(present > 0 && it.useNum!! > 0){
                                                // Continuing the example, sub num 1 and sub useNum 2
                                                // with present 2 add a row of 1 × 2 × 2 = 4; the row
                                                // is skipped when present is 0 or the sub useNum is
                                                // not positive.
                                                goodCheckSubInfoList.add(OrderGoodCheckContract.GoodCheckSubInfo(it.name ?: "", it.useSpecPrice?.specPriceName, it.num!! * it.useNum!! * present))
                                            }
                                        }
                                    }
                                }

                                // Room price times quantity is the default, e.g. 10 × 3 = 30.
                                var goodPrice: Double = DoubleArithUtil.times(responseGood.roomPrice!!, responseGood.useNum!!)
                                // Each member price overwrites goodPrice instead of adding to it,
                                // so only the last entry counts, e.g. member prices 8 then 9 with
                                // useNum 3 give 27.
                                responseGood.memberPrices?.forEach {
                                    goodPrice = DoubleArithUtil.times(it.price!!, responseGood.useNum!!)
                                }

                                // The raw responseGood is passed along as the last argument, so
                                // callers can still read fields this mapping leaves out.
                                goodInfoList.add(OrderGoodCheckContract.GoodCheckInfo(responseGood.smallPictureUrl ?: "", responseGood.goodName ?: "", responseGood.useNum, responseGood.useSpecPrice?.specPriceName, goodPrice, goodCheckSubInfoList, responseGood.goodID, responseGood.goodTypeID, responseGood.discountState, responseGood))
                            }
                            callBack.getCartCallBack(response.ret == "0", response.msg ?: "", goodInfoList)
                        }catch (e: Exception){
                            e.printStackTrace()
                            Logger.e("数据异常")
                            callBack.getCartCallBack(false)
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                // A transport error skips ret handling, so it never reaches
                // loginTokenExpiredCallBack.
                callBack.getCartCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
            }

            override fun onComplete() {}
        })
    }

    override fun getCurrentStaff(callBack: PresentCheckContract.CallBack) {
        ApiContent.getCurrentStaff().observeOn(AndroidSchedulers.mainThread()).subscribe(object :DisposableObserver<BaseResponse<BaseResponseData.ResponseCurrentStaffInfo>>(){
            override fun onNext(response: BaseResponse<BaseResponseData.ResponseCurrentStaffInfo>) {
                when(response.ret){
                    "1025", "11133", "11134", "11135", "11162", "11212", "11319"->{
                        callBack.loginTokenExpiredCallBack(response.msg ?: "")
                    }
                    else->{
                        try {
                            // res is passed through unchanged and may be null even when ret is
                            // "0".
                            callBack.getCurrentStaffCallBack(response.ret == "0", response.msg?:"", response.res)
                        }catch (e: Exception){
                            e.printStackTrace()
                            Logger.e("数据异常")
                            callBack.getCurrentStaffCallBack(false)
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                callBack.getCurrentStaffCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
            }

            override fun onComplete() {}
        })
    }

    override fun getWaiterList(callBack: PresentCheckContract.CallBack) {
        ApiContent.getWaiterList(2).observeOn(AndroidSchedulers.mainThread()).subscribe(object :DisposableObserver<BaseResponse<BaseResponseData.ResponseWaiterInfo>>(){
            override fun onNext(response: BaseResponse<BaseResponseData.ResponseWaiterInfo>) {
                // The waiter list is built before the ret check and outside the try, so this
                // parsing also runs for expired-token codes and its exceptions are not caught
                // here.
                val waiterList = ArrayList<DepositContract.Waiter>()
                response.res?.let {
                    // Each key of result is a staff ID in text form and must parse as a Long, or
                    // toLong throws.
                    it.result.keys.forEach { staffID->
                        if(it.result[staffID] != null){
                            // Entries whose value is null were skipped just above; the rest are
                            // cast to String? and use their value as the name.
                            waiterList.add(DepositContract.Waiter(staffID.toLong(), it.result[staffID] as String? ?: ""))
                        }
                    }
                }
                when(response.ret){
                    "1025", "11133", "11134", "11135", "11162", "11212", "11319"->{
                        callBack.loginTokenExpiredCallBack(response.msg ?: "")
                    }
                    else->{
                        try {
                            // The list goes out together with res.staffID, which is null when res
                            // is null.
                            callBack.getWaiterListCallBack(response.ret == "0", response.msg ?: "", waiterList, response.res?.staffID)
                        }catch (e: Exception){
                            e.printStackTrace()
                            Logger.e("数据异常")
                            callBack.getWaiterListCallBack(false)
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                callBack.getWaiterListCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
            }

            override fun onComplete() {}
        })
    }

    override fun getPresentSurplusQuota(presentStaffID: Long?, callBack: PresentCheckContract.CallBack) {
        // A null presentStaffID throws here, before any request is made, so the caller gets the
        // exception and no callback.
        ApiContent.presentSurplusQuota(presentStaffID!!).observeOn(AndroidSchedulers.mainThread()).subscribe(object :DisposableObserver<BaseResponse<BaseResponseData.ResponsePresentSurplusQuota>>(){
            override fun onNext(response: BaseResponse<BaseResponseData.ResponsePresentSurplusQuota>) {
                when(response.ret){
                    "1025", "11133", "11134", "11135", "11162", "11212", "11319"->{
                        callBack.loginTokenExpiredCallBack(response.msg ?: "")
                    }
                    else->{
                        try {
                            // The quota object goes to the caller without checks; when ret is not
                            // "0" it may be null.
                            callBack.getPresentSurplusQuotaCallBack(response.ret == "0", response.msg?:"", response.res)
                        }catch (e: Exception){
                            e.printStackTrace()
                            Logger.e("数据异常")
                            callBack.getPresentSurplusQuotaCallBack(false)
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                callBack.getPresentSurplusQuotaCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
            }

            override fun onComplete() {}
        })
    }

    override fun clearCart(roomId: Long, type: Int, staffID: Long?, callBack: PresentCheckContract.CallBack) {
        // The server's Boolean result is forwarded separately from the success flag, so the caller
        // can see both.
        ApiContent.clearCart(roomId, type, staffID).observeOn(AndroidSchedulers.mainThread()).subscribe(object :DisposableObserver<BaseResponse<Boolean>>(){
            override fun onNext(response: BaseResponse<Boolean>) {
                when(response.ret){
                    "1025", "11133", "11134", "11135", "11162", "11212", "11319"->{
                        callBack.loginTokenExpiredCallBack(response.msg ?: "")
                    }
                    else->{
                        try {
                            callBack.clearCartCallBack(response.ret == "0", response.msg?:"", response.res)
                        }catch (e: Exception){
                            e.printStackTrace()
                            Logger.e("数据异常")
                            callBack.clearCartCallBack(false)
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                callBack.clearCartCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
            }

            override fun onComplete() {}
        })
    }

    override fun present(requestPresentInfo: PresentCheckContract.RequestPresentInfo, callBack: PresentCheckContract.CallBack) {
        // The request info object is sent as given; no fields are checked or filled in here.
        ApiContent.present(requestPresentInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(object :DisposableObserver<BaseResponse<BaseResponseData.ResponseMarketOrderPay>>(){
            override fun onNext(response: BaseResponse<BaseResponseData.ResponseMarketOrderPay>) {
                when(response.ret){
                    "1025", "11133", "11134", "11135", "11162", "11212", "11319"->{
                        callBack.loginTokenExpiredCallBack(response.msg ?: "")
                    }
                    else->{
                        try {
                            // The result uses the same response type as market order payment and
                            // is passed through unchanged.
                            callBack.presentCallBack(response.ret == "0", response.msg?:"", response.res)
                        }catch (e: Exception){
                            e.printStackTrace()
                            Logger.e("数据异常")
                            callBack.presentCallBack(false)
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                callBack.presentCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
            }

            // Every onComplete handler is empty, because each handler reports its result from
            // onNext or onError.
            override fun onComplete() {}
        })
    }
}
