/*
 * Shows the settings screen, binding toggle buttons to flags in SPUtils and broadcasting those
 * flags when the screen is left. initView fixes the toolbar style, wires the back and cashier
 * buttons, and shows the print toggles only on POS devices. Each toggle writes straight to SPUtils
 * as it changes, so there is no separate save step. All three exit paths (back button, cashier
 * button, system back) post event 1118505 with a BusinessSetData snapshot of checkOutPrint,
 * laterCheckSignOut and couponPrint, so receivers get the values as they stand at exit.
 */
package com.cynoNex.XXYunGuan.setting.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.bean.BusinessSetData
import com.cynoNex.XXYunGuan.home.activity.CashierActivity
import com.cynoNex.XXYunGuan.setting.contract.SettingContract
import com.cynoNex.XXYunGuan.setting.presenter.SettingPresenter
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.PosCheckUtil
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.base.mvp.BaseMvpActivity
import com.cynonex.lib_common.eventbus.Event
import com.cynonex.lib_common.eventbus.EventBusUtils
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.utils.SPUtils

class SettingActivity : BaseMvpActivity<SettingPresenter>(), SettingContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        val rl_toolbar = findViewById<RelativeLayout>(R.id.rl_toolbar)
        // Toolbar height is fixed at 40dp, converted to pixels for the device density.
        rl_toolbar.layoutParams.height = DensityUtil.dip2px(this, 40f)
        rl_toolbar.setBackgroundColor(Color.rgb(16, 20, 29))
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.login_setting)

        findViewById<ImageButton>(R.id.btn_left).setOnClickListener {
            // isFastClick shares one timestamp with every other caller, so a tap soon after any
            // debounced tap elsewhere is also dropped here.
            if (CheckClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // The snapshot is read at tap time, so it carries whatever the toggles last wrote.
            EventBusUtils.sendEvent(
                Event(
                    1118505, BusinessSetData(
                        SPUtils.checkOutPrint,
                        SPUtils.laterCheckSignOut,
                        SPUtils.couponPrint
                    )
                )
            )
            finish()
        }

        // 收银界面模块导航
        findViewById<ImageButton>(R.id.ib_left_second).let {
            it.visibility = View.VISIBLE
            it.setOnClickListener {
                if (CheckClickUtils.isFastClick()) {
                    return@setOnClickListener
                }
                EventBusUtils.sendEvent(
                    Event(
                        1118505, BusinessSetData(
                            SPUtils.checkOutPrint,
                            SPUtils.laterCheckSignOut,
                            SPUtils.couponPrint
                        )
                    )
                )
                finish()
                // After finishing, the screen counts the CashierActivity instances among all
                // activities tracked by the application's activityControl.
                val activityControl = BaseApplication.getAppContext().activityControl
                val activityList = activityControl.allActivity()
                var index = 0
                for (activity in activityList) {
                    if (activity is CashierActivity) {
                        index += 1
                    }
                }
                // A cashier screen is opened only when the count is zero, so a second one is not
                // stacked on an existing one.
                if (index == 0) {
                    // this is the SettingActivity here, because the nested lambdas do not rebind
                    // this.
                    ARouterCenter.toCashier(this)
                }
            }
        }

        // The checkout and coupon print rows appear only on POS devices. On other devices their
        // stored flags are left untouched but are still sent on exit.
        if (PosCheckUtil.isPos()) {
            findViewById<LinearLayout>(R.id.ll_check_out_print).visibility = View.VISIBLE
            findViewById<View>(R.id.view_check_out_print).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_coupon_print).visibility = View.VISIBLE
            findViewById<View>(R.id.view_coupon_print).visibility = View.VISIBLE
            // The listeners are set before isChecked is assigned. If the stored value differs from
            // the unchecked default, the assignment fires the listener, which only writes the same
            // value back.
            findViewById<ToggleButton>(R.id.tb_check_out_print).setOnCheckedChangeListener { _, isChecked ->
                SPUtils.checkOutPrint = isChecked
            }
            findViewById<ToggleButton>(R.id.tb_coupon_print).setOnCheckedChangeListener { _, isChecked ->
                SPUtils.couponPrint = isChecked
            }
            findViewById<ToggleButton>(R.id.tb_check_out_print).isChecked = SPUtils.checkOutPrint
            findViewById<ToggleButton>(R.id.tb_coupon_print).isChecked = SPUtils.couponPrint
        }
        // The later-checkout sign-out toggle is shown on every device type.
        findViewById<ToggleButton>(R.id.tb_later_check_exit_login).setOnCheckedChangeListener { _, isChecked ->
            SPUtils.laterCheckSignOut = isChecked
        }
        findViewById<ToggleButton>(R.id.tb_later_check_exit_login).isChecked = SPUtils.laterCheckSignOut
    }

    /**
     * Creates the presenter, attaches this view to it, then hands it to the base class through
     * setMPresenter.
     */
    override fun initPresenter() {
        val presenter = SettingPresenter()
        presenter.attachView(this)
        setMPresenter(presenter)
    }

    /**
     * System back posts the same settings snapshot after the default back handling runs.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventBusUtils.sendEvent(
            Event(
                1118505, BusinessSetData(
                    SPUtils.checkOutPrint,
                    SPUtils.laterCheckSignOut,
                    SPUtils.couponPrint
                )
            )
        )
    }

    override fun checkX5Kernel(): Boolean {
        return !X5InitUtils.canLoadX5 && X5InitUtils.isX5Kernel()
    }
}
