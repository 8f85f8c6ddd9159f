/*
 * Describes one entry within a bill section; its name and values each carry their own NameType
 * display settings.
 */
package com.cynonex.lib_common.bean

class BillItem {
    /*
       itemKey 数据路径
    */

    var itemKey: String? = null
    var itemName: String? = null
    var itemNameTypeID: NameType? = null
    var itemValueTypeID: NameType? = null
    var itemSubValueTypeID: NameType? = null
    var isTitle: Int? = null
    var sort: Int? = null
    var singleLine: Int? = null
}
