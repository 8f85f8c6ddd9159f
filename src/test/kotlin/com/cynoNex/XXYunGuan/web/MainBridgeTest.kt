/*
 * Runs MainActivity with its web view and calls the native bridge handlers the way the page would,
 * then reads what the app sent back into the page. page feeds a handler message into the web view;
 * toPage unwraps the last script the app evaluated, and reply and command check that script as a
 * callback answer or as a command. Payment, scan and terminal apps are answered through the
 * activity's result path, while the printers and the card reader are service objects bound to the
 * app in openMain. Each test gets a fresh MainActivity with reset login flags, and the activity is
 * destroyed after it.
 */
package com.cynoNex.XXYunGuan.web

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.telephony.TelephonyManager
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.allinpay.usdk.core.data.RequestData
import com.allinpay.usdk.core.data.ResponseData
import com.centerm.smartposservice.DeviceManagerStandIn
import com.centerm.smartposservice.PrinterStandIn
import com.cynoNex.XXYunGuan.AppTest
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.activity.CashierActivity
import com.cynoNex.XXYunGuan.home.activity.CompanySelectActivity
import com.cynoNex.XXYunGuan.home.activity.LoginActivity
import com.cynoNex.XXYunGuan.home.activity.MainActivity
import com.cynoNex.XXYunGuan.home.activity.order.OrderGoodActivity
import com.cynoNex.XXYunGuan.setting.activity.SettingActivity
import com.cynoNex.XXYunGuan.utils.HandleTypeEnum
import com.cynoNex.XXYunGuan.utils.LoginWebInfoUtil
import com.cynoNex.XXYunGuan.utils.StaffPermissionUtil
import com.cynoNex.XXYunGuan.utils.kmpos.KposM1Manager
import com.cynoNex.XXYunGuan.widget.CustomWebView
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.utils.BMPUtil
import com.cynonex.lib_common.utils.GlobalInfoUtils
import com.cynonex.lib_common.utils.SPUtils
import com.fuiou.pay.fzgpos.PrintServiceStandIn
import com.xys.libzxing.zxing.activity.CaptureActivity
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowBuild
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLEncoder

/** MainActivity with the stand-in's page: the JS bridge handlers, group by group. */
class MainBridgeTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Bound as the device manager service in openMain; tests reach its printer and its card reader
     * to set print results and put cards.
     */
    private val devices = DeviceManagerStandIn()
    /**
     * Bound as the print interface service in openMain.
     */
    private val fuiouPrinter = PrintServiceStandIn()
    /**
     * Set in openMain before each test and torn down in closeMain.
     */
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var web: CustomWebView

    /** Opens MainActivity with the server's page as the route /app/web_view does, on a POS with the Centerm and Fuiou services. */
    @Before
    fun openMain() {
        // LoginWebInfoUtil keeps its flags in static state that outlives an activity, so they are
        // reset before each test; an empty handleType leaves no command held over from an earlier
        // test.
        LoginWebInfoUtil.isLogin = false
        LoginWebInfoUtil.isWebEnvironmentInitSuccess = false
        LoginWebInfoUtil.isWebLoginGetSuccess = false
        LoginWebInfoUtil.handleType = ""
        LoginWebInfoUtil.isLoginSuccessGoCashier = true
        // KposM1Manager is a shared instance, so any card wait left from an earlier test is ended
        // first.
        KposM1Manager.instance.disposeM1Wait()
        val shadowApp = shadowOf(app)
        // Robolectric hands these objects to any bindService call whose intent matches the action
        // and package given here, so the app's two POS bindings reach them.
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.centerm.smartpos.service.MANAGER_SERVICE").setPackage("com.centerm.smartposservice"),
            ComponentName("com.centerm.smartposservice", "DeviceService"), devices)
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.fuiou.pay.fzgpos.service.PrintInterfaceService").setPackage("com.fuiou.pay.fzgpos"),
            ComponentName("com.fuiou.pay.fzgpos", "PrintService"), fuiouPrinter)
        val url = GlobalInfoUtils.instance.serverURL
        // setup() runs the lifecycle up to resume, so the page URL from the extra is loaded by the
        // time the web view is looked up.
        main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("url", url)).setup()
        web = main.get().findViewById(R.id.web_view)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // Runs what onCreate posted, then clears the started activities, so each test's
        // next-started checks see only its own starts.
        shadowOf(Looper.getMainLooper()).idle()
        shadowApp.clearNextStartedActivities()
    }

    @After
    fun closeMain() {
        // Runs the rest of the lifecycle so the activity does not carry over into the next test.
        main.pause().stop().destroy()
    }

    /** The page calls a native handler through the bridge, as WebViewJavascriptBridge.callHandler sends it. */
    private fun page(handler: String, data: String = "") {
        // The callbackId is cb_ plus the handler name, which reply later expects back as
        // responseId.
        web.handlerMessageFromPage(JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "cb_$handler").toString())
    }

    /** The last message the app handed to the page's bridge. */
    private fun toPage(): JSONObject {
        // The app talks to the page by evaluating a _handleMessageFromNative(...) call whose
        // argument is a JSON string literal holding the message. It is therefore parsed twice:
        // JSONTokener yields the string, and JSONObject parses that string. With no script
        // evaluated yet, an empty object comes back, so optString lookups give "" instead of
        // throwing.
        val js = shadowOf(web).lastEvaluatedJavascript ?: return JSONObject()
        // substringBeforeLast takes the last ");", so a message whose text contains ");" is still
        // cut whole.
        val arg = js.substringAfter("_handleMessageFromNative(").substringBeforeLast(");")
        return JSONObject(JSONTokener(arg).nextValue() as String)
    }

    /** The answer to the page's last call of handler. */
    private fun reply(handler: String): String {
        val message = toPage()
        // A reply meant for another handler fails here instead of being read as this one's.
        assertEquals("cb_$handler", message.getString("responseId"))
        return message.getString("responseData")
    }

    /** The last command the app sent to the page, which must be name; returns its data as JSON. */
    private fun command(name: String): JSONObject {
        val message = toPage()
        // optString gives "" for a reply, which carries no handlerName, so a reply where a command
        // is expected fails with that name.
        assertEquals(name, message.optString("handlerName"))
        // The command's data is itself a JSON string, parsed once more here.
        return JSONObject(message.getString("data"))
    }

    /** The page has set up its bridge and taken the login: commands now go straight to it. */
    private fun pageReady() {
        // The order matters: until GetLoginInfoToWebResult arrives after getLoginPrepare, commands
        // from the app are held instead of sent.
        page("getLoginPrepare")
        page("GetLoginInfoToWebResult")
    }

    /** The page hands over its login (SetLoginInfo) with the pay channel and payment type of the venue. */
    private fun pageLogin(netPayChannel: String, paymentType: String): String {
        // The pay channel and payment type pick the payment path: the tests pair "0","1" with the
        // usdk app and "1","2" with the terminal apps. The single permission 26 is what
        // loginStateSyncsWithThePage later checks.
        val info = JSONObject().put("companyCode", COMPANY_CODE).put("netPayChannel", netPayChannel).put("paymentType", paymentType)
            .put("authorization", "token-1").put("authorizationTokenKey", "key-1").put("permissions", JSONArray(listOf(26))).toString()
        // URL-encoded as the page sends it; the reply must be "OK" before the values are taken as
        // stored.
        page("SetLoginInfo", URLEncoder.encode(info, "utf-8"))
        assertEquals("OK", reply("SetLoginInfo"))
        return info
    }

    /** Answers the usdk payment app the way it does: checks the request it got and returns REJCODE 00 with values. */
    private fun usdk(businessId: String, requestCode: Int, vararg values: Pair<String, String>): RequestData {
        // nextStartedActivityForResult takes the start off the queue, so each usdk call consumes
        // one. receiveResult hands the response to the activity's onActivityResult with the
        // request code that start used.
        val started = shadowOf(main.get()).nextStartedActivityForResult
        assertEquals(ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity"), started.intent.component)
        assertEquals(requestCode, started.requestCode)
        val request = started.intent.getSerializableExtra("REQUEST") as RequestData
        assertEquals(businessId, request.getValue("BUSINESS_ID"))
        val response = ResponseData()
        // Every transaction answered here succeeds; the extra values follow the fixed ones, so a
        // value given by the caller can override them.
        response.putValue("REJCODE", "00")
        response.putValue("REJCODE_CN", "交易成功")
        response.putValue("BUSINESS_ID", businessId)
        values.forEach { response.putValue(it.first, it.second) }
        shadowOf(main.get()).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("RESPONSE", response))
        return request
    }

    /** Answers a Fuiou terminal app (component cls) with RESULT_OK and extras; returns the extras it was started with. */
    private fun fuiou(cls: String, vararg extras: Pair<String, String>): Intent {
        val started = shadowOf(main.get()).nextStartedActivityForResult
        assertEquals(cls, started.intent.component!!.className)
        // Every terminal app start in these tests uses request code 1005.
        assertEquals(1005, started.requestCode)
        val result = Intent()
        extras.forEach { result.putExtra(it.first, it.second) }
        shadowOf(main.get()).receiveResult(started.intent, Activity.RESULT_OK, result)
        return started.intent
    }

    private fun nextStarted(cls: Class<*>): Intent {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return intent
    }

    @Test
    fun deviceInfoAnswersThePage() {
        // GetDeviceSN reads Build.SERIAL, a static field, set here by reflection.
        ReflectionHelpers.setStaticField(Build::class.java, "SERIAL", "K9000001")
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setDeviceId("860000000000001")
        page("GetDeviceSN")
        assertEquals("K9000001", reply("GetDeviceSN"))
        page("GetDeviceID")
        assertEquals("860000000000001", reply("GetDeviceID"))
        page("GetAPPVersion")
        assertEquals("2.1.6", reply("GetAPPVersion"))
        page("SetToGetPhone")
        assertEquals("Android", reply("SetToGetPhone"))
        // An unknown handler still gets a reply, "0.0", so the page's callback is answered.
        page("NoSuchHandler")
        assertEquals("0.0", reply("NoSuchHandler"))
    }

    @Test
    fun loginStateSyncsWithThePage() {
        page("getLoginPrepare")
        // Before any login, getLoginPrepare sends the page nothing, so no script has been
        // evaluated yet.
        assertNull(shadowOf(web).lastEvaluatedJavascript)
        server.setFeeBought(true)
        login()
        val toWeb = command("SetLoginInfoToWeb")
        // The login reaches the page as cmd 107 with the company and a token inside data.
        assertEquals("107", toWeb.getString("cmd"))
        assertEquals(COMPANY_CODE, toWeb.getJSONObject("data").getJSONObject("companyInfo").getString("companyCode"))
        assertTrue(toWeb.getJSONObject("data").getJSONObject("tokenInfo").getString("authorization").isNotEmpty())

        // a command that comes before the page took the login waits for GetLoginInfoToWebResult
        main.newIntent(Intent().putExtra("handleType", HandleTypeEnum.SetToIndex.handleType))
        // The page has not yet answered with GetLoginInfoToWebResult, so the command is held and
        // the last message is still the login.
        assertEquals("SetLoginInfoToWeb", toPage().getString("handlerName"))
        page("GetLoginInfoToWebResult")
        // The held command is sent as soon as the page confirms that it took the login.
        assertEquals(HandleTypeEnum.SetToIndex.handleType, toPage().getString("handlerName"))

        // a page that was reloaded gets the login again when it is ready
        page("getLoginPrepare")
        assertEquals("107", command("SetLoginInfoToWeb").getString("cmd"))
        // the held command reached the page once: the next GetLoginInfoToWebResult sends it no more
        page("GetLoginInfoToWebResult")
        assertEquals("SetLoginInfoToWeb", toPage().getString("handlerName"))
        // handleType is emptied once the held command is sent, which is why a later confirmation
        // sends nothing more.
        assertEquals("", LoginWebInfoUtil.handleType)

        // SetLoginInfo stores the page's token and permissions natively; GetLoginInfo then returns
        // the same JSON it was given.
        val info = pageLogin("0", "1")
        assertEquals("token-1", SPUtils.authorization)
        assertTrue(StaffPermissionUtil.hasPermission(26))
        page("GetLoginInfo")
        assertEquals(info, reply("GetLoginInfo"))
        // The setting is written straight to SPUtils; GetSettingInfoToWeb reads it from there.
        SPUtils.laterCheckSignOut = true
        page("GetSettingInfoToWeb")
        assertTrue(JSONObject(reply("GetSettingInfoToWeb")).getBoolean("laterCheckSignOut"))

        // Cleared so the next started activity can only be the one GoLoginPage opens.
        shadowOf(app).clearNextStartedActivities()
        page("GoLoginPage")
        assertFalse(SPUtils.alreadyLogin)
        val next = shadowOf(app).nextStartedActivity.component!!.className
        assertTrue(next == LoginActivity::class.java.name || next == CompanySelectActivity::class.java.name)
    }

    @Test
    fun settingScreenTogglesAndSendsThemToThePage() {
        // pageReady first, so the settings command is sent at once instead of being held.
        pageReady()
        ReflectionHelpers.setStaticField(Build::class.java, "SERIAL", "K9000001")
        // All three start false, so the two clicks turn two of them true while couponPrint stays
        // false.
        SPUtils.checkOutPrint = false
        SPUtils.couponPrint = false
        SPUtils.laterCheckSignOut = false
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        setting.findViewById<View>(R.id.tb_check_out_print).performClick()
        setting.findViewById<View>(R.id.tb_later_check_exit_login).performClick()
        assertTrue(SPUtils.checkOutPrint)
        assertFalse(SPUtils.couponPrint)
        assertTrue(SPUtils.laterCheckSignOut)
        // Leaving the settings screen is what sends the settings to the page.
        setting.findViewById<View>(R.id.btn_left).performClick()
        assertTrue(setting.isFinishing)
        val data = command("SetSettingInfoToWeb").getJSONObject("data")
        assertTrue(data.getBoolean("checkOutPrint"))
        assertFalse(data.getBoolean("couponPrint"))
        assertTrue(data.getBoolean("laterCheckSignOut"))
    }

    @Test
    fun pageOpensNativeScreens() {
        // SetGoCheck and SetRoomRefresh both open CashierActivity.
        page("SetGoCheck")
        nextStarted(CashierActivity::class.java)
        page("SetRoomRefresh")
        nextStarted(CashierActivity::class.java)

        // orderType 0 is the plain order: the room and member go over as objects with no staffID.
        // With orderType 1, presentStaffID 7 is passed on as the string staffID "7".
        val room = JSONObject().put("roomID", 3).put("roomName", "V03")
        val order = JSONObject().put("orderType", 0).put("orderRoomDetail", room)
            .put("orderMemberDetail", JSONObject().put("memberID", 9).put("memberName", "赵会员"))
        page("SetToGoodList", URLEncoder.encode(order.toString(), "utf-8"))
        val toOrder = nextStarted(OrderGoodActivity::class.java)
        assertEquals("V03", (toOrder.getSerializableExtra("room") as BaseResponseData.ResponseRoomStateInfoModel).roomName)
        assertEquals("赵会员", (toOrder.getSerializableExtra("member") as BaseResponseData.ResponseMember).memberName)
        assertNull(toOrder.getStringExtra("staffID"))

        val present = JSONObject().put("orderType", 1).put("orderRoomDetail", room).put("presentStaffID", 7)
        page("SetToGoodList", URLEncoder.encode(present.toString(), "utf-8"))
        assertEquals("7", nextStarted(OrderGoodActivity::class.java).getStringExtra("staffID"))
    }

    @Test
    fun scanGoesThroughTheScannerToThePage() {
        pageReady()
        // The data "coupon" comes back as action in GetQRCode, so the page can tell which scan it
        // asked for.
        page("StartQRCode", "coupon")
        val scan = shadowOf(main.get()).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, scan.intent.component!!.className)
        // The scanner's answer is read from the "result" extra.
        shadowOf(main.get()).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("result", "6222000011112222"))
        val result = command("GetQRCode")
        assertEquals("6222000011112222", result.getJSONObject("data").getString("scanResult"))
        assertEquals("coupon", result.getString("action"))
    }

    @Test
    fun usdkAppPaysRefundsAndQueriesForThePage() {
        pageReady()
        pageLogin("0", "1")
        // GetPayInfo answers "1" at once, then asks the payment app with request code 0; the ids
        // come to the page later as cmd 106.
        page("GetPayInfo", "1")
        assertEquals("1", reply("GetPayInfo"))
        usdk("900300005", 0, "MERCH_ID" to "M100", "TER_ID" to "T200")
        command("GetPayInfoBack").let {
            assertEquals("106", it.getString("cmd"))
            assertEquals("M100", it.getJSONObject("data").getString("mchId"))
            assertEquals("T200", it.getJSONObject("data").getString("tmId"))
        }

        // amount and voucherNum go to the payment app as AMOUNT and ORDER_NO; TRANS_TICKET_NO
        // comes back as traceNo, and action is echoed.
        page("StartPay", JSONObject().put("amount", "1000").put("voucherNum", "V0001").put("action", "pay").toString())
        val pay = usdk("100100003", 0, "TRANS_TICKET_NO" to "000777")
        assertEquals("1000", pay.getValue("AMOUNT"))
        assertEquals("V0001", pay.getValue("ORDER_NO"))
        command("GetPayResult").let {
            assertEquals("0", it.getString("errorCode"))
            assertEquals("000777", it.getJSONObject("data").getString("traceNo"))
            assertEquals("pay", it.getString("action"))
        }
        // without an order number nothing is started and the page is told why
        page("StartPay", JSONObject().put("amount", "1000").put("voucherNum", "").put("action", "pay").toString())
        // Nothing was started, and errorCode "-1" tells the page so.
        assertNull(shadowOf(main.get()).nextStartedActivityForResult)
        assertEquals("-1", command("GetPayResult").getString("errorCode"))

        // A refund sends voucherNum as ORIG_TRACE_NO with request code 11 and answers with cmd
        // 101.
        page("StartRefund", JSONObject().put("amount", "1000").put("voucherNum", "000777").toString())
        assertEquals("000777", usdk("200100001", 11).getValue("ORIG_TRACE_NO"))
        command("GetRefundResult").let {
            assertEquals("101", it.getString("cmd"))
            assertEquals("0", it.getString("errorCode"))
        }
        // The single query sends its data as TRANS_CHECK with request code 10 (cmd 102); the query
        // for all transactions uses request code 12 (cmd 103).
        page("StartTransInfo", "V0001")
        assertEquals("V0001", usdk("900100004", 10).getValue("TRANS_CHECK"))
        assertEquals("102", command("GetTransInfo").getString("cmd"))
        page("StartAllTransInfo")
        usdk("900100003", 12)
        assertEquals("103", command("GetAllTransInfo").getString("cmd"))
    }

    @Test
    fun fuiouAppsGivePayInfoAndPay() {
        pageReady()
        pageLogin("1", "2")
        // posInfo is emptied so the terminal app is asked for the ids; once answered they are kept
        // in posInfo, and the second GetPayInfo starts nothing.
        SPUtils.posInfo = ""
        page("GetPayInfo", "1")
        // The info request uses transType 5, and the answer's keys are read as merchantld and
        // terminalld exactly as spelled.
        val params = fuiou("com.fuiou.pay.fzgpos.support.PosSupportActivity", "merchantld" to "FM01", "terminalld" to "FT02")
        assertEquals(5, params.getIntExtra("transType", 0))
        assertEquals("FT02", command("GetPayInfoBack").getJSONObject("data").getString("tmId"))
        // the ids are kept: the terminal app is not asked again
        page("GetPayInfo", "1")
        assertNull(shadowOf(main.get()).nextStartedActivityForResult)
        assertTrue(SPUtils.posInfo!!.contains("FM01"))

        page("StartPay", JSONObject().put("amount", "500").put("voucherNum", "V0002").put("action", "pay").toString())
        val pay = fuiou("com.fuiou.pay.fzgpos.support.PosSupportActivity", "traceNo" to "F0009")
        // A payment uses transType 21, with the amount as a string extra.
        assertEquals(21, pay.getIntExtra("transType", 0))
        assertEquals("500", pay.getStringExtra("amount"))
        assertEquals("F0009", command("GetPayResult").getJSONObject("data").getString("traceNo"))

        // With this device model, payment goes to a different terminal app, which gets voucherNum
        // as orderNumber.
        ShadowBuild.setModel("P2-CH")
        page("StartPay", JSONObject().put("amount", "600").put("voucherNum", "V0003").put("action", "pay").toString())
        val shangMeng = fuiou("com.fuyousf.android.fuious.MainActivity", "traceNo" to "S0010")
        assertEquals("V0003", shangMeng.getStringExtra("orderNumber"))
        assertEquals("S0010", command("GetPayResult").getJSONObject("data").getString("traceNo"))
    }

    @Test
    fun cardAndTerminalInfoReachThePageAndThePayServer() {
        pageReady()
        page("ReadCard")
        // Request codes 50 and 51; besides answering the page (cmd 104 and 105), both results are
        // also reported to the server.
        usdk("900300007", 50, "CARD_NO" to "6222000033334444")
        command("GetReadCard").let {
            assertEquals("104", it.getString("cmd"))
            assertTrue(it.getJSONObject("data").getString("paraMap").contains("6222000033334444"))
        }
        page("StartGetBasicInfo")
        usdk("900300005", 51, "MERCH_ID" to "M100", "TER_ID" to "T200")
        assertEquals("105", command("GetBasicInfo").getString("cmd"))
        // The reports reach the server in the background, so the test waits for both; they are
        // then keyed by kind, usdk and device.
        waitUntil { server.deviceReports().size == 2 }
        val reports = server.deviceReports().map { JSONObject(it) }.associateBy { it.getString("kind") }
        assertEquals("6222000033334444", reports.getValue("usdk").getJSONObject("data").getString("CARD_NO"))
        assertEquals("T200", reports.getValue("device").getJSONObject("data").getString("TER_ID"))
    }

    /**
     * Builds the data URL the page sends to Print: a solid colour PNG of the given size, base64
     * encoded without line breaks.
     */
    private fun png(width: Int, height: Int, color: Int = Color.BLACK): String {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * optString gives "" before any message arrives, so the waits below simply keep polling.
     */
    private fun lastHandler() = toPage().optString("handlerName")

    @Test
    fun printsGoToThePrintersAndResultsToThePage() {
        ShadowBuild.setManufacturer("Centerm")
        // PRINTED is kept on the class and shared across tests, so it is emptied first.
        PrinterStandIn.PRINTED.clear()
        pageReady()
        pageLogin("0", "1")
        page("Print", png(600, 80))
        waitUntil { lastHandler() == "PrintResult" }
        assertEquals("0", command("PrintResult").getString("errorCode"))
        // A 600-wide picture reaches the printer 568 wide, so the app scales it down; single()
        // also proves there was exactly one print.
        assertEquals(568, PrinterStandIn.PRINTED.single().width)

        // The bill template is read from stubs/server/seed.json by a relative path, so the test
        // has to run from the module's directory.
        val bill = JSONObject().put("companyName", "星光KTV")
            .put("templateData", JSONObject(File("stubs/server/seed.json").readText()).getJSONObject("printBill"))
            .put("orderData", JSONObject().put("roomName", "V03").put("checkoutBillNo", "B0001"))
        // the bill picture goes where a Centerm POS (Android 7) keeps pictures
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // SDK_INT is lowered only around the call and restored in finally, so a throw cannot leave
        // the rest of the test on 25.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 25)
        try {
            page("PrintCheckOutBill", URLEncoder.encode(bill.toString(), "utf-8"))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        waitUntil { lastHandler() == "PrintCheckOutBillResult" }
        assertEquals("0", command("PrintCheckOutBillResult").getString("errorCode"))
        // Two prints so far: the earlier picture and the bill.
        assertEquals(2, PrinterStandIn.PRINTED.size)

        // From here the printer returns 4104, and that code goes to the page as errorCode together
        // with its message.
        devices.printer.printResult = 4104
        page("Print", png(600, 80))
        waitUntil { lastHandler() == "PrintResult" }
        command("PrintResult").let {
            assertEquals("4104", it.getString("errorCode"))
            assertEquals("打印机缺纸", it.getString("errorMsg"))
        }
    }

    /** Native graphics: the Fuiou path scales the picture and reads its pixels. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun fuiouVenuePrintsThroughThePrintService() {
        ShadowBuild.setManufacturer("Centerm")
        PrintServiceStandIn.PRINTED.clear()
        pageReady()
        pageLogin("1", "2")
        // The folder is made ahead of time, since the BMP is written at BMPUtil.pathName.
        File(BMPUtil.pathName).parentFile!!.mkdirs() // a device has its DCIM folder
        page("Print", png(600, 80, Color.WHITE))
        waitUntil { lastHandler() == "PrintResult" }
        assertEquals("0", command("PrintResult").getString("errorCode"))
        // In the check below, 380 pixels times 3 bytes is 1140 bytes, a multiple of 4, so the row
        // has no padding and its last 1140 bytes are exactly one white row.
        assertEquals(1, PrintServiceStandIn.PRINTED.size)
        // the picture it prints, scaled to 380 wide, keeps its top row (the BMP's last)
        assertTrue(File(BMPUtil.pathName).readBytes().takeLast(380 * 3).all { it == 0xFF.toByte() })
    }

    @Test
    fun swipeCardReadsTheM1CardForThePage() {
        pageReady()
        devices.mifare.putCard(1, "M0001")
        page("SwipeCard")
        // The dialog shows while the reader waits and is closed once the card's result reaches the
        // page.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitUntil { lastHandler() == "SwipeCardResult" }
        // SwipeCardResult carries the card data as a plain string, not JSON.
        assertEquals("M0001", toPage().getString("data"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun nativeCommandsAndBackKeyReachThePage() {
        pageReady()
        // a command reopens the one MainActivity, which hands it on in onNewIntent
        val info = app.packageManager.getActivityInfo(ComponentName(app, MainActivity::class.java), 0)
        // The test feeds each started intent to main.newIntent by hand, since Robolectric only
        // records the start.
        assertNotEquals(ActivityInfo.LAUNCH_MULTIPLE, info.launchMode)
        val room = BaseResponseData.ResponseRoomStateInfoModel(roomID = 3, roomName = "V03")
        // With a room, the command's data is the room, so the page reads roomName from it;
        // SetToIndex below goes without one.
        ARouterCenter.toWebViewToHandle(main.get(), HandleTypeEnum.SetToCheckOut.handleType, room)
        main.newIntent(nextStarted(MainActivity::class.java))
        assertEquals("V03", command(HandleTypeEnum.SetToCheckOut.handleType).getString("roomName"))
        ARouterCenter.toWebViewToHandle(main.get(), HandleTypeEnum.SetToIndex.handleType)
        main.newIntent(nextStarted(MainActivity::class.java))
        assertEquals(HandleTypeEnum.SetToIndex.handleType, lastHandler())

        // While the web view can go back, the back key is passed to the page as SetToGoBack.
        shadowOf(web).setCanGoBack(true)
        assertTrue(main.get().onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(HandleTypeEnum.SetToGoBack.handleType, lastHandler())
        shadowOf(web).setCanGoBack(false)
        // With no page history, the key is still consumed and a toast asks for a second press.
        assertTrue(main.get().onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.cynonex.lib_common.R.id.tv_toast_tip)
        assertEquals(main.get().getString(R.string.press_more_exit), toast.text.toString())
    }
}
