/*
 * Drives the ordering screen: it loads good types, paged good lists, the room's cart and member,
 * and adds, edits or clears cart entries. Each request goes to one OrderGoodModel with this
 * presenter as the callback. Each CallBack method forwards the success flag, error text and data
 * to the view's matching refresh method. When no view is attached, the result is dropped. Cart
 * changes report only a nullable Boolean, and the presenter does not reload the cart after them.
 */
package com.cynoNex.XXYunGuan.home.presenter

import com.cynoNex.XXYunGuan.home.contract.OrderGoodContract
import com.cynoNex.XXYunGuan.home.model.OrderGoodModel
import com.cynonex.lib_common.base.mvp.BasePresenter
import com.cynonex.lib_common.retrofit.response.BaseResponseData

/**
 * 云管 点单
 */
class OrderGoodPresent : BasePresenter<OrderGoodContract.View>(), OrderGoodContract.Presenter,
    OrderGoodContract.CallBack {

    private val model = OrderGoodModel()

    override fun getGoodTypesNew(type: Int, presentStaffID: Long?) {
        model.getGoodTypesNew(type, presentStaffID, this)
    }

    override fun getCart(roomId: Long, type: Int, memberPriceTypeID: Long?, staffID: Long?) {
        model.getCart(roomId, type, memberPriceTypeID, staffID, this)
    }

    /**
     * isSearch and isLoadNextPage go to the model and come back with the page in
     * getGoodListNewCallBack, so each result carries the flags of the request that produced it.
     */
    override fun getGoodListNew(goodTypeID: Long?, roomId: Long, page: Int, filterName: String, type: Int,
        memberPriceTypeID: Long?, presentStaffID: Long?, isSearch:Boolean, isLoadNextPage:Boolean) {
        model.getGoodListNew(goodTypeID, roomId, page, filterName, type, memberPriceTypeID, presentStaffID, isSearch, isLoadNextPage,this)
    }

    override fun addGoodToCart(
        roomId: Long,
        type: Int,
        staffID: Long?,
        goodData: BaseResponseData.ResponseGood
    ) {
        model.addGoodToCart(roomId, type, staffID, goodData, this)
    }

    override fun clearCart(
        roomId: Long,
        type: Int,
        staffID: Long?
    ) {
        model.clearCart(roomId, type, staffID, this)
    }

    override fun editCart(
        type: Int,
        staffID: Long?,
        editGood: OrderGoodContract.EditGood
    ) {
        model.editCart(type, staffID, editGood, this)
    }

    override fun getMember(
        roomId: Long
    ) {
        model.getMember(roomId, this)
    }

    override fun getGoodTypesNewCallBack(
        isSuccess: Boolean,
        error: String,
        data: MutableList<OrderGoodContract.GoodType>?
    ) {
        view?.refreshGoodTypesNew(isSuccess, error, data)
    }

    /**
     * preferentialPrice arrives beside the cart lines and is forwarded with them; like the data it
     * may be null.
     */
    override fun getCartCallBack(
        isSuccess: Boolean,
        error: String,
        data: MutableList<OrderGoodContract.CartGoodDetail>?,
        preferentialPrice:Double?
    ) {
        view?.refreshCart(isSuccess, error, data, preferentialPrice)
    }

    /**
     * total is nullable and is passed on unchanged, together with the page and both flags that
     * were sent with the request.
     */
    override fun getGoodListNewCallBack(
        isSuccess: Boolean,
        error: String,
        data: MutableList<OrderGoodContract.ShowGood>?,
        total: Int?,
        isSearch: Boolean,
        isLoadNextPage:Boolean
    ) {
        view?.refreshGoodListNew(isSuccess, error, data, total,isSearch, isLoadNextPage)
    }

    override fun addGoodToCartCallBack(isSuccess: Boolean, error: String, data: Boolean?) {
        view?.refreshAddGoodToCart(isSuccess, error, data)
    }

    override fun clearCartCallBack(isSuccess: Boolean, error: String, data: Boolean?) {
        view?.refreshClearCart(isSuccess, error, data)
    }

    override fun editCartCallBack(isSuccess: Boolean, error: String, data: Boolean?) {
        view?.refreshEditCart(isSuccess, error, data)
    }

    override fun getMemberCallBack(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseMember?
    ) {
        view?.refreshGetMember(isSuccess, error, data)
    }

    override fun loginTokenExpiredCallBack(error: String) {
        view?.refreshLoginTokenExpired(error)
    }
}
