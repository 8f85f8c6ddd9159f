/*
 * Shows the cart of goods to be given away for one room, lets the user pick a waiter, and submits
 * the gift order through PresentCheckPresent. initView injects the room and giver ID from the
 * Intent and binds the goods list. It then asks the presenter for the cart, the current staff, the
 * waiter list and the giver's remaining quota, and each answer comes back through a refresh
 * callback that updates fields and views. goodCheckList holds the full cart, while
 * showGoodCheckList is the collapsible part of it that the adapter reads. Submitting checks the
 * cart, the total against the quota and the waiter rule, and a successful gift or clear closes the
 * screen.
 */
package com.cynoNex.XXYunGuan.home.activity.order

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alibaba.android.arouter.launcher.ARouter
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.activity.CashierActivity
import com.cynoNex.XXYunGuan.home.activity.MainActivity
import com.cynoNex.XXYunGuan.home.contract.DepositContract.Waiter
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract
import com.cynoNex.XXYunGuan.home.contract.PresentCheckContract
import com.cynoNex.XXYunGuan.home.presenter.PresentCheckPresent
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.OrderTypeEnum
import com.cynoNex.XXYunGuan.utils.PictureUrlUtil
import com.cynoNex.XXYunGuan.utils.SelectCompanyUtil
import com.cynoNex.XXYunGuan.utils.StringUtil
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.base.mvp.BaseMvpActivity
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseCurrentStaffInfo
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseGood
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseMarketOrderPay
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseParamInfo
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponsePresentSurplusQuota
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseRoomStateInfoModel
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.ToastUtils
import com.cynonex.lib_common.widget.RoundCornerImageView

//赠送清单
class PresentCheckActivity :
    BaseMvpActivity<PresentCheckPresent>(),
    PresentCheckContract.View,
    View.OnClickListener {

    //房间信息
    @JvmField
    var room: ResponseRoomStateInfoModel? = null

    //赠送服务人员ID
    @JvmField
    var presentStaffID: String? = null

    //开包ID
    private var roomID: Long? = null

    //商品类型
    private var type = OrderTypeEnum.PRESENT.type

    //购物车信息
    private lateinit var goodCheckList: MutableList<OrderGoodCheckContract.GoodCheckInfo>

    //展示的商品信息
    private lateinit var showGoodCheckList: MutableList<OrderGoodCheckContract.GoodCheckInfo>

    //展开更多
    private var isExpand: Boolean = false

    //是否请求赠送
    private var isRequestPresent = false

    //赠送人
    private var currentStaffInfo: ResponseCurrentStaffInfo? = null

    //服务人员列表
    private val waiterList: ArrayList<Waiter> = ArrayList()

    //服务人员
    private var waiter: Waiter? = null

    //限额
    private var limitPrice: Double = 0.0

    //总价
    private var totalPrice: Double = 0.0

    override fun getLayoutId(): Int {
        return R.layout.activity_present_check
    }

    override fun initView() {
        // Must run first: it sets room and presentStaffID from the Intent, and roomID and every
        // request below are read from them.
        ARouter.getInstance().inject(this)

        //标题
        val llTitle = findViewById<RelativeLayout>(R.id.rl_toolbar)
        val layoutParams = llTitle.layoutParams
        layoutParams.height = DensityUtil.dip2px(this, 40f)
        llTitle.setBackgroundColor(Color.rgb(16, 20, 29))
        //回退
        findViewById<ImageButton>(R.id.btn_left).setOnClickListener {
            // Ignores the tap when CheckClickUtils reports a too-fast repeat.
            if (CheckClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            finish()
        }
        //回到首页
        findViewById<ImageButton>(R.id.ib_left_second).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                if (CheckClickUtils.isFastClick()) {
                    return@setOnClickListener
                }
                // Leads back to the cashier. This screen closes, every OrderGoodActivity in the
                // stack is closed too, and the cashier is opened only when no CashierActivity is
                // already there to return to.
                finish()
                var haveCashier = false
                val activityControl = BaseApplication.appContext.activityControl
                val list = activityControl.allActivity()
                for (activity in list) {
                    if (activity is CashierActivity) {
                        //有收银界面
                        haveCashier = true
                    }
                    if (activity is OrderGoodActivity) {
                        activity.finish()
                    }
                }
                if (!haveCashier) {
                    //用户未到达收银界面查看
                    ARouterCenter.toCashier(this@PresentCheckActivity)
                }
            }
        }
        // Both lists are created once and only changed in place afterwards. The adapter below
        // holds showGoodCheckList itself, so assigning a new list would leave the view showing the
        // old one.
        goodCheckList = ArrayList()
        showGoodCheckList = ArrayList()
        roomID = room?.roomID
        //房间号
        findViewById<TextView>(R.id.tv_room_name).text = room?.roomName ?: ""
        //商品列表
        findViewById<RecyclerView>(R.id.rv_check_goods).run {
            layoutManager = LinearLayoutManager(this@PresentCheckActivity, RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = true
            // Rows render showGoodCheckList, so any change to that list needs notifyDataSetChanged
            // before it appears.
            adapter = object : CommonRecyclerAdapter<OrderGoodCheckContract.GoodCheckInfo>(
                this@PresentCheckActivity,
                R.layout.item_rv_good_check_goods,
                showGoodCheckList
            ) {
                // Binds one cart entry: its name, its count as X<num>, its taste, and its price
                // with trailing zeros removed (a null price shows as 0), followed by its picture
                // and its sub-goods.
                override fun convert(holder: RecyclerViewHolder?, t: OrderGoodCheckContract.GoodCheckInfo, mPosition: Int) {
                    holder?.run {
                        //名称
                        setText(R.id.tv_good_name, t.goodName)
                        //数量
                        setText(R.id.tv_good_num, "X${t.num}")
                        //规格
                        setText(R.id.tv_good_taste, t.taste)
                        //价格
                        setText(R.id.tv_good_price, "¥${StringUtil.decimalToStringRemoveZero(t.price ?: 0.0)}")
                        //图片
                        val ivGood = getView<RoundCornerImageView>(R.id.iv_pic)
                        // With no picture URL the row shows the icon. Otherwise the URL is resized
                        // for a 44x38 dp view and loaded by Glide, with the icon as placeholder.
                        if (t.picUrl.isNullOrEmpty()) {
                            ivGood.setImageResource(R.mipmap.icon_pic)
                        } else {
                            //根据imageView的大小更新图片url
                            val imgUrl = PictureUrlUtil.updatePictureByView(
                                t.picUrl!!,
                                DensityUtil.dip2px(this@PresentCheckActivity, 44f),
                                DensityUtil.dip2px(this@PresentCheckActivity, 38f)
                            )
                            //更新图片
                            Glide.with(context)
                                .load(imgUrl)
                                .placeholder(
                                    ContextCompat.getDrawable(context, R.mipmap.icon_pic)
                                )
                                .into(ivGood)
                        }
                        //规格商品列表
                        val rvSubGoods = getView<RecyclerView>(R.id.rv_sub_goods)
                        val goodSubInfoList = t.list
                        // Entries with sub-goods get their own nested list and
                        // GoodCheckSubAdapter. Other entries hide that list, which also resets a
                        // recycled row that showed one before.
                        if (goodSubInfoList.isNullOrEmpty()) {
                            rvSubGoods.visibility = View.GONE
                        } else {
                            rvSubGoods.visibility = View.VISIBLE
                            rvSubGoods.run {
                                layoutManager =
                                    LinearLayoutManager(this@PresentCheckActivity, RecyclerView.VERTICAL, false)
                                isNestedScrollingEnabled = true
                                adapter = GoodCheckSubAdapter(
                                    this@PresentCheckActivity,
                                    R.layout.item_rv_good_check_sub_goods,
                                    goodSubInfoList
                                )
                            }
                        }
                    }
                }
            }
        }
        // All remaining buttons are handled in onClick.
        findViewById<LinearLayout>(R.id.ll_goods_expand_more).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_select_waiter).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_waiter).setOnClickListener(this)
        findViewById<Button>(R.id.btn_clear).setOnClickListener(this)
        findViewById<Button>(R.id.btn_present).setOnClickListener(this)
        // The cart request needs roomID and is replaced by a toast when it is missing. Staff,
        // waiters and quota are requested either way. presentStaffID is converted with toLong, so
        // it has to be a numeric string.
        mPresenter?.run {
            roomID?.let {
                getCart(it, type, null, presentStaffID?.toLong())
            } ?: run {
                ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
            }
            getCurrentStaff()
            getWaiterList()
            getPresentSurplusQuota(presentStaffID?.toLong())
        }
    }

    /**
     * True only when canLoadX5 is false and X5InitUtils reports the X5 kernel.
     */
    override fun checkX5Kernel(): Boolean {
        return !X5InitUtils.canLoadX5 && X5InitUtils.isX5Kernel()
    }

    override fun initPresenter() {
        mPresenter = PresentCheckPresent().apply {
            attachView(this@PresentCheckActivity)
        }
    }

    /**
     * Runs request when roomID is set, otherwise tip. Inside request, roomID!! depends on this
     * check having passed.
     */
    private inline fun checkRoomIdIsNull(request: () -> Unit, tip: () -> Unit) {
        if (roomID != null) {
            request()
        } else {
            tip()
        }
    }

    /**
     * On success, rebuilds goodCheckList and totalPrice from data, then refills showGoodCheckList.
     * With more than 3 entries only the first 3 are shown and the expand control is revealed, so 5
     * entries show indexes 0 to 2. Null data on success keeps the old cart but still refreshes the
     * shown list.
     */
    override fun refreshCart(
        isSuccess: Boolean,
        error: String,
        data: MutableList<OrderGoodCheckContract.GoodCheckInfo>?) {
        if (isSuccess) {
            data?.run {
                goodCheckList.clear()
                // totalPrice is the plain sum of each entry's price, with null counted as 0. For
                // example, 12.5 and 7 give 19.5. onClick compares this sum with limitPrice.
                totalPrice = 0.0
                forEach {
                    goodCheckList.add(it)
                    totalPrice += it.price ?: 0.0
                }
                //总价
                findViewById<TextView>(R.id.tv_total_price).text = "¥${StringUtil.decimalToStringRemoveZero(totalPrice)}"
            }
            showGoodCheckList.clear()
            if (goodCheckList.size > 3) {
                val endIndex = goodCheckList.size - 1
                for (index in 0..endIndex) {
                    showGoodCheckList.add(goodCheckList[index])
                    // Stops after index 2, so at most three entries are shown while the list is
                    // collapsed.
                    if (index == 2) {
                        break
                    }
                }
                findViewById<LinearLayout>(R.id.ll_goods_expand_more).visibility = View.VISIBLE
            } else {
                showGoodCheckList.addAll(goodCheckList)
            }
            findViewById<RecyclerView>(R.id.rv_check_goods).adapter?.notifyDataSetChanged()
        } else {
            ToastUtils.showShort(
                error.ifEmpty {
                    getString(R.string.order_good_cart_good_fail)
                }
            )
        }
    }

    /**
     * Keeps the current staff only when the call succeeds with data. A failure just shows the
     * error, or a default text when the error is empty.
     */
    override fun refreshGetCurrentStaff(
        isSuccess: Boolean,
        error: String,
        data: ResponseCurrentStaffInfo?
    ) {
        if (isSuccess) {
            data?.run {
                currentStaffInfo = this
            }
        } else {
            ToastUtils.showShort(
                error.ifEmpty {
                    getString(R.string.order_good_check_current_staff_fail)
                }
            )
        }
    }

    /**
     * staffID is the waiter to preselect: the first waiter with a matching staffID becomes waiter
     * and its name is shown. With no match, the previous choice stays. The whole list is kept for
     * the picker in onClick.
     */
    override fun refreshGetWaiterList(
        isSuccess: Boolean,
        error: String,
        data: MutableList<Waiter>?,
        staffID: Long?
    ) {
        if (isSuccess) {
            data?.run {
                var selectWaiter: Waiter? = null
                for (waiter in this) {
                    if (waiter.staffID == staffID) {
                        selectWaiter = waiter
                        break
                    }
                }
                if (selectWaiter != null) {
                    waiter = selectWaiter
                    //选好了服务人员
                    findViewById<TextView>(R.id.tv_waiter).text = waiter!!.staffName
                }
                // Cleared first, so a repeated answer replaces the list instead of appending to
                // it.
                waiterList.clear()
                waiterList.addAll(this)
            }
        } else {
            ToastUtils.showShort(
                error.ifEmpty {
                    getString(R.string.order_good_check_waiter_list_fail)
                }
            )
        }
    }

    /**
     * limitPrice starts at 0.0 and is set only here, with a null quota counted as 0. Until this
     * call succeeds, any positive total is refused at submit.
     */
    override fun refreshGetPresentSurplusQuota(
        isSuccess: Boolean,
        error: String,
        data: ResponsePresentSurplusQuota?
    ) {
        if (isSuccess) {
            data?.run {
                limitPrice = this.presentSurplusQuota ?: 0.0
                findViewById<TextView>(R.id.tv_limit_price).text = "¥${StringUtil.decimalToStringRemoveZero(this.presentSurplusQuota ?: 0.0)}"
            }
        } else {
            ToastUtils.showShort(
                error.ifEmpty {
                    getString(R.string.present_check_get_limit_price_fail)
                }
            )
        }
    }

    /**
     * Closes with RESULT_OK only when the server answers true. A false or null answer leaves the
     * screen open.
     */
    override fun refreshClearCart(isSuccess: Boolean, error: String, data: Boolean?) {
        hideLoading()
        if (isSuccess) {
            data?.run {
                if (this) {
                    //清空成功
                    val intent = Intent()
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        } else {
            ToastUtils.showShort(
                error.ifEmpty {
                    getString(R.string.order_good_add_fail)
                }
            )
        }
    }

    /**
     * A successful gift takes the same exit as the home button: this screen closes, any
     * OrderGoodActivity is finished, and the cashier opens if none is in the stack.
     */
    override fun refreshPresent(
        isSuccess: Boolean,
        error: String,
        data: ResponseMarketOrderPay?
    ) {
        hideLoading()
        if (isSuccess) {
            data?.run {
                ToastUtils.showShort(getString(R.string.present_check_present_success))
                finish()
                var haveCashier = false
                val activityControl = BaseApplication.appContext.activityControl
                val list = activityControl.allActivity()
                for (activity in list) {
                    if (activity is CashierActivity) {
                        //有收银界面
                        haveCashier = true
                    }
                    if (activity is OrderGoodActivity) {
                        activity.finish()
                    }
                }
                if (!haveCashier) {
                    //用户未到达收银界面查看
                    ARouterCenter.toCashier(this@PresentCheckActivity)
                }
            }
        } else {
            // Only a failure resets the flag, so another submit is possible. On success the screen
            // finishes instead.
            isRequestPresent = false
            ToastUtils.showShort(
                error.ifEmpty {
                    getString(R.string.present_check_present_fail)
                }
            )
        }
    }

    /**
     * Clears the saved login, then passes handleTokenExpired a filter that matches every activity
     * that is not MainActivity, plus a second callback that runs
     * SelectCompanyUtil.judgeContainsCurrentUrlCompany.
     */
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

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_clear -> {
                if (CheckClickUtils.isFastClick()) {
                    return
                }
                // The loading dialog is hidden again in refreshClearCart.
                showLoading(getString(R.string.loading_clear_cart))
                checkRoomIdIsNull(
                    {
                        mPresenter?.clearCart(roomID!!, type, presentStaffID?.toLong())
                    },
                    {
                        ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
                    }
                )
            }
            R.id.btn_present -> {
                if (CheckClickUtils.isFastClick()) {
                    return
                }
                // isRequestPresent blocks a second submit while one is in flight. It is set just
                // before the request goes out.
                if (isRequestPresent) {
                    return
                }
                if (goodCheckList.isEmpty()) {
                    ToastUtils.showShort(getString(R.string.present_check_no_goods))
                    return
                }
                // Refuses when the cart total is above the remaining quota, for example a limit of
                // 100 and a total of 120. Equal values pass.
                if (limitPrice < totalPrice) {
                    ToastUtils.showShort(getString(R.string.present_check_exceed_limit_price))
                    return
                }
                //判断服务人员
                val paramInfo =
                    GsonUtil.getInstance().fromJson(SPUtils.paramInfo, ResponseParamInfo::class.java)
                // isWaiterSelect comes from the parameters saved as JSON in SPUtils. Only the
                // value 1 makes choosing a waiter mandatory.
                val isWaiterSelect = paramInfo.isWaiterSelect
                if (isWaiterSelect != null && isWaiterSelect == 1 && waiter == null) {
                    //开启服务人员设置 没有选择服务人员
                    ToastUtils.showShort(getString(R.string.select_waiter_first))
                    return
                }
                showLoading(getString(R.string.loading_present))
                isRequestPresent = true
                val responseGoodList: MutableList<ResponseGood> = ArrayList()
                // Each cart entry adds its responseGood to the request's goods.
                goodCheckList.forEach {
                    responseGoodList.add(it.responseGood!!)
                }
                // Inside apply, unqualified names refer to the request, so activity values need
                // this@PresentCheckActivity. realNotAdjustPrice copies the request's totalPrice
                // that was just set. Waiter and giver IDs stay null when none was chosen.
                val requestPresentInfo = PresentCheckContract.RequestPresentInfo().apply {
                    giftType = 2
                    goods = responseGoodList
                    roomID = this@PresentCheckActivity.roomID
                    totalPrice = this@PresentCheckActivity.totalPrice
                    realNotAdjustPrice = totalPrice
                    waiterID = waiter?.staffID?.toLong()
                    waiterName = waiter?.staffName
                    presentManID = presentStaffID?.toLong()
                }
                mPresenter?.present(requestPresentInfo)
            }
            //服务人员
            R.id.tv_waiter, R.id.iv_select_waiter -> {
                // The picker opens only when there is more than one waiter to choose from, and it
                // receives the list as JSON. With one waiter or none, a toast explains that
                // instead.
                if (waiterList.size > 1) {
                    //有其余服务人员可以选
                    val waiterListJson = GsonUtil.getInstance().toJson(waiterList)
                    ARouterCenter.toDepositStaff(
                        this@PresentCheckActivity,
                        waiterListJson,
                        getString(R.string.order_good_check_select_waiter),
                        2
                    )
                } else if (waiterList.size == 1) {
                    //没有别的服务人员可以选
                    ToastUtils.showShort(getString(R.string.order_good_check_no_other_select))
                } else {
                    ToastUtils.showShort(getString(R.string.order_good_check_no_select))
                }
            }
            R.id.ll_goods_expand_more -> {
                setExpandMoreGoods()
            }
        }
    }

    /**
     * Switches between the first three entries, with the arrow at 0 degrees, and the full cart,
     * with the arrow turned 180, and changes the label to match. An empty cart gives an empty
     * range, so nothing is added.
     */
    private fun setExpandMoreGoods() {
        if (isExpand) {
            //关闭
            isExpand = false
            findViewById<ImageView>(R.id.iv_goods_expand_more).rotation = 0f
            findViewById<TextView>(R.id.tv_goods_expand_more).text =
                getString(R.string.order_good_check_expand_more)
            showGoodCheckList.clear()
            val endIndex = goodCheckList.size - 1
            for (index in 0..endIndex) {
                showGoodCheckList.add(goodCheckList[index])
                if (index == 2) {
                    break
                }
            }
            findViewById<RecyclerView>(R.id.rv_check_goods).adapter?.notifyDataSetChanged()
        } else {
            //展开
            isExpand = true
            findViewById<ImageView>(R.id.iv_goods_expand_more).rotation = 180f
            findViewById<TextView>(R.id.tv_goods_expand_more).text =
                getString(R.string.order_good_check_keep_more)
            showGoodCheckList.clear()
            showGoodCheckList.addAll(goodCheckList)
            findViewById<RecyclerView>(R.id.rv_check_goods).adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Lists a good's sub-items by name, taste and count as X<goodNum>. It is a nested class, not
     * an inner one, so it holds no reference to the activity.
     */
    private class GoodCheckSubAdapter(
        context: Context,
        layoutId: Int,
        list: List<OrderGoodCheckContract.GoodCheckSubInfo>
    ) : CommonRecyclerAdapter<OrderGoodCheckContract.GoodCheckSubInfo>(context, layoutId, list) {

        override fun convert(
            holder: RecyclerViewHolder?,
            t: OrderGoodCheckContract.GoodCheckSubInfo,
            mPosition: Int
        ) {
            holder?.run {
                setText(R.id.tv_good_name, t.goodName)
                setText(R.id.tv_good_taste, t.taste)
                setText(R.id.tv_good_num, "X${t.goodNum}")
            }
        }
    }

    /**
     * Accepts only request code 100 with RESULT_OK. waiter takes the returned value even when it
     * is null, but the label changes only for a non-null waiter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 100) {
            val selectWaiter = data?.getParcelableExtra<Waiter>("waiter")
            waiter = selectWaiter
            if (selectWaiter != null) {
                //选好了服务人员
                findViewById<TextView>(R.id.tv_waiter).text = selectWaiter.staffName
            }
        }
    }
}
