/*
 * Logs a user in and then gathers session data before opening the cashier screen. A token comes
 * from one of three places: a typed shop code, account and password; an M1 card swipe on POS
 * devices; or extras passed in for automatic login. The presenter answers through refresh*
 * callbacks, and each callback stores its result in SPUtils, loginData, canSelectCompanyInfo and
 * LoginWebInfoUtil.loginDataToWeb before it starts the next request. The order is token, key,
 * terminal support, staff, payment types, company, params, then POS info on POS devices only, and
 * the chain ends in afterLoginSuccess. A failed step hides the loading view, shows a toast and, in
 * auto-login mode, switches back to the manual form.
 */
package com.cynoNex.XXYunGuan.home.activity

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.bean.CanSelectCompanyInfo
import com.cynoNex.XXYunGuan.bean.CompanyInfo
import com.cynoNex.XXYunGuan.bean.LoginData
import com.cynoNex.XXYunGuan.home.contract.LoginContract
import com.cynoNex.XXYunGuan.home.presenter.LoginPresent
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.LoginWebInfoUtil
import com.cynoNex.XXYunGuan.utils.PaymentTypeUtil
import com.cynoNex.XXYunGuan.utils.PosCheckUtil
import com.cynoNex.XXYunGuan.utils.PosPrintUtil
import com.cynoNex.XXYunGuan.utils.SelectCompanyUtil
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynoNex.XXYunGuan.utils.kmpos.KposM1Manager
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.base.mvp.BaseMvpActivity
import com.cynonex.lib_common.bean.Account
import com.cynonex.lib_common.eventbus.Event
import com.cynonex.lib_common.eventbus.EventBusUtils
import com.cynonex.lib_common.permissions.XXPermissions
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.SaveTokenUtil
import com.cynonex.lib_common.utils.ToastUtils
import com.cynonex.lib_common.widget.alert.AlertDialog

import kotlinx.android.synthetic.main.activity_login.*
import kotlin.system.exitProcess

class LoginActivity : BaseMvpActivity<LoginPresent>(), LoginContract.View {

    /**
     * This and the six fields below are assigned from Intent extras by ARouter injection, which
     * needs them as plain Java fields. autoLogin counts as on only for the text "true" in any
     * letter case; "yes" or "1" count as off.
     */
    @JvmField
    var autoLogin: String? = null
    /**
     * When this is "true", a new token is requested with account and password. Otherwise
     * receiveToken and receiveKey are used exactly as given.
     */
    @JvmField
    var isCompanySelect: String? = null
    @JvmField
    var companyCode: String? = null
    @JvmField
    var account: String? = null
    @JvmField
    var password: String? = null
    @JvmField
    var receiveToken: String? = null
    @JvmField
    var receiveKey: String? = null

    /**
     * Builds up over the callback chain and is written to SPUtils as JSON only in
     * afterLoginSuccess.
     */
    private var loginData = LoginData()

    private var posPrintUtil = PosPrintUtil()

    /**
     * The card-read dialog is created on the first swipe tap and reused on later taps.
     */
    private var dialog: Dialog? = null

    /**
     * Set to true after a card is read successfully, which makes afterLoginSuccess skip saving
     * remembered credentials.
     */
    private var isInputOrSwipe = false

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        // Has to run first, because the autoLogin and related fields stay null until injection
        // copies the extras.
        ARouter.getInstance().inject(this)

        // Cleared here and set to true again only in afterLoginSuccess.
        LoginWebInfoUtil.isLogin = false

        //  自动登录：隐藏账号登录模块，直接使用传入的数据登录
        if (!autoLogin.isNullOrEmpty() && autoLogin.toBoolean()) {

            // In auto-login mode the manual form is hidden, and only a loading view over a plain
            // background is shown.
            cl_login.setBackgroundColor(ContextCompat.getColor(this, com.cynonex.lib_common.R.color.black5))
            ll_auto_login.visibility = View.VISIBLE
            ll_no_auto_login.visibility = View.GONE

            val loadingTip = getString(R.string.loading_login)
            showLoading(loadingTip)

            // In auto-login mode companyCode must be non-null, or the !! throws.
            SPUtils.setCompanyCode(companyCode!!)

            //  使用传入的账号密码重新获取令牌
            if (!isCompanySelect.isNullOrEmpty() && isCompanySelect.toBoolean()) {
                // Needs account and password from the extras. The result arrives in
                // refreshGetLoginToken.
                mPresenter?.getLoginToken(companyCode!!, account!!, password!!)
            } else {
                //  直接使用传入的令牌
                loginData.authorization = receiveToken
                // This branch skips the token and getKey requests and starts the chain at
                // getMarketTerminalSupport, so receiveKey is the key that stays stored.
                loginData.authorizationTokenKey = receiveKey

                //  用于网页更新对应的信息
                LoginWebInfoUtil.loginDataToWeb.tokenInfo = BaseResponseData.ResponseGetTokenInfo(receiveToken!!, receiveKey!!)

                SPUtils.setAuthorization(receiveToken!!)
                SPUtils.setAuthorizationTokenKey(receiveKey!!)

                mPresenter?.getMarketTerminalSupport()
            }
        } else {
            notAutoLoginShow()
        }

        // Gives the company-select record its server address. The remaining fields are added by
        // the staff and company callbacks.
        canSelectCompanyInfo.url = SPUtils.getCurrentServerIP()

        // Any permission prompt is shown by onRequestPermission when the presenter calls it.
        mPresenter?.requestPermission()
    }

    /**
     * Runs at startup and again after some failures. Each run sets the click listeners again and
     * calls posPrintUtil.initPos again.
     */
    private fun notAutoLoginShow() {
        cl_login.background = ContextCompat.getDrawable(this, R.mipmap.bg_login)
        ll_auto_login.visibility = View.GONE
        ll_no_auto_login.visibility = View.VISIBLE

        var shopCode: String? = SPUtils.getCompanyCode()

        // The field is prefilled only while it is empty, so a shop code already on screen stays
        // after a failure shows the form again. The field stays locked until tv_login_update is
        // tapped.
        if (!shopCode.isNullOrEmpty() && et_input_shop.text.toString().isEmpty()) {

            tv_login_update.visibility = View.VISIBLE
            et_input_shop.setText(shopCode)
            et_input_shop.isEnabled = false
        }

        tv_login.setOnClickListener {
            // Written to the companyCode field, which refreshGetLoginToken saves later. The inputs
            // are checked in order (shop, account, password), and only the first empty one gets a
            // toast.
            companyCode = et_input_shop.text.toString()
            if (companyCode.isNullOrEmpty()) {
                ToastUtils.showShort(getString(R.string.login_pls_input_shop_number))
            } else {
                val loadingTip = getString(R.string.loading_login)
                val account = et_input_account.text.toString()
                if (account.isEmpty()) {
                    ToastUtils.showShort(getString(R.string.login_pls_input_account))
                } else {
                    val password = et_input_password.text.toString()
                    if (password.isEmpty()) {
                        ToastUtils.showShort(getString(R.string.login_pls_input_password))
                    } else {
                        showLoading(loadingTip)

                        mPresenter?.getLoginToken(companyCode!!, account, password)
                    }
                }
            }
        }

        val tvSwipeLogin = findViewById<TextView>(R.id.tv_swipe_login)

        // The swipe-card login button is shown only on devices that PosCheckUtil reports as POS
        // terminals.
        if (PosCheckUtil.isPos()) {
            tvSwipeLogin.visibility = View.VISIBLE

            tvSwipeLogin.setOnClickListener {
                // Taps that arrive too quickly in a row are ignored.
                if (CheckClickUtils.isFastClick()) {
                    return@setOnClickListener
                }

                val tShopCode = et_input_shop.text.toString()
                if (tShopCode.isEmpty()) {
                    ToastUtils.showShort(
                        getString(R.string.login_pls_input_shop_number)
                    )
                    return@setOnClickListener
                }
                // Closing the dialog calls disposeM1Wait, which ends a pending card wait.
                if (dialog == null) {
                    dialog = KposM1Manager.instance.showDialog(
                        this@LoginActivity,
                        DialogInterface.OnDismissListener { KposM1Manager.instance.disposeM1Wait() }
                    )
                }
                // The card read starts before the dialog is shown, and the dialog closes when the
                // read succeeds or fails.
                readM1info(tShopCode)
                dialog?.show()
            }
        }

        tv_login_update.setOnClickListener {
            tv_login_update.visibility = View.GONE
            et_input_shop.isEnabled = true
            et_input_shop.requestFocus()
            // Moves the cursor to the end of the unlocked shop code.
            et_input_shop.setSelection(et_input_shop.text.toString().length)
        }

        if (SelectCompanyUtil.judgeContainsCurrentUrlCompany()) {
            ll_company_select.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the row's space in the layout, whereas GONE would remove it.
            ll_company_select.visibility = View.INVISIBLE
        }

        tv_company_select.setOnClickListener {
            // Both the text and the icon open company selection and then close this screen.
            ARouterCenter.toCompanySelect(this)
            finish()
        }

        iv_company_select.setOnClickListener {
            ARouterCenter.toCompanySelect(this)
            finish()
        }

        posPrintUtil.initPos(this)
    }

    override fun checkX5Kernel(): Boolean {
        // Returns true only when X5 cannot load and the X5 kernel is present.
        return !X5InitUtils.canLoadX5 && X5InitUtils.isX5Kernel()
    }

    override fun initPresenter() {

        val present = LoginPresent()
        // The view is attached before the presenter is assigned. Every later call goes through
        // mPresenter?. and is skipped if the presenter is null.
        present.attachView(this)
        mPresenter = present
    }

    private fun readM1info(shopCode: String) {
        // Stored before the read so that refreshGetLoginTokenByCard can save the same shop code.
        companyCode = shopCode
        // When a read is already waiting, no second read starts, but the tap still shows the
        // dialog.
        if (!KposM1Manager.instance.isWaitM1()) {
            KposM1Manager.instance.readM1Card(object : KposM1Manager.M1ReadListener {
                override fun M1CardReadSuccess(cardNo: String?) {
                    dialog?.dismiss()

                    // An empty card number closes the dialog without a login attempt or a message.
                    if (cardNo.isNullOrEmpty()) {
                        return
                    }
                    isInputOrSwipe = true

                    showLoading(getString(R.string.loading_login))

                    mPresenter?.getLoginTokenByCard(shopCode, cardNo!!)
                }

                override fun M1CardReadFail() {
                    dialog?.dismiss()
                }
            })
        }
    }

    override fun onRequestPermission() {
        // The dialog cannot be cancelled, and its only button opens the app's permission settings.
        val alertDialog = AlertDialog(this).builder()
        alertDialog.apply {
            setCancelable(false)
            setGone()
            setTitle(getString(R.string.login_tips))
            setMsg(getString(R.string.login_permission_tips))
            setPositiveButton(getString(R.string.login_open)) {
                this.dismiss()
                XXPermissions.gotoPermissionSettings(this@LoginActivity)
            }
            show()
        }
    }

    // 获取登录token的返回结果
    override fun refreshGetLoginToken(isSuccess: Boolean, error: String, data: BaseResponseData.ResponseGetTokenInfo?, userName: String?, password: String?) {
        if (isSuccess) {
            if (data != null) {
                // The company code and the saved account entry are stored only when companyCode is
                // non-empty. In auto-login it comes from the extras; in manual login it comes from
                // the text field.
                if (!companyCode.isNullOrEmpty()) {
                    SPUtils.setCompanyCode(companyCode!!)
                    SaveTokenUtil.addOrReplaceCurrentCodeAccount(Account(companyCode!!, data.authorization, data.key))
                }

                //  保存到登录信息对象中
                loginData.authorization = data.authorization
                loginData.authorizationTokenKey = data.key

                //  用于网页更新对应的信息
                LoginWebInfoUtil.loginDataToWeb.tokenInfo = data

                SPUtils.setAuthorization(data.authorization)
                SPUtils.setAuthorizationTokenKey(data.key)
            }

            // getKey runs after any successful result, even when data is null and nothing was
            // stored.
            mPresenter?.getKey()
        } else {
            hideLoading()
            // A token failure always shows the manual form, unlike the later steps, which do so
            // only in auto-login mode.
            notAutoLoginShow()
            var hintContent = error

            if (hintContent.isEmpty()) {
                hintContent = getString(R.string.login_get_login_info_fail)
            }
            ToastUtils.showShort(hintContent)
        }
    }

    override fun refreshGetLoginTokenByCard(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseGetTokenInfo?
    ) {
        if (isSuccess) {
            if (data != null) {
                // companyCode was set by readM1info before the card read began.
                SPUtils.setCompanyCode(companyCode!!)
                SaveTokenUtil.addOrReplaceCurrentCodeAccount(Account(companyCode!!, data.authorization, data.key))

                //  保存到登录信息对象中
                loginData.authorization = data.authorization
                loginData.authorizationTokenKey = data.key

    // 用于网页更新对应的信息
                LoginWebInfoUtil.loginDataToWeb.tokenInfo = data

                SPUtils.setAuthorization(data.authorization)
                SPUtils.setAuthorizationTokenKey(data.key)
            }

            mPresenter?.getKey()
        } else {
            hideLoading()
            notAutoLoginShow()
            var hintContent = error

            if (hintContent.isEmpty()) {
                hintContent = getString(R.string.login_get_login_info_fail)
            }
            ToastUtils.showShort(hintContent)
        }
    }

    override fun refreshGetKey(isSuccess: Boolean, error: String, data: String?) {
        if (isSuccess) {
            if (data != null) {
                // Replaces the key stored from the token response.
                SPUtils.setAuthorizationTokenKey(data)
            }

            mPresenter?.getMarketTerminalSupport()
        } else {
            hideLoading()
            showAccountLoginIfAuto()
            var hintContent = error

            if (hintContent.isEmpty()) {
                hintContent = getString(R.string.login_get_login_info_fail)
            }
            ToastUtils.showShort(hintContent)
        }
    }

    override fun refreshGetMarketTerminalSupport(
        isSuccess: Boolean,
        error: String,
        data: Boolean?
    ) {
        if (isSuccess) {
            // Success with null data ends the chain with the loading view hidden and no toast.
            if (data != null) {
                // 继续获取员工信息
                if (data) {
                    mPresenter?.getStaffInfo()
                } else {
                    hideLoading()
                    showAccountLoginIfAuto()
                    val tokenExpireHint = getString(R.string.login_terminal_version_no_support)
                    ToastUtils.showShort(tokenExpireHint)
                }
            } else {
                hideLoading()
                showAccountLoginIfAuto()
            }
        } else {
            hideLoading()
            showAccountLoginIfAuto()
            var hintContent = error

            if (hintContent.isEmpty()) {
                hintContent = getString(R.string.login_get_login_info_fail)
            }
            ToastUtils.showShort(hintContent)
        }
    }

    /**
     * Filled in pieces by initView and the staff and company callbacks. It is saved only in
     * afterLoginSuccess.
     */
    private val canSelectCompanyInfo = CanSelectCompanyInfo()

    override fun refreshGetStaffInfo(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseCompanyStaffInfo?
    ) {
        if (isSuccess) {

            if (data != null) {
                SPUtils.setStaffInfo(GsonUtil.getInstance().toJson(data))
                if (data.permissions != null) {
                    SPUtils.setPermissions(GsonUtil.getInstance().toJson(data.permissions))
                    loginData.permissions = data.permissions
                }
                loginData.userID = data.id.toString()
                loginData.userName = data.userName

                //  保存一份用于自动选择门店的数据对象中
                canSelectCompanyInfo.staffName = data.realName
                // Taken from the text fields, which are empty after auto-login or a card swipe.
                canSelectCompanyInfo.account = et_input_account.text.toString()
                canSelectCompanyInfo.password = et_input_password.text.toString()

                // 用于网页更新对应的信息
                LoginWebInfoUtil.loginDataToWeb.staffInfo = data
            }

            mPresenter?.getMarketPaymentType()
        } else {
            hideLoading()
            showAccountLoginIfAuto()
            var hintContent = error

            if (hintContent.isEmpty()) {
                hintContent = getString(R.string.login_get_login_info_fail)
            }
            ToastUtils.showShort(hintContent)
        }
    }

    override fun refreshGetMarketPaymentType(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseMarketPaymentTypeList?
    ) {
        if (isSuccess) {
            if (data != null) {
                SPUtils.setPaymentType(GsonUtil.getInstance().toJson(data))

                val list = data.list
                // A null list is replaced with an empty one.
                PaymentTypeUtil.removeAndSetPaymentTypeList(list ?: ArrayList())

                // 用于网页更新对应的信息
                LoginWebInfoUtil.loginDataToWeb.paymentTypeInfo = data
            }

            mPresenter?.getCompanyInfo()
        } else {
            hideLoading()
            showAccountLoginIfAuto()
            var hintContent = error

            if (hintContent.isEmpty()) {
                hintContent = getString(R.string.login_get_login_info_fail)
            }
            ToastUtils.showShort(hintContent)
        }
    }

    override fun refreshGetCompanyInfo(
        isSuccess: Boolean,
        error: String,
        data: BaseResponseData.ResponseCompanyInfo?
    ) {
        if (isSuccess) {
            if (data != null) {
                //  判断没有费用服务
                if (data.isFeeServer() == 0) {
                    hideLoading()
                    val tokenExpireHint = getString(R.string.login_not_buy_fee)
                    ToastUtils.showShort(tokenExpireHint)
                    // In auto-login mode this returns to company selection. In manual mode the
                    // form stays, with the loading view hidden.
                    if (!autoLogin.isNullOrEmpty() && autoLogin.toBoolean()) {
                        ARouterCenter.toCompanySelect(this)
                        finish()
                    }
                    return
                }

                if (data.isFeeServer() == 1) {
                    if (data.feeLeftDayNum != null && data.feeLeftDayNum!! < 30) {
                        val tokenExpireHint =
                            String.format(getString(R.string.login_buy_year_fee_remain), data.feeLeftDayNum.toString())
                        ToastUtils.showShort(tokenExpireHint)
                    }
                }

                if (data.isFeeServer() == 2) {
                    hideLoading()
                    val tokenExpireHint =
                        String.format(getString(R.string.login_buy_year_fee_expired), data.feeExpireDayNum.toString())
                    ToastUtils.showShort(tokenExpireHint)

                    if (!autoLogin.isNullOrEmpty() && autoLogin.toBoolean()) {
                        ARouterCenter.toCompanySelect(this)
                        finish()
                    }
                    return
                }

                // The round trip through JSON turns the response into a CompanyInfo object, and
                // the same JSON text is also what gets stored.
                val companyInfoString = GsonUtil.getInstance().toJson(data)
                SPUtils.setCompanyInfo(companyInfoString)

                val companyInfoData = GsonUtil.getInstance().fromJson(companyInfoString, CompanyInfo::class.java)

                //  保存到登录信息对象中
                loginData.companyID = data.companyId.toString()
                loginData.companyCode = data.companyCode
                loginData.companyName = data.companyName
                loginData.companyInfo = companyInfoData
                loginData.memberFeeServerInfo = LoginData.MemberFeeServerInfo(data.isMemberFeeServer(), data.memberFeeExpireDayNum, data.memberFeeLeftDayNum)

                //  保存一份用于自动选择门店的数据对象中
                canSelectCompanyInfo.picUrl = data.pictureUrl
                canSelectCompanyInfo.companyCode = data.companyCode
                canSelectCompanyInfo.companyName = data.companyName

                // 用于网页更新对应的信息
                LoginWebInfoUtil.loginDataToWeb.companyInfo = data
            }

            // Runs even when data is null, which also skips the fee checks above.
            mPresenter?.getById()
        } else {
            hideLoading()
            showAccountLoginIfAuto()
            var hintContent = error

            if (hintContent.isEmpty()) {
                hintContent = getString(R.string.login_get_login_info_fail)
            }
            ToastUtils.showShort(hintContent)
        }
    }

    override fun refreshGetById(isSuccess: Boolean, error: String, data: BaseResponseData.ResponseParamInfo?) {
        if (isSuccess) {
            if (data != null) {
                SPUtils.setParamInfo(GsonUtil.getInstance().toJson(data))

                loginData.marketVersion = LoginData.MarketVersion(data.isMinutesSurplus(), data.isInputCustomerNumber())

                // 用于网页更新对应的信息
                LoginWebInfoUtil.loginDataToWeb.paramInfo = data
            }


            if (PosCheckUtil.isPos()) {
                // Build.SERIAL is sent as the device identifier for the POS lookup.
                mPresenter?.getPosInfo(Build.SERIAL)
            } else {
                hideLoading()
                afterLoginSuccess()
            }
        } else {
            hideLoading()
            showAccountLoginIfAuto()
            var hintContent = error

            if (hintContent.isEmpty()) {
                hintContent = getString(R.string.login_get_login_info_fail)
            }
            ToastUtils.showShort(hintContent)
        }
    }

    override fun refreshGetPosInfo(isSuccess: Boolean, error: String, data: BaseResponseData.ResponsePosInfo?) {
        // The loading view is hidden up front because this is the last request in either outcome.
        hideLoading()
        if (isSuccess) {
            if (data != null) {
                SPUtils.setLoginPosInfo(GsonUtil.getInstance().toJson(data))

                loginData.mchId = data.mchid
                loginData.tmId = data.tmid
                loginData.netPayChannel = data.netpaychannel.toString()
                loginData.tmSerialNo = data.tmserialno
                loginData.paymentType = data.paymenttype.toString()

                // 用于网页更新对应的信息
                LoginWebInfoUtil.loginDataToWeb.posInfo = data
            }

            afterLoginSuccess()
        } else {
            showAccountLoginIfAuto()
            var hintContent = error

            if (hintContent.isEmpty()) {
                hintContent = getString(R.string.login_get_login_info_fail)
            }
            ToastUtils.showShort(hintContent)
        }
    }

    /**
     * Always hides the loading view and shows the server's message as it is, without the fallback
     * text used elsewhere.
     */
    override fun refreshLoginTokenExpired(error: String) {
        hideLoading()

        ToastUtils.showShort(error)
        //  自动登录失败时显示账号登录模块
        showAccountLoginIfAuto()
    }

    /**
     * Does nothing in manual mode, where the form is already visible.
     */
    private fun showAccountLoginIfAuto() {
        if (!autoLogin.isNullOrEmpty() && autoLogin.toBoolean()) {
            notAutoLoginShow()
        }
    }

    private fun afterLoginSuccess() {

        //  当选中了记住密码并且是人工登录时，保存一份用于自动选择门店的数据对象中
        if (cb_remember_pwd.isChecked && !isInputOrSwipe) {
            SelectCompanyUtil.addOrReplaceCurrentUrlCompany(canSelectCompanyInfo)
        }

        // Written only here, after every step has added its part.
        SPUtils.setLoginInfo(GsonUtil.getInstance().toJson(loginData))

        //  保存已经登录的状态
        SPUtils.setAlreadyLogin(true)

        LoginWebInfoUtil.isLogin = true


        // The event with this id is sent only when the web environment reports that it finished
        // initialising.
        if (LoginWebInfoUtil.isWebEnvironmentInitSuccess) {
            // 登录成功后回传登陆数据到网页
            EventBusUtils.sendEvent(
                Event(
                    1118504,
                    LoginWebInfoUtil.loginDataToWeb
                )
            )
        }

        LoginWebInfoUtil.isLoginSuccessGoCashier = false

        // The cashier screen opens and this activity finishes, so Back does not return to login.
        ARouterCenter.toCashier(this@LoginActivity)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the printer helper that notAutoLoginShow initialised.
        posPrintUtil.release()
    }

    /**
     * The time of the last Back press. It starts at 0, so the first press is always more than 2000
     * ms later.
     */
    private var exitTime: Long = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Pressing Back twice within 2000 ms exits. Example: a press at t=10000 shows the
            // toast and stores 10000; a press at 11500 gives a difference of 1500, so every
            // activity is finished and the process is killed.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showShort(getString(R.string.press_more_exit))
                exitTime = System.currentTimeMillis()
                return true
            } else {
                for (activity in BaseApplication.getAppContext().activityControl.allActivity()) {
                    activity.finish();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                exitProcess(0);
            }
        }
        // Keys other than Back are handled by the default behaviour.
        return super.onKeyDown(keyCode, event)
    }
}
