/*
 * Pairs a non-null mchId and tmId, mutable after construction.
 */
package com.cynoNex.XXYunGuan.bean

class PosPayInfo(mchId:String,tmId:String) {
    var mchId:String=mchId
    var tmId:String=tmId
}
