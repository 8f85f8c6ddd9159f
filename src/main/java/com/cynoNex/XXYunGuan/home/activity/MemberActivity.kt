/*
 * Lets the user find a member card and attach it to the room, or detach the member already
 * attached, then hands the result back to the calling screen with RESULT_OK. initView wires up
 * search by card number or phone, QR scanning through CaptureActivity and M1 card reading on POS
 * devices. Each of these paths ends in a MemberPresent call: getMemberList, scanCode, bindMember
 * or unbindMember. The presenter answers through the refresh callbacks, which either update
 * showMemberInfoList and switch between the list and bound panels, or finish with the chosen
 * member in the "responseMember" extra. ARouter must inject responseMember and roomID before
 * initView reads them, and the scan launcher is registered inside initData, so initView has to run
 * while the activity is being created.
 */
package com.cynoNex.XXYunGuan.home.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.MemberContract
import com.cynoNex.XXYunGuan.home.presenter.MemberPresent
import com.cynoNex.XXYunGuan.utils.CardStateEnum
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.PosCheckUtil
import com.cynoNex.XXYunGuan.utils.SelectCompanyUtil
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynoNex.XXYunGuan.utils.kmpos.KposM1Manager
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.base.mvp.BaseMvpActivity
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.SoftKeyboardUtils
import com.cynonex.lib_common.utils.ToastUtils
import com.xys.libzxing.zxing.activity.CaptureActivity

class MemberActivity : BaseMvpActivity<MemberPresent>(), MemberContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_member
    }

    override fun checkX5Kernel(): Boolean {
        return !X5InitUtils.canLoadX5 && X5InitUtils.isX5Kernel()
    }

    /**
     * Member already bound when the screen opens, taken from the intent by ARouter injection and
     * cleared after a successful unbind; whether it is null decides which panel initView shows.
     */
    var responseMember: BaseResponseData.ResponseMember? = null

    /**
     * Room of the bound member, read from the "roomID" extra; it is parsed with toLong() at unbind
     * time, so it must hold a decimal number.
     */
    var roomID: String? = null

    /**
     * Backing list handed to the adapter once; refreshGetMemberList swaps its contents in place so
     * the adapter keeps seeing the same list object.
     */
    private val showMemberInfoList = mutableListOf<MemberContract.ShowMemberInfo>()
    /**
     * Null until registerActivityResult runs; while null, a tap on the scan icon does nothing.
     */
    private var launcher: ActivityResultLauncher<String>? = null

    /**
     * Created on the first card-reader tap and reused afterwards; dismissing it cancels the
     * pending M1 wait.
     */
    private var dialog: Dialog? = null
    override fun initView() {
        // Injection comes first because it fills responseMember and roomID, which the panel choice
        // below and initData depend on.
        ARouter.getInstance().inject(this)
        findViewById<RelativeLayout>(R.id.rl_toolbar).apply {
            val params: ViewGroup.LayoutParams = getLayoutParams()
            params.height = DensityUtil.dip2px(this@MemberActivity, 40f)
            setBackgroundColor(ContextCompat.getColor(this@MemberActivity, com.cynonex.lib_common.R.color.blue5))
        }
        // The back arrow reports RESULT_OK even when no member is bound; the extra is added only
        // when responseMember is non-null, so the caller must handle its absence.
        findViewById<ImageButton>(R.id.btn_left).setOnClickListener {
            if (CheckClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            val intent = Intent()
            responseMember?.let {
                intent.putExtra("responseMember", it)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        findViewById<TextView>(R.id.tv_title).apply {
            text = getString(R.string.member_select_member_card)
            setTextSize(16f)
        }
        // With no bound member the search list is shown; with a bound member its details and an
        // unbind button are shown.
        if (responseMember == null) {
            findViewById<LinearLayout>(R.id.ll_member_list).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bind_member).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_member_list).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_bind_member).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_scan_code).setOnClickListener {
            if (CheckClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // The string passed here is ignored by the contract's createIntent.
            launcher?.launch("")
        }

        // Reading a physical member card is offered only on POS devices.
        findViewById<TextView>(R.id.tv_use_member_card).visibility =
            if (PosCheckUtil.isNotPos()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_use_member_card).setOnClickListener {
            if (dialog == null) {
                dialog = KposM1Manager.instance.showDialog(this@MemberActivity, DialogInterface.OnDismissListener{
                    KposM1Manager.instance.disposeM1Wait()
                })
            }
            // The read is started before the dialog is shown, so the card can be picked up as soon
            // as the dialog appears.
            readM1info()
            dialog?.show()
        }

        findViewById<RecyclerView>(R.id.rv_member_list).apply {
            layoutManager = LinearLayoutManager(this@MemberActivity)
            adapter = object : CommonRecyclerAdapter<MemberContract.ShowMemberInfo>(
                this@MemberActivity, R.layout.item_show_member_info, showMemberInfoList
            ) {
                override fun convert(
                    holder: RecyclerViewHolder?,
                    t: MemberContract.ShowMemberInfo,
                    mPosition: Int
                ) {
                    holder?.run {
                        setText(R.id.tv_member_name, t.memberName)
                        setText(R.id.tv_member_level_name, "(${t.memberLevelName})")
                        setText(R.id.tv_member_card_no, t.cardNo)
                        setText(R.id.tv_member_phone, t.phone)
                        setOnClickListener(R.id.iv_checked) {
                            if (CheckClickUtils.isFastClick()) {
                                return@setOnClickListener
                            }
                            // Entries without a memberID are ignored. Only cards whose state
                            // equals CardStateEnum.USING are bound; any other state gets a toast.
                            // The keyboard is hidden in both cases.
                            if (t.data.memberID != null) {
                                if (t.data.cardState != null && t.data.cardState == CardStateEnum.USING.cardState) {
                                    this@MemberActivity.showLoading(getString(R.string.loading_bind_member))
                                    // The answer arrives in refreshBindMember, which also hides
                                    // this loading indicator.
                                    mPresenter?.bindMember(t.data.memberID!!)
                                } else {
                                    ToastUtils.showShort(getString(R.string.member_member_card_not_open_state))
                                }
                                this@MemberActivity.findViewById<EditText>(R.id.et_input_number_or_phone).clearFocus()
                                SoftKeyboardUtils.hideSoftKeyboard(this@MemberActivity)
                            }

                        }
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tv_member_search).setOnClickListener {
            if (CheckClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Any non-empty text is sent unchanged, whether it is a card number or a phone number.
            // No loading indicator is shown for this request, and refreshGetMemberList does not
            // hide one.
            val input = findViewById<EditText>(R.id.et_input_number_or_phone).text.toString()
            if (input.isEmpty()) {
                ToastUtils.showShort(getString(R.string.member_pls_input_card_no))
                return@setOnClickListener
            } else {
                mPresenter?.getMemberList(input)
            }
        }
        initData()
    }

    private fun initData() {
        // The bound panel is filled only when a member was injected; missing name, card number or
        // phone appear as empty text.
        responseMember?.let { member ->
            findViewById<TextView>(R.id.tv_member_name).text = member.memberName ?: ""
            findViewById<TextView>(R.id.tv_member_level_name).text =
                "(${member.memberLevelName})"
            findViewById<TextView>(R.id.tv_member_card_no).text =
                member.memberCardNo ?: ""
            findViewById<TextView>(R.id.tv_member_phone).text =
                member.memberPhoneNo ?: ""

            findViewById<Button>(R.id.btn_bind_member).apply {
                text = getString(R.string.member_unbind)
                setOnClickListener {
                    if (CheckClickUtils.isFastClick()) {
                        return@setOnClickListener
                    }
                    // Unbinding needs both the member id and the room id; if either is missing,
                    // the tap does nothing.
                    if (member.memberID != null
                        && roomID != null
                    ) {
                        showLoading(getString(R.string.loading_unbind_member))
                        mPresenter?.unbindMember(member.memberID!!, roomID!!.toLong())
                    }

                }
            }
        }
        // The launcher is registered here whether or not a member was injected, so scanning is
        // available after an unbind too.
        registerActivityResult()
    }

    override fun initPresenter() {
        mPresenter = MemberPresent().apply {
            attachView(this@MemberActivity)
        }
    }

    private fun registerActivityResult() {
        // The contract opens CaptureActivity and reads the "result" string from its extras; a
        // cancelled scan, a missing intent or a missing key yields null.
        launcher = registerForActivityResult(object : ActivityResultContract<String, String>() {
            override fun createIntent(context: Context, input: String?): android.content.Intent {
                val intent = android.content.Intent(
                    this@MemberActivity,
                    CaptureActivity::class.java
                )
                return intent
            }

            override fun parseResult(resultCode: Int, intent: android.content.Intent?): String? {
                var result: String? = null
                if (resultCode == RESULT_OK && intent != null) {
                    val bundle = intent.extras
                    result = bundle?.getString("result")
                }
                return result
            }
        }) { result ->
            result?.let {
                // Null and empty results are dropped. Any other text goes to scanCode, whose
                // answer comes back in refreshScanCode.
                if (it.isNotEmpty()) {
                    showLoading(getString(R.string.loading_member))
                    mPresenter?.scanCode(result)
                }
            }
        }
    }

    private fun readM1info() {
        // isWaitM1 stops a second read from starting while one is pending, so a repeated tap with
        // the dialog open reuses the read already running.
        if (!KposM1Manager.instance.isWaitM1()) {
            KposM1Manager.instance.readM1Card(object : KposM1Manager.M1ReadListener{
                // Both outcomes close the dialog. Only a non-empty card number goes on to the same
                // scanCode lookup that QR codes use.
                override fun M1CardReadSuccess(cardNo: String?) {
                    dialog?.dismiss()
                    if (!cardNo.isNullOrEmpty()) {
                        showLoading(getString(R.string.loading_member))
                        mPresenter?.scanCode(cardNo)
                    }
                }

                override fun M1CardReadFail() {
                    dialog?.dismiss()
                }

            })
        }


    }

    /**
     * On success with data, the list contents are replaced. Exactly one match goes through the
     * same USING-state check as a tap, without any change to list visibility. Two or more matches
     * show the list, and zero matches show the no-data text. Success with null data changes
     * nothing, and failure shows the error or a generic fetch-failure message.
     */
    override fun refreshGetMemberList(
        isSuccess: Boolean,
        error: String,
        data: List<MemberContract.ShowMemberInfo>?,
    ) {
        if (isSuccess) {
            data?.also {
                showMemberInfoList.clear()
                showMemberInfoList.addAll(it)
                // The adapter is notified right after the swap, so it stays in step even on the
                // single-match path, which does not touch the list views.
                findViewById<RecyclerView>(R.id.rv_member_list).adapter?.notifyDataSetChanged()
                if (showMemberInfoList.isNotEmpty()) {
                    // A single match is bound right away instead of being listed
                    if (showMemberInfoList.size == 1) {
                        if (showMemberInfoList[0].data.memberID != null) {
                            if (showMemberInfoList[0].data.cardState != null && showMemberInfoList[0].data.cardState == CardStateEnum.USING.cardState) {
                                showLoading(getString(R.string.loading_bind_member))
                                mPresenter?.bindMember(showMemberInfoList[0].data.memberID!!)
                            } else {
                                ToastUtils.showShort(getString(R.string.member_member_card_not_open_state))
                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_member_no_data).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_member_list).apply {
                            visibility = View.VISIBLE
                            adapter?.notifyDataSetChanged()
                        }
                    }


                } else {
                    findViewById<TextView>(R.id.tv_member_no_data).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_member_list).visibility = View.GONE
                }
            }
        } else {
            ToastUtils.showShort(
                error.ifEmpty {
                    getString(R.string.member_get_member_list_fail)
                }
            )
        }
    }

    /**
     * On success with data, the bound member is returned to the caller and the screen closes;
     * success with null data only hides the loading indicator.
     */
    override fun refreshBindMember(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseMember?,
    ) {
        hideLoading()
        if (isSuccess) {
            data?.let {
                val intent = Intent()
                intent.putExtra("responseMember", it)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        } else {
            ToastUtils.showShort(
                error.ifEmpty {
                    getString(R.string.member_bind_member_fail)
                }
            )
        }
    }

    /**
     * Success with true clears responseMember and switches back to the search panel, so a later
     * back press returns no member. Success with false and a failed call both show the error text,
     * or the unbind-failure text when it is empty. Success with null data changes nothing.
     */
    override fun refreshUnbindMember(isSuccess: Boolean, error: String, data: Boolean?) {
        hideLoading()
        if (isSuccess) {
            data?.let {
                if (it) {
                    responseMember = null
                    findViewById<LinearLayout>(R.id.ll_member_list).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_bind_member).visibility = View.GONE
                } else {
                    ToastUtils.showShort(
                        error.ifEmpty {
                            getString(R.string.member_unbind_member_fail)
                        })
                }
            }
        } else {
            ToastUtils.showShort(
                error.ifEmpty {
                    getString(R.string.member_unbind_member_fail)
                })
        }
    }

    override fun refreshLoginTokenExpired(error: String) {
        ToastUtils.showShort(error)
        // Stored login data is cleared before handleTokenExpired runs, passing a filter that
        // excludes MainActivity and a company-URL check from SelectCompanyUtil.
        SPUtils.clearLoginInfo()
        handleTokenExpired(
            { it !is MainActivity },
            { SelectCompanyUtil.judgeContainsCurrentUrlCompany() })
    }

    /**
     * The looked-up member is returned to the caller directly, in the same way as after a bind;
     * this path makes no separate bindMember call.
     */
    override fun refreshScanCode(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseMember?,
    ) {
        hideLoading()
        if (isSuccess) {
            data?.let {
                val intent = Intent()
                intent.putExtra("responseMember", it)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        } else {
            ToastUtils.showShort(
                error.ifEmpty {
                    getString(R.string.member_get_member_fail)
                })
        }
    }

    /**
     * The system back action behaves the same as the toolbar arrow: it reports RESULT_OK and
     * attaches the member only when one is still bound.
     */
    override fun onBackPressed() {
        val intent = Intent()
        responseMember?.let {
            intent.putExtra("responseMember", it)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
