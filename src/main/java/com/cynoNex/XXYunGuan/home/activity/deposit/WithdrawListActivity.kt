/*
 * Looks up storage entries by a typed phone number or code and lets the user open the withdraw
 * screen for any entry not fully withdrawn. The search button checks the input, hides the
 * keyboard, shows a loading dialog and asks the presenter for the list. The presenter answers
 * through refreshGetStorageList, which refills the list the adapter reads and toggles between the
 * list and a no-data text. onResume repeats the query with the current text so the list is
 * reloaded whenever the screen returns to the foreground. An expired token clears the stored login
 * before the base class handles it.
 */
package com.cynoNex.XXYunGuan.home.activity.deposit

import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.activity.MainActivity
import com.cynoNex.XXYunGuan.home.contract.WithdrawListContract
import com.cynoNex.XXYunGuan.home.presenter.WithdrawListPresent
import com.cynoNex.XXYunGuan.utils.SelectCompanyUtil
import com.cynoNex.XXYunGuan.utils.StorageStatusEnum
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.base.mvp.BaseMvpActivity
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.SoftKeyboardUtils
import com.cynonex.lib_common.utils.ToastUtils

//保管列表
class WithdrawListActivity : BaseMvpActivity<WithdrawListPresent>(), WithdrawListContract.View, View.OnClickListener {

    // Filled from the intent extras by WithdrawListActivity$$ARouter$$Autowired
    var billMasterNo: String? = null
    var roomID: String? = null
    var roomName: String? = null

    /**
     * The adapter is built on this same list object, so results must be cleared and added in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private lateinit var showWithdrawList: MutableList<WithdrawListContract.ShowWithdraw>

    override fun childSelfHandleTouchEvent(): Boolean {
        return true
    }

    override fun initView() {
        // Fills the three fields above from the intent extras; every row click later forwards
        // billMasterNo, roomID and roomName to the withdraw screen.
        ARouter.getInstance().inject(this)

        //标题栏
        findViewById<RelativeLayout>(R.id.rl_toolbar).layoutParams.height = DensityUtil.dip2px(this, 40f)
        findViewById<RelativeLayout>(R.id.rl_toolbar).setBackgroundColor(Color.rgb(16, 20, 29))
        findViewById<ImageButton>(R.id.btn_left).setOnClickListener(this)
        findViewById<Button>(R.id.btn_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clear_input).setOnClickListener(this)

        // Must be assigned before the adapter is created, because the adapter constructor reads
        // this lateinit property.
        showWithdrawList = mutableListOf()
        val adapter = object : CommonRecyclerAdapter<WithdrawListContract.ShowWithdraw>(
            this, R.layout.item_rv_show_withdraw, this.showWithdrawList
        ) {
            override fun convert(holder: RecyclerViewHolder?, t: WithdrawListContract.ShowWithdraw, mPosition: Int) {
                holder?.let {
                    holder.setText(R.id.tv_storage_bill_no, t.storageBillNo)
                    holder.setText(R.id.tv_storage_status_name, t.storageStatusName)
                    val ivGoWithdraw = holder.getView<ImageView>(R.id.iv_go_withdraw)
                    // A null status or any status other than ALL_WITHDRAW makes the row clickable
                    // and shows the arrow; a fully withdrawn row hides the arrow and is disabled.
                    if (t.storageStatus == null || t.storageStatus != StorageStatusEnum.ALL_WITHDRAW.status) {
                        ivGoWithdraw.visibility = View.VISIBLE
                        holder.itemView.isEnabled = true
                        holder.itemView.setOnClickListener {
                            // responseStorage is force-unwrapped when the row is tapped, so a
                            // clickable row needs a non-null responseStorage.
                            ARouterCenter.toWithdraw(this@WithdrawListActivity,
                                billMasterNo, t.responseStorage!!,
                                roomID, roomName)
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned
                        // whatever their status.
                        ivGoWithdraw.visibility = View.INVISIBLE
                        holder.itemView.isEnabled = false
                    }
                }
            }
        }
        //recyclerView的设置
        val rvPagStorages = findViewById<RecyclerView>(R.id.rv_withdraw_list)
        rvPagStorages.layoutManager = LinearLayoutManager(this@WithdrawListActivity, RecyclerView.VERTICAL, false)
        rvPagStorages.isNestedScrollingEnabled = false
        rvPagStorages.adapter = adapter

        //EditText
        val etInputPhoneOrCode = findViewById<EditText>(R.id.et_input_phone_or_code)
        etInputPhoneOrCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon is shown only while the field holds text, e.g. typing one
                // character shows it and deleting it hides it again.
                if (s.toString().isEmpty()) {
                    findViewById<ImageView>(R.id.iv_clear_input).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_clear_input).visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Re-runs the last search without a loading dialog; refreshGetStorageList still calls
        // hideLoading, which then has nothing of its own to close.
        val phoneOrCodeStr = findViewById<EditText>(R.id.et_input_phone_or_code).text.toString()
        if (!TextUtils.isEmpty(phoneOrCodeStr)) {
            mPresenter?.getStorageList(phoneOrCodeStr)
        }
    }

    override fun initPresenter() {
        setMPresenter(WithdrawListPresent().apply {
            attachView(this@WithdrawListActivity)
        })
    }

    override fun checkX5Kernel(): Boolean {
        return X5InitUtils.canLoadX5.not() && X5InitUtils.isX5Kernel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw_list
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_left -> {
                finish()
            }
            R.id.btn_search -> {
                val phoneOrCodeStr = findViewById<EditText>(R.id.et_input_phone_or_code).text.toString()
                // An empty field shows a prompt and sends no request.
                if (TextUtils.isEmpty(phoneOrCodeStr)) {
                    ToastUtils.showShort(getString(R.string.withdraw_pls_input_phone_or_code))
                    return
                }

                // Focus is cleared and the keyboard hidden before the loading dialog appears, so
                // the keyboard does not stay over the results.
                findViewById<EditText>(R.id.et_input_phone_or_code).clearFocus()
                SoftKeyboardUtils.hideSoftKeyboard(this@WithdrawListActivity,
                    findViewById(R.id.et_input_phone_or_code))

                showLoading(getString(R.string.loading_querying))
                mPresenter?.getStorageList(phoneOrCodeStr)
            }
            R.id.iv_clear_input -> {
                // Setting empty text fires onTextChanged, which hides this clear icon.
                findViewById<EditText>(R.id.et_input_phone_or_code).setText("")
            }
        }
    }

    override fun refreshGetStorageList(isSuccess: Boolean, error: String, data: MutableList<WithdrawListContract.ShowWithdraw>?) {
        hideLoading()
        if (isSuccess) {
            // A successful reply with null data leaves the list and both views as they were.
            data?.let {
                showWithdrawList.clear()
                showWithdrawList.addAll(data)
                // An empty result shows the no-data text and hides the list; the adapter is only
                // notified when there are rows to show.
                if (this.showWithdrawList.isEmpty()) {
                    findViewById<TextView>(R.id.tv_list_no_data).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_withdraw_list).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_list_no_data).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_withdraw_list).visibility = View.VISIBLE
                    val adapter = findViewById<RecyclerView>(R.id.rv_withdraw_list).adapter
                    adapter?.notifyDataSetChanged()
                }
            }
        } else {
            var msg = error
            // An empty server message falls back to the generic failure text.
            if (msg.isEmpty()) {
                msg = getString(R.string.withdraw_list_fail)
            }
            ToastUtils.showShort(msg)
        }
    }

    override fun refreshLoginTokenExpired(error: String) {
        // Saved login data is cleared before handleTokenExpired runs. Its first lambda matches
        // every activity that is not MainActivity, and its second calls SelectCompanyUtil's
        // company check.
        SPUtils.clearLoginInfo()
        ToastUtils.showShort(error)
        handleTokenExpired({ activity -> activity !is MainActivity }, { SelectCompanyUtil.judgeContainsCurrentUrlCompany() })
    }
}
