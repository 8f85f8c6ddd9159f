/*
 * Keeps the saved list of selectable companies as one JSON string in
 * SPUtils.canSelectCompanyUrlList. Each method decodes that string, works on the list and writes
 * it back when it changes something. Reads are filtered by SPUtils.currentServerIP, so one store
 * holds companies for several server addresses.
 */
package com.cynoNex.XXYunGuan.utils

import android.text.TextUtils
import com.cynoNex.XXYunGuan.bean.CanSelectCompanyInfo
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.SPUtils
import com.google.gson.reflect.TypeToken

/**
 * @FileName:SelectCompanyUtil
 */
object SelectCompanyUtil {

    /**
     * True when at least one stored entry's url equals the current server IP; false when nothing
     * is stored.
     */
    fun judgeContainsCurrentUrlCompany(): Boolean{
        var isContains = false
        val companiesJson = SPUtils.canSelectCompanyUrlList
        if(TextUtils.isEmpty(companiesJson)) return isContains
        var companies : List<CanSelectCompanyInfo> = GsonUtil.instance.fromJson(companiesJson,object : TypeToken<List<CanSelectCompanyInfo>>(){}.type)
        companies.forEach {
            if(it.url == SPUtils.currentServerIP){
                isContains = true
            }
        }
        return isContains
    }

    /**
     * An entry is matched on both url and companyCode. A match has its picture, name, staff name
     * and account overwritten in place; otherwise the new entry is appended, so this adds at most
     * one entry per url and code pair.
     */
    fun addOrReplaceCurrentUrlCompany(canSelectCompanyInfo: CanSelectCompanyInfo){
        val companiesJson = SPUtils.canSelectCompanyUrlList
        if(TextUtils.isEmpty(companiesJson)){
            val companies : MutableList<CanSelectCompanyInfo> = mutableListOf()
            companies.add(canSelectCompanyInfo)
            SPUtils.canSelectCompanyUrlList = GsonUtil.instance.toJson(companies)
            return
        }
        var companies : MutableList<CanSelectCompanyInfo> = GsonUtil.instance.fromJson(companiesJson,object : TypeToken<MutableList<CanSelectCompanyInfo>>(){}.type)
        var isContains = false
        for (company in companies) {
            if(company.url == canSelectCompanyInfo.url && company.companyCode == canSelectCompanyInfo.companyCode){
                isContains = true
                company.picUrl = canSelectCompanyInfo.picUrl
                company.companyName = canSelectCompanyInfo.companyName
                company.staffName = canSelectCompanyInfo.staffName
                company.account = canSelectCompanyInfo.account
                break
            }
        }
        if(!isContains)  companies.add(canSelectCompanyInfo)
        SPUtils.canSelectCompanyUrlList = GsonUtil.instance.toJson(companies)
    }

    /**
     * Returns a new list of the stored entries for the current server IP; it is empty when nothing
     * is stored or nothing matches.
     */
    fun getCurrentUrlCompany() : MutableList<CanSelectCompanyInfo>{
        val companiesJson = SPUtils.canSelectCompanyUrlList
        if(TextUtils.isEmpty(companiesJson)) return mutableListOf()
        var companies : MutableList<CanSelectCompanyInfo> = GsonUtil.instance.fromJson(companiesJson,object : TypeToken<List<CanSelectCompanyInfo>>(){}.type)
        var resultCompanies : MutableList<CanSelectCompanyInfo> = mutableListOf()
        companies.forEach {
            if(it.url == SPUtils.currentServerIP){
                resultCompanies.add(it)
            }
        }
        return resultCompanies
    }


    /**
     * Removes the first stored entry equal to the argument under CanSelectCompanyInfo's equals,
     * then saves the list whether or not anything was removed.
     */
    fun deleteCurrentUrlCompany(canSelectCompanyInfo: CanSelectCompanyInfo){
        val companiesJson = SPUtils.canSelectCompanyUrlList
        var companies : MutableList<CanSelectCompanyInfo> = GsonUtil.instance.fromJson(companiesJson,object : TypeToken<MutableList<CanSelectCompanyInfo>>(){}.type)
        companies.remove(canSelectCompanyInfo)
        SPUtils.canSelectCompanyUrlList = GsonUtil.instance.toJson(companies)
    }
}
