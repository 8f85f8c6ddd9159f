/*
 * Lets the user pick one of the saved company entries from SelectCompanyUtil, filter them by code
 * or name, or go to login to bind a new company. urlList holds every saved entry, and
 * filterUrlList holds the subset shown by CompanySelectAdapter. The adapter reads both lists and
 * removes an entry from them when it is unbound. The search button rebuilds filterUrlList from
 * urlList, and clearing the input restores the full list. A second back press within two seconds
 * finishes every tracked activity and ends the process.
 */
package com.cynoNex.XXYunGuan.home.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.bean.CanSelectCompanyInfo
import com.cynoNex.XXYunGuan.utils.SelectCompanyUtil
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.base.mvp.BaseActivity
import com.cynonex.lib_common.utils.ToastUtils

import kotlin.system.exitProcess

class CompanySelectActivity : BaseActivity(), View.OnClickListener {
    lateinit var urlList:MutableList<CanSelectCompanyInfo>
    /**
     * Visible subset. It is cleared and refilled in place and never reassigned, so the instance
     * handed to the adapter in initView is the one changed before each notifyDataSetChanged.
     */
    lateinit var filterUrlList:MutableList<CanSelectCompanyInfo>
    private var exitTime:Long = 0

    override fun initView() {
        urlList = SelectCompanyUtil.getCurrentUrlCompany()
        filterUrlList = ArrayList()
        for(info in urlList){
            filterUrlList.add(info)
        }
        val mRv = findViewById<RecyclerView>(R.id.rv_company_select)
        mRv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRv.adapter = CompanySelectAdapter(this, filterUrlList)
        findViewById<EditText>(R.id.et_input_company_code_name).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only an empty input resets the list; typing narrows nothing until the search
                // button is tapped.
                if(s.toString() == ""){
                    filterUrlList.clear()
                    for(info in urlList){
                        filterUrlList.add(info)
                    }
                    findViewById<RecyclerView>(R.id.rv_company_select).adapter?.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_bind_new_company).setOnClickListener(this)
    }

    override fun getLayoutId() = R.layout.activity_company_select

    override fun checkX5Kernel(): Boolean {
        // Returns true only when canLoadX5 is false and isX5Kernel() is true; every other
        // combination gives false.
        return if (X5InitUtils.canLoadX5 || !X5InitUtils.isX5Kernel()) {
            false
        } else {
            true
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_search ->{
                val inputString = findViewById<EditText>(R.id.et_input_company_code_name).text.toString()
                filterUrlList.clear()
                for(info in urlList){
                    val companyCode = info.companyCode
                    val companyName = info.companyName
                    // A case-sensitive substring match on either field. Null fields never match,
                    // and an empty input keeps every entry because contains("") is true. Example:
                    // input "01" keeps code "A01" but drops code "A10" unless that entry's name
                    // contains "01".
                    if((companyCode != null && companyCode.contains(inputString)) || (companyName != null && companyName.contains(inputString))){
                        filterUrlList.add(info)
                    }
                }
                findViewById<RecyclerView>(R.id.rv_company_select).adapter?.notifyDataSetChanged()
            }
            R.id.tv_bind_new_company -> {
                ARouterCenter.toLogin(this, false)
                finish()
            }
        }
    }

    override fun hideKeyboardHandleThings(inputEditText: EditText) {
        findViewById<EditText>(R.id.et_input_company_code_name).clearFocus()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // exitTime starts at 0, so the first press only shows the toast. Presses at 3500 ms
            // and 5000 ms (a 1500 ms gap) exit, while a 2500 ms gap shows the toast again and
            // restarts the window.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showShort(getString(R.string.press_more_exit))
                exitTime = System.currentTimeMillis()
            } else {
                BaseApplication.appContext.activityControl.allActivity().forEach {
                    it.finish()
                }
                val currentPid = android.os.Process.myPid()
                android.os.Process.killProcess(currentPid)
                exitProcess(0)
            }
            true
        } else super.onKeyDown(keyCode, event)
    }
}
