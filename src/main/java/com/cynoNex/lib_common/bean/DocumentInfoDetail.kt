/*
 * Describes a print template for a bill: its identity, print settings, display styles for the
 * company and bill names, and the list of content sections.
 */
package com.cynonex.lib_common.bean

class DocumentInfoDetail {
    var billID: Long? = null
    var billType: Int? = null
    var billName: String? = null
    var companyID: Long? = null
    var companyName: String? = null
    var isTemplate: Int? = null
    var templateType: Int? = null
    var templateName: String? = null
    var isPreView: Int? = null
    var printNum: Int? = null
    var printType: Int? = null
    var printTypeName: String? = null
    var companyNameTypeID: NameType? = null
    var billNameTypeID: NameType? = null
    /**
     * Each section holds its own list of items.
     */
    var printBillContentList: List<BillContent>? = null
    var billTemplateWidth: Int? = null
    var status: Int? = null
    var locale: String? = null
}
