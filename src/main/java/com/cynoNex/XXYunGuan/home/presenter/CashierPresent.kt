/*
 * Bridges the cashier room-state screen and CashierModel. Each request method hands its arguments
 * to the one model instance, with this presenter as the callback target. Each CallBack override
 * passes the model's result, unchanged, to the matching refresh method of the view.
 * getRoomFilterList and getSelectTypeAllRoomList are the exceptions: they return their list
 * directly instead of answering through a callback. Every relay uses view?., so a result that
 * arrives while no view is attached is dropped.
 */
package com.cynoNex.XXYunGuan.home.presenter

import com.cynoNex.XXYunGuan.home.contract.CashierContract
import com.cynoNex.XXYunGuan.home.model.CashierModel
import com.cynonex.lib_common.base.mvp.BasePresenter
import com.cynonex.lib_common.retrofit.response.BaseResponseData

import java.util.LinkedHashMap

/**
 *  收银界面得到房态
 */

class CashierPresent : BasePresenter<CashierContract.View>(), CashierContract.Presenter,
    CashierContract.CallBack {

    /**
     * One model instance serves every request of this presenter; typing it as
     * CashierContract.Model limits use to the contract's methods.
     */
    private val model: CashierContract.Model = CashierModel()

    //获取门店房态筛选条件
    override fun getRoomStateCondition() {
        // Passing this as the callback means the answer returns through
        // getRoomStateConditionCallBack, which carries both the type list and the room-state list.
        model.getRoomStateCondition(this)
    }

    //获取所有房间列表
    override fun getRoomList() {
        model.getRoomList(this)
    }

    //获取门店房态房间状态操作设置
    override fun getRoomOperationSet() {
        model.getRoomOperationSet(this)
    }

    //通过类型和风态及房态参数获取当前满足的房间内容
    override fun getRoomFilterList(
        allRoomList: List<CashierContract.RoomTypeInfo>,
        typeID: Int,
        stateKey: Int,
        locationStr: String,
        isUncheck: Boolean
    ): List<CashierContract.RoomTypeInfo> {
        // Synchronous: the model filters the allRoomList the caller supplies by type ID, state
        // key, location text and the isUncheck flag, and the list comes back here with no callback
        // involved.
        return model.getRoomFilterList(allRoomList, typeID, stateKey, locationStr, isUncheck)
    }

    //根据类型得到对应的房间查询集合
    override fun getSelectTypeAllRoomList(
        allRoomList: List<CashierContract.RoomTypeInfo>,
        typeID: Int
    ): List<CashierContract.RoomTypeInfo> {
        return model.getSelectTypeAllRoomList(allRoomList, typeID)
    }

    //根据手牌，指纹  获取权限
    override fun getPermission(type:Int,room: BaseResponseData.ResponseRoomStateInfoModel?) {
        // room is sent with the request; getPermissionCallBack also receives a room and hands it
        // straight to the view together with the permission map.
        model.getPermission(type,room, this)
    }

    //根据账密  获取员工权限
    override fun getAuthorizationLogin(
        code: Long,
        userName: String,
        passWord: String,
        room: BaseResponseData.ResponseRoomStateInfoModel?
    ) {
        model.getAuthorizationLogin(code, userName, passWord, room, this)
    }

    //房间状态报修/维修中
    override fun roomFault(requestID: String, roomID: Long, state: Int) {
        model.roomFault(requestID, roomID, state, this)
    }

    //无前台入住
    override fun roomTakeGuest(requestID: String, roomID: Long, state: Int) {
        model.roomTakeGuest(requestID, roomID, state, this)
    }

    //无前台关闭
    override fun roomClose(roomID: Long) {
        model.roomClose(roomID, this)
    }

    //清扫完成
    override fun roomClean(roomID: Long) {
        model.roomClean(roomID, this)
    }

    //查询房间操作映射关系
    override fun getRoomOperationMappingRelationship() {
        model.getRoomOperationMappingRelationship(this)
    }

    override fun getRoomStateConditionCallBack(
        isSuccess: Boolean,
        error: String,
        data: List<CashierContract.AllType>?,
        roomStateData: List<CashierContract.AllRoomState>?
    ) {
        // view?. skips the call when no view is attached, so a response that arrives after
        // detachment is discarded instead of throwing.
        view?.refreshRoomStateCondition(isSuccess, error, data, roomStateData)
    }

    override fun getRoomListCallBack(
        isSuccess: Boolean,
        error: String,
        data: List<BaseResponseData.ResponseRoomStateInfoModel>?
    ) {
        view?.refreshRoomList(isSuccess, error, data)
    }

    override fun getRoomOperationSetCallBack(
        isSuccess: Boolean,
        error: String,
        data: List<BaseResponseData.ResponseRoomOperationSet>?
    ) {
        view?.refreshRoomOperationSet(isSuccess, error, data)
    }

    /**
     * LinkedHashMap keeps its String-to-Boolean entries in insertion order when the view iterates
     * them.
     */
    override fun getPermissionCallBack(
        isSuccess: Boolean,
        error: String,
        data: LinkedHashMap<String, Boolean>?,
        room: BaseResponseData.ResponseRoomStateInfoModel?
    ) {
        view?.refreshGetPermission(isSuccess, error, data, room)
    }

    override fun getAuthorizationLoginCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseStaffInfo?,
        room: BaseResponseData.ResponseRoomStateInfoModel?
    ) {
        view?.refreshGetAuthorizationLogin(isSuccess, error, data, room)
    }

    override fun loginTokenExpiredCallBack(error: String) {
        view?.refreshLoginTokenExpired(error)
    }

    /**
     * roomFault, roomTakeGuest, roomClose and roomClean each report a nullable Boolean through
     * their own callback, with the same isSuccess, error, data shape.
     */
    override fun roomFaultCallBack(
        isSuccess: Boolean,
        error: String,
        data: Boolean?
    ) {
        view?.refreshRoomFault(isSuccess, error, data)
    }

    override fun roomTakeGuestCallBack(isSuccess: Boolean, error: String, data: Boolean?) {
        view?.refreshRoomTakeGuest(isSuccess, error, data)
    }

    override fun roomCloseCallBack(isSuccess: Boolean, error: String, data: Boolean?) {
        view?.refreshRoomClose(isSuccess, error, data)
    }

    override fun roomCleanCallBack(isSuccess: Boolean, error: String, data: Boolean?) {
        view?.refreshRoomClean(isSuccess, error, data)
    }

    override fun getRoomOperationMappingRelationshipCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseRoomOperationMappingRelationship?
    ) {
        view?.refreshGetRoomOperationMappingRelationship(isSuccess, error, data)
    }

}
