/*
 * Declares an MVP contract for loading goods to deposit: the presenter takes requests for good
 * types and paged good lists, the model carries them out, and it reports results through CallBack
 * rather than return values. The CallBack signatures match the View's refresh methods one for one.
 * Those refresh methods include the token-expiry case, so results can be passed through to the
 * view unchanged. RequestDepositGood is a plain mutable data holder with no behaviour.
 */
package com.cynoNex.XXYunGuan.home.contract

import com.cynonex.lib_common.base.mvp.BaseView
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.google.gson.internal.LinkedTreeMap

interface DepositGoodContract {
    interface Presenter {
        fun getGoodTypesNew(
            type: Int,
            presentStaffID: Long?
        )

        /**
         * goodTypeID defaults to null, so callers may omit it. isSearch and isLoadNextPage
         * reappear in the list callback and in refreshGoodListNew, which lets a result be matched
         * to the kind of request that produced it.
         */
        fun getGoodListNew(
            goodTypeID: Long? = null,
            roomId: Long, page: Int,
            filterName: String,
            type: Int, memberPriceTypeID: Long?,
            presentStaffID: Long?,
            isSearch: Boolean,
            isLoadNextPage: Boolean
        )
    }

    /**
     * Each refresh method defaults isSuccess to false and error to empty, so a call with no
     * arguments reports a failure with no message.
     */
    interface View : BaseView {
        fun refreshGoodTypesNew(
            isSuccess: Boolean = false, error: String = "",
            data: MutableList<OrderGoodContract.GoodType>? = null
        )

        fun refreshGoodListNew(
            isSuccess: Boolean = false, error: String = "",
            data: MutableList<OrderGoodContract.ShowGood>? = null, total: Int? = null,
            isSearch: Boolean = false, isLoadNextPage: Boolean = false
        )

        /**
         * Token expiry has its own method, separate from the isSuccess = false path of the other
         * refreshes.
         */
        fun refreshLoginTokenExpired(error: String = "")
    }

    /**
     * Methods return Unit, and every outcome goes through the callBack argument.
     */
    interface Model {
        fun getGoodTypesNew(
            type: Int, presentStaffID: Long?,
            callBack: CallBack
        )

        fun getGoodListNew(
            goodTypeID: Long? = null,
            roomId: Long, page: Int,
            filterName: String,
            type: Int, memberPriceTypeID: Long?,
            presentStaffID: Long?,
            isSearch: Boolean,
            isLoadNextPage: Boolean,
            callBack: CallBack
        )
    }

    /**
     * Every property is a nullable var with a default, so an instance can be built empty and
     * filled field by field. Id, name, number and unit appear in both camelCase and snake_case
     * forms; these are separate fields, and nothing here keeps them in sync. The presentGoodMap
     * values are Gson LinkedTreeMap objects, so their entries are untyped.
     */
    data class RequestDepositGood(
        var goodID: Long? = null,
        var goodName: String? = null,
        var simpleName: String? = null,
        var pictureUrl: String? = null,
        var smallPictureUrl: String? = null,
        var goodNo: String? = null,
        var barCode: String? = null,
        var unitID: Long? = null,
        var unitName: String? = null,
        var pictureID: Int? = null,
        var goodTypeID: Long? = null,
        var goodTypeName: String? = null,
        var minFreeState: Int? = null,
        var purchaseState: Int? = null,
        var selfSellState: Int? = null,
        var discountState: Int? = null,
        var originalPrice: Double? = null,
        var roomPrice: Double? = null,
        var price: Double? = null,
        var presentScheme: BaseResponseData.ResponsePresentScheme? = null,
        var presentGroups: List<BaseResponseData.ResponsePresentGroup>? = null,
        var presentGoodMap: Map<String, List<LinkedTreeMap<String, Any?>>>? = null,
        var memberPrices: List<BaseResponseData.ResponseMemberPrice>? = null,
        var specPrices: List<BaseResponseData.ResponseSpecPrice>? = null,
        var useNum: Int? = null,
        var useSpecPrice: BaseResponseData.ResponseSpecPrice? = null,
        var isExample: Int? = null,
        var state: Int? = null,
        var storageOverdueDays: Int? = null,
        var maxPresentNum: Int? = null,
        var fixedCost: Double? = null,
        var schemeUseState: Int? = 0,
        var usePrice: Double? = 0.0,
        var originNum: Int? = 0,
        var num: Int? = 0,
        var storageEntire: Int? = 0,
        var storageRemark: String? = "",
        var good_id: Long? = 0,
        var good_name: String? = "",
        var good_no: String? = "",
        var unit_name: String? = ""
    )

    /**
     * These parameters mirror the View refresh methods, including the same defaults.
     */
    interface CallBack {
        fun getGoodTypesNewCallBack(
            isSuccess: Boolean = false, error: String = "",
            data: MutableList<OrderGoodContract.GoodType>? = null
        )

        fun getGoodListNewCallBack(
            isSuccess: Boolean = false, error: String = "",
            data: MutableList<OrderGoodContract.ShowGood>? = null, total: Int? = null,
            isSearch: Boolean = false, isLoadNextPage: Boolean = false
        )

        fun loginTokenExpiredCallBack(error: String = "")
    }
}
