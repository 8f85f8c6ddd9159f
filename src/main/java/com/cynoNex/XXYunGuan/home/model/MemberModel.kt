/*
 * Runs four member requests (list members by card number, bind, unbind, scan a code) through
 * ApiContent, delivers their results on the Android main thread, and turns each one into a call on
 * the MemberContract.CallBack passed in. All four follow the same path: a ret in the fixed set of
 * token codes goes to loginTokenExpiredCallBack. Any other ret reports success only when it equals
 * "0", together with msg and the payload. A transport error reports the network_error string.
 * Nothing is kept between calls, and the observers are not stored, so no request can be disposed
 * from here.
 */
package com.cynoNex.XXYunGuan.home.model

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.MemberContract
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.retrofit.ApiContent
import com.cynonex.lib_common.retrofit.response.BaseResponse
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.utils.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver

class MemberModel : MemberContract.Model{
    override fun getMemberList(cardNo: String, callBack: MemberContract.CallBack) {
        // observeOn puts onNext and onError on the main thread so the callback can update the UI;
        // no subscribeOn is set here, so the request thread is whatever getMemberList's Observable
        // uses.
        ApiContent.getMemberList(cardNo).observeOn(AndroidSchedulers.mainThread()).subscribe(object: DisposableObserver<BaseResponse<List<BaseResponseData.ResponseMemberListItem>>>(){
            override fun onNext(t: BaseResponse<List<BaseResponseData.ResponseMemberListItem>>) {
                // The list is built before ret is checked, so it is filled even for failure or
                // expired-token responses; a null res gives an empty list.
                val list = mutableListOf<MemberContract.ShowMemberInfo>()
                t.res?.forEach {
                    // Null fields become empty strings and the raw item is kept as the last
                    // argument; e.g. an item with memberName null and phone "123" yields name ""
                    // and phone "123".
                    val show = MemberContract.ShowMemberInfo(it.memberName?:"",it.memberLevelName?:"",it.cardNo?:"",it.phone?:"",it)
                    list.add(show)
                }
                // For example, ret "11133" goes to the token branch, "0" reports success, and
                // "500" or a null ret reports failure with msg.
                when(t.ret){
                    // these result codes mean the login token is no longer valid
                    "1025", "11133", "11134", "11135", "11162", "11212", "11319" -> {
                        callBack.loginTokenExpiredCallBack(t.msg?:"")
                    }
                    else -> {
                        // The try covers the callback itself, so if getMemberListCallBack throws,
                        // the same callback runs a second time with false for that one response.
                        try {
                            val isSuccess = t.ret == "0"
                            callBack.getMemberListCallBack(isSuccess,t.msg?:"", list)
                        }catch (e: Exception){
                            e.printStackTrace()
                            Logger.e("数据异常")
                            // Only the success flag is passed; the other arguments take the
                            // contract's defaults.
                            callBack.getMemberListCallBack(false)
                        }
                    }
                }

            }

            // Left empty because every result is already reported from onNext or onError.
            override fun onComplete() {

            }

            override fun onError(e: Throwable) {
                // The named error argument leaves the other parameters at their defaults, so a
                // transport failure carries only the localized message.
                callBack.getMemberListCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
            }
        })
    }

    override fun bindMember(memberID: Long, callBack: MemberContract.CallBack) {
        // Same flow as getMemberList, but the payload is a single member taken straight from res.
        ApiContent.bindMember(memberID).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseMember>>(){
            override fun onNext(t: BaseResponse<BaseResponseData.ResponseMember>) {
                when(t.ret){
                    // these result codes mean the login token is no longer valid
                    "1025", "11133", "11134", "11135", "11162", "11212", "11319" -> {
                        callBack.loginTokenExpiredCallBack(t.msg?:"")
                    }
                    else -> {
                        try {
                            val isSuccess = t.ret == "0"
                            // res is passed on unchanged and may be null, even when isSuccess is
                            // true.
                            callBack.bindMemberCallBack(isSuccess,t.msg?:"", t.res)
                        }catch (e: Exception){
                            e.printStackTrace()
                            Logger.e("数据异常")
                            callBack.bindMemberCallBack(false)
                        }
                    }
                }
            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {
                // Reports a transport failure with only the network_error message.
                callBack.bindMemberCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
            }
        })
    }

    override fun unbindMember(memberID: Long,roomID: Long, callBack: MemberContract.CallBack) {
        // Same flow again; res here is a Boolean that is forwarded as given.
        ApiContent.unbindMember(memberID,roomID).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DisposableObserver<BaseResponse<Boolean>>(){
            override fun onNext(t: BaseResponse<Boolean>) {
                when(t.ret){
                    // these result codes mean the login token is no longer valid
                    "1025", "11133", "11134", "11135", "11162", "11212", "11319" -> {
                        callBack.loginTokenExpiredCallBack(t.msg?:"")
                    }
                    else -> {
                        try {
                            val isSuccess = t.ret == "0"
                            // Success comes only from ret "0"; the Boolean in res is passed
                            // alongside it and not checked here.
                            callBack.unbindMemberCallBack(isSuccess,t.msg?:"", t.res)
                        }catch (e: Exception){
                            e.printStackTrace()
                            Logger.e("数据异常")
                            callBack.unbindMemberCallBack(false)
                        }
                    }
                }
            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {
                // Reports a transport failure with only the network_error message.
                callBack.unbindMemberCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
            }
        })
    }

    override fun scanCode(code: String, callBack: MemberContract.CallBack) {
        // Sends the scanned code as given and reports the returned member the same way bindMember
        // does.
        ApiContent.scanCode(code).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseMember>>(){
            override fun onNext(t: BaseResponse<BaseResponseData.ResponseMember>) {
                when(t.ret){
                    // these result codes mean the login token is no longer valid
                    "1025", "11133", "11134", "11135", "11162", "11212", "11319" -> {
                        callBack.loginTokenExpiredCallBack(t.msg?:"")
                    }
                    else -> {
                        try {
                            val isSuccess = t.ret == "0"
                            callBack.scanCodeCallBack(isSuccess,t.msg?:"", t.res)
                        }catch (e: Exception){
                            e.printStackTrace()
                            Logger.e("数据异常")
                            callBack.scanCodeCallBack(false)
                        }
                    }
                }
            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {
                // Reports a transport failure through scanCodeCallBack with only the network_error
                // message.
                callBack.scanCodeCallBack(error = BaseApplication.appContext.getString(R.string.network_error))
            }

        })
    }
}
