/*
 * Connects the cashier room screen to its server calls and filters the room list locally. Each
 * request method takes an observable from ApiContent and switches delivery to the Android main
 * thread. A fixed set of ret codes goes to loginTokenExpiredCallBack; any other reply goes to one
 * matching method on CashierContract.CallBack, with success meaning ret is exactly "0". Stream
 * errors become a failure carrying the localized network_error text. The filtering methods keep no
 * state: they read the caller's list and return a new one, and the request methods share nothing
 * but the callback they are given.
 */
package com.cynoNex.XXYunGuan.home.model

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.CashierContract
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.retrofit.ApiContent
import com.cynonex.lib_common.retrofit.response.BaseResponse
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.utils.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver

/**
 * No fields are held, so calls do not depend on each other and may come in any order. Each request
 * builds its own anonymous observer, and every outcome goes back through the callback passed to
 * that call.
 */
class CashierModel: CashierContract.Model {
    /**
     * @Description :房间状态条件
     */
    override fun getRoomStateCondition(callBack: CashierContract.CallBack){
        // Only the main-thread switch is set here; the thread the request itself runs on is
        // decided inside ApiContent.
        ApiContent.getRoomStateCondition().observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseRoomStateCondition>>() {
                override fun onNext(t: BaseResponse<BaseResponseData.ResponseRoomStateCondition>) {
                    // Both lists are built before ret is checked, so they are also built when the
                    // reply ends in loginTokenExpiredCallBack, where they go unused.
                    val allTypeList = mutableListOf<CashierContract.AllType>()
                    val allRoomStateList = mutableListOf<CashierContract.AllRoomState>()

                    // If data or roomType is null, nothing is added and an empty list is still
                    // passed on; every type starts with its third flag set to false.
                    t.data?.roomType?.forEach {
                        allTypeList.add(CashierContract.AllType(it.groupName,it.roomGroupID,false))
                    }

                    t.data?.roomState?.forEach {
                        // Each state entry is copied with value first and key second, which is the
                        // reverse of the source field order.
                        allRoomStateList.add(CashierContract.AllRoomState(it.value,it.key))
                    }

                    // Every request method in this class checks this same list of codes. A null
                    // msg becomes an empty string, so the callback always gets a non-null message.
                    when (t.ret) {
                        "1025", "11133",
                        "11134", "11135",
                        "11162", "11212",
                        "11319" -> {callBack.loginTokenExpiredCallBack(t.msg ?: "")}
                        else -> {
                            try {
                                // Any ret other than "0", including null, reports false together
                                // with whatever msg came back.
                                callBack.getRoomStateConditionCallBack(t.ret == "0",t.msg ?: "",
                                    allTypeList,allRoomStateList)
                            }catch (e:Exception){
                                // The try only covers the callback itself, so an exception thrown
                                // inside it makes the same callback run a second time with false
                                // and its default arguments. Callback code must therefore cope
                                // with two calls for one reply.
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getRoomStateConditionCallBack(false)
                            }
                        }
                    }
                }

                // The stream's error path does not check for token expiry; every error here is
                // reported as a network failure.
                override fun onError(e: Throwable) {
                    callBack.getRoomStateConditionCallBack(false,
                        BaseApplication.appContext.getString(R.string.network_error))
                }

                // Nothing is done on completion because each result is already delivered in
                // onNext.
                override fun onComplete() {
                }
            })
    }

    /**
     * @Description :房间列表
     */
    override fun getRoomList(callBack: CashierContract.CallBack) {
        // Same flow as getRoomStateCondition, but the room list in data is passed through without
        // conversion.
        ApiContent.getRoomList().observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<List<BaseResponseData.ResponseRoomStateInfoModel>>>() {
                override fun onNext(t: BaseResponse<List<BaseResponseData.ResponseRoomStateInfoModel>>) {
                    when (t.ret) {
                        "1025", "11133",
                        "11134", "11135",
                        "11162", "11212",
                        "11319" -> {callBack.loginTokenExpiredCallBack(t.msg ?: "")}
                        else -> {
                            try {
                                // data may be null here; the callback receives it as it is.
                                callBack.getRoomListCallBack(t.ret == "0",t.msg ?: "",t.data)
                            }catch (e:Exception){
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getRoomListCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.getRoomListCallBack(false,BaseApplication.appContext.getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * @Description :房间操作集合
     */
    override fun getRoomOperationSet(callBack: CashierContract.CallBack) {
        // The list of operations in data is passed through unchanged, with the same ret handling
        // as above.
        ApiContent.getRoomOperationSet().observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:DisposableObserver<BaseResponse<List<BaseResponseData.ResponseRoomOperationSet>>>(){
                override fun onNext(t: BaseResponse<List<BaseResponseData.ResponseRoomOperationSet>>) {
                    when (t.ret) {
                        "1025", "11133",
                        "11134", "11135",
                        "11162", "11212",
                        "11319" -> {callBack.loginTokenExpiredCallBack(t.msg ?: "")}
                        else -> {
                            try {
                                callBack.getRoomOperationSetCallBack(t.ret == "0",t.msg ?: "",t.data)
                            }catch (e:Exception){
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getRoomOperationSetCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.getRoomOperationSetCallBack(false,BaseApplication.appContext.getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * @Description :按类型、状态和位置过滤房间列表
     */
    override fun getRoomFilterList(allRoomList: List<CashierContract.RoomTypeInfo>, typeID: Int, stateKey: Int,
        locationStr:String, isUncheck: Boolean): MutableList<CashierContract.RoomTypeInfo>{

        // The result keeps the input order and mixes type header entries (isRoomType) with rooms.
        // A typeID or stateKey of -1 means no filter on that field. Headers are added on the first
        // pass whatever their state or name, and the loop at the end removes headers that have no
        // rooms. An empty locationStr matches every roomName, because contains("") is true.
        val roomFilterList = mutableListOf<CashierContract.RoomTypeInfo>()

        //全部类型
        if (typeID == -1){
            //全部状态
            if (stateKey == -1){
                // The -1/-1 branch tests only the name and, when isUncheck is set,
                // judgeRoomIsUncheckRoom.
                for (roomItem in allRoomList){
                    if (roomItem.isRoomType){
                        //将类型变为过滤后的类型
                        roomFilterList.add(roomItem)
                    }else{
                        //点单计费
                        if (isUncheck){
                            //判断是否为点单计费房间
                            //将符合条件的房间放进过滤后数组内
                            if (roomItem.roomName.contains(locationStr)
                                && roomItem.judgeRoomIsUncheckRoom()){
                                // When isUncheck is set, a room is kept only if it passes both the
                                // name test and judgeRoomIsUncheckRoom.
                                roomFilterList.add(roomItem)
                            }
                        //其他状态
                        }else{
                            //将符合条件的房间放进过滤后数组内
                            if (roomItem.roomName.contains(locationStr)){
                                roomFilterList.add(roomItem)
                            }
                        }
                    }
                }
                //指定状态
            }else{
                // A specific state needs an exact roomStateType match, in addition to the same
                // name and isUncheck tests.
                for (roomItem in allRoomList){
                    if (roomItem.isRoomType){
                        //将类型变为过滤后的类型
                        roomFilterList.add(roomItem)
                    }else{
                        //点单计费
                        if (isUncheck){
                            //判断是否为点单计费房间
                            //将符合条件的房间放进过滤后数组内
                            if (roomItem.roomStateType == stateKey
                                && roomItem.roomName.contains(locationStr)
                                && roomItem.judgeRoomIsUncheckRoom()){
                                roomFilterList.add(roomItem)
                            }
                            //其他状态
                        }else{
                            //将符合条件的房间放进过滤后数组内
                            if ( roomItem.roomStateType == stateKey
                                && roomItem.roomName.contains(locationStr)){
                                roomFilterList.add(roomItem)
                            }
                        }
                    }
                }
            }
            //指定类型
        }else{
            //全部状态
            if (stateKey == -1){
                for (roomItem in allRoomList){
                    // With a specific type, a header is kept only if its own roomTypeID matches as
                    // well, so headers of other types never reach the result.
                    if (roomItem.roomTypeID == typeID){
                        if (roomItem.isRoomType){
                            //将类型变为过滤后的类型
                            roomFilterList.add(roomItem)
                        }else{
                            //点单计费
                            if (isUncheck){
                                //判断是否为点单计费房间
                                //将符合条件的房间放进过滤后数组内
                                if (roomItem.roomName.contains(locationStr)
                                    && roomItem.judgeRoomIsUncheckRoom()){
                                    roomFilterList.add(roomItem)
                                }
                                //其他状态
                            }else{
                                //将符合条件的房间放进过滤后数组内
                                if (roomItem.roomName.contains(locationStr)){
                                    roomFilterList.add(roomItem)
                                }
                            }
                        }
                    }
                }
                //指定状态
            }else{
                // This branch applies the type test, then the exact state match, then the same
                // name and isUncheck tests as the branches above.
                for (roomItem in allRoomList){
                    if (roomItem.roomTypeID == typeID){
                        if (roomItem.isRoomType){
                            //将类型变为过滤后的类型
                            roomFilterList.add(roomItem)
                        }else{
                            //点单计费
                            if (isUncheck){
                                //判断是否为点单计费房间
                                //将符合条件的房间放进过滤后数组内
                                if (roomItem.roomStateType == stateKey
                                    && roomItem.roomName.contains(locationStr)
                                    && roomItem.judgeRoomIsUncheckRoom()){
                                    roomFilterList.add(roomItem)
                                }
                                //其他状态
                            }else{
                                //将符合条件的房间放进过滤后数组内
                                if ( roomItem.roomStateType == stateKey
                                    && roomItem.roomName.contains(locationStr)){
                                    roomFilterList.add(roomItem)
                                }
                            }
                        }
                    }
                }
            }
        }

        //移除过滤后没有任何房间的类型
        for (i in roomFilterList.size - 1 downTo 0){
            // Example: input is [header 1, room 1 "A101" state 2, header 2, room 2 "B201" state
            // 3], with typeID -1, stateKey 2, locationStr "A" and isUncheck false. The first pass
            // gives [header 1, A101, header 2]. This loop then removes header 2, which leaves
            // [header 1, A101].
            if (roomFilterList[i].isRoomType){
                // The check scans the whole list for each header, so its cost grows with headers ×
                // entries. Walking the indexes backward lets removeAt drop an entry without moving
                // any entry that has not yet been visited.
                if (!roomFilterList.any { !it.isRoomType && it.roomTypeID == roomFilterList[i].roomTypeID}){
                    roomFilterList.removeAt(i)
                }
            }
        }

        // A new mutable list is returned each time; allRoomList itself is never changed.
        return roomFilterList
    }

    /**
     * 是否为点单计费特殊房间
     */
    private fun CashierContract.RoomTypeInfo.judgeRoomIsUncheckRoom():Boolean{
        // The result is true only when roomStateType is 3 or 5 and data.unPaidMoney is present and
        // strictly positive. For example, state 5 with 12.5 gives true, state 3 with 0.0 gives
        // false, and state 4 with 20.0 gives false.
        var flag = false
        if ((this.roomStateType == 3 || this.roomStateType == 5) &&
            this.data?.unPaidMoney != null &&
            this.data?.unPaidMoney!! > 0.0){
            flag = true
        }
        // A null data or a null unPaidMoney stops the && chain before the !! runs, so the result
        // is false.
        return flag
    }

    /**
     * @Description :获取指定类型下的所有房间
     */
    override fun getSelectTypeAllRoomList(allRoomList: List<CashierContract.RoomTypeInfo>,
        typeID: Int): MutableList<CashierContract.RoomTypeInfo> {

        // Unlike getRoomFilterList, this leaves out every header and ignores state and location;
        // only the type test applies.
        val roomFilterList = mutableListOf<CashierContract.RoomTypeInfo>()

        //全部类型
        if (typeID == -1){
            // With typeID -1, every non-header entry is returned in input order.
            for (roomItem in allRoomList){
                if (!roomItem.isRoomType){
                    roomFilterList.add(roomItem)
                }
            }
            //指定类型
        }else{
            for (roomItem in allRoomList){
                // With a specific type, an entry is kept only if it is not a header and its
                // roomTypeID equals typeID.
                if (!roomItem.isRoomType && roomItem.roomTypeID == typeID){
                    roomFilterList.add(roomItem)
                }
            }
        }

        return roomFilterList
    }

    /**
     * @Description :获取权限
     */
    override fun getPermission(type: Int, room: BaseResponseData.ResponseRoomStateInfoModel?,
                               callBack: CashierContract.CallBack) {
        // A null room sends a null roomID to the request. The room object is passed back unchanged
        // in the callback, so the caller knows which room the reply is for.
        ApiContent.getPermission(type,room?.roomID)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:DisposableObserver<BaseResponse<LinkedHashMap<String,Boolean>>>(){
                override fun onNext(t: BaseResponse<LinkedHashMap<String, Boolean>>) {
                    when (t.ret) {
                        "1025", "11133",
                        "11134", "11135",
                        "11162", "11212",
                        "11319" -> {callBack.loginTokenExpiredCallBack(t.msg ?: "")}
                        else -> {
                            try {
                                // The payload here is read from res, not data, and is a map from
                                // String keys to Boolean values.
                                callBack.getPermissionCallBack(t.ret == "0",t.msg ?: "",t.res,room)
                            }catch (e:Exception){
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getPermissionCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.getPermissionCallBack(false,BaseApplication.appContext.getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * @Description :授权登录
     */
    override fun getAuthorizationLogin(code: Long, userName: String, passWord: String,
                                       room: BaseResponseData.ResponseRoomStateInfoModel?,callBack: CashierContract.CallBack) {
        // The code, user name and password are passed on as given, with the roomID of room if
        // there is one; the same room object comes back in the callback.
        ApiContent.getAuthorizationLogin(code,userName,passWord,room?.roomID)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:DisposableObserver<BaseResponse<BaseResponseData.ResponseStaffInfo>>(){
                override fun onNext(t: BaseResponse<BaseResponseData.ResponseStaffInfo>) {
                    when (t.ret) {
                        "1025", "11133",
                        "11134", "11135",
                        "11162", "11212",
                        "11319" -> {callBack.loginTokenExpiredCallBack(t.msg ?: "")}
                        else -> {
                            try {
                                // The staff information is read from res; on failure this method,
                                // like the others, falls back to the callback's default arguments.
                                callBack.getAuthorizationLoginCallBack(t.ret == "0",t.msg ?: "",t.res,room)
                            }catch (e:Exception){
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getAuthorizationLoginCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.getAuthorizationLoginCallBack(false,BaseApplication.appContext.getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * @Description :设备故障
     */
    override fun roomFault(requestID: String, roomID: Long, state: Int, callBack: CashierContract.CallBack){
        // The ApiContent call used here is roomBreak, sent with the request id, room id and state
        // exactly as received.
        ApiContent.roomBreak(requestID,roomID,state)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:DisposableObserver<BaseResponse<Boolean>>(){
                override fun onNext(t: BaseResponse<Boolean>) {
                    when (t.ret) {
                        "1025", "11133",
                        "11134", "11135",
                        "11162", "11212",
                        "11319" -> {callBack.loginTokenExpiredCallBack(t.msg ?: "")}
                        else -> {
                            try {
                                // The Boolean in res is passed on as it is, separate from the
                                // success flag taken from ret.
                                callBack.roomFaultCallBack(t.ret == "0",t.msg ?: "",t.res)
                            }catch (e:Exception){
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.roomFaultCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.roomFaultCallBack(false,BaseApplication.appContext.getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * @Description :房间内有人
     */
    override fun roomTakeGuest(requestID: String, roomID: Long, state: Int, callBack: CashierContract.CallBack){
        // The ApiContent call used here is takeGuest, with the same three arguments as roomFault
        // and the same reply handling.
        ApiContent.takeGuest(requestID,roomID,state)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:DisposableObserver<BaseResponse<Boolean>>(){
                override fun onNext(t: BaseResponse<Boolean>) {
                    when (t.ret) {
                        "1025", "11133",
                        "11134", "11135",
                        "11162", "11212",
                        "11319" -> {callBack.loginTokenExpiredCallBack(t.msg ?: "")}
                        else -> {
                            try {
                                // As with roomFault, the flag from ret and the Boolean in res are
                                // reported separately.
                                callBack.roomTakeGuestCallBack(t.ret == "0",t.msg ?: "",t.res)
                            }catch (e:Exception){
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.roomTakeGuestCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.roomTakeGuestCallBack(false,BaseApplication.appContext.getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * @Description :关闭房间
     */
    override fun roomClose(roomID: Long, callBack: CashierContract.CallBack){
        // Only the room id is sent; the reply is handled as in the other Boolean requests.
        ApiContent.closeRoom(roomID)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:DisposableObserver<BaseResponse<Boolean>>(){
                override fun onNext(t: BaseResponse<Boolean>) {
                    when (t.ret) {
                        "1025", "11133",
                        "11134", "11135",
                        "11162", "11212",
                        "11319" -> {callBack.loginTokenExpiredCallBack(t.msg ?: "")}
                        else -> {
                            try {
                                callBack.roomCloseCallBack(t.ret == "0",t.msg ?: "",t.res)
                            }catch (e:Exception){
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.roomCloseCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.roomCloseCallBack(false,BaseApplication.appContext.getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * @Description :清扫房间
     */
    override fun roomClean(roomID: Long, callBack: CashierContract.CallBack){
        // The ApiContent call used here is cleaning; its ret codes and res flag are handled the
        // same way as in roomClose.
        ApiContent.cleaning(roomID)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:DisposableObserver<BaseResponse<Boolean>>(){
                override fun onNext(t: BaseResponse<Boolean>) {
                    when (t.ret) {
                        "1025", "11133",
                        "11134", "11135",
                        "11162", "11212",
                        "11319" -> {callBack.loginTokenExpiredCallBack(t.msg ?: "")}
                        else -> {
                            try {
                                callBack.roomCleanCallBack(t.ret == "0",t.msg ?: "",t.res)
                            }catch (e:Exception){
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.roomCleanCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.roomCleanCallBack(false,BaseApplication.appContext.getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * @Description :获取房间状态对应的操作集合
     */
    override fun getRoomOperationMappingRelationship(callBack: CashierContract.CallBack) {
        // Fetches which operations apply to each room state; the reply object is passed through
        // from data unchanged.
        ApiContent.getRoomOperationMappingRelationship()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<BaseResponse<BaseResponseData.ResponseRoomOperationMappingRelationship>>() {
                override fun onNext(t: BaseResponse<BaseResponseData.ResponseRoomOperationMappingRelationship>) {
                    when (t.ret) {
                        "1025", "11133",
                        "11134", "11135",
                        "11162", "11212",
                        "11319" -> {callBack.loginTokenExpiredCallBack(t.msg ?: "")}
                        else -> {
                            try {
                                // data may be null; a failed or expired reply never reaches this
                                // call.
                                callBack.getRoomOperationMappingRelationshipCallBack(t.ret == "0",t.msg ?: "",t.data)
                            }catch (e:Exception){
                                e.printStackTrace()
                                Logger.e("数据异常")
                                callBack.getRoomOperationMappingRelationshipCallBack(false)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    callBack.getRoomOperationMappingRelationshipCallBack(false,BaseApplication.appContext.getString(R.string.network_error))
                }

                override fun onComplete() {
                }
            })
    }
}
