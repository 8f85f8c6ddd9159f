/*
 * Lets the user pick goods to deposit for a room: it loads good types, then pages of goods for the
 * selected type or for a search term, and stages each good confirmed in AddGoodToDepositDialog.
 * The presenter is asked for data and answers through refreshGoodTypesNew and refreshGoodListNew,
 * which fill the lists shown by the type adapter and the two goods adapters. Page indexes are
 * advanced before a next-page request and stepped back if it fails, and loading flags stop a
 * second page request while one is pending. Staged goods go into DepositGoodCacheUtil's shared
 * list when the user confirms or goes back, and the activity then finishes with RESULT_OK.
 */
package com.cynoNex.XXYunGuan.home.activity.deposit

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.activity.MainActivity
import com.cynoNex.XXYunGuan.home.contract.DepositGoodContract
import com.cynoNex.XXYunGuan.home.contract.OrderGoodContract
import com.cynoNex.XXYunGuan.home.presenter.DepositGoodPresent
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.DepositGoodCacheUtil
import com.cynoNex.XXYunGuan.utils.OrderTypeEnum
import com.cynoNex.XXYunGuan.utils.PictureUrlUtil
import com.cynoNex.XXYunGuan.utils.SelectCompanyUtil
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynoNex.XXYunGuan.widget.AddGoodToDepositDialog
import com.cynoNex.XXYunGuan.widget.SearchEditText
import com.cynoNex.XXYunGuan.widget.SlideRecyclerView
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.base.mvp.BaseMvpActivity
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.Logger
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.SoftKeyboardUtils
import com.cynonex.lib_common.utils.ToastUtils
import com.cynonex.lib_common.widget.RoundCornerImageView
import kotlinx.android.synthetic.main.activity_deposit_good.*

class DepositGoodActivity : BaseMvpActivity<DepositGoodPresent>(), DepositGoodContract.View {


    // Copied from room once ARouter has injected it. Every goods request needs it, and getGoodList
    // shows a toast instead of requesting while it is null.
    private var roomID: Long? = null

    // Filled in by DepositGoodActivity$$ARouter$$Autowired from the "room" extra
    @JvmField
    var room: BaseResponseData.ResponseRoomStateInfoModel? = null

    // Fixed to the deposit order type and sent with both the type request and every goods request.
    private var type = OrderTypeEnum.DEPOSIT.type
    private var memberPriceTypeID: Long? = null// 会员价格类型
    // Holds the selection flags. A type click or a slide to the next type selects one entry and
    // clears every other, so after those paths exactly one entry is selected. curGoodTypePosition
    // indexes the type whose goods are shown.
    lateinit var goodTypeList: MutableList<OrderGoodContract.GoodType>// 商品类型列表
    var curGoodTypePosition = 0// 当前类型位置
    // total is the server's goods count for the current type, and page is the zero-based page
    // index. Both are reset to 0 whenever the type changes. page is incremented before a next-page
    // request and decremented if that request fails.
    var total = 0// 数据数量
    var page = 0// 分页

    // The adapters are built over these list objects, and this class only clears and refills them
    // in place. Reassigning them after initView would leave the adapters on the old lists. Both
    // goods lists may end with a complete marker row that is not a good.
    private lateinit var goodShowList: MutableList<OrderGoodContract.ShowGood>
    private lateinit var searchGoodShowList: MutableList<OrderGoodContract.ShowGood>
    // Goods confirmed in the dialog that are not yet in DepositGoodCacheUtil.
    // ifAddToUpdateStorageList rejects duplicates by good_id and storageEntire.
    private lateinit var storageGoodList: MutableList<DepositGoodContract.RequestDepositGood>

    // Search paging mirrors page and total, but each new search term resets it, not a type change.
    private var searchTotal = 0
    private var searchPage = 0

    // Set while a next-page request is pending, so only one is sent at a time.
    private var isLoadingNextPage = false
    private var isLoadingNextSearchPage = false

    override fun getLayoutId() = R.layout.activity_deposit_good

    override fun initView() {
        // Must run before roomID is read below, because this call sets room from the Intent.
        ARouter.getInstance().inject(this)

        tv_back.setOnClickListener {
            // Going back also keeps what was staged by adding it to the shared cache. Unlike
            // confirm, it accepts an empty list and still returns RESULT_OK.
            if (storageGoodList.isNotEmpty()) {
                DepositGoodCacheUtil.instance.storageGoods().addAll(storageGoodList)
            }
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }

        // Created here, before any adapter or listener below refers to them.
        goodTypeList = arrayListOf()
        goodShowList = arrayListOf()
        searchGoodShowList = arrayListOf()
        storageGoodList = arrayListOf()

        // Read only once. A null room leaves roomID null, so every goods request is replaced by a
        // toast.
        roomID = room?.roomID

        tv_deposit_good_confirm.setOnClickListener {
            // Confirm needs at least one staged good. Otherwise it shows a toast and the screen
            // stays open.
            if (storageGoodList.isEmpty()) {
                ToastUtils.showShort(getString(R.string.deposit_good_no_goods))
                return@setOnClickListener
            }
            DepositGoodCacheUtil.instance.storageGoods().addAll(storageGoodList)
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }

        iv_close_search.setOnClickListener {
            // Clearing focus triggers the focus listener below, which empties the search text and
            // swaps the goods panel back in.
            et_search_good.clearFocus()
            SoftKeyboardUtils.hideSoftKeyboard(this)
        }

        rv_good_type.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        rv_good_type.adapter =
            object : CommonRecyclerAdapter<OrderGoodContract.GoodType>(
                this,
                R.layout.item_rv_good_type,
                goodTypeList
            ) {
                override fun convert(
                    holder: RecyclerViewHolder?,
                    t: OrderGoodContract.GoodType,
                    mPosition: Int
                ) {
                    holder?.run {
                        setText(R.id.tv_good_type, t.goodTypeName)
                        // A selected type is drawn white, at size 15 and with the marker icon. The
                        // others are grey at size 14.
                        setTextColor(
                            R.id.tv_good_type,
                            if (t.isSelect) Color.WHITE else ContextCompat.getColor(
                                this@DepositGoodActivity,
                                com.cynonex.lib_common.R.color.grey4
                            )
                        )
                        setTextSize(
                            R.id.tv_good_type,
                            if (t.isSelect) 15f else 14f
                        )
                        setVisible(R.id.iv_good_type_select, t.isSelect)

                        itemView.setOnClickListener {
                            // Clicking the type that is already selected does nothing, so it
                            // causes no refetch. Otherwise the click moves the selection, resets
                            // paging and loads page 0 of the new type. The empty view stays until
                            // refreshGoodListNew shows the list again.
                            if (curGoodTypePosition != mPosition) {
                                curGoodTypePosition = mPosition
                                t.isSelect = true
                                tv_good_type_name.text = t.goodTypeName
                                for (i in goodTypeList.indices) {
                                    if (i != mPosition) {
                                        goodTypeList[i].isSelect = false
                                    }
                                }
                                // Rebinds all rows so that the previously selected row loses its
                                // highlight.
                                notifyDataSetChanged()

                                tv_no_data.visibility = View.VISIBLE
                                rv_goods.visibility = View.GONE
                                // Returns to the top so the new type's first page does not open
                                // partway down.
                                rv_goods.smoothScrollToPosition(0)
                                page = 0
                                total = 0
                                getGoodList("", false, false)
                            }
                        }
                    }
                }
            }

        rv_goods.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        rv_goods.adapter =
            object : CommonRecyclerAdapter<OrderGoodContract.ShowGood>(
                this,
                R.layout.item_deposit_rv_show_good,
                goodShowList
            ) {
                override fun convert(
                    holder: RecyclerViewHolder?,
                    t: OrderGoodContract.ShowGood,
                    mPosition: Int
                ) {
                    holder?.run {
                        // A complete row is the marker appended by refreshGoodListNew. It shows
                        // only completeContent, which the slide listener rewrites, in place of a
                        // good.
                        if (t.complete) {
                            setVisible(R.id.ll_show_good, false)
                            setVisible(R.id.tv_complete_load_data, true)
                            setText(R.id.tv_complete_load_data, t.completeContent)
                            setTextColor(
                                R.id.tv_complete_load_data,
                                ContextCompat.getColor(
                                    this@DepositGoodActivity,
                                    com.cynonex.lib_common.R.color.grey1
                                )
                            )
                        } else {
                            setVisible(R.id.ll_show_good, true)
                            setVisible(R.id.tv_complete_load_data, false)

                            setText(R.id.tv_good_name, t.goodName)

                            val imageView = getView<RoundCornerImageView>(R.id.iv_pic)
                            // An empty url uses the local placeholder. Otherwise the url is passed
                            // to PictureUrlUtil with the 98 by 85 dp view size in pixels, and the
                            // result is loaded with Glide.
                            if (t.url.isEmpty()) {
                                imageView.setImageResource(R.mipmap.icon_pic)
                            } else {
                                val picUrl = PictureUrlUtil.updatePictureByView(
                                    t.url,
                                    DensityUtil.dip2px(this@DepositGoodActivity, 98f),
                                    DensityUtil.dip2px(this@DepositGoodActivity, 85f)
                                )
                                // The placeholder covers the image while Glide loads, since
                                // recycled rows may still hold another good's picture.
                                Glide
                                    .with(this@DepositGoodActivity)
                                    .load(picUrl)
                                    .placeholder(R.mipmap.icon_pic)
                                    .into(imageView)
                            }

                            itemView.setOnClickListener {
                                // Round-trips goodData through JSON to get a separate ResponseGood
                                // for the dialog and the staged record. goodData must be non-null
                                // on real good rows, or the !! throws.
                                val good = GsonUtil.getInstance().fromJson(
                                    GsonUtil.getInstance().toJson(t.goodData!!),
                                    BaseResponseData.ResponseGood::class.java
                                )

                                val addGoodToDepositDialog =
                                    AddGoodToDepositDialog(this@DepositGoodActivity, good)
                                        .builder()
                                // Not cancelable, so the dialog closes only through its buttons.
                                addGoodToDepositDialog.setCancelable(false)
                                addGoodToDepositDialog.setPositiveButton(getString(R.string.login_confirm)) {
                                        // Ignored when isFastClick returns true, so one burst of
                                        // taps runs the staging at most once.
                                        if (CheckClickUtils.isFastClick()) {
                                            return@setPositiveButton
                                        }

                                        // checkIfCanDeposit returns an empty string when the input
                                        // is acceptable and a message otherwise. On a message the
                                        // dialog stays open and nothing is staged.
                                        val ifCanDeposit =
                                            addGoodToDepositDialog.checkIfCanDeposit()

                                        if (ifCanDeposit.isNotEmpty()) {
                                            ToastUtils.showShort(ifCanDeposit)
                                            return@setPositiveButton
                                        }

                                        // Positional arguments: 34 nulls, then the dialog's
                                        // quantity, storageEntire and remark, then the good's ID,
                                        // name, number and unit name. The block below then copies
                                        // the remaining fields of the good onto the record.
                                        val storageGood =
                                            DepositGoodContract.RequestDepositGood(
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                addGoodToDepositDialog.getNum(),
                                                addGoodToDepositDialog.getStorageEntire(),
                                                addGoodToDepositDialog.getStorageRemark(),
                                                good.goodID,
                                                good.goodName,
                                                good.goodNo,
                                                good.unitName
                                            )
                                        // Sets every listed field from the good, including the
                                        // ones the constructor already received (goodID, goodName,
                                        // goodNo, unitName).
                                        storageGood.also {
                                            it.goodID = good.goodID
                                            it.goodName = good.goodName
                                            it.simpleName = good.simpleName
                                            it.pictureUrl = good.pictureUrl
                                            it.smallPictureUrl = good.smallPictureUrl
                                            it.goodNo = good.goodNo
                                            it.barCode = good.barCode
                                            it.unitID = good.unitID
                                            it.unitName = good.unitName
                                            it.pictureID = good.pictureID
                                            it.goodTypeID = good.goodTypeID
                                            it.goodTypeName = good.goodTypeName
                                            it.minFreeState = good.minFreeState
                                            it.purchaseState = good.purchaseState
                                            it.selfSellState = good.selfSellState
                                            it.discountState = good.discountState
                                            it.originalPrice = good.originalPrice
                                            it.roomPrice = good.roomPrice
                                            it.price = good.price
                                            it.presentScheme = good.presentScheme
                                            it.presentGroups = good.presentGroups
                                            it.presentGoodMap = good.presentGoodMap
                                            it.memberPrices = good.memberPrices
                                            it.specPrices = good.specPrices
                                            it.useNum = good.useNum
                                            it.useSpecPrice = good.useSpecPrice
                                            it.isExample = good.isExample
                                            it.state = good.state
                                            it.storageOverdueDays =
                                                good.storageOverdueDays
                                            it.maxPresentNum = good.maxPresentNum
                                            it.fixedCost = good.fixedCost
                                            it.schemeUseState = good.schemeUseState
                                            it.usePrice = good.usePrice
                                        }

                                        // Staging may still be refused as a duplicate. The dialog
                                        // is dismissed either way.
                                        ifAddToUpdateStorageList(storageGood)
                                        addGoodToDepositDialog.dismiss()
                                    }
                                // Cancel has an empty action, so nothing is staged.
                                addGoodToDepositDialog.setNegativeButton(getString(R.string.login_cancel)) {}
                                addGoodToDepositDialog.show()
                            }
                        }
                    }
                }
            }

        // Handles SlideRecyclerView's slide-to-next-type gesture. The scroll listener and
        // refreshGoodListNew turn it on and off through setCanSlide.
        rv_goods.addSlideDoHandleListener(object : SlideRecyclerView.SlideDoHandleListener {
            override fun updateNextTypeTip(isLoadNextType: Boolean) {
                // On the last type there is no marker row and no tip. Otherwise the code rewrites
                // the last row's text, switching between the pull-up hint and the release hint.
                if (!isLastGoodType()) {
                    goodShowList[goodShowList.size - 1].completeContent =
                        if (!isLoadNextType) {
                            getString(R.string.order_good_pull_up_load_next_type)
                        } else {
                            getString(R.string.order_good_release_load_complete)
                        }

                    rv_goods.adapter?.notifyDataSetChanged()
                }
            }

            override fun doHandle() {
                // Moves to the next type the same way a type click does, and also scrolls the type
                // list so the new selection is visible. Does nothing on the last type.
                if (!isLastGoodType()) {

                    curGoodTypePosition++

                    goodTypeList[curGoodTypePosition].isSelect = true
                    tv_good_type_name.text = goodTypeList[curGoodTypePosition].goodTypeName
                    for (i in goodTypeList.indices) {
                        if (i != curGoodTypePosition) {
                            goodTypeList[i].isSelect = false
                        }
                    }

                    rv_good_type.adapter?.notifyDataSetChanged()
                    rv_good_type.smoothScrollToPosition(curGoodTypePosition)

                    tv_no_data.visibility = View.VISIBLE
                    rv_goods.visibility = View.GONE
                    rv_goods.smoothScrollToPosition(0)
                    page = 0
                    total = 0
                    getGoodList("", false, false)
                }
            }

        })

        rv_goods.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // At the bottom, requests the next page if fewer rows than total are loaded and no
                // page request is pending. If everything is loaded, it enables the slide to the
                // next type. Anywhere between top and bottom, the slide is disabled again.
                if (!recyclerView.canScrollVertically(1)) {
                    Logger.e("滑动到底部")
                    // Example: total 45 with all 45 goods loaded gives 46 rows once the marker is
                    // added, and 46 < 45 is false, so no further page is requested.
                    if (goodShowList.size < total) {
                        if (!isLoadingNextPage) {
                            isLoadingNextPage = true
                            page++
                            getGoodList("", false, true)
                        }
                    } else {
                        // Also runs on the last type, where doHandle and updateNextTypeTip then do
                        // nothing.
                        rv_goods.setCanSlide(true)
                    }
                } else if (recyclerView.canScrollVertically(-1)) {
                    Logger.e("可滑动到顶部")
                    rv_goods.setCanSlide(false)
                }
            }
        })

        rv_search_goods.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        rv_search_goods.adapter =
            object : CommonRecyclerAdapter<OrderGoodContract.ShowGood>(
                this,
                R.layout.item_deposit_rv_show_good,
                searchGoodShowList
            ) {
                override fun convert(
                    holder: RecyclerViewHolder?,
                    t: OrderGoodContract.ShowGood,
                    mPosition: Int
                ) {
                    holder?.run {
                        if (t.complete) {
                            setVisible(R.id.ll_show_good, false)
                            setVisible(R.id.tv_complete_load_data, true)
                            // Search marker rows always show the load-all text rather than
                            // completeContent.
                            setText(R.id.tv_complete_load_data, getString(R.string.order_good_load_all))
                        } else {
                            setVisible(R.id.ll_show_good, true)
                            setVisible(R.id.tv_complete_load_data, false)

                            setText(R.id.tv_good_name, t.goodName)

                            val imageView = getView<RoundCornerImageView>(R.id.iv_pic)
                            if (t.url.isEmpty()) {
                                imageView.setImageResource(R.mipmap.icon_pic)
                            } else {
                                val picUrl = PictureUrlUtil.updatePictureByView(
                                    t.url,
                                    DensityUtil.dip2px(this@DepositGoodActivity, 98f),
                                    DensityUtil.dip2px(this@DepositGoodActivity, 85f)
                                )
                                Glide
                                    .with(this@DepositGoodActivity)
                                    .load(picUrl)
                                    .placeholder(R.mipmap.icon_pic)
                                    .into(imageView)
                            }

                            // Same staging flow as the goods list: copy goodData, open the dialog,
                            // validate the input, build the record and stage it.
                            itemView.setOnClickListener {

                                val good = GsonUtil.getInstance().fromJson(
                                    GsonUtil.getInstance().toJson(t.goodData!!),
                                    BaseResponseData.ResponseGood::class.java
                                )


                                val addGoodToDepositDialog =
                                    AddGoodToDepositDialog(this@DepositGoodActivity, good)
                                        .builder()
                                addGoodToDepositDialog.setCancelable(false)
                                addGoodToDepositDialog.setPositiveButton(getString(R.string.login_confirm)) {
                                        if (CheckClickUtils.isFastClick()) {
                                            return@setPositiveButton
                                        }

                                        val ifCanDeposit =
                                            addGoodToDepositDialog.checkIfCanDeposit()

                                        // As above, a non-empty result is the message explaining
                                        // why the good cannot be deposited.
                                        if (ifCanDeposit.isNotEmpty()) {
                                            ToastUtils.showShort(ifCanDeposit)
                                            return@setPositiveButton
                                        }

                                        val storageGood =
                                            DepositGoodContract.RequestDepositGood(
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                addGoodToDepositDialog.getNum(),
                                                addGoodToDepositDialog.getStorageEntire(),
                                                addGoodToDepositDialog.getStorageRemark(),
                                                good.goodID,
                                                good.goodName,
                                                good.goodNo,
                                                good.unitName
                                            )
                                        storageGood.also {
                                            it.goodID = good.goodID
                                            it.goodName = good.goodName
                                            it.simpleName = good.simpleName
                                            it.pictureUrl = good.pictureUrl
                                            it.smallPictureUrl = good.smallPictureUrl
                                            it.goodNo = good.goodNo
                                            it.barCode = good.barCode
                                            it.unitID = good.unitID
                                            it.unitName = good.unitName
                                            it.pictureID = good.pictureID
                                            it.goodTypeID = good.goodTypeID
                                            it.goodTypeName = good.goodTypeName
                                            it.minFreeState = good.minFreeState
                                            it.purchaseState = good.purchaseState
                                            it.selfSellState = good.selfSellState
                                            it.discountState = good.discountState
                                            it.originalPrice = good.originalPrice
                                            it.roomPrice = good.roomPrice
                                            it.price = good.price
                                            it.presentScheme = good.presentScheme
                                            it.presentGroups = good.presentGroups
                                            it.presentGoodMap = good.presentGoodMap
                                            it.memberPrices = good.memberPrices
                                            it.specPrices = good.specPrices
                                            it.useNum = good.useNum
                                            it.useSpecPrice = good.useSpecPrice
                                            it.isExample = good.isExample
                                            it.state = good.state
                                            it.storageOverdueDays =
                                                good.storageOverdueDays
                                            it.maxPresentNum = good.maxPresentNum
                                            it.fixedCost = good.fixedCost
                                            it.schemeUseState = good.schemeUseState
                                            it.usePrice = good.usePrice
                                        }

                                        // Duplicates are refused here too. The dialog closes
                                        // either way.
                                        ifAddToUpdateStorageList(storageGood)
                                        addGoodToDepositDialog.dismiss()
                                    }
                                addGoodToDepositDialog.setNegativeButton(getString(R.string.login_cancel)) {}
                                addGoodToDepositDialog.show()
                            }
                        }
                    }
                }
            }

        rv_search_goods.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!recyclerView.canScrollVertically(1)) {
                    Logger.e("滑动到底部")
                    // Same paging rule as the goods list, using the current search text. Search
                    // has no next-type slide.
                    if (searchGoodShowList.size < searchTotal && !isLoadingNextSearchPage) {
                        isLoadingNextSearchPage = true
                        searchPage++
                        getGoodList(et_search_good.text.toString(), true, true)
                    }
                }
            }
        })

        // Focus switches between the search panel and the type and goods panel. Losing focus also
        // clears the search text.
        et_search_good.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                tv_back.visibility = View.GONE
                iv_close_search.visibility = View.VISIBLE
                ll_goods.visibility = View.GONE
                cl_search_goods.visibility = View.VISIBLE
            } else {
                et_search_good.setText("")
                tv_back.visibility = View.VISIBLE
                iv_close_search.visibility = View.GONE
                ll_goods.visibility = View.VISIBLE
                cl_search_goods.visibility = View.GONE
            }
        }


        et_search_good.setSearchListener(object : SearchEditText.TextChangeSearchListener {
            override fun requestSearchData(text: String) {
                // A new term restarts search paging at page 0. Because isLoadNextPage is false,
                // refreshGoodListNew replaces the results instead of appending to them.
                searchPage = 0
                searchTotal = 0
                getGoodList(text, true, false)
            }

            override fun clearSearchData() {
                // Drops all results, including any marker row, and shows the search empty view.
                searchGoodShowList.clear()
                rv_search_goods.adapter?.notifyDataSetChanged()

                rv_search_goods.visibility = View.GONE

                tv_search_goods_no_data.visibility = View.VISIBLE
            }

            override fun showViewForContent(isShow: Boolean) {
                // The clear icon is visible only while showViewForContent reports content.
                iv_clear_input.visibility = if (isShow) View.VISIBLE else View.GONE
            }

        })

        iv_clear_input.setOnClickListener {
            et_search_good.setText("")
        }

        // Starts the chain: the type response arrives in refreshGoodTypesNew, which then requests
        // the first goods page.
        mPresenter?.getGoodTypesNew(type, null)


    }

    override fun initPresenter() {
        // Creates the presenter and attaches this activity as its view.
        val present = DepositGoodPresent()
        present.attachView(this)
        mPresenter = present
    }

    // Builds one goods request for either mode. Browsing sends the current type ID and page with
    // an empty name. Searching sends no type ID and uses searchPage. refreshGoodListNew takes the
    // same two flags to choose which list and counters to update. When browsing, goodTypeList must
    // have an entry at curGoodTypePosition.
    fun getGoodList(
        name: String,
        isSearch: Boolean,
        isLoadNextPage: Boolean
    ) {
        checkRoomIdIsNull(
            {
                // roomID!! cannot throw here, because checkRoomIdIsNull runs this lambda only when
                // roomID is non-null.
                mPresenter?.getGoodListNew(
                    if (isSearch) null else goodTypeList[curGoodTypePosition].goodTypeID,
                    roomID!!,
                    if (isSearch) searchPage else page,
                    name,
                    type, memberPriceTypeID,
                    null, isSearch, isLoadNextPage
                )
            },
            { ToastUtils.showShort(getString(R.string.order_good_room_id_fail)) }
        )

    }


    // With 5 types, only position 4 is last. The result decides whether a marker row is added and
    // whether the next-type slide does anything.
    private fun isLastGoodType(): Boolean {
        return curGoodTypePosition == goodTypeList.size - 1
    }

    // Runs request when roomID is set and tip otherwise.
    private inline fun checkRoomIdIsNull(request: () -> Unit, tip: () -> Unit) {
        if (roomID != null) {
            request()
        } else {
            tip()
        }
    }

    // Replaces the whole type list, titles the screen with the first entry marked selected, and
    // loads page 0 for curGoodTypePosition when any type exists. A success with null data changes
    // nothing. A failure shows the server message, or a default message if that is empty.
    override fun refreshGoodTypesNew(
        isSuccess: Boolean,
        error: String,
        data: MutableList<OrderGoodContract.GoodType>?
    ) {
        if (isSuccess) {
            data?.run {
                goodTypeList.clear()
                goodTypeList.addAll(data)

                // Only the first selected entry sets the title. If no entry is marked, the title
                // keeps its previous text.
                for (type in data) {
                    if (type.isSelect) {
                        tv_good_type_name.text = type.goodTypeName
                        break
                    }
                }

                rv_good_type.adapter?.notifyDataSetChanged()

                // With no types, no goods request is sent.
                if (goodTypeList.isNotEmpty()) {
                    getGoodList("", false, false)
                }
            }
        } else {
            ToastUtils.showShort(error.ifEmpty { getString(R.string.order_good_type_fail) })
        }
    }

    // Routes a goods response to the search list or the browse list. The loading flags are cleared
    // first, on success or failure, so a later bottom scroll can retry. On success total is stored
    // even when data is null. A first page replaces the list, a next page appends to it, and a
    // marker row is added once the loaded count equals total. On failure a next-page index is
    // stepped back.
    override fun refreshGoodListNew(
        isSuccess: Boolean,
        error: String,
        data: MutableList<OrderGoodContract.ShowGood>?,
        total: Int?,
        isSearch: Boolean,
        isLoadNextPage: Boolean
    ) {
        if (isLoadNextPage) {
            if (isSearch) isLoadingNextSearchPage = false else isLoadingNextPage = false
        }
        if (isSuccess) {
            if (isSearch) {
                // Example: searchTotal 0 with an empty page gives 0 == 0, so the list holds only
                // the load-all marker and the no-data view is hidden.
                searchTotal = total ?: 0
                data?.run {
                    if (!isLoadNextPage) {
                        searchGoodShowList.clear()
                    }
                    searchGoodShowList.addAll(data)
                    // The check is for equality, so the marker is added only when the count lands
                    // exactly on total.
                    if (searchGoodShowList.size == searchTotal) {
                        searchGoodShowList.add(
                            OrderGoodContract.ShowGood(
                                complete = true,
                                completeContent = getString(R.string.order_good_load_all)
                            )
                        )
                    }
                    rv_search_goods.adapter?.notifyDataSetChanged()

                    // Any success with non-null data shows the search list, even when it holds no
                    // goods.
                    tv_search_goods_no_data.visibility = View.GONE
                    rv_search_goods.visibility = View.VISIBLE
                }
            } else {
                this.total = total ?: 0
                data?.run {
                    if (!isLoadNextPage) {
                        goodShowList.clear()
                    }
                    goodShowList.addAll(data)

                    // No marker on the last type, since there is no next type to slide to.
                    if (goodShowList.size == this@DepositGoodActivity.total && !isLastGoodType()) {
                        goodShowList.add(
                            OrderGoodContract.ShowGood(
                                complete = true,
                                completeContent = getString(R.string.order_good_pull_up_load_next_type)
                            )
                        )
                    }
                    rv_goods.adapter?.notifyDataSetChanged()

                    // childCount is the number of rows on screen: rows 0..4 visible give 5. The
                    // slide to the next type is enabled at once only when this equals
                    // goodShowList.size.
                    val firstVisiblePosition =
                        (rv_goods.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    val childCount =
                        (rv_goods.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() - firstVisiblePosition + 1
                    if (childCount == goodShowList.size) {
                        rv_goods.setCanSlide(true)
                    }
                    // The browse list is shown after any success with non-null data, which undoes
                    // the empty view set by a type change.
                    tv_no_data.visibility = View.GONE
                    rv_goods.visibility = View.VISIBLE
                }
            }
        } else {
            if (isLoadNextPage) {
                // Example: page 3 fails, so page returns to 2 and the next bottom scroll asks for
                // 3 again. A failed first page leaves the index unchanged.
                if (isSearch) searchPage-- else page--
            }
            ToastUtils.showShort(error.ifEmpty { getString(R.string.order_good_fail) })
        }
    }

    // Shows the message and clears the stored login data before handleTokenExpired. That call
    // receives a filter that excludes MainActivity and an action that calls
    // SelectCompanyUtil.judgeContainsCurrentUrlCompany.
    override fun refreshLoginTokenExpired(error: String) {
        ToastUtils.showShort(error)
        SPUtils.clearLoginInfo()

        handleTokenExpired(
            {
                it !is MainActivity
            },
            {
                SelectCompanyUtil.judgeContainsCurrentUrlCompany()
            }
        )
    }

    // Stages a good unless one with the same good_id and storageEntire is already staged here or
    // already in DepositGoodCacheUtil's shared list. The same good with a different storageEntire
    // counts as a separate entry. Each outcome is reported with a toast.
    fun ifAddToUpdateStorageList(requestDepositGood: DepositGoodContract.RequestDepositGood) {
        var ifContains = false

        for (curGood in storageGoodList) {
            if (curGood.good_id == requestDepositGood.good_id && curGood.storageEntire == requestDepositGood.storageEntire) {
                ifContains = true
                break
            }
        }

        var containsInDepositGoodCacheUtil = false
        // The shared cache is checked too, so a good already moved into it cannot be staged again.
        for (cacheGood in DepositGoodCacheUtil.instance.storageGoods()) {
            if (cacheGood.good_id == requestDepositGood.good_id && cacheGood.storageEntire == requestDepositGood.storageEntire) {
                containsInDepositGoodCacheUtil = true
                break
            }
        }

        if (containsInDepositGoodCacheUtil || ifContains) {
            ToastUtils.showShort(getString(R.string.deposit_good_no_add_same_good))
        } else {
            storageGoodList.add(requestDepositGood)
            ToastUtils.showShort(getString(R.string.deposit_good_add_success))
        }
    }

    // True only when X5InitUtils.canLoadX5 is false and isX5Kernel() returns true.
    override fun checkX5Kernel(): Boolean = !X5InitUtils.canLoadX5 && X5InitUtils.isX5Kernel()
}
