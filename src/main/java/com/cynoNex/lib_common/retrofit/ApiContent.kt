/*
 * Wraps the server's REST endpoints as RxJava Observables for the tablet client. Each public
 * function in the companion object rebuilds a Retrofit client for the server address currently
 * held by GlobalInfoUtils and stores the ManagerApi proxy in the shared managerApi field. It then
 * builds signed headers through setHeaderMap, puts together query values or a map body (most of
 * them add loginSource 3), and returns the ManagerApi call moved onto the IO scheduler. ManagerApi
 * fixes the HTTP verb, path, headers, query parameters and body of each call, while the wrappers
 * fill in constant values so callers pass only business data. The two token calls sign without a
 * stored token, and the two notify calls send no headers at all.
 */
package com.cynonex.lib_common.retrofit

import com.cynonex.lib_common.bean.CheckOutBillBean
import com.cynonex.lib_common.bean.DocumentInfo
import com.cynonex.lib_common.retrofit.response.BaseResponse
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseCartGood
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseCollectionPrice
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseCompanyInfo
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseCompanyStaffInfo
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseCoupon
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseCreditInfo
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseCurrentStaffInfo
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseGetTokenInfo
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseGood
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseGoodList
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseGoodTypesNew
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseMarketOrderPay
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseMarketPaymentTypeList
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseMember
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseMemberListItem
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseNetPayOrderQuery
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseOfflinePayInfo
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseOrderDetail
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseParamInfo
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponsePosInfo
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponsePresentSurplusQuota
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseRoomOperationMappingRelationship
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseRoomOperationSet
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseRoomStateCondition
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseRoomStateInfoModel
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseStaffInfo
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseStorage
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseTaxFee
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseWaiterInfo
import com.cynonex.lib_common.utils.GlobalInfoUtils
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.XYUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Holds no instance state of its own: every request function lives in the companion object and is
 * reached as ApiContent.someCall(...), with getRetrofit called unqualified from inside the
 * companion.
 */
class ApiContent : ApiManager() {

    companion object {

        /**
         * Shared proxy that every wrapper overwrites just before using it, so each request goes to
         * whatever serverIP GlobalInfoUtils reports at that moment. Because it is lateinit,
         * reading it before any assignment throws UninitializedPropertyAccessException. Each
         * wrapper below assigns it before reading it, and the notify calls never touch it.
         */
        private lateinit var managerApi: ManagerApi

        private fun request(setHeader: () -> Map<String, String>) :Map<String, String>{
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeader.invoke()
        }

        //通知usdk信息
        fun notifyUSDKInfo(body: Any): Observable<Any> {
            // Creates its own proxy instead of assigning managerApi and passes no header map, so
            // the request carries no Authorization, timestamp or signature header. The body goes
            // out exactly as given, and the raw response is emitted as Any rather than decoded
            // into BaseResponse.
            return getRetrofit(GlobalInfoUtils.getInstance().serverIP)
                .create(ManagerApi::class.java)
                .notifyUSDKInfo(body)
                .subscribeOn(Schedulers.io())
        }
        //通知设备信息
        fun notifyDeviceInfo(body: Any): Observable<Any> {
            // Same unsigned and unwrapped pattern as notifyUSDKInfo, posting the caller's body to
            // the saveDeviceInfo path.
            return getRetrofit(GlobalInfoUtils.getInstance().serverIP)
                .create(ManagerApi::class.java)
                .notifyDeviceInfo(body)
                .subscribeOn(Schedulers.io())
        }

        //请求头：登录请求不带授权信息，其余请求带授权信息并签名
        private fun setHeaderMap(isLogin: Boolean = false): Map<String, String> {
            // The timestamp is read once and used both as the timestamp header and as the first
            // input to XYUtils.lySign, so the two always agree within one request. It is taken
            // when the wrapper runs, not when the returned Observable is subscribed, so a
            // subscription made later still sends this earlier value.
            val timeStamp = System.currentTimeMillis()
            // Login variant: no token is available yet, so Authorization goes out as an empty
            // header value. The signature is computed over the timestamp with empty strings for
            // both the token and the key.
            return if (isLogin) {
                mapOf(
                    Pair("Authorization", ""),
                    Pair("timestamp", timeStamp.toString()),
                    Pair("signature", XYUtils.lySign(timeStamp, "", "")),
                )
            } else {
                // Normal variant: SPUtils.authorization and SPUtils.authorizationTokenKey are read
                // on every call, so a new value stored in SPUtils takes effect on the very next
                // request. The same token appears in the Authorization header and feeds lySign
                // together with its key.
                mapOf(
                    Pair("Authorization", SPUtils.authorization),
                    Pair("timestamp", timeStamp.toString()),
                    Pair("signature", XYUtils.lySign(timeStamp, SPUtils.authorization, SPUtils.authorizationTokenKey)),
                )
            }
        }

        //获取房态条件
        fun getRoomStateCondition(): Observable<BaseResponse<ResponseRoomStateCondition>> {
            // This is the pattern all signed wrappers follow: first rebuild the proxy, then
            // compute the headers inside let and pass them by name, and finally call
            // subscribeOn(Schedulers.io()) so the network work is not done on the subscribing
            // thread. loginSource 3 is the value the getCart query comment lists for the tablet.
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getRoomStateCondition(
                    headerMap = it,
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
        //获取房态列表
        fun getRoomList(): Observable<BaseResponse<List<ResponseRoomStateInfoModel>>> {
            // The room list is requested with a POST body rather than queries. The body holds
            // loginSource 3 and a data entry set to a fresh Any(), which has no fields of its own,
            // so no filter values are sent.
            val body = mapOf(
                Pair("loginSource", 3),
                Pair("data", Any())
            )
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getRoomStateList(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        //获取房间操作设置
        fun getRoomOperationSet(): Observable<BaseResponse<List<ResponseRoomOperationSet>>> {
            // Same GET shape as getRoomStateCondition, with loginSource as the only query value.
            // The reply is a list of ResponseRoomOperationSet entries.
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getRoomOperationSet(
                    headerMap = it,
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }

        //获取商品分类
        fun getGoodTypesNew(
            type: Int,
            presentStaffID: Long?
        ): Observable<BaseResponse<List<ResponseGoodTypesNew>>> {
            // presentStaffID is forwarded as a nullable query value. Retrofit leaves a null query
            // parameter out of the URL entirely, so passing null sends only type and loginSource.
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getGoodTypesNew(
                    headerMap = it,
                    type = type,
                    loginSource = 3,
                    presentStaffID = presentStaffID
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * staffID and memberPriceTypeID become optional query values that Retrofit drops when
         * null, and memberPriceTypeID defaults to null. Example: getCart(roomId = 7, type = 0,
         * staffID = null) requests /api/cart/get?type=0&loginSource=3&roomID=7, following the
         * order in which the interface declares its parameters.
         */
        fun getCart(
            roomId: Long,
            type: Int,
            memberPriceTypeID: Long? = null,
            staffID: Long?
        ): Observable<BaseResponse<ResponseCartGood>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getCart(
                    headerMap = it,
                    type = type,
                    loginSource = 3,
                    roomID = roomId,
                    staffID = staffID,
                    memberPriceTypeID = memberPriceTypeID
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Searches goods one page at a time through a POST body. The three nullable IDs act as
         * optional filters, while roomID, page, filterName and type are always sent.
         */
        fun getGoodListNew(
            goodTypeID: Long?,
            roomID: Long,
            page: Int,
            filterName: String,
            type: Int,
            memberPriceTypeID: Long?,
            presentStaffID: Long?
        ): Observable<BaseResponse<ResponseGoodList>> {
            // hashMapOf infers HashMap<String, Any> from the mixed Int, Long and String values,
            // and that type is what lets the optional IDs below be put in after construction. The
            // page size is fixed at 15, and name is sent even when filterName is empty.
            val body = hashMapOf(
                Pair("loginSource", 3),
                Pair("roomID", roomID),
                Pair("type", type),
                Pair("size", 15), //一页加载15条
                Pair("name", filterName),
                Pair("page", page)
            )
            // Each optional filter is added only when it is non-null, so an unused filter is
            // absent from the JSON instead of being sent as null. Example: goodTypeID = null,
            // memberPriceTypeID = 5 and presentStaffID = null give loginSource, roomID, type,
            // size, name, page and memberPriceTypeID = 5.
            goodTypeID?.let { body["goodTypeID"] = it }
            memberPriceTypeID?.let { body["memberPriceTypeID"] = it }
            presentStaffID?.let { body["presentStaffID"] = it }
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getGoodListNew(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Posts the whole ResponseGood as the JSON body and puts roomID, type and staffID in the
         * query string. This call sends no loginSource, and a null staffID is dropped from the
         * URL.
         */
        fun addGoodToCart(
            roomID: Long,
            type: Int,
            staffID: Long?,
            goodData: ResponseGood
        ): Observable<BaseResponse<Boolean>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.addGoodToCart(
                    headerMap = it,
                    roomID = roomID,
                    type = type,
                    staffID = staffID,
                    body = goodData
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Clearing uses a GET with every value in the query string, whereas editCart uses a POST
         * with a body. A null staffID is omitted from the URL.
         */
        fun clearCart(
            roomID: Long,
            type: Int,
            staffID: Long?
        ): Observable<BaseResponse<Boolean>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.clearCart(
                    headerMap = it,
                    roomID = roomID,
                    type = type,
                    loginSource = 3,
                    staffID = staffID
                ).subscribeOn(Schedulers.io())
            }
        }
        //清空或修改购物车商品
        fun editCart(
            type: Int,
            staffID: Long?,
            editGood: Any
        ): Observable<BaseResponse<Boolean>> {
            // editGood is typed Any and is sent unchanged as the body, so its shape is entirely up
            // to the caller. Only type and an optional staffID go in the query string, and no
            // loginSource is added.
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.editCart(
                    headerMap = it,
                    type = type,
                    staffID = staffID,
                    body = editGood
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Sends roomID and loginSource as queries. The reply uses the same ResponseMember type
         * that bindMember and scanCode return.
         */
        fun getMember(roomID: Long): Observable<BaseResponse<ResponseMember>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getMember(
                    headerMap = it,
                    roomID = roomID,
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * ManagerApi declares type as a non-null Int, so it has no way to express a missing type.
         * This wrapper therefore chooses between the overload with a type query and the one
         * without it.
         */
        fun getMemberList(
            cardNo: String,
            type: Int? = null
        ): Observable<BaseResponse<List<ResponseMemberListItem>>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                // Example: getMemberList("A1") requests ?cardNo=A1&loginSource=3, while
                // getMemberList("A1", 2) also appends &type=2. Retrofit URL-encodes cardNo in both
                // cases.
                if (type == null)
                    managerApi.getMemberList(
                        headerMap = it,
                        cardNo = cardNo,
                        loginSource = 3
                    ).subscribeOn(Schedulers.io())
                else
                    managerApi.getMemberList(
                        headerMap = it,
                        cardNo = cardNo,
                        loginSource = 3,
                        type = type
                    ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Sends only memberID and loginSource, with no room value, unlike unbindMember, which also
         * requires roomID. The reply is the member record rather than a Boolean.
         */
        fun bindMember(memberID: Long): Observable<BaseResponse<ResponseMember>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.bindMember(
                    headerMap = it,
                    memberID = memberID,
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
        fun unbindMember(
            memberID: Long,
            roomID: Long
        ): Observable<BaseResponse<Boolean>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.unbindMember(
                    headerMap = it,
                    memberID = memberID,
                    roomID = roomID,
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * roomID is nullable and is omitted from the URL when null. The reply is a LinkedHashMap,
         * so the Boolean flags keep the order in which their keys were inserted while decoding.
         */
        fun getPermission(
            type: Int,
            roomID: Long?
        ): Observable<BaseResponse<LinkedHashMap<String, Boolean>>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getPermission(
                    headerMap = it,
                    type = type,
                    roomID = roomID,
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Posts code, userName and passWord under the normal signed headers, so the token
         * currently stored in SPUtils is sent along with these credentials. Unlike
         * authorizationLogin, it takes a Long code and an optional roomID.
         */
        fun getAuthorizationLogin(
            code: Long,
            userName: String,
            passWord: String,
            roomID: Long?
        ): Observable<BaseResponse<ResponseStaffInfo>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                val body = hashMapOf(
                    Pair("code", code),
                    Pair("userName", userName),
                    Pair("passWord", passWord),
                    Pair("loginSource", 3)
                )
                // roomID is put into the body only when non-null. The lambda names its value id
                // because it runs inside the outer let, whose it is the header map.
                roomID?.let { id -> body["roomID"] = id }
                managerApi.getAuthorizationLogin(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * roomBreak and takeGuest build the same four-field body (requestID, roomID, state and
         * loginSource 3) and differ only in the endpoint they post to.
         */
        fun roomBreak(
            requestID: String,
            roomID: Long,
            state: Int
        ): Observable<BaseResponse<Boolean>> {
            val body = hashMapOf(
                Pair("requestID", requestID),
                Pair("roomID", roomID),
                Pair("state", state),
                Pair("loginSource", 3)
            )
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.roomBreak(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Identical body to roomBreak, sent to /api/cashier/takeGuest.
         */
        fun takeGuest(
            requestID: String,
            roomID: Long,
            state: Int
        ): Observable<BaseResponse<Boolean>> {
            val body = hashMapOf(
                Pair("requestID", requestID),
                Pair("roomID", roomID),
                Pair("state", state),
                Pair("loginSource", 3)
            )
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.takeGuest(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * closeRoom and cleaning are both GETs with roomID and loginSource in the query string,
         * differing only in path. Each returns a Boolean wrapped in BaseResponse.
         */
        fun closeRoom(roomID: Long): Observable<BaseResponse<Boolean>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.closeRoom(
                    headerMap = it,
                    roomID = roomID,
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
        fun cleaning(roomID: Long): Observable<BaseResponse<Boolean>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.cleaning(
                    headerMap = it,
                    roomID = roomID,
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
        //扫码
        fun scanCode(code: String): Observable<BaseResponse<ResponseMember>> {
            // The scanned code goes in a POST body rather than the query string, so it is not
            // URL-encoded into the address. The reply is decoded as a ResponseMember.
            val body = hashMapOf(
                Pair("code", code),
                Pair("loginSource", 3)
            )
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.scanCode(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * waiterType is passed straight through as a query value, alongside loginSource.
         */
        fun getWaiterList(waiterType: Int): Observable<BaseResponse<ResponseWaiterInfo>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getWaiterList(
                    headerMap = it,
                    loginSource = 3,
                    waiterType = waiterType
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Forwards the caller-built body unchanged and adds nothing to it, so any loginSource the
         * endpoint needs must already be inside body.
         */
        fun requestStorage(body: Any): Observable<BaseResponse<Boolean>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.requestStorage(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Uses setHeaderMap(true) because no token exists before this call succeeds. The reply
         * type, ResponseGetTokenInfo, is shared with getLoginTokenByCard.
         */
        fun getLoginToken(
            companyCode: String,
            userName: String,
            passWord: String
        ): Observable<BaseResponse<ResponseGetTokenInfo>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap(true).let {
                // Credentials are nested under data, while loginSource stays at the top level,
                // giving the JSON shape {data: {companyCode, userName, passWord}, loginSource: 3}.
                val oldPwd = hashMapOf(
                    Pair("companyCode", companyCode),
                    Pair("userName", userName),
                    Pair("passWord", passWord)
                )
                val body = hashMapOf(
                    Pair("data", oldPwd),
                    Pair("loginSource", 3)
                )
                managerApi.getLoginToken(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Uses the same unsigned login header and the same envelope as getLoginToken.
         */
        fun getLoginTokenByCard(
            companyCode: String,
            cardNo: String
        ): Observable<BaseResponse<ResponseGetTokenInfo>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap(true).let {
                // cardNo takes the place of userName and passWord inside data, next to
                // companyCode.
                val oldPwd = hashMapOf(
                    Pair("companyCode", companyCode),
                    Pair("cardNo", cardNo)
                )
                val body = hashMapOf(
                    Pair("data", oldPwd),
                    Pair("loginSource", 3)
                )
                managerApi.getLoginTokenByCard(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Fetches a key returned as a plain String, using the normal signed headers rather than
         * the login variant.
         */
        fun getKey(): Observable<BaseResponse<String>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getKey(
                    headerMap = it,
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * GET with loginSource only; the reply is a single Boolean wrapped in BaseResponse.
         */
        fun getIsMarketTerminalSupport(): Observable<BaseResponse<Boolean>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getIsMarketTerminalSupport(
                    headerMap = it,
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
        //获取员工信息
        fun getStaffInfo(): Observable<BaseResponse<ResponseCompanyStaffInfo>> {
            // No staff identifier is sent: the request carries only the signed headers and a body
            // holding loginSource.
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                val body = hashMapOf(Pair("loginSource", 3))
                managerApi.getStaffInfo(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        //获取支付方式
        fun getMarketPaymentType(): Observable<BaseResponse<ResponseMarketPaymentTypeList>> {
            // Asks for page 0 with a limit of 10000, so one response can hold up to 10000 payment
            // types. The paging fields sit under data, and loginSource sits at the top level.
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                val dataMap = hashMapOf(
                    Pair("page", 0),
                    Pair("limit", 10000)
                )
                val body = hashMapOf(
                    Pair("data", dataMap),
                    Pair("loginSource", 3)
                )
                managerApi.getMarketPaymentType(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        //获取公司信息
        fun getCompanyInfo(): Observable<BaseResponse<ResponseCompanyInfo>> {
            // Like getStaffInfo, the body holds nothing but loginSource.
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                val body = hashMapOf(Pair("loginSource", 3))
                managerApi.getCompanyInfo(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Posts only loginSource, to the marketVersion getById path, and decodes the reply as
         * ResponseParamInfo.
         */
        fun getById(): Observable<BaseResponse<ResponseParamInfo>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                val body = hashMapOf(Pair("loginSource", 3))
                managerApi.getById(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        //获取pos机信息
        fun getPosInfo(posSn: String): Observable<BaseResponse<ResponsePosInfo>> {
            // posSn is nested under data, with loginSource beside it at the top level, matching
            // the envelope the login calls use.
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                val dataMap = hashMapOf(Pair("posSn", posSn))
                val body = hashMapOf(
                    Pair("data", dataMap),
                    Pair("loginSource", 3)
                )
                managerApi.getPosInfo(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * The reply is decoded into a LinkedHashMap<String, String>, which keeps its entries in
         * insertion order.
         */
        fun getCartRoom(): Observable<BaseResponse<LinkedHashMap<String, String>>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getCartRoom(
                    headerMap = it,
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * GET with loginSource only; the reply uses the same ResponseCurrentStaffInfo type that
         * authorizationLogin returns.
         */
        fun getCurrentStaff(): Observable<BaseResponse<ResponseCurrentStaffInfo>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getCurrentStaff(
                    headerMap = it,
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * getTaxObjFee, getCollectionPrice, getCouponUsed and marketOrderPay all forward a
         * caller-built body unchanged and add nothing but the signed headers.
         */
        fun getTaxObjFee(body: Any): Observable<BaseResponse<ResponseTaxFee>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getTaxObjFee(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        fun getCollectionPrice(body: Any): Observable<BaseResponse<ResponseCollectionPrice>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getCollectionPrice(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * The wrapper name differs from the interface method it calls: it invokes
         * customerCouponPreUsed, which posts to api/onlineOrder/customerCouponPreUsed.
         */
        fun getCouponUsed(body: Any): Observable<BaseResponse<ResponseCoupon>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.customerCouponPreUsed(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        fun marketOrderPay(body: Any): Observable<BaseResponse<ResponseMarketOrderPay>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.marketOrderPay(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * traceNo may be null here, but the interface parameter is a non-null String, so null
         * becomes an empty string. Retrofit then still sends traceNo= with an empty value instead
         * of leaving it out.
         */
        fun getOrderDetail(onlineCheckoutNo: String, traceNo: String?): Observable<BaseResponse<ResponseOrderDetail>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getOrderDetail(
                    headerMap = it,
                    onlineCheckoutNo = onlineCheckoutNo,
                    traceNo = traceNo ?: "",
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
        //订单退款
        fun refundOrder(onlineCheckoutNo: String): Observable<BaseResponse<Any>> {
            // The refund is issued as a GET keyed only by onlineCheckoutNo. The reply is typed
            // BaseResponse<Any>, so the data field has no fixed shape.
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.refundOrder(
                    headerMap = it,
                    onlineCheckoutNo = onlineCheckoutNo,
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * onlinePayNo is the only business value sent, together with loginSource; the reply is a
         * ResponseNetPayOrderQuery.
         */
        fun netPayOrderQuery(onlinePayNo: String): Observable<BaseResponse<ResponseNetPayOrderQuery>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.netPayOrderQuery(
                    headerMap = it,
                    onlinePayNo = onlinePayNo,
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * consumerName and consumerPhone are always sent as empty strings, and the caller's text
         * goes only into consumerNamePhone.
         */
        fun getCreditList(consumerNamePhone: String): Observable<BaseResponse<List<ResponseCreditInfo>>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                val body = hashMapOf(
                    Pair("consumerName", ""),
                    Pair("consumerNamePhone", consumerNamePhone),
                    Pair("consumerPhone",""),
                    Pair("loginSource", 3)
                )
                managerApi.getCreditList(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Forwards the caller's body unchanged; the reply is a list of ResponseOfflinePayInfo
         * entries.
         */
        fun getOffLinePayInfo(body: Any): Observable<BaseResponse<List<ResponseOfflinePayInfo>>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getOffLinePayInfo(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Takes no arguments because billType and billTemplateWidth are fixed here. Per the inline
         * comments, 2 selects the quick sale bill and 0 selects the wide template.
         */
        fun getPrintBillByWith(): Observable<BaseResponse<DocumentInfo>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getPrintBillByWith(
                    headerMap = it,
                    billType = 2,//快捷销售
                    billTemplateWidth = 0,//0-宽打印单 1-窄打印单
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * traceNo defaults to an empty string, and an explicit null is also turned into an empty
         * string, so the non-null interface parameter always gets a value and traceNo= is always
         * present in the URL.
         */
        fun getPrintOrderDetail(onlineCheckoutNo: String, traceNo: String? = ""): Observable<BaseResponse<CheckOutBillBean>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getPrintOrderDetail(
                    headerMap = it,
                    onlineCheckoutNo = onlineCheckoutNo,
                    traceNo = traceNo ?: "",
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
        //获取仓库列表
        fun getStorageList(param: String): Observable<BaseResponse<List<ResponseStorage>>> {
            // param is passed through as a free-form query string next to loginSource.
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getStorageList(
                    headerMap = it,
                    param = param,
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Posts to the same /api/cashier/authorizationLogin path as getAuthorizationLogin, but
         * takes an Int code, never sends roomID, and decodes the reply as ResponseCurrentStaffInfo
         * instead of ResponseStaffInfo.
         */
        fun authorizationLogin(
            code: Int,
            userName: String,
            passWord: String
        ): Observable<BaseResponse<ResponseCurrentStaffInfo>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                val body = hashMapOf(
                    Pair("code", code),
                    Pair("userName", userName),
                    Pair("passWord", passWord),
                    Pair("loginSource", 3)
                )
                managerApi.authorizationLogin(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Posts phone, type and loginSource in the body; the reply is a plain String.
         */
        fun sendMsg(phone: String, type: Int): Observable<BaseResponse<String>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                val body = hashMapOf(
                    Pair("phone", phone),
                    Pair("type", type),
                    Pair("loginSource", 3)
                )
                managerApi.sendMsg(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * The body is built before the proxy is assigned. The order does not matter here, because
         * the map does not depend on managerApi.
         */
        fun checkPayCode(code: String, type: Int, memberID: Long): Observable<BaseResponse<Boolean>> {
            val body = hashMapOf(
                Pair("code", code),
                Pair("type", type),
                Pair("memberID", memberID),
                Pair("loginSource", 3)
            )
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.checkPayCode(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Sends code as the only query value, with no loginSource.
         */
        fun getDrawPermission(code: Int): Observable<BaseResponse<ResponseStaffInfo>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getDrawPermission(
                    headerMap = it,
                    code = code
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Forwards the caller's body unchanged, like requestStorage.
         */
        fun requestDrawStorage(body: Any): Observable<BaseResponse<Boolean>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.requestDrawStorage(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * Forwards the caller's body unchanged and adds no loginSource.
         */
        fun depositDelay(body: Any): Observable<BaseResponse<Boolean>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.depositDelay(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * presentStaffID goes in the query string, while the POST body carries only loginSource.
         */
        fun presentSurplusQuota(presentStaffID: Long): Observable<BaseResponse<ResponsePresentSurplusQuota>> {
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                val body = hashMapOf(Pair("loginSource", 3))
                managerApi.presentSurplusQuota(
                    headerMap = it,
                    presentStaffID = presentStaffID,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        //销售赠送
        fun present(
            body: Any
        ): Observable<BaseResponse<ResponseMarketOrderPay>> {
            // Returns the same ResponseMarketOrderPay type as marketOrderPay, with the caller's
            // body sent unchanged.
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.present(
                    headerMap = it,
                    body = body
                ).subscribeOn(Schedulers.io())
            }
        }
        /**
         * GET with loginSource only, on the roomOperationSet path shared with getRoomOperationSet
         * and getIsMarketTerminalSupport.
         */
        fun getRoomOperationMappingRelationship(): Observable<BaseResponse<ResponseRoomOperationMappingRelationship>>{
            managerApi = getRetrofit(GlobalInfoUtils.getInstance().serverIP).create(ManagerApi::class.java)
            return setHeaderMap().let {
                managerApi.getRoomOperationMappingRelationship(
                    headerMap = it,
                    loginSource = 3
                ).subscribeOn(Schedulers.io())
            }
        }
    }

    interface ManagerApi {
        /**
         * This path and four others in this interface have no leading slash, so Retrofit resolves
         * them against the base URL's path. Paths that start with / resolve from the host root, so
         * the two forms reach the same place only when the base URL has no path segment.
         */
        @POST("api/system/getloginToken")
        fun getLoginToken(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<ResponseGetTokenInfo>>
        /**
         * Same relative path form and body envelope as getloginToken, but for the card-number
         * login.
         */
        @POST("api/system/getloginTokenByCard")
        fun getLoginTokenByCard(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<ResponseGetTokenInfo>>
        //获取加密key
        @GET("/api/system/getKey")
        fun getKey(
            @HeaderMap headerMap: Map<String,String>,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<String>>
        /**
         * Query value only; every wrapper in the companion passes loginSource 3 here.
         */
        @GET("/api/wxReconstitution/roomOperationSet/isMarketTerminalSupport")
        fun getIsMarketTerminalSupport(
            @HeaderMap headerMap: Map<String,String>,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<Boolean>>
        //获取房态条件
        @GET("/api/roomState/condition")
        fun getRoomStateCondition(
            @HeaderMap headerMap: Map<String,String>,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<ResponseRoomStateCondition>>
        //获取房态列表
        @POST("/api/roomState/list")
        fun getRoomStateList(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<List<ResponseRoomStateInfoModel>>>
        //获取房间操作设置
        @GET("/api/wxReconstitution/roomOperationSet/getRoomOperationSet")
        fun getRoomOperationSet(
            @HeaderMap headerMap: Map<String,String>,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<List<ResponseRoomOperationSet>>>
        //获取商品分类
        @GET("/api/market/getGoodTypesNew")
        fun getGoodTypesNew(
            @HeaderMap headerMap: Map<String,String>,
            @Query("type") type: Int,
            @Query("loginSource") loginSource: Int,
            @Query("presentStaffID") presentStaffID: Long? = null
        ): Observable<BaseResponse<List<ResponseGoodTypesNew>>>
        /**
         * The default null arguments are Kotlin defaults, but the getCart wrapper passes every
         * argument by name, so they only matter to other callers.
         */
        @GET("/api/cart/get")
        fun getCart(
            @HeaderMap headerMap: Map<String,String>,
            @Query("type") type: Int, //类型 0:销售 1:补差
            @Query("loginSource") loginSource: Int, //登录来源 1: pc 2: 微信 3: 平板
            @Query("roomID") roomID: Long, //房间id
            @Query("staffID") staffID: Long? = null, //导购员 只有微信需要
            @Query("memberPriceTypeID") memberPriceTypeID: Long? = null //等级id
        ): Observable<BaseResponse<ResponseCartGood>>
        /**
         * Takes the whole filter set as a JSON body; getGoodListNew builds that map with a fixed
         * page size of 15.
         */
        @POST("/api/cashier/goodListNew")
        fun getGoodListNew(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<ResponseGoodList>>
        /**
         * Mixes query parameters and a JSON body in one POST; staffID is left out of the URL when
         * null.
         */
        @POST("/api/cart/add")
        fun addGoodToCart(
            @HeaderMap headerMap: Map<String,String>,
            @Query("roomID") roomID: Long,
            @Query("type") type: Int,
            @Query("staffID") staffID: Long? = null,
            @Body body: Any
        ): Observable<BaseResponse<Boolean>>
        /**
         * Cart clearing through GET, with all four values in the URL.
         */
        @GET("/api/cart/clear")
        fun clearCart(
            @HeaderMap headerMap: Map<String,String>,
            @Query("roomID") roomID: Long,
            @Query("type") type: Int,
            @Query("loginSource") loginSource: Int,
            @Query("staffID") staffID: Long? = null
        ): Observable<BaseResponse<Boolean>>
        //清空或修改购物车商品
        @POST("/api/cart/edit")
        fun editCart(
            @HeaderMap headerMap: Map<String,String>,
            @Query("type") type: Int,
            @Query("staffID") staffID: Long? = null,
            @Body body: Any
        ): Observable<BaseResponse<Boolean>>
        /**
         * Both values are required Kotlin types, so they always appear in the query string.
         */
        @GET("/api/cashier/getMember")
        fun getMember(
            @HeaderMap headerMap: Map<String,String>,
            @Query("roomID") roomID: Long,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<ResponseMember>>
        /**
         * Two overloads share this path. Kotlin tells them apart by the extra type parameter, and
         * Retrofit builds a separate method for each one.
         */
        @GET("/api/cashier/getMemberList")
        fun getMemberList(
            @HeaderMap headerMap: Map<String,String>,
            @Query("cardNo") cardNo: String,
            @Query("loginSource") loginSource: Int,
            @Query("type") type: Int
        ): Observable<BaseResponse<List<ResponseMemberListItem>>>
        @GET("/api/cashier/getMemberList")
        fun getMemberList(
            @HeaderMap headerMap: Map<String,String>,
            @Query("cardNo") cardNo: String,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<List<ResponseMemberListItem>>>
        /**
         * memberID and loginSource are both required query values.
         */
        @GET("/api/cashier/bindMember")
        fun bindMember(
            @HeaderMap headerMap: Map<String,String>,
            @Query("memberID") memberID: Long,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<ResponseMember>>
        /**
         * Needs both memberID and roomID, unlike bindMember.
         */
        @GET("/api/cashier/unBindMember")
        fun unbindMember(
            @HeaderMap headerMap: Map<String,String>,
            @Query("memberID") memberID: Long,
            @Query("roomID") roomID: Long,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<Boolean>>
        //获取房间服务权限
        @GET("/api/cashier/getPermission")
        fun getPermission(
            @HeaderMap headerMap: Map<String,String>,
            @Query("type") type: Int,
            @Query("roomID") roomID: Long?,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<LinkedHashMap<String, Boolean>>>
        /**
         * authorizationLogin below uses the same path and body form; only the decoded response
         * type differs.
         */
        @POST("/api/cashier/authorizationLogin")
        fun getAuthorizationLogin(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<ResponseStaffInfo>>
        /**
         * Body carries requestID, roomID, state and loginSource, as built by the roomBreak
         * wrapper.
         */
        @POST("/api/cashier/roomBreak")
        fun roomBreak(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<Boolean>>
        /**
         * Same body layout as roomBreak, sent to the takeGuest path.
         */
        @POST("/api/cashier/takeGuest")
        fun takeGuest(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<Boolean>>
        /**
         * roomID and loginSource are both required query values.
         */
        @GET("/api/cashier/closeRoom")
        fun closeRoom(
            @HeaderMap headerMap: Map<String,String>,
            @Query("roomID") roomID: Long,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<Boolean>>
        /**
         * Same query shape as closeRoom, on the cleaning path.
         */
        @GET("/api/cashier/cleaning")
        fun cleaning(
            @HeaderMap headerMap: Map<String,String>,
            @Query("roomID") roomID: Long,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<Boolean>>
        /**
         * Decodes the reply into the same ResponseMember type used by getMember and bindMember.
         */
        @POST("/api/cashier/scanCode")
        fun scanCode(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<ResponseMember>>
        //获取员工
        @GET("/api/cashier/getWaiterList")
        fun getWaiterList(
            @HeaderMap headerMap: Map<String,String>,
            @Query("loginSource") loginSource: Int,
            @Query("waiterType") waiterType: Int,
        ): Observable<BaseResponse<ResponseWaiterInfo>>
        /**
         * Body is sent as given, with no field added by the wrapper.
         */
        @POST("/api/cashier/requestStorage")
        fun requestStorage(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<Boolean>>
        //获取员工信息
        @POST("/api/system/companyStaff/info14")
        fun getStaffInfo(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<ResponseCompanyStaffInfo>>
        /**
         * Body holds code, type, memberID and loginSource; the reply is a single Boolean.
         */
        @POST("/api/cashier/checkPayCode")
        fun checkPayCode(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<Boolean>>
        //获取销售支付方式
        @POST("/api/system/marketPaymentType/page")
        fun getMarketPaymentType(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<ResponseMarketPaymentTypeList>>
        //获取公司信息
        @POST("/api/system/company/info")
        fun getCompanyInfo(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<ResponseCompanyInfo>>
        /**
         * Reached through the wrapper getById, which posts only loginSource.
         */
        @POST("/api/system/marketVersion/getById")
        fun getById(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<ResponseParamInfo>>
        //获取pos机信息
        @POST("/api/system/company/posInfo")
        fun getPosInfo(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<ResponsePosInfo>>
        /**
         * Reply keys and values are both strings, kept in insertion order.
         */
        @GET("/api/cart/getCartRoom")
        fun getCartRoom(
            @HeaderMap headerMap: Map<String,String>,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<LinkedHashMap<String, String>>>
        /**
         * loginSource is the only query value.
         */
        @GET("/api/onlineOrder/getCurrentStaff")
        fun getCurrentStaff(
            @HeaderMap headerMap: Map<String,String>,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<ResponseCurrentStaffInfo>>
        /**
         * Relative path, resolved against the base URL's path as described for getloginToken.
         */
        @POST("api/cashier/getTaxObjFee")
        fun getTaxObjFee(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<ResponseTaxFee>>
        /**
         * Relative path like getTaxObjFee; the body comes unchanged from the caller.
         */
        @POST("api/onlineOrder/getCollectionPrice")
        fun getCollectionPrice(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<ResponseCollectionPrice>>
        /**
         * Relative path; reached through the wrapper getCouponUsed.
         */
        @POST("api/onlineOrder/customerCouponPreUsed")
        fun customerCouponPreUsed(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<ResponseCoupon>>
        //订单支付
        @POST("/api/onlineOrder/marketOrderPay")
        fun marketOrderPay(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<ResponseMarketOrderPay>>
        //获取订单数据
        @GET("/api/onlineOrder/getOrderDetail")
        fun getOrderDetail(
            @HeaderMap headerMap: Map<String,String>,
            @Query("onlineCheckoutNo") onlineCheckoutNo: String,
            @Query("traceNo") traceNo: String,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<ResponseOrderDetail>>
        //订单退款
        @GET("/api/onlineOrder/refundOrder")
        fun refundOrder(
            @HeaderMap headerMap: Map<String,String>,
            @Query("onlineCheckoutNo") onlineCheckoutNo: String,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<Any>>
        /**
         * onlinePayNo and loginSource are both required query values.
         */
        @GET("/api/cashier/netPayOrderQuery")
        fun netPayOrderQuery(
            @HeaderMap headerMap: Map<String,String>,
            @Query("onlinePayNo") onlinePayNo: String,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<ResponseNetPayOrderQuery>>
        /**
         * Body carries the three consumer search fields plus loginSource.
         */
        @POST("/api/system/credit/getCreditList")
        fun getCreditList(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<List<ResponseCreditInfo>>>
        /**
         * Body is supplied entirely by the caller.
         */
        @POST("/api/pay/getOffLinePayInfo")
        fun getOffLinePayInfo(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<List<ResponseOfflinePayInfo>>>
        //快捷销售完成订单后，打印详单
        @GET("/api/system/printBill/getPrintBillByWith")
        fun getPrintBillByWith(
            @HeaderMap headerMap: Map<String,String>,
            @Query("billType") billType: Int,
            @Query("billTemplateWidth") billTemplateWidth: Int,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<DocumentInfo>>
        /**
         * traceNo is non-null here, so the wrapper supplies an empty string when it has no value.
         */
        @GET("/api/onlineOrder/getPrintOrderDetail")
        fun getPrintOrderDetail(
            @HeaderMap headerMap: Map<String,String>,
            @Query("onlineCheckoutNo") onlineCheckoutNo: String,
            @Query("traceNo") traceNo: String,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<CheckOutBillBean>>
        /**
         * param is sent as one free-form query value.
         */
        @GET("/api/cashier/getStorageList")
        fun getStorageList(
            @HeaderMap headerMap: Map<String,String>,
            @Query("param") param: String,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<List<ResponseStorage>>>
        /**
         * Shares its path with getAuthorizationLogin but decodes the reply as
         * ResponseCurrentStaffInfo.
         */
        @POST("/api/cashier/authorizationLogin")
        fun authorizationLogin(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<ResponseCurrentStaffInfo>>
        /**
         * Body holds phone, type and loginSource; the reply is a plain String.
         */
        @POST("/api/cashier/sendMsg")
        fun sendMsg(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<String>>
        //获取特殊权限(获取员工权限)
        @GET("/api/cashier/getDrawPermission")
        fun getDrawPermission(
            @HeaderMap headerMap: Map<String,String>,
            @Query("code") code: Int
        ): Observable<BaseResponse<ResponseStaffInfo>>
        /**
         * Body is sent as given by the requestDrawStorage wrapper.
         */
        @POST("/api/cashier/requestDrawStorage")
        fun requestDrawStorage(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<Boolean>>
        /**
         * Body is sent as given by the depositDelay wrapper.
         */
        @POST("/api/cashier/depositDelay")
        fun depositDelay(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<Boolean>>
        //销售赠送额度
        @POST("/api/onlineOrder/presentSurplusQuota")
        fun presentSurplusQuota(
            @HeaderMap headerMap: Map<String,String>,
            @Query("presentStaffID") presentStaffID: Long,
            @Body body: Any
        ): Observable<BaseResponse<ResponsePresentSurplusQuota>>
        //销售赠送
        @POST("/api/onlineOrder/present")
        fun present(
            @HeaderMap headerMap: Map<String,String>,
            @Body body: Any
        ): Observable<BaseResponse<ResponseMarketOrderPay>>
        /**
         * loginSource is the only query value; the reply is decoded as
         * ResponseRoomOperationMappingRelationship.
         */
        @GET("/api/wxReconstitution/roomOperationSet/getRoomOperationMappingRelationship")
        fun getRoomOperationMappingRelationship(
            @HeaderMap headerMap: Map<String,String>,
            @Query("loginSource") loginSource: Int
        ): Observable<BaseResponse<ResponseRoomOperationMappingRelationship>>

        //通知usdk信息
        @POST("/pay_web_server/usdk/device/saveUsdk")
        fun notifyUSDKInfo(
            @Body body: Any
        ): Observable<Any>
        //通知设备信息
        @POST("/pay_web_server/usdk/device/saveDeviceInfo")
        fun notifyDeviceInfo(
            @Body body: Any
        ): Observable<Any>
    }
}
