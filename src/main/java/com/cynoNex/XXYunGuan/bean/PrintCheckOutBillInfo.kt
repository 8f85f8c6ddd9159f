/*
 * Bundles a DocumentInfo template, a CheckOutBillBean order and a company name, all nullable.
 */
package com.cynoNex.XXYunGuan.bean

import com.cynonex.lib_common.bean.CheckOutBillBean
import com.cynonex.lib_common.bean.DocumentInfo

class PrintCheckOutBillInfo {
    var templateData: DocumentInfo? = null
    var orderData: CheckOutBillBean? = null
    var companyName: String? = null
}
