/*
 * A test screen whose first button shows a loading indicator with a fixed message and hides it ten
 * seconds later; the second button's listener does nothing.
 */
package com.cynoNex.XXYunGuan.home.activity

import android.os.Handler

import com.cynoNex.XXYunGuan.R
import com.cynonex.lib_common.base.mvp.BaseActivity

import kotlinx.android.synthetic.main.activity_web_test.*

class WebTestActivity : BaseActivity() {
    override fun initView() {
        btn1.setOnClickListener {
            showLoading("1231231231231")
            Handler().postDelayed({ hideLoading() }, 10000)
        }
        btn2.setOnClickListener {
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_web_test
    }
}
