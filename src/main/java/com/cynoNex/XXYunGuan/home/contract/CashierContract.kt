/*
 * Contract for a cashier screen that lists rooms, filters them and runs room actions, split into
 * Model, Presenter and View parts. Each asynchronous Model method takes a CallBack and returns
 * nothing; its result comes back through the CallBack method of the same name plus "CallBack"
 * (getRoomList → getRoomListCallBack). Presenter declares the same requests without the CallBack
 * parameter, and View has a matching "refresh" method whose parameters have the same types as the
 * callback's. The two filter methods return their lists directly instead.
 */
package com.cynoNex.XXYunGuan.home.contract

import com.cynonex.lib_common.base.mvp.BaseView
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import java.io.Serializable

interface CashierContract {
    /**
     * One entry in a room list. isRoomType has no default, so every instance must say whether it
     * is a room-type entry or a room. roomInfo1..4 pair by number with roomInfo1Label..4Label.
     * data holds the server model the entry came from.
     */
    data class RoomTypeInfo(
        var isRoomType: Boolean, // 是否为房型
        var roomTypeID: Int = 0,
        var roomTypeName: String = "",

        var roomName: String = "",
        var roomStateType: Int = 0,// 房间状态类型
        var roomInfo1: String = "",
        var roomInfo2: String = "",
        var roomInfo3: String = "",
        var roomInfo4: String = "",

        var roomInfo1Label: String = "",
        var roomInfo2Label: String = "",
        var roomInfo3Label: String = "",
        var roomInfo4Label: String = "",

        var data: BaseResponseData.ResponseRoomStateInfoModel? = null,
        var alpha: Float = 1.0f
    )

    /**
     * Type filter option. Only typeName must be given; typeID starts at -1 and isSelected at
     * false.
     */
    data class AllType(
        var typeName: String,
        var typeID: Int = -1,
        var isSelected: Boolean = false
    )

    /**
     * Room-state filter option. stateKey starts at -1 and num at 0 unless set.
     */
    data class AllRoomState(
        var stateName: String,
        var stateKey: Int = -1,
        var num: Int = 0,
        var isSelected: Boolean = false
    )

    /**
     * Entries are editable unless isEditable is set to false.
     */
    data class BusinessHandleInfo(
        var businessID: Int = 0,
        var businessName: String = "",
        var isEditable: Boolean = true
    )


    /**
     * Serializable, so it can be written with Java serialization; that fails with
     * NotSerializableException if a non-null field holds a type that is not Serializable.
     * orderType has no default and must always be passed.
     */
    data class RequestGoodCheck(
        var orderRoomDetail: BaseResponseData.ResponseRoomStateInfoModel? = null,// 房间信息
        var orderType: Int, // 订单类型
        var orderMemberDetail: BaseResponseData.ResponseMember? = null,
        var presentStaffID: Long? = null // 员工工号
    ): Serializable

    /**
     * Model methods that take a CallBack report through it; getSelectTypeAllRoomList and
     * getRoomFilterList compute and return their result at once.
     */
    interface Model {
        fun getRoomList(
            callBack: CallBack
        )

        fun getRoomOperationSet(
            callBack: CallBack
        )

        fun getRoomOperationMappingRelationship(
            callBack: CallBack
        )

        /**
         * The room is passed in so the permission result can be delivered together with it.
         */
        fun getPermission(
            type: Int,
            room: BaseResponseData.ResponseRoomStateInfoModel?,
            callBack: CallBack
        )

        /**
         * As with getPermission, room is handed back in getAuthorizationLoginCallBack, so the
         * receiver knows which room the login was for.
         */
        fun getAuthorizationLogin(
            code: Long,
            userName: String,
            passWord: String,
            room: BaseResponseData.ResponseRoomStateInfoModel?,
            callBack: CallBack
        )

        fun getSelectTypeAllRoomList(
            allRoomList: List<RoomTypeInfo>,
            typeID: Int
        ): List<RoomTypeInfo>

        fun getRoomStateCondition(
            callBack: CallBack
        )

        fun roomClose(roomID: Long, callBack: CallBack)
        fun roomClean(roomID: Long, callBack: CallBack)
        /**
         * Unlike roomClose and roomClean, this call and roomTakeGuest also carry a requestID and a
         * target state.
         */
        fun roomFault(
            requestID: String,
            roomID: Long, state: Int,
            callBack: CallBack
        )

        fun roomTakeGuest(
            requestID: String,
            roomID: Long, state: Int,
            callBack: CallBack
        )

        /**
         * Narrows allRoomList by type, state key, location text and the isUncheck flag all in one
         * call.
         */
        fun getRoomFilterList(
            allRoomList: List<RoomTypeInfo>,
            typeID: Int,
            stateKey: Int,
            locationStr: String,
            isUncheck: Boolean
        ): List<RoomTypeInfo>
    }

    /**
     * Every parameter has a default. Kotlin applies defaults declared on the interface, and
     * overriding methods may not redeclare them, so a caller can pass only what it has, such as
     * just an error on failure.
     */
    interface CallBack {
        /**
         * Separate from each call's own failure callback, so token expiry can be handled in one
         * place.
         */
        fun loginTokenExpiredCallBack(error: String = "")

        fun getRoomListCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: List<BaseResponseData.ResponseRoomStateInfoModel>? = null
        )

        fun getRoomOperationSetCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: List<BaseResponseData.ResponseRoomOperationSet>? = null
        )

        fun getRoomOperationMappingRelationshipCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseRoomOperationMappingRelationship? = null
        )

        /**
         * LinkedHashMap keeps its keys in insertion order.
         */
        fun getPermissionCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: LinkedHashMap<String, Boolean>? = null,
            room: BaseResponseData.ResponseRoomStateInfoModel? = null
        )

        fun getAuthorizationLoginCallBack(
            isSuccess: Boolean = false, error: String = "",
            data: BaseResponseData.ResponseStaffInfo? = null,
            room: BaseResponseData.ResponseRoomStateInfoModel? = null
        )

        /**
         * Returns the type options and the room-state options together in a single call.
         */
        fun getRoomStateConditionCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: List<AllType>? = null,
            roomStateData: List<AllRoomState>?= null
        )

        /**
         * The four room-action callbacks share one shape: a success flag, an error text and a
         * Boolean result.
         */
        fun roomCloseCallBack(isSuccess: Boolean = false, error: String = "", data: Boolean? = null)
        fun roomCleanCallBack(isSuccess: Boolean = false, error: String = "", data: Boolean? = null)
        fun roomFaultCallBack(isSuccess: Boolean = false, error: String = "", data: Boolean? = null)
        fun roomTakeGuestCallBack(isSuccess: Boolean = false, error: String = "", data: Boolean? = null)

    }

    /**
     * Same requests as Model, without the CallBack parameter.
     */
    interface Presenter {
        fun getRoomList()

        fun getRoomOperationSet()

        fun getRoomOperationMappingRelationship()

        fun getPermission(type: Int, room: BaseResponseData.ResponseRoomStateInfoModel?)

        fun getAuthorizationLogin(
            code: Long,
            userName: String,
            passWord: String,
            room: BaseResponseData.ResponseRoomStateInfoModel?
        )

        fun getSelectTypeAllRoomList(
            allRoomList: List<RoomTypeInfo>,
            typeID: Int
        ): List<RoomTypeInfo>

        fun getRoomStateCondition()

        fun roomClose(roomID: Long)
        fun roomClean(roomID: Long)
        fun roomFault(requestID: String, roomID: Long, state: Int)
        fun roomTakeGuest(requestID: String, roomID: Long, state: Int)

        fun getRoomFilterList(
            allRoomList: List<RoomTypeInfo>,
            typeID: Int,
            stateKey: Int,
            locationStr: String,
            isUncheck: Boolean
        ): List<RoomTypeInfo>
    }

    /**
     * Adds screen-update methods to BaseView; each takes the same parameter types as its CallBack
     * counterpart.
     */
    interface View : BaseView {
        fun refreshRoomList(
            isSuccess: Boolean = false,
            error: String = "",
            data: List<BaseResponseData.ResponseRoomStateInfoModel>? = null
        )

        fun refreshRoomOperationSet(
            isSuccess: Boolean = false,
            error: String = "",
            data: List<BaseResponseData.ResponseRoomOperationSet>? = null
        )

        fun refreshGetRoomOperationMappingRelationship(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseRoomOperationMappingRelationship? = null
        )

        /**
         * room is the one the request was made for, passed on as the callback gives it.
         */
        fun refreshGetPermission(
            isSuccess: Boolean = false,
            error: String = "",
            data: LinkedHashMap<String, Boolean>? = null,
            room: BaseResponseData.ResponseRoomStateInfoModel?
        )

        /**
         * As in refreshGetPermission, room has no default here, so callers must always pass it.
         */
        fun refreshGetAuthorizationLogin(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseStaffInfo? = null,
            room: BaseResponseData.ResponseRoomStateInfoModel?
        )

        fun refreshRoomStateCondition(
            isSuccess: Boolean = false,
            error: String = "",
            data: List<AllType>? = null,
            roomStateData:  List<AllRoomState>? = null
        )

        /**
         * Receives only an error text, with no success flag.
         */
        fun refreshLoginTokenExpired(error: String = "")
        fun refreshRoomClose(isSuccess: Boolean = false, error: String = "", data: Boolean? = null)
        fun refreshRoomClean(isSuccess: Boolean = false, error: String = "", data: Boolean? = null)
        fun refreshRoomFault(isSuccess: Boolean = false, error: String = "", data: Boolean? = null)
        fun refreshRoomTakeGuest(isSuccess: Boolean = false, error: String = "", data: Boolean? = null)
    }
}
