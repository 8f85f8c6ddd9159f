/*
 * Shows a staff list decoded from a JSON extra, filters it by name as the user types, and returns
 * the chosen staff member to the caller. initView first fills the extras, then parses and sorts
 * waiterList and builds filterWaiterList as the adapter's data. Each text change refills
 * filterWaiterList in place and switches between the list and the no-data view. Tapping an item's
 * confirm button sets RESULT_OK with that Waiter under "waiter" and closes the screen.
 */
package com.cynoNex.XXYunGuan.home.activity.deposit

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.DepositContract
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.base.mvp.BaseActivity
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.utils.GsonUtil
import com.google.gson.reflect.TypeToken

class DepositStaffActivity : BaseActivity(){

    /**
     * Expected to hold a JSON array of DepositContract.Waiter; null or empty yields an empty list.
     */
    @JvmField
    var waiterListGson: String? = null

    @JvmField
    var title: String? = null     // 标题

    /**
     * Parsed and sorted once in initView and only read afterwards, so it is the source every
     * filter pass starts from.
     */
    private lateinit var waiterList: MutableList<DepositContract.Waiter>
    /**
     * Cleared and refilled rather than reassigned, so it stays the same object that was handed to
     * the adapter.
     */
    private lateinit var filterWaiterList: MutableList<DepositContract.Waiter>

    override fun getLayoutId(): Int = R.layout.activity_deposit_staff

    override fun initView() {
        // Must run before title and waiterListGson are read below, since it assigns them from the
        // intent extras.
        ARouter.getInstance().inject(this)
        findViewById<RelativeLayout>(R.id.rl_toolbar).layoutParams.height = DensityUtil.dip2px(this, 40f)
        findViewById<RelativeLayout>(R.id.rl_toolbar).setBackgroundColor(Color.rgb(0x10,0x14,0x1D))
        findViewById<ImageButton>(R.id.btn_left).setOnClickListener {
            if (CheckClickUtils.isFastClick()){
                return@setOnClickListener
            }
            this@DepositStaffActivity.finish()
        }

        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_title).textSize = 16f

        // Both branches assign a list, so the lateinit is initialised before anything reads it.
        waiterList = if (waiterListGson.isNullOrEmpty()) {
            mutableListOf()
        } else {
            GsonUtil.getInstance().fromJson<MutableList<DepositContract.Waiter>>(waiterListGson, object : TypeToken<MutableList<DepositContract.Waiter>>() {}.type)
        }

        // 按id升序
        if (waiterList.size > 1){
            // Equal staffIDs keep their parsed order; for example, ids 7, 3, 5 become 3, 5, 7.
            waiterList.sortBy { it.staffID }
        }

        // contains("") is true for every name, so the first filtered list holds every staff
        // member.
        filterWaiterList = filterWaiterListByName("")

        findViewById<RecyclerView>(R.id.rv_deposit_staff_name).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_deposit_staff_name).adapter = object : CommonRecyclerAdapter<DepositContract.Waiter>(this, R.layout.item_deposit_staff_select, filterWaiterList) {
            override fun convert(holder: RecyclerViewHolder?, t: DepositContract.Waiter, mPosition: Int) {
                holder?.setText(R.id.tv_deposit_staff_name, t.staffName)
                holder?.setOnClickListener(R.id.btn_deposit_staff_confirm) {
                    val intent = Intent()
                    // The caller reads this Waiter back from the result intent under the key
                    // "waiter".
                    intent.putExtra("waiter", t as Parcelable)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }

        findViewById<EditText>(R.id.et_input_staff_name).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The list shrinks or grows with each keystroke, always starting again from
                // waiterList rather than from the previous matches.
                filterWaiterList.clear()
                filterWaiterList.addAll(filterWaiterListByName(s?.toString() ?: ""))
                if (filterWaiterList.isEmpty()){
                    findViewById<RecyclerView>(R.id.rv_deposit_staff_name).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
                }else {
                    findViewById<RecyclerView>(R.id.rv_deposit_staff_name).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
                    // Reached only when there are matches; with none, the RecyclerView is hidden
                    // instead of being refreshed.
                    findViewById<RecyclerView>(R.id.rv_deposit_staff_name).adapter?.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Case-sensitive substring match that returns a new list in waiterList's id order; for
     * example, "Li" matches "Li Ming" but not "li".
     */
    private fun filterWaiterListByName(waiterName: String): MutableList<DepositContract.Waiter> {
        val waiters = mutableListOf<DepositContract.Waiter>()
        waiterList.forEach {
            if (it.staffName.contains(waiterName)){
                waiters.add(it)
            }
        }
        return waiters
    }

    override fun checkX5Kernel(): Boolean {
        return !X5InitUtils.canLoadX5 && X5InitUtils.isX5Kernel()
    }
}
