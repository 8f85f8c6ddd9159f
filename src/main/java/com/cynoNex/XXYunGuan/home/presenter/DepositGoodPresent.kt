/*
 * Connects the goods-deposit picker screen to DepositGoodModel. getGoodTypesNew and getGoodListNew
 * forward their arguments with this presenter as the callback. The matching callbacks relay
 * categories or a page of goods to the attached view, and drop them when no view is attached.
 */
package com.cynoNex.XXYunGuan.home.presenter

import com.cynoNex.XXYunGuan.home.contract.DepositGoodContract
import com.cynoNex.XXYunGuan.home.contract.OrderGoodContract
import com.cynoNex.XXYunGuan.home.model.DepositGoodModel
import com.cynonex.lib_common.base.mvp.BasePresenter

/**
 *  选择商品寄存
 */

class DepositGoodPresent : BasePresenter<DepositGoodContract.View>(),
    DepositGoodContract.Presenter, DepositGoodContract.CallBack {

    private val model = DepositGoodModel()

    //获取当前门店内所有商品分类及所有商品信息
    override fun getGoodTypesNew(type: Int, presentStaffID: Long?) {
        model.getGoodTypesNew(type, presentStaffID, this)
    }

    //获取商品列表
    override fun getGoodListNew(
        goodTypeID: Long?,
        roomId: Long,
        page: Int,
        filterName: String,
        type: Int,
        memberPriceTypeID: Long?,
        presentStaffID: Long?,
        isSearch: Boolean,
        isLoadNextPage: Boolean
    ) {
        // All nine arguments go to the model in the same order, with this presenter appended as
        // the callback.
        model.getGoodListNew(
            goodTypeID, roomId, page, filterName, type, memberPriceTypeID, presentStaffID, isSearch, isLoadNextPage, this
        )
    }

    override fun getGoodTypesNewCallBack(
        isSuccess: Boolean,
        error: String,
        data: MutableList<OrderGoodContract.GoodType>?
    ) {
        view?.refreshGoodTypesNew(isSuccess, error, data)
    }

    /**
     * isSearch and isLoadNextPage arrive here next to the page data and total and are handed to
     * the view unchanged, so it receives them together with that page.
     */
    override fun getGoodListNewCallBack(
        isSuccess: Boolean,
        error: String,
        data: MutableList<OrderGoodContract.ShowGood>?,
        total: Int?,
        isSearch: Boolean,
        isLoadNextPage: Boolean
    ) {
        view?.refreshGoodListNew(isSuccess, error, data, total, isSearch, isLoadNextPage)
    }

    override fun loginTokenExpiredCallBack(error: String) {
        view?.refreshLoginTokenExpired(error)
    }
}
