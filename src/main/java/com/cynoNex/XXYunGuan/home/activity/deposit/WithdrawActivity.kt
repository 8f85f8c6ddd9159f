/*
 * Runs the screen where staff withdraw stored goods from one storage bill. It lists each item that
 * is not fully withdrawn with an editable count, lets the user pick a responsible waiter, and
 * sends either a withdrawal or a deposit-delay request through the presenter. Input comes from the
 * launching intent, which ARouter injection copies into the @JvmField fields at the start of
 * initView. initView then asks the presenter for the waiter list and for the code-free withdrawal
 * permission, and the answers come back through the refresh* callbacks. Each row's TextWatcher
 * keeps the counts in showWithdrawGoodList up to date, and the confirm, select-all and
 * all-selected checks read those counts. An SMS verification code is required while the checkbox
 * is ticked. Unticking it needs either an authorizing staff returned by the server or a second
 * staff login through a dialog.
 */
package com.cynoNex.XXYunGuan.home.activity.deposit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.DepositContract
import com.cynoNex.XXYunGuan.home.contract.WithdrawContract
import com.cynoNex.XXYunGuan.home.activity.MainActivity
import com.cynoNex.XXYunGuan.home.presenter.WithdrawPresent
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.PictureUrlUtil
import com.cynoNex.XXYunGuan.utils.SelectCompanyUtil
import com.cynoNex.XXYunGuan.utils.SendMsgTypeEnum
import com.cynoNex.XXYunGuan.utils.StaffPermissionUtil
import com.cynoNex.XXYunGuan.utils.StorageStatusEnum
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynoNex.XXYunGuan.widget.DepositDelayDialog
import com.cynoNex.XXYunGuan.widget.InputPermissionDialog
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.base.mvp.BaseMvpActivity
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_withdraw.*

import java.util.concurrent.TimeUnit

/**
 * 取酒
 */
class WithdrawActivity : BaseMvpActivity<WithdrawPresent>(), WithdrawContract.View,
    View.OnClickListener {

    /**
     * Filled from the "billMasterNo" intent extra by the injection in initView and copied
     * unchanged into the withdrawal request.
     */
    @JvmField
    var billMasterNo: String? = null

    /**
     * Room id kept as a string from the intent; it is converted with toLong() only when the
     * withdrawal request is built.
     */
    @JvmField
    var roomID: String? = null

    @JvmField
    var roomName: String? = null

    /**
     * 选中的员工
     */
    private var waiter: DepositContract.Waiter? = null

    /**
     * Staff who authorized withdrawing without a code, taken from the permission query or from the
     * second login; it is sent as useUnCodeTblMarketStaff when non-null.
     */
    private var authorizeStaff: BaseResponseData.ResponseCurrentStaffInfo? = null

    /**
     * Replaced as a whole by each successful waiter-list answer; its size decides whether the
     * staff picker can open.
     */
    private val waiterList = ArrayList<DepositContract.Waiter>()

    /**
     * 展示取酒的酒列表
     */
    private val showWithdrawGoodList = ArrayList<WithdrawContract.ShowWithdrawGood>()

    /**
     * Storage bill being withdrawn from. Its persistStorageBillDetailList seeds the rows, and its
     * guest and bill fields feed both requests; null leaves the list empty.
     */
    @JvmField
    var storage: BaseResponseData.ResponseStorage? = null

    /**
     * True only after the permission query returned no authorizing staff. While true, unticking
     * the code checkbox opens the second-login dialog; a successful second login clears it.
     */
    private var isDrawChecked = false

    /**
     * 是否已获取验证码
     */
    private var isGetDrawVerifyCode = false

    /**
     * 是否正在取酒
     */
    private var isRequestWithdraw = false

    /**
     * 是否去展示员工列表
     */
    private var isGoShowStaffList = false

    /**
     * 为true时点击全选按钮需要全选
     */
    var isNeedAllSelect = true

    /**
     * 验证码倒计时的订阅
     */
    private var disposable: Disposable? = null

    /**
     * 验证码的读秒
     */
    private var totalTime = 60

    /**
     * Attaches this activity as the presenter's view so that the refresh* callbacks below reach
     * it.
     */
    override fun initPresenter() {
        mPresenter = WithdrawPresent().apply { this.attachView(this@WithdrawActivity) }
    }

    override fun initView() {
        // Must run before any storage field is read below, because it fills storage, billMasterNo,
        // roomID and roomName from the intent.
        ARouter.getInstance().inject(this)
        rl_toolbar.layoutParams.height = DensityUtil.dip2px(this, 40f)
        rl_toolbar.setBackgroundColor(Color.rgb(16, 20, 29))
        tv_custom_name.text = storage?.guestName
        tv_custom_phone.text = storage?.guestPhone
        // Ticked means a code is required, so the get-code button and the input are enabled.
        // Unticked clears and disables them and, while isDrawChecked is true, asks for a second
        // login; cancelling or a failed login ticks the box again.
        cb_withdraw_verify_code.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                tv_withdraw_verify_code_get.apply {
                    isEnabled = true
                    background =
                        ContextCompat.getDrawable(this@WithdrawActivity, R.drawable.bg_withdraw_verify_no_selector)
                }

                et_withdraw_verify_code.apply {
                    isEnabled = true
                }
            } else {
                if (isDrawChecked) {
                    showOpenPermissionDialog(StaffPermissionUtil.StaffPermission.NO_CODE_WITHDRAW.permission)
                }

                tv_withdraw_verify_code_get.apply {
                    isEnabled = false
                    background =
                        ContextCompat.getDrawable(this@WithdrawActivity, R.drawable.bg_withdraw_no_enabled_shape)
                }

                et_withdraw_verify_code.apply {
                    setText("")
                    isEnabled = false
                }

            }
        }
        tv_custom_type.text = storage?.customerTypeName

        et_remark.setText(storage?.remark)


        // Without the delay permission, the delay button and its spacer are removed, so onClick
        // never receives a tap on tv_deposit_delay.
        if (!StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.DEPOSIT_DELAY.permission)) {
            tv_deposit_delay.visibility = View.GONE
            view_space.visibility = View.GONE
        }

        btn_left.setOnClickListener(this)
        tv_deposit_delay.setOnClickListener(this)
        tv_confirm_withdraw.setOnClickListener(this)

        tv_select_handler.setOnClickListener(this)
        iv_drop_down.setOnClickListener(this)

        tv_withdraw_verify_code_get.setOnClickListener(this)

        tv_select_all_goods.setOnClickListener(this)

        // Read once here and captured by the adapter, so every row bound on this screen uses this
        // same answer.
        val hasExpiredPermission = StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.DEPOSIT_EXPIRED_GOOD_CHECK.permission)

        storage?.persistStorageBillDetailList?.forEach {
            // Only details that are not fully withdrawn get a row; a null status counts as not
            // fully withdrawn.
            if (it.storageStatus == null || it.storageStatus != StorageStatusEnum.ALL_WITHDRAW.status) {
                showWithdrawGoodList.add(
                    WithdrawContract.ShowWithdrawGood(
                        storage?.storageBillNo,
                        it.smallPictureUrl,
                        it.goodName,
                        it.goodUnitName,
                        it.storageRemark,
                        1,
                        it.remainDrawNum,
                        it.storageEntire,
                        it
                    )
                )
            }
        }

        rv_withdraw_goods.apply {
            this.layoutManager = LinearLayoutManager(this@WithdrawActivity, LinearLayoutManager.VERTICAL, false)
            this.isNestedScrollingEnabled = false
            adapter = object : CommonRecyclerAdapter<WithdrawContract.ShowWithdrawGood>(
                this@WithdrawActivity,
                R.layout.item_rv_withdraw_good,
                showWithdrawGoodList
            ) {
                // Binds one row. Rows are recycled, so every view state and listener is set again
                // here from t instead of being kept from an earlier bind.
                @SuppressLint("SetTextI18n")
                override fun convert(holder: RecyclerViewHolder?, t: WithdrawContract.ShowWithdrawGood, mPosition: Int) {
                    holder?.run {
                        holder.setText(R.id.tv_storage_bill_no, t.storageBillNo ?: "")
                        val ivPic = holder.getView<ImageView>(R.id.iv_pic)
                        val previewUrl = t.goodPicUrl
                        // A null or empty URL shows the local placeholder. Otherwise the URL goes
                        // through PictureUrlUtil with a 40 by 35 dp size converted to pixels.
                        if (previewUrl.isNullOrEmpty()) {
                            Glide.with(context).load(ContextCompat.getDrawable(context, R.mipmap.icon_pic)).into(ivPic)
                        } else {
                            val url = PictureUrlUtil.updatePictureByView(
                                previewUrl,
                                DensityUtil.dip2px(this@WithdrawActivity, 40f),
                                DensityUtil.dip2px(this@WithdrawActivity, 35f)
                            )
                            Glide.with(context)
                                .load(url)
                                .placeholder(ContextCompat.getDrawable(context, R.mipmap.icon_pic))
                                .into(ivPic)
                        }
                        holder.setText(R.id.tv_good_name, t.goodName ?: "")
                        // The remark block is shown only when storageEntire equals 1; null and any
                        // other value hide it.
                        holder.setVisible(R.id.ll_good_remark, (t.storageEntire != null && t.storageEntire == 1))

                        val ivPlus = holder.getView<ImageView>(R.id.iv_plus)
                        val ivReduce = holder.getView<ImageView>(R.id.iv_reduce)
                        val etTime = holder.getView<EditText>(R.id.et_input_num)
                        // storageEntire 1 is labelled with the half type, and its count cannot be
                        // typed, only changed with plus and minus. Any other value uses the whole
                        // type and an editable count.
                        if (t.storageEntire == 1) {
                            holder.setText(
                                R.id.tv_withdraw_entries,
                                getString(R.string.deposit_good_half_type) + t.goodUnitName
                            )
                            holder.setText(
                                R.id.tv_remain_num,
                                "${t.remainDrawNum}*${getString(R.string.deposit_good_half_type)}${t.goodUnitName}"
                            )
                            ivPlus.setImageResource(R.mipmap.icon_plus)
                            etTime.isEnabled = false
                        } else {
                            holder.setText(
                                R.id.tv_withdraw_entries,
                                getString(R.string.deposit_good_whole_type) + t.goodUnitName
                            )
                            holder.setText(R.id.tv_remain_num, "${t.remainDrawNum}*${t.goodUnitName}")

                            // The plus icon looks active only when more than one unit remains and
                            // the count is below the remaining amount. For example, remainDrawNum
                            // 3 with num 1 shows the active icon, and num 3 shows the inactive
                            // one.
                            if (t.remainDrawNum!! > 1) {
                                if (t.num < t.remainDrawNum!!) {
                                    ivPlus.setImageResource(R.mipmap.icon_plus_active)
                                } else {
                                    ivPlus.setImageResource(R.mipmap.icon_plus)
                                }
                            } else {
                                ivPlus.setImageResource(R.mipmap.icon_plus)
                            }

                            etTime.isEnabled = true
                        }

                        ivReduce.setImageResource(R.mipmap.icon_reduce_active)
                        ivReduce.isEnabled = true
                        ivPlus.isEnabled = true

                        val etRemark = holder.getView<EditText>(R.id.et_withdraw_good_remark)
                        // Plus and minus change the text rather than t.num; the TextWatcher
                        // attached below then clamps the value and stores it in t.num.
                        ivPlus.setOnClickListener {
                            if (etTime.text.toString().toInt() < t.remainDrawNum!!) {
                                etTime.setText((etTime.text.toString().toInt() + 1).toString())
                            } else {
                                ivPlus.setImageResource(R.mipmap.icon_plus)
                            }
                        }
                        ivReduce.setOnClickListener {
                            // At 0 the count does not go lower; only the minus icon turns
                            // inactive.
                            if (etTime.text.toString().toInt() > 0) {
                                etTime.setText((etTime.text.toString().toInt() - 1).toString())
                            } else {
                                ivReduce.setImageResource(R.mipmap.icon_reduce)
                            }
                        }

                        // A recycled EditText still holds the watcher of the item it showed
                        // before. Removing that watcher, kept in the tag, before setText stops it
                        // from writing this row's count into the earlier item.
                        if (etTime.tag != null && etTime.tag is TextWatcher) {
                            etTime.removeTextChangedListener(etTime.tag as TextWatcher)
                        }
                        // Runs while no watcher is attached, so loading the stored count triggers
                        // neither the clamping nor the select-all label update.
                        etTime.setText(t.num.toString())
                        val twNumChange = object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {

                            }

                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {

                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                                // Each setText below calls this method again with the corrected
                                // text, so every correction returns at once and the next pass does
                                // the bookkeeping. Traces: empty becomes "0"; "05" becomes "5";
                                // "7" with remainDrawNum 3 becomes "3", which then stores num 3
                                // and greys the plus icon.
                                val number = s.toString()
                                if (number.isEmpty()) {
                                    etTime.setText("0")
                                    return
                                } else {
                                    if (number.length > 1 && number.startsWith("0")) {
                                        etTime.setText(number.substring(1))
                                        return
                                    }
                                    if (number.toInt() > t.remainDrawNum!!) {
                                        etTime.setText(t.remainDrawNum.toString())
                                        return
                                    }
                                    if (number.toInt() == t.remainDrawNum) {
                                        t.num = number.toInt()
                                        ivPlus.setImageResource(R.mipmap.icon_plus)
                                        ivReduce.setImageResource(R.mipmap.icon_reduce_active)
                                    } else {
                                        if (number.toInt() > 0) {
                                            t.num = number.toInt()
                                            ivPlus.setImageResource(R.mipmap.icon_plus_active)
                                            ivReduce.setImageResource(R.mipmap.icon_reduce_active)
                                        } else {
                                            t.num = 0
                                            ivPlus.setImageResource(R.mipmap.icon_plus_active)
                                            ivReduce.setImageResource(R.mipmap.icon_reduce)
                                        }
                                    }
                                    // After every accepted count, the select-all label is worked
                                    // out again from all rows. The button therefore switches to
                                    // deselect once the last row reaches its remaining amount.
                                    if (judgeIsAllSelect()) {
                                        isNeedAllSelect = false
                                        this@WithdrawActivity.findViewById<TextView>(R.id.tv_select_all_goods).text =
                                            getString(R.string.withdraw_no_select_all)
                                    } else {
                                        isNeedAllSelect = true
                                        this@WithdrawActivity.findViewById<TextView>(R.id.tv_select_all_goods).text =
                                            getString(R.string.withdraw_select_all)
                                    }
                                    // Keeps the cursor at the end of the text after an edit.
                                    etTime.setSelection(number.length)
                                }
                            }

                        }
                        etTime.addTextChangedListener(twNumChange)
                        // Kept in the tag so the next bind of this view can remove it.
                        etTime.tag = twNumChange

                        // The per-item remark field is hidden for storageEntire 0 and shown
                        // otherwise. It uses the same tag pattern, so a recycled field does not
                        // write into another item's remark.
                        if (t.storageEntire == 0) {
                            etRemark.apply { visibility = View.GONE }
                        } else {
                            etRemark.apply { visibility = View.VISIBLE }
                            if (etRemark.tag != null && etRemark.tag is TextWatcher) {
                                etRemark.removeTextChangedListener(etRemark.tag as TextWatcher)
                            }
                            etRemark.setText(t.remark ?: "")
                            val watcher =  object : TextWatcher {
                                override fun afterTextChanged(s: Editable?) {
                                }

                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                                }

                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                    // The typed text is stored on the item at once and is sent as
                                    // storageRemark when the withdrawal is confirmed.
                                    t.remark = s.toString()
                                }

                            }
                            etRemark.addTextChangedListener(watcher)
                            etRemark.tag = watcher
                        }

                        val overdueStatus = t.storageBillDetail?.overdueStatus ?: 0
                        // An overdueStatus of 2 marks the row overdue; a null status counts as 0.
                        if (overdueStatus == 2) {
                            holder.setText(
                                R.id.tv_overdue_status,
                                getString(R.string.withdraw_overdue)
                            )
                            // This setText runs with the watcher attached, so it also sets t.num
                            // to 0 and recalculates the select-all label. The row is then left out
                            // when the request is built.
                            if (!hasExpiredPermission) {
                                // 设置默认取酒数字为0并且不可编辑
                                etTime.setText("0")
                                etTime.isEnabled = false

                                ivReduce.setImageResource(R.mipmap.icon_reduce)
                                ivReduce.isEnabled = false

                                ivPlus.setImageResource(R.mipmap.icon_plus)
                                ivPlus.isEnabled = false

                            }
                        }
                    }
                }

            }
        }

        // Both answers arrive later, in refreshGetWaiterList and refreshGetDrawPermission.
        mPresenter?.let {
            it.getWaiterList()

            it.getDrawPermission(StaffPermissionUtil.StaffPermission.NO_CODE_WITHDRAW.permission)
        }
    }

    override fun checkX5Kernel(): Boolean {
        return !X5InitUtils.canLoadX5 && X5InitUtils.isX5Kernel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw
    }

    override fun onResume() {
        super.onResume()

        // Set when the staff picker was opened. On return, the arrow turns another 180 degrees, so
        // 0 goes to 180 and then to 360, back to its first facing.
        if (isGoShowStaffList) {
            isGoShowStaffList = false
            rotateAnimation(iv_drop_down) {

            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes any running countdown so that no tick touches the views after destruction.
        removeCountDownTimer()
    }

    /**
     * 判断是否所有商品的取酒数都达到了剩余可取数，即是否全选了
     */
    fun judgeIsAllSelect(): Boolean {
        // Any row whose count is below its remaining amount makes the result false, and an empty
        // list gives true. For example, rows (num 2, remain 2) and (num 1, remain 3) give false.
        var tagAllSelect = true
        showWithdrawGoodList.forEach {
            if (it.num < it.remainDrawNum!!) {
                tagAllSelect = false
            }
        }

        return tagAllSelect

    }

    override fun onClick(v: View) {
        // Rapid repeat taps are dropped before any branch runs, as decided by CheckClickUtils.
        if (CheckClickUtils.isFastClick()) {
            return
        }

        when (v.id) {
            R.id.btn_left -> {
                finish()
            }

            R.id.tv_select_handler, R.id.iv_drop_down -> {
                // More than one waiter opens the picker. With exactly one there is no other to
                // choose, and with none a different toast is shown.
                if (waiterList.size > 1) {
                    isGoShowStaffList = true
                    // The arrow turns first, and the picker opens only when the animation ends;
                    // the waiters are passed to it as JSON.
                    rotateAnimation(iv_drop_down) {
                        val waiterJson = GsonUtil.getInstance().toJson(waiterList)
                        ARouterCenter.toDepositStaff(
                            this,
                            waiterJson,
                            getString(R.string.deposit_staff_select_staff),
                            0
                        )
                    }
                } else if (waiterList.size == 1) {
                    ToastUtils.showShort(getString(R.string.deposit_waiter_no_other_select))
                } else {
                    ToastUtils.showShort(getString(R.string.deposit_waiter_no_select))
                }
            }

            R.id.tv_deposit_delay -> {
                // Every listed row gets a delay entry with the same day count, whatever its
                // withdrawal count; for example, three rows and 30 days give three entries of 30.
                DepositDelayDialog(this, object : DepositDelayDialog.DepositDelayListener {
                    override fun depositDelayDays(days: Int) {
                        val delayDetail = ArrayList<WithdrawContract.RequestDepositDetail>()
                        showWithdrawGoodList.forEach {
                            val detailNo = it.storageBillDetail?.storageBillDetailNo
                            delayDetail.add(WithdrawContract.RequestDepositDetail(detailNo, days))
                        }

                        val requestDepositDelay = WithdrawContract.RequestDeposit().also {
                            it.storageBillNo = storage?.storageBillNo
                            it.delayDetails = delayDetail
                        }

                        showLoading(getString(R.string.loading_deposit_delay))

                        mPresenter?.let {
                            it.depositDelay(requestDepositDelay)
                        }
                    }

                }).builder().apply {
                    this.setCancelable(false)
                    this.show()
                }
            }

            R.id.tv_confirm_withdraw -> {
                // While a code is required, it must have been requested and typed. When unticked,
                // the request is sent with the cleared input as its code.
                if (cb_withdraw_verify_code.isChecked) {
                    if (!isGetDrawVerifyCode) {
                        ToastUtils.showShort(getString(R.string.withdraw_pls_get_verify_code))
                        return
                    }
                    if (et_withdraw_verify_code.text.toString().isEmpty()) {
                        ToastUtils.showShort(getString(R.string.withdraw_pls_input_verify_code))
                        return
                    }
                }

                // Only rows with a positive count are sent, each carrying its bill numbers, spec
                // and the remark typed in its row.
                val wineStorageGoodList = ArrayList<WithdrawContract.RequestWineStorageGood>()
                showWithdrawGoodList.forEach {
                    if (it.num > 0) {
                        wineStorageGoodList.add(WithdrawContract.RequestWineStorageGood().also { good ->
                            good.good_id = it.storageBillDetail?.goodID
                            good.good_name = it.goodName
                            good.good_no = it.storageBillDetail?.goodNo
                            good.spec_id = it.storageBillDetail?.specPriceID
                            good.spec_name = it.storageBillDetail?.specPriceName
                            good.num = it.num
                            good.unit_name = it.goodUnitName
                            good.storageBillNo = it.storageBillNo
                            good.storageBillDetailNo = it.storageBillDetail?.storageBillDetailNo
                            good.storageEntire = it.storageEntire
                            good.storageRemark = it.remark
                        })
                    }
                }

                // Blocks a second submission while one is in flight. The flag is cleared only when
                // the request fails, because success finishes the activity.
                if (isRequestWithdraw) {
                    return
                }
                // When every count is 0, nothing is sent and the in-flight flag stays false.
                if (wineStorageGoodList.isEmpty()) {
                    ToastUtils.showShort(getString(R.string.withdraw_pls_select_withdraw_good))
                    return
                }

                isRequestWithdraw = true

                val requestWithdrawBean = WithdrawContract.RequestDrawStorageBean().apply {
                    this.code = et_withdraw_verify_code.text.toString()
                    this.customerType = storage?.customerType
                    this.guest_name = storage?.guestName
                    this.guest_phone = storage?.guestPhone
                    // A null waiter leaves both liability fields null.
                    this.liability_staff_id = waiter?.staffID
                    this.liability_staff_name = waiter?.staffName
                    this.remarks = et_remark.text.toString()
                    this.room_id = roomID?.toLong()
                    this.room_name = roomName ?: ""
                    this.storageBillNo = storage?.storageBillNo
                    this.useUnCodeTblMarketStaff =
                        authorizeStaff?.run { BaseResponseData.ResponseStaffInfo(this.staffID ?: 0, this.staffName ?: "") }
                    this.wineStorageGoodList = wineStorageGoodList
                    this.billMasterNo = this@WithdrawActivity.billMasterNo
                }

                mPresenter?.requestDrawStorage(requestWithdrawBean)
            }

            R.id.tv_select_all_goods -> {
                // Select all sets each count to its remaining amount, and the other branch sets
                // every count to 1; notifyDataSetChanged then shows the new counts. Overdue rows
                // without the permission are set back to 0 by their watcher when they are bound
                // again.
                if (isNeedAllSelect) {
                    isNeedAllSelect = false
                    tv_select_all_goods.text = getString(R.string.withdraw_no_select_all)
                    showWithdrawGoodList.forEach {
                        it.num = it.remainDrawNum!!
                    }

                } else { // 不为true时，即为全不选的点击事件
                    isNeedAllSelect = true
                    tv_select_all_goods.text = getString(R.string.withdraw_select_all)
                    showWithdrawGoodList.forEach {
                        it.num = 1  // 设置为1，半瓶和全瓶都可以set为1
                    }

                }
                rv_withdraw_goods.adapter?.notifyDataSetChanged()
            }

            R.id.tv_withdraw_verify_code_get -> {
                // The code goes to the phone shown on screen, which is the storage's guest phone.
                // The button stays disabled until refreshSendMsg starts the countdown, or
                // re-enables it on failure.
                val phone = tv_custom_phone.text.toString()
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(getString(R.string.withdraw_phone_no_get_verify_code))
                } else {
                    tv_withdraw_verify_code_get.isEnabled = false
                    mPresenter?.sendMsg(phone, SendMsgTypeEnum.DEPOSIT_WITHDRAW_VERIFY_CODE.type)
                }
            }
        }
    }

    private fun rotateAnimation(view: View, animationEnd: () -> Unit) {
        // Rotation is relative to the current angle, so each call adds 180 degrees over 300 ms;
        // animationEnd runs when the animation finishes.
        val translationAnim = ObjectAnimator.ofFloat(
            view, "rotation", view.rotation, view.rotation + 180
        ).apply {
            this.duration = 300
            this.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    animationEnd()
                }
            })
            this.start()
        }
    }

    /**
     * The waiter whose staffID equals the given staffID becomes the selection; a null staffID or
     * no match keeps the current one. The list itself is replaced on every successful answer with
     * data.
     */
    override fun refreshGetWaiterList(isSuccess: Boolean, error: String, data: List<DepositContract.Waiter>?, staffID: Long?) {
        if (isSuccess) {
            data?.let { tempWaiterList ->
                var tempWaiter: DepositContract.Waiter? = null
                for (tempWaiterItem in tempWaiterList) {
                    if (staffID != null && tempWaiterItem.staffID == staffID) {
                        tempWaiter = tempWaiterItem
                        break
                    }
                }
                tempWaiter?.let {
                    waiter = tempWaiter
                    tv_select_handler.text = tempWaiter.staffName
                }
                waiterList.clear()
                waiterList.addAll(tempWaiterList)
            }
        } else {
            ToastUtils.showShort(
                if (error.isEmpty()) {
                    getString(R.string.deposit_get_waiter_list_fail)
                } else {
                    error
                }
            )
        }
    }


    override fun refreshGetDrawPermission(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseStaffInfo?
    ) {
        if (isSuccess) {
            // No authorizing staff means the code is required. The box is ticked before
            // isDrawChecked is set, so the listener's ticked branch runs and no dialog appears.
            // When a staff is returned, unticking runs while isDrawChecked is false, so the
            // controls are disabled without a dialog.
            if (data == null) {
                cb_withdraw_verify_code.isChecked = true
                isDrawChecked = true
            } else {
                cb_withdraw_verify_code.isChecked = false
                authorizeStaff = BaseResponseData.ResponseCurrentStaffInfo(data.staffName, data.staffID)
            }
        } else {
            ToastUtils.showShort(
                if (error.isEmpty()) {
                    getString(R.string.withdraw_permission_withdraw_fail)
                } else {
                    error
                }
            )
        }
    }

    override fun refreshSendMsg(isSuccess: Boolean, error: String, data: String?) {
        if (isSuccess) {
            // Only a non-null payload counts as sent. It marks the code as fetched, which the
            // confirm check requires, and starts the countdown.
            if (data != null) {
                isGetDrawVerifyCode = true

                addCountDownTimer()

                ToastUtils.showShort(getString(R.string.order_good_check_verify_code_send))
            }
        } else {
            tv_withdraw_verify_code_get.isEnabled = true

            ToastUtils.showShort(
                if (error.isEmpty()) {
                    getString(R.string.order_good_check_verify_code_fail)
                } else {
                    error
                }
            )


        }
    }

    override fun refreshAuthorizationLogin(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseCurrentStaffInfo?,
        code: Int?
    ) {
        if (isSuccess) {
            // A successful second login records the staff and clears isDrawChecked, so unticking
            // the box later does not ask again.
            data?.let {
                isDrawChecked = false
                authorizeStaff = it
            }
        } else {
            // Ticking the box again re-enables the code controls through the checkbox listener.
            cb_withdraw_verify_code.isChecked = true

            ToastUtils.showShort(
                if (error.isEmpty()) {
                    getString(R.string.withdraw_permission_get_fail)
                } else {
                    error
                }
            )
        }
    }

    override fun refreshRequestDrawStorage(isSuccess: Boolean, error: String, data: Boolean?) {
        if (isSuccess) {
            // Success finishes the screen, and the in-flight flag stays set until then.
            if (data == true) {
                ToastUtils.showShort(getString(R.string.withdraw_withdraw_success))
                finish()
            }
        } else {
            isRequestWithdraw = false
            ToastUtils.showShort(
                if (error.isEmpty()) {
                    getString(R.string.withdraw_withdraw_fail)
                } else {
                    error
                }
            )


        }
    }

    override fun refreshDepositDelay(isSuccess: Boolean, error: String, data: Boolean?) {
        if (isSuccess) {
            if (data == true) {
                ToastUtils.showShort(getString(R.string.withdraw_delay_success))
                finish()
            }
        } else {
            ToastUtils.showShort(
                if (error.isEmpty()) {
                    getString(R.string.withdraw_delay_fail)
                } else {
                    error
                }
            )

        }
    }

    override fun refreshLoginTokenExpired(error: String) {
        SPUtils.clearLoginInfo()
        ToastUtils.showShort(error)

        // After clearing the saved login, passes the base class a predicate that is true for any
        // activity other than MainActivity, plus the company check.
        handleTokenExpired({ it !is MainActivity}, { SelectCompanyUtil.judgeContainsCurrentUrlCompany() })
    }

    /**
     * 二次开通权限
     *
     * @param permission    需要认证的权限
     */
    private fun showOpenPermissionDialog(
        permission: Int
    ) {
        InputPermissionDialog(
            this,
            object : InputPermissionDialog.InputPermissionListener {
                // The presenter checks the entered account and password for this permission, and
                // the answer comes back in refreshAuthorizationLogin.
                override fun openPermission(account: String, password: String) {
                    mPresenter?.authorizationLogin(
                        permission,
                        account,
                        password
                    )
                }
            },
            object : InputPermissionDialog.CancelInputPermissionListener {
                override fun cancelPermission() {
                    // Cancelling restores the ticked state, so the code stays required.
                    cb_withdraw_verify_code.isChecked = true
                }

            }).builder().apply {
                setCancelable(false)
                show()
        }
    }

    fun addCountDownTimer() {
        // Ticks start at once and then come every second on a new thread, and they are handled on
        // the main thread. count = 60 - tick: tick 0 shows 60, tick 59 shows 1, and tick 60
        // re-enables the button and disposes. totalTime never changes, so every fetch counts down
        // from 60.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val count = totalTime - it
                if (count > 0) {
                    tv_withdraw_verify_code_get.text = "${count}秒重新获取"
                } else {
                    tv_withdraw_verify_code_get.isEnabled = true
                    tv_withdraw_verify_code_get.text = getString(R.string.withdraw_get_verify_code_again)
                    removeCountDownTimer()
                }
            }
    }

    private fun removeCountDownTimer() {
        // Repeated calls do nothing once disposable has been set to null.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            disposable = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 with RESULT_OK is handled; the chosen staff comes back as the
        // Parcelable "waiter" extra and replaces the selection.
        if (resultCode == Activity.RESULT_OK && requestCode==100) {
            waiter = data?.getParcelableExtra("waiter")
            waiter?.let {
                tv_select_handler.text = it.staffName
            }
        }
    }
}
