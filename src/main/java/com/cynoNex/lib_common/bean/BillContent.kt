/*
 * Describes one section of a bill layout: its heading, the heading's display style and the items
 * printed under it.
 */
package com.cynonex.lib_common.bean

class BillContent {
    /*
     contentKey 数据路径
     */
    var contentKey: String? = null

    var contentType: Int? = null
    /*
    分组标题--区域头
     */
    var contentName: String? = null
    /**
     * Display settings for the section heading.
     */
    var contentNameTypeID: NameType? = null
    var sort: Int? = null
    var operate: Int? = null
    var rowLine: Int? = null
    var printBillItemList: List<BillItem>? = null
}
