/*
 * Passes a scan result on to the given handler, ignoring null or empty results such as the null
 * that ScanResultContract returns for a cancelled scan.
 */
package com.cynoNex.XXYunGuan.home.activity.order

import androidx.activity.result.ActivityResultCallback

// 接收扫码结果的回调
class ScanResultCallback(private val handleResult: (String) -> Unit) : ActivityResultCallback<String?> {
    override fun onActivityResult(result: String?) {
        if (!result.isNullOrEmpty()) {
            // 接收扫描返回的结果
            handleResult(result)
        }
    }

}
