/*
 * A mutable data holder that pairs a company's code and name with staff login fields and two URLs.
 */
package com.cynoNex.XXYunGuan.bean

data class CanSelectCompanyInfo(
    var url: String? = null,
    var picUrl: String? = null,

    var companyCode: String? = null,
    var companyName: String? = null,

    var staffName: String? = null,
    var account: String? = null,
    var password: String? = null
)
