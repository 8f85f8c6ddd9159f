/*
 * Shows the about screen with a fixed title, a version line and a back button that finishes the
 * activity.
 */
package com.cynoNex.XXYunGuan.setting.activity

import android.widget.ImageButton
import android.widget.TextView
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynonex.lib_common.base.mvp.BaseActivity
import com.cynonex.lib_common.utils.AppUtils

class AboutActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "关于"

        // The version text joins the resource prefix, the version name and a fixed date string,
        // with no separators.
        findViewById<TextView>(R.id.tv_version).text = getString(R.string.setting_version) + AppUtils.getVerName(this) + "2022-11-21"

        findViewById<ImageButton>(R.id.btn_left).setOnClickListener { finish() }
    }

    /**
     * True only when X5InitUtils.canLoadX5 is false and isX5Kernel() returns true.
     */
    override fun checkX5Kernel(): Boolean {
        return !X5InitUtils.canLoadX5 && X5InitUtils.isX5Kernel()
    }
}
