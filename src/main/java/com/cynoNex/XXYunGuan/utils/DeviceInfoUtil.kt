/*
 * Gathers device, app and network facts through a stateless singleton: screen size, storage state,
 * package version and meta-data, telephony id, process name, IP addresses and tablet detection.
 * Each member reads from the Context, Build or a system service at call time and caches nothing,
 * so results follow the device's current state. Most failures are swallowed and turned into an
 * empty string, null or false instead of being thrown. getIPAddress passes Wi-Fi addresses to
 * intIP2StringIP for formatting, and getNetIp does blocking network I/O.
 */
package com.cynoNex.XXYunGuan.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.app.ActivityCompat
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.net.URL
import org.json.JSONObject

/**
 * Suppresses the hardware-identifier lint check for the whole object, which covers the telephony
 * device id read in getDeviceId.
 */
@SuppressLint("HardwareIds")
object DeviceInfoUtil {
    /**
     * Both values come from the current display metrics, so width and height swap when the screen
     * rotates.
     */
    fun deviceWidth(context: Context) = context.resources.displayMetrics.widthPixels // 获取手机宽度
    fun deviceHeight(context: Context) = context.resources.displayMetrics.heightPixels // 获取手机高度
    /**
     * A getter, so the external storage state is queried again on each read; createAPPFolder uses
     * it to choose between external storage and the cache dir.
     */
    val isSDCardAvailable get()= Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() //是否插入sd卡

    /**
     * 是否有网络连接
     * @return  true 已连接
     */
    fun isNetworkConnected(context: Context?): Boolean {
        // A null context or no active network yields false; otherwise the active network's
        // availability is returned.
        if (context != null) {
            val mConnectivityManager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mNetworkInfo = mConnectivityManager.activeNetworkInfo
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable
            }
        }
        return false
    }

    /**
     * 此apk的版本名称
     */
    fun getVersionName(context: Context): String {
        // Starts empty so that a failed package lookup returns the empty string instead of
        // throwing.
        var versionName = ""
        try {
            val packageManager =
                context.packageManager
            val packageInfo =
                packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionName
    }

    /**
     *此apk的版本号
     */
    @SuppressLint("StringFormatInvalid")
    fun getVersionCode(context: Context): String {
        var versionCode = ""
        try {
            val packageManager =
                context.packageManager
            val packageInfo =
                packageManager.getPackageInfo(context.packageName, 0)
            // The integer version code is returned as text, for example 12 becomes "12"; on
            // failure the result stays empty.
            val temp = packageInfo.versionCode
            versionCode = temp.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionCode
    }

    @JvmStatic
    @SuppressLint("HardwareIds", "MissingPermission")
    fun getDeviceId(context: Context): String {
        val tm = context
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Without READ_PHONE_STATE granted the id is never read and the empty string is returned;
        // a null id from the telephony service also maps to the empty string.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return ""
        }
        return tm.deviceId ?: ""
    }

    /**
     * 手机品牌
     * @return
     */
    val phoneBrand: String
        get() {
            return Build.BRAND
        }

    /**
     * 手机型号
     * @return
     */
    val phoneModel: String
        get() {
            return Build.MODEL
        }

    /**
     * 获取手机系统SDK版本
     * @return 如API 17 则返回 17
     */
    val buildLevel: Int
        get() = Build.VERSION.SDK_INT

    /**
     * 获取手机系统版本号
     * @return 如 4.2.2等
     */
    val buildVersion: String
        get() {
            return Build.VERSION.RELEASE
        }

    /**
     * 获得当前进程的id
     *
     * @return
     */
    val appProcessId: Int
        get() = android.os.Process.myPid()

    /**
     * 通过进程号获取进程名称
     *
     * @param processId
     * 进程号
     * @return 进程名称
     */
    fun getAppProcessName(context: Context, processId: Int): String? {
        val manager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageManager = context.packageManager
        // Walks the running processes looking for the given pid. A match whose name is not an
        // installed package throws in the lookup below, is logged, and the search goes on, so it
        // ends in null just like a pid that is never found.
        for (process in manager.runningAppProcesses) {
            try {
                if (process.pid == processId) {
                    // 进程名不对应已安装应用时此处抛出异常
                    packageManager.getApplicationLabel(
                        packageManager.getApplicationInfo(
                            process.processName,
                            PackageManager.GET_META_DATA
                        )
                    )
                    val programName = process.processName
                    return programName
                }
            } catch (e: Exception) {
                Log.e(DeviceInfoUtil::class.java.name, e.message, e)
            }
        }
        return null
    }

    /**
     * 创建sd卡文件
     */
    @JvmOverloads
    fun createAPPFolder(
        appName: String?,
        application: Application,
        folderName: String? = null
    ): String {
        // Prefers a folder named appName under external storage when it is mounted, otherwise
        // under the app's cache dir; an optional folderName is nested inside, so appName "Shop"
        // with folderName "img" gives <root>/Shop/img as an absolute path.
        val sdPath = Environment.getExternalStorageDirectory()
        var dir: File
        if (isSDCardAvailable && sdPath != null) {
            // 判断sd卡是否插入
            dir = File(sdPath, appName)
            //判断路径是否存在
            if (!dir.exists()) {
                //创建新路径
                dir.mkdirs()
            }
        } else {
            val cacheDir = application.cacheDir
            dir = File(cacheDir, appName)
            if (!dir.exists()) {
                //创建新路径
                dir.mkdirs()
            }
        }
        // Only one extra level is added here; mkdirs also creates any missing parents along the
        // way.
        if (folderName != null) {
            dir = File(dir, folderName)
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }
        return dir.absolutePath
    }

    /**
     * Uri转File
     */
    @SuppressLint("Recycle")
    fun uri2File(context: Activity, uri: Uri): File {
        val file: File
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        // Reads the media DATA column for the file path; when the query gives no cursor, no row or
        // no path, the uri path is used instead.
        val actualImageCursor = context.contentResolver.query(uri, proj, null, null, null)
        if (actualImageCursor != null) {
            file = try {
                val actual_image_column_index = actualImageCursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val img_path = if (actualImageCursor.moveToFirst()) actualImageCursor.getString(actual_image_column_index) else null
                File(img_path ?: uri.path)
            } finally {
                actualImageCursor.close()
            }
        } else {
            file = File(uri.path)
        }
        actualImageCursor?.close()
        return file
    }

    /**
     * 获取meta-data 数据
     */
    fun getMetaData(context: Context, name: String?): String? {
        // Stays null unless the key is found; only NameNotFoundException is caught, which also
        // leaves the result null.
        var resultData: String? = null
        try {
            val packageManager = context.packageManager
            val applicationInfo = packageManager
                .getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
            resultData = applicationInfo.metaData.getString(name)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return resultData
    }

    /**
     * 判断当前设备是手机还是平板
     *
     * @param context
     * @return 平板返回 True，手机返回 False
     */
    fun isPad(context: Context): Boolean {
        // Infix and binds tighter than >=, so the masked size class is what gets compared: large
        // (3) and xlarge (4) count as a tablet, normal (2) does not.
        return context.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * 获取当前ip地址
     *
     */
    fun getIPAddress(context: Context): String? {
        // Only a connected active network is considered. Mobile links report the first
        // non-loopback IPv4 address found on any interface, and Wi-Fi reports the WifiManager
        // address. Any other network type, or a SocketException, leaves the result null.
        var ip: String? = null
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        if (info != null && info.isConnected) {
            if (info.type == ConnectivityManager.TYPE_MOBILE) {//当前使用2G/3G/4G网络
                try {
                    val en = NetworkInterface.getNetworkInterfaces()
                    while (en.hasMoreElements()) {
                        val intf = en.nextElement()
                        val enumIpAddr = intf.inetAddresses
                        while (enumIpAddr.hasMoreElements()) {
                            val inetAddress = enumIpAddr.nextElement()
                            if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                                ip = inetAddress.hostAddress
                                return ip
                            }
                        }
                    }
                } catch (e: SocketException) {
                    e.printStackTrace()
                }
            } else if (info.type == ConnectivityManager.TYPE_WIFI) {
                val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                val ipAddress = wifiInfo.ipAddress
                return intIP2StringIP(ipAddress)
            }
        }
        return ip
    }

    /**
     * ip地址转换
     * @param ip    ip int
     * @return  10.168.11.40
     */
    fun intIP2StringIP(ip: Int): String {
        // The int holds the first octet in its lowest byte, so the bytes are read from low to
        // high: 0x280BA80A gives 10.168.11.40. Masking with 0xFF keeps each part within 0..255
        // even when the int is negative.
        return (ip and 0xFF).toString() + "." +
                (ip shr 8 and 0xFF) + "." +
                (ip shr 16 and 0xFF) + "." + (ip shr 24 and 0xFF)
    }

    /**
     * 获取公网IP地址
     */
    fun getNetIp(): String {
        // Returned on every failure path; the inner ip declared below is a separate value that is
        // returned only on success.
        val ip = ""
        var conn: HttpURLConnection? = null
        try {
            // This is a blocking request. On the main thread Android rejects it with an exception,
            // which the catch below turns into the empty string.
            val url = URL("http://ip.taobao.com/service/getIpInfo2.php?ip=myip")
            conn = url.openConnection() as HttpURLConnection
            conn.useCaches = false
            conn.requestMethod = "GET"
            conn.setRequestProperty(
                "user-agent",
                "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.7 Safari/537.36"
            )
            // Any status other than 200 skips parsing. The body is read in full and then parsed as
            // JSON, and its code must be the string "0" for data.ip to be returned.
            if (conn.responseCode == 200) {
                val msg = conn.inputStream
                val reader = BufferedReader(InputStreamReader(msg))
                var line: String? = ""
                val builder = StringBuilder()
                while (reader.readLine().also { line = it } != null) {
                    builder.append("""
    $line
    
    """.trimIndent())
                }
                reader.close()
                //解析json
                val json = JSONObject(builder.toString())
                if (json.getString("code") == "0") {
                    val jsonData = json.getJSONObject("data")
                    val ip = jsonData.getString("ip")
                    Log.e("提示", "您的IP地址是：$ip")
                    return ip
                } else {
                    Log.e("提示", "IP接口异常，无法获取IP地址！")
                }
            } else {
                Log.e("提示", "网络连接异常，无法获取IP地址！")
            }
        } catch (e: Exception) {
            Log.e("提示", "获取IP地址时出现异常，异常信息是：$e")
        } finally {
            conn?.disconnect()
        }
        return ip
    }

    //按Gbk编码读取输入流
    @Throws(IOException::class)
    fun streamreader(inputStream: InputStream?): String {
        val reader = BufferedReader(
            InputStreamReader(inputStream, "gbk")
        )
        var line: String?
        val builder = StringBuilder()
        while (reader.readLine().also { line = it } != null) {
            builder.append(line)
        }
        return builder.toString()
    }
}
