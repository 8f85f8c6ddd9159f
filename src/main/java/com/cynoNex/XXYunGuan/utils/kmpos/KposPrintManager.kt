/*
 * Turns a Base64 image string or a caller's Bitmap into a print job on a POS terminal and reports
 * the outcome through EventBusUtils events. Each map carries DeviceErrorCode and DeviceErrorMsg.
 * The single shared instance holds the printer handles given to the create overloads, the host
 * Activity and the latest job's print data. Each entry point first checks Build.MANUFACTURER, then
 * builds print data in an RxJava map step and prints in onNext. Data goes to the device printer
 * when it reports ready, otherwise to the usdk app. The FY entry points send it to the
 * PrintInterface service instead. onActivityResult recycles the usdk job's bitmap, and onRelease
 * disposes the latest job and recycles held bitmaps.
 */
package com.cynoNex.XXYunGuan.utils.kmpos

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.text.TextUtils
import android.util.Base64
import android.util.Log

import com.allinpay.usdk.core.data.RequestData
import com.allinpay.usdk.core.data.ResponseData
import com.centerm.smartpos.aidl.printer.AidlPrinter
import com.centerm.smartpos.aidl.printer.PrinterParams
import com.centerm.smartpos.aidl.sys.AidlDeviceManager
import com.cynoNex.XXYunGuan.bean.FYPrintParam
import com.cynoNex.XXYunGuan.bean.UsdkPrintParam
import com.cynonex.lib_common.eventbus.Event
import com.cynonex.lib_common.eventbus.EventBusUtils
import com.cynonex.lib_common.scheduler.RxSchedulers
import com.cynonex.lib_common.utils.BMPUtil
import com.cynonex.lib_common.utils.PrinterUtils
import com.cynonex.lib_common.utils.ToastUtils
import com.fuyousf.android.fuious.service.ITaskCallback
import com.fuyousf.android.fuious.service.PrintInterface
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import kotlin.jvm.JvmStatic

/**
 * KPOS打印工具类
 */
class KposPrintManager private constructor() {
    /**
     * Each entry point overwrites this in onSubscribe, so onRelease can only dispose the most
     * recently started job.
     */
    private var disposable: Disposable? = null
    /**
     * Device-printer data of the latest job: onExecuteKposPrint installs a fresh list per job,
     * while onExecuteKPosPrintBitmap clears and reuses the existing list.
     */
    private var smartParamList: MutableList<PrinterParams>? = null
    /**
     * Kept until onActivityResult or onRelease recycles its bitmap, because the usdk app reads the
     * bitmap after printUsdkBmp returns.
     */
    private var usdkPrintParam: UsdkPrintParam? = null
    /**
     * Written by both FY entry points and serialized with Gson in their onNext.
     */
    private var fyPrintParam: FYPrintParam? = null
    /**
     * Assigned only by create(AidlDeviceManager); while null, onPrinterState returns false and
     * printSmartBmp reports result -1.
     */
    private var printDev: AidlPrinter? = null
    /**
     * While null, the FY entry points build their data but skip the print call.
     */
    private var printService: PrintInterface? = null
    /**
     * printUsdkBmp needs this to launch the usdk app; onRelease clears it.
     */
    private var activity: Activity? = null

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    companion object {
        /**
         * Created on first access of instance by a plain null check, after which every caller
         * shares the same fields.
         */
        private var kposPrintManager: KposPrintManager? = null

        @JvmStatic
        val instance: KposPrintManager
            get() {
                if (kposPrintManager == null) {
                    kposPrintManager = KposPrintManager()
                }
                return kposPrintManager!!
            }

        /**
         * Returns 0 for null, blank or unparsable text. The parse uses the original, untrimmed
         * string, so "3" gives 3 while " 3" throws inside the try and gives 0.
         */
        fun toInt(value: String?): Int {
            var i = 0
            if (value != null) {
                // 去掉首尾空白字符后为空则返回0
                var j = value.length - 1
                // k scans forward past characters at or below ' ' while l is 0, then l flips to 1
                // and j scans backward. For "  ab " the loop stops with k=2, j=3, marking "ab".
                var k = 0
                var l = 0
                while (k <= j) {
                    val c: Char
                    c = if (l == 0) {
                        value[k]
                    } else {
                        value[j]
                    }
                    val match = c <= ' '
                    if (l == 0) {
                        if (!match) {
                            l = 1
                        } else {
                            k += 1
                        }
                    } else {
                        if (!match) {
                            break
                        }
                        j -= 1
                    }
                }
                // An empty range means the string held only whitespace or control characters, so i
                // stays 0.
                if ("" != value.subSequence(k, j + 1).toString()) {
                    try {
                        i = value.toInt()
                    } catch (e: Exception) {
                        i = 0
                    }

                }
            }
            return i
        }

        /**
         * Drops everything up to the last comma, so a "data:...;base64," prefix is removed, and a
         * string without a comma is decoded whole. Returns null for empty input, for Base64 that
         * fails to decode, or for bytes BitmapFactory cannot read.
         */
        fun convertStr2Bitmap(bitmapStr: String): Bitmap? {
            var bitmap: Bitmap? = null
            if (!TextUtils.isEmpty(bitmapStr)) {
                try {
                    val index = bitmapStr.lastIndexOf(",")
                    val tempStr = bitmapStr.substring(index + 1)
                    val bitmapBytes = Base64.decode(tempStr, Base64.DEFAULT)
                    bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.size)
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                }

            }
            return bitmap
        }
    }


    /**
     * AIDL方式进行实例化
     */
    fun create(printService: PrintInterface?) {
        this.printService = printService
    }

    /**
     * aidl方式进行实例化
     */
    fun create(deviceManager: AidlDeviceManager) {
        try {
            // The device handle returned for 8195 is wrapped as the printer, and gray level 4 is
            // set once here. A RemoteException leaves printDev unchanged.
            printDev = AidlPrinter.Stub.asInterface(deviceManager.getDevice(8195))
            printDev?.setPrinterGray(4)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    /**
     * Disposes the latest job, then recycles the bitmaps still referenced by the device list and
     * the usdk parameter, so no job data should be in use when this runs.
     */
    fun onRelease() {
        activity = null
        disposable?.apply {
            if (!this.isDisposed) {
                dispose()
                disposable = null
            }
        }
        smartParamList?.apply {
            for (smartParams in this) {
                val tmpBitmap = smartParams.bitmap
                tmpBitmap.recycle()
            }
            this.clear()
        }
        usdkPrintParam?.apply {
            this.bitmap.recycle()
            usdkPrintParam = null
        }
        fyPrintParam?.apply {
            fyPrintParam = null
        }
    }

    /**
     * Reports ready only when printDev exists and its state reads 0. The -1 default sends jobs to
     * the usdk path when no printer was created.
     */
    private fun onPrinterState(): Boolean {
        var st = -1
        try {
            if (printDev != null) {
                st = printDev!!.printerState
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
            return false
        }

        return st == 0
    }

    /**
     * 通过base64图片转换得到Bitmap调用KPOS打印
     */
    fun onExecuteKposPrint(bitmapBaseStr: String) {
        // Any manufacturer string without "Centerm" gets a toast after one second and no print.
        // The no-argument Handler binds to the calling thread's Looper, so callers need a Looper
        // thread.
        val devType = Build.MANUFACTURER
        if (!devType.contains("Centerm")) {
            Handler().postDelayed({ ToastUtils.showShort("非POS机,不能打单") }, 1000)
            return
        }
        // The empty item only triggers the map step, which decodes, crops and stores the job data.
        // RxSchedulers.applyObservableAsync sets the threads for that step and for onNext.
        Observable.just("")
                .map(object : Function<String, Map<String, Any>> {
                    @Throws(Exception::class)
                    override fun apply(result: String): Map<String, Any> {
                        val finalresult = HashMap<String, Any>()
                        // onNext reads this job's print data from this map under "params" and
                        // "usdk".
                        finalresult["test"] = 1
                        //转化Bitmap
                        val bitmap = convertStr2Bitmap(bitmapBaseStr)
                        // Each job gets its own list so another job cannot clear or replace it.
                        val jobParamList = ArrayList<PrinterParams>()
                        smartParamList = jobParamList
                        finalresult["params"] = jobParamList
                        // A ready device printer gets a PrinterParams entry; otherwise the same
                        // cropped image goes into a UsdkPrintParam for the external app.
                        if (onPrinterState()) {
                            if (bitmap != null) {
                                // getPrintBitmap with "5" crops 568 pixels wide from x=0. A
                                // 384-wide source throws here, the source is recycled, and onError
                                // sends the failure event 1118485.
                                val tempBitmap = try { getPrintBitmap(bitmap, "5") } catch (e: Exception) { bitmap.recycle(); throw e }
                                val smartParams = PrinterParams()
                                smartParams.bitmap = tempBitmap
                                smartParams.align = PrinterParams.ALIGN.CENTER
                                smartParams.dataType = PrinterParams.DATATYPE.IMAGE
                                jobParamList.add(smartParams)
                                // The cropped bitmap stays in the list until printSmartBmp
                                // recycles it after printing.
                                if (tempBitmap !== bitmap) bitmap.recycle()
                            } else {
                                // A null bitmap leaves the list empty and no "usdk" entry, so
                                // onNext also shows its own failure toast.
                                ToastUtils.showShort("Bitmap不能为空")
                            }
                        } else {
                            if (bitmap != null) {
                                // The cropped copy is kept for the usdk app and the source is
                                // recycled unless the crop returned the source itself.
                                val jobUsdkBitmap = try { getPrintBitmap(bitmap, "5") } catch (e: Exception) { bitmap.recycle(); throw e }
                                val jobUsdkParam = UsdkPrintParam(jobUsdkBitmap, "1")
                                // Also stored in the field so onActivityResult or onRelease can
                                // recycle it once the usdk app is done.
                                usdkPrintParam = jobUsdkParam
                                finalresult["usdk"] = jobUsdkParam
                                if (jobUsdkBitmap !== bitmap) bitmap.recycle()
                            } else {
                                ToastUtils.showShort("Bitmap不能为空")
                            }

                        }
                        return finalresult
                    }
                })
                .compose(RxSchedulers.applyObservableAsync<Map<String, Any>>())
                .subscribe(object : Observer<Map<String, Any>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(finalresults: Map<String, Any>) {
                        // A non-empty list selects the device printer; an empty list falls back to
                        // the "usdk" entry.
                        val jobParamList = finalresults["params"] as? List<*>
                        if (jobParamList != null && jobParamList.size > 0) {
                            // isCheckOutPrint false routes the result to event 1118485.
                            printSmartBmp(jobParamList.filterIsInstance<PrinterParams>(), false)
                        } else {
                            val jobUsdkParam = finalresults["usdk"] as? UsdkPrintParam
                            if (jobUsdkParam != null) {
                                printUsdkBmp(jobUsdkParam)
                            } else {
                                ToastUtils.showShort("获取打印内容失败")
                            }

                        }
                    }

                    override fun onError(e: Throwable) {
                        ToastUtils.showShort("获取打印内容失败")
                        EventBusUtils.sendEvent(Event(1118485, printFailMap()))
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Prints the caller's bitmap without cropping, on io threads for both the work and onNext.
     * printSmartBmp recycles the bitmap after the device path prints, and onActivityResult or
     * onRelease recycles it after the usdk path.
     */
    fun onExecuteKPosPrintBitmap(tempBitmap: Bitmap, isSelf: Boolean) {
        val devType = Build.MANUFACTURER
        if (!devType.contains("Centerm")) {
            Handler().postDelayed({ ToastUtils.showShort("非POS机,不能打单") }, 1000)
            return
        }
        Observable.just("")
                .map {
                    val finalresult = HashMap<String, Any>()
                    finalresult["test"] = 1
                    // Unlike onExecuteKposPrint, this reuses the shared list, and onNext below
                    // reads the fields rather than the returned map.
                    smartParamList?.clear() ?: run {
                        smartParamList = ArrayList<PrinterParams>()
                    }
                    if (onPrinterState()) {
                        val smartParams = PrinterParams()
                        smartParams.bitmap = tempBitmap
                        smartParams.align = PrinterParams.ALIGN.CENTER
                        smartParams.dataType = PrinterParams.DATATYPE.IMAGE
                        smartParamList!!.add(smartParams)
                    } else {
                        usdkPrintParam = UsdkPrintParam(tempBitmap, "1")
                    }
                    finalresult
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<Map<String, Any>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(finalresults: Map<String, Any>) {
                        if (smartParamList != null && smartParamList!!.size > 0) {
                            // isCheckOutPrint true, so isSelf picks event 1118503 (true) or
                            // 1118501 (false).
                            printSmartBmp(smartParamList, true, isSelf)
                        } else {
                            usdkPrintParam?.apply {
                                printUsdkBmp(this)
                            } ?: run {
                                ToastUtils.showShort("获取打印内容失败")
                            }

                        }
                    }

                    // Errors here produce no toast and no event.
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }


    /**
     * Prints through printDev and recycles every bitmap in mut whatever the result, so callers
     * must not reuse them. isSelf must be non-null whenever isCheckOutPrint is true. For example,
     * a result of 4104 yields {DeviceErrorCode=4104, DeviceErrorMsg="打印机缺纸"} sent as event 1118485
     * when isCheckOutPrint is false.
     */
    fun printSmartBmp(mut: List<PrinterParams>?, isCheckOutPrint: Boolean, isSelf: Boolean? = null) {
        try {
            var errorMsg = ""
            var result: Int = if (printDev != null) {
                printDev!!.printData(mut)
            } else {
                -1
            }
            when (result) {
                // On success the paper is advanced by 50 and errorMsg stays empty.
                0 -> printDev?.spitPaper(50)
                4099 -> errorMsg = "打印机设备忙"
                4102 -> errorMsg = "打印机高温"
                4103 -> errorMsg = "打印机过热"
                4104 -> errorMsg = "打印机缺纸"
                4115 -> errorMsg = "打印机低电量"
                else -> {
                    // Any code not listed, including -1 for a missing printer, gets the generic
                    // message.
                    errorMsg = "POS机打单失败"
                }
            }
            if (mut != null) {
                for (smartParams in mut) {
                    val tmpBitmap = smartParams.bitmap
                    tmpBitmap.recycle()
                }
            }
            val map = HashMap<String, Any>()
            map["DeviceErrorCode"] = result
            map["DeviceErrorMsg"] = errorMsg
            if (isCheckOutPrint) {
                if (isSelf!!) {
                    EventBusUtils.sendEvent(Event(1118503, map))
                } else {
                    EventBusUtils.sendEvent(Event(1118501, map))
                }
            } else {
                EventBusUtils.sendEvent(Event(1118485, map))
            }
        } catch (e: Exception) {
            val map = HashMap<String, Any>()
            map["DeviceErrorCode"] = -1
            map["DeviceErrorMsg"] = e.toString()
            if (isCheckOutPrint) {
                if (isSelf!!) {
                    EventBusUtils.sendEvent(Event(1118503, map))
                } else {
                    EventBusUtils.sendEvent(Event(1118501, map))
                }
            } else {
                EventBusUtils.sendEvent(Event(1118485, map))
            }
            e.printStackTrace()
        }

    }

    /**
     * Keeps the full height and crops a fixed left offset and width chosen by billid. "36" needs a
     * source at least 560 wide (10+550), otherwise createBitmap throws. Unlisted ids, such as "5",
     * take 568 from x=0.
     */
    private fun getPrintBitmap(bitmap: Bitmap, billid: String): Bitmap {
        var tempBitmap: Bitmap
        when (billid) {
            "69", "17" -> tempBitmap = Bitmap.createBitmap(bitmap, 10, 0, 500, bitmap.height)
            "36" -> tempBitmap = Bitmap.createBitmap(bitmap, 10, 0, 550, bitmap.height)
            "37" -> tempBitmap = Bitmap.createBitmap(bitmap, 10, 0, 540, bitmap.height)
            else -> tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, 568, bitmap.height)
        }
        return tempBitmap
    }

    /**
     * Launches the usdk app's MainActivity with request code 9, which onActivityResult matches.
     * printNum "3" sends "3" pages, while "1", "0" or unparsable text sends "1". A null activity
     * throws inside the try and ends in a toast only.
     */
    fun printUsdkBmp(param: UsdkPrintParam) {
        try {
            val printNum = toInt(param.printNum)
            val request = RequestData()
            request.putValue("BUSINESS_ID", "900300003")      // 业务ID
            request.putValue("PRINT_APPEND_PAGE", if (printNum > 1) printNum.toString() + "" else "1")
            request.putValue("PRINT_VERSION", "0")
            request.putValue("PRINT_APPEND_LOCATE", "0")
            request.putValue("PRINT_APPEND_PIC", param.bitmap)  // 要打印的图片(bitmap类型)
            val intent = Intent()
            intent.component = ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity")
            val bundle = Bundle()
            bundle.putSerializable("REQUEST", request as Serializable)
            intent.putExtras(bundle)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity!!.startActivityForResult(intent, 9)
        } catch (e: Exception) {
            ToastUtils.showShort("POS机打单失败")
            e.printStackTrace()
        }

    }

    /**
     * 通过base64图片转换得到Bitmap调用付友POS打印
     */
    fun onExecuteFYKposPrint(bitmapBaseStr: String) {
        val devType = Build.MANUFACTURER
        if (!devType.contains("Centerm")) {
            Handler().postDelayed({ ToastUtils.showShort("非POS机,不能打单") }, 1000)
            return
        }
        Observable.just("")
                .map(object : Function<String, Map<String, Any>> {
                    @Throws(Exception::class)
                    override fun apply(result: String): Map<String, Any> {
                        val finalresult = HashMap<String, Any>()
                        finalresult["test"] = 1
                        //转化Bitmap
                        val bitmap = convertStr2Bitmap(bitmapBaseStr)
                        if (bitmap != null) {
                            val width = 380
                            val Sx = width.toFloat() / bitmap.width
                            val matrix = Matrix()
                            matrix.postScale(Sx, Sx)
                            val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                            val strPicSrc = BMPUtil.save2Bmp(newBitmap)
                            Log.e("KposPrintManager", strPicSrc)
                            Log.e("KposPrintManager______", "" + strPicSrc.length)
                            fyPrintParam = FYPrintParam(strPicSrc)
                            bitmap.recycle()
                            // onNext reads Status, and reads Msg only when Status is false.
                            finalresult["Status"] = true
                        } else {
                            finalresult["Msg"] = "Bitmap不能为空"
                            finalresult["Status"] = false
                            ToastUtils.showShort("Bitmap不能为空")
                        }

                        return finalresult
                    }
                })
                .compose(RxSchedulers.applyObservableAsync<Map<String, Any>>())
                .subscribe(object : Observer<Map<String, Any>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(finalresults: Map<String, Any>) {
                        if (finalresults["Status"] as Boolean) {
                            if (fyPrintParam != null) {
                                val prt = PrinterUtils.getPrinter()
                                val gson = Gson()
                                if (printService != null) {
                                    try {
                                        // The task callback is registered after print is called.
                                        // Only a "0" message emits success event 1118485; any
                                        // other message is only logged.
                                        prt.parse(gson.toJson(fyPrintParam))
                                        printService!!.print(prt.toJson().toString())
                                        printService!!.registerCallback(object : ITaskCallback.Stub() {
                                            @Throws(RemoteException::class)
                                            override fun actionPerformed(msg: String) {
                                                Log.i("Fuiou", "call back msg:$msg")
                                                if ("0" == msg) {
                                                    val map = HashMap<String, Any>()
                                                    map["DeviceErrorCode"] = 0
                                                    map["DeviceErrorMsg"] = "打印成功"
                                                    EventBusUtils.sendEvent(Event(1118485, map))
                                                }
                                            }
                                        })
                                    } catch (e: RemoteException) {
                                        e.printStackTrace()
                                    }

                                }
                            } else {
                                ToastUtils.showShort("获取打印内容失败")
                            }
                        } else {
                            ToastUtils.showShort(finalresults["Msg"] as String)
                        }
                    }

                    // Errors here produce no toast and no event.
                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Same scaling and print service as onExecuteFYKposPrint, but the caller's bitmap is recycled
     * after encoding, so the caller must not use it afterwards. Every outcome, success or failure,
     * is reported on event 1118503 when isSelf is true, otherwise on event 1118501.
     */
    fun onExecuteFYKPosPrintBitmap(tempBitmap: Bitmap, isSelf: Boolean) {
        val devType = Build.MANUFACTURER
        if (!devType.contains("Centerm")) {
            Handler().postDelayed({ ToastUtils.showShort("非POS机,不能打单") }, 1000)
            return
        }
        Observable.just("")
                .map {
                    val finalresult = HashMap<String, Any>()
                    finalresult["test"] = 1
                    //转化Bitmap
                    val width = 380
                    val SX = width.toFloat() / tempBitmap.width
                    val matrix = Matrix()
                    matrix.postScale(SX, SX)
                    val newBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.width, tempBitmap.height, matrix, true)
                    val strPicSrc = BMPUtil.save2Bmp(newBitmap)
                    Log.e("KposPrintManager", strPicSrc)
                    Log.e("KposPrintManager______", "" + strPicSrc.length)
                    fyPrintParam = FYPrintParam(strPicSrc)
                    tempBitmap.recycle()
                    finalresult["Status"] = true
                    finalresult
                }
                .compose(RxSchedulers.applyObservableAsync<Map<String, Any>>())
                .subscribe(object : Observer<Map<String, Any>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(finalresults: Map<String, Any>) {
                        if (finalresults["Status"] as Boolean) {
                            if (fyPrintParam != null) {
                                val prt = PrinterUtils.getPrinter()
                                val gson = Gson()
                                if (printService != null) {
                                    try {
                                        prt.parse(gson.toJson(fyPrintParam))
                                        printService!!.print(prt.toJson().toString())
                                        printService!!.registerCallback(object : ITaskCallback.Stub() {
                                            @Throws(RemoteException::class)
                                            override fun actionPerformed(msg: String) {
                                                Log.i("Fuiou", "call back msg:$msg")
                                                // "0" maps to code 0 "打印成功"; any other message maps
                                                // to -1 "打印失败".
                                                val map = HashMap<String, Any>()
                                                if ("0" == msg) {
                                                    map["DeviceErrorCode"] = 0
                                                    map["DeviceErrorMsg"] = "打印成功"
                                                } else {
                                                    map["DeviceErrorCode"] = -1
                                                    map["DeviceErrorMsg"] = "打印失败"
                                                }
                                                if (isSelf) {
                                                    EventBusUtils.sendEvent(Event(1118503, map))
                                                } else {
                                                    EventBusUtils.sendEvent(Event(1118501, map))
                                                }
                                            }
                                        })
                                    } catch (e: RemoteException) {
                                        // A RemoteException from parse, print or registerCallback
                                        // is reported as a failure on the same event the callback
                                        // would use.
                                        if (isSelf) {
                                            EventBusUtils.sendEvent(Event(1118503, printFailMap()))
                                        } else {
                                            EventBusUtils.sendEvent(Event(1118501, printFailMap()))
                                        }
                                        e.printStackTrace()
                                    }

                                } else {
                                    // A missing print service is reported as a failure on the same
                                    // event.
                                    if (isSelf) {
                                        EventBusUtils.sendEvent(Event(1118503, printFailMap()))
                                    } else {
                                        EventBusUtils.sendEvent(Event(1118501, printFailMap()))
                                    }
                                }
                            } else {
                                if (isSelf) {
                                    EventBusUtils.sendEvent(Event(1118503, printFailMap()))
                                } else {
                                    EventBusUtils.sendEvent(Event(1118501, printFailMap()))
                                }
                                ToastUtils.showShort("获取打印内容失败")
                            }
                        } else {
                            if (isSelf) {
                                EventBusUtils.sendEvent(Event(1118503, printFailMap()))
                            } else {
                                EventBusUtils.sendEvent(Event(1118501, printFailMap()))
                            }
                            ToastUtils.showShort(finalresults["Msg"] as String)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isSelf) {
                            EventBusUtils.sendEvent(Event(1118503, printFailMap()))
                        } else {
                            EventBusUtils.sendEvent(Event(1118501, printFailMap()))
                        }
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Failure payload with the same keys as printSmartBmp's result map, so receivers read success
     * and failure alike.
     */
    private fun printFailMap(): Map<String, Any> {
        val map = HashMap<String, Any>()
        map["DeviceErrorCode"] = -1
        map["DeviceErrorMsg"] = "打印失败"
        return map
    }

    /**
     * The host Activity must forward its results here; only request code 9 from printUsdkBmp is
     * handled. Missing extras return early, which leaves usdkPrintParam for onRelease to recycle.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 9) {
            if (data != null) {
                val extras = data.extras ?: return
                val response = extras.getSerializable("RESPONSE") as ResponseData
                Log.d("MIS", "打印结果：" + response.getValue("REJCODE_CN"))
            }
            // The usdk job's bitmap is recycled only after the app returns, so it stays valid
            // while that app prints.
            if (usdkPrintParam != null) {
                if (usdkPrintParam!!.bitmap != null) {
                    usdkPrintParam!!.bitmap!!.recycle()
                }
            }
            usdkPrintParam = null
        }
    }
}
