/*
 * Binds each saved company entry to a row that shows its logo, code, name and a staff/account
 * line, and wires two actions on that row. Tapping the info area finishes the activity and passes
 * the entry's code, account and password to ARouterCenter.toLogin. Tapping the unbind icon asks
 * for confirmation. It then removes the entry from both of the activity's lists and from the data
 * stored by SelectCompanyUtil and SaveTokenUtil.
 */
package com.cynoNex.XXYunGuan.home.activity

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.bean.CanSelectCompanyInfo
import com.cynoNex.XXYunGuan.utils.SelectCompanyUtil
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.utils.SaveTokenUtil
import com.cynonex.lib_common.widget.RoundCornerImageView
import com.cynonex.lib_common.widget.alert.AlertDialog

class CompanySelectAdapter(private val activity: CompanySelectActivity, list:List<CanSelectCompanyInfo>) : CommonRecyclerAdapter<CanSelectCompanyInfo>(activity, R.layout.item_rv_company_select_info, list) {

    override fun convert(holder: RecyclerViewHolder?, t: CanSelectCompanyInfo, mPosition: Int) {
        holder ?: return
        val mView = holder.getView(R.id.iv_company_pic) as RoundCornerImageView
        // TextUtils.isEmpty treats null and "" alike, so either one shows the bundled default icon
        // instead of calling Glide.
        if(!TextUtils.isEmpty(t.picUrl)){
            Glide.with(activity).load(t.picUrl).into(mView)
        }else{
            mView.setImageResource(R.mipmap.icon_company_default)
        }
        holder.setText(R.id.tv_company_code, t.companyCode)
        holder.setText(R.id.tv_company_name, t.companyName)
        // Example: staffName "staff1" and account "a1" give "staff1 ｜ a1"; a null field appears as
        // the text null.
        val mStaffAccountName = "${t.staffName} ｜ ${t.account}"
        holder.setText(R.id.tv_staff_and_account, mStaffAccountName)

        val mCompanyInfoLl = holder.getView(R.id.ll_company_info) as LinearLayout
        mCompanyInfoLl.setOnClickListener {
            activity.finish()
            ARouterCenter.toLogin(activity, true, true, t.companyCode, t.account, t.password)
        }

        val mUnbindIv = holder.getView(R.id.iv_unbind) as ImageView
        mUnbindIv.setOnClickListener {
            val dialog = AlertDialog(activity).builder()
            dialog.setCancelable(false)
            dialog.setTitle(activity.getString(R.string.login_tips))
            dialog.setMsg(activity.getString(R.string.company_select_confirm_unbind_company)+t.companyName+"?")
            dialog.setNegativeButton(
                activity.getString(R.string.login_cancel)) { dialog.dismiss() }
            dialog.setPositiveButton(
                    activity.getString(R.string.login_confirm)) {
                        dialog.dismiss()
                        activity.filterUrlList.remove(t)
                        activity.urlList.remove(t)
                        SelectCompanyUtil.deleteCurrentUrlCompany(t)
                        // companyCode must be non-null here, or the !! throws after the entry has
                        // already been removed from both lists and from SelectCompanyUtil.
                        SaveTokenUtil.deleteCurrentCodeAccount(t.companyCode!!)
                        // With no entries left there is nothing to select, so the screen closes
                        // and login opens with false; otherwise only the list is refreshed.
                        if(activity.urlList.isEmpty()){
                            activity.finish()
                            ARouterCenter.toLogin(activity, false)
                        }else{
                            notifyDataSetChanged()
                        }
                    }
            dialog.show()
        }
    }
}
