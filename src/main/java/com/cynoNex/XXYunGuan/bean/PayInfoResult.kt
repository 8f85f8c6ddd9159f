/*
 * Carries a scan result and trace number, both nullable.
 */
package com.cynoNex.XXYunGuan.bean

class PayInfoResult() {
    var scanResult:String?=null
    var traceNo:String?=null

    constructor(traceNo: String?) : this() {
        this.traceNo = traceNo
    }
}
