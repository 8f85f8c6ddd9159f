/*
 * Hosts the H5 home page in an X5-based CustomWebView and bridges that page to native login
 * routing, payment terminals, printing, card reading, QR scanning and file picking. initView first
 * starts the login, company-select or cashier screen on top. It then loads the page, registers the
 * JS bridge handlers and binds the device and print services; on non-POS devices this waits until
 * the X5 kernel is available, and onResume retries it later. A bridge call either answers at once
 * through its callback, or starts a presenter transaction or another activity whose result comes
 * back through onActivityResult, onNewIntent or receiveEvent. Those results reach the page through
 * commonReplyToWeb, which holds one pending message in LoginWebInfoUtil until the page reports it
 * is ready and logged in. Several fields carry state from a request to its reply:
 * SPUtils.webAction, km_cur_business_id, isGetParams and isFirst.
 */
package com.cynoNex.XXYunGuan.home.activity

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.allinpay.usdk.core.data.RequestData
import com.allinpay.usdk.core.data.ResponseData
import com.centerm.smartpos.aidl.sys.AidlDeviceManager
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.bean.BusinessSetData
import com.cynoNex.XXYunGuan.bean.LoginData
import com.cynoNex.XXYunGuan.bean.PayInfo
import com.cynoNex.XXYunGuan.bean.PayInfoResult
import com.cynoNex.XXYunGuan.bean.PosPayInfo
import com.cynoNex.XXYunGuan.bean.PrintCheckOutBillInfo
import com.cynoNex.XXYunGuan.bean.Response
import com.cynoNex.XXYunGuan.home.contract.CashierContract
import com.cynoNex.XXYunGuan.home.contract.LoginContract
import com.cynoNex.XXYunGuan.home.contract.MainContract
import com.cynoNex.XXYunGuan.home.presenter.MainPresenter
import com.cynoNex.XXYunGuan.utils.BillCreateImageUtil
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.DeviceInfoUtil
import com.cynoNex.XXYunGuan.utils.HandleTypeEnum
import com.cynoNex.XXYunGuan.utils.LoginWebInfoUtil
import com.cynoNex.XXYunGuan.utils.OrderTypeEnum
import com.cynoNex.XXYunGuan.utils.PosCheckUtil
import com.cynoNex.XXYunGuan.utils.SelectCompanyUtil
import com.cynoNex.XXYunGuan.utils.StaffPermissionUtil
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynoNex.XXYunGuan.utils.kmpos.KposM1Manager
import com.cynoNex.XXYunGuan.utils.kmpos.KposPrintManager
import com.cynoNex.XXYunGuan.widget.CustomWebView
import com.cynoNex.XXYunGuan.widget.jsbridge.BridgeHandler
import com.cynoNex.XXYunGuan.widget.jsbridge.CallBackFunction
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.base.mvp.BaseMvpActivity
import com.cynonex.lib_common.bean.Account
import com.cynonex.lib_common.eventbus.Event
import com.cynonex.lib_common.eventbus.EventBusUtils
import com.cynonex.lib_common.retrofit.ApiContent
import com.cynonex.lib_common.utils.AppUtils
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.Logger
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.SaveTokenUtil
import com.cynonex.lib_common.utils.ToastUtils
import com.cynonex.lib_common.utils.XYUtils
import com.fuyousf.android.fuious.service.PrintInterface
import com.google.gson.Gson
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.xys.libzxing.zxing.activity.CaptureActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver

import java.net.URLDecoder

import kotlin.system.exitProcess

import org.json.JSONException
import org.json.JSONObject

/**
 * MainActivity 首页（嵌入H5主页使用）
 */
class MainActivity : BaseMvpActivity<MainPresenter>(), MainContract.View {
    /**
     * 网页地址
     */
    @Autowired
    @JvmField
    var url: String? = null

    /**
     * 文件选择回调
     */
    private var mUploadMessage: com.tencent.smtt.sdk.ValueCallback<Uri>? = null
    /**
     * Set by onShowFileChooser to a wrapper around the X5 callback, then consumed and set back to
     * null by onActivityResult under FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
     */
    private var mUploadMessageForAndroid5: ValueCallback<Array<Uri>>? = null

    /**
     * Assigned to the KposPrintManager singleton in initPosM1 and stays null until then. The print
     * handlers and request code 9 reach it with ?., but both service connections use !!, so
     * initPosM1 assigns it before binding either service.
     */
    private var kposPrintManager: KposPrintManager? = null
    /**
     * Built lazily by the first loadM1Card call and reused for every later swipe. The read
     * listener in readM1info dismisses it on success or failure.
     */
    private var dialog: Dialog? = null

    /**
     * Stored account for the saved company code, read only on the already-logged-in path to pass
     * its token and key to the login screen.
     */
    private var account: Account? = null
    private var isAlreadyLogin = false//是否已经登录的
    /**
     * Computed once here from the current URL's company list. GoLoginPage recomputes its own local
     * copy instead of using this field.
     */
    private var isContains = false//是否包含当前地址的公司

    /**
     * Becomes true once the page is loaded, the handlers are registered and the services are
     * bound. It stops onResume from running that setup a second time. It also guards the unbind
     * and unregister calls in onDestroy, which throw IllegalArgumentException for a connection or
     * receiver that was never registered.
     */
    private var isInitSuccess = false

    /**
     * Request codes handled by onActivityResult. The literal codes 1005, 0 and 9 are also matched
     * there, and every other code falls through to hyActivityResult.
     */
    companion object {
        const val FILECHOOSER_RESULTCODE = 1
        const val FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2
        private const val MSTAFF_CODE = 2001
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        // Fills the @Autowired url from the route extras, so it must run before url is logged or
        // loaded below.
        ARouter.getInstance().inject(this)//网页地址

        val rl_toolbar = findViewById<RelativeLayout>(R.id.rl_toolbar)
        // The toolbar height is forced to 45dp in code, converted to pixels by DensityUtil.
        rl_toolbar.layoutParams.height = DensityUtil.dip2px(this, 45f)
        rl_toolbar.setBackgroundColor(Color.rgb(16, 20, 29))

        // The left button and its label (below) both open the cashier. isFastClick drops repeated
        // taps that arrive too quickly.
        findViewById<ImageButton>(R.id.btn_left).setOnClickListener {
            if (CheckClickUtils.isFastClick()) return@setOnClickListener

            ARouterCenter.toCashier(this)
        }

        val tv_left_btn_label = findViewById<TextView>(R.id.tv_left_btn_label)
        tv_left_btn_label.visibility = View.VISIBLE


        tv_left_btn_label.setOnClickListener {
            if (CheckClickUtils.isFastClick()) return@setOnClickListener

            ARouterCenter.toCashier(this)
        }

        Logger.e("服务器地址：$url")

        // Picks the first screen to stack on top. If already logged in, the login screen opens
        // with the stored company code, token and key. If not, company selection opens when the
        // current URL's company is in the list, and otherwise the plain login screen. MainActivity
        // keeps initializing underneath either way.
        isContains = SelectCompanyUtil.judgeContainsCurrentUrlCompany()
        isAlreadyLogin = SPUtils.alreadyLogin

        if (isAlreadyLogin) {
            // Also kept in the companyCode field; it stays "" when this branch is not taken.
            companyCode = SPUtils.companyCode
            account = SaveTokenUtil.getAccountCurrentCode(companyCode)

            ARouterCenter.toLogin(
                this,
                true,
                false,
                companyCode,
                receiveToken = account?.token,
                receiveKey = account?.key
            )
        } else {
            if (isContains) {
                ARouterCenter.toCompanySelect(this)
            } else {
                ARouterCenter.toLogin(this, false)
            }
        }

        //判断是否支持x5内核
        if (PosCheckUtil.isNotPos()) {
            // Only non-POS devices depend on the X5 kernel. Without it, the loading text is shown
            // and isInitSuccess stays false, so onResume can retry once the kernel is loadable.
            if (X5InitUtils.isX5Kernel()) {
                //支持x5
                isInitSuccess = true
                findViewById<LinearLayout>(R.id.ll_x5_load).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_web_view_show).visibility = View.VISIBLE

                // The same three steps run in the non-POS branch, the POS branch and onResume:
                // load the page, register the bridge handlers, bind the services. A change to this
                // setup has to be made in all three places.
                initCustomWebView(url)

                registerAllHandler()
                initPosM1()
            } else {
                // The waiting message is made by joining two string resources.
                findViewById<TextView>(R.id.tv_x5_load).text =
                    getString(R.string.main_loading_x5_kernel) + getString(R.string.main_can_do_web)
            }
        } else {
            // POS devices skip the kernel check and run the full setup at once.
            isInitSuccess = true
            findViewById<LinearLayout>(R.id.ll_x5_load).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_web_view_show).visibility = View.VISIBLE

            initCustomWebView(url)

            registerAllHandler()
            initPosM1()
        }
    }

    override fun onResume() {
        super.onResume()

        // Retries the deferred setup only when the device reports an X5 kernel and
        // X5InitUtils.canLoadX5 has also become true; otherwise the loading view stays.
        if (!isInitSuccess) {
            if (X5InitUtils.isX5Kernel()) {
                if (X5InitUtils.canLoadX5) {
                    isInitSuccess = true
                    findViewById<LinearLayout>(R.id.ll_x5_load).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_web_view_show).visibility = View.VISIBLE

                    initCustomWebView(url)
                    registerAllHandler()
                    initPosM1()
                }
            }
        }

        // On every resume, including the first, the cashier opens again unless
        // LoginWebInfoUtil.isLoginSuccessGoCashier has been set to true.
        if (!LoginWebInfoUtil.isLoginSuccessGoCashier) {
            ARouterCenter.toCashier(this)
        }
    }

    //=======================================================================================================网页处理交互

    override fun checkX5Kernel(): Boolean {
        // True only while the device reports an X5 kernel that cannot be loaded yet. Example:
        // isX5Kernel true and canLoadX5 false gives true; once canLoadX5 turns true, it gives
        // false.
        return !X5InitUtils.canLoadX5 && X5InitUtils.isX5Kernel()
    }

    override fun initPresenter() {
        val mPresenter = MainPresenter()
        // The presenter is attached to this view before it is handed to the base class, so it can
        // call back into this activity as soon as it is stored.
        mPresenter.attachView(this)
        setMPresenter(mPresenter)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Replaces the stored intent so that getIntent returns this one. An intent without
        // handleType is ignored. Otherwise handleData is sent as "" when absent, or as Gson JSON.
        // Example: handleType "X" with a serializable object is forwarded as commonReplyToWeb("X",
        // thatJson).
        setIntent(intent)

        val intent1 = getIntent()

        val handleType = intent1.getStringExtra("handleType")
        val handleData = intent1.getSerializableExtra("handleData")

        if (handleType.isNullOrEmpty()) return

        if (handleData == null)
            commonReplyToWeb(handleType, "")
        else
            commonReplyToWeb(handleType, GsonUtil.getInstance().toJson(handleData))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 1005 has two meanings, chosen by isGetParams. When GetPayInfo asked for parameters
        // and the result is OK, merchantld and terminalld are cached and returned. In every other
        // case the result is read as a payment.
        if (requestCode == 1005) {
            if (data == null) return

            // An empty Bundle stands in for missing extras, so every getString below returns null
            // instead of throwing.
            val extras = data.extras ?: Bundle()

            if (isGetParams && resultCode == Activity.RESULT_OK) {
                val merchantld = extras.getString("merchantld") ?: ""
                val terminalld = extras.getString("terminalld") ?: ""

                val posPayInfo = PosPayInfo(
                    merchantld,
                    terminalld
                )

                val payInfoResult = Response(
                    "106",
                    "0",
                    "",
                    posPayInfo
                )

                payInfoResult.action = SPUtils.webAction
                // Caching posInfo lets a later GetPayInfo("1") answer straight from SPUtils
                // without starting another transaction. The reply is cmd "106", errorCode "0", and
                // carries the action saved by the web request.
                SPUtils.posInfo = GsonUtil.getInstance().toJson(posPayInfo)

                commonReplyToWeb("GetPayInfoBack", GsonUtil.getInstance().toJson(payInfoResult))
                return
            }

            val amount = extras.getString("amount")
            val traceNo = extras.getString("traceNo")
            val batchNo = extras.getString("batchNo")
            val referenceNo = extras.getString("referenceNo")
            val cardNo = extras.getString("cardNo")
            val type = extras.getString("type")
            val issue = extras.getString("issue")
            val date = extras.getString("date")
            val time = extras.getString("time")
            val orderNumber = extras.getString("orderNumber")
            val merchantld = extras.getString("merchantld")
            val terminalld = extras.getString("terminalld")
            val merchantName = extras.getString("merchantName")
            val transactionType = extras.getString("transactionType")
            val termAlias = extras.getString("termAlias")

            // On RESULT_OK the page gets GetPayResult with cmd "100" and a PayInfoResult built
            // from traceNo. On RESULT_CANCELED only a toast of the "reason" extra is shown, empty
            // when that extra is absent. Any other result code sends nothing.
            if (resultCode == Activity.RESULT_OK) {
                val payInfoResult = PayInfoResult(
                    traceNo
                )

                val payInfoResult2 = Response(
                    "100",
                    "0",
                    "",
                    payInfoResult
                )

                payInfoResult2.action = SPUtils.webAction

                commonReplyToWeb("GetPayResult", GsonUtil.getInstance().toJson(payInfoResult2))
            } else if (resultCode == Activity.RESULT_CANCELED) {
                val extras = data.extras
                var err_msg = ""
                if (extras != null) {
                    val errorMsg = extras.getString("reason")
                    if (errorMsg != null) {
                        err_msg = errorMsg
                    }
                }
                ToastUtils.showShort(err_msg)
            }
        } else if (requestCode == 0) {
            // Code 0 results go to receiveData, which accepts them only when their business id
            // prefix matches the current request.
            receiveData(requestCode, resultCode, data)

            Log.d("MIS", "调用返回：$resultCode")
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            // Ignored when no legacy chooser is pending. A cancel or a missing intent delivers
            // null, and the pending callback is cleared on every path, including when delivery
            // throws.
            if (mUploadMessage == null) return

            var result =
                if (data == null || resultCode != Activity.RESULT_OK) null else data.data

            try {
                if (result != null) {
                    mUploadMessage!!.onReceiveValue(result)
                } else {
                    mUploadMessage!!.onReceiveValue(null)
                }
            } catch (e: Exception) {
                mUploadMessage = null
                e.printStackTrace()
            }

            mUploadMessage = null
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            // Unlike the legacy path, a cancel here delivers an empty array, not null. The
            // callback is then cleared so it is never delivered to twice.
            if (mUploadMessageForAndroid5 == null) return

            val result =
                if (data == null || resultCode != Activity.RESULT_OK) null else data.data
            if (result != null)
                mUploadMessageForAndroid5!!.onReceiveValue(arrayOf(result))
            else
                mUploadMessageForAndroid5!!.onReceiveValue(arrayOf())

            mUploadMessageForAndroid5 = null
        } else if (requestCode == MSTAFF_CODE) {
            // A scanner result requires extras whenever data is non-null. Its "result" string goes
            // to the page as GetQRCode with cmd "100", carrying the action stored by StartQRCode
            // or GetPayInfo.
            if (data == null) return

            //扫码结果
            val bundle = data.extras!!
            val scanResult = bundle.getString("result")

            Logger.e("scanResult : $scanResult")

            val payInfoResult = PayInfoResult()
            payInfoResult.scanResult = scanResult
            val payInfoResult2 = Response(
                "100",
                "0",
                "",
                payInfoResult
            )

            payInfoResult2.action = SPUtils.webAction

            commonReplyToWeb("GetQRCode", GsonUtil.getInstance().toJson(payInfoResult2))
        } else if (requestCode == 9) {
            // Code 9 belongs to the print manager, which gets the raw result.
            kposPrintManager?.onActivityResult(requestCode, resultCode, data)
        } else {
            // Every remaining code, such as 10, 11, 12, 50 and 51, is read as a ResponseData
            // result by hyActivityResult.
            hyActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * 处理通联交易返回结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private fun receiveData(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results without data are dropped silently, and a missing extras bundle only shows a
        // toast.
        if (data != null) {
            val bundle: Bundle? = data.extras

            if (bundle == null) {
                ToastUtils.showShort("交易结果异常-空")
                return
            }

            // When RESPONSE is absent, res is null and businessId becomes "".
            val res = bundle.getSerializable("RESPONSE") as ResponseData?

            Log.d("MIS", "交易结果：" + res?.getValue("REJCODE_CN"))

            val businessId = res?.getValue("BUSINESS_ID") ?: ""

            // Accepts a result only when its first three characters match km_cur_business_id,
            // which was set when the request was made. Example: GetPayInfo sets "900300005"; a
            // response "900300005" with REJCODE "00" becomes GetPayInfoBack with MERCH_ID and
            // TER_ID. StartPay sets "100100003"; a response whose id starts with "100" and has
            // REJCODE "00" becomes GetPayResult carrying TRANS_TICKET_NO.
            if (km_cur_business_id.take(3) == businessId.take(3)) {
                if ("00" == res!!.getValue("REJCODE")) {
                    if (businessId == "900300005") {
                        val posPayInfo = PosPayInfo(
                            res.getValue("MERCH_ID"),
                            res.getValue("TER_ID")
                        )

                        val response = Response(
                            "106",
                            "0",
                            "",
                            posPayInfo
                        )

                        response.action = SPUtils.webAction

                        commonReplyToWeb("GetPayInfoBack", GsonUtil.getInstance().toJson(response))
                        return
                    }

                    if (businessId.take(3) == "100") {
                        val payInfoResult = PayInfoResult(
                            res.getValue("TRANS_TICKET_NO")
                        )

                        val response = Response(
                            "100",
                            "0",
                            "",
                            payInfoResult
                        )

                        response.action = SPUtils.webAction

                        commonReplyToWeb("GetPayResult", GsonUtil.getInstance().toJson(response))
                    }
                } else if (businessId == "100100003") {
                }
            }
        }
    }

    /**
     * Set when the external print service connects, then handed to kposPrintManager.create.
     */
    private var printService: PrintInterface? = null//富友打印服务

    /**
     * onActivityResult处理 hy的业务
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private fun hyActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Every result starts as cmd "100" with errorCode "-1" and the raw ResponseData, and
        // errorCode becomes "0" only when REJCODE is "00". The cmd and handler name then depend on
        // the request code: 11 → 101 GetRefundResult, 10 → 102 GetTransInfo, 12 → 103
        // GetAllTransInfo, 50 → 104 GetReadCard, 51 → 105 GetBasicInfo. Any other code sends
        // nothing.
        if (data != null) {
            val bundle: Bundle? = data.extras

            if (bundle == null) {
                ToastUtils.showShort("交易结果异常-空")
                return
            }

            val res: com.allinpay.usdk.core.data.ResponseData? =
                bundle.getSerializable("RESPONSE") as ResponseData?

            Log.e("MIS", "交易结果：" + res?.getValue("REJCODE_CN"))

            if (res == null) {
                ToastUtils.showShort("交易结果异常-ResponseData空")
                return
            }

            val result = Response(
                "100",
                "-1",
                "",
                res
            )

            if ("00" == res.getValue("REJCODE")) {
                result.errorCode = "0"
            }

            when (requestCode) {
                0 -> {
                    result.cmd = "100"
                    commonReplyToWeb(
                        "GetPayResult",
                        GsonUtil.getInstance().toJson(result)
                    )
                }
                11 -> {
                    result.cmd = "101"
                    commonReplyToWeb(
                        "GetRefundResult",
                        GsonUtil.getInstance().toJson(result)
                    )
                }
                10 -> {
                    result.cmd = "102"
                    commonReplyToWeb(
                        "GetTransInfo",
                        GsonUtil.getInstance().toJson(result)
                    )
                }
                12 -> {
                    result.cmd = "103"
                    commonReplyToWeb(
                        "GetAllTransInfo",
                        GsonUtil.getInstance().toJson(result)
                    )
                }
                50 -> {
                    result.cmd = "104"
                    commonReplyToWeb("GetReadCard", GsonUtil.getInstance().toJson(result))

                    //发送卡信息
                    try {
                        // Runs after the reply has been sent. result.data is serialized and
                        // reparsed to read its "paraMap" string. A missing paraMap throws
                        // JSONException, which is only logged, so the page still gets its reply.
                        notifyUSDKInfo(JSONObject(GsonUtil.getInstance().toJson(result.data)))

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                51 -> {
                    // isFirst stays true until the page calls StartGetBasicInfo. Until then a code
                    // 51 result is only uploaded through notifyDeviceInfo and is not sent to the
                    // page.
                    if (!isFirst) {
                        result.cmd = "105"
                        commonReplyToWeb(
                            "GetBasicInfo",
                            GsonUtil.getInstance().toJson(result)
                        )
                    }

                    //发送设备信息
                    try {
                        notifyDeviceInfo(JSONObject(GsonUtil.getInstance().toJson(result.data)))

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 接收事件并转发给web
     */
    override fun receiveEvent(event: Event<*>?) {
        super.receiveEvent(event)

        // Event codes other than the four below are ignored.
        if (event == null) return

        when (event.code) {
            // Print outcome events carry a map whose DeviceErrorCode must be an Int, or the cast
            // throws. It is sent as errorCode text. Example: code 0 with a null message gives cmd
            // "300", errorCode "0", message null.
            1118485 -> {
                val map = event.data as Map<*, *>
                val errorCode = map["DeviceErrorCode"] as Int
                val errorMsg = map["DeviceErrorMsg"] as String?

                val response = Response(
                    "300",
                    "$errorCode",
                    errorMsg,
                    ""
                )

                commonReplyToWeb("PrintResult", GsonUtil.getInstance().toJson(response))
            }
            // Same map layout as 1118485, but answered as PrintCheckOutBillResult, the outcome of
            // the PrintCheckOutBill handler's image print.
            1118501 -> {
                val map = event.data as Map<*, *>
                val errorCode = map["DeviceErrorCode"] as Int
                val errorMsg = map["DeviceErrorMsg"] as String?

                val response = Response(
                    "300",
                    "$errorCode",
                    errorMsg,
                    ""
                )

                commonReplyToWeb("PrintCheckOutBillResult", GsonUtil.getInstance().toJson(response))
            }
            // Login data is sent as SetLoginInfoToWeb with cmd "107". commonReplyToWeb never holds
            // this handler name back, even before the page reports ready.
            1118504 -> {//web初始化
                if (event.data is LoginContract.LoginDataToWeb) {
                    val loginDataToWeb = event.data as LoginContract.LoginDataToWeb

                    val response = Response(
                        "107",
                        "0",
                        "",
                        loginDataToWeb
                    )

                    commonReplyToWeb("SetLoginInfoToWeb", GsonUtil.getInstance().toJson(response))
                }
            }
            // Settings are sent only when the event data really is a BusinessSetData, as cmd
            // "108".
            1118505 -> {
                if (event.data is BusinessSetData) {
                    val response = Response(
                        "108",
                        "0",
                        "",
                        event.data as BusinessSetData
                    )

                    commonReplyToWeb(
                        "SetSettingInfoToWeb",
                        GsonUtil.getInstance().toJson(response)
                    )
                }
            }
        }
    }

    /**
     * 上报设备信息
     * @param obj
     */
    private fun notifyDeviceInfo(obj: JSONObject) {
        // paraMap arrives as a JSON string and is parsed by Gson into generic maps and lists
        // before being nested under "data". Both the signature and the timestamp field use the
        // same single reading of the clock, so they always match.
        val param = obj.getString("paraMap")

        val paraMap = HashMap<String, Any?>()
        val time = System.currentTimeMillis()
        paraMap["companycode"] = "QB"
        paraMap["signature"] = XYUtils.yjPosSign(time)
        paraMap["timestamp"] = time

        val obj = Gson().fromJson<Any>(param, Any::class.java)

        paraMap["data"] = obj

        // The upload result is only logged; nothing is sent back to the page.
        ApiContent.notifyDeviceInfo(paraMap)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<Any>() {
                override fun onNext(o: Any) {
                    Log.e("成功", o.toString())
                }

                override fun onError(e: Throwable) {
                    Log.e("失败", e.message + "")
                }

                override fun onComplete() {}
            })
    }

    /**
     * 上报卡信息
     * @param obj
     */
    private fun notifyUSDKInfo(obj: JSONObject) {
        // Builds the same body as notifyDeviceInfo, with the same fixed companycode and time-based
        // signature, but sends it to the card-info endpoint.
        val param = obj.getString("paraMap")

        val paraMap = HashMap<String, Any?>()
        val time = System.currentTimeMillis()
        paraMap["companycode"] = "QB"
        paraMap["signature"] = XYUtils.yjPosSign(time)
        paraMap["timestamp"] = time

        val obj = Gson().fromJson<Any>(param, Any::class.java)

        paraMap["data"] = obj

        ApiContent.notifyUSDKInfo(paraMap)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<Any>() {
                override fun onNext(o: Any) {
                    Log.e("成功", o.toString())
                }

                override fun onError(e: Throwable) {
                    Log.e("失败", e.message + "")
                }

                override fun onComplete() {}
            })
    }

    /**
     * 初始化打印服务
     */
    private fun initPrintService() {
        // The broadcast receiver is registered before binding. onDestroy undoes both, but only
        // when isInitSuccess is true.
        printRegisterReceiver()

        //启动服务
        val serviceIntent = Intent()
        serviceIntent.action = "com.fuiou.pay.fzgpos.service.PrintInterfaceService"
        serviceIntent.setPackage("com.fuiou.pay.fzgpos")
        // The service is addressed by action and package. If that package is missing, bindService
        // returns false and onServiceConnected never runs, so printService stays null.
        bindService(serviceIntent, printServiceConnection, Context.BIND_AUTO_CREATE)
    }

    //打印服务绑定
    private val printServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(arg0: ComponentName) {

        }

        override fun onServiceConnected(arg0: ComponentName, arg1: IBinder) {
            printService = PrintInterface.Stub.asInterface(arg1)

            kposPrintManager!!.create(printService)
        }
    }

    /**
     * Created and registered by printRegisterReceiver; onDestroy unregisters it only when
     * isInitSuccess is true.
     */
    private var printReceiver: PrintReceiver? = null

    /**
     * 注册监听
     */
    private fun printRegisterReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.fuiou.pay.fzgpos.service.PrintInterfaceService")
        printReceiver = PrintReceiver()
        registerReceiver(printReceiver, intentFilter)
    }

    //接收广播数据
    class PrintReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            //接收到打印机反馈的数据
            intent.getStringExtra("result")
        }
    }

    /**
     * Back first goes to the page: when the web view has history, SetToGoBack is sent and the key
     * is consumed. With no history, a second press within 2000 ms finishes the activity and kills
     * the process. Example: presses at t and t+1500 exit. Presses at t and t+2500 only show the
     * toast again and restart the window. Since mExitTime starts at 0, the first press never
     * exits.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<CustomWebView>(R.id.web_view).canGoBack()) {
                // Goes through commonReplyToWeb, so before the page is ready this becomes the
                // pending message instead of being sent.
                commonReplyToWeb(HandleTypeEnum.SetToGoBack.handleType, "")

                return true
            } else {
                return if (System.currentTimeMillis() - mExitTime <= 2000) {
                    finish()

                    Process.killProcess(Process.myPid())//应用程序时关闭进程
                    exitProcess(0)//强制关闭
                } else {
                    ToastUtils.showShort(getString(R.string.press_more_exit))
                    mExitTime = System.currentTimeMillis()
                    true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private var mExitTime: Long = 0

    override fun onDestroy() {
        // The print manager singleton is released on every destroy, even if the services were
        // never bound.
        KposPrintManager.instance.onRelease()//释放绑定

        // Unbinding or unregistering something that was never registered throws, so this waits for
        // the flag that initialization set.
        if (isInitSuccess) {
            unbindService(conn)
            unbindService(printServiceConnection)// 解绑服务
            unregisterReceiver(printReceiver)//注销广播
        }

        var webView: CustomWebView? = null

        // The page is stopped, its history and child views are cleared, every cookie is removed
        // and flushed, its clients are detached, JavaScript is turned off and it is destroyed. Any
        // throw is only printed, and finally still reaches super.onDestroy.
        try {
            webView = findViewById<CustomWebView>(R.id.web_view)

            webView!!.stopLoading()
            webView!!.removeAllViewsInLayout()

            webView!!.clearHistory()
            webView!!.removeAllViews()

            CookieSyncManager.getInstance().stopSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeSessionCookies(null)
            cookieManager.removeAllCookie()
            cookieManager.flush()

            //释放资源
            webView!!.webChromeClient = null
            webView!!.webViewClient = null
            webView!!.settings.javaScriptEnabled = false
            webView!!.destroy()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            super.onDestroy()
        }
    }

    private fun initCustomWebView(url: String?) {
        // Bridge messages with no registered handler are logged and answered with "0.0", which is
        // the text of 0.0.toString().
        findViewById<CustomWebView>(R.id.web_view).setDefaultHandler(object : BridgeHandler {

            override fun handler(data: String, function: CallBackFunction) {
                Logger.e("" + data)
                function.onCallBack(0.0.toString() + "")
            }
        })

        findViewById<CustomWebView>(R.id.web_view).webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                Logger.e("newProgress $view $newProgress")

                // At 100 the bar is hidden. Any lower value shows it again if hidden and sets its
                // progress, so each new load brings it back.
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                } else {
                    if (findViewById<ProgressBar>(R.id.progressBar).visibility == View.GONE)
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

                    findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
                }

                super.onProgressChanged(view, newProgress)
            }

            //选择文件
            override fun openFileChooser(
                uploadMsg: com.tencent.smtt.sdk.ValueCallback<Uri>?,
                acceptType: String?,
                capture: String?
            ) {
                // Keeps the page's callback, then opens a picker for any openable content. The
                // chosen Uri comes back under FILECHOOSER_RESULTCODE.
                mUploadMessage = uploadMsg
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.setType("*/*")
                startActivityForResult(i, FILECHOOSER_RESULTCODE)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                // The X5 callback is wrapped in a platform ValueCallback so onActivityResult can
                // deliver an Array<Uri> to it. Returning true tells the web view that this code
                // will call the callback.
                mUploadMessageForAndroid5 = ValueCallback { filePathCallback?.onReceiveValue(it) }
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.setType("*/*")
                startActivityForResult(i, FILECHOOSER_RESULTCODE_FOR_ANDROID_5)
                return true
            }
        }

        // Loads the injected url. The bridge handlers are registered by registerAllHandler right
        // after this call.
        findViewById<CustomWebView>(R.id.web_view).loadUrl(url)
    }

    /**
     * Set from SPUtils only when initView finds an existing login; used to look up the stored
     * account.
     */
    private var companyCode: String = ""

    /**
     * SetLoginInfoToWeb is always sent at once. Any other message is sent only when the page is
     * ready and has confirmed login; otherwise it is stored in LoginWebInfoUtil, replacing what
     * was there. Example: GetPayResult and then GetQRCode arriving before confirmation leaves only
     * GetQRCode to be delivered.
     */
    private fun commonReplyToWeb(handleType: String, handleData: String) {
        Logger.e("$handleType : $handleData")

        if (handleType == "SetLoginInfoToWeb") {
            findViewById<CustomWebView>(R.id.web_view).callHandler(handleType, handleData, object :
                CallBackFunction {
                override fun onCallBack(data: String?) {
                }
            })
        } else {
            if (LoginWebInfoUtil.isWebEnvironmentInitSuccess && LoginWebInfoUtil.isWebLoginGetSuccess) {
                findViewById<CustomWebView>(R.id.web_view).callHandler(handleType, handleData, object :
                    CallBackFunction {
                    override fun onCallBack(data: String?) {
                    }
                })
            } else {
                LoginWebInfoUtil.handleType = handleType
                LoginWebInfoUtil.handleTypeData = handleData
            }
        }
    }

    /**
     * Business id of the current transaction request: GetPayInfo sets "900300005" and the
     * doTongLianPay paths of StartPay set "100100003". receiveData compares only the first three
     * characters.
     */
    private var km_cur_business_id = ""

    /**
     * Called once the page confirms login. It sends the stored message if there is one, then
     * clears both fields so the same message is not sent twice.
     */
    private fun otherBusinessHandle() {
        if (!TextUtils.isEmpty(LoginWebInfoUtil.handleType)) {
            findViewById<CustomWebView>(R.id.web_view).callHandler(LoginWebInfoUtil.handleType, LoginWebInfoUtil.handleTypeData, object : CallBackFunction {
                override fun onCallBack(data: String?) {
                }
            })
            LoginWebInfoUtil.handleType = ""
            LoginWebInfoUtil.handleTypeData = ""
        }
    }

    private fun startQRCode(code: Int) {
        // Opens the scanner. Its result returns to onActivityResult under the given code, which is
        // always MSTAFF_CODE here.
        val intent = Intent(this, CaptureActivity::class.java)

        startActivityForResult(intent, code)
    }

    private fun initPosM1() {
        // kposPrintManager has to be set before either bind starts, because both connection
        // callbacks dereference it with !!.
        kposPrintManager = KposPrintManager.instance
        kposPrintManager?.setActivity(this)
        bindService()
        initPrintService()
    }

    /**
     * 绑定服务
     */
    private fun bindService() {
        // Binds the device manager service by package and action. The connection object is conn,
        // which onDestroy unbinds.
        val intent = Intent()
        // 设置服务包名
        intent.setPackage("com.centerm.smartposservice")
        // 设置服务Action
        intent.action = "com.centerm.smartpos.service.MANAGER_SERVICE"
        // 绑定服务
        bindService(intent, conn, Context.BIND_AUTO_CREATE)
    }

    /**
     * On connect, the binder becomes an AidlDeviceManager that is passed to both the M1 card
     * manager and the print manager. On disconnect only the local reference is cleared.
     */
    private var conn: ServiceConnection = object : ServiceConnection {
        var manager: AidlDeviceManager? = null

        override fun onServiceDisconnected(name: ComponentName) {
            manager = null
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            manager = AidlDeviceManager.Stub.asInterface(service)

            KposM1Manager.instance.create(manager!!)
            kposPrintManager!!.create(manager!!)
        }
    }

    private fun loadM1Card() {
        // Creates the dialog once. Its callback calls disposeM1Wait, which is meant to end a
        // pending read.
        if (dialog == null) {
            dialog = KposM1Manager.instance.showDialog(this) {
                KposM1Manager.instance.disposeM1Wait()
            }
        }

        // The read starts before the dialog is shown. The dialog is shown even when a read is
        // already waiting.
        readM1info()

        dialog?.show()
    }

    /**
     * 读卡信息
     */
    private fun readM1info() {
        // A new read starts only when none is pending. On success the raw result string, or "" for
        // null, goes to the page as SwipeCardResult without a Response wrapper. On failure only
        // the dialog closes and the page gets no reply.
        if (!KposM1Manager.instance.isWaitM1()) {
            KposM1Manager.instance.readM1Card(object : KposM1Manager.M1ReadListener {
                override fun M1CardReadSuccess(result: String?) {
                    dialog?.dismiss()
                    commonReplyToWeb("SwipeCardResult", result ?: "")
                }

                override fun M1CardReadFail() {
                    dialog?.dismiss()
                }
            })
        }
    }

    /**
     * One RequestData is reused by every GetPayInfo call, which overwrites its BUSINESS_ID each
     * time.
     */
    private val requestData = RequestData()
    /**
     * Turned false only by StartGetBasicInfo, after which code 51 results are also sent to the
     * page.
     */
    private var isFirst = true//是否是首次获取初始化信息
    /**
     * Set true by GetPayInfo when no POS parameters are cached, and false by StartPay. It decides
     * how the next 1005 result is read.
     */
    private var isGetParams = false//是否是获取支付参数


    /**
     * 注册处理
     * @param methodName
     * @param handlerData
     */
    private fun registerHandler(
        methodName: String,
        handlerData: (data: String, function: CallBackFunction) -> Unit
    ) {
        // Wraps a Kotlin lambda as a BridgeHandler. It behaves the same as the handlers below that
        // register a BridgeHandler object directly.
        findViewById<CustomWebView>(R.id.web_view).registerHandler(methodName, object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                handlerData(data, function)
            }
        })
    }

    /**
     * 注册所有处理
     */
    private fun registerAllHandler() {
        /**
         * 获取设备SN
         */
        registerHandler("GetDeviceSN") {
            // Answers at once with Build.SERIAL; data is only logged.
            data, function ->

            println("获取设备sn data = $data")

            val deviceSN = Build.SERIAL
            println("getDeviceSN == $deviceSN")

            function.onCallBack(deviceSN)
        }

        /**
         * 设置登录信息
         */
        findViewById<CustomWebView>(R.id.web_view).registerHandler("SetLoginInfo", object : BridgeHandler {
            // data arrives URL-encoded, and URLDecoder also turns '+' into a space. The decoded
            // JSON is stored raw, and GetPayInfo, StartPay, Print, PrintCheckOutBill and
            // GetLoginInfo read it back. Null authorization fields become "". The permission list
            // is replaced, with an empty list when absent, and the page gets "OK".
            override fun handler(data: String, function: CallBackFunction) {
                val dataDecode = URLDecoder.decode(data, "utf-8")

                SPUtils.loginInfo = dataDecode

                val loginResult = GsonUtil.getInstance().fromJson<LoginData>(dataDecode, LoginData::class.java)

                SPUtils.authorization = loginResult.authorization ?: ""
                SPUtils.authorizationTokenKey = loginResult.authorizationTokenKey ?: ""

                StaffPermissionUtil.removeAndSetPermissionList(loginResult.permissions ?: arrayListOf())

                SPUtils.permissions =
                    if (loginResult.permissions != null) GsonUtil.getInstance().toJson(loginResult.permissions) else ""

                println("设置登录信息")

                function.onCallBack("OK")
            }
        })

        /**
         * 获取设备ID
         */
        registerHandler("GetDeviceID") {//获取设备id
            data, function ->

            println("获取设备id data = $data")

            // Answers at once with the id from DeviceInfoUtil; data is only logged.
            val deviceId = DeviceInfoUtil.getDeviceId(this)
            println("getDeviceId == $deviceId")

            function.onCallBack(deviceId)
        }

        /**
         * 获取App版本
         */
        registerHandler("GetAPPVersion") {//获取app版本
                // Answers with the app version name from AppUtils.
                data, function ->

            val verName = AppUtils.getVerName(this)

            Logger.e("getVersion == $verName")

            function.onCallBack(verName)
        }

        /**
         * 获取登录信息
         */
        registerHandler("GetLoginInfo") {//获取登录信息
                // Returns the raw login JSON saved by SetLoginInfo, or "" before any login.
                data, function ->

            var loginInfo = SPUtils.loginInfo ?: ""

            Logger.e("获取登录信息 == $loginInfo")

            function.onCallBack(loginInfo)
        }

        /**
         * 获取手机型号
         */
        registerHandler("SetToGetPhone") {//获取手机型号
                // Always answers "Android", whatever data is.
                data, function ->

            function.onCallBack("Android")
        }

        /**
         * 获取web初始化好
         */
        registerHandler("getLoginPrepare") {//获取web初始化好
                // Marks the page as ready. If native login already finished, it sends
                // SetLoginInfoToWeb, which is never held back. Other pending messages still wait
                // for GetLoginInfoToWebResult. No callback reply is sent.
                data, functionO ->

            LoginWebInfoUtil.isWebEnvironmentInitSuccess = true

            if (LoginWebInfoUtil.isLogin) {
                val loginResult =
                    Response(
                        "107",
                        "0",
                        "",
                        LoginWebInfoUtil.loginDataToWeb
                    )

                commonReplyToWeb("SetLoginInfoToWeb", GsonUtil.getInstance().toJson(loginResult))
            }
        }


        // 页面调用CallHandler
        // 扫码，扫完后结果回传给页面
        registerHandler("StartQRCode") {
            data, function ->

            println("扫码 data = $data")

            // Saves data as the action so the later GetQRCode reply carries it back. The callback
            // is never called here.
            SPUtils.webAction = data

            startQRCode(MSTAFF_CODE)
        }

        //=============================================================================基本业务===========================================================
        //获取支付信息：1 获取支付参数，2 扫码
        registerHandler("GetPayInfo") {
            // data "1" asks for payment parameters, "2" starts a scan, and any other value only
            // gets echoed. For "1", SetLoginInfo must have run first, because loginResult is used
            // with !!.
            data, function ->

            SPUtils.webAction = data

            var loginInfo = SPUtils.loginInfo ?: ""

            val loginResult =
                if (loginInfo.isNotEmpty()) GsonUtil.getInstance()
                    .fromJson<LoginData>(loginInfo, LoginData::class.java) else null

            if ("1" == data) {
                // With netPayChannel "1" and paymentType "2", cached POS info is returned at once
                // as GetPayInfoBack. Without a cache, doTransFuyouParams runs with isGetParams
                // true, and its result is read under request 1005. Every other combination sends
                // BUSINESS_ID "900300005" through doTrans(0, ...), and results under request code
                // 0 are checked by receiveData.
                if ("1" == loginResult!!.netPayChannel) {
                    if ("2" == loginResult.paymentType) {
                        val posInfo = SPUtils.posInfo

                        if (TextUtils.isEmpty(posInfo)) {
                            isGetParams = true

                            mPresenter?.doTransFuyouParams(isGetParams)
                        } else {
                            val posPayInfo =
                                GsonUtil.getInstance().fromJson<PosPayInfo>(
                                    posInfo,
                                    PosPayInfo::class.java
                                )
                            val response =
                                Response(
                                    "106",
                                    "0",
                                    "",
                                    posPayInfo
                                )

                            response.action = SPUtils.webAction

                            commonReplyToWeb("GetPayInfoBack", GsonUtil.getInstance().toJson(response))
                        }
                    } else {
                        requestData.putValue(
                            "BUSINESS_ID",
                            "900300005"
                        )

                        km_cur_business_id = requestData.getValue("BUSINESS_ID")

                        mPresenter?.doTrans(0, requestData)
                    }
                } else {
                    requestData.putValue(
                        "BUSINESS_ID",
                        "900300005"
                    )

                    km_cur_business_id = requestData.getValue("BUSINESS_ID")

                    mPresenter?.doTrans(0, requestData)
                }
            } else if ("2" == data) {
                startQRCode(MSTAFF_CODE)
            }

            // The callback always just echoes data at once; the actual parameters or scan result
            // arrive later as a separate handler call.
            function.onCallBack(data)
        }

        //金额支付
        findViewById<CustomWebView>(R.id.web_view).registerHandler("StartPay", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                // Needs prior login info and a PayInfo with amount and voucherNum, because all
                // three are used with !!. The action is saved for the reply, and isGetParams is
                // cleared so the next 1005 result is read as a payment.
                val payInfo = GsonUtil.getInstance().fromJson<PayInfo>(data, PayInfo::class.java)
                var response: Response? = null

                var loginInfo = SPUtils.loginInfo ?: ""

                val loginResult =
                    if (loginInfo.isNotEmpty()) GsonUtil.getInstance()
                        .fromJson<LoginData>(loginInfo, LoginData::class.java) else null

                SPUtils.webAction = payInfo.action

                isGetParams = false

                if ("1" == loginResult!!.netPayChannel) {
                    // With paymentType "2", the device model picks the transaction: "P2-CH" uses
                    // doTransShangMeng and any other model uses doTransFuyou. Neither returns a
                    // Response, so nothing is sent from here and the page waits for an activity
                    // result.
                    if ("2" == loginResult.paymentType) {
                        //富友支付
                        if (Build.MODEL == "P2-CH") {
                            //上盟机器的交易方式（用Build.MODEL是否等于P2-CH来判断是否是上盟机器）
                            mPresenter!!.doTransShangMeng(
                                payInfo.amount!!,
                                payInfo.voucherNum!!
                            )
                        } else {
                            //富友机器的支付交易
                            mPresenter!!.doTransFuyou(
                                payInfo.amount!!,
                                payInfo.voucherNum!!
                            )
                        }
                    } else {//通联支付
                        // Setting this prefix "100" first makes receiveData accept a result whose
                        // business id starts with "100". doTongLianPay takes voucherNum first,
                        // unlike doTransFuyou.
                        km_cur_business_id = "100100003"

                        //交易支付
                        response =
                            mPresenter?.doTongLianPay(
                                payInfo.voucherNum!!,
                                payInfo.amount!!
                            )
                    }
                } else {//通联支付
                    km_cur_business_id = "100100003"

                    //交易支付
                    response =
                        mPresenter?.doTongLianPay(
                            payInfo.voucherNum!!,
                            payInfo.amount!!
                        )
                }

                // Only a non-null Response from doTongLianPay is sent right away; a null sends
                // nothing here.
                if (response != null)
                    commonReplyToWeb("GetPayResult", GsonUtil.getInstance().toJson(response))
            }

        })

        //退款
        findViewById<CustomWebView>(R.id.web_view).registerHandler("StartRefund", object : BridgeHandler {

            override fun handler(data: String, function: CallBackFunction) {
                // A non-null Response from refund is sent right away as GetRefundResult; a null
                // sends nothing from this handler.
                val payInfo = GsonUtil.getInstance().fromJson<PayInfo>(data, PayInfo::class.java)

                //退款处理
                val response =
                    mPresenter?.refund(
                        payInfo.voucherNum!!,
                        payInfo.voucherNum!!,
                        payInfo.amount!!
                    )

                if (response != null)
                    commonReplyToWeb("GetRefundResult", GsonUtil.getInstance().toJson(response))
            }
        })

        //交易查询
        registerHandler("StartTransInfo") {//交易查询
                // The page's data string goes to getTransInfo unchanged. A non-null Response is
                // sent as GetTransInfo.
                data, function ->

            //获取交易信息
            val response =
                mPresenter?.getTransInfo(data)

            if (response != null)
                commonReplyToWeb("GetTransInfo", GsonUtil.getInstance().toJson(response))
        }


        /**
         * 刷卡
         */
        findViewById<CustomWebView>(R.id.web_view).registerHandler("SwipeCard", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                // Ignores data and starts the M1 card read with its dialog.
                loadM1Card()
            }
        })

        /**
         * 打印
         */
        findViewById<CustomWebView>(R.id.web_view).registerHandler("Print", object : BridgeHandler {
            // Picks the FY print path when the stored paymentType is "2" and the K path otherwise.
            // Without stored login info nothing prints and the page gets no reply. Print outcomes
            // reach the page as PrintResult through receiveEvent.
            override fun handler(data: String, function: CallBackFunction) {
                println("打印 = $data")
                var loginInfo = SPUtils.loginInfo ?: ""

                val loginResult =
                    if (loginInfo.isNotEmpty()) GsonUtil.getInstance()
                        .fromJson<LoginData>(loginInfo, LoginData::class.java) else null

                if (loginResult != null) {
                    if ("2" == loginResult.paymentType) {
                        kposPrintManager?.onExecuteFYKposPrint(data)
                    } else {
                        kposPrintManager?.onExecuteKposPrint(data)
                    }
                }
            }
        })

        /**
         * 读卡
         */
        findViewById<CustomWebView>(R.id.web_view).registerHandler("ReadCard", object : BridgeHandler {

            override fun handler(data: String, function: CallBackFunction) {
                //刷卡处理
                mPresenter?.readCard()
            }
        })

        /**
         * 读取设备基本信息
         */
        findViewById<CustomWebView>(R.id.web_view).registerHandler("StartGetBasicInfo", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                // Cleared before the request so the code 51 result that follows is also sent to
                // the page as GetBasicInfo.
                isFirst = false

                //处理获取基本信息
                mPresenter?.getBasicInfo()
            }
        })

        /**
         * 交易查询列表
         */
        findViewById<CustomWebView>(R.id.web_view).registerHandler("StartAllTransInfo", object : BridgeHandler {

            override fun handler(data: String, function: CallBackFunction) {
                //获取交易列表信息
                val response = mPresenter?.getAllTransInfo()

                if (response != null) commonReplyToWeb("GetAllTransInfo", GsonUtil.getInstance().toJson(response))
            }
        })

        /**
         * 打印收银凭证页
         */
        findViewById<CustomWebView>(R.id.web_view).registerHandler("PrintCheckOutBill", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                // data is URL-decoded and parsed, the bill is rendered, and checkoutBill.png is
                // read back from printPicturePath right after printBill returns. The bitmap is
                // printed by the FY path when paymentType is "2" and by the K path otherwise,
                // including when login info is missing. A missing image or unmounted storage
                // replies cmd "300", errorCode "-1". Any exception replies the same with a
                // different message.
                try {
                    //处理后的data
                    val dataDecode = URLDecoder.decode(data, "utf-8")

                    val printCheckOutBillInfo =
                        GsonUtil.getInstance().fromJson<PrintCheckOutBillInfo>(
                            dataDecode,
                            PrintCheckOutBillInfo::class.java
                        )

                    BillCreateImageUtil.printBill(this@MainActivity, printCheckOutBillInfo)

                    val status = Environment.getExternalStorageState()
                    if (status == Environment.MEDIA_MOUNTED) {
                        val bitmap = BitmapFactory.decodeFile(
                            BillCreateImageUtil.printPicturePath + "checkoutBill.png"
                        )

                        var loginInfo = SPUtils.loginInfo ?: ""

                        val loginResult =
                            if (loginInfo.isNotEmpty()) GsonUtil.getInstance()
                                .fromJson<LoginData>(loginInfo, LoginData::class.java) else null

                        if (bitmap != null) {
                            if ("2" == loginResult?.paymentType) {
                                kposPrintManager?.onExecuteFYKPosPrintBitmap(bitmap, false)
                            } else {
                                kposPrintManager?.onExecuteKPosPrintBitmap(bitmap, false)
                            }
                        } else {
                            val response = Response(
                                "300",
                                "-1",
                                "获取打印图片失败！",
                                ""
                            )

                            commonReplyToWeb("PrintCheckOutBillResult", GsonUtil.getInstance().toJson(response))
                        }
                    } else {
                        val response =
                            Response(
                                "300",
                                "-1",
                                "获取打印图片失败！",
                                ""
                            )
                        commonReplyToWeb("PrintCheckOutBillResult", GsonUtil.getInstance().toJson(response))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()

                    val response = Response(
                        "300",
                        "-1",
                        "打印图片失败！",
                        ""
                    )

                    commonReplyToWeb("PrintCheckOutBillResult", GsonUtil.getInstance().toJson(response))
                }
            }
        })

        //=============================================================================基本业务===========================================================


        //=============================================================================收到web指令===========================================================
        findViewById<CustomWebView>(R.id.web_view).registerHandler("SetGoCheck", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                println("跳转收银台")

                // Opens the cashier; data is ignored.
                ARouterCenter.toCashier(this@MainActivity)
            }
        })

        findViewById<CustomWebView>(R.id.web_view).registerHandler("GoLoginPage", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                println("跳转登录")

                // Every tracked activity except MainActivity is finished and the login flag is
                // cleared. The page then routes to company selection or login by the same rule as
                // initView's logged-out branch.
                val activitys = BaseApplication.appContext.activityControl.allActivity()

                for (activity in activitys) {
                    if (activity !is MainActivity) {
                        activity.finish()
                    }
                }

                SPUtils.alreadyLogin = false

                val isContains = SelectCompanyUtil.judgeContainsCurrentUrlCompany()

                if (isContains) {
                    ARouterCenter.toCompanySelect(this@MainActivity)
                } else {
                    ARouterCenter.toLogin(this@MainActivity, false)
                }
            }
        })

        /**
         * 获取设置信息发送给web
         */
        findViewById<CustomWebView>(R.id.web_view).registerHandler("GetSettingInfoToWeb", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                println("设置信息发给web")

                // Builds the three print and sign-out settings from SPUtils. The answer goes
                // straight through the callback, so it is never held back like commonReplyToWeb
                // messages.
                val businessSetData = BusinessSetData(
                    SPUtils.checkOutPrint,
                    SPUtils.laterCheckSignOut,
                    SPUtils.couponPrint
                )

                function.onCallBack(GsonUtil.getInstance().toJson(businessSetData))
            }
        })

        /**
         * web设置信息后接收
         */
        findViewById<CustomWebView>(R.id.web_view).registerHandler("GetLoginInfoToWebResult", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                println("web设置信息后接收")

                // The second readiness flag; with isWebEnvironmentInitSuccess it lets
                // commonReplyToWeb send directly.
                LoginWebInfoUtil.isWebLoginGetSuccess = true

                otherBusinessHandle()//需要在登录和权限都获取好了后才发送
            }
        })

        /**
         * 刷新收银台
         */
        findViewById<CustomWebView>(R.id.web_view).registerHandler("SetRoomRefresh", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                println("刷新收银台")

                // If any CashierActivity is still alive, event 1118502 is posted for it to
                // refresh. Otherwise a new cashier is opened.
                val activitys = BaseApplication.appContext.activityControl.allActivity()

                var canRefresh = false

                for (activity in activitys) {
                    if (activity is CashierActivity) {
                        canRefresh = true
                    }
                }

                if (canRefresh) {
                    EventBusUtils.sendEvent(
                        Event(
                            1118502,
                            ""
                        )
                    )
                } else {
                    ARouterCenter.toCashier(this@MainActivity)
                }
            }
        })

        /**
         * 跳转点单页
         */
        findViewById<CustomWebView>(R.id.web_view).registerHandler("SetToGoodList", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                // data is URL-decoded and parsed. Only SUPERMARKET and PRESENT order types open
                // the order page: SUPERMARKET passes the room and member, PRESENT passes the room
                // and presentStaffID. Any other type is ignored.
                val dataDecode = URLDecoder.decode(data, "utf-8")

                println("跳转点单页 $dataDecode")

                val requestGoodCheck =
                    GsonUtil.getInstance().fromJson<CashierContract.RequestGoodCheck>(dataDecode, CashierContract.RequestGoodCheck::class.java)

                if (requestGoodCheck.orderType == OrderTypeEnum.SUPERMARKET.type) {
                    ARouterCenter.toOrderGood(this@MainActivity, requestGoodCheck.orderRoomDetail, member = requestGoodCheck.orderMemberDetail)
                } else if (requestGoodCheck.orderType == OrderTypeEnum.PRESENT.type) {
                    ARouterCenter.toOrderGood(this@MainActivity, requestGoodCheck.orderRoomDetail, requestGoodCheck.presentStaffID)
                }
            }
        })

        //=============================================================================收到web指令===========================================================
    }

}
