/*
 * Runs the screen for depositing goods against a room: it lists the chosen goods, lets each row's
 * count and remark be edited, looks up a member by phone number, lets the user pick a handling
 * staff member and a business manager, and submits one storage request. The goods are read from
 * and edited in `DepositGoodCacheUtil.instance.storageGoods()`. The adapter, the row handlers, the
 * keyboard check, the result handler and the submit all share that one source, and `initView`
 * resets it. The presenter fetches the staff lists, the member list and the storage result, and
 * hands them back through the `refresh…` callbacks, which fill the fields that `onClick` later
 * packs into the request. `room` must be injected before use: its `roomID` is force-unwrapped on
 * submit, and its `businessMgrID` when the business list arrives.
 */
package com.cynoNex.XXYunGuan.home.activity.deposit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.activity.MainActivity
import com.cynoNex.XXYunGuan.home.contract.DepositContract
import com.cynoNex.XXYunGuan.home.contract.DepositGoodContract
import com.cynoNex.XXYunGuan.home.presenter.DepositPresent
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.CustomerTypeEnum
import com.cynoNex.XXYunGuan.utils.DepositGoodCacheUtil
import com.cynoNex.XXYunGuan.utils.OrderTypeEnum
import com.cynoNex.XXYunGuan.utils.PictureUrlUtil
import com.cynoNex.XXYunGuan.utils.SelectCompanyUtil
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynoNex.XXYunGuan.widget.DepositMemberPopWindow
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.base.mvp.BaseMvpActivity
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.ToastUtils
import com.cynonex.lib_common.widget.alert.AlertDialog

/**
 * Serves as the contract's view for the presenter and as the one click listener for every
 * clickable view; `onClick` tells them apart by view id.
 */
class DepositActivity : BaseMvpActivity<DepositPresent>(), DepositContract.View, View.OnClickListener {

    /**
     * 选中的经办员工
     */
    private var waiter: DepositContract.Waiter? = null

    /**传过来的房间号对象 */
    @JvmField
    var room: BaseResponseData.ResponseRoomStateInfoModel? = null

    /**
     * The member found by the phone lookup or picked in the popup. It is cleared whenever the
     * phone field stops being 11 characters long, and it is sent in the request together with its
     * `cardNo`.
     */
    @JvmField
    var member: BaseResponseData.ResponseMemberListItem? = null

    /**
     * 是否去往了选择员工列表界面
     */
    private var isGoShowStaffList = false

    /**
     * 入参--客户类型
     */
    private var customerType: Int? = null

    /**
     * request请求标签
     */
    private var isRequestDeposit = false

    /**
     * 组 员工列表
     */
    private var waiterList = arrayListOf<DepositContract.Waiter>()

    /** 选中的商务标签*/
    private var businessMgr: DepositContract.Waiter? = null
    /**
     * All business managers from the last successful `refreshGetBusinessList`. The picker opens
     * only when this list holds more than one entry.
     */
    private var businessMgrList = arrayListOf<DepositContract.Waiter>()
    /**
     * Set when the business-manager picker is opened, so that `onResume` can turn that row's arrow
     * back once the user returns.
     */
    private var isGoShowBusinessStaffList = false

    /**
     * 查询会员列表时使用的订单类型
     */
    private var type = OrderTypeEnum.DEPOSIT.type

    /**
     *会员列表
     */
    private var memberList: MutableList<BaseResponseData.ResponseMemberListItem> = mutableListOf<BaseResponseData.ResponseMemberListItem>()

    /**
     *  数量输入框的tag，记录所在位置及其数量监听
     */
    data class DepositGoodNumberTag(var position: Int, var textWatcher: TextWatcher)

    override fun getLayoutId(): Int {
        return R.layout.activity_deposit
    }

    /**
     * Binds the presenter to this activity so that its `refresh…` callbacks reach the methods
     * below.
     */
    override fun initPresenter() {
        mPresenter = DepositPresent().apply {
            attachView(this@DepositActivity)
        }
    }


    /**
     * True only when `X5InitUtils.canLoadX5` is false and `X5InitUtils.isX5Kernel()` is true.
     */
    override fun checkX5Kernel(): Boolean {
        return !X5InitUtils.canLoadX5 && X5InitUtils.isX5Kernel()
    }

    override fun initView() {

        // Must run first. It fills `room` from the intent extra "room" before any later code reads
        // it.
        ARouter.getInstance().inject(this)
        findViewById<RelativeLayout>(R.id.rl_toolbar).apply {
            val params = layoutParams
            // Fixes the toolbar height at 40dp, converted to pixels for this device.
            params.height = DensityUtil.dip2px(this@DepositActivity, 40f)
            setBackgroundColor(Color.rgb(16, 20, 29))
        }
        findViewById<ImageButton>(R.id.btn_left).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_select_handler).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_select_handler_business).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_drop_down).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_drop_down_business).setOnClickListener(this)
        // The whole handler row and the whole business row route to the same `onClick` branches as
        // their label and arrow.
        findViewById<ConstraintLayout>(R.id.businessLl).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.handlerLl).setOnClickListener(this)

        findViewById<Button>(R.id.btn_add).setOnClickListener(this)

        val rvDepositGoods = findViewById<RecyclerView>(R.id.rv_deposit_goods).apply {
            layoutManager = LinearLayoutManager(this@DepositActivity, LinearLayoutManager.VERTICAL, false)
            isNestedScrollingEnabled = false
        }
        // The adapter is given `storageGoods()`, the same call that the remove button, the
        // keyboard check and the submit use.
        rvDepositGoods.adapter =
                object : CommonRecyclerAdapter<DepositGoodContract.RequestDepositGood>(this@DepositActivity, R.layout.item_rv_select_deposit_good, DepositGoodCacheUtil.instance.storageGoods()) {

                    override fun convert(holder: RecyclerViewHolder?, t: DepositGoodContract.RequestDepositGood, mPosition: Int) {
                        holder?.apply {
                            val ivPic = this.getView(R.id.iv_pic) as ImageView
                            // A row with no picture URL shows the placeholder icon. Otherwise the
                            // URL is passed through `PictureUrlUtil` with a 40×35dp size, and the
                            // placeholder shows while it loads.
                            if (t.smallPictureUrl.isNullOrEmpty()) {
                                Glide.with(context).load(ContextCompat.getDrawable(context, R.mipmap.icon_pic)).into(ivPic)
                            } else {
                                val url = PictureUrlUtil.updatePictureByView(t.smallPictureUrl
                                        ?: "", DensityUtil.dip2px(this@DepositActivity, 40f), DensityUtil.dip2px(this@DepositActivity, 35f))
                                Glide.with(context).load(url).placeholder(ContextCompat.getDrawable(context, R.mipmap.icon_pic)).into(ivPic)
                            }
                            this.setText(R.id.tv_good_name, t.good_name ?: "")
                            // `storageEntire` 1 gets the half-type label prefix; any other value
                            // gets the whole-type prefix. The item's unit name is appended in both
                            // cases.
                            val unitName = when (t.storageEntire) {
                                1 -> this@DepositActivity.getString(R.string.deposit_good_half_type) + t.unit_name
                                else -> this@DepositActivity.getString(R.string.deposit_good_whole_type) + t.unit_name
                            }
                            this.setText(R.id.tv_deposit_entries, unitName)

                            // remove
                            val ivOperate = this.getView(R.id.iv_operate) as ImageView
                            // Removes the item at the position captured at bind time.
                            // `notifyItemRangeChanged` then rebinds the rows after it, so their
                            // listeners pick up the shifted positions. Example: with 3 items,
                            // removing index 0 leaves size 2 and rebinds range (0, 2). Removing
                            // the last index makes `mPosition` equal the new size, so no rebind is
                            // needed. If the list becomes empty, the whole goods section is hidden
                            // and no notify call is made.
                            ivOperate.setOnClickListener {
                                DepositGoodCacheUtil.instance.storageGoods().removeAt(mPosition)
                                if (DepositGoodCacheUtil.instance.storageGoods().isNotEmpty()) {
                                    this@DepositActivity.findViewById<LinearLayout>(R.id.ll_select_deposit_goods).visibility = View.VISIBLE
                                    notifyItemRemoved(mPosition)
                                    if (mPosition != DepositGoodCacheUtil.instance.storageGoods().size) {
                                        notifyItemRangeChanged(mPosition, DepositGoodCacheUtil.instance.storageGoods().size - mPosition)
                                    }
                                } else {
                                    this@DepositActivity.findViewById<LinearLayout>(R.id.ll_select_deposit_goods).visibility = View.GONE
                                }
                            }

                            // select number
                            this.setVisible(R.id.ll_good_remark, t.storageEntire == 1)
                            val ivPlus = this.getView(R.id.iv_plus) as ImageView
                            val ivReduce = this.getView(R.id.iv_reduce) as ImageView
                            val etNum = this.getView(R.id.et_input_num) as EditText
                            val etRemark = this.getView(R.id.et_deposit_good_remark) as EditText
                            when (t.storageEntire) {
                                1 -> {  //半支存酒，不可操作加减数量

                                    ivPlus.setImageResource(R.mipmap.icon_plus)
                                    ivPlus.isEnabled = false
                                    ivReduce.setImageResource(R.mipmap.icon_reduce)
                                    ivReduce.isEnabled = false
                                    etNum.isEnabled = false
                                }
                                else -> {  //不是半支存酒，可以操作加减数量
                                    ivPlus.setImageResource(R.mipmap.icon_plus_active)
                                    ivPlus.isEnabled = true
                                    // `num` must be non-null for whole-type items. The minus icon
                                    // looks active only while the count is above 1.
                                    if (t.num!! > 1) {
                                        ivReduce.setImageResource(R.mipmap.icon_reduce_active)
                                    } else {
                                        ivReduce.setImageResource(R.mipmap.icon_reduce)
                                    }
                                    ivReduce.isEnabled = true
                                    etNum.isEnabled = true
                                }
                            }
                            // Only edits the text; the watcher below is what writes the new count
                            // into the item.
                            ivPlus.setOnClickListener {
                                // 数量加一
                                etNum.setText("${etNum.text.toString().toInt() + 1}")
                            }
                            // The minus button never takes the count below 1. Only clearing the
                            // field by hand can reach 0.
                            ivReduce.setOnClickListener {
                                val num = etNum.text.toString().toInt()
                                if (num > 1) {
                                    etNum.setText("${num - 1}")
                                }
                            }
                            // 移除复用视图上旧的数量监听
                            if (etNum.tag != null && etNum.tag is DepositGoodNumberTag) {
                                // Views are recycled. Without this removal, the previous item's
                                // watcher would keep writing into that old item and fire on the
                                // `setText` below.
                                etNum.removeTextChangedListener((etNum.tag as DepositGoodNumberTag).textWatcher)
                            }
                            // The old watcher is removed before this `setText` and the new one is
                            // added after it, so loading `t.num` triggers no watcher.
                            etNum.setText("${t.num}")
                            // reset new addTextChangedListener
                            val textWatcher = object : TextWatcher {
                                override fun afterTextChanged(s: Editable?) {
                                }

                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                                }

                                // Normalises input by rewriting the field, which calls this method
                                // again with the new text. Empty text becomes "0". A leading zero
                                // on longer text is stripped, so "05" becomes "5". A value of 0 is
                                // never stored in the item, which keeps its previous count until
                                // `hideKeyboardHandleThings` resets it to 1.
                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                    if (s.toString().isEmpty()) {
                                        etNum.setText("0")
                                        return
                                    } else if (s.toString().isNotEmpty() && s.toString().length > 1 && s.toString().startsWith("0")) {
                                        val numString = s.toString().substring(1, s.toString().length)
                                        etNum.setText(numString)
                                        return
                                    }

                                    val num = s.toString().toInt()

                                    if (num > 1) {
                                        ivReduce.setImageResource(R.mipmap.icon_reduce_active)
                                    } else {
                                        ivReduce.setImageResource(R.mipmap.icon_reduce)
                                    }

                                    // Moves the cursor to the end, because each programmatic
                                    // `setText` above would otherwise move it.
                                    etNum.setSelection(s.toString().length)

                                    // Both `useNum` and `num` are kept equal to the typed count.
                                    if (num > 0) {
                                        t.useNum = num
                                        t.num = num
                                    }
                                }
                            }
                            etNum.addTextChangedListener(textWatcher)
                            etNum.tag = DepositGoodNumberTag(mPosition, textWatcher)  //tag用于复用时移除监听，以及隐藏键盘时取得所在位置


                            // remark
                            when (t.storageEntire) {
                                // `storageEntire` 0 hides the remark field; every other value
                                // shows it and gets a fresh remark watcher.
                                0 -> {
                                    etRemark.visibility = View.GONE
                                }
                                else -> {
                                    etRemark.visibility = View.VISIBLE

                                    // 移除复用视图上旧的备注监听
                                    if (etRemark.tag != null && etRemark.tag is TextWatcher) {
                                        // Same recycling reason as for the count field. The tag
                                        // holds the watcher so it can be found and removed on the
                                        // next bind.
                                        etRemark.removeTextChangedListener((etRemark.tag as TextWatcher))
                                    }
                                    etRemark.setText("${t.storageRemark}")

                                    val textWatcher = object : TextWatcher {
                                        override fun afterTextChanged(s: Editable?) {
                                        }

                                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                                        }

                                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                            // Writes the remark into the item on every keystroke
                                            // and shows the empty-remark hint only while the text
                                            // is empty.
                                            t.storageRemark = s.toString()
                                            if (s.toString().isEmpty()) {
                                                holder.setVisible(R.id.tv_remark_is_empty, true)
                                            } else {
                                                holder.setVisible(R.id.tv_remark_is_empty, false)
                                            }
                                        }

                                    }
                                    etRemark.addTextChangedListener(textWatcher)
                                    etRemark.tag = textWatcher  //用来标记是否需要删除监听
                                }
                            }
                            // Sets the hint's initial state: shown only for half-type items with
                            // no remark yet. Submitting rejects such items too.
                            this.setVisible(R.id.tv_remark_is_empty, t.storageEntire == 1 && t.storageRemark.isNullOrEmpty())
                        }
                    }
                }

        findViewById<TextView>(R.id.tv_confirm_deposit).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.ll_deposit_member_info) .setOnClickListener(this)


        // Exactly 11 characters starts a member lookup using the DEPOSIT order type. Any other
        // length clears the member, the member list, the name, the member label, the type label
        // and `customerType`. Example: typing the 11th digit triggers a lookup; deleting one digit
        // resets everything.
        findViewById<EditText>(R.id.et_custom_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().length == 11) {
                    // Cleared before each lookup because `refreshGetMemberList` appends its
                    // results rather than replacing them.
                    memberList.clear()
                    mPresenter?.getMemberList(s.toString(), type)
                } else {
                    if (!memberList.isNullOrEmpty()) {
                        memberList.clear()
                    }
                    if (member != null) {
                        member = null
                    }

                    findViewById<EditText>(R.id.et_custom_name).setText("")
                    findViewById<LinearLayout>(R.id.ll_deposit_member_info).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_select_member).setText("")
                    findViewById<TextView>(R.id.tv_custom_type).setText("")
                    customerType = null
                }
            }
        })

        // Starts this screen with an empty goods cache, then requests both staff lists, whose
        // results arrive in the `refreshGet…List` callbacks.
        DepositGoodCacheUtil.instance.resetStorageGoods()
        mPresenter?.getWaiterList()
        mPresenter?.getBusinessList()
    }


    /**
     * Each flag is set when a picker was opened. The arrow gets a second 180° turn, which brings
     * it back to how it looked before the picker opened.
     */
    override fun onResume() {
        super.onResume()
        if (isGoShowStaffList) {
            isGoShowStaffList = false
            val ivDropDown = findViewById<ImageView>(R.id.iv_drop_down)
            rotateAnimation(ivDropDown) {
            }
        }
        if (isGoShowBusinessStaffList) {
            isGoShowBusinessStaffList = false
            val ivDropDown = findViewById<ImageView>(R.id.iv_drop_down_business)
            rotateAnimation(ivDropDown) {
            }
        }
    }

    /**
     * 隐藏键盘时校验数量输入，数量为0时重置为1
     */
    override fun hideKeyboardHandleThings(inputEditText: EditText) {
        // Only count fields carry a `DepositGoodNumberTag`. A count of 0, which is what the
        // watcher writes for empty text, resets the tagged item to 1. The redraw then rebinds the
        // field so it shows 1.
        if (inputEditText.tag != null && inputEditText.tag is DepositGoodNumberTag) {
            val position = (inputEditText.tag as DepositGoodNumberTag).position
            val num = inputEditText.text.toString().toInt()
            if (num == 0) {
                ToastUtils.showShort(getString(R.string.deposit_good_pls_positive_integer))
                val item = DepositGoodCacheUtil.instance.storageGoods()[position]
                item.useNum = 1
                item.num = 1  //默认取一
                findViewById<RecyclerView>(R.id.rv_deposit_goods).adapter?.notifyDataSetChanged()
            }
        }
    }


    /**
     * View旋转动画
     */
    private fun rotateAnimation(v: View, animationEnd: () -> Unit) {
        // Turns the view 180° from its current angle over 300 ms. The callback runs only when the
        // animation ends, which is why navigation is placed inside it.
        val animator = ObjectAnimator.ofFloat(v, "rotation", v.rotation, v.rotation + 180)
        animator.duration = 300
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animationEnd()
            }
        })
        animator.start()
    }

    /**
     * Replaces `waiterList` and preselects the staff member whose ID equals the `staffID` passed
     * back. If none matches, the current `waiter` is left as it is.
     */
    override fun refreshGetWaiterList(isSuccess: Boolean, error: String, data: MutableList<DepositContract.Waiter>?, staffID: Long?) {
        if (isSuccess) {
            data?.apply {

                val defaultWaiter = this.find {
                    it.staffID == staffID
                }
                if (defaultWaiter != null) {
                    waiter = defaultWaiter
                    findViewById<TextView>(R.id.tv_select_handler).setText(waiter!!.staffName)
                }

                waiterList.clear()
                waiterList.addAll(this)
            }
        } else {
            ToastUtils.showShort(error.ifEmpty { getString(R.string.deposit_get_waiter_list_fail) })
        }
    }

    /**
     * Preselects the manager whose ID equals `room.businessMgrID`, so `room` must be non-null
     * here. Then it replaces `businessMgrList`.
     */
    override fun refreshGetBusinessList(isSuccess: Boolean, error: String, data: MutableList<DepositContract.Waiter>?, staffID: Long?) {
        if (isSuccess) {
            data?.apply {

                val defaultWaiter = this.find {
                    it.staffID == room!!.businessMgrID
                }
                if (defaultWaiter != null) {
                    businessMgr = defaultWaiter
                    findViewById<TextView>(R.id.tv_select_handler_business).setText(businessMgr!!.staffName)
                }

                businessMgrList.clear()
                businessMgrList.addAll(this)
            }
        } else {
            ToastUtils.showShort(error.ifEmpty { getString(R.string.deposit_get_waiter_list_fail) })
        }

    }

    /**
     * On a non-empty result, the first entry becomes the member and customer type MEMBER is set.
     * The full result is kept for the member popup. An empty result means an ordinary guest: the
     * name is cleared, the type is set to GUEST and the member row is hidden.
     */
    override fun refreshGetMemberList(isSuccess: Boolean, error: String, data: MutableList<BaseResponseData.ResponseMemberListItem>?) {
        if (isSuccess) {
            data?.apply {
                if (this.isNotEmpty()) {
                    member = this[0]
                    findViewById<EditText>(R.id.et_custom_name).setText(member?.memberName ?: "")
                    findViewById<TextView>(R.id.tv_select_member).setText(member?.memberName ?: "")
                    findViewById<TextView>(R.id.tv_custom_type).setText(getString(R.string.deposit_good_member))
                    customerType = CustomerTypeEnum.MEMBER.type
                    findViewById<LinearLayout>(R.id.ll_deposit_member_info).visibility = View.VISIBLE
                    memberList.addAll(this)
                } else {
                    findViewById<EditText>(R.id.et_custom_name).setText("")
                    findViewById<TextView>(R.id.tv_custom_type).setText(getString(R.string.deposit_good_ordinary_guest))
                    customerType = CustomerTypeEnum.GUEST.type
                    findViewById<LinearLayout>(R.id.ll_deposit_member_info).visibility = View.GONE
                }
            }
        } else {
            ToastUtils.showShort(error.ifEmpty { getString(R.string.member_get_member_list_fail) })
        }
    }

    /**
     * Closes the screen only when the call succeeded and returned true. Any other outcome clears
     * `isRequestDeposit` so that confirm can be pressed again.
     */
    override fun refreshStorage(isSuccess: Boolean, error: String, data: Boolean?) {
        hideLoading()
        if (isSuccess) {  //requestDeposit回调成功
            data?.apply {
                if (this) {  //存酒成功，关闭当前界面
                    finish()
                    ToastUtils.showShort(getString(R.string.deposit_good_deposit_success))
                } else {
                    isRequestDeposit = false
                    ToastUtils.showShort(getString(R.string.deposit_good_deposit_fail))
                }
            }
        } else {  //requestDeposit回调不成功
            isRequestDeposit = false
            ToastUtils.showShort(error.ifEmpty { getString(R.string.deposit_good_deposit_fail) })
        }
    }


    /**
     * Clears the saved login, then calls `handleTokenExpired` with a filter that rejects
     * `MainActivity` and a callback that runs
     * `SelectCompanyUtil.judgeContainsCurrentUrlCompany()`.
     */
    override fun refreshLoginTokenExpired(error: String) {
        ToastUtils.showShort(error)
        SPUtils.clearLoginInfo()
        handleTokenExpired({ it !is MainActivity },
        {
            SelectCompanyUtil.judgeContainsCurrentUrlCompany()
        })
    }

    override fun onClick(v: View) {
        // Drops rapid repeat taps for every clickable view handled here.
        if (CheckClickUtils.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.btn_left -> {
                finish()
            }
            R.id.btn_add -> { //添加存酒
                ARouterCenter.toDepositGood(this, room)
            }
            R.id.tv_select_handler, R.id.iv_drop_down, R.id.handlerLl -> { //经办人员 // 选择员工跳转
                // Opens the picker only when there is more than one waiter. With exactly one or
                // with none, a message is shown instead. The list goes to the picker as JSON once
                // the arrow finishes turning; the last argument is 0.
                if (waiterList.size > 1) {
                    isGoShowStaffList = true
                    val ivDropDown = findViewById<ImageView>(R.id.iv_drop_down)
                    rotateAnimation(ivDropDown) {
                        val jsonString = GsonUtil.getInstance().toJson(waiterList)
                        ARouterCenter.toDepositStaff(this, jsonString, getString(R.string.deposit_staff_select_staff), 0)
                    }
                } else if (waiterList.size == 1) {
                    ToastUtils.showShort(getString(R.string.deposit_waiter_no_other_select))
                } else {
                    ToastUtils.showShort(getString(R.string.deposit_waiter_no_select))
                }
            }
            R.id.tv_select_handler_business, R.id.iv_drop_down_business, R.id.businessLl -> { //商务 /选择员工
                // Same rules as the handler picker, using the business list; the last argument is
                // 1.
                if (businessMgrList.size > 1) {
                    isGoShowBusinessStaffList = true
                    val ivDropDown = findViewById<ImageView>(R.id.iv_drop_down_business)
                    rotateAnimation(ivDropDown) {
                        val jsonString = GsonUtil.getInstance().toJson(businessMgrList)
                        ARouterCenter.toDepositStaff(this, jsonString, getString(R.string.select_business_mgr), 1)
                    }
                } else if (businessMgrList.size == 1) {
                    ToastUtils.showShort(getString(R.string.no_other_business_man))
                } else {
                    ToastUtils.showShort(getString(R.string.no_business_man))
                }
            }
            // Checks in order: a request already running, an empty goods list, and any half-type
            // item without a remark. Each check stops the submit. An empty phone then asks for
            // confirmation before anything is sent.
            R.id.tv_confirm_deposit -> { //存酒
                if (isRequestDeposit) {  //避免多次存酒
                    return
                }
                if (DepositGoodCacheUtil.instance.storageGoods().isEmpty()) {
                    ToastUtils.showShort(getString(R.string.deposit_good_goods_not_empty))
                    return
                }
                for (good in DepositGoodCacheUtil.instance.storageGoods()) {
                    if (good.storageEntire == 1 && good.storageRemark.isNullOrEmpty()) {
                        ToastUtils.showShort(getString(R.string.deposit_good_goods_remark_not_empty))
                        return
                    }
                }
                if (findViewById<EditText>(R.id.et_custom_phone).text.toString().isEmpty()) {
                    val context: Context = this
                    // The negative button is labelled confirm and sends the request; the positive
                    // button is labelled cancel and only closes the dialog. `isRequestDeposit` is
                    // set only once the user confirms.
                    AlertDialog(context).builder().apply {
                        setCancelable(false)
                        setTitle(getString(R.string.login_tips))
                        setMsg(getString(R.string.deposit_guest_phone_empty_is_deposit))
                        setNegativeButton(getString(R.string.login_confirm)) {
                            dismiss()
                            showLoading(getString(R.string.loading_deposit_goods))
                            isRequestDeposit = true
                            // Both `room` and `room.roomID` must be non-null here.
                            val storage: DepositContract.RequestStorageBean = DepositContract.RequestStorageBean(
                                    member,
                                    customerType,
                                    findViewById<EditText>(R.id.et_custom_name).text.toString(),
                                    findViewById<EditText>(R.id.et_custom_phone).text.toString(),
                                    waiter?.staffID,
                                    waiter?.staffName,
                                    member?.cardNo,
                                    findViewById<EditText>(R.id.et_input_remark).text.toString(),
                                    room!!.roomID!!,
                                    room?.roomName ?: "",
                                    0,
                                    null,
                                    DepositGoodCacheUtil.instance.storageGoods(),
                                    0,
                                    businessMgr?.staffID,
                                    businessMgr?.staffName
                            )
                            mPresenter?.requestStorage(storage)
                        }
                        setPositiveButton(getString(R.string.login_cancel)) {
                            dismiss()
                        }
                        show()
                    }
                    return
                }
                showLoading(getString(R.string.loading_deposit_goods))
                isRequestDeposit = true
                // Builds the same request as the dialog path. Any change to these fields has to be
                // made in both places.
                val storage: DepositContract.RequestStorageBean = DepositContract.RequestStorageBean(
                        member,
                        customerType,
                        findViewById<EditText>(R.id.et_custom_name).text.toString(),
                        findViewById<EditText>(R.id.et_custom_phone).text.toString(),
                        waiter?.staffID,
                        waiter?.staffName,
                        member?.cardNo,
                        findViewById<EditText>(R.id.et_input_remark).text.toString(),
                        room!!.roomID!!,
                        room?.roomName ?: "",
                        0,
                        null,
                        DepositGoodCacheUtil.instance.storageGoods(),
                        0,
                        businessMgr?.staffID,
                        businessMgr?.staffName
                )
                mPresenter?.requestStorage(storage)
            }
            R.id.ll_deposit_member_info -> {
                val ivDropDown = findViewById<ImageView>(R.id.iv_drop_down_member)
                // The popup opens after the arrow turns and needs a non-null `member.memberID`.
                // This row is made visible only after a lookup has set `member`. Picking a
                // different member updates the name but leaves `customerType` unchanged.
                rotateAnimation(ivDropDown) {

                    DepositMemberPopWindow(this, member?.memberID!!, memberList, object : DepositMemberPopWindow.SelectMemberListener {
                        override fun selectMember(member: BaseResponseData.ResponseMemberListItem) {
                            this@DepositActivity.member = member
                            findViewById<EditText>(R.id.et_custom_name).setText(member.memberName ?: "")
                            findViewById<TextView>(R.id.tv_select_member).setText(member.memberName)

                        }

                        // Turns the arrow back when the popup closes.
                        override fun dismissPopWindow() {
                            val ivDropDown = findViewById<ImageView>(R.id.iv_drop_down_member)
                            rotateAnimation(ivDropDown) {

                            }
                        }
                    }).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)


                }

            }
        }
    }

    /**
     * Results are handled only with RESULT_OK. Request codes 100 and 1001 read the "waiter" extra
     * into the handler and the business manager. If `data` is null, that selection becomes null,
     * but its label keeps the old name. Request code 101 redraws the goods list from the cache.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> { //经办人选择员工返回
                    waiter = data?.getParcelableExtra("waiter")
                    waiter?.apply {
                        findViewById<TextView>(R.id.tv_select_handler).setText(waiter!!.staffName)
                    }
                }
                101 -> { //添加存酒返回
                    // The goods section is shown only while the cache holds at least one item.
                    if (DepositGoodCacheUtil.instance.storageGoods().isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_select_deposit_goods).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_select_deposit_goods).visibility = View.GONE
                    }
                    findViewById<RecyclerView>(R.id.rv_deposit_goods).adapter?.notifyDataSetChanged()
                }

                1001 -> {//商务选择员工返回
                    businessMgr = data?.getParcelableExtra("waiter")
                    businessMgr?.apply {
                        findViewById<TextView>(R.id.tv_select_handler_business).setText(businessMgr!!.staffName)
                    }
                }
            }
        }
    }

}
