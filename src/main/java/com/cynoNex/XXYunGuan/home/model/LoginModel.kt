/*
 * Wraps each login-related server request so that callers get results through a
 * LoginContract.CallBack instead of an RxJava stream. Every method calls one ApiContent request,
 * moves delivery to the Android main thread and reads the single BaseResponse it gets. A ret code
 * from one fixed set goes to loginTokenExpiredCallBack. Any other ret goes to that method's own
 * callback, with success meaning ret equals "0", and a stream error goes to the same callback with
 * a localized network-error text. The class keeps no state, each call subscribes anew, and nothing
 * here makes one request wait for another.
 */
package com.cynoNex.XXYunGuan.home.model

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.LoginContract
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.retrofit.ApiContent
import com.cynonex.lib_common.retrofit.response.BaseResponse
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.utils.Logger

import io.reactivex.observers.DisposableObserver
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The methods return nothing and keep no reference to their subscription, so the caller learns
 * about a request only through the callback it passes in.
 */
class LoginModel : LoginContract.Model {
    /**
     * On a reply whose ret is not in the expired set, the callback gets the same userName and
     * passWord it was given, next to the success flag, message and token data, so the receiver
     * does not need to hold its own copy of the credentials.
     */
    override fun getLoginToken(companyCode: String, userName: String, passWord: String,callBack: LoginContract.CallBack) {
        // This code sets only observeOn and no subscribeOn, so the request runs on whatever
        // scheduler the returned Observable already uses; only the handling below is moved to the
        // main thread.
        ApiContent.getLoginToken(companyCode, userName,passWord)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                DisposableObserver<BaseResponse<BaseResponseData.ResponseGetTokenInfo>>() {
                // Example trace: ret "0" gives getLoginTokenCallBack(true, msg, data, userName,
                // passWord); ret "2" gives the same call with false; ret "11133" gives only
                // loginTokenExpiredCallBack(msg).
                override fun onNext(entity: BaseResponse<BaseResponseData.ResponseGetTokenInfo>) {
                    // The when compares strings exactly, so a code that differs by format, such as
                    // one with a leading space, falls through to the else branch.
                    when(entity.ret){
                        // these codes are reported through loginTokenExpiredCallBack
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319"->{
                            // A null msg becomes an empty string. On this branch the request's own
                            // callback is not called at all.
                            callBack.loginTokenExpiredCallBack(entity.msg?:"")
                        }
                        else->{
                            // The try covers the callback call itself, so an Exception thrown
                            // inside the receiver's handling is caught here and does not reach
                            // onError.
                            try {
                                // Success is decided only by ret equal to "0"; data is passed on
                                // as received, without any check here.
                                callBack.getLoginTokenCallBack(
                                    entity.ret=="0",
                                    entity.msg?:"",
                                    entity.data,
                                    userName,
                                    passWord
                                )
                            }catch (e:Exception){
                                e.printStackTrace()
                                Logger.e("数据异常")
                                // When this runs, the receiver has already been called once with
                                // the full arguments, so it now gets a second call that carries
                                // only the false flag.
                                callBack.getLoginTokenCallBack(false)
                            }
                        }
                    }

                }

                // Any error from the stream ends up here, and no onNext follows it. Only the error
                // text is passed, by name, so the callback's other parameters take their defaults.
                // The text is read through the application context, so it follows the app's
                // current locale.
                override fun onError(e: Throwable) {
                    callBack.getLoginTokenCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
                }

                // Nothing is needed on completion, because every result has already been reported
                // in onNext or onError.
                override fun onComplete() {
                }
            })
    }

    /**
     * This follows the same flow as getLoginToken but sends a card number instead of a user name
     * and password. Unlike getLoginToken, the callback does not get the card number back.
     */
    override fun getLoginTokenByCard(
        companyCode: String,
        cardNo: String,
        callBack: LoginContract.CallBack
    ) {
        ApiContent.getLoginTokenByCard(companyCode, cardNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                DisposableObserver<BaseResponse<BaseResponseData.ResponseGetTokenInfo>>() {
                // The ret handling matches getLoginToken: the fixed set goes to the expired
                // callback, "0" means success, and any other code gives false together with the
                // server message.
                override fun onNext(entity: BaseResponse<BaseResponseData.ResponseGetTokenInfo>) {
                    when(entity.ret){
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319"->{
                            callBack.loginTokenExpiredCallBack(entity.msg?:"")
                        }
                        else->{
                            try {
                                callBack.getLoginTokenByCardCallBack(
                                    entity.ret=="0",
                                    entity.msg?:"",
                                    entity.data
                                )
                            }catch (e:Exception){
                                e.printStackTrace()
                                Logger.e("数据异常")
                                // As in the other methods, the receiver is called a second time
                                // with only false when its first call throws an Exception.
                                callBack.getLoginTokenByCardCallBack(false)
                            }
                        }
                    }

                }

                // The same localized network-error text is used here as in the password login.
                override fun onError(e: Throwable) {
                    callBack.getLoginTokenByCardCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Takes no input here. The response data is a plain String that is passed to getKeyCallBack as
     * received; this method neither reads it nor stores it.
     */
    override fun getKey(callBack: LoginContract.CallBack) {
        ApiContent.getKey()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                DisposableObserver<BaseResponse<String>>() {
                // Even this request, which needs no login input, sends the fixed ret set to
                // loginTokenExpiredCallBack instead of getKeyCallBack.
                override fun onNext(entity: BaseResponse<String>) {
                    when(entity.ret){
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319"->{
                            callBack.loginTokenExpiredCallBack(entity.msg?:"")
                        }
                        else->{
                            try {
                                callBack.getKeyCallBack(
                                    entity.ret=="0",
                                    entity.msg?:"",
                                    entity.data
                                )
                            }catch (e:Exception){
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getKeyCallBack(false)
                            }
                        }
                    }

                }

                override fun onError(e: Throwable) {
                    callBack.getKeyCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * The data is a Boolean passed through as received. A reply with ret "0" and data false still
     * reports success true, so the receiver must look at both values.
     */
    override fun getMarketTerminalSupport(callBack: LoginContract.CallBack) {
        ApiContent.getIsMarketTerminalSupport()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                DisposableObserver<BaseResponse<Boolean>>() {
                // The success flag says only whether the request worked, not what the Boolean
                // answer was.
                override fun onNext(entity: BaseResponse<Boolean>) {
                    when(entity.ret){
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319"->{
                            callBack.loginTokenExpiredCallBack(entity.msg?:"")
                        }
                        else->{
                            try {
                                callBack.getMarketTerminalSupportCallBack(
                                    entity.ret=="0",
                                    entity.msg?:"",
                                    entity.data
                                )
                            }catch (e:Exception){
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getMarketTerminalSupportCallBack(false)
                            }
                        }
                    }

                }

                override fun onError(e: Throwable) {
                    callBack.getMarketTerminalSupportCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Takes no input from the caller and passes the staff data through as received once ret is not
     * in the expired set.
     */
    override fun getStaffInfo(callBack: LoginContract.CallBack) {
       ApiContent.getStaffInfo()
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(object :
               DisposableObserver<BaseResponse<BaseResponseData.ResponseCompanyStaffInfo>>() {
               override fun onNext(entity: BaseResponse<BaseResponseData.ResponseCompanyStaffInfo>) {
                   when(entity.ret){
                       "1025",
                       "11133",
                       "11134",
                       "11135",
                       "11162",
                       "11212",
                       "11319"->{
                           // An expired-set code here goes to the shared
                           // loginTokenExpiredCallBack, so getStaffInfoCallBack gets no call for
                           // that reply.
                           callBack.loginTokenExpiredCallBack(entity.msg?:"")
                       }
                       else->{
                           try {
                               callBack.getStaffInfoCallBack(
                                   entity.ret=="0",
                                   entity.msg?:"",
                                   entity.data
                               )
                           }catch (e:Exception){
                               e.printStackTrace()
                               Logger.e("数据异常")
                               callBack.getStaffInfoCallBack(false)
                           }
                       }
                   }

               }

               override fun onError(e: Throwable) {
                   callBack.getStaffInfoCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
               }

               override fun onComplete() {
               }
           })
    }

    /**
     * The payment-type list is handed to getMarketPaymentTypeCallBack as received; nothing here
     * filters or sorts it.
     */
    override fun getMarketPaymentType(callBack: LoginContract.CallBack) {
        ApiContent.getMarketPaymentType()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                DisposableObserver<BaseResponse<BaseResponseData.ResponseMarketPaymentTypeList>>() {
                override fun onNext(entity: BaseResponse<BaseResponseData.ResponseMarketPaymentTypeList>) {
                    when(entity.ret){
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319"->{
                            callBack.loginTokenExpiredCallBack(entity.msg?:"")
                        }
                        else->{
                            try {
                                callBack.getMarketPaymentTypeCallBack(
                                    entity.ret=="0",
                                    entity.msg?:"",
                                    entity.data
                                )
                            }catch (e:Exception){
                                e.printStackTrace()
                                Logger.e("数据异常")
                                // Only the success flag is sent on this path, so the receiver gets
                                // no message text for it.
                                callBack.getMarketPaymentTypeCallBack(false)
                            }
                        }
                    }

                }

                override fun onError(e: Throwable) {
                    callBack.getMarketPaymentTypeCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * The company data follows the same path: the expired set, then the success flag from ret "0",
     * then the data as received.
     */
    override fun getCompanyInfo(callBack: LoginContract.CallBack) {
        ApiContent.getCompanyInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                DisposableObserver<BaseResponse<BaseResponseData.ResponseCompanyInfo>>() {
                override fun onNext(entity: BaseResponse<BaseResponseData.ResponseCompanyInfo>) {
                    when(entity.ret){
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319"->{
                            callBack.loginTokenExpiredCallBack(entity.msg?:"")
                        }
                        else->{
                            try {
                                callBack.getCompanyInfoCallBack(
                                    entity.ret=="0",
                                    entity.msg?:"",
                                    entity.data
                                )
                            }catch (e:Exception){
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getCompanyInfoCallBack(false)
                            }
                        }
                    }

                }

                // A failed request produces only the network-error text, whatever the Throwable
                // was; the Throwable itself is not passed on or logged.
                override fun onError(e: Throwable) {
                    callBack.getCompanyInfoCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Takes no argument, so the request is decided entirely by ApiContent.getById. The parameter
     * data is passed to getByIdCallBack without checks.
     */
    override fun getById(callBack: LoginContract.CallBack) {
        ApiContent.getById()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                DisposableObserver<BaseResponse<BaseResponseData.ResponseParamInfo>>() {
                override fun onNext(entity: BaseResponse<BaseResponseData.ResponseParamInfo>) {
                    when(entity.ret){
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319"->{
                            callBack.loginTokenExpiredCallBack(entity.msg?:"")
                        }
                        else->{
                            try {
                                callBack.getByIdCallBack(
                                    entity.ret=="0",
                                    entity.msg?:"",
                                    entity.data
                                )
                            }catch (e:Exception){
                                e.printStackTrace()
                                Logger.e("数据异常")
                                // The receiver's first call may already have acted on the data
                                // before this second call with false reaches it.
                                callBack.getByIdCallBack(false)
                            }
                        }
                    }

                }

                override fun onError(e: Throwable) {
                    callBack.getByIdCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * posSn is forwarded unchanged; it is not checked here for being empty.
     */
    override fun getPosInfo(posSn: String, callBack: LoginContract.CallBack) {
        ApiContent.getPosInfo(posSn)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                DisposableObserver<BaseResponse<BaseResponseData.ResponsePosInfo>>() {
                override fun onNext(entity: BaseResponse<BaseResponseData.ResponsePosInfo>) {
                    // The same fixed ret set as in every other method here sends the reply to
                    // loginTokenExpiredCallBack, so a change to that set has to be made in all
                    // nine when blocks.
                    when(entity.ret){
                        "1025",
                        "11133",
                        "11134",
                        "11135",
                        "11162",
                        "11212",
                        "11319"->{
                            callBack.loginTokenExpiredCallBack(entity.msg?:"")
                        }
                        else->{
                            try {
                                callBack.getPosInfoCallBack(
                                    entity.ret=="0",
                                    entity.msg?:"",
                                    entity.data
                                )
                            }catch (e:Exception){
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getPosInfoCallBack(false)
                            }
                        }
                    }

                }

                // As in every method here, an error becomes a single getPosInfoCallBack call that
                // carries only the localized network-error text.
                override fun onError(e: Throwable) {
                    callBack.getPosInfoCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
                }

                // Left empty like the others, since the single response has already been handled.
                override fun onComplete() {
                }
            })
    }


}
