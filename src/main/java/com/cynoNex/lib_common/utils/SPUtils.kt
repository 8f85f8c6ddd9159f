/*
 * Keeps app settings and session data in one private SharedPreferences file, held in a single
 * static reference that init opens once and destory drops. The private typed readers return a
 * default value when that reference is null. The private writers dereference it with !! and commit
 * synchronously, so any write made before init throws. Public get/set pairs bind each setting to a
 * fixed key string, and the string getters with a non-null return type turn a missing value into
 * an empty string. The properties at the end call those same pairs, so both forms read and write
 * the same entries.
 */
package com.cynonex.lib_common.utils

import android.content.Context
import android.content.SharedPreferences

class SPUtils {
    companion object {
        /**
         * Shared by every call in the companion. It is null until init runs and null again after
         * destory, and the readers treat null as if nothing were stored.
         */
        private var mSp: SharedPreferences? = null
        /**
         * File name passed to getSharedPreferences; changing it makes the app read a different
         * store that starts out empty.
         */
        private const val mPreferencesName = "Configs"

        /**
         * SharedPreferences初始化
         *
         * @param context
         */
        fun init(context: Context) {
            // Only the first call opens the file. Later calls keep the existing instance even when
            // they pass a different Context, until destory resets the reference.
            if (mSp == null)
                mSp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE)
        }

        /**
         * 清除所有配置文件
         */
        fun clearAllConfig() {
            // Does nothing when init has not run. commit blocks until the emptied file is written,
            // so every key, including the login and account entries, is gone once this returns.
            if (mSp != null) {
                val localEditor = mSp!!.edit()
                localEditor.clear()
                localEditor.commit()
            }
        }


        /**
         * 释放SharedPreferences
         */
        fun destory() {
            // Only drops the reference; the stored values stay on disk and come back after the
            // next init. Until then the readers return their defaults and the writers throw.
            mSp = null
        }

        /**
         * 删除指定配置
         *
         * @param key 键
         */
        fun delete(key: String?) {
            // Unlike clearAllConfig, this has no null check: calling it before init throws
            // NullPointerException from !!. Removing a key that is not stored leaves the file
            // unchanged.
            val localEditor = mSp!!.edit()
            localEditor.remove(key)
            localEditor.commit()
        }

        /**
         * 获取boolean类型的数值
         *
         * @param key 键
         * @return boolean类型的数值
         */
        private fun getBooleanValue(key: String?): Boolean {
            // A missing key and an uninitialised store both give false, so callers cannot tell
            // "never set" apart from "set to false".
            var result = false
            if (mSp != null) {
                result = mSp!!.getBoolean(key, false)
            }
            return result
        }

        /**
         * 获取boolean类型的数值
         *
         * @param key 键
         * @return boolean类型的数值
         */
        private fun getBooleanValueDefault(key: String?): Boolean {
            var result = true
            if (mSp != null) {
                result = mSp!!.getBoolean(key, true)
            }
            return result
        }

        /**
         * 获取的Integer类型的数值
         *
         * @param key 键
         */
        private fun getIntegerValue(key: String?): Int {
            var result = 0
            if (mSp != null) {
                result = mSp!!.getInt(key, 0)
            }
            return result
        }

        /**
         * 获取的Integer类型的数值
         *
         * @param key 键
         */
        private fun getIntegerValueDefault(key: String?): Int? {
            var result = -1
            if (mSp != null) {
                result = mSp!!.getInt(key, -1)
            }
            return result
        }

        /**
         * 获取long类型的数值
         *
         * @param key 键
         * @return long类型的数值
         */
        private fun getLongValue(key: String?): Long {
            var result = 0L
            if (mSp != null) {
                result = mSp!!.getLong(key, 0)
            }
            return result
        }

        /**
         * 获取的String类型的数值
         *
         * @param key 键
         */
        private fun getStringValue(key: String?): String? {
            // Gives null when init has not run and when the key is absent.
            var result: String? = null
            if (mSp != null) {
                result = mSp!!.getString(key, null)
            }
            return result
        }

        /**
         * 设置boolean类型的数值
         *
         * @param key   键
         * @param value boolean类型的数值
         */
        private fun setBooleanValue(key: String?, value: Boolean) {
            // Every writer follows this pattern. The !! requires init to have run first, and
            // commit writes on the calling thread while its success result is ignored.
            val localEditor = mSp!!.edit()
            localEditor.putBoolean(key, value)
            localEditor.commit()
        }

        /**
         * 设置Integer类型的数值
         *
         * @param key   键
         * @param value Integer类型的数值
         */
        private fun setIntegerValue(key: String?, value: Int) {
            val localEditor = mSp!!.edit()
            localEditor.putInt(key, value)
            localEditor.commit()
        }

        /**
         * 设置long类型的数值
         *
         * @param key   键
         * @param value long类型的数值
         */
        private fun setLongValue(key: String?, value: Long) {
            val localEditor = mSp!!.edit()
            localEditor.putLong(key, value)
            localEditor.commit()
        }

        /**
         * 设置String类型的数值
         *
         * @param key   键
         * @param value String类型的数值
         */
        private fun setStringValue(key: String?, value: String?) {
            val localEditor = mSp!!.edit()
            // A null value removes the key under the SharedPreferences editor contract, so calls
            // such as setLoginInfo(null) clear that entry.
            localEditor.putString(key, value)
            localEditor.commit()
        }

        /**
         * 获取保存的登录信息
         */
        fun getLoginInfo(): String? {
            // Returns null rather than "" when nothing is stored, unlike getAuthorization.
            return getStringValue("LOGIN_INFO")
        }

        /**
         * 保存登录信息
         */
        fun setLoginInfo(loginInfo: String?) {
            setStringValue("LOGIN_INFO", loginInfo)
        }

        /**
         * 获取web action
         */
        fun getWebAction(): String? {
            return getStringValue("WEB_ACTION")
        }

        /**
         * 保存的web action
         */
        fun setWebAction(action: String?) {
            setStringValue("WEB_ACTION", action)
        }

        /**
         * 获取授权信息
         */
        fun getAuthorization(): String {
            // The Elvis operator turns a missing value or an uninitialised store into "", so
            // callers test for emptiness rather than null.
            return getStringValue("AUTHOR") ?: ""
        }

        /**
         * 保存授权信息
         */
        fun setAuthorization(authorization: String) {
            setStringValue("AUTHOR", authorization)
        }

        /**
         * 获取授权秘钥
         */
        fun getAuthorizationTokenKey(): String {
            return getStringValue("AUTHOR_KEY") ?: ""
        }

        /**
         * 保存授权秘钥
         */
        fun setAuthorizationTokenKey(authorizationKey: String) {
            setStringValue("AUTHOR_KEY", authorizationKey)
        }

        /**
         * 获取账户列表
         */
        fun getAccountList(): String {
            // Holds the JSON account array that SaveTokenUtil reads and writes; "" means no list
            // is stored.
            return getStringValue("TOKEN_LIST") ?: ""
        }

        /**
         * 保存账户列表
         */
        fun setAccountList(accountList: String) {
            setStringValue("TOKEN_LIST", accountList)
        }

        /**
         * 清空账号列表
         */
        fun clearAccountList() {
            if (mSp != null) {
                val edit = mSp!!.edit()
                edit.remove("TOKEN_LIST")
                // apply queues the disk write asynchronously, unlike the commit in setAccountList.
                // Under SharedPreferences rules the in-memory removal is visible at once, so a
                // following getAccountList already returns "".
                edit.apply()
            }
        }

        /**
         * 获取权限列表
         */
        fun getPermissions(): String {
            return getStringValue("PERMISSIONS") ?: ""
        }

        /**
         * 保存权限列表
         */
        fun setPermissions(permissions: String) {
            setStringValue("PERMISSIONS", permissions)
        }

        /**
         * 初始化是否结束
         */
        fun getInit(): Boolean {
            // A missing key reads as false, so the value stays false until setInit(true) is
            // called.
            return getBooleanValue("INIT_END")
        }

        /**
         * 设置初始化是否结束
         */
        fun setInit(value: Boolean) {
            setBooleanValue("INIT_END", value)
        }

        /**
         * 获取当前服务器IP
         */
        fun getCurrentServerIP(): String? {
            // IP and port are stored as separate string entries with no default, so either one may
            // be null without the other.
            return getStringValue("SERVER_IP")
        }

        /**
         * 设置当前服务器IP
         */
        fun setCurrentServerIP(serverIp: String?) {
            setStringValue("SERVER_IP", serverIp)
        }

        /**
         * 获取当前服务器Port
         */
        fun getCurrentServerPort(): String? {
            return getStringValue("SERVER_PORT")
        }

        /**
         * 设置当前服务器Port
         */
        fun setCurrentServerPort(port: String?) {
            setStringValue("SERVER_PORT", port)
        }

        /**
         * Device name follows the same nullable string pattern as the server address, but it has
         * no property form below.
         */
        fun getCurrentDevicesName(): String? {
            return getStringValue("DEVICES_NAME")
        }

        fun setCurrentDevicesName(name: String?) {
            setStringValue("DEVICES_NAME", name)
        }

        /**
         * 获取POS信息
         */
        fun getPosInfo(): String? {
            return getStringValue("POS_INFO")
        }

        /**
         * 保存POS信息
         */
        fun setPosInfo(posInfo: String?) {
            setStringValue("POS_INFO", posInfo)
        }

        /**
         * 获取公司编码
         */
        fun getCompanyCode(): String {
            return getStringValue("COMPANY_CODE") ?: ""
        }

        /**
         * 设置公司编码
         */
        fun setCompanyCode(companyCode: String) {
            setStringValue("COMPANY_CODE", companyCode)
        }

        /**
         * 获取员工信息
         */
        fun getStaffInfo(): String {
            return getStringValue("STAFF_INFO") ?: ""
        }

        /**
         * 设置员工信息
         */
        fun setStaffInfo(staffInfo: String) {
            setStringValue("STAFF_INFO", staffInfo)
        }

        /**
         * 获取支付方式信息
         */
        fun getPaymentType(): String {
            return getStringValue("PAYMENT_TYPE") ?: ""
        }

        /**
         * 设置支付方式信息
         */
        fun setPaymentType(paymentType: String) {
            setStringValue("PAYMENT_TYPE", paymentType)
        }

        /**
         * 获取公司信息
         */
        fun getCompanyInfo(): String {
            return getStringValue("COMPANY_INFO") ?: ""
        }

        /**
         * 设置公司信息
         */
        fun setCompanyInfo(companyInfo: String) {
            setStringValue("COMPANY_INFO", companyInfo)
        }

        /**
         * 获取参数信息
         */
        fun getParamInfo(): String {
            return getStringValue("PARAM_INFO") ?: ""
        }

        /**
         * 设置参数信息
         */
        fun setParamInfo(paramInfo: String) {
            setStringValue("PARAM_INFO", paramInfo)
        }


        /**
         * 获取手持登录信息
         */
        fun getLoginPosInfo(): String {
            return getStringValue("LOGIN_POS_INFO") ?: ""
        }

        /**
         * 设置手持登录信息
         */
        fun setLoginPosInfo(paramInfo: String) {
            setStringValue("LOGIN_POS_INFO", paramInfo)
        }


        /**
         * 获取结账小票状态
         */
        fun getCheckOutPrint(): Boolean {
            // CHECK_OUT_PRINT_OPEN, LATER_CHECK_SIGN_OUT and COUPON_PRINT all read false when they
            // are absent.
            return getBooleanValue("CHECK_OUT_PRINT_OPEN")
        }

        /**
         * 设置结账小票状态
         */
        fun setCheckOutPrint(isOpen: Boolean) {
            setBooleanValue("CHECK_OUT_PRINT_OPEN", isOpen)
        }


        /**
         * 获取是否开启后结账
         */
        fun getLaterCheckSignOut(): Boolean {
            return getBooleanValue("LATER_CHECK_SIGN_OUT")
        }

        /**
         * 设置是否开启后结账
         */
        fun setLaterCheckSignOut(isOpen: Boolean) {
            setBooleanValue("LATER_CHECK_SIGN_OUT", isOpen)
        }


        /**
         * 获取优惠券小票打印状态
         */
        fun getCouponPrint(): Boolean {
            return getBooleanValue("COUPON_PRINT")
        }

        /**
         * 设置优惠券打印状态
         */
        fun setCouponPrint(isOpen: Boolean) {
            setBooleanValue("COUPON_PRINT", isOpen)
        }


        /**
         * 获取可选公司地址列表
         */
        fun getCanSelectCompanyUrlList(): String {
            return getStringValue("CAN_SELECT_COMPANY_URL_LIST") ?: ""
        }

        /**
         * 保存可选公司地址列表
         */
        fun setCanSelectCompanyUrlList(info: String) {
            setStringValue("CAN_SELECT_COMPANY_URL_LIST", info)
        }

        /**
         * 获取是否登录
         */
        fun getAlreadyLogin(): Boolean {
            return getBooleanValue("ALREADY_LOGIN")
        }

        /**
         * 保存是否登录
         */
        fun setAlreadyLogin(alreadyLogin: Boolean) {
            setBooleanValue("ALREADY_LOGIN", alreadyLogin)
        }

        /**
         * 清空登录信息
         */
        fun clearLoginInfo() {
            // Removes four session keys in one batched apply. TOKEN_LIST, ALREADY_LOGIN and the
            // other settings are kept, so the saved account list survives this call.
            if (mSp != null) {
                val edit = mSp!!.edit()
                edit.remove("LOGIN_INFO")
                edit.remove("AUTHOR")
                edit.remove("AUTHOR_KEY")
                edit.remove("PERMISSIONS")
                edit.apply()
            }
        }


        /*
         * 属性写法：与同名的get/set方法读写同一个配置项。
         * JVM上另起方法名，以免与上面的get/set方法重名。
         */
        // 登录信息
        var loginInfo: String?
            @JvmName("fetchLoginInfo") get() = getLoginInfo()
            /**
             * Assigning null removes LOGIN_INFO, just as setLoginInfo(null) does.
             */
            @JvmName("storeLoginInfo") set(value) = setLoginInfo(value)

        // web action
        var webAction: String?
            @JvmName("fetchWebAction") get() = getWebAction()
            @JvmName("storeWebAction") set(value) = setWebAction(value)

        // 授权信息
        var authorization: String
            /**
             * The property can be non-null because getAuthorization maps a missing entry to "".
             * Its setter still needs init, like every writer.
             */
            @JvmName("fetchAuthorization") get() = getAuthorization()
            @JvmName("storeAuthorization") set(value) = setAuthorization(value)

        // 授权秘钥
        var authorizationTokenKey: String
            @JvmName("fetchAuthorizationTokenKey") get() = getAuthorizationTokenKey()
            @JvmName("storeAuthorizationTokenKey") set(value) = setAuthorizationTokenKey(value)

        // 权限列表
        var permissions: String
            @JvmName("fetchPermissions") get() = getPermissions()
            @JvmName("storePermissions") set(value) = setPermissions(value)

        // 当前服务器IP
        var currentServerIP: String?
            @JvmName("fetchCurrentServerIP") get() = getCurrentServerIP()
            @JvmName("storeCurrentServerIP") set(value) = setCurrentServerIP(value)

        // POS信息
        var posInfo: String?
            @JvmName("fetchPosInfo") get() = getPosInfo()
            @JvmName("storePosInfo") set(value) = setPosInfo(value)

        // 公司编码
        var companyCode: String
            @JvmName("fetchCompanyCode") get() = getCompanyCode()
            @JvmName("storeCompanyCode") set(value) = setCompanyCode(value)

        // 参数信息
        var paramInfo: String
            @JvmName("fetchParamInfo") get() = getParamInfo()
            @JvmName("storeParamInfo") set(value) = setParamInfo(value)

        // 结账小票状态
        var checkOutPrint: Boolean
            /**
             * The Boolean properties read false when the key is missing or init has not run, and
             * assigning one before init throws.
             */
            @JvmName("fetchCheckOutPrint") get() = getCheckOutPrint()
            @JvmName("storeCheckOutPrint") set(value) = setCheckOutPrint(value)

        // 是否开启后结账
        var laterCheckSignOut: Boolean
            @JvmName("fetchLaterCheckSignOut") get() = getLaterCheckSignOut()
            @JvmName("storeLaterCheckSignOut") set(value) = setLaterCheckSignOut(value)

        // 优惠券小票打印状态
        var couponPrint: Boolean
            @JvmName("fetchCouponPrint") get() = getCouponPrint()
            @JvmName("storeCouponPrint") set(value) = setCouponPrint(value)

        // 可选公司地址列表
        var canSelectCompanyUrlList: String
            @JvmName("fetchCanSelectCompanyUrlList") get() = getCanSelectCompanyUrlList()
            @JvmName("storeCanSelectCompanyUrlList") set(value) = setCanSelectCompanyUrlList(value)

        // 是否登录
        var alreadyLogin: Boolean
            @JvmName("fetchAlreadyLogin") get() = getAlreadyLogin()
            @JvmName("storeAlreadyLogin") set(value) = setAlreadyLogin(value)
    }
}
