/*
 * Implements MainContract.Model with two stub methods that ignore their arguments and always
 * return null.
 */
package com.cynoNex.XXYunGuan.home.model

import com.cynoNex.XXYunGuan.home.contract.MainContract

class MainModel : MainContract.Model {

    override fun kmPos_OrderCreate(companycode: String?, outorderid: String?, totalfee: String?): Map<String, Any>? {

        return null
    }

    override fun kmPos_getCompanyInfoByMchId(merch_id: String?): Map<String, Any>? {

        return null
    }
}
