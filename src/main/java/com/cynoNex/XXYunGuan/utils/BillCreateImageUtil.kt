/*
 * Fills an inflated bill layout from a PrintCheckOutBillInfo and renders it off screen into a
 * Bitmap, which is either written as a PNG under printPicturePath or returned to the caller. Both
 * public entry points follow the same path: inflate a fresh layout, look up its two containers
 * into a ViewTableHolder, set vendor name and title, walk the template's section list, then
 * measure, lay out and draw the view. Sections are appended to one content container in list
 * order, and each section's contentType selects a builder. The template's visible flags decide
 * which sections, columns and rows appear, and orderData supplies the values.
 */
package com.cynoNex.XXYunGuan.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.bean.PrintCheckOutBillInfo
import com.cynonex.lib_common.bean.BillContent
import com.cynonex.lib_common.utils.FileUtils

import java.io.File
import java.io.FileOutputStream

/**
 * Carries no instance state; all behaviour lives in the companion object, so callers use the class
 * name directly.
 */
class BillCreateImageUtil {

    /**
     * Holds no mutable state apart from the locals of each call: every call inflates its own view
     * tree, so nothing built for one bill carries over to the next.
     */
    companion object {

        /**
         * Keeps the two LinearLayouts that the section builders write into, so they are looked up
         * once per bill instead of once per section.
         */
        class ViewTableHolder {
            /**
             * Container for the vendor and title TextViews; it is null if the inflated layout has
             * no view with that id.
             */
            var llCheckOutBillTable: LinearLayout? = null
            /**
             * Container that every section builder appends its rows to, in the order they run; the
             * builders skip adding rows through ?. when it is null.
             */
            var llCheckOutBillContent: LinearLayout? = null
        }


        /**
         * Builds the bill image and saves it as a PNG file instead of returning it; errors while
         * writing the file are printed, not thrown.
         */
        fun printBill(
            activity: Context,
            printCheckOutBillInfo: PrintCheckOutBillInfo
        ) {
            // Inflating anew on each call gives an empty content container, so rows from an
            // earlier bill cannot stay in the image.
            val createImage = getCreateImage(activity)
            val viewTableHolder = getViewTableHolder(createImage)
            // The holder must come from this same createImage view, because the footer section
            // writes into createImage directly and rows go into the holder's container.
            doViewSaveToImageBefore(
                activity,
                printCheckOutBillInfo,
                createImage,
                viewTableHolder
            )
        }

        /**
         * Same steps as printBill, but hands back the rendered Bitmap and writes no file; the
         * bitmap is not recycled here, so the caller owns it.
         */
        fun printBillBitmap(
            activity: Context,
            printCheckOutBillInfo: PrintCheckOutBillInfo
        ) : Bitmap {
            val createImage = getCreateImage(activity)
            val viewTableHolder = getViewTableHolder(createImage)
            return doViewSaveToImageBeforeBitmap(
                activity,
                printCheckOutBillInfo,
                createImage,
                viewTableHolder
            )
        }

        /**
         * Inflating with a null root gives a detached view whose width and height stay 0 until it
         * is measured, which the render step checks for.
         */
        private fun getCreateImage(activity: Context): View {
            return LayoutInflater.from(activity)
                .inflate(R.layout.activity_printer_create_image, null)
        }

        /**
         * Both lookups search the whole inflated tree, so the ids only need to exist somewhere
         * inside the layout.
         */
        private fun getViewTableHolder(createImage: View): ViewTableHolder {
            return ViewTableHolder().apply {
                llCheckOutBillTable =
                    createImage.findViewById(R.id.ll_CheckOut_Bill_table)
                llCheckOutBillContent =
                    createImage.findViewById(R.id.ll_CheckOut_Bill_Content)
            }

        }

        /**
         * Fills the layout section by section and then renders and saves it;
         * doViewSaveToImageBeforeBitmap below repeats the same filling steps, so a change to one
         * needs the same change in the other.
         */
        private fun doViewSaveToImageBefore(
            activity: Context,
            printCheckOutBillInfo: PrintCheckOutBillInfo,
            createImage: View,
            viewTableHolder: ViewTableHolder
        ) {
            // The !! makes the layout a precondition: if ll_CheckOut_Bill_table is missing this
            // throws NullPointerException before anything is drawn.
            val tvCheckOutBillVendor =
                viewTableHolder.llCheckOutBillTable!!.findViewById<TextView>(R.id.tv_CheckOut_Bill_Vendor)
            val tvCheckOutBillTitle =
                viewTableHolder.llCheckOutBillTable!!.findViewById<TextView>(R.id.tv_CheckOut_Bill_Title)
            // A null company name becomes an empty string rather than the text "null".
            tvCheckOutBillVendor.text = ifObjIsNull(printCheckOutBillInfo.companyName)
            // If templateData or its detail is null, no section is built and the title keeps the
            // layout's own text, but the image is still rendered with just the vendor name.
            printCheckOutBillInfo.templateData?.detail?.let {
                tvCheckOutBillTitle.text = ifObjIsNull(it.billName)
                // Sections appear in the image in list order; a duplicate contentType adds its
                // rows twice, and a contentType not listed here is skipped without any output.
                it.printBillContentList?.forEach { itBillContent ->
                    when (itBillContent.contentType) {
                        1 -> {
                            //1: 基本信息,
                            setContentBase(
                                activity,
                                itBillContent,
                                viewTableHolder,
                                printCheckOutBillInfo
                            )
                        }

                        3 -> {
                            //3: 酒水消费,
                            setWineConsume(
                                activity,
                                itBillContent,
                                viewTableHolder,
                                printCheckOutBillInfo
                            )
                        }

                        10 -> {
                            //10: 赠送酒水,
                            setPresentWineConsume(
                                activity,
                                itBillContent,
                                viewTableHolder,
                                printCheckOutBillInfo
                            )
                        }

                        4 -> {
                            //4: 结算信息,
                            setSettlementInfo(
                                activity,
                                itBillContent,
                                viewTableHolder,
                                printCheckOutBillInfo
                            )
                        }

                        22 -> {
                            //22: 扣税明细,
                            setTaxShowListDetail(
                                activity,
                                itBillContent,
                                viewTableHolder,
                                printCheckOutBillInfo
                            )
                        }

                        // Handled like contentType 4: a title, then the common label/value rows,
                        // both shown only when the section's visible flag is 0.
                        6 -> {
                            setSettlementEnd(
                                activity,
                                itBillContent,
                                viewTableHolder,
                                printCheckOutBillInfo
                            )
                        }

                        // Unlike the other sections this one appends nothing; it only sets or
                        // hides a fixed footer view, so where it sits in the list does not change
                        // where the footer appears.
                        7 -> {
                            //7: 结尾信息,
                            setContentEnd(itBillContent, createImage)
                        }

                        else -> {

                        }
                    }
                }
            }
            // Rendering comes last so that every row added above is included in the measured size.
            viewSaveToImage(createImage)
        }

        /**
         * Same section routing as doViewSaveToImageBefore; only the final render step differs,
         * returning the Bitmap instead of writing a file.
         */
        private fun doViewSaveToImageBeforeBitmap(
            activity: Context,
            printCheckOutBillInfo: PrintCheckOutBillInfo,
            createImage: View,
            viewTableHolder: ViewTableHolder
        ): Bitmap {
            val tvCheckOutBillVendor =
                viewTableHolder.llCheckOutBillTable!!.findViewById<TextView>(R.id.tv_CheckOut_Bill_Vendor)
            val tvCheckOutBillTitle =
                viewTableHolder.llCheckOutBillTable!!.findViewById<TextView>(R.id.tv_CheckOut_Bill_Title)
            tvCheckOutBillVendor.text = ifObjIsNull(printCheckOutBillInfo.companyName)
            printCheckOutBillInfo.templateData?.detail?.let {
                tvCheckOutBillTitle.text = ifObjIsNull(it.billName)
                it.printBillContentList?.forEach { itBillContent ->
                    when (itBillContent.contentType) {
                        1 -> {
                            //1: 基本信息,
                            setContentBase(
                                activity,
                                itBillContent,
                                viewTableHolder,
                                printCheckOutBillInfo
                            )
                        }

                        3 -> {
                            //3: 酒水消费,
                            setWineConsume(
                                activity,
                                itBillContent,
                                viewTableHolder,
                                printCheckOutBillInfo
                            )
                        }

                        10 -> {
                            //10: 赠送酒水,
                            setPresentWineConsume(
                                activity,
                                itBillContent,
                                viewTableHolder,
                                printCheckOutBillInfo
                            )
                        }

                        4 -> {
                            //4: 结算信息,
                            setSettlementInfo(
                                activity,
                                itBillContent,
                                viewTableHolder,
                                printCheckOutBillInfo
                            )
                        }

                        22 -> {
                            //22: 扣税明细,
                            setTaxShowListDetail(
                                activity,
                                itBillContent,
                                viewTableHolder,
                                printCheckOutBillInfo
                            )
                        }

                        6 -> {
                            setSettlementEnd(
                                activity,
                                itBillContent,
                                viewTableHolder,
                                printCheckOutBillInfo
                            )
                        }

                        7 -> {
                            //7: 结尾信息,
                            setContentEnd(itBillContent, createImage)
                        }

                        else -> {

                        }
                    }
                }
            }
            // The returned bitmap is not recycled and the view's drawing cache is already
            // destroyed, so the bitmap is the only thing the caller needs to keep.
            return viewSaveToImageBitmap(createImage)
        }

        /**
         * Adds no section title and does not check the section's own visible flag; only the
         * per-item flags inside showCommonDetailInfo decide what appears.
         */
        private fun setContentBase(
            activity: Context,
            itBillContent: BillContent,
            viewTableHolder: ViewTableHolder,
            printCheckOutBillInfo: PrintCheckOutBillInfo
        ) {
            showCommonDetailInfo(activity, itBillContent, viewTableHolder, printCheckOutBillInfo)
        }

        /**
         * Builds a table with a header row whose columns come from the template items and one data
         * row for each entry in orderData.orderGoodInfo.
         */
        private fun setWineConsume(
            activity: Context,
            itBillContent: BillContent,
            viewTableHolder: ViewTableHolder,
            printCheckOutBillInfo: PrintCheckOutBillInfo
        ) {
            // A visible value of 0 means show; a null contentNameTypeID makes the comparison
            // false, so the whole section is left out.
            if (itBillContent.contentNameTypeID?.visible == 0) {
                val vTitle =
                    LayoutInflater.from(activity)
                        .inflate(R.layout.item_common_bill_content_title, null)
                vTitle.findViewById<TextView>(R.id.tv_CheckOut_Common_Title_Label).text =
                    itBillContent.contentName
                // The title is added first so it sits above the header row inside the content
                // container.
                viewTableHolder.llCheckOutBillContent?.addView(vTitle)
                // The header row uses the same layout as the data rows, so the columns line up
                // with matching widths.
                val vConsumeContentTitle = LayoutInflater.from(activity)
                    .inflate(R.layout.item_common_bill_consume_content, null)
                viewTableHolder.llCheckOutBillContent?.addView(vConsumeContentTitle)
                val tvCheckOutConsumeGoodName =
                    vConsumeContentTitle.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Name)
                val tvCheckOutConsumeGoodType =
                    vConsumeContentTitle.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Type)
                val tvCheckOutConsumeGoodNum =
                    vConsumeContentTitle.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Num)
                val tvCheckOutConsumeGoodPrice =
                    vConsumeContentTitle.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Price)
                val tvCheckOutConsumeGoodTotal =
                    vConsumeContentTitle.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Total)
                // Each recognised key sets or hides one header column; other keys are ignored, and
                // a column with no matching item keeps the layout's own text and visibility.
                itBillContent.printBillItemList?.forEach { itBillItem ->
                    when (itBillItem.itemKey) {
                        "WineName" -> {
                            if (itBillItem.itemNameTypeID?.visible == 0) {
                                tvCheckOutConsumeGoodName.text = itBillItem.itemName
                            } else {
                                // GONE here also acts as the column flag that the data-row loop
                                // below reads, so this loop must finish before any data row is
                                // built.
                                tvCheckOutConsumeGoodName.visibility = View.GONE
                            }
                        }

                        "WineTypeName" -> {
                            if (itBillItem.itemNameTypeID?.visible == 0) {
                                tvCheckOutConsumeGoodType.text = itBillItem.itemName
                            } else {
                                tvCheckOutConsumeGoodType.visibility = View.GONE
                            }
                        }

                        "WineNum" -> {
                            if (itBillItem.itemNameTypeID?.visible == 0) {
                                tvCheckOutConsumeGoodNum.text = itBillItem.itemName
                            } else {
                                tvCheckOutConsumeGoodNum.visibility = View.GONE
                            }
                        }

                        "WinePrice" -> {
                            if (itBillItem.itemNameTypeID?.visible == 0) {
                                tvCheckOutConsumeGoodPrice.text = itBillItem.itemName
                            } else {
                                tvCheckOutConsumeGoodPrice.visibility = View.GONE
                            }
                        }

                        "WineTotal" -> {
                            if (itBillItem.itemNameTypeID?.visible == 0) {
                                tvCheckOutConsumeGoodTotal.text = itBillItem.itemName
                            } else {
                                tvCheckOutConsumeGoodTotal.visibility = View.GONE
                            }
                        }
                    }
                }
                // Only the header row turns its separator line on; data rows leave it as the
                // layout sets it.
                val viewLine = vConsumeContentTitle.findViewById<View>(R.id.view_CheckOut_Consume_Line)
                viewLine.visibility = View.VISIBLE
                // If orderData or orderGoodInfo is null or empty, the title and header are still
                // shown with no rows under them.
                printCheckOutBillInfo.orderData?.orderGoodInfo?.forEach { itOrderGoodInfo ->
                    val vWineInfo =
                        LayoutInflater.from(activity)
                            .inflate(R.layout.item_common_bill_consume_content, null)
                    viewTableHolder.llCheckOutBillContent?.addView(vWineInfo)
                    val tvWineName = vWineInfo.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Name)
                    // A data cell copies the header column's state: if the "WineName" item had a
                    // visible value of 1, the header name view is GONE and each row's name view is
                    // set GONE too, keeping the remaining columns aligned.
                    if (tvCheckOutConsumeGoodName.visibility == View.VISIBLE) {
                        tvWineName.text = itOrderGoodInfo.wineName
                    } else {
                        tvWineName.visibility = View.GONE
                    }
                    val tvWineType = vWineInfo.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Type)
                    if (tvCheckOutConsumeGoodType.visibility == View.VISIBLE) {
                        tvWineType.text = itOrderGoodInfo.wineTypeName
                    } else {
                        tvWineType.visibility = View.GONE
                    }
                    val tvWineNum = vWineInfo.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Num)
                    if (tvCheckOutConsumeGoodNum.visibility == View.VISIBLE) {
                        // Numeric fields are shown through toString, with no formatting applied
                        // here.
                        tvWineNum.text = itOrderGoodInfo.wineNum.toString()
                    } else {
                        tvWineNum.visibility = View.GONE
                    }
                    val tvWinePrice =
                        vWineInfo.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Price)
                    if (tvCheckOutConsumeGoodPrice.visibility == View.VISIBLE) {
                        tvWinePrice.text = itOrderGoodInfo.winePrice.toString()
                    } else {
                        tvWinePrice.visibility = View.GONE
                    }
                    val tvWineTotal =
                        vWineInfo.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Total)
                    if (tvCheckOutConsumeGoodTotal.visibility == View.VISIBLE) {
                        tvWineTotal.text = itOrderGoodInfo.wineTotal.toString()
                    } else {
                        tvWineTotal.visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Same table as setWineConsume, but filled from orderData.presentGoodInfo, and the whole
         * section, title included, is left out when that list is null or empty.
         */
        private fun setPresentWineConsume(
            activity: Context,
            itBillContent: BillContent,
            viewTableHolder: ViewTableHolder,
            printCheckOutBillInfo: PrintCheckOutBillInfo
        ) {
            if (itBillContent.contentNameTypeID?.visible == 0) {
                val presentGoodInfo = printCheckOutBillInfo.orderData?.presentGoodInfo
                // Checked before anything is inflated, so an empty gift list adds no title and no
                // header row.
                if (!presentGoodInfo.isNullOrEmpty()) {
                    val vTitle =
                        LayoutInflater.from(activity)
                            .inflate(R.layout.item_common_bill_content_title, null)
                    vTitle.findViewById<TextView>(R.id.tv_CheckOut_Common_Title_Label).text =
                        itBillContent.contentName
                    viewTableHolder.llCheckOutBillContent?.addView(vTitle)
                    val vConsumeContentTitle = LayoutInflater.from(activity)
                        .inflate(R.layout.item_common_bill_consume_content, null)
                    viewTableHolder.llCheckOutBillContent?.addView(vConsumeContentTitle)
                    val tvCheckOutConsumeGoodName =
                        vConsumeContentTitle.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Name)
                    val tvCheckOutConsumeGoodType =
                        vConsumeContentTitle.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Type)
                    val tvCheckOutConsumeGoodNum =
                        vConsumeContentTitle.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Num)
                    val tvCheckOutConsumeGoodPrice =
                        vConsumeContentTitle.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Price)
                    val tvCheckOutConsumeGoodTotal =
                        vConsumeContentTitle.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Total)
                    itBillContent.printBillItemList?.forEach { itBillItem ->
                        when (itBillItem.itemKey) {
                            "WineName" -> {
                                if (itBillItem.itemNameTypeID?.visible == 0) {
                                    tvCheckOutConsumeGoodName.text = itBillItem.itemName
                                } else {
                                    tvCheckOutConsumeGoodName.visibility = View.GONE
                                }
                            }

                            "WineTypeName" -> {
                                if (itBillItem.itemNameTypeID?.visible == 0) {
                                    tvCheckOutConsumeGoodType.text = itBillItem.itemName
                                } else {
                                    tvCheckOutConsumeGoodType.visibility = View.GONE
                                }
                            }

                            "WineNum" -> {
                                if (itBillItem.itemNameTypeID?.visible == 0) {
                                    tvCheckOutConsumeGoodNum.text = itBillItem.itemName
                                } else {
                                    tvCheckOutConsumeGoodNum.visibility = View.GONE
                                }
                            }

                            "WinePrice" -> {
                                if (itBillItem.itemNameTypeID?.visible == 0) {
                                    tvCheckOutConsumeGoodPrice.text = itBillItem.itemName
                                } else {
                                    tvCheckOutConsumeGoodPrice.visibility = View.GONE
                                }
                            }

                            "WineTotal" -> {
                                if (itBillItem.itemNameTypeID?.visible == 0) {
                                    tvCheckOutConsumeGoodTotal.text = itBillItem.itemName
                                } else {
                                    tvCheckOutConsumeGoodTotal.visibility = View.GONE
                                }
                            }
                        }
                    }
                    val viewLine =
                        vConsumeContentTitle.findViewById<View>(R.id.view_CheckOut_Consume_Line)
                    viewLine.visibility = View.VISIBLE

                    // presentGoodInfo is known to be non-null here because of the isNullOrEmpty
                    // check above.
                    presentGoodInfo.forEach { itOrderPresentGoodInfo ->
                        val vWineInfo =
                            LayoutInflater.from(activity)
                                .inflate(R.layout.item_common_bill_consume_content, null)
                        viewTableHolder.llCheckOutBillContent?.addView(vWineInfo)
                        val tvWineName =
                            vWineInfo.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Name)
                        if (tvCheckOutConsumeGoodName.visibility == View.VISIBLE) {
                            tvWineName.text = itOrderPresentGoodInfo.wineName
                        } else {
                            tvWineName.visibility = View.GONE
                        }
                        val tvWineType =
                            vWineInfo.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Type)
                        if (tvCheckOutConsumeGoodType.visibility == View.VISIBLE) {
                            tvWineType.text = itOrderPresentGoodInfo.wineTypeName
                        } else {
                            tvWineType.visibility = View.GONE
                        }
                        val tvWineNum =
                            vWineInfo.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Num)
                        if (tvCheckOutConsumeGoodNum.visibility == View.VISIBLE) {
                            tvWineNum.text = itOrderPresentGoodInfo.wineNum.toString()
                        } else {
                            tvWineNum.visibility = View.GONE
                        }
                        val tvWinePrice =
                            vWineInfo.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Price)
                        if (tvCheckOutConsumeGoodPrice.visibility == View.VISIBLE) {
                            tvWinePrice.text = itOrderPresentGoodInfo.winePrice.toString()
                        } else {
                            tvWinePrice.visibility = View.GONE
                        }
                        val tvWineTotal =
                            vWineInfo.findViewById<TextView>(R.id.tv_CheckOut_Consume_Good_Total)
                        if (tvCheckOutConsumeGoodTotal.visibility == View.VISIBLE) {
                            tvWineTotal.text = itOrderPresentGoodInfo.wineTotal.toString()
                        } else {
                            tvWineTotal.visibility = View.GONE
                        }
                    }
                }
            }
        }


        /**
         * Adds the section title, then one label/value row for each qualifying item, but only when
         * the section's visible flag is 0.
         */
        private fun setSettlementInfo(
            activity: Context,
            itBillContent: BillContent,
            viewTableHolder: ViewTableHolder,
            printCheckOutBillInfo: PrintCheckOutBillInfo
        ) {
            if (itBillContent.contentNameTypeID?.visible == 0) {
                val vTitle =
                    LayoutInflater.from(activity)
                        .inflate(R.layout.item_common_bill_content_title, null)
                vTitle.findViewById<TextView>(R.id.tv_CheckOut_Common_Title_Label).text =
                    itBillContent.contentName
                viewTableHolder.llCheckOutBillContent?.addView(vTitle)
                showCommonDetailInfo(activity, itBillContent, viewTableHolder, printCheckOutBillInfo)
            }
        }

        /**
         * Same steps as setSettlementInfo: title first, then the common rows, both gated on the
         * section's visible flag.
         */
        private fun setSettlementEnd(
            activity: Context,
            itBillContent: BillContent,
            viewTableHolder: ViewTableHolder,
            printCheckOutBillInfo: PrintCheckOutBillInfo
        ) {
            if (itBillContent.contentNameTypeID?.visible == 0) {
                val vTitle =
                    LayoutInflater.from(activity)
                        .inflate(R.layout.item_common_bill_content_title, null)
                vTitle.findViewById<TextView>(R.id.tv_CheckOut_Common_Title_Label).text =
                    itBillContent.contentName
                viewTableHolder.llCheckOutBillContent?.addView(vTitle)
                showCommonDetailInfo(activity, itBillContent, viewTableHolder, printCheckOutBillInfo)
            }
        }

        /**
         * Writes into the footer view of the whole layout rather than into the content container,
         * so it adds no rows.
         */
        private fun setContentEnd(itBillContent: BillContent, createImage: View) {
            val tvCheckOutBillEnd = createImage.findViewById<TextView>(R.id.tv_CheckOut_Bill_End)
            if (itBillContent.contentNameTypeID?.visible == 0) {
                // The text is fixed and does not depend on the bill data.
                tvCheckOutBillEnd.text = "------------第 1 联/共 1 联------------"
            } else {
                // When this section is hidden the footer view is removed from the layout; if no
                // contentType 7 section is present, the footer keeps the layout's own text.
                tvCheckOutBillEnd.visibility = View.GONE
            }
        }


        /**
         * Shows the tax section only when its visible flag is 0 and orderData.taxShowInfo has at
         * least one entry.
         */
        private fun setTaxShowListDetail(
            activity: Context,
            itBillContent: BillContent,
            viewTableHolder: ViewTableHolder,
            printCheckOutBillInfo: PrintCheckOutBillInfo
        ) {
            if (itBillContent.contentNameTypeID?.visible == 0) {
                val taxShowInfo = printCheckOutBillInfo.orderData?.taxShowInfo
                if (!taxShowInfo.isNullOrEmpty()) {
                    val vTitle =
                        LayoutInflater.from(activity)
                            .inflate(R.layout.item_common_bill_content_title, null)
                    vTitle.findViewById<TextView>(R.id.tv_CheckOut_Common_Title_Label).text =
                        itBillContent.contentName
                    viewTableHolder.llCheckOutBillContent?.addView(vTitle)
                    // The tax lines themselves come out only if this section's item list holds a
                    // visible "TaxShowInfo" item; otherwise just the title and any other
                    // qualifying rows are added.
                    showCommonDetailInfo(activity, itBillContent, viewTableHolder, printCheckOutBillInfo)
                }
            }
        }

        /**
         * Turns each template item into one label/value row, with two keys expanding into several
         * rows taken from list data.
         */
        private fun showCommonDetailInfo(
            activity: Context,
            itBillContent: BillContent,
            viewTableHolder: ViewTableHolder,
            printCheckOutBillInfo: PrintCheckOutBillInfo) {
            // An item is rendered only when its visible value is 0 and its key is not on the
            // excluded list in ifShowingInfo; a null key passes both tests.
            itBillContent.printBillItemList?.forEach { itBillItem ->
                if (itBillItem.itemNameTypeID?.visible == 0 && ifShowingInfo(itBillItem.itemKey)) {
                    // Adds one row for each settlement payment, labelled with the payment type
                    // name and showing its realPayMoney; the item's own itemName is not used here.
                    if (itBillItem.itemKey == "SettleEndPayment") {
                        printCheckOutBillInfo.orderData?.settleEndPayment?.forEach { itSettleEndPayment ->
                            val vCommonItem =
                                LayoutInflater.from(activity)
                                    .inflate(R.layout.item_common_bill_content, null)
                            viewTableHolder.llCheckOutBillContent?.addView(vCommonItem)
                            vCommonItem.findViewById<TextView>(R.id.tv_CheckOut_Common_Label).text =
                                itSettleEndPayment.paymentTypeName
                            vCommonItem.findViewById<TextView>(R.id.tv_CheckOut_Common_Content).text =
                                itSettleEndPayment.realPayMoney.toString()
                        }
                    } else if (itBillItem.itemKey == "TaxShowInfo") {
                        // Expands into one row for each tax entry; a null or empty taxShowInfo
                        // list adds nothing.
                        setTaxShowInfo(activity, viewTableHolder, printCheckOutBillInfo)
                    } else if (!ifMemberShowing(itBillItem.itemKey) || ifObjIsNull(printCheckOutBillInfo.orderData?.settleEndMemberCardNo).isNotEmpty()) {
                        // Reached for non-member keys, or for member keys when the member card
                        // number prints as a non-empty string; for example "SettleEndMemberName"
                        // with a null card number gives "" and the row is skipped.
                        val vCommonItem =
                            LayoutInflater.from(activity)
                                .inflate(R.layout.item_common_bill_content, null)
                        viewTableHolder.llCheckOutBillContent?.addView(vCommonItem)
                        vCommonItem.findViewById<TextView>(R.id.tv_CheckOut_Common_Label).text =
                            itBillItem.itemName
                        val tvCheckOutCommonContent =
                            vCommonItem.findViewById<TextView>(R.id.tv_CheckOut_Common_Content)
                        // For a null or unrecognised key the label is still set, but the value
                        // keeps the layout's own text because setItemContent writes nothing.
                        setItemContent(
                            tvCheckOutCommonContent,
                            itBillItem.itemKey,
                            printCheckOutBillInfo
                        )
                    }
                }
            }
        }

        /**
         * Returns false for keys that are never printed as common rows; every other key, including
         * null, is allowed.
         */
        private fun ifShowingInfo(itemKey: String?): Boolean {
            // A null key is allowed through here and then gets a labelled row with no value filled
            // in.
            if (itemKey == null) return true
            return when (itemKey) {
                "SettleItemName",
                "SettlePresentPrice",
                "SettleItemPrice",
                "PresentStaffName",
                "OnlineOrderNo",
                "SettleEndLaterCheckout",
                "SettleEndCash",
                "SettleEndGiveChange"-> {
                    false
                }
                else -> true
            }
        }

        /**
         * Returns true for member-related keys, whose rows showCommonDetailInfo prints only when a
         * member card number is present.
         */
        private fun ifMemberShowing(itemKey: String?): Boolean {
            // A null key is not a member key, so its row is not gated on the card number.
            if (itemKey == null) return false
            return when(itemKey) {
                "SettleEndTotalRemainQuota",
                "SettleEndRemainQuota",
                "SettleEndRemainPresentQuota",
                "SettleEndPaidQuota",
                "SettleEndPresentQuota",
                "SettleEndMemberCardNo",
                "SettleEndMemberName",
                "SettleEndMemberLevelName",
                "SettleIntegralLeave" -> true
                else -> false
            }
        }

        /**
         * Each tax entry becomes one row; null names or prices show as empty strings.
         */
        private fun setTaxShowInfo(
            activity: Context,
            viewTableHolder: ViewTableHolder,
            printCheckOutBillInfo: PrintCheckOutBillInfo
        ) {
            printCheckOutBillInfo.orderData?.taxShowInfo?.forEach { itTaxShowInfo ->
                val vCommonItem =
                    LayoutInflater.from(activity)
                        .inflate(R.layout.item_common_bill_content, null)
                viewTableHolder.llCheckOutBillContent?.addView(vCommonItem)
                vCommonItem.findViewById<TextView>(R.id.tv_CheckOut_Common_Label).text =
                    ifObjIsNull(itTaxShowInfo.taxShowName)
                vCommonItem.findViewById<TextView>(R.id.tv_CheckOut_Common_Content).text =
                    ifObjIsNull(itTaxShowInfo.taxShowPrice)
            }
        }

        /**
         * Maps an item key to one field of orderData and writes its string form into tv; any key
         * not listed leaves tv unchanged.
         */
        private fun setItemContent(
            tv: TextView,
            itemKey: String?,
            printCheckOutBillInfo: PrintCheckOutBillInfo
        ) {
            // Exits without writing, so the row keeps the layout's own value text.
            if (itemKey == null) return
            // orderData may be null, so each branch reads through this?. and a missing orderData
            // turns every value into an empty string.
            with(printCheckOutBillInfo.orderData) {
                when (itemKey) {
                    "ResourceTypeName" -> {
                        tv.text = ifObjIsNull(this?.resourceTypeName)
                    }

                    "SettleTotal" -> {
                        tv.text = ifObjIsNull(this?.settleTotal)
                    }

                    "SettleAdjustPrice" -> {
                        tv.text = ifObjIsNull(this?.settleAdjustPrice)
                    }

                    "SettleDisManName" -> {
                        tv.text = ifObjIsNull(this?.settleDisManName)
                    }

                    "SettleDiscountPrice" -> {
                        tv.text = ifObjIsNull(this?.settleDiscountPrice)
                    }

                    "SettleActualReceivable" -> {
                        tv.text = ifObjIsNull(this?.settleActualReceivable)
                    }

                    "SettleProfitLossPrice" -> {
                        tv.text = ifObjIsNull(this?.settleProfitLossPrice)
                    }

                    "SettleEndDisRemark" -> {
                        tv.text = ifObjIsNull(this?.settleEndDisRemark)
                    }

                    "SettleEndTotalNum" -> {
                        tv.text = ifObjIsNull(this?.settleEndTotalNum)
                    }

                    "SettleEndTotalRemainQuota" -> {
                        tv.text = ifObjIsNull(this?.settleEndTotalRemainQuota)
                    }

                    "SettleEndRemainQuota" -> {
                        tv.text = ifObjIsNull(this?.settleEndRemainQuota)
                    }

                    "SettleEndRemainPresentQuota" -> {
                        tv.text = ifObjIsNull(this?.settleEndRemainPresentQuota)
                    }

                    "SettleEndPaidQuota" -> {
                        tv.text = ifObjIsNull(this?.settleEndPaidQuota)
                    }

                    "SettleEndPresentQuota" -> {
                        tv.text = ifObjIsNull(this?.settleEndPresentQuota)
                    }

                    "SettleIntegralLeave" -> {
                        tv.text = ifObjIsNull(this?.settleIntegralLeave)
                    }

                    "SettleEndMemberName" -> {
                        tv.text = ifObjIsNull(this?.settleEndMemberName)
                    }

                    "SettleEndMemberCardNo" -> {
                        tv.text = ifObjIsNull(this?.settleEndMemberCardNo)
                    }

                    "SettleEndMemberLevelName" -> {
                        tv.text = ifObjIsNull(this?.settleEndMemberLevelName)
                    }

                    "SettleReceivable" -> {
                        tv.text = ifObjIsNull(this?.settleReceivable)
                    }

                    "CheckoutBillNo" -> {
                        tv.text = ifObjIsNull(this?.checkoutBillNo)
                    }

                    "SettleEndDateTime" -> {
                        tv.text = ifObjIsNull(this?.settleEndDateTime)
                    }

                    "RoomName" -> {
                        tv.text = ifObjIsNull(this?.roomName)
                    }

                    "CheckDateTime" -> {
                        tv.text = ifObjIsNull(this?.checkDateTime)
                    }

                    "BillMasterNo" -> {
                        tv.text = ifObjIsNull(this?.billMasterNo)
                    }

                    "SettleEndRemark" -> {
                        tv.text = ifObjIsNull(this?.settleEndRemark)
                    }

                    "BusinessMgrName" -> {
                        tv.text = ifObjIsNull(this?.businessMgrName)
                    }

                    "Cashier" -> {
                        tv.text = ifObjIsNull(this?.cashier)
                    }

                    "Waiter" -> {
                        tv.text = ifObjIsNull(this?.waiter)
                    }

                    "FreeMoney" -> {
                        tv.text = ifObjIsNull(this?.freeMoney)
                    }
                }
            }
        }

        /**
         * Converts any value to its toString form, mapping null to an empty string so that no
         * "null" text reaches the bill.
         */
        private fun ifObjIsNull(any: Any?): String {
            return any?.toString() ?: ""
        }


        /**
         * Renders the filled view into a bitmap, writes it as checkoutBill.png under
         * printPicturePath, then recycles the bitmap, so nothing from this call is kept.
         */
        private fun viewSaveToImage(view: View) {
            view.setDrawingCacheEnabled(true)
            view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
            view.setDrawingCacheBackgroundColor(-0x1)

            // 测量大小
            var w: Int = view.getWidth()
            var h: Int = view.getHeight()
            // A detached, freshly inflated view reports 0 for both sizes, so it is measured with
            // UNSPECIFIED specs to take its natural content size, which grows with the number of
            // rows added.
            if (w == 0 || h == 0) {
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    )
                )
                h = view.getMeasuredHeight()
                w = view.getMeasuredWidth()
            }

            // 开始保存
            val bitmap: Bitmap? = loadBitmapFromView(view, w, h)

            // The file is created before the storage check below, and the same name is reused, so
            // each call overwrites the previous image.
            FileUtils.createFile(printPicturePath, "checkoutBill.png")
            try {
                // If external storage is not mounted, nothing is written and the exception thrown
                // below is caught at once.
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {

                    val file = File(printPicturePath, "checkoutBill.png")
                    val outputStream = FileOutputStream(file)
                    // PNG is lossless, so the quality value has no effect; if bitmap were null the
                    // file would still be opened and left empty.
                    bitmap?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)

                    outputStream.flush()
                    outputStream.close()
                } else {
                    // This is caught by the handler below, so the method still returns normally
                    // with only a printed stack trace.
                    throw Exception("创建文件失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Recycled after writing because this method keeps no reference to the bitmap and
            // returns nothing.
            if (bitmap?.isRecycled == false) {
                bitmap.recycle()
            }
            view.destroyDrawingCache()
        }

        /**
         * Same measuring and drawing as viewSaveToImage, but returns the bitmap instead of saving
         * and recycling it.
         */
        private fun viewSaveToImageBitmap(view: View): Bitmap {
            view.setDrawingCacheEnabled(true)
            view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
            view.setDrawingCacheBackgroundColor(-0x1)

            // 测量大小
            var w: Int = view.getWidth()
            var h: Int = view.getHeight()
            if (w == 0 || h == 0) {
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    )
                )
                h = view.getMeasuredHeight()
                w = view.getMeasuredWidth()
            }

            // If the measured width or height is 0, Bitmap.createBitmap throws
            // IllegalArgumentException and this method does not catch it.
            val bitmap: Bitmap = loadBitmapFromView(view, w, h)
            view.destroyDrawingCache()
            return bitmap
        }

        /**
         * Folder used for the saved bill image, ending with a separator so a file name can be
         * appended; API 26 and later use a fixed path, and older versions build the path from the
         * external storage root and the Pictures directory.
         */
        val printPicturePath: String
            get() = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                "/mnt/internal_sd/Pictures/Print/PrintTest/"
            } else {
                (Environment.getExternalStorageDirectory() as Object).toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Print" +
                        File.separator + "PrintTest" + File.separator
            }

        /**
         * Draws the view into a new bitmap of exactly w by h pixels; the view must already have
         * been measured, or given real sizes, because it is laid out to these bounds here.
         */
        private fun loadBitmapFromView(
            view: View,
            w: Int,
            h: Int
        ): Bitmap {
            // RGB_565 stores 16 bits per pixel with no alpha channel, so the image takes half the
            // memory of ARGB_8888 and cannot hold transparency.
            val bmp: Bitmap? = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
            val c = Canvas(bmp!!)
            // The canvas is filled before drawing so that areas the view leaves transparent get
            // this colour in the output instead of an undefined one.
            c.drawColor(-0x1)
            // Laying out at (0, 0, w, h) places the detached view's children so they can be drawn;
            // without it a view that was never attached would draw nothing.
            view.layout(0, 0, w, h)
            view.draw(c)
            return bmp
        }

    }
}
