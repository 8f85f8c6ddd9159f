package com.cynonex.lib_common.bean

class NameType {
    var visible: Int? = null /*0 不显示1 显示*/
    /**
     * Only codes 1 to 3 are listed above.
     */
    var fontSize: Int? = null /*字号 1=8pt 2=16pt 3=24pt*/
    var height: Int? = null /*高度*/
    var width: Int? = null /*宽度*/
    var layoutMarginLeft: Int? = null
    var layoutMarginTop: Int? = null
}
