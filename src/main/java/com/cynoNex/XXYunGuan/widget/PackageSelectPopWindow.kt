/*
 * Shows a popup where the user picks the quantity, taste and package sub-goods of one good, then
 * hands the edited good back through ClickListener.addGood. All edits go to cacheGoodData, which
 * is parsed from goodData's JSON. Each presentGoodMap entry becomes a PackageGroupGood row in an
 * outer RecyclerView, and each row hosts a PackageGoodSubAdapter list. That inner adapter writes
 * useNum and isEnough into the shared packageGroupGoodList; add-to-cart checks those flags and
 * serializes each subList back into presentGoodMap. While open, the Activity window is dimmed and
 * soft keyboard changes pad the list; the dismiss listener undoes both.
 */
package com.cynoNex.XXYunGuan.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.OrderGoodContract.PackageGroupGood
import com.cynoNex.XXYunGuan.utils.PictureUrlUtil
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseGood
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponsePresentGoodMap
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseSpecPrice
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.utils.DisplayUtils
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.SoftKeyboardUtils
import com.cynonex.lib_common.utils.ToastUtils
import com.cynonex.lib_common.widget.RoundCornerImageView
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken

/**
 * 套餐商品弹窗
 **/
class PackageSelectPopWindow(var context: Context,
                             var goodData: ResponseGood,
                             var l: ClickListener) : PopupWindow(context), SoftKeyboardUtils.OnSoftKeyWordShowListener,
    TouchHideEditLinearLayout.ObtainMotionEventListener {

    /**
     * Working object for every edit in the window; it is parsed from goodData's JSON in initView
     * and is what addGood receives.
     */
    private lateinit var cacheGoodData: ResponseGood
    private lateinit var ivGoodPic: RoundCornerImageView
    private lateinit var tvGoodName: TextView
    private lateinit var ivReduce: ImageView
    private lateinit var etInputNum: EditText
    private lateinit var rvPackage: RecyclerView
    private lateinit var tvTaste: TextView
    private lateinit var tvNumEnoughPresent: TextView
    private lateinit var ivPlus: ImageView
    private lateinit var tvAddToCart: TextView
    private lateinit var linearLayout: TouchHideEditLinearLayout
    /**
     * One pool shared by every inner sub-good RecyclerView, so item views can move between groups
     * instead of being inflated per group.
     */
    private lateinit var viewPool: RecyclerView.RecycledViewPool
    /**
     * Set on the first keyboard-shown report and cleared on hide, so repeated shown reports apply
     * the padding and scroll only once.
     */
    private var isChangeLayout = false
    /**
     * Set by obtain from touch position or by focus on the very last sub-good input; hasShow reads
     * it to decide whether to scroll the list to its last group.
     */
    private var needScrollToBottom = false
    private lateinit var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    /**
     * Built once in initView from presentGoodMap; the inner adapters flip isEnough on its entries
     * and add-to-cart reads them, so both index it by the outer adapter position.
     */
    private lateinit var packageGroupGoodList: MutableList<PackageGroupGood>

    init {
        initView()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.popupwindow_package_select, null)
        contentView = inflate
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // Integer division first, so for a 1920 px screen the height is 1920 / 7 = 274, times 6 =
        // 1644 px.
        height = DisplayUtils.getScreenHeight(context) / 7 * 6
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))
        animationStyle = R.style.popWinAnimStyle
        ivGoodPic = inflate.findViewById(R.id.iv_pic)
        tvGoodName = inflate.findViewById(R.id.tv_good_name)
        tvTaste = inflate.findViewById(R.id.tv_taste)
        ivReduce = inflate.findViewById(R.id.iv_reduce)
        etInputNum = inflate.findViewById(R.id.et_input_num)
        ivPlus = inflate.findViewById(R.id.iv_plus)
        tvNumEnoughPresent = inflate.findViewById(R.id.tv_num_enough_present)
        tvAddToCart = inflate.findViewById(R.id.tv_add_to_cart)
        rvPackage = inflate.findViewById(R.id.rv_package)
        linearLayout = inflate.findViewById(R.id.ll_pop_pac_content)
        viewPool = RecyclerView.RecycledViewPool()
        val jsonData = GsonUtil.getInstance().toJson(goodData)
        // Parsing goodData's JSON into a new ResponseGood keeps the window's edits on
        // cacheGoodData until add-to-cart passes it to addGood.
        cacheGoodData = GsonUtil.getInstance().fromJson(jsonData, ResponseGood::class.java)
        //设置监听
        linearLayout.setMotionEvent(this)
        //设置商品图片
        val pictureUrl = cacheGoodData.pictureUrl
        val smallPictureUrl = cacheGoodData.smallPictureUrl
        // With no picture URLs the placeholder icon is shown; with only a small URL,
        // PictureUrlUtil builds a URL sized to 133x115 dp in pixels; otherwise the full picture
        // URL is loaded as is.
        if (pictureUrl.isNullOrEmpty() && smallPictureUrl.isNullOrEmpty()) {
            Glide.with(context)
                    .load(ContextCompat.getDrawable(context, R.mipmap.icon_pic))
                    .into(ivGoodPic)
        } else if (pictureUrl.isNullOrEmpty()) {
            Glide.with(context)
                    .load(
                            PictureUrlUtil.updatePictureByView(
                                    smallPictureUrl!!,
                                    DensityUtil.dip2px(context, 133f), DensityUtil.dip2px(context, 115f)
                            )
                    )
                    .placeholder(ContextCompat.getDrawable(context, R.mipmap.icon_pic))
                    .into(ivGoodPic)
        } else {
            Glide.with(context)
                    .load(pictureUrl)
                    .placeholder(ContextCompat.getDrawable(context, R.mipmap.icon_pic))
                    .into(ivGoodPic)
        }
        //设置商品名称
        val goodName = cacheGoodData.goodName
        tvGoodName.text = if (goodName.isNullOrEmpty()) "" else goodName
        //输入数量
        etInputNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Empty text is replaced by "0", which fires this watcher again with "0" so the
            // visibility and reduce-icon logic runs. A leading zero is stripped, e.g. "05" becomes
            // "5" and useNum 5. Other typed values are not written to useNum here; add-to-cart
            // reads the field text instead.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString() == "") {
                    etInputNum.setText("0")
                    etInputNum.setSelection(etInputNum.text.toString().length)
                    cacheGoodData.useNum = 0
                    return
                } else if (s.toString().length > 1 && s.toString().startsWith("0")) {
                    var inputStr = s.toString().substring(1)
                    etInputNum.setText(inputStr)
                    etInputNum.setSelection(etInputNum.text.toString().length)
                    cacheGoodData.useNum = s.toString().toInt()
                    return
                }
                val inputInt = s.toString().toInt()
                val presentScheme = cacheGoodData.presentScheme
                val needNum = presentScheme?.num ?: 0
                // The sub-good list only shows once the quantity reaches the present scheme's num;
                // with no scheme needNum is 0, so any non-negative count shows it.
                if (inputInt >= needNum) {
                    rvPackage.visibility = View.VISIBLE
                } else {
                    rvPackage.visibility = View.INVISIBLE
                }
                if (s.toString().toInt() > 0) {
                    ivReduce.isEnabled = true
                    ivReduce.setImageResource(R.mipmap.icon_reduce_active)
                } else {
                    ivReduce.isEnabled = false
                    ivReduce.setImageResource(R.mipmap.icon_reduce)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // useNum must be non-null here. A stored 0 is shown as 1 so the popup opens with one unit;
        // setting the text runs the watcher above to set visibility and the reduce icon.
        var useNum = cacheGoodData.useNum!!
        if (useNum == 0) {
            etInputNum.setText("1")
            cacheGoodData.useNum = 1
        } else {
            etInputNum.setText(cacheGoodData.useNum.toString())
        }
        //减法
        ivReduce.setOnClickListener {
            val useNum = cacheGoodData.useNum!!
            if (useNum - 1 >= 0) {
                cacheGoodData.useNum = useNum - 1
                etInputNum.setText(cacheGoodData.useNum.toString())
                etInputNum.setSelection(etInputNum.text.toString().length)
            }
        }
        //加法
        ivPlus.setOnClickListener {
            val useNum = cacheGoodData.useNum!!
            cacheGoodData.useNum = useNum + 1
            etInputNum.setText(cacheGoodData.useNum.toString())
            etInputNum.setSelection(etInputNum.text.toString().length)
        }
        //设置口味
        if (cacheGoodData.useSpecPrice == null) {
            if (cacheGoodData.specPrices != null){
                val specPrices = cacheGoodData.specPrices!!
                cacheGoodData.useSpecPrice = specPrices[0]
                tvTaste.text = specPrices[0].specPriceName
            }else{
                ToastUtils.showShort(R.string.order_good_taste_get_fail)
            }
        } else {
            tvTaste.text = cacheGoodData.useSpecPrice!!.specPriceName
        }
        // The picker needs both a current spec and the spec list; the chosen spec is stored on
        // cacheGoodData and its name shown.
        tvTaste.setOnClickListener {
            if (cacheGoodData.useSpecPrice == null || cacheGoodData.specPrices == null) {
                ToastUtils.showShort(R.string.order_good_taste_get_fail)
                return@setOnClickListener
            }
            val dialog = SelectTasteDialog(
                    context, cacheGoodData.useSpecPrice!!,
                    cacheGoodData.specPrices!!, object : SelectTasteDialog.SelectSpecListener {
                override fun selectSpec(specPrice: ResponseSpecPrice) {
                    //选择口味之后
                    cacheGoodData.useSpecPrice = specPrice
                    tvTaste.text = cacheGoodData.useSpecPrice!!.specPriceName
                }
            }
            ).builder()
            dialog.setCancelable(true)
            dialog.show()
        }
        //满赠信息
        val presentScheme = cacheGoodData.presentScheme
        val needNum = presentScheme?.num ?: 0
        // The "buy N, get present" label is only set when the required num is above 1, so a scheme
        // of 0 or 1 leaves the text as laid out.
        if (needNum > 1) {
            tvNumEnoughPresent.text = "${'满'}${cacheGoodData.presentScheme?.num}${'送'}"
        }
        //套餐分组列表
        packageGroupGoodList = mutableListOf()
        val presentGoodMap = cacheGoodData.presentGoodMap
        if (presentGoodMap != null) {
            //有数据
            run out@{
                // Each map key is a group id. Its value is re-parsed through JSON into a typed
                // ResponsePresentGoodMap list. Key "0" is the fixed group: isFix true and never
                // marked enough. Any other key must match a presentGroups entry by
                // goodPresentGroupID, or return@forEach skips it like a continue.
                presentGoodMap.keys.forEach {
                    if (presentGoodMap[it] != null) {
                        val presentJsonData = GsonUtil.getInstance().toJson(presentGoodMap[it])
                        val presentMapList = GsonUtil.getInstance().fromJson<MutableList<ResponsePresentGoodMap>>(presentJsonData,
                                object : TypeToken<MutableList<ResponsePresentGoodMap>?>() {}.type)
                        val packageGroupGood: PackageGroupGood?
                        if (it != "0") {
                            //有分组
                            val responseGroup = cacheGoodData.presentGroups.find { itt ->
                                it == itt.goodPresentGroupID.toString()
                            } ?: return@forEach
                            //判断是否已经添够了指定数量
                            var alreadyHasNum = 0
                            // A group starts as enough only when the stored sub-good counts
                            // already sum to optionalItemNum, e.g. limit 3 with counts 1 and 2.
                            presentMapList.forEach { map ->
                                alreadyHasNum += map.useNum!!
                            }
                            val groupName = responseGroup.groupName.orEmpty()
                            val optionalItemNum = responseGroup.optionalItemNum
                            packageGroupGood = PackageGroupGood(groupName, it, presentMapList, optionalItemNum,
                                    false, optionalItemNum == alreadyHasNum)
                        } else {
                            //没有分组
                            packageGroupGood = PackageGroupGood(context.getString(R.string.order_good_fix_package),
                                    it, presentMapList, null, true, false)
                        }
                        packageGroupGood?.let {
                            packageGroupGoodList.add(packageGroupGood)
                        }
                    }
                }
            }
        }
        //选择子商品
        rvPackage.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvPackage.isNestedScrollingEnabled = false
        // Rebinding a row creates a fresh layout manager and a fresh PackageGoodSubAdapter. The
        // row's optional count is passed as the inner input limit, its position lets the inner
        // adapter update the right packageGroupGoodList entry, and the "enough" TextView lets it
        // toggle the hint directly.
        rvPackage.adapter = object : CommonRecyclerAdapter<PackageGroupGood>(context,
                R.layout.item_rv_package_group, packageGroupGoodList) {
            override fun convert(holder: RecyclerViewHolder?, t: PackageGroupGood, mPosition: Int) {
                holder?.let { viewHolder ->
                    viewHolder.setText(R.id.tv_package_group_name, t.groupName)
                    val optionalNum = t.optionalNum ?: 0
                    viewHolder.setVisible(R.id.tv_package_group_optional_num, optionalNum > 0)
                    viewHolder.setText(R.id.tv_package_group_optional_num, if (optionalNum > 0) "(可选${optionalNum}个)" else "")
                    viewHolder.setVisible(R.id.tv_num_is_enough, t.isEnough)
                    val rvPackageGood = viewHolder.getView(R.id.rv_package_good) as RecyclerView
                    rvPackageGood.layoutManager = LinearLayoutManager(this@PackageSelectPopWindow.context, LinearLayoutManager.VERTICAL, false)
                    rvPackageGood.setRecycledViewPool(viewPool)
                    rvPackageGood.isNestedScrollingEnabled = false
                    rvPackageGood.adapter = PackageGoodSubAdapter(this@PackageSelectPopWindow.context, R.layout.item_rv_package_good_sub,
                            t.subList, t.isFix, optionalNum, mPosition, viewHolder.getView(R.id.tv_num_is_enough) as TextView)
                }
            }
        }
        //添加到购物车
        tvAddToCart.setOnClickListener {
            // Reads the field text rather than useNum, because typing in the field does not update
            // useNum except for the empty and leading-zero cases.
            val inputNum = etInputNum.text.toString().toInt()
            cacheGoodData.useNum = inputNum
            // A zero quantity clears the chosen taste. For goods whose isExample is 0 it also
            // resets useNum and useSpecPrice in every raw present entry, each handled as a mutable
            // map, before returning the good and closing.
            if (inputNum == 0) {
                //没有选中该商品，口味信息和子商品信息也清楚，商品数量改为0
                cacheGoodData.useNum = 0
                cacheGoodData.useSpecPrice = null
                if (cacheGoodData.isExample != null && cacheGoodData.isExample == 0) {
                    //非范例商品
                    val gMap = cacheGoodData.presentGoodMap
                    gMap?.keys?.forEach { key ->
                        gMap[key]?.forEach {
                            val map = it as MutableMap<String, Any?>
                            map["useNum"] = 0
                            map["useSpecPrice"] = null
                        }
                    }
                }
                l.addGood(cacheGoodData)
                dismiss()
                return@setOnClickListener
            }
            // A missing presentScheme or num counts as 0.
            val needNum = cacheGoodData.presentScheme?.num ?: 0
            // all on an empty group list is true, so a good without groups never fails this check.
            val isEnoughAllGroups = packageGroupGoodList.all { itt ->
                itt.isFix || itt.isEnough
            }
            // Group completeness is only required once the quantity reaches the scheme threshold.
            // For example, with needNum 2 and quantity 1 the check is skipped and fixed sub-goods
            // get 0. With quantity 2 and an unfilled optional group, a toast is shown and the
            // popup stays open.
            if (inputNum >= needNum && !isEnoughAllGroups) {
                //数量达标但子商品没有添满的情况下，提示数量不足
                ToastUtils.showShort(context.getString(R.string.order_good_package_num_is_not_enough))
                return@setOnClickListener
            }
            // Fixed groups get their final counts from the threshold, then every group's subList
            // is serialized back into presentGoodMap under its group id as raw maps.
            // presentGoodMap is non-null here whenever the list has entries, since the list is
            // only built from it.
            packageGroupGoodList.forEach {
                if (it.isFix) it.subList.forEach { sub -> sub.useNum = if (inputNum >= needNum) sub.num else 0 }
                cacheGoodData.presentGoodMap!![it.groupID] = GsonUtil.getInstance().fromJson<MutableList<LinkedTreeMap<String, Any?>>>(GsonUtil.getInstance().toJson(it.subList),
                        object : TypeToken<MutableList<LinkedTreeMap<String, Any?>>?>() {}.type)
            }
            //提交选中的所有商品信息
            l.addGood(cacheGoodData)
            dismiss()
        }
        val ctx = context
        // Dimming and keyboard monitoring only happen for an Activity context, and
        // onGlobalLayoutListener is only initialized in that case. The dismiss listener below
        // touches it under the same check.
        if (ctx is Activity) {
            val window = ctx.window
            window.attributes.alpha = 0.4f
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            //软键盘监听
            val decorView = window.decorView
            onGlobalLayoutListener = SoftKeyboardUtils.doMonitorSoftKeyWord(decorView, this)
        }

        // Restores full window alpha, clears the dim flag and removes the keyboard layout
        // listener, so the decor view stops calling this popup after it closes.
        setOnDismissListener {
            val ctx1 = context
            if (ctx1 is Activity) {
                val window = ctx1.window
                window.attributes.alpha = 1f
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                val viewTreeObserver = window.decorView.viewTreeObserver
                viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
            }
        }
    }

    /**
     * Keyboard-shown branch: adds 100 dp bottom padding so the lower inputs can rise above the
     * keyboard, and jumps to the last group if the touch or focus asked for it. Hide branch:
     * returns the bottom padding to 10 dp, twice the 5 dp side padding.
     */
    override fun hasShow(isShow: Boolean) {
        if (isShow) {
            if (!isChangeLayout) {
                println("软键盘显示")
                isChangeLayout = true
                val padding = DensityUtil.dip2px(context, 5f)
                val paddingBottom = DensityUtil.dip2px(context, 100f)
                rvPackage.setPadding(padding, padding, padding, paddingBottom)
                if (needScrollToBottom) {
                    rvPackage.scrollToPosition(rvPackage.adapter!!.itemCount - 1)
                }
            }
        } else {
            val padding = DensityUtil.dip2px(context, 5f)
            rvPackage.setPadding(padding, padding, padding, padding * 2)
            println("软键盘隐藏")
            isChangeLayout = false
        }
    }

    /**
     * Receives cacheGoodData both when the quantity is zero and after a successful add.
     */
    interface ClickListener {
        fun addGood(goodData: ResponseGood)
    }

    /**
     * Marks a scroll-to-bottom when the touch lands in the lower quarter of the screen. For
     * example, on a 1920 px screen 1920 / 4 = 480, times 3 = 1440, so y above 1440 qualifies.
     */
    override fun obtain(ev: MotionEvent) {
        val screenHeight = DisplayUtils.getScreenHeight(context)
        needScrollToBottom = ev.y > 3 * (screenHeight / 4)
    }

    /**
     * 内部子商品适配器
     */
    inner class PackageGoodSubAdapter(context: Context,
                                      layoutId: Int,
                                      var list: MutableList<ResponsePresentGoodMap>,
                                      var isFix: Boolean,//是否是主商品
                                      var max: Int,//输入框的上限
                                      var outerPosition: Int,
                                      var txtView: TextView) :
            CommonRecyclerAdapter<ResponsePresentGoodMap>(context, layoutId, list) {
        /**
         * Each bind first detaches the watcher stored in the EditText tag, so a recycled input no
         * longer writes into the item it showed before. Fixed items show "x num" and take their
         * count from the outer quantity against the scheme threshold. Optional items show the
         * input and have their text set before the new watcher is attached, so that setText is not
         * clamped.
         */
        override fun convert(holder: RecyclerViewHolder?, t: ResponsePresentGoodMap, mPosition: Int) {
            holder?.let { viewHolder ->
                val ivGoodPic = viewHolder.getView(R.id.iv_good_pic) as RoundCornerImageView
                val smallPictureUrl = t.smallPictureUrl
                if (!smallPictureUrl.isNullOrEmpty()) {
                    Glide.with(context)
                            .load(PictureUrlUtil.updatePictureByView(
                                    t.smallPictureUrl!!,
                                    DensityUtil.dip2px(context, 69f),
                                    DensityUtil.dip2px(context, 60f)
                            ))
                            .placeholder(ContextCompat.getDrawable(context, R.mipmap.icon_pic))
                            .into(ivGoodPic)
                } else {
                    ivGoodPic.setImageResource(R.mipmap.icon_pic)
                }
                val etInputNum = viewHolder.getView(R.id.et_input_num) as EditText
                val oldWatcher = etInputNum.tag
                if (oldWatcher is TextWatcher) {
                    etInputNum.removeTextChangedListener(oldWatcher)
                }
                if (isFix) {
                    //是固定商品
                    viewHolder.setText(R.id.tv_package_good_sub_name, t.name)
                    viewHolder.setVisible(R.id.tv_package_good_sub_num, true)
                    viewHolder.setVisible(R.id.ll_edit_num, false)
                    viewHolder.setText(R.id.tv_package_good_sub_num, "x${t.num}")
                    //item中的商品数量的处理，如果要求的最低数量为0，则isFix表示出现的就是选中的
                    val inputNum = this@PackageSelectPopWindow.etInputNum.text.toString().toInt()
                    val needNum = this@PackageSelectPopWindow.goodData.presentScheme?.num ?: 0
                    t.useNum = if (inputNum >= needNum) t.num else 0
                } else {
                    //可选商品，需要限制输入框的数量
                    viewHolder.setText(R.id.tv_package_good_sub_name, "${t.name} *${t.num}")
                    viewHolder.setVisible(R.id.tv_package_good_sub_num, false)
                    viewHolder.setVisible(R.id.ll_edit_num, true)
                    etInputNum.setText(t.useNum.toString())
                    viewHolder.setImageResource(R.id.iv_reduce, if (t.useNum == null || t.useNum != 0) R.mipmap.icon_reduce_active else R.mipmap.icon_reduce)
                }
                //输入框
                val newWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    // The other items' counts are subtracted from max to get this item's room.
                    // Example: max 3, others total 1, room 2. Typing 5 sets useNum 2 and rewrites
                    // the text to "2", which fires again and marks the group enough. Typing 1
                    // marks it not enough and hides the hint.
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        if (s.toString() == "") {
                            etInputNum.setText("0")
                            etInputNum.setSelection(etInputNum.text.toString().length)
                            return
                        } else if (s.toString().length > 1 && s.toString().startsWith("0")) {
                            val inputStr = s.toString().substring(1, 2)
                            etInputNum.setText(inputStr)
                            etInputNum.setSelection(etInputNum.text.toString().length)
                            return
                        }
                        try {
                            val packageGroupGoodList = this@PackageSelectPopWindow.packageGroupGoodList
                            var alreadyHasNum = 0
                            list.forEachIndexed { index, map ->
                                if (mPosition != index) {
                                    alreadyHasNum += (map.useNum ?: 0)
                                }
                            }
                            if (s.toString().toInt() > max - alreadyHasNum) {
                                //如果输入的数量大于限制前提数量
                                t.useNum = max - alreadyHasNum
                                etInputNum.setText(t.useNum.toString())
                            } else if (s.toString().toInt() == (max - alreadyHasNum)) {
                                //输入的数量达到了限制数量，分组组变为满足，对应的子商品添够
                                t.useNum = s.toString().toInt()
                                packageGroupGoodList[outerPosition].isEnough = true
                                txtView.visibility = View.VISIBLE
                            } else {
                                t.useNum = s.toString().toInt()
                                packageGroupGoodList[outerPosition].isEnough = false
                                txtView.visibility = View.INVISIBLE
                            }
                            viewHolder.setImageResource(R.id.iv_reduce, if (t.useNum == 0) R.mipmap.icon_reduce else R.mipmap.icon_reduce_active)
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}

                }
                etInputNum.addTextChangedListener(newWatcher)
                etInputNum.tag = newWatcher
                // Focus on the last sub-good of the last group requests the bottom scroll that
                // hasShow performs when the keyboard appears.
                etInputNum.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus){
                        if (outerPosition  == packageGroupGoodList.size - 1 && mPosition == list.size - 1){
                            //如果获取到焦点的item是最下面的item
                            needScrollToBottom = true
                        }
                    }
                }
                //口味切换
                //设置口味
                if (t.useSpecPrice == null) {
                    if (t.specPrices != null){
                        viewHolder.setText(R.id.tv_package_good_sub_taste, t.specPrices!![0].specPriceName)
                        t.useSpecPrice = t.specPrices!![0]
                    }else{
                        ToastUtils.showShort(R.string.order_good_taste_get_fail)
                    }
                } else {
                    viewHolder.setText(R.id.tv_package_good_sub_taste, t.useSpecPrice!!.specPriceName)
                }
                viewHolder.setOnClickListener(R.id.tv_package_good_sub_taste, View.OnClickListener {
                    if (t.useSpecPrice == null || t.specPrices == null){
                        ToastUtils.showShort(R.string.order_good_taste_get_fail)
                        return@OnClickListener
                    }
                    val dialog = SelectTasteDialog(
                            context, t.useSpecPrice!!,
                            t.specPrices!!, object : SelectTasteDialog.SelectSpecListener {
                        override fun selectSpec(specPrice: ResponseSpecPrice) {
                            //选择口味之后
                            t.useSpecPrice = specPrice
                            // Passes the chosen spec as a payload, so onBindViewHolder below can
                            // update just the taste text.
                            this@PackageGoodSubAdapter.notifyItemChanged(mPosition, specPrice)
                        }
                    }
                    ).builder()
                    dialog.setCancelable(true)
                    dialog.show()
                })
                //输入框增减只对可选商品起效果
                //减法
                viewHolder.setOnClickListener(R.id.iv_reduce, View.OnClickListener {
                    // Decrements down to 0 only; setText hands the new value to the watcher, which
                    // updates the group's enough state.
                    if (t.useNum!! > 0) {
                        t.useNum = t.useNum!! - 1
                        etInputNum.setText(t.useNum.toString())
                        etInputNum.setSelection(etInputNum.text.toString().length)
                    }
                })
                //加法
                viewHolder.setOnClickListener(R.id.iv_plus, View.OnClickListener {
                    // Increments only while the group total is not yet at max; the watcher still
                    // clamps any overflow.
                    if (!checkGoodNumIsEnough()) {
                        t.useNum = t.useNum!! + 1
                        etInputNum.setText(t.useNum.toString())
                        etInputNum.setSelection(etInputNum.text.toString().length)
                    }
                })
            }
        }

        /**
         * Sums every item's useNum, treating null as 0, and compares it with max; e.g. counts 2
         * and 1 with max 3 return true.
         */
        private fun checkGoodNumIsEnough(): Boolean {
            var numNow = 0
            list.forEach {
                numNow += it.useNum ?: 0
            }
            return numNow == max
        }

        /**
         * After the normal bind, a ResponseSpecPrice payload from a taste change replaces the
         * taste label with the new spec name.
         */
        override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int, payloads: MutableList<Any>) {
            super.onBindViewHolder(holder, position, payloads)
            //有内容刷新
            if (payloads.size > 0 && payloads[0] is ResponseSpecPrice){
                holder.setText(R.id.tv_package_good_sub_taste, (payloads[0] as ResponseSpecPrice).specPriceName)
            }
        }

    }
}
