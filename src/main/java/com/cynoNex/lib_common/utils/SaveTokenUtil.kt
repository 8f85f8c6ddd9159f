/*
 * Keeps a per-company list of Account entries as one JSON string under SPUtils' account list key.
 * Each call decodes that string with GsonUtil, and the calls that change the list encode it again
 * afterwards. Entries are matched by companyCode. addOrReplaceCurrentCodeAccount appends an entry
 * only when no stored entry has that code; otherwise it updates that entry's token and key in
 * place.
 */
package com.cynonex.lib_common.utils

import android.text.TextUtils
import com.cynonex.lib_common.bean.Account
import com.google.gson.reflect.TypeToken

object SaveTokenUtil {
    /**
     * 保存账户
     */
    fun addOrReplaceCurrentCodeAccount(accountBean: Account) {
        var accounts: MutableList<Account>
        //获取已保存的tokenlist
        val accountList = SPUtils.getAccountList()
        if (!TextUtils.isEmpty(accountList)) {
            // If the stored text is not a JSON array, Gson throws here. Only the first matching
            // entry is updated, and its other fields keep their stored values.
            accounts = GsonUtil.getInstance().fromJson(accountList, object : TypeToken<MutableList<Account?>?>() {}.type)
            var hasCurrentCompanyToken = false
            for (item in accounts) {
                // 已保存当前公司code对应的token，更新token和key
                if (item.companyCode == accountBean.companyCode) {
                    hasCurrentCompanyToken = true
                    item.token = accountBean.token
                    item.key = accountBean.key
                    break
                }
            }
            // 未保存当前公司code对应的token
            if (!hasCurrentCompanyToken) accounts.add(accountBean)
            //保存token
            SPUtils.setAccountList(GsonUtil.getInstance().toJson(accounts))
        } else {
            //保存当前公司code与token的对应关系
            accounts = ArrayList()
            accounts.add(accountBean)
            SPUtils.setAccountList(GsonUtil.getInstance().toJson(accounts))
        }
    }

    /**
     * 获取公司对应的token
     */
    fun getAccountCurrentCode(companyCode: String): Account? {
        var targetAccount: Account? = null
        //获取已保存的tokenlist
        val accountList = SPUtils.getAccountList()
        if (TextUtils.isEmpty(accountList)) {
            return targetAccount
        } else {
            // Returns the first account whose companyCode equals the argument, or null when the
            // stored list is empty or has no match.
            val accounts = GsonUtil.getInstance().fromJson<MutableList<Account>>(accountList, object : TypeToken<MutableList<Account?>?>() {}.type)
            for (account in accounts) {
                if (account.companyCode == companyCode) {
                    targetAccount = account
                    break
                }
            }
            return targetAccount
        }
    }

    /**
     * 删除当前公司对应的token
     */
    fun deleteCurrentCodeAccount(companyCode: String) {
        val accountList = SPUtils.getAccountList()
        if (TextUtils.isEmpty(accountList)) return
        val accounts = GsonUtil.getInstance().fromJson<MutableList<Account>>(accountList, object : TypeToken<MutableList<Account?>?>() {}.type)
        for (account in accounts) {
            if (account.companyCode == companyCode) {
                // The break follows the remove immediately, so the for-each iterator never
                // advances over the changed list and no ConcurrentModificationException is raised.
                accounts.remove(account)
                break
            }
        }
        // An emptied list clears the key instead of storing "[]", so getAccountList returns "" and
        // later calls take their empty-list branch.
        if (accounts.isEmpty()) {
            SPUtils.clearAccountList()
        } else {
            SPUtils.setAccountList(GsonUtil.getInstance().toJson(accounts))
        }
    }
}
