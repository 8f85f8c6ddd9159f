/*
 * Runs the goods-ordering screen for a room. It shows a column of good types beside a paged list
 * of goods, a separate paged search list, and a cart bar with price, count and discount. initView
 * injects the route extras (room, member, staffID, isOrderOpenRoom), builds the lists, then asks
 * the presenter for good types, the cart and, when the company setting calls for it, the room's
 * member. Results come back through the refresh* callbacks, which fill goodTypeList, goodShowList,
 * searchGoodShowList and cartGoodList. Every cart result is copied onto the shown goods by
 * setGoodListDataByCart so counts and chosen prices match. A non-null staffID switches the screen
 * to present mode, which changes the order type sent with each request and hides the member and
 * discount views.
 */
package com.cynoNex.XXYunGuan.home.activity.order

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.bean.LoginData
import com.cynoNex.XXYunGuan.home.activity.CashierActivity
import com.cynoNex.XXYunGuan.home.contract.OrderGoodContract
import com.cynoNex.XXYunGuan.home.contract.OrderGoodContract.CartGoodDetail
import com.cynoNex.XXYunGuan.home.contract.OrderGoodContract.EditGood
import com.cynoNex.XXYunGuan.home.contract.OrderGoodContract.GoodPlusOrReduce
import com.cynoNex.XXYunGuan.home.contract.OrderGoodContract.GoodType
import com.cynoNex.XXYunGuan.home.contract.OrderGoodContract.ShowGood
import com.cynoNex.XXYunGuan.home.presenter.OrderGoodPresent
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.OrderTypeEnum
import com.cynoNex.XXYunGuan.utils.StringUtil
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynoNex.XXYunGuan.widget.AddGoodDialog
import com.cynoNex.XXYunGuan.widget.CartImageView
import com.cynoNex.XXYunGuan.widget.CartPopWindow
import com.cynoNex.XXYunGuan.widget.InputCustomerNumberDialog
import com.cynoNex.XXYunGuan.widget.PackageSelectPopWindow
import com.cynoNex.XXYunGuan.widget.SearchEditText
import com.cynoNex.XXYunGuan.widget.SlideRecyclerView
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.base.mvp.BaseMvpActivity
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseGood
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseMember
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseRoomStateInfoModel
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.Logger
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.SoftKeyboardUtils
import com.cynonex.lib_common.utils.ToastUtils

class OrderGoodActivity : BaseMvpActivity<OrderGoodPresent>(),
    OrderGoodContract.View, View.OnClickListener, CartPopWindow.ClickListener {
    override fun checkX5Kernel() = !X5InitUtils.canLoadX5 && X5InitUtils.isX5Kernel()

    /**
     * 房间信息
     */
    @JvmField
    @Autowired(name = "room")
    var room: ResponseRoomStateInfoModel? = null

    /**
     * 是否在开台点单
     */
    @JvmField
    @Autowired(name = "isOrderOpenRoom")
    var isOrderOpenRoom: String? = null

    /**
     * 会员信息
     */
    @JvmField
    @Autowired(name = "member")
    var member: ResponseMember? = null

    /**
     * 赠送人ID
     */
    @JvmField
    @Autowired(name = "staffID")
    var staffID: String? = null

    /**
     * Copied from room.roomID in initView. Every cart and goods request needs it; when it is null
     * those requests are skipped and a room-ID toast is shown instead.
     */
    private var roomID: Long? = null

    /**
     * 商品类型列表
     */
    lateinit var goodTypeList: MutableList<GoodType>

    /**
     * 商品列表
     */
    private lateinit var goodShowList: MutableList<ShowGood>

    /**
     * 搜索商品列表
     */
    private lateinit var searchGoodShowList: MutableList<ShowGood>

    /**
     * 会员价ID
     */
    private var memberPriceTypeID: Long? = null

    /**
     * 分页
     */
    var page: Int = 0

    /**
     * 搜索分页
     */
    private var searchPage: Int = 0

    // Set while a next-page request is pending, so only one is sent at a time.
    private var isLoadingNextPage = false
    /**
     * Search-list counterpart of isLoadingNextPage. refreshGoodListNew clears both flags when a
     * next-page result comes back, whether it succeeded or failed, so a later scroll can ask
     * again.
     */
    private var isLoadingNextSearchPage = false

    /**
     * 当前商品类型位置
     */
    var curGoodTypePosition = 0

    /**
     * 点餐下列表总数
     */
    var total: Int = 0

    /**
     * 搜索商品列表总数
     */
    private var searchTotal: Int = 0

    /**
     * 购物车商品列表
     */
    private lateinit var cartGoodList: MutableList<CartGoodDetail>

    /**
     * 购物车弹窗
     */
    private var cartPopWindow: CartPopWindow? = null

    /**
     * 类型
     * 默认商品
     */
    private var type: Int = OrderTypeEnum.SUPERMARKET.type

    /**
     *
     * @param stepNum 为1时弹出加购弹窗，否则减少一份
     * @param num 当前多少份餐品
     * @param goodData 商品
     */
    override fun goodPlusOrReduce(stepNum: Int, num: Int, goodData: ResponseGood) {
        // In this file a good with isExample 0 is treated as a package. Such goods always go to
        // the package pop window in edit mode and ignore stepNum, while other goods use the count
        // dialog or the one-step reduction.
        if (goodData.isExample != 0) {
            // stepNum 1 opens the count dialog in edit mode with the current count and the good's
            // price, so price must be non-null. Any other value lowers the count by one.
            if (stepNum == 1) {
                showAddGoodDialog(true, num, goodData.price!!, goodData)
            } else {
                // Clamped at zero, so num 3 becomes 2 and num 0 stays 0 instead of going to -1.
                goodData.useNum = Math.max(num - 1, 0)
                if (roomID != null) {
                    // The edit request carries the whole cart, not only this good. Cart entries
                    // whose useNum is null or 0 are left out, and leaving an entry out is how a
                    // good drops from the cart on this path.
                    val data = cartGoodList.filter {
                        it.goodData.useNum != null && it.goodData.useNum!! > 0
                    }.map {
                        it.goodData
                    }.toMutableList()
                    val editGood: EditGood = EditGood(data, roomID!!)
                    mPresenter?.editCart(type, staffID?.toLong(), editGood)
                } else {
                    ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
                }
            }
        } else {
            showPackageSelectPopWindow(false, goodData)
        }
    }

    /**
     * Tags a view with a GoodPlusOrReduce whose step is 1 and routes its click to onClick. There,
     * the non-null tag sends it down the good-action branch rather than the id branch.
     */
    fun setViewTagAndClick(
        view: View,
        isSearch: Boolean,
        curNum: Int,
        price: Double,
        position: Int,
        schemeUseState: Int?
    ) {
        // The second argument 1 is what onClick reads as num == 1, the plus side.
        view.tag = GoodPlusOrReduce(isSearch, 1, curNum, price, position, schemeUseState)
        view.setOnClickListener(this)
    }

    override fun getLayoutId() = R.layout.activity_order_good

    override fun initPresenter() {
        // Creates the presenter and attaches this activity as its view, so the mPresenter calls
        // below have a target.
        setMPresenter(OrderGoodPresent().also { it.attachView(this) })
    }

    override fun initView() {
        // Fills the @Autowired fields from the route extras. room, member, staffID and
        // isOrderOpenRoom stay null until this runs, so it must come before anything below reads
        // them.
        ARouter.getInstance().inject(this)
        findViewById<RelativeLayout>(R.id.rl_toolbar).also {
            it.layoutParams.height = DensityUtil.dip2px(this@OrderGoodActivity, 40F)
            it.setBackgroundColor(Color.rgb(16,20,29))
        }
        // Back button closes this screen. It opens the cashier only when no CashierActivity is
        // among the app's open activities, so the cashier is not started a second time.
        findViewById<ImageButton>(R.id.btn_left).setOnClickListener {
            if (!CheckClickUtils.isFastClick()) {
                finish()
                var hasCashier = false
                BaseApplication.getAppContext().activityControl.allActivity().forEach {
                    if (it is CashierActivity) {
                        hasCashier = true
                    }
                }
                if (!hasCashier) {
                    ARouterCenter.toCashier(this)
                }
            }
        }
        // The second left button is made visible and does the same close-and-return-to-cashier
        // step as btn_left and onBackPressed.
        findViewById<ImageButton>(R.id.ib_left_second).run {
            visibility = View.VISIBLE
            setOnClickListener {
                if (!CheckClickUtils.isFastClick()) {
                    finish()
                    var hasCashier = false
                    BaseApplication.getAppContext().activityControl.allActivity().forEach {
                        if (it is CashierActivity) {
                            hasCashier = true
                        }
                    }
                    if (!hasCashier) {
                        ARouterCenter.toCashier(this@OrderGoodActivity)
                    }
                }
            }
        }
        // The four lists are created here before the adapters are built from them. Later code only
        // clears and refills these same instances and never reassigns them.
        goodTypeList = mutableListOf()
        goodShowList = mutableListOf()
        searchGoodShowList = mutableListOf()
        cartGoodList = mutableListOf()
        roomID = room?.roomID
        /**登陆信息*/
        val loginData =
            GsonUtil.getInstance().fromJson(SPUtils.getLoginInfo(), LoginData::class.java)
        // Price type without a member and outside present mode is the room's memberPriceTypeID,
        // used only when the company's isCarryOnMemberInfo is not 0 and room.memberID is above 0.
        // For example, memberID 0 or a null room gives null, so no member pricing is applied.
        if (!isPresent() && member == null) {
            memberPriceTypeID =
                if (loginData.companyInfo?.isCarryOnMemberInfo == 0) null
                else if ((room?.memberID ?: 0L) > 0) room?.memberPriceTypeID else null
        } else if (!isPresent()) {
            // This branch runs only when member is non-null, since the branch above took the null
            // case. The member button then shows the member's name in its member style.
            memberPriceTypeID = member!!.memberPriceTypeID
            //改变使用会员的diff属性
            findViewById<TextView>(R.id.tv_use_member).also {
                it.background = ContextCompat.getDrawable(this, R.drawable.round_use_member_shape)
                it.setPadding(0, 0, 0, 0)
                it.text = member!!.memberName
                it.gravity = Gravity.CENTER
            }
        }
        findViewById<RecyclerView>(R.id.rv_good_type).also {
            val manager = LinearLayoutManager(this)
            manager.orientation = LinearLayoutManager.VERTICAL
            it.layoutManager = manager
            it.adapter = GoodTypeAdapter(this, goodTypeList)
        }
        // The goods list combines normal paging by scroll with a slide gesture at the end of a
        // fully loaded type that moves on to the next good type.
        findViewById<SlideRecyclerView>(R.id.rv_goods).also { recyclerView ->
            val manager = LinearLayoutManager(this)
            manager.orientation = LinearLayoutManager.VERTICAL
            recyclerView.layoutManager = manager
            recyclerView.adapter = ShowGoodAdapter(this, goodShowList)
            recyclerView.addSlideDoHandleListener(object : SlideRecyclerView.SlideDoHandleListener {
                // Swaps the text of the last row between the release tip and the pull-up tip as
                // the slide passes its threshold. Nothing happens on the last type, where no tip
                // row exists.
                override fun updateNextTypeTip(isLoadNextType: Boolean) {
                    if (!isLastGoodType()) {
                        if (isLoadNextType) {
                            goodShowList[goodShowList.size - 1].completeContent =
                                getString(R.string.order_good_release_load_complete)
                            findViewById<SlideRecyclerView>(R.id.rv_goods).adapter?.notifyDataSetChanged()
                        } else {
                            goodShowList[goodShowList.size - 1].completeContent =
                                getString(R.string.order_good_pull_up_load_next_type)
                            findViewById<SlideRecyclerView>(R.id.rv_goods).adapter?.notifyDataSetChanged()
                        }
                    }
                }

                override fun doHandle() {
                    if (!isLastGoodType()) {
                        // Advances to the next type, marks it as the only selected one, shows its
                        // name in the header and scrolls the type column to it.
                        curGoodTypePosition++
                        goodTypeList[curGoodTypePosition].isSelect = true
                        findViewById<TextView>(R.id.tv_good_type_name).text =
                            goodTypeList[curGoodTypePosition].goodTypeName
                        (0..goodTypeList.size - 1).forEach {
                            if (it != curGoodTypePosition) {
                                goodTypeList[it].isSelect = false
                            }
                        }
                        findViewById<RecyclerView>(R.id.rv_good_type).adapter?.notifyDataSetChanged()
                        findViewById<RecyclerView>(R.id.rv_good_type).smoothScrollToPosition(
                            curGoodTypePosition
                        )
                        // The no-data view stays up while the new type loads. refreshGoodListNew
                        // swaps it back to the list once a successful result arrives.
                        findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
                        findViewById<SlideRecyclerView>(R.id.rv_goods).visibility = View.GONE
                        findViewById<SlideRecyclerView>(R.id.rv_goods).smoothScrollToPosition(0)
                        // Paging restarts for the new type: page 0, total 0 and a first-page
                        // request, so the result replaces goodShowList instead of appending to it.
                        page = 0
                        total = 0
                        getGoodList("", false, false)
                    }
                }
            })
            // Each time the list can no longer scroll down, the next page is requested if fewer
            // rows are loaded than total. isLoadingNextPage stops a second request from leaving
            // before the first returns.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (!recyclerView.canScrollVertically(1)) {//滑动到底部
                        Logger.e("滑动到底部")
                        // For example, total 25 with 20 rows loaded asks for page 1. Once all
                        // goods are in, the tip row makes size exceed total, so no further page is
                        // asked for.
                        if (goodShowList.size < total) {
                            if (!isLoadingNextPage) {
                                isLoadingNextPage = true
                                // page is raised before the request. refreshGoodListNew lowers it
                                // again if the request fails, so the same page is retried.
                                page++
                                getGoodList("", false, true)
                            }
                        } else {
                            // Once all rows are loaded, sliding to the next type is enabled. The
                            // else-if disables it again when the list is away from the bottom and
                            // can still scroll up.
                            findViewById<SlideRecyclerView>(R.id.rv_goods).setCanSlide(true)
                        }
                    } else if (recyclerView.canScrollVertically(-1)) {
                        findViewById<SlideRecyclerView>(R.id.rv_goods).setCanSlide(false)
                    }
                }
            })
        }
        // The search list pages the same way, but uses searchPage, searchTotal and
        // isLoadingNextSearchPage. The current search text is sent again with each page.
        findViewById<RecyclerView>(R.id.rv_search_goods).also {
            val manager = LinearLayoutManager(this)
            manager.orientation = LinearLayoutManager.VERTICAL
            it.layoutManager = manager
            it.adapter = ShowGoodLoadAllAdapter(this, searchGoodShowList)
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (!recyclerView.canScrollVertically(1)) {//滑动到底部
                        Logger.e("滑动到底部")
                        if (searchGoodShowList.size < searchTotal && !isLoadingNextSearchPage) {
                            isLoadingNextSearchPage = true
                            searchPage++
                            getGoodList(
                                findViewById<SearchEditText>(R.id.et_search_good).text.toString(),
                                true,
                                true
                            )
                        }
                    }
                }
            })
        }
        findViewById<SearchEditText>(R.id.et_search_good).also {
            // Focus on the search box swaps the goods panel for the search panel and hides the
            // member button. Losing focus clears the text and swaps back, and the member button
            // returns only outside present mode.
            it.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    findViewById<TextView>(R.id.tv_use_member).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_close_search).visibility =
                        View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_goods).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.cl_search_goods).visibility =
                        View.VISIBLE
                } else {
                    findViewById<SearchEditText>(R.id.et_search_good).setText("")
                    findViewById<ImageView>(R.id.iv_close_search).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.ll_goods).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_search_goods).visibility =
                        View.GONE
                    if (!isPresent()) {
                        findViewById<TextView>(R.id.tv_use_member).visibility = View.VISIBLE
                    }
                }
            }
            it.setSearchListener(object : SearchEditText.TextChangeSearchListener {
                // A new search text resets the search paging and sends a first-page request, so
                // its result replaces searchGoodShowList instead of appending to it.
                override fun requestSearchData(text: String) {
                    searchPage = 0
                    searchTotal = 0
                    getGoodList(text, true, false)
                }

                // Clearing the search empties the list and shows the search no-data view.
                override fun clearSearchData() {
                    searchGoodShowList.clear()
                    findViewById<RecyclerView>(R.id.rv_search_goods).adapter?.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.rv_search_goods).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_search_goods_no_data).visibility = View.VISIBLE
                }

                override fun showViewForContent(isShow: Boolean) {
                    findViewById<ImageView>(R.id.iv_clear_input).visibility =
                        if (isShow) View.VISIBLE else View.GONE
                }
            })
        }
        // onClick handles views that carry no tag by their id, after the fast-click check.
        findViewById<ImageView>(R.id.iv_clear_input).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close_search).setOnClickListener(this)
        findViewById<CartImageView>(R.id.civ_cart).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_use_member).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_go_check).setOnClickListener(this)

        //赠送
        if (isPresent()) {
            // In present mode the member and discount views are hidden. type becomes PRESENT, and
            // every later presenter call sends that value.
            findViewById<TextView>(R.id.tv_use_member).visibility = View.GONE
            findViewById<TextView>(R.id.tv_preferential).visibility = View.GONE
            type = OrderTypeEnum.PRESENT.type
            findViewById<TextView>(R.id.tv_go_check).text =
                getString(R.string.order_good_go_present)
        } else if (roomID != null) {//餐饮在使用 且 录入顾客数量
            // Asks for a customer count only when roomStateType is 1, the market setting
            // isInputCustomerNumber is 1 and the room has no count yet. The dialog cannot be
            // cancelled.
            val loginData =
                GsonUtil.getInstance()
                    .fromJson(SPUtils.getLoginInfo(), LoginData::class.java)
            if (room!!.roomStateType == 1 && ((loginData.marketVersion?.isInputCustomerNumber
                    ?: 0) == 1) && room!!.customerNumber == null
            ) {
                InputCustomerNumberDialog(this).builder().also { dialog ->
                    dialog.setCancelable(false)
                    dialog.setPositiveButton(getString(R.string.login_confirm)) {
                        if (!CheckClickUtils.isFastClick()) {
                            // A null input keeps the dialog open and shows a toast. A value closes
                            // the dialog and is stored on room, which is later handed to the order
                            // check screen.
                            dialog.getInputCustomerNum()?.also { number ->
                                dialog.dismiss()
                                room!!.customerNumber = number
                            } ?: let {
                                ToastUtils.showShort(getString(R.string.order_good_input_number_fail))
                            }
                        }
                    }
                }.show()
            }
        } else {
            ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
        }
        // Start-up requests go out here: good types, whose result then loads the first goods page,
        // and the cart for the room.
        mPresenter?.also { presenter ->
            presenter.getGoodTypesNew(type, staffID?.toLong())
            if (roomID != null) {
                presenter.getCart(roomID!!, type, memberPriceTypeID, staffID?.toLong())
            } else {
                ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
            }
            // The room's member is fetched only outside present mode, with no member passed in,
            // and when isCarryOnMemberInfo is 1. The loading view stays up until refreshGetMember
            // hides it.
            if (!isPresent() && member == null) {
                if ((loginData.companyInfo?.isCarryOnMemberInfo) == 1) {
                    if (roomID != null) {
                        showLoading(getString(R.string.loading_member))
                        presenter.getMember(roomID!!)
                    } else {
                        ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Same as the toolbar back buttons: finish, then open the cashier only if none is open.
        finish()
        var hasCashier = false
        BaseApplication.getAppContext().activityControl.allActivity().forEach {
            if (it is CashierActivity) {
                hasCashier = true
            }
        }
        if (!hasCashier) {
            ARouterCenter.toCashier(this)
        }
    }

    /***
     * 获取商品列表
     * @param name 搜索内容
     * @param isSearch true表示正在搜索
     * @param isLoadNextPage 是否加载下一页
     */
    fun getGoodList(name: String, isSearch: Boolean, isLoadNextPage: Boolean) {
        // A search request sends no good type ID and uses searchPage. A list request sends the
        // selected type's ID and page, so goodTypeList must have an entry at curGoodTypePosition.
        if (roomID != null) {
            mPresenter?.getGoodListNew(
                if (isSearch) null else goodTypeList[curGoodTypePosition].goodTypeID,
                roomID!!, if (isSearch) searchPage else page, name, this.type, memberPriceTypeID,
                staffID?.toLong(), isSearch, isLoadNextPage
            )
        } else {
            ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
        }
    }

    override fun refreshGoodTypesNew(
        isSuccess: Boolean,
        error: String,
        data: MutableList<GoodType>?
    ) {
        if (isSuccess) {
            data?.also {
                // Keeps the current type selected across a reload. If a type other than the first
                // was selected, the first is unmarked and the same position is marked in the new
                // data, so the data must reach curGoodTypePosition.
                if (curGoodTypePosition != 0) {
                    it[0].isSelect = false
                    it[curGoodTypePosition].isSelect = true
                }
                // The header shows the name of the first type marked selected. If none is marked,
                // the header keeps its old text.
                for (goodType in data) {
                    if (goodType.isSelect) {
                        findViewById<TextView>(R.id.tv_good_type_name).text =
                            goodType.goodTypeName
                        break
                    }
                }
                this.goodTypeList.clear()
                this.goodTypeList.addAll(data)
                findViewById<RecyclerView>(R.id.rv_good_type).adapter?.notifyDataSetChanged()
                // Goods are requested only when at least one type exists, since getGoodList reads
                // goodTypeList[curGoodTypePosition]. The request uses the current page as it
                // stands.
                if (goodTypeList.isNotEmpty()) {
                    getGoodList("", false, false)
                }
            }
        } else {
            ToastUtils.showShort(error.ifEmpty {
                getString(R.string.order_good_type_fail)
            })
        }
    }

    override fun refreshCart(
        isSuccess: Boolean,
        error: String,
        data: MutableList<CartGoodDetail>?,
        preferentialPrice: Double?
    ) {
        if (isSuccess) {
            // preferentialPrice must be non-null on success. The discount text is the label
            // followed by the formatted amount.
            findViewById<TextView>(R.id.tv_preferential).text =
                getString(R.string.order_good_discount) + StringUtil.decimalToStringRemoveZero(
                    preferentialPrice!!
                )
            // Sums totalPrice and num over the cart entries. For example, entries of 12.5 with num
            // 1 and 8.0 with num 2 show ¥20.5 and a count of 3; a null num counts as 0.
            var price = 0.0
            var cartNum = 0
            data?.forEach {
                price += it.totalPrice
                cartNum += it.num ?: 0
            }
            findViewById<TextView>(R.id.tv_price).text =
                "¥" + StringUtil.decimalToStringRemoveZero(price)
            findViewById<TextView>(R.id.tv_cart_num).text = "$cartNum"
            // The local cart copy is replaced and then pushed onto both shown lists so each good's
            // count and spec price match the cart. An empty cart takes the reset path, which
            // zeroes every good.
            this.cartGoodList.clear()
            data?.also {
                this.cartGoodList.addAll(data)
            }
            setGoodListDataByCart(goodShowList, cartGoodList.isEmpty())
            setGoodListDataByCart(searchGoodShowList, cartGoodList.isEmpty())
            findViewById<SlideRecyclerView>(R.id.rv_goods).adapter?.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.rv_search_goods).adapter?.notifyDataSetChanged()
            // An open cart pop window is refreshed in place, and a closed one is left untouched.
            cartPopWindow?.apply {
                if (this.isShowing) {
                    this.refreshCart()
                }
            }
        } else {
            ToastUtils.showShort(error.ifEmpty {
                getString(R.string.order_good_cart_good_fail)
            })
        }
    }


    override fun refreshGoodListNew(
        isSuccess: Boolean, error: String,
        data: MutableList<ShowGood>?,
        total: Int?,
        isSearch: Boolean,
        isLoadNextPage: Boolean
    ) {
        if (isLoadNextPage) {
            // The loading flag for the matching list is cleared first, on success and failure
            // alike.
            if (isSearch) isLoadingNextSearchPage = false else isLoadingNextPage = false
        }
        if (isSuccess) {
            if (isSearch) {
                // searchTotal counts goods only. For example, with total 3 and three rows
                // received, the "all loaded" row is added and size becomes 4, which also ends
                // further paging.
                searchTotal = total ?: 0
                data?.also {
                    // A first page replaces the list, while a next page appends to it.
                    if (!isLoadNextPage) {
                        searchGoodShowList.clear()
                    }
                    searchGoodShowList.addAll(data)
                    setGoodListDataByCart(searchGoodShowList)
                    if (searchGoodShowList.size == searchTotal) {
                        searchGoodShowList.add(
                            ShowGood(
                                complete = true,
                                completeContent = getString(R.string.order_good_load_all)
                            )
                        )
                    }
                    // Any successful non-null result shows the list and hides the no-data view,
                    // even when it holds no rows.
                    findViewById<RecyclerView>(R.id.rv_search_goods).adapter?.notifyDataSetChanged()
                    findViewById<TextView>(R.id.tv_search_goods_no_data).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_search_goods).visibility = View.VISIBLE
                }
            } else {
                // this@ is needed because the total parameter shadows the field.
                this@OrderGoodActivity.total = total ?: 0
                data?.also {
                    if (!isLoadNextPage) {
                        goodShowList.clear()
                    }
                    goodShowList.addAll(data)
                    setGoodListDataByCart(goodShowList)
                    // The pull-up tip row is added only when the type is fully loaded and more
                    // types follow. On the last type no tip row is added.
                    if (goodShowList.size == this@OrderGoodActivity.total && !isLastGoodType()) {
                        goodShowList.add(
                            ShowGood(
                                complete = true,
                                completeContent = getString(R.string.order_good_pull_up_load_next_type)
                            )
                        )
                    }
                    findViewById<SlideRecyclerView>(R.id.rv_goods).adapter?.notifyDataSetChanged()
                    // If every row fits on screen (last visible index minus first equals size
                    // minus one), sliding is enabled here without waiting for a scroll to reach
                    // the bottom. For example, rows 0..3 visible with size 4.
                    if (((findViewById<SlideRecyclerView>(R.id.rv_goods).layoutManager) as LinearLayoutManager).findLastVisibleItemPosition() - ((findViewById<SlideRecyclerView>(
                            R.id.rv_goods
                        ).layoutManager) as LinearLayoutManager).findFirstVisibleItemPosition() == goodShowList.size - 1
                    ) {
                        findViewById<SlideRecyclerView>(R.id.rv_goods).setCanSlide(true)
                    }
                    findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
                    findViewById<SlideRecyclerView>(R.id.rv_goods).visibility = View.VISIBLE
                }
            }
        } else {
            // A failed next page undoes the page++ made by the scroll listener, so the next bottom
            // scroll asks for the same page again.
            if (isLoadNextPage) {
                if (isSearch) searchPage-- else page--
            }
            ToastUtils.showShort(error.ifEmpty {
                getString(R.string.order_good_fail)
            })
        }
    }

    /**
     * Compares with the last index, so for an empty goodTypeList it checks against -1 and is
     * false.
     */
    private fun isLastGoodType() = curGoodTypePosition == (goodTypeList.size - 1)

    override fun refreshAddGoodToCart(isSuccess: Boolean, error: String, data: Boolean?) {
        // A successful add does not patch the cart locally. A true result triggers a full getCart,
        // and refreshCart then applies the new cart to every list; a false result does nothing.
        if (isSuccess) {
            if (data != null && data) {
                checkRoomIdIsNull({
                    mPresenter?.getCart(roomID!!, type, memberPriceTypeID, staffID?.toLong())
                }, {
                    ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
                })
            }
        } else {
            ToastUtils.showShort(error.ifEmpty {
                getString(R.string.order_good_add_fail)
            })
        }
    }

    override fun refreshClearCart(isSuccess: Boolean, error: String, data: Boolean?) {
        // Clearing is applied locally with no reload. The cart is emptied, every shown good and
        // the bar are zeroed, and the cart pop window is refreshed and closed.
        if (isSuccess) {
            if (data != null && data) {
                cartGoodList.clear()
                setGoodListDataByCart(goodShowList, isReset = true)
                setGoodListDataByCart(searchGoodShowList, isReset = true)
                findViewById<TextView>(R.id.tv_preferential).text =
                    getString(R.string.order_good_discount)
                // Written directly, whereas refreshCart formats its total with
                // decimalToStringRemoveZero.
                findViewById<TextView>(R.id.tv_price).text = "¥0.0"
                findViewById<TextView>(R.id.tv_cart_num).text = "0"
                findViewById<SlideRecyclerView>(R.id.rv_goods).adapter?.notifyDataSetChanged()
                findViewById<RecyclerView>(R.id.rv_search_goods).adapter?.notifyDataSetChanged()
                cartPopWindow?.apply {
                    this.refreshCart()
                    this.dismiss()
                }
            }
        } else {
            ToastUtils.showShort(error.ifEmpty {
                getString(R.string.order_good_add_fail)
            })
        }
    }

    override fun refreshEditCart(isSuccess: Boolean, error: String, data: Boolean?) {
        // Works like refreshAddGoodToCart: a true result reloads the whole cart instead of editing
        // it locally.
        if (isSuccess) {
            if (data != null && data) {
                checkRoomIdIsNull({
                    mPresenter?.getCart(roomID!!, type, memberPriceTypeID, staffID?.toLong())
                }, {
                    ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
                })
            }
        } else {
            ToastUtils.showShort(error.ifEmpty {
                getString(R.string.order_good_add_fail)
            })
        }
    }

    override fun refreshGetMember(isSuccess: Boolean, error: String, data: ResponseMember?) {
        // Pairs with the showLoading in initView. A success with null data leaves the member state
        // unchanged.
        hideLoading()
        if (isSuccess) {
            if (data != null) {
                member = data
                // The new price type is only stored here. The goods and cart already shown are not
                // reloaded by this callback.
                memberPriceTypeID = data.memberPriceTypeID
                //改变使用会员的diff属性
                findViewById<TextView>(R.id.tv_use_member).also {
                    it.background = ContextCompat.getDrawable(this, R.drawable.round_use_member_shape)
                    it.setPadding(0, 0, 0, 0)
                    it.text = data.memberName
                    it.gravity = Gravity.CENTER
                }
            }
        } else {
            ToastUtils.showShort(error.ifEmpty {
                getString(R.string.order_good_get_member_fail)
            })
        }
    }

    override fun refreshLoginTokenExpired(error: String) {
        // Shows the message, drops the saved login info, then hands over to handleTokenExpired
        // with the two filters as they stand.
        ToastUtils.showShort(error)
        SPUtils.clearLoginInfo()
        handleTokenExpired(ActivityNotMainFilter, JudgeCompanyContainsCurrentUrl)
    }

    /**
     * 获取列表中的商品的购物车中的数量和规格价格(不为null不为空时)，  判断列表中商品是否在购物车中，如果在，修改当前列表商品数量和规格价格

     *     @param goods 商品列表
     *
     *     @param isReset 是否重置购物车数据
     */
    private fun setGoodListDataByCart(
        goods: MutableList<ShowGood>,
        isReset: Boolean = false
    ) {
        // A reset zeroes every good and its spec price. For packages it also zeroes useNum and
        // clears useSpecPrice for each sub-good map in presentGoodMap.
        if (isReset) {//重置
            goods.forEach { good ->
                good.num = 0
                good.goodData?.also {
                    it.useSpecPrice = null
                    if (it.isExample == 0) {
                        it.presentGoodMap?.also {
                            it.keys.forEach { s ->
                                it[s]?.forEach { good ->
                                    good["useNum"] = 0
                                    good["useSpecPrice"] = null
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Each shown good is matched to the cart by goodID, and the first match wins. Rows
            // without goodData, such as the tip rows, only have their num set.
            goods.forEach { good ->
                val find = cartGoodList.find { it.goodID == good.goodID }
                find?.also {
                    // find.num must be non-null for a matched good.
                    good.num = find.num!!
                    good.goodData?.also{
                        // 购物车商品数量
                        it.useNum = find.num
                        // 购物车具体价格方案
                        it.useSpecPrice = find.specPrice
                        if (it.isExample == 0) {
                            // For packages, the cart's presentGoodMap replaces the good's own map,
                            // so the sub-goods chosen in the cart show up on the list.
                            it.presentGoodMap = find.goodData.presentGoodMap
                        }
                    }
                } ?: let {
                    // Goods not in the cart are zeroed the same way as a reset, so a good removed
                    // elsewhere shows 0.
                    good.num = 0
                    good.goodData?.also{
                        // 购物车商品数量
                        it.useNum = 0
                        // 购物车具体价格方案
                        it.useSpecPrice = null
                        if (it.isExample == 0) {
                            it.presentGoodMap?.also{ goodMap ->
                                goodMap.keys.forEach {
                                    goodMap[it]?.forEach {
                                        it["useNum"] = 0
                                        it["useSpecPrice"] = null
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        // Views with a tag are good buttons carrying a GoodPlusOrReduce, and views without one are
        // handled by id. The tag branch skips the fast-click check.
        v.click({
            if (v.tag is GoodPlusOrReduce) {
                (v.tag as GoodPlusOrReduce).run {
                    // schemeUseState 1 blocks the action with a toast.
                    if (this.schemeUseState != null && this.schemeUseState == 1) {
                        ToastUtils.showShort(getString(R.string.order_good_good_is_empty))
                    } else {
                        if (this.isSearch) {
                            // position indexes the list the tag came from, search or main.
                            // goodData must be non-null at that row.
                            searchGoodShowList[this.position].goodData
                        } else {
                            goodShowList[this.position].goodData
                        }!!.also {
                            // num 1 is the plus side. A good already in the cart (curNum > 0)
                            // opens the package pop window or the count dialog in edit mode, while
                            // a new good goes through judgeIfMoreTasteOrIsPackage to be added.
                            if (this.num == 1) {
                                if (this.curNum > 0) {
                                    if (it.isExample == 0) {
                                        showPackageSelectPopWindow(false, it)
                                    } else {
                                        showAddGoodDialog(true, this.curNum, this.price, it)
                                    }
                                } else {
                                    judgeIfMoreTasteOrIsPackage(this)
                                }
                            } else {
                                // Any other num is the minus side and does nothing at count 0. A
                                // package good opens the pop window instead.
                                if (this.curNum > 0) {
                                    if (it.isExample == 0) {
                                        showPackageSelectPopWindow(false, it)
                                    } else {
                                        // Needs a non-null useNum. For example, 2 becomes 1, and 1
                                        // becomes 0, which editCart treats as removal from the
                                        // cart.
                                        it.useNum = it.useNum!! - 1
                                        checkRoomIdIsNull({
                                            editCart(it)
                                        }, {
                                            ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
                                        })
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }, {
            if (!CheckClickUtils.isFastClick()) {
                when (v.id) {
                    R.id.iv_close_search -> {//关闭搜索
                        findViewById<SearchEditText>(R.id.et_search_good).clearFocus()
                        SoftKeyboardUtils.hideSoftKeyboard(this)
                    }
                    R.id.civ_cart -> {//购物车
                        // A new pop window is built from cartGoodList on each tap. It is kept in
                        // cartPopWindow so refreshCart and refreshClearCart can update it.
                        cartPopWindow = CartPopWindow(this, cartGoodList, this).apply {
                            this.showAtLocation(v, Gravity.BOTTOM, 0, 0)
                        }
                    }
                    R.id.tv_use_member -> {//使用会员
                        // Opens member selection with request code 100, which onActivityResult
                        // handles together with 101.
                        checkRoomIdIsNull({
                            ARouterCenter.toMember(
                                this,
                                100,
                                member,
                                roomID!!.toString()
                            )
                        }, {
                            ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
                        })
                    }
                    R.id.tv_go_check -> {//去结账
                        // Checkout needs a non-empty cart. Normal mode goes to the order check
                        // with code 101, and present mode goes to the present check with code 102.
                        if (cartGoodList.isNullOrEmpty()) {
                            ToastUtils.showShort(getString(R.string.order_good_cart_no_goods))
                        } else {
                            if(!isPresent()) {
                                // isOrderOpenRoom is a string. toBoolean is true only for "true"
                                // in any case, so null or any other text gives false.
                                ARouterCenter.toOrderGoodCheck(
                                    this,
                                    room,
                                    member,
                                    isOrderOpenRoom.toBoolean(),
                                    101
                                )
                            } else {
                                ARouterCenter.toPresentCheck(
                                    this,
                                    room, staffID, 102
                                )
                            }
                        }
                    }
                    R.id.iv_clear_input -> {//清除文本框内容
                        findViewById<SearchEditText>(R.id.et_search_good).setText("")
                    }
                }
            }
        })
    }

    /**
     * 是否更多口味或套餐
     */
    private fun judgeIfMoreTasteOrIsPackage(goodPlusOrReduce: GoodPlusOrReduce) {
        (if (goodPlusOrReduce.isSearch) {
            searchGoodShowList[goodPlusOrReduce.position].goodData
        } else {
            goodShowList[goodPlusOrReduce.position].goodData
        }!!).also {
            // For a good not yet in the cart, packages open the pop window in add mode. Other
            // goods open the count dialog in add mode with the tag's num, which is 1 for buttons
            // tagged by setViewTagAndClick.
            if (it.isExample == 0) {
                showPackageSelectPopWindow(true, it)
            } else {
                showAddGoodDialog(
                    false,
                    goodPlusOrReduce.num,
                    goodPlusOrReduce.price,
                    it
                )
            }
        }
    }

    private fun showAddGoodDialog(
        isEdit: Boolean,
        curNum: Int,
        price: Double,
        goodData: ResponseGood
    ) {
        // The dialog cannot be cancelled by touch. Confirm writes the chosen count and spec price
        // onto goodData, and a count of 0 clears the spec price.
        AddGoodDialog(this, curNum, price, goodData).builder().also { dialog ->
            dialog.setCancelable(false)
            dialog.setPositiveButton(getString(R.string.login_confirm)) {
                if (!CheckClickUtils.isFastClick()) {
                    goodData.useNum = dialog.getNum()
                    goodData.useSpecPrice = if (dialog.getNum() == 0) null else dialog.selectSpecPrice
                    // Edit mode sends the whole cart through editCart, where a count of 0 removes
                    // the good. Add mode refuses 0 with a toast and sends a copy of the good.
                    if (isEdit) {
                        checkRoomIdIsNull({
                            editCart(goodData)
                        }, {
                            ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
                        })
                    } else {
                        if (goodData.useNum == 0) {
                            ToastUtils.showShort(getString(R.string.order_good_good_num_zero))
                        } else {
                            checkRoomIdIsNull({
                                // The copy carries the dialog's count and spec price. The shown
                                // count is only set later, when refreshCart applies the reloaded
                                // cart.
                                mPresenter?.addGoodToCart(
                                    roomID!!,
                                    type,
                                    staffID?.toLong(),
                                    cloneResponseGood(
                                        goodData,
                                        dialog.getNum(),
                                        dialog.selectSpecPrice
                                    )
                                )
                            }, {
                                ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
                            })
                        }
                    }
                }
            }
            dialog.setNegativeButton(getString(R.string.login_cancel)) { }
        }.show()
    }

    private fun cloneResponseGood(
        goodData: ResponseGood,
        num: Int,
        specPrice: BaseResponseData.ResponseSpecPrice?
    ): ResponseGood {
        // Copies by a Gson round trip, so nested objects in the copy are new instances. Fields
        // Gson leaves out, such as transient ones, are not carried over.
        val copy =
            GsonUtil.getInstance().fromJson(
                GsonUtil.getInstance().toJson(goodData), ResponseGood::class.java
            )
        copy.useNum = num
        copy.useSpecPrice = specPrice
        return copy
    }

    private inline fun View.click(hasTag: () -> Unit, noTag: () -> Unit) {
        // Any non-null tag takes the first branch, whatever its type. onClick then acts only on a
        // GoodPlusOrReduce tag.
        if (this.tag != null) {
            hasTag()
        } else {
            noTag()
        }
    }

    /**
     * 检查roomID是否为null
     */
    private inline fun checkRoomIdIsNull(request: () -> Unit, tip: () -> Unit) {
        // request runs only after this null check, which is why the lambdas passed here can use
        // roomID!!.
        if (roomID != null) {
            request()
        } else {
            tip()
        }
    }

    override fun clear() {
        // Asks the presenter to clear the room's cart for the current type and staffID.
        // refreshClearCart applies the result.
        checkRoomIdIsNull({
            mPresenter?.clearCart(roomID!!, type, staffID?.toLong())
        }, {
            ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
        })
    }

    /******************↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓套餐↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/

    /**
     * 展示套餐选择弹窗，选择后加购或编辑购物车
     * @param isAddOrEdit true加购  false编辑
     */
    private fun showPackageSelectPopWindow(isAddOrEdit: Boolean, goodData: ResponseGood) {
        // The pop window hands the edited good back through addGood. Add mode needs a count above
        // 0, while edit mode passes it to editCart, where 0 removes it.
        PackageSelectPopWindow(this, goodData,
            object : PackageSelectPopWindow.ClickListener {
                override fun addGood(goodData: ResponseGood) {
                    if (roomID != null) {
                        if (isAddOrEdit) {
                            if ((goodData.useNum ?: 0) > 0) {
                                mPresenter?.addGoodToCart(
                                    roomID!!,
                                    type,
                                    staffID?.toLong(),
                                    goodData
                                )
                            } else {
                                ToastUtils.showShort(getString(R.string.order_good_good_num_zero))
                            }
                        } else {
                            editCart(goodData)
                        }
                    } else {
                        ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
                    }
                }
            }).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 编辑购物车
     */
    private fun editCart(goodData: ResponseGood) {
        // Walks the cart from the end so removeAt does not shift entries still to be visited.
        // Every entry with the good's ID is updated or, at count 0, removed.
        cartGoodList.also {
            (it.size - 1 downTo 0).forEach { i ->
                if ((it[i].goodID == goodData.goodID)) {
                    if (goodData.useNum == 0) {
                        it.removeAt(i)
                    } else {
                        it[i].goodData.useNum = goodData.useNum
                        it[i].goodData.presentGoodMap = goodData.presentGoodMap
                        it[i].goodData.useSpecPrice = goodData.useSpecPrice
                    }
                }
            }
        }
        // The request carries every remaining cart good, not only the changed one.
        val data = mutableListOf<ResponseGood>()
        cartGoodList.forEach {
            data.add(it.goodData)
        }
        // Callers check roomID before calling, through checkRoomIdIsNull or an explicit null test.
        val editGood: EditGood = EditGood(data, roomID!!)
        mPresenter?.editCart(type, staffID?.toLong(), editGood)
    }


    /******************↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑套餐↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/

    /******************↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓赠送时↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/
    /**
     * 是否赠送
     */
    private fun isPresent() = staffID != null
    /******************↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑赠送时↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is acted on, so a cancelled screen leaves the member and the lists as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Codes 100 (member selection) and 101 (order check) may return a member under
                // responseMember. With one, it becomes the member and its price type is used.
                // Without one, the member and price type are dropped and the button goes back to
                // its plain look.
                100, 101 -> {
                    (data?.getSerializableExtra("responseMember") as ResponseMember?
                        )?.also {
                        member = it
                        memberPriceTypeID = member!!.memberPriceTypeID
                        //改变使用会员的diff属性
                        findViewById<TextView>(R.id.tv_use_member).also {
                            it.background = ContextCompat.getDrawable(this@OrderGoodActivity, R.drawable.round_use_member_shape)
                            it.setPadding(0, 0, 0, 0)
                            it.text = member!!.memberName
                            it.gravity = Gravity.CENTER
                        }
                        // Types and cart are reloaded with the new price type. The goods list
                        // follows through refreshGoodTypesNew, which requests the goods again.
                        mPresenter?.also { presenter ->
                            presenter.getGoodTypesNew(type, staffID?.toLong())
                            if (roomID != null) {
                                presenter.getCart(
                                    roomID!!,
                                    type,
                                    memberPriceTypeID,
                                    staffID?.toLong()
                                )
                            } else {
                                ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
                            }
                        }
                    } ?: also {
                        member = null
                        memberPriceTypeID = null
                        //改变使用会员的diff属性
                        findViewById<TextView>(R.id.tv_use_member).also {
                            it.background = ContextCompat.getDrawable(this@OrderGoodActivity, R.mipmap.use_member)
                            it.setPadding(DensityUtil.dip2px(this@OrderGoodActivity, 45F), 0, 0, 0)
                            it.text = getString(R.string.order_good_use_member)
                            it.gravity = Gravity.CENTER_VERTICAL
                        }
                        mPresenter?.also { presenter ->
                            presenter.getGoodTypesNew(type, staffID?.toLong())
                            if (roomID != null) {
                                presenter.getCart(
                                    roomID!!,
                                    type,
                                    memberPriceTypeID,
                                    staffID?.toLong()
                                )
                            } else {
                                ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
                            }
                        }
                    }
                }
                // Code 102, from the present check, reloads types and cart with no change to the
                // member.
                102 -> {
                    mPresenter?.also { presenter ->
                        presenter.getGoodTypesNew(type, staffID?.toLong())
                        if (roomID != null) {
                            presenter.getCart(
                                roomID!!,
                                type,
                                memberPriceTypeID,
                                staffID?.toLong()
                            )
                        } else {
                            ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
                        }
                    }
                }
            }
        }
    }
}
