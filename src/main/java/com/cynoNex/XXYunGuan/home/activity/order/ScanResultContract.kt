/*
 * Describes the scan round trip for the activity result API: it opens CaptureActivity and reads
 * back the scanned text.
 */
package com.cynoNex.XXYunGuan.home.activity.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.xys.libzxing.zxing.activity.CaptureActivity

// 扫码的协议，包含传入的入参以及回调结果的类型
class ScanResultContract(private val activity: OrderGoodCheckActivity) : ActivityResultContract<String?, String?>() {
    // 创建跳转到扫码页面的Intent
    override fun createIntent(context: Context, input: String?): Intent {
        // The input and the passed context are ignored; the stored activity starts the screen.
        return Intent(activity, CaptureActivity::class.java)
    }

    // 用于解析获取的返回结果
    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        // Any result code other than RESULT_OK yields null, which ScanResultCallback then drops.
        return if (resultCode == Activity.RESULT_OK) {
            // The scanned text is read from the "result" extra.
            intent?.extras?.getString("result")
        } else {
            null
        }
    }

}
