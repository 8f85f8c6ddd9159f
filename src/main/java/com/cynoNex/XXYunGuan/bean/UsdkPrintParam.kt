/*
 * Pairs a Bitmap with its print count, kept as a String.
 */
package com.cynoNex.XXYunGuan.bean

import android.graphics.Bitmap

class UsdkPrintParam(bitmap:Bitmap,printNum:String){
    //待打印的Bitmap
    var bitmap:Bitmap = bitmap
    //打印数量
    var printNum:String = printNum
}
