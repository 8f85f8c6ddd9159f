/*
 * Wraps each checkout-related server call from ApiContent in an RxJava subscription and turns the
 * reply into exactly one call on the CallBack supplied by the caller. Every method follows the
 * same path: results are observed on the Android main thread, a fixed set of ret codes is routed
 * to loginTokenExpiredCallBack, and any other ret is reported through the method's own result
 * callback with success meaning ret equals "0". Parsing errors inside onNext are caught and
 * reported as a plain failure, and transport errors arrive in onError as the localized
 * network_error string. The class holds no state of its own, so calls may be made in any order and
 * may overlap. getCart and getCreditList do the most work, reshaping raw cart goods and credit
 * amounts into display objects before handing them over.
 */
package com.cynoNex.XXYunGuan.home.model

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.DepositContract
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract.CallBack
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract.CartRoom
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract.GoodCheckInfo
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract.GoodCheckSubInfo
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract.RequestCollectionPrice
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract.RequestCouponUsed
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract.RequestMarketOrderPay
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract.RequestOffLinePay
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract.RequestTaxFee
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract.ShowCredit
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract.ShowOffLinePay
import com.cynoNex.XXYunGuan.utils.DoubleArithUtil
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.retrofit.ApiContent
import com.cynonex.lib_common.retrofit.response.BaseResponse
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.Logger
import com.google.gson.reflect.TypeToken
import io.reactivex.observers.DisposableObserver
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * @Description:订单商品结账 model
 */
class OrderGoodCheckModel : OrderGoodCheckContract.Model {

    /**
     * Loads the cart for a room and turns each raw good into a GoodCheckInfo with its computed
     * total price and a sub-list of gift rows, then delivers the whole list in a single
     * getCartCallBack.
     */
    override fun getCart(roomId: Long, type: Int, memberPriceTypeID: Long?, staffID: Long?, callBack: CallBack) {
        // observeOn moves onNext and onError onto the main thread, so every callback below runs
        // there and the caller may update views directly; the thread the request itself runs on is
        // decided by the observable ApiContent returns.
        ApiContent.getCart(roomId, type, memberPriceTypeID, staffID)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseCartGood>>() {
                override fun onNext(t: BaseResponse<BaseResponseData.ResponseCartGood>) {
                    // The seven listed codes only trigger loginTokenExpiredCallBack, and
                    // getCartCallBack is not called for them; every other ret, "0" included, falls
                    // to the else branch.
                    when (t.ret) {
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319" -> {
                            //登录token失效等
                            callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        }
                        else -> {
                            // Any null hit by a !! below, or a failed Gson parse or cast, throws
                            // into the catch, so one bad good discards the whole cart and the
                            // caller receives only a failure.
                            try {
                                if (t.res == null) {
                                    // With no payload, success is still decided by ret alone, so a
                                    // "0" reply with a null res reports success with an empty
                                    // list.
                                    callBack.getCartCallBack(t.ret == "0", t.msg ?: "", mutableListOf())
                                } else {
                                    val goodInfo = t.res!!
                                    val goodList = mutableListOf<GoodCheckInfo>()
                                    // A null goods list skips the loop and still reports ret's
                                    // result with an empty list.
                                    goodInfo.goods?.let { goods ->
                                        for (good in goods) {
                                            // Collects the gift rows for this good only; it stays
                                            // empty when presentGoodMap is null.
                                            val goodSubList = mutableListOf<GoodCheckSubInfo>()
                                            //满赠
                                            good.presentGoodMap?.let { presentGoodMap ->
                                                val keys = presentGoodMap.keys
                                                for (key in keys) {
                                                    // Each map value is serialized back to JSON and
                                                    // parsed again with a TypeToken, which turns the
                                                    // loosely typed value into a typed List of
                                                    // ResponsePresentGoodMap.
                                                    val reqPreJson = GsonUtil.getInstance().toJson(presentGoodMap[key])
                                                    // The cast is unchecked; a value whose JSON does not
                                                    // match the list shape makes fromJson throw, and the
                                                    // catch then reports failure.
                                                    val jsonToList = GsonUtil.getInstance().fromJson(reqPreJson, object :
                                                        TypeToken<List<BaseResponseData.ResponsePresentGoodMap>>() {}.type) as List<BaseResponseData.ResponsePresentGoodMap>
                                                    for (presentGood in jsonToList) {
                                                        //普通赠送
                                                        if (key == "0") {
                                                            // Key "0" rows scale the gift's useNum by the
                                                            // purchased quantity. For example, gift useNum 2 and
                                                            // good useNum 3 give 6, and a null good.useNum gives
                                                            // 0.
                                                            goodSubList.add(
                                                                GoodCheckSubInfo(presentGood.name
                                                                    ?: "", presentGood.useSpecPrice?.specPriceName, good.useNum?.let { presentGood.useNum!! * it }
                                                                    ?: 0
                                                                )
                                                            )
                                                        } else {
                                                            // Any other key uses the good's presentScheme:
                                                            // presentCount is the purchased quantity divided by
                                                            // the scheme's num. For example, useNum 6 with num 3
                                                            // gives 2. A null in either value throws and lands
                                                            // in the catch.
                                                            val presentCount = good.useNum!! / good.presentScheme!!.num!!
                                                            //满赠
                                                            if (presentCount > 0 && presentGood.useNum!! > 0) {
                                                                // The row is added only when at least one qualifying
                                                                // set was bought and the gift's useNum is positive.
                                                                // Its quantity is num × useNum × presentCount. For
                                                                // example, 1 × 2 × 2 gives 4.
                                                                goodSubList.add(
                                                                    GoodCheckSubInfo(
                                                                        presentGood.name ?: "",
                                                                        presentGood.useSpecPrice?.specPriceName, presentGood.num!! * presentGood.useNum!! * presentCount
                                                                    )
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            //按房间价格计算总价
                                            var totalPrice: Double = DoubleArithUtil.times(good.roomPrice!!, good.useNum!!.toDouble())
                                            //存在会员价时按会员价计算总价
                                            good.memberPrices?.let { roomPriceMap ->
                                                for (memberPrice in roomPriceMap) {
                                                    // Each member price overwrites totalPrice, so with
                                                    // several entries the last one in the list decides
                                                    // the total, and an empty list leaves the room-price
                                                    // total in place.
                                                    totalPrice = DoubleArithUtil.times(memberPrice.price!!, good.useNum!!.toDouble())
                                                }
                                            }
                                            // Null picture URL and good name become empty strings,
                                            // the spec name stays nullable, and the last
                                            // constructor argument is always passed as null here.
                                            goodList.add(GoodCheckInfo((good.smallPictureUrl ?: ""), (good.goodName
                                                ?: ""),
                                                good.useNum, good.useSpecPrice?.specPriceName,
                                                totalPrice, goodSubList, good.goodID, good.goodTypeID, good.discountState, null))
                                        }
                                    }

                                    // Reached only when every good parsed without throwing; the
                                    // flag again comes from ret, not from whether the list is
                                    // empty.
                                    callBack.getCartCallBack(t.ret == "0", t.msg ?: "", goodList)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.e("数据异常")
                                // The overload with only false relies on the callback's default
                                // values for the message and the list.
                                callBack.getCartCallBack(false)
                            }
                        }
                    }
                }

                // Called for request or stream errors before onNext completes; only the error text
                // is passed, and the success flag keeps its default value.
                override fun onError(e: Throwable) {
                    callBack.getCartCallBack(error = BaseApplication.getAppContext().getString(R.string.network_error))
                }

                // Left empty because the single reply is fully handled in onNext.
                override fun onComplete() {
                }
            })
    }

    /**
     * Fetches the rooms that have carts as a key/value map and reports them as a list of CartRoom
     * pairs.
     */
    override fun getCartRoom(callBack: CallBack) {
        ApiContent.getCartRoom()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<LinkedHashMap<String, String>>>() {
                override fun onNext(t: BaseResponse<LinkedHashMap<String, String>>) {
                    when (t.ret) {
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319" -> {
                            //登录token失效等
                            callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        }
                        else -> {
                            try {
                                val cartRoomList = mutableListOf<CartRoom>()
                                // A null res skips the loop, and the empty list is still reported
                                // with ret's result.
                                t.res?.let { cartRoom ->
                                    val keys = cartRoom.keys
                                    // Keys come from a LinkedHashMap, so the list keeps the order
                                    // in which the entries were parsed from the reply.
                                    for (key in keys) {
                                        // The value is read by key and may be null; CartRoom
                                        // receives it unchanged.
                                        cartRoomList.add(CartRoom(key, cartRoom[key]))
                                    }
                                }
                                // Called once after the whole map has been copied, so the caller
                                // sees either all rooms or, on an exception, only the failure
                                // below.
                                callBack.getCartRoomCallBack(t.ret == "0", t.msg ?: "", cartRoomList)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getCartRoomCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.getCartRoomCallBack(error = BaseApplication.getAppContext().getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Gets the logged-in staff record and passes res through unchanged, so a null res reaches
     * getCurrentStaffCallBack as null.
     */
    override fun getCurrentStaff(callBack: CallBack) {
        ApiContent.getCurrentStaff()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseCurrentStaffInfo>>() {
                override fun onNext(t: BaseResponse<BaseResponseData.ResponseCurrentStaffInfo>) {
                    when (t.ret) {
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319" -> {
                            //登录token失效等
                            callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        }
                        else -> {
                            try {
                                callBack.getCurrentStaffCallBack(t.ret == "0", t.msg ?: "", t.res)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getCurrentStaffCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.getCurrentStaffCallBack(error = BaseApplication.getAppContext().getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Requests the waiter list with the argument 2 and converts the id-to-name map in res.result
     * into Waiter objects, also handing back res.staffID.
     */
    override fun getWaiterList(callBack: CallBack) {
        ApiContent.getWaiterList(2)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseWaiterInfo>>() {
                override fun onNext(t: BaseResponse<BaseResponseData.ResponseWaiterInfo>) {
                    // The list is built before ret is checked and outside the try, so it is filled
                    // even for the login-expired codes, where it is then unused.
                    val waiters = mutableListOf<DepositContract.Waiter>()
                    t.res?.let { response ->
                        val keys = response.result.keys
                        for (key in keys) {
                            val name = response.result[key]
                            // Entries whose name is null are skipped rather than added with an
                            // empty name.
                            if (name != null) {
                                // Map keys are ids in string form and must parse as Long to build
                                // a Waiter.
                                val keyLong = key.toLong()
                                // The value is read a second time and cast to String; a null cast
                                // result falls back to an empty string.
                                val nameStr = response.result[key] as String? ?: ""
                                waiters.add(DepositContract.Waiter(keyLong, nameStr))
                            }
                        }
                    }
                    // Same ret routing as the other calls; the list prepared above is only used in
                    // the else branch.
                    when (t.ret) {
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319" -> {
                            //登录token失效等
                            callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        }
                        else -> {
                            try {
                                // staffID is read with a safe call, so a null res yields a null id
                                // next to an empty list.
                                callBack.getWaiterListCallBack(t.ret == "0", t.msg ?: "", waiters, t.res?.staffID)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getWaiterListCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.getWaiterListCallBack(error = BaseApplication.getAppContext().getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    //获取税费信息
    override fun getTaxObjFee(requestTaxFee: RequestTaxFee, callBack: CallBack) {
        // Fetches tax fee data for the given request and forwards res unchanged, with no local
        // reshaping.
        ApiContent.getTaxObjFee(requestTaxFee)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseTaxFee>>() {
                override fun onNext(t: BaseResponse<BaseResponseData.ResponseTaxFee>) {
                    when (t.ret) {
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319" -> {
                            //登录token失效等
                            callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        }
                        else -> {
                            try {
                                callBack.getTaxObjFeeCallBack(t.ret == "0", t.msg ?: "", t.res)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getTaxObjFeeCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.getTaxObjFeeCallBack(error = BaseApplication.getAppContext().getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    //获取消费金额
    override fun getCollectionPrice(requestCollectionPrice: RequestCollectionPrice, callBack: CallBack) {
        // Fetches the collection amount for the request and forwards res as is; any amount
        // conversion is left to the callback's receiver.
        ApiContent.getCollectionPrice(requestCollectionPrice)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseCollectionPrice>>() {
                override fun onNext(t: BaseResponse<BaseResponseData.ResponseCollectionPrice>) {
                    when (t.ret) {
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319" -> {
                            //登录token失效等
                            callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        }
                        else -> {
                            try {
                                callBack.getCollectionPriceCallBack(t.ret == "0", t.msg ?: "", t.res)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getCollectionPriceCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.getCollectionPriceCallBack(error = BaseApplication.getAppContext().getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 优惠券等使用前预查询
     */
    override fun couponPreUsed(requestCouponUsed: RequestCouponUsed, callBack: CallBack) {
        // Sends the coupon request to the server's coupon-use endpoint and forwards the
        // ResponseCoupon result, which may be null, to couponPreUsedCallBack.
        ApiContent.getCouponUsed(requestCouponUsed)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseCoupon>>() {
                override fun onNext(t: BaseResponse<BaseResponseData.ResponseCoupon>) {
                    when (t.ret) {
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319" -> {
                            //登录token失效等
                            callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        }
                        else -> {
                            try {
                                callBack.couponPreUsedCallBack(t.ret == "0", t.msg ?: "", t.res)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.couponPreUsedCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.couponPreUsedCallBack(error = BaseApplication.getAppContext().getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 订单商品结账
     */
    override fun marketOrderPay(requestMarketOrderPay: RequestMarketOrderPay, callBack: CallBack) {
        // Submits the order payment and reports the result along with the exact request object
        // that was sent.
        ApiContent.marketOrderPay(requestMarketOrderPay)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseMarketOrderPay>>() {
                override fun onNext(t: BaseResponse<BaseResponseData.ResponseMarketOrderPay>) {
                    when (t.ret) {
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319" -> {
                            //登录token失效等
                            callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        }
                        else -> {
                            try {
                                // Passing requestMarketOrderPay back lets the receiver read the
                                // payment details it submitted without keeping its own copy.
                                callBack.marketOrderPayCallBack(t.ret == "0", t.msg ?: "", t.res, requestMarketOrderPay)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.marketOrderPayCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.marketOrderPayCallBack(error = BaseApplication.getAppContext().getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     *线上支付订单结果查询
     */
    override fun netPayOrderQuery(onlinePayNo: String, payNo: String, callBack: CallBack) {
        // Only onlinePayNo is sent to the server; payNo is held in the closure and never leaves
        // the device.
        ApiContent.netPayOrderQuery(onlinePayNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseNetPayOrderQuery>>() {
                override fun onNext(t: BaseResponse<BaseResponseData.ResponseNetPayOrderQuery>) {
                    when (t.ret) {
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319" -> {
                            //登录token失效等
                            callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        }
                        else -> {
                            try {
                                // payNo is passed back untouched so the receiver can match this
                                // query result to its own payment record.
                                callBack.netPayOrderQueryCallBack(t.ret == "0", t.msg ?: "", t.res, payNo)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.netPayOrderQueryCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.netPayOrderQueryCallBack(error = BaseApplication.getAppContext().getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 获取充值账户余额
     */
    override fun getCreditList(consumerNamePhone: String, callBack: CallBack) {
        // Loads credit accounts matching a name or phone string and converts their three amounts
        // before reporting them as ShowCredit items.
        ApiContent.getCreditList(consumerNamePhone)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<List<BaseResponseData.ResponseCreditInfo>>>() {
                override fun onNext(t: BaseResponse<List<BaseResponseData.ResponseCreditInfo>>) {
                    when (t.ret) {
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319" -> {
                            //登录token失效等
                            callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        }
                        else -> {
                            try {
                                val showCreditList = mutableListOf<ShowCredit>()
                                // This reply carries its list in data, not res, so a list placed
                                // in res would be ignored here.
                                t.data?.let { creditList ->
                                    for (credit in creditList) {
                                        // Each of account, total and limit is turned into a Double
                                        // (null becomes 0.0) and divided by 100.0 through
                                        // DoubleArithUtil.div with 2 as its last argument. For
                                        // example, 12345 becomes 123.45.
                                        showCreditList.add(ShowCredit(credit.creditID, credit.consumerName
                                            ?: "", DoubleArithUtil.div(credit.creditAccount?.toDouble()
                                            ?: 0.0, 100.0, 2),
                                            DoubleArithUtil.div(credit.creditTotal?.toDouble()
                                                ?: 0.0, 100.0, 2), DoubleArithUtil.div(credit.creditLimit?.toDouble()
                                                ?: 0.0, 100.0, 2))
                                        )
                                    }
                                }

                                // Success is taken from ret alone, so a "0" reply with no data
                                // reports success with an empty list.
                                callBack.getCreditListCallBack(t.ret == "0", t.msg ?: "", showCreditList)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getCreditListCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.getCreditListCallBack(error = BaseApplication.getAppContext().getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 获取线下支付信息
     */
    override fun getOffLinePayInfo(requestOffLinePay: RequestOffLinePay, callBack: CallBack) {
        // Loads offline payment records for the request and maps each one into a ShowOffLinePay
        // with every field defaulted.
        ApiContent.getOffLinePayInfo(requestOffLinePay)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<List<BaseResponseData.ResponseOfflinePayInfo>>>() {
                override fun onNext(t: BaseResponse<List<BaseResponseData.ResponseOfflinePayInfo>>) {
                    when (t.ret) {
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319" -> {
                            //登录token失效等
                            callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        }
                        else -> {
                            try {
                                val showOffLinePayList = mutableListOf<ShowOffLinePay>()
                                // As with credits, the records are read from data rather than res.
                                t.data?.let { offLinePayList ->
                                    for (offLinePay in offLinePayList) {
                                        // Null payment numbers and type names become empty
                                        // strings, a null amount becomes 0.0, a null creation time
                                        // becomes 0, and paymentTypeID is widened to Long with 0
                                        // as its fallback.
                                        showOffLinePayList.add(ShowOffLinePay(offLinePay.netPaymentNo
                                            ?: "", offLinePay.netPaymentTradeNo ?: "", offLinePay.paymentMoney
                                            ?: 0.0, offLinePay.createDateTime
                                            ?: 0, offLinePay.paymentTypeID?.toLong()
                                            ?: 0, offLinePay.paymentTypeName ?: "")
                                        )
                                    }
                                }

                                callBack.getOffLinePayInfoCallBack(t.ret == "0", t.msg ?: "", showOffLinePayList)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getOffLinePayInfoCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.getOffLinePayInfoCallBack(error = BaseApplication.getAppContext().getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Sends an authorization login with the given code and credentials and reports the returned
     * staff record.
     */
    override fun authorizationLogin(code: Int, userName: String, passWord: String, callBack: CallBack) {
        ApiContent.authorizationLogin(code, userName, passWord)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseCurrentStaffInfo>>() {
                override fun onNext(t: BaseResponse<BaseResponseData.ResponseCurrentStaffInfo>) {
                    when (t.ret) {
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319" -> {
                            //登录token失效等
                            callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        }
                        else -> {
                            try {
                                // code is echoed back so one callback can tell which authorization
                                // request this result belongs to.
                                callBack.authorizationLoginCallBack(t.ret == "0", t.msg ?: "", t.res, code)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.authorizationLoginCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.authorizationLoginCallBack(error = BaseApplication.getAppContext().getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 发送短信
     */
    override fun sendMsg(phone: String, type: Int, callBack: CallBack) {
        // Asks the server to send an SMS of the given type to phone and reports the server's
        // string reply.
        ApiContent.sendMsg(phone, type)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<String>>() {
                override fun onNext(t: BaseResponse<String>) {
                    when (t.ret) {
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319" -> {
                            //登录token失效等
                            callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        }
                        else -> {
                            try {
                                // A null res is replaced by an empty string, so the receiver
                                // always gets a non-null String.
                                callBack.sendMsgCallBack(t.ret == "0", t.msg ?: "", t.res ?: "")
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.sendMsgCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.sendMsgCallBack(error = BaseApplication.getAppContext().getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 检验支付码
     */
    override fun checkPayCode(code: String, type: Int, memberID: Long, callBack: CallBack) {
        // Checks a payment code for a member and reports the server's Boolean verdict.
        ApiContent.checkPayCode(code, type, memberID)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<Boolean>>() {
                override fun onNext(t: BaseResponse<Boolean>) {
                    when (t.ret) {
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319" -> {
                            //登录token失效等
                            callBack.loginTokenExpiredCallBack(t.msg ?: "")
                        }
                        else -> {
                            try {
                                // The nullable res is passed as is; success reflects only whether
                                // ret is "0", not whether the code was accepted, so the receiver
                                // must check res separately.
                                callBack.checkPayCodeCallBack(t.ret == "0", t.msg ?: "", t.res)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.checkPayCodeCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.checkPayCodeCallBack(error = BaseApplication.getAppContext().getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }
}
