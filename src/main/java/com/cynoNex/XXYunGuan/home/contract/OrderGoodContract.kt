/*
 * Contract for a goods-ordering screen split into presenter, view and model roles, plus the data
 * classes passed between them. Model mirrors each Presenter request, with the same parameters plus
 * a CallBack. CallBack's methods pair one-to-one with View's refresh methods and share their
 * signatures. Each result reports isSuccess, an error string and optional data, and every one of
 * those parameters has a default, so a caller can pass only the ones it has.
 */
package com.cynoNex.XXYunGuan.home.contract

import com.cynonex.lib_common.base.mvp.BaseView
import com.cynonex.lib_common.retrofit.response.BaseResponseData

interface OrderGoodContract {

    /**
     * A goods category; isSelect is a mutable flag, so selection state lives on the item itself
     * and starts false.
     */
    data class GoodType(
        var goodTypeID: Long = 0,
        var goodTypeName: String = "",
        var isSelect: Boolean = false
    )

    /**
     * A cart line. subList and goodData have no defaults, so every construction must supply them;
     * num and specPrice may be null, unlike the non-null prices.
     */
    data class CartGoodDetail(
        var goodID: Long = 0,
        var goodName: String = "",
        var url: String = "",
        var singlePrice: Double = 0.0,
        var unitName: String = "",
        var totalPrice: Double = 0.0,
        var specPrice: BaseResponseData.ResponseSpecPrice? = null,
        var num: Int? = null,
        var isPackage: Boolean? = false,//是否是套餐
        var subList: MutableList<CartGoodDetailSub>,
        var goodData: BaseResponseData.ResponseGood
    )

    /**
     * One chosen item inside a package line, tied to its group through groupID; useNum and num are
     * separate counts that both start at 0.
     */
    data class CartGoodDetailSub(
        var groupID: String = "",
        var goodID: Long = 0,
        var goodName: String = "",
        var useNum: Int = 0,
        var num: Int = 0,
        var specPrice: BaseResponseData.ResponseSpecPrice? = null
    )

    /**
     * A goods row for display; complete defaults to false with an empty completeContent, and
     * goodData keeps the full response object alongside the copied fields.
     */
    data class ShowGood(
        var goodID: Long = 0,
        var goodName: String = "",
        var price: Double = 0.0,
        var unitName: String = "",
        var url: String = "",
        var num: Int = 0,
        var goodData: BaseResponseData.ResponseGood? = null,
        var complete: Boolean = false,
        var completeContent: String = ""
    )
    //商品的加减
    data class GoodPlusOrReduce(var isSearch: Boolean, var num: Int,var curNum:Int, var price: Double, var position: Int,var schemeUseState:Int?)

    /**
     * Payload for editCart; roomName defaults to an empty string and loginSource to 3, and both
     * may also be passed as null.
     */
    data class EditGood(var goods: List<BaseResponseData.ResponseGood>, var roomID: Long,var roomName:String? = "",var loginSource:Int? = 3)
    /**
     * 套餐子组
     */
    data class PackageGroupGood(
        var groupName: String,
        var groupID: String,
        var subList: MutableList<BaseResponseData.ResponsePresentGoodMap>,
        var optionalNum: Int? = 0,
        var isFix: Boolean = false,
        var isEnough: Boolean = false
    )

    interface Presenter{
        fun getGoodTypesNew(type:Int,presentStaffID:Long?)
        // isSearch and isLoadNextPage return unchanged in the matching callback and view refresh,
        // so the receiver of the list knows which kind of request produced it; page selects the
        // page, and total comes back with the result.
        fun getGoodListNew(goodTypeID:Long?=null,roomId:Long,page:Int,filterName:String,type:Int,memberPriceTypeID:Long?,presentStaffID:Long?,isSearch:Boolean,isLoadNextPage:Boolean)
        // memberPriceTypeID and staffID default to null, so a caller may omit them.
        fun getCart(roomId:Long,type:Int,memberPriceTypeID:Long?=null,staffID:Long?=null)
        fun addGoodToCart(roomId:Long,type:Int,staffID:Long?,goodData:BaseResponseData.ResponseGood)
        fun clearCart(roomId:Long,type:Int,staffID:Long?)
        fun editCart(type:Int,staffID:Long?, editGood:EditGood)
        fun getMember(roomId: Long)
    }

    interface View: BaseView {
        fun refreshLoginTokenExpired(error:String="")
        /**
         * 获取会员成功
         */
        fun refreshGetMember(isSuccess:Boolean=false,error:String="",data:BaseResponseData.ResponseMember?=null)
        /**
         * 获取商品类型成功成功
         */
        fun refreshGoodTypesNew(isSuccess:Boolean=false,error:String="",data:MutableList<GoodType>?=null)
        /**
         * 获取商品列表成功
         */
        fun refreshGoodListNew(isSuccess:Boolean=false,error:String="",data:MutableList<ShowGood>?=null,total:Int?=null,isSearch:Boolean=false,isLoadNextPage:Boolean=false)

        /**
         * 获取购物车成功
         */
        fun refreshCart(isSuccess:Boolean=false,error:String="",data:MutableList<CartGoodDetail>?=null,preferentialPrice:Double?=0.0)

        /**
         * 添加到购物车成功
         */
        fun refreshAddGoodToCart(isSuccess:Boolean=false,error:String="",data:Boolean?=null)

        /**
         *写清空购物车的接口
         */
        fun refreshClearCart(isSuccess:Boolean=false,error:String="",data:Boolean?=null)

        /**
         *写修改购物车的接口
         */
        fun refreshEditCart(isSuccess:Boolean=false,error:String="",data:Boolean?=null)
    }

    interface Model{
        fun getGoodTypesNew(type:Int,presentStaffID:Long?,callBack:CallBack)
        /**
         * Same parameters as the presenter's list request, with the CallBack added last to receive
         * the result.
         */
        fun getGoodListNew(goodTypeID:Long?=null,roomId:Long,page:Int,filterName:String,type:Int,memberPriceTypeID:Long?,presentStaffID:Long?,isSearch:Boolean,isLoadNextPage:Boolean,callBack:CallBack)
        fun getCart(roomId:Long,type:Int,memberPriceTypeID:Long?=null,staffID:Long?=null,callBack:CallBack)
        fun addGoodToCart(roomId:Long,type:Int,staffID:Long?,goodData:BaseResponseData.ResponseGood,callBack:CallBack)
        fun clearCart(roomId:Long,type:Int,staffID:Long?,callBack:CallBack)
        fun editCart(type:Int,staffID:Long?, editGood:EditGood,callBack:CallBack)
        fun getMember(roomId: Long,callBack:CallBack)
    }

    interface CallBack {
        fun loginTokenExpiredCallBack(error:String="")
        fun getMemberCallBack(isSuccess:Boolean=false,error:String="",data:BaseResponseData.ResponseMember?=null)
        fun getGoodTypesNewCallBack(isSuccess:Boolean=false,error:String="",data:MutableList<GoodType>?=null)
        fun getGoodListNewCallBack(isSuccess:Boolean=false,error:String="",data:MutableList<ShowGood>?=null,total:Int?=null,isSearch:Boolean=false,isLoadNextPage:Boolean=false)
        /**
         * preferentialPrice is nullable with default 0.0, so both an omitted and a null value can
         * reach the view.
         */
        fun getCartCallBack(isSuccess:Boolean=false,error:String="",data:MutableList<CartGoodDetail>?=null,preferentialPrice:Double?=0.0)
        fun addGoodToCartCallBack(isSuccess:Boolean=false,error:String="",data:Boolean?=null)
        fun clearCartCallBack(isSuccess:Boolean=false,error:String="",data:Boolean?=null)
        fun editCartCallBack(isSuccess:Boolean=false,error:String="",data:Boolean?=null)
    }
}
