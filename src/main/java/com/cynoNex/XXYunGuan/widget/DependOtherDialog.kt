/*
 * Lets the user search for credit accounts by number or phone, pick exactly one result and confirm
 * it, reporting both steps through DependOtherListener. init inflates the layout and looks up
 * every view, but the Dialog is a lateinit created only in builder, so builder must run before
 * setCancelable, isShowing, show or dismiss. The search button hands the typed text to the
 * listener, which is expected to call showData with results. showCreditList is shared by showData,
 * the row click handler and the confirm button, with selection tracked both in each item's
 * selected flag and in curIndex.
 */
package com.cynoNex.XXYunGuan.widget

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.StringUtil
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.utils.ToastUtils
import com.cynonex.lib_common.widget.alert.AlertDialog

class DependOtherDialog (var context: Context, var listener: DependOtherListener) {
    private lateinit var dialog: Dialog
    private val view: View
    private val display: Display

    private val lLayoutBg: LinearLayout
    private val rvDependCredit: RecyclerView
    private val etInputNumberOrPhone: EditText
    private val tvDependSearch: TextView
    private val tvDependCredit: TextView
    private val ivClose: ImageView

    /**
     * showData clears and refills this same instance instead of reassigning it, because builder
     * hands this instance to the adapter.
     */
    internal var showCreditList: MutableList<OrderGoodCheckContract.ShowCredit> = mutableListOf()
    /**
     * Adapter position of the selected row, or -1 when none is selected; showData resets it so the
     * first click on fresh data always counts as a change.
     */
    internal var curIndex = -1
    interface DependOtherListener{
        fun searchCreditList(input: String)
        fun dependCredit(creditID: Long?)
    }
    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
        view = LayoutInflater.from(context).inflate(R.layout.dialog_depend_other, null)
        lLayoutBg = view.findViewById(R.id.lLayout_bg)
        rvDependCredit = view.findViewById(R.id.rv_depend_credit)
        etInputNumberOrPhone = view.findViewById(R.id.et_input_number_or_phone)
        tvDependSearch = view.findViewById(R.id.tv_depend_search)
        tvDependCredit = view.findViewById(R.id.tv_depend_credit)
        ivClose = view.findViewById(R.id.iv_close)
    }
    fun builder(): DependOtherDialog {

        // dialog theme style resource
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog.setContentView(view)

        // Sizes the panel to 90% of the display width, e.g. a 1080 px wide display gives 972 px,
        // with height following the content.
        lLayoutBg.layoutParams = FrameLayout.LayoutParams((display.width * 0.9).toInt(), FrameLayout.LayoutParams.WRAP_CONTENT)

        rvDependCredit.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL , false)
        rvDependCredit.adapter = object : CommonRecyclerAdapter<OrderGoodCheckContract.ShowCredit>(context, R.layout.item_rv_show_credit,showCreditList) {
            override fun convert(holder: RecyclerViewHolder?, t: OrderGoodCheckContract.ShowCredit, mPosition: Int) {
                if (holder == null) return
                holder.setText(R.id.tv_credit_name,t.name)
                holder.setText(R.id.tv_credit_account,StringUtil.decimalToStringRemoveZero(t.account))
                holder.setText(R.id.tv_credit_total,StringUtil.decimalToStringRemoveZero(t.total))
                holder.setText(R.id.tv_credit_limit,StringUtil.decimalToStringRemoveZero(t.limit))

                val checkBox = holder.getView<CheckBox>(R.id.cb_check)
                // Set on every bind so a recycled row never keeps the checkbox state of the item
                // it showed before.
                checkBox.isChecked = t.selected

                // Single selection: the clicked item is marked, all others are cleared and the
                // whole list is rebound so every checkbox redraws; clicking the row that is
                // already selected does nothing, so a selection can be moved but not cleared.
                holder.itemView.setOnClickListener {
                    if (curIndex != mPosition) {
                        curIndex = mPosition
                        t.selected = true
                        for (i in 0 until showCreditList.size) {
                            if (i != mPosition) {
                                showCreditList[i].selected = false
                            }
                        }
                        notifyDataSetChanged()
                    }
                }
            }
        }
        // Fast repeat taps are ignored; empty input only shows a toast, otherwise the raw text
        // goes to the listener to run the search.
        tvDependSearch.setOnClickListener {
            if (CheckClickUtils.isFastClick()) {
                return@setOnClickListener
            } else {
                val fee = etInputNumberOrPhone.text.toString()
                if (TextUtils.isEmpty(fee)) {
                    ToastUtils.showShort(context.getString(R.string.order_good_check_pls_input_number_or_phone))
                    return@setOnClickListener
                } else {
                    listener.searchCreditList(fee)
                }
            }
        }
        tvDependCredit.setOnClickListener {
            if (CheckClickUtils.isFastClick()) {
                return@setOnClickListener
            } else {
                // Takes the first item flagged selected in list order, which is the clicked row
                // when selection came only from row clicks.
                var curCredit: OrderGoodCheckContract.ShowCredit? = null
                for (credit in showCreditList) {
                    if (credit.selected) {
                        curCredit = credit
                        break
                    }
                }
                if (curCredit == null) {
                    ToastUtils.showShort(context.getString(R.string.order_good_check_no_select_credit))
                    return@setOnClickListener
                }
                // A val copy lets the lambdas below use the credit as non-null, since the nullable
                // var captured by them could not be smart-cast.
                val curTmp = curCredit

                // The confirmation cannot be cancelled by back or an outside tap; only the confirm
                // button calls dependCredit, and this dialog itself stays open for the caller to
                // close.
                val alertDialog = AlertDialog(context).builder()
                alertDialog.setCancelable(false)
                alertDialog.setTitle(context.getString(R.string.login_tips))
                alertDialog.setMsg(context.getString(R.string.order_good_check_confirm_depend_to)+ curTmp.name)
                alertDialog.setNegativeButton(context.getString(R.string.login_cancel)) {
                    alertDialog.dismiss()
                }
                alertDialog.setPositiveButton(context.getString(R.string.login_confirm)) {
                    listener.dependCredit(curTmp.id)
                    alertDialog.dismiss()
                }
                alertDialog.show()
            }
        }
        ivClose.setOnClickListener { dismiss() }

        return this
    }

    fun setCancelable(cancel: Boolean): DependOtherDialog {
        dialog.setCancelable(cancel)
        return this
    }

    /**
     * Reads the lateinit dialog, so accessing this before builder throws.
     */
    val isShowing:Boolean
        get() = dialog.isShowing

    /**
     * Replaces the results and clears the selection; an empty list does not hide the RecyclerView,
     * so its previous visibility stays as it was.
     */
    fun showData(data: List<OrderGoodCheckContract.ShowCredit>){
        showCreditList.clear()
        showCreditList.addAll(data)
        curIndex = -1

        if (showCreditList.isNotEmpty()) {
            rvDependCredit.visibility = View.VISIBLE
        }
        rvDependCredit.adapter?.notifyDataSetChanged()
    }
    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

}
