/*
 * Drives the cashier room board. It loads staff permissions, asks CashierPresent for room types
 * and states, then for room data and display settings, and shows the rooms in a three-column grid.
 * The user can filter that grid by type chip, state chip, name search and an unpaid-only checkbox.
 * Server rooms are regrouped under type header rows in allRoomList, the active filters are copied
 * into cacheAllRoomList for the adapter, and state counts and the unpaid count are recomputed
 * after every change. Between onResume and onPause a 15-second timer reloads rooms and, when the
 * login setting allows it, a one-minute timer repaints time labels listed in needRefreshTimeList.
 * Refreshes are skipped while the search field has focus with the keyboard open.
 */
package com.cynoNex.XXYunGuan.home.activity

import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.adapter.RoomAdapter
import com.cynoNex.XXYunGuan.bean.LoginData
import com.cynoNex.XXYunGuan.home.contract.CashierContract
import com.cynoNex.XXYunGuan.home.presenter.CashierPresent
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.ExpandFunctionEnum
import com.cynoNex.XXYunGuan.utils.HandleTypeEnum
import com.cynoNex.XXYunGuan.utils.LoginWebInfoUtil
import com.cynoNex.XXYunGuan.utils.StaffPermissionUtil
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynoNex.XXYunGuan.widget.ExpandFunctionPopWindow
import com.cynoNex.XXYunGuan.widget.InputAccountOpenPermissionDialog
import com.cynoNex.XXYunGuan.widget.SearchEditText
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.base.mvp.BaseMvpActivity
import com.cynonex.lib_common.eventbus.Event
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseRoomOperationMappingRelation
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseRoomOperationMappingRelationship
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseRoomOperationSet
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseRoomStateInfoModel
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseStaffInfo
import com.cynonex.lib_common.utils.DateUtils
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.Logger
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.SoftKeyboardUtils
import com.cynonex.lib_common.utils.ToastUtils
import com.cynonex.lib_common.widget.alert.AlertDialog
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Field
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

/**
 * Acts both as the MVP view that CashierPresent reports back to and as RoomAdapter's operation
 * listener. Presenter results end by refilling the shared lists and notifying the adapters. Room
 * taps end in a presenter request whose result comes back through one of the refresh callbacks.
 */
class CashierActivity : BaseMvpActivity<CashierPresent>(), CashierContract.View, RoomAdapter.RoomOperateListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_cashier
    }

    //房型类型（含全部）
    internal lateinit var allTypeList: MutableList<CashierContract.AllType>

    //状态类型（含全部）
    internal lateinit var allRoomStateList: MutableList<CashierContract.AllRoomState>

    //点击所选类型位置
    internal var curSelectTypePosition = 0

    //点击所选状态位置
    internal var curSelectStatePosition = 0


    //房间适配器
    private lateinit var roomAdapter: RoomAdapter
    //所有房间列表
    private lateinit var allRoomList: MutableList<CashierContract.RoomTypeInfo>

    //当前选择类型的房间列表（用于统计房间各个状态数）
    private lateinit var selectTypeAllRoomList: MutableList<CashierContract.RoomTypeInfo>

    //当前缓存的房间列表
    private lateinit var cacheAllRoomList: MutableList<CashierContract.RoomTypeInfo>

    //房间操作设置列表
    private lateinit var roomOperationSetList: MutableList<ResponseRoomOperationSet>

    //功能扩展列表
    private lateinit var expandFunctionList: MutableList<ExpandFunctionEnum>

    //扩展功能是否打开
    internal var isExpandFunction = false

    //用于记录需要刷新的时间
    private lateinit var needRefreshTimeList: MutableList<RoomAdapter.RoomTimeRefresh>

    //定时刷新房间列表
    private var refreshRoomDisposable: Disposable? = null

    //刷新时间
    private var refreshRoomTimeDisposable: Disposable? = null

    //用于监听软键盘输入
    private lateinit var  onGlobalLayoutListener:ViewTreeObserver.OnGlobalLayoutListener

    //软键盘是否显示
    private var softShow = false

    //房间操作映射关系
    private lateinit var roomOperationMappingRelationList:MutableList<ResponseRoomOperationMappingRelation>

    /**
     * Time of the last back press in milliseconds. Starting at 0 makes the first press always show
     * the exit hint, because the current time minus 0 is far above the 2000 ms window.
     */
    private var exitTime: Long = 0

    //是否为请求房间列表
    private var isRequestForRoomList = true

    /**
     * Builds the screen in a fixed order. Permissions are loaded from SPUtils before any
     * hasPermission check. The lists are created before the adapters that wrap them. initData runs
     * last, so presenter callbacks find every list, adapter and listener ready.
     */
    override fun initView() {
        findViewById<RelativeLayout>(R.id.rl_toolbar).layoutParams.height = DensityUtil.dip2px(this, 45f)
        findViewById<RelativeLayout>(R.id.rl_toolbar).setBackgroundColor(Color.rgb(16, 20, 29))
        findViewById<ImageButton>(R.id.btn_left).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.cashier_mobile)
        findViewById<TextView>(R.id.tv_title).textSize = 16f
        findViewById<ImageButton>(R.id.btn_right).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.btn_right).setImageResource(R.mipmap.icon_more)
        // Toggles the drop-down of extra functions. isExpandFunction and the icon record whether
        // the menu was opened. A new ExpandFunctionPopWindow is built on each open from
        // expandFunctionList, which initExpandFunctions filled according to permissions.
        findViewById<ImageButton>(R.id.btn_right).setOnClickListener {
            // Taps that CheckClickUtils.isFastClick reports are ignored here, as in every click
            // listener below, so a burst of taps cannot toggle the menu several times.
            if (CheckClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (isExpandFunction) {
                isExpandFunction = false
                findViewById<ImageButton>(R.id.btn_right).setImageResource(R.mipmap.icon_more)
            } else {
                isExpandFunction = true
                findViewById<ImageButton>(R.id.btn_right).setImageResource(R.mipmap.icon_more_expand)
                val expandFunctionPopWindow = ExpandFunctionPopWindow(
                        this,
                        expandFunctionList,
                        CashierActivityClickFunctionListener(this, findViewById<ImageButton>(R.id.btn_right))
                )
                // The pop-up is anchored below the same button whose icon was just switched to the
                // expanded state.
                expandFunctionPopWindow.showAsDropDown(findViewById<ImageButton>(R.id.btn_right))
            }
        }


        //标记打开收银界面
        LoginWebInfoUtil.isLoginSuccessGoCashier = true

        // Both filter lists always start with a selected entry built from cashier_all. Position 0
        // therefore means no type or state filter, and the current positions start there.
        // refreshRoomStateCondition rebuilds both lists the same way, so this first entry stays at
        // index 0.
        allTypeList =
                mutableListOf(CashierContract.AllType(getString(R.string.cashier_all), isSelected = true))

        allRoomStateList = mutableListOf(
                CashierContract.AllRoomState(getString(R.string.cashier_all), isSelected = true)
        )

        // The lists are created empty before any adapter or presenter call reads them. Later code
        // clears and refills them in place rather than assigning new lists, so the adapters built
        // below keep working on the same objects.
        allRoomList = ArrayList()
        selectTypeAllRoomList = ArrayList()
        cacheAllRoomList = ArrayList()
        roomOperationSetList = ArrayList()
        expandFunctionList = ArrayList()
        needRefreshTimeList = ArrayList()
        roomOperationMappingRelationList = ArrayList()

        //设置权限
        if (!TextUtils.isEmpty(SPUtils.getPermissions())) {
            // Stored permissions are a JSON array of Int, parsed with the type from
            // CashierActivityIntegerListToken. When nothing is stored, this step is skipped and
            // StaffPermissionUtil keeps whatever list it already holds.
            val resultPermissionList: List<Int> = GsonUtil.getInstance().fromJson(
                    SPUtils.getPermissions(),
                    CashierActivityIntegerListToken().type
            )
            // Must come before initExpandFunctions and every visibility check below, since all of
            // them ask StaffPermissionUtil.
            StaffPermissionUtil.removeAndSetPermissionList(resultPermissionList)
        }
        //初始化功能扩展权限
        initExpandFunctions()

        //无收银台权限时只隐藏内容
        findViewById<LinearLayout>(R.id.ll_cashier_content).visibility =
                if (StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.CASHIER.permission)) View.VISIBLE else View.INVISIBLE
        // Without the cashier permission the content stays laid out but invisible, and a notice
        // shows instead. The same permission gates every room request through
        // ifHasCashierPermission, so the lists stay empty in that case.
        findViewById<TextView>(R.id.tv_cashier_no_permission).visibility =
                if (StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.CASHIER.permission)) View.GONE else View.VISIBLE

        // Type and state chips are horizontal lists backed directly by allTypeList and
        // allRoomStateList. Calling notifyDataSetChanged after those lists change is enough to
        // redraw them.
        findViewById<RecyclerView>(R.id.rv_all_type).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_all_type).adapter = CashierActivityAllTypeAdapter(this, allTypeList)

        findViewById<RecyclerView>(R.id.rv_state).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_state).adapter = CashierActivityAllRoomStateAdapter(this, allRoomStateList)

        // Rooms and type header rows share one grid of three columns. The layout manager
        // prefetches 10 items and the view holds up to 20 cached item views.
        findViewById<RecyclerView>(R.id.rv_room).layoutManager = GridLayoutManager(this, 3).apply {
            initialPrefetchItemCount = 10
        }
        findViewById<RecyclerView>(R.id.rv_room).setItemViewCacheSize(20)
        // setHasFixedSize(true) tells RecyclerView that changes to the items do not change the
        // size of the RecyclerView itself.
        findViewById<RecyclerView>(R.id.rv_room).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_room).setNestedScrollingEnabled(false)
        // RoomAdapter receives cacheAllRoomList, the filtered list, and this activity as its
        // RoomOperateListener. Room actions therefore arrive in roomFault, roomClose and the other
        // overrides further down.
        roomAdapter = RoomAdapter(this, cacheAllRoomList, this)
        findViewById<RecyclerView>(R.id.rv_room).adapter = roomAdapter

        // Pull to refresh reloads rooms and operation settings only with the cashier permission.
        // The spinner is stopped in refreshRoomStateCondition and refreshRoomList.
        findViewById<SwipeRefreshLayout>(R.id.srl_refresh).setOnRefreshListener {
            ifHasCashierPermission {
                mPresenter?.getRoomList()
                mPresenter?.getRoomOperationSet()
            }
        }

        //用于手动输入查询
        findViewById<SearchEditText>(R.id.et_room_search).setSearchListener(object : SearchEditText.TextChangeSearchListener {
            // Each search runs the same three steps as every other filter change. First the grid
            // is refiltered by current type, state, text and checkbox. Then unpaid rooms are
            // recounted from the new filtered list, and finally per-state numbers are recounted
            // for the current type and text. updateUnCheckedRoomNum must follow
            // updateCacheListData because it reads cacheAllRoomList.
            override fun requestSearchData(text: String) {
                updateCacheListData(
                        allTypeList[curSelectTypePosition].typeID, allRoomStateList[curSelectStatePosition].stateKey, text,
                        findViewById<CheckBox>(R.id.cb_uncheck).isChecked
                )
                updateUnCheckedRoomNum()
                updateStateNumData(allTypeList[curSelectTypePosition].typeID, text)
                // Focus is dropped and taken back one second later. While the field is unfocused,
                // interceptRefreshRoomList returns false, so timed refreshes are not blocked
                // during that window.
                findViewById<SearchEditText>(R.id.et_room_search).clearFocus()
                findViewById<SearchEditText>(R.id.et_room_search).postDelayed({ findViewById<SearchEditText>(R.id.et_room_search).requestFocus() }, 1000)
            }

            override fun showViewForContent(isShow: Boolean) {
            }

            // Clearing the search reruns the chain with an empty text. In updateStateNumData an
            // empty text matches every room name, since contains("") is always true.
            override fun clearSearchData() {
                updateCacheListData(
                        allTypeList[curSelectTypePosition].typeID,
                        allRoomStateList[curSelectStatePosition].stateKey,
                        "", findViewById<CheckBox>(R.id.cb_uncheck).isChecked
                )
                updateUnCheckedRoomNum()
                updateStateNumData(allTypeList[curSelectTypePosition].typeID, "")
                findViewById<SearchEditText>(R.id.et_room_search).clearFocus()
                findViewById<SearchEditText>(R.id.et_room_search).postDelayed({ findViewById<SearchEditText>(R.id.et_room_search).requestFocus() }, 1000)
            }
        })

        // Toggling the unpaid-only checkbox reruns the same filter chain, using the search text as
        // currently typed.
        findViewById<CheckBox>(R.id.cb_uncheck).setOnCheckedChangeListener { _, isChecked ->
            updateCacheListData(
                    allTypeList[curSelectTypePosition].typeID, allRoomStateList[curSelectStatePosition].stateKey,
                    findViewById<SearchEditText>(R.id.et_room_search).text.toString(), isChecked
            )
            updateUnCheckedRoomNum()
            updateStateNumData(
                    allTypeList[curSelectTypePosition].typeID,
                    findViewById<SearchEditText>(R.id.et_room_search).text.toString()
            )
        }


        /**
         * 首页
         */
        if (StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.FINANCE_REPORT.permission)) {
            // The home tab shows only with FINANCE_REPORT permission and opens the web view with
            // the SetToIndex handle type. Without that permission the tab is removed from layout.
            findViewById<LinearLayout>(R.id.ll_index).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_index).setOnClickListener {
                if (CheckClickUtils.isFastClick()) {
                    return@setOnClickListener
                }
                ARouterCenter.toWebViewToHandle(this, HandleTypeEnum.SetToIndex.handleType)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_index).visibility = View.GONE
        }

        /**
         * 管理页
         * 判断了部分常用管理权限
         */
        if (StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.STAFF_MANAGE.permission) ||
                StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.ROOM_MANAGE.permission) ||
                StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.GOODS_MANAGE.permission) ||
                StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.OPERATION_MANAGE.permission) ||
                StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.MEMBER_MANAGE.permission) ||
                StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.RESOURCE_MANAGE.permission) ||
                StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.STOREHOUSE_MANAGE.permission)
        ) {
            findViewById<LinearLayout>(R.id.ll_manage).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_manage).setOnClickListener {
                if (CheckClickUtils.isFastClick()) {
                    return@setOnClickListener
                }
                ARouterCenter.toWebViewToHandle(this, HandleTypeEnum.SetToIndex.handleType)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_manage).visibility = View.GONE
        }

        findViewById<LinearLayout>(R.id.ll_manage).setOnClickListener {
            if (CheckClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            ARouterCenter.toWebViewToHandle(this, HandleTypeEnum.SetToManage.handleType)
        }


        /**
         * 我的页
         */
        findViewById<LinearLayout>(R.id.ll_my).setOnClickListener {
            if (CheckClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // The "my" tab opens the web view with the SetToUser handle type. Unlike the two tabs
            // above, it is not gated by any permission.
            ARouterCenter.toWebViewToHandle(this, HandleTypeEnum.SetToUser.handleType)
        }

        //监听软键盘输入
        onGlobalLayoutListener = SoftKeyboardUtils.doMonitorSoftKeyWord(
            window.decorView,
            object : SoftKeyboardUtils.OnSoftKeyWordShowListener {
                // Keeps softShow and the search field's focus in step with the keyboard.
                // interceptRefreshRoomList needs both, so a search field that keeps focus after
                // the keyboard closes no longer blocks refreshes.
                override fun hasShow(isShow: Boolean) {
                    if (isShow) {
                        //软键盘打开
                        findViewById<SearchEditText>(R.id.et_room_search).requestFocus()
                    } else {
                        //软键盘关闭
                        findViewById<SearchEditText>(R.id.et_room_search).clearFocus()
                    }
                    softShow = isShow
                }
            }
        )

        // Loading starts only after every view, adapter and listener above is set up.
        initData()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Only types, states and operation settings are requested here. The room list follows from
        // refreshRoomStateCondition once types are known, because refreshRoomList groups rooms
        // under allTypeList.
        ifHasCashierPermission {
            mPresenter?.getRoomStateCondition()
            mPresenter?.getRoomOperationSet()
        }
    }

    override fun onResume() {
        super.onResume()
        ifHasCashierPermission {
            // A null disposable means no timer is running. onPause sets it back to null, so each
            // resume starts exactly one 15-second timer.
            if (refreshRoomDisposable == null) {
                // The first delay is 15 seconds on the first resume, since initData already loads
                // the rooms. On later resumes it is 0, so coming back to the screen reloads at
                // once. Ticks are observed on the main thread, where the lists and views are
                // touched.
                refreshRoomDisposable =
                        Observable.interval(if (isRequestForRoomList) 15 else 0, 15, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    // A tick does nothing while autoRefresh is off or while the
                                    // user is typing a search. It does not retry early; the next
                                    // tick, 15 seconds later, tries again.
                                    if (autoRefresh) {
                                        if(interceptRefreshRoomList()){
                                            //不执行刷新列表
                                            return@subscribe
                                        }
                                        Logger.e("定时请求数据")
                                        mPresenter?.run {
                                            // Each tick asks for operation settings first and then
                                            // the room list.
                                            getRoomOperationSet()
                                            getRoomList()
                                        }
                                    }else{
                                        Logger.e("业务开启 暂停请求数据")
                                    }
                                }
            }
            // Cleared after the first resume with the cashier permission, so every later resume
            // fires its first tick without delay.
            if (isRequestForRoomList) {
                isRequestForRoomList = false
            }


            //刷新剩余时间逻辑
            if (isShowSurplusMinutes()) {
                // The minute timer exists only when the login data enables remaining-minute
                // display. Otherwise time texts change only when rooms are reloaded.
                if (refreshRoomTimeDisposable == null) {
                    // Ticks at once and then every minute. Each tick notifies only the rooms
                    // listed in needRefreshTimeList, passing the entry as the payload of
                    // notifyItemChanged instead of rebuilding the list.
                    refreshRoomTimeDisposable = Observable.interval(0, 1, TimeUnit.MINUTES)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                //未获取数据直接返回
                                if (cacheAllRoomList.isEmpty()) {
                                    return@subscribe
                                }
                                //无需要刷新数据直接返回
                                if (needRefreshTimeList.isEmpty()) {
                                    return@subscribe
                                }
                                //正在输入搜索时不刷新数据
                                if(interceptRefreshRoomList()){
                                    //不执行刷新
                                    return@subscribe
                                }

                                //刷新时间逻辑
                                for (i in needRefreshTimeList) {
                                    System.out.println("needRefreshTimeList roomID " + i.roomID)
                                    // With no highlighted room (lightRoomID 0), the entry is sent
                                    // as it is. Positions are found by scanning cacheAllRoomList,
                                    // so rooms hidden by the current filters are not notified.
                                    if (roomAdapter.lightRoomID == 0L) {
                                        for (j in cacheAllRoomList.indices) {
                                            if (cacheAllRoomList[j].data?.roomID == i.roomID) {
                                                findViewById<RecyclerView>(R.id.rv_room).adapter?.notifyItemChanged(
                                                        j,
                                                        i
                                                )
                                            }
                                        }
                                    } else {
                                        for (j in cacheAllRoomList.indices) {
                                            if (cacheAllRoomList[j].data?.roomID == i.roomID) {
                                                // With a highlighted room, the entry also gets its
                                                // selection state: full opacity for the highlighted
                                                // room and 0.3 for the rest, the same rule
                                                // updateCacheListData applies.
                                                i.roomSelect = if (cacheAllRoomList[j].data?.roomID == roomAdapter.lightRoomID) {
                                                    RoomAdapter.RoomSelect(true, 1f)
                                                } else {
                                                    RoomAdapter.RoomSelect(false, 0.3f)
                                                }
                                                findViewById<RecyclerView>(R.id.rv_room).adapter?.notifyItemChanged(j, i)
                                            }
                                        }
                                    }
                                }
                            }
                }
            }
        }
    }

    /**
     * 是否自动刷新房间
     */
    private var autoRefresh = true

    override fun checkX5Kernel() = !X5InitUtils.canLoadX5 && X5InitUtils.isX5Kernel()

    override fun onPause() {
        super.onPause()
        // Timers are disposed and set to null so the next onResume recreates them. This runs under
        // the same cashier-permission gate that created them.
        ifHasCashierPermission {
            Logger.e("移除定时请求数据")
            if (refreshRoomDisposable?.isDisposed == false) {
                refreshRoomDisposable?.dispose()
            }
            refreshRoomDisposable = null
            if (isShowSurplusMinutes()) {
                if (refreshRoomTimeDisposable?.isDisposed == false) {
                    refreshRoomTimeDisposable?.dispose()
                }
                refreshRoomTimeDisposable = null
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //界面销毁，移除软键盘输入监听
        val observer = window.decorView.viewTreeObserver
        // Removes the keyboard listener added in initView. onGlobalLayoutListener is lateinit and
        // is assigned there, so it is set by the time the screen is destroyed.
        observer.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    override fun initPresenter() {
        // The presenter is attached to this view as soon as it is created, so its callbacks have a
        // view to report to.
        mPresenter = CashierPresent().apply {
            attachView(this@CashierActivity)
        }
    }

    /**
     * 初始化扩展功能
     */
    private fun initExpandFunctions() {
        // Extra functions are added in a fixed order, each only with its permission. SETTING and
        // QUIT_LOGIN are appended without a check, so the menu always has at least those two. This
        // must run after permissions are loaded in initView.
        if (StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.COUPON.permission)) {
            expandFunctionList.add(ExpandFunctionEnum.COUPON)
        }
        if (StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.SELF_RESERVE.permission)) {
            expandFunctionList.add(ExpandFunctionEnum.RESERVE_CHECK)
        }
        if (StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.MEMBER.permission)) {
            expandFunctionList.add(ExpandFunctionEnum.MEMBER)
        }
        if (StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.ORDER_LIST.permission)) {
            expandFunctionList.add(ExpandFunctionEnum.ROOM_ORDER)
        }
        if (StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.MEMBER_ORDER.permission)) {
            expandFunctionList.add(ExpandFunctionEnum.MEMBER_ORDER)
        }
        expandFunctionList.add(ExpandFunctionEnum.SETTING)
        expandFunctionList.add(ExpandFunctionEnum.QUIT_LOGIN)
    }

    /**
     * 更新缓存列表
     */
    fun updateCacheListData(
            typeID: Int,
            stateKey: Int,
            locationStr: String? = "",
            isUnCheck: Boolean
    ) {
        // Refills cacheAllRoomList in place from the presenter's filter over allRoomList. With no
        // presenter, the grid becomes empty.
        cacheAllRoomList.clear()
        cacheAllRoomList.addAll(
                mPresenter?.getRoomFilterList(
                        allRoomList,
                        typeID, stateKey, locationStr ?: "", isUnCheck
                ) ?: ArrayList()
        )
        // Alpha marks the highlighted room. With lightRoomID 0 every row gets 1. Otherwise only
        // the row whose roomID equals lightRoomID keeps 1 and all others get 0.3, including rows
        // with null data. The minute timer applies the same rule to its payloads.
        for (i in cacheAllRoomList) {
            if (roomAdapter.lightRoomID == 0L) {
                i.alpha = 1f
            } else {
                if (i.data?.roomID == roomAdapter.lightRoomID) {
                    i.alpha = 1f
                } else {
                    i.alpha = 0.3f
                }
            }
        }
        // A full notifyDataSetChanged is used because filtering can change the length and order of
        // the list.
        findViewById<RecyclerView>(R.id.rv_room).adapter?.notifyDataSetChanged()
    }

    /**
     * 更新计算未结账房间
     */
    fun updateUnCheckedRoomNum() {
        // Counts rooms in the filtered list whose roomStateType is 3 or 5 and whose unPaidMoney is
        // set and above 0. For example, three state-3 rooms with unpaid amounts null, 0 and 12
        // give 1. Because it reads cacheAllRoomList, the count follows every active filter,
        // including the search text.
        var commonInt = 0
        for (i in cacheAllRoomList) {
            if (i.roomStateType == 3 || i.roomStateType == 5) {
                if (i.data?.unPaidMoney != null && i.data?.unPaidMoney!! > 0) {
                    commonInt++
                }
            }
        }
        findViewById<TextView>(R.id.tv_uncheck_num).text = commonInt.toString()
    }

    /**
     * 更新对应房型状态数量
     */
    fun updateStateNumData(typeID: Int, locationStr: String) {
        // Counts come from all rooms of the selected type, not from the filtered list. The state
        // filter and the checkbox therefore do not change them; only the search text narrows them.
        selectTypeAllRoomList.clear()
        selectTypeAllRoomList.addAll(
                mPresenter?.getSelectTypeAllRoomList(
                        allRoomList,
                        typeID
                ) ?: ArrayList()
        )
        // Every count is reset first, because the loops below only increment.
        for (i in allRoomStateList) {
            i.num = 0
        }
        for (i in selectTypeAllRoomList) {
            for (j in allRoomStateList) {
                // A room adds one to each state entry whose stateKey equals its roomStateType,
                // provided its name contains the search text. An entry with stateKey -1 never
                // matches here.
                if(j.stateKey != -1 && j.stateKey == i.roomStateType && i.roomName.contains(locationStr)){
                    j.num++
                }
            }
            // The first entry, built from cashier_all, counts every room whose name matches,
            // whatever its state. Example: room A1 in state 3 and A2 in state 5 with text "A" give
            // 2 for the first entry, 1 for state 3 and 1 for state 5. With text "A1" they give 1,
            // 1 and 0.
            if(i.roomName.contains(locationStr)){
                allRoomStateList[0].num ++
            }
        }
        // Only the state chips are redrawn here; the grid was redrawn in updateCacheListData.
        findViewById<RecyclerView>(R.id.rv_state).adapter?.notifyDataSetChanged()
    }

    override fun refreshRoomStateCondition(
            isSuccess: Boolean,
            error: String,
            data: List<CashierContract.AllType>?,
            roomStateData: List<CashierContract.AllRoomState>?
    ) {
        // The pull-to-refresh spinner stops whether the request succeeded or failed.
        findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing = false
        if (isSuccess) {
            // A null or empty type list keeps the current entries. Otherwise the list is rebuilt
            // with the cashier_all entry first and the server types after it, so index 0 still
            // means all.
            if (!data.isNullOrEmpty()) {
                allTypeList.clear()
                allTypeList.add(CashierContract.AllType(getString(R.string.cashier_all), isSelected = true))
                allTypeList.addAll(data)
            }
            // The state list follows the same rule: kept when empty, otherwise rebuilt with the
            // cashier_all entry at index 0.
            if (!roomStateData.isNullOrEmpty()) {
                allRoomStateList.clear()
                allRoomStateList.add(
                        CashierContract.AllRoomState(getString(R.string.cashier_all), isSelected = true)
                )
                allRoomStateList.addAll(roomStateData)
            }
            // Only the type chips are notified here. The state chips are redrawn when
            // updateStateNumData runs after the room list arrives.
            findViewById<RecyclerView>(R.id.rv_all_type).adapter?.notifyDataSetChanged()
            // Rooms are requested only after types succeed, since refreshRoomList groups rooms by
            // allTypeList. On failure no room request follows, and a toast shows the server
            // message or a default text.
            mPresenter?.getRoomList()
        } else {
            ToastUtils.showShort(error.ifEmpty { getString(R.string.cashier_get_type_fail) })
        }
    }

    override fun refreshRoomList(
            isSuccess: Boolean,
            error: String,
            data: List<ResponseRoomStateInfoModel>?
    ) {
        // The spinner is stopped before the early returns below, so it never stays spinning when a
        // result is dropped.
        findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing = false
        // Results are dropped while autoRefresh is off or the user is typing a search, so the
        // visible list is not replaced under them. The next timed tick asks again.
        if (!autoRefresh) {
            return
        }

        //正在输入搜索时不更新列表
        if(interceptRefreshRoomList()){
            //不执行刷新列表
            return
        }

        if (isSuccess) {
            // Every derived list is cleared before rebuilding. needRefreshTimeList is emptied too
            // and refilled as a side effect of initRoomCustomizeInfo below, so rooms whose time no
            // longer shows are not repainted by the minute timer.
            allRoomList.clear()
            cacheAllRoomList.clear()
            selectTypeAllRoomList.clear()
            needRefreshTimeList.clear()
            // The flat list follows allTypeList order: a header row for each type, then that
            // type's rooms in server order. Types with typeID -1 get no header, and a room whose
            // roomTypeID matches no type is left out. Example: types 10 and 20 with rooms r1(20),
            // r2(10) and r3(10) give header 10, r2, r3, header 20, r1.
            for (i in allTypeList) {
                if (i.typeID == -1) {
                    continue
                } else {
                    allRoomList.add(
                            CashierContract.RoomTypeInfo(
                                    isRoomType = true,
                                    roomTypeID = i.typeID,
                                    roomTypeName = i.typeName
                            )
                    )
                    data?.let {
                        for (j in it) {
                            if (i.typeID == j.roomTypeID) {
                                // Each room row stores four value texts and four labels from
                                // initRoomCustomizeInfo, computed now from the current
                                // roomOperationSetList. Setting changes therefore show only from
                                // the next room reload. A null name becomes "" and a null state
                                // becomes 0.
                                allRoomList.add(
                                        CashierContract.RoomTypeInfo(
                                                isRoomType = false,
                                                roomTypeID = i.typeID,
                                                roomTypeName = i.typeName,
                                                roomName = j.roomName ?: "",
                                                roomStateType = j.roomStateType ?: 0,
                                                roomInfo1 = initRoomCustomizeInfo(1, j),
                                                roomInfo2 = initRoomCustomizeInfo(2, j),
                                                roomInfo3 = initRoomCustomizeInfo(3, j),
                                                roomInfo4 = initRoomCustomizeInfo(4, j),
                                                roomInfo1Label = initRoomCustomizeInfo(
                                                        1,
                                                        j,
                                                        true
                                                ),
                                                roomInfo2Label = initRoomCustomizeInfo(
                                                        2,
                                                        j,
                                                        true
                                                ),
                                                roomInfo3Label = initRoomCustomizeInfo(
                                                        3,
                                                        j,
                                                        true
                                                ),
                                                roomInfo4Label = initRoomCustomizeInfo(
                                                        4,
                                                        j,
                                                        true
                                                ),
                                                data = j
                                        )
                                )
                            }
                        }
                    }
                }
            }

            // Refilters and recounts with whatever type, state, search text and checkbox are
            // current, so a reload keeps the user's view.
            updateCacheListData(
                    allTypeList[curSelectTypePosition].typeID,
                    allRoomStateList[curSelectStatePosition].stateKey,
                    findViewById<SearchEditText>(R.id.et_room_search).text.toString(),
                    findViewById<CheckBox>(R.id.cb_uncheck).isChecked
            )
            updateUnCheckedRoomNum()
            updateStateNumData(
                    allTypeList[curSelectTypePosition].typeID,
                    findViewById<SearchEditText>(R.id.et_room_search).text.toString()
            )
        } else {
            ToastUtils.showShort(error.ifEmpty { getString(R.string.cashier_get_list_fail) })
        }
    }

    override fun refreshRoomOperationSet(
            isSuccess: Boolean,
            error: String,
            data: List<ResponseRoomOperationSet>?
    ) {
        // On success with data, the settings are replaced as a whole; null data keeps the old
        // ones. initRoomCustomizeInfo reads them, so they reach the labels only at the next room
        // reload.
        if (isSuccess) {
            data?.let {
                roomOperationSetList.clear()
                roomOperationSetList.addAll(it)
            }
        } else {
            ToastUtils.showShort(error.ifEmpty { getString(R.string.cashier_operation_set_fail) })
        }
    }

    override fun refreshGetPermission(
            isSuccess: Boolean,
            error: String,
            data: LinkedHashMap<String, Boolean>?,
            room: ResponseRoomStateInfoModel?
    ) {
        // Answer to the request from getPresentPermission. If key "4" is true, another account
        // must authorize before ordering. Otherwise ordering opens directly for the logged-in
        // user.
        if (isSuccess) {
            data?.also { it ->
                if (it["4"] == true) {
                    // The dialog cannot be cancelled and is kept in a field so
                    // refreshGetAuthorizationLogin can dismiss it. Submitting asks the presenter
                    // to check the entered account for the same room.
                    inputAccountOpenPermissionDialog =
                            InputAccountOpenPermissionDialog(this, object : InputAccountOpenPermissionDialog.ConfirmSubmitDataListener {
                                override fun submitAccountAndPassword(account: String, password: String) {
                                    mPresenter?.getAuthorizationLogin(2602L, account, password, room)
                                }
                            }).builder().setCancelable(false)
                    inputAccountOpenPermissionDialog?.show()
                } else {
                    // The logged-in user's ID comes from the stored login JSON. With no stored
                    // login nothing opens, and a null userID is passed as null.
                    if (!SPUtils.getLoginInfo().isNullOrEmpty()) {
                        val loginData = GsonUtil.getInstance().fromJson(SPUtils.getLoginInfo(), LoginData::class.java)
                        ARouterCenter.toOrderGood(
                            this,
                            room,
                            loginData.userID?.toLong()
                        )
                    }
                }
            }
        } else {
            ToastUtils.showShort(error.ifEmpty { getString(R.string.cashier_get_permission_fail) })
        }
    }

    override fun refreshGetAuthorizationLogin(
            isSuccess: Boolean,
            error: String,
            data: ResponseStaffInfo?,
            room: ResponseRoomStateInfoModel?
    ) {
        if (isSuccess) {
            // After the account check passes, the dialog closes and ordering opens under the
            // authorized staff's staffID rather than the logged-in user's. With a null result the
            // dialog stays open.
            data?.let { it ->
                inputAccountOpenPermissionDialog?.dismiss()
                ARouterCenter.toOrderGood(
                    this,
                    room,
                    it.staffID
                )
            }
        } else {
            ToastUtils.showShort(error.ifEmpty { getString(R.string.cashier_check_account_fail) })
        }
    }

    override fun refreshLoginTokenExpired(error: String) {
        ToastUtils.showShort(error)
        SPUtils.clearLoginInfo()
        this.handleTokenExpired(NotMainActivityFilter, CompanyUrlContainsChecker)
    }

    override fun refreshRoomFault(isSuccess: Boolean, error: String, data: Boolean?) {
        // Each room-action result hides the loading dialog first. On success the room list is
        // reloaded one second later through a Handler on the current thread's looper. On failure a
        // toast shows the server text or a default.
        hideLoading()
        if (isSuccess) {
            Handler().postDelayed({
                mPresenter?.getRoomList()
            }, 1000)
        } else {
            ToastUtils.showShort(error.ifEmpty { getString(R.string.cashier_request_fail) })
        }
    }

    override fun refreshRoomTakeGuest(isSuccess: Boolean, error: String, data: Boolean?) {
        // Same flow as refreshRoomFault: hide loading, then reload after one second or show a
        // toast.
        hideLoading()
        if (isSuccess) {
            Handler().postDelayed({
                mPresenter?.getRoomList()
            }, 1000)
        } else {
            ToastUtils.showShort(error.ifEmpty { getString(R.string.cashier_request_fail) })
        }
    }

    override fun refreshRoomClose(isSuccess: Boolean, error: String, data: Boolean?) {
        // Same flow as refreshRoomFault, for the close confirmed in roomClose.
        hideLoading()
        if (isSuccess) {
            Handler().postDelayed({
                mPresenter?.getRoomList()
            }, 1000)
        } else {
            ToastUtils.showShort(error.ifEmpty { getString(R.string.cashier_request_fail) })
        }
    }

    override fun refreshRoomClean(isSuccess: Boolean, error: String, data: Boolean?) {
        // Same flow as refreshRoomFault, for the request sent by roomClean.
        hideLoading()
        if (isSuccess) {
            Handler().postDelayed({
                mPresenter?.getRoomList()
            }, 1000)
        } else {
            ToastUtils.showShort(error.ifEmpty { getString(R.string.cashier_request_fail) })
        }
    }

    override fun refreshGetRoomOperationMappingRelationship(
            isSuccess: Boolean,
            error: String,
            data: ResponseRoomOperationMappingRelationship?
    ) {
        // Replaces both the operation settings and the mapping relations together. Null fields in
        // the response become empty lists, and null data keeps both lists as they were.
        if (isSuccess) {
            data?.let {
                //先清除之前数据
                roomOperationSetList.clear()
                roomOperationSetList.addAll(it.roomOperationSets ?: ArrayList())
                //先清除之前数据
                roomOperationMappingRelationList.clear()
                roomOperationMappingRelationList.addAll(it.roomOperationSetMappingRelations ?: ArrayList())
            }
        } else {
            ToastUtils.showShort(error.ifEmpty { getString(R.string.cashier_request_fail) })
        }
    }


    /**
     * 按照固定映射，自定义字段文字，index 为映射字段（1、2、3、4），自定义字段对应房间状态模型字段
     * 房间操作设置存在对应配置时，按配置覆盖
     */
    private fun initRoomCustomizeInfo(
            index: Int,
            infoModel: ResponseRoomStateInfoModel,
            isLabel: Boolean = false
    ): String {
        // Starts empty. Rooms in state 1, 2 or 7 keep it that way: they show no custom texts, and
        // they are never added to needRefreshTimeList.
        var roomCustomizeInfo = ""
        if (infoModel.roomStateType == 1 || infoModel.roomStateType == 2 || infoModel.roomStateType == 7) {

        } else {
            /**
             * 第一个字段
             */
            if (index == 1) {
                // Slot 1 shows the reserved guest name for state 6, nothing for state 4, and the
                // customer name for any other state. The label is cashier_custom_name in both
                // non-empty cases.
                when (infoModel.roomStateType) {
                    6 -> {
                        roomCustomizeInfo = if (isLabel) {
                            getString(R.string.cashier_custom_name)
                        } else {
                            infoModel.reservedGuestName ?: ""
                        }
                    }
                    4 -> {
                    }
                    else -> {
                        roomCustomizeInfo = if (isLabel) {
                            getString(R.string.cashier_custom_name)
                        } else {
                            infoModel.customerName ?: ""
                        }
                    }
                }
            }
            /**
             * 第二个字段
             */
            else if (index == 2) {
                // Slot 2 shows the reserved staff name for state 6, nothing for state 4, the time
                // text for states 3, 8 and 5, and nothing for the rest.
                when (infoModel.roomStateType) {
                    6 -> {
                        roomCustomizeInfo = if (isLabel) {
                            getString(R.string.cashier_manager_name)
                        } else {
                            infoModel.reservedStaffName ?: ""
                        }
                    }
                    4 -> {
                    }
                    3, 8, 5 -> {
                        // A missing open or close time leaves an empty value under the time label.
                        if (infoModel.openDateTime == null || infoModel.closeDateTime == null) {
                            roomCustomizeInfo = if (isLabel) {
                                getString(R.string.cashier_time)
                            } else {
                                ""
                            }
                        } else {
                            // Labels are decided first, so calls made for labels never reach
                            // ifAddOrUpdate. Only value calls register a room for the minute
                            // timer.
                            if (isLabel) {
                                roomCustomizeInfo = getString(R.string.cashier_time)
                            } else if (isAlwaysOpen(infoModel.closeDateTime!!)) {
                                // A close time that matches the fixed sentinel in isAlwaysOpen
                                // shows only the open time, and the room is not registered for the
                                // minute timer.
                                roomCustomizeInfo = DateUtils.getHourAndMin(infoModel.openDateTime!!)
                            } else {
                                // Remaining minutes show only when the login setting allows them
                                // and the close time is still ahead. The difference in
                                // milliseconds is divided by 60000 and truncated, so 1,500,000 ms
                                // left shows 剩25分钟 and 59,999 ms shows 剩0分钟. Past the close time,
                                // or with the setting off, the open-to-close range shows instead.
                                roomCustomizeInfo = if (isShowSurplusMinutes() && DateUtils.getNowTimeLong() < infoModel.closeDateTime!!) {
                                    val surplusMinutes =
                                            (infoModel.closeDateTime!! - DateUtils.getNowTimeLong()) / 60000
                                    "剩$surplusMinutes" + "分钟"
                                } else {
                                    DateUtils.getHourAndMin(infoModel.openDateTime!!) + "-" + DateUtils.getHourAndMin(
                                            infoModel.closeDateTime!!
                                    )
                                }
                                //将这个字段加入需要单独刷新列表
                                ifAddOrUpdate(infoModel.roomID!!, index, roomCustomizeInfo)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
            /**
             * 第三个字段
             */
            else if (index == 3) {
                // Slot 3 shows the reservation day and time for state 6 (empty when that time is
                // null), nothing for state 4, and the total amount for other states.
                when (infoModel.roomStateType) {
                    6 -> {
                        if (infoModel.reservedDateTime == null) {
                            roomCustomizeInfo = if (isLabel) {
                                getString(R.string.cashier_reserved_time)
                            } else {
                                ""
                            }
                        } else {
                            roomCustomizeInfo = if (isLabel) {
                                getString(R.string.cashier_reserved_time)
                            } else {
                                DateUtils.getDayAndTime(infoModel.reservedDateTime!!)
                            }
                        }
                    }
                    4 -> {
                    }
                    else -> {
                        roomCustomizeInfo = if (isLabel) {
                            getString(R.string.cashier_total_money)
                        } else {
                            // allTotalMoney is shown with its plain toString form, without any
                            // formatting.
                            infoModel.allTotalMoney.toString()
                        }
                    }
                }
            }
            /**
             * 第四个字段
             */
            else if (index == 4) {
                // Slot 4 shows nothing for state 6, the room remark for state 4 and the business
                // manager name for other states.
                when (infoModel.roomStateType) {
                    6 -> {
                    }
                    4 -> {
                        roomCustomizeInfo = if (isLabel) {
                            getString(R.string.cashier_remark)
                        } else {
                            infoModel.roomRemark ?: ""
                        }
                    }
                    else -> {
                        roomCustomizeInfo = if (isLabel) {
                            getString(R.string.cashier_manager_name)
                        } else {
                            infoModel.businessMgrName ?: ""
                        }
                    }
                }

            }
            // Operation settings then override the defaults above. An entry with roomStatus 1
            // applies to state-4 rooms, and any other entry applies to rooms whose state equals
            // its roomStatus. Entries whose four row fields are all null are skipped. The loop
            // does not stop at a match, so a later matching entry overrides an earlier one.
            if (roomOperationSetList.isNullOrEmpty()) {

            } else {
                for (i in roomOperationSetList) {
                    if (i.roomStatus == 1 && infoModel.roomStateType == 4) {
                        //包含预订单状态的组合状态
                        if (i.oneRowFirst != null || i.twoRowFirst != null || i.threeRowFirst != null || i.fourRowFirst != null) {
                            // Each slot reads its own row field: slot 1 reads oneRowFirst, slot 2
                            // twoRowFirst, slot 3 threeRowFirst and slot 4 fourRowFirst. A null
                            // row field gives back the current text unchanged.
                            when (index) {
                                1 -> {
                                    roomCustomizeInfo = setInfoByOperationSet(
                                            roomCustomizeInfo,
                                            i.oneRowFirst,
                                            1,
                                            infoModel,
                                            isLabel
                                    )
                                }
                                2 -> {
                                    roomCustomizeInfo = setInfoByOperationSet(
                                            roomCustomizeInfo,
                                            i.twoRowFirst,
                                            2,
                                            infoModel,
                                            isLabel
                                    )
                                }
                                3 -> {
                                    roomCustomizeInfo = setInfoByOperationSet(
                                            roomCustomizeInfo,
                                            i.threeRowFirst,
                                            3,
                                            infoModel,
                                            isLabel
                                    )
                                }
                                4 -> {
                                    roomCustomizeInfo = setInfoByOperationSet(
                                            roomCustomizeInfo,
                                            i.fourRowFirst,
                                            4,
                                            infoModel,
                                            isLabel
                                    )
                                }
                            }
                        }

                    } else if (i.roomStatus == infoModel.roomStateType) {
                        //不为空时
                        if (i.oneRowFirst != null || i.twoRowFirst != null || i.threeRowFirst != null || i.fourRowFirst != null) {
                            // Same slot-to-row mapping as the branch above, for entries matched by
                            // roomStatus.
                            when (index) {
                                1 -> {
                                    roomCustomizeInfo = setInfoByOperationSet(
                                            roomCustomizeInfo,
                                            i.oneRowFirst,
                                            1,
                                            infoModel,
                                            isLabel
                                    )
                                }
                                2 -> {
                                    roomCustomizeInfo = setInfoByOperationSet(
                                            roomCustomizeInfo,
                                            i.twoRowFirst,
                                            2,
                                            infoModel,
                                            isLabel
                                    )
                                }
                                3 -> {
                                    roomCustomizeInfo = setInfoByOperationSet(
                                            roomCustomizeInfo,
                                            i.threeRowFirst,
                                            3,
                                            infoModel,
                                            isLabel
                                    )
                                }
                                4 -> {
                                    roomCustomizeInfo = setInfoByOperationSet(
                                            roomCustomizeInfo,
                                            i.fourRowFirst,
                                            4,
                                            infoModel,
                                            isLabel
                                    )
                                }
                            }
                        }

                    }

                }
            }
        }
        return roomCustomizeInfo
    }

    /**
     * 针对不同 roomStatus 设置对应数据
     * 该方法暂时未使用
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    private fun setInfoByOperationSetAndMapping(
            defaultInfo: String,
            operationIndex: Int? = null,
            index: Int,
            infoModel: ResponseRoomStateInfoModel,
            isLabel: Boolean
    ): String {
        var roomCustomizeInfo = ""
        operationIndex?.let {
            var roomOperationMappingRelation: ResponseRoomOperationMappingRelation? = null
            for (i in roomOperationMappingRelationList) {
                if (i.roomStatus == infoModel.roomStateType && i.paramType == operationIndex) {
                    roomOperationMappingRelation = i
                    break
                }
            }
            (roomOperationMappingRelation ?: return defaultInfo).let { item ->
                if (isLabel) {
                    roomCustomizeInfo = (item.paramName ?: "") + ":"
                } else if (!item.paramTypeMappingRelation.isNullOrEmpty()) {
                    val clazz: Class<*> = infoModel.javaClass
                    //为了获取私有字段
                    val field: Field = clazz.getDeclaredField(item.paramTypeMappingRelation!!)
                    field.setAccessible(true)
                    if (field.get(infoModel) != null) {
                        roomCustomizeInfo = field.get(infoModel).toString()
                    }
                }
            }
        }

        return roomCustomizeInfo
    }

    /**
     * 针对不同 roomStatus 设置对应数据
     */
    private fun setInfoByOperationSet(
            defaultInfo: String,
            operationIndex: Int? = null,
            index: Int,
            infoModel: ResponseRoomStateInfoModel,
            isLabel: Boolean
    ): String {
        // Maps a configured item number to a text. 1 is the customer or reserved guest name, 2 the
        // business manager or reserved staff name, 3 the time text, 4 the total amount and 5
        // minFreeDiffMoney. 6 is the reservation time, 7 the room remark, 8 paidMoney, 9
        // unPaidMoney and 10 deptName. 11 is the masked phone, 12 the open day and time, 13
        // reservedCreateTime and 14 reservedRemark. A null or unlisted number returns defaultInfo,
        // so the slot keeps what initRoomCustomizeInfo chose.
        var roomCustomizeInfo = ""
        operationIndex?.also {
            when (operationIndex) {
                1 -> {
                    when (infoModel.roomStateType) {
                        6 -> {
                            roomCustomizeInfo = if (isLabel) {
                                getString(R.string.cashier_custom_name)
                            } else {
                                infoModel.reservedGuestName ?: ""
                            }
                        }
                        else -> {
                            roomCustomizeInfo = if (isLabel) {
                                getString(R.string.cashier_custom_name)
                            } else {
                                infoModel.customerName ?: ""
                            }
                        }
                    }
                    return roomCustomizeInfo
                }
                2 -> {
                    when (infoModel.roomStateType) {
                        6 -> {
                            roomCustomizeInfo = if (isLabel) {
                                getString(R.string.cashier_manager_name)
                            } else {
                                infoModel.reservedStaffName ?: ""
                            }
                        }
                        else -> {
                            roomCustomizeInfo = if (isLabel) {
                                getString(R.string.cashier_manager_name)
                            } else {
                                infoModel.businessMgrName ?: ""
                            }
                        }
                    }
                    return roomCustomizeInfo
                }
                3 -> {
                    when (infoModel.roomStateType) {
                        // Item 3 shows a time only for states 3, 8 and 5 and returns the caller's
                        // default for other states. It follows the same rules as slot 2 of
                        // initRoomCustomizeInfo, but registers the room under the calling slot
                        // index, so the minute timer repaints the slot that shows the time.
                        3, 8, 5 -> {
                            if (infoModel.openDateTime == null || infoModel.closeDateTime == null) {
                                roomCustomizeInfo = if (isLabel) {
                                    getString(R.string.cashier_time)
                                } else {
                                    // With a missing open or close time, a value call returns the
                                    // empty start value.
                                    return roomCustomizeInfo
                                }
                            } else {
                                if (isLabel) {
                                    roomCustomizeInfo = getString(R.string.cashier_time)
                                } else if (isAlwaysOpen(infoModel.closeDateTime!!)) {
                                    roomCustomizeInfo = DateUtils.getHourAndMin(infoModel.openDateTime!!)
                                } else {
                                    roomCustomizeInfo = if (isShowSurplusMinutes() && DateUtils.getNowTimeLong() < infoModel.closeDateTime!!) {
                                        val surplusMinutes =
                                                (infoModel.closeDateTime!! - DateUtils.getNowTimeLong()) / 60000
                                        "剩$surplusMinutes" + "分钟"
                                    } else {
                                        DateUtils.getHourAndMin(infoModel.openDateTime!!) + "-" + DateUtils.getHourAndMin(
                                                infoModel.closeDateTime!!
                                        )
                                    }
                                    //将这个字段加入需要单独刷新列表
                                    ifAddOrUpdate(infoModel.roomID!!, index, roomCustomizeInfo)
                                }
                            }
                        }
                        else -> {
                            return defaultInfo
                        }
                    }
                    return roomCustomizeInfo
                }
                4 -> {
                    roomCustomizeInfo = if (isLabel) {
                        getString(R.string.cashier_total_money)
                    } else {
                        infoModel.allTotalMoney.toString()
                    }
                    return roomCustomizeInfo
                }
                5 -> {
                    roomCustomizeInfo = if (isLabel) {
                        getString(R.string.cashier_low_money)
                    } else {
                        infoModel.minFreeDiffMoney.toString()
                    }
                    return roomCustomizeInfo
                }
                6 -> {
                    roomCustomizeInfo = if (isLabel) {
                        getString(R.string.cashier_reserved_time)
                    } else {
                        // A null reservation time returns an empty value, while the label is still
                        // given.
                        if (infoModel.reservedDateTime == null) {
                            return roomCustomizeInfo
                        } else {
                            DateUtils.getDayAndTime(infoModel.reservedDateTime!!)
                        }
                    }
                    return roomCustomizeInfo
                }
                7 -> {
                    roomCustomizeInfo = if (isLabel) {
                        getString(R.string.cashier_remark)
                    } else {
                        infoModel.roomRemark ?: ""
                    }
                    return roomCustomizeInfo
                }
                8 -> {
                    roomCustomizeInfo = if (isLabel) {
                        getString(R.string.cashier_checkout_price)
                    } else {
                        // A null amount gives an empty text rather than the word null; the same
                        // holds for unPaidMoney below.
                        infoModel.paidMoney?.toString() ?: ""
                    }
                    return roomCustomizeInfo
                }
                9 -> {
                    roomCustomizeInfo = if (isLabel) {
                        getString(R.string.cashier_no_checkout_price)
                    } else {
                        infoModel.unPaidMoney?.toString() ?: ""
                    }
                    return roomCustomizeInfo
                }
                10 -> {
                    roomCustomizeInfo = if (isLabel) {
                        getString(R.string.cashier_dept_name)
                    } else {
                        infoModel.deptName ?: ""
                    }
                    return roomCustomizeInfo
                }
                11 -> {
                    roomCustomizeInfo = if (isLabel) {
                        getString(R.string.cashier_guest_phone)
                    } else {
                        // State 6 reads the reserved phone number, and every other state reads the
                        // customer phone.
                        val phone = if (infoModel.roomStateType == 6) {
                            infoModel.reservedPhoneNo ?: ""
                        } else {
                            infoModel.customerPhone ?: ""
                        }

                        // Numbers longer than 7 characters keep the first 3 and last 4 characters
                        // around two asterisks, so 12345678 shows as 123**5678. Shorter numbers
                        // show unchanged.
                        if (phone.length > 7) {
                            var subString1 = phone.substring(0, 3)
                            val subString2 = phone.substring(phone.length - 4)
                            subString1 + "**" + subString2
                        } else {
                            phone
                        }
                    }
                    return roomCustomizeInfo
                }
                12 -> {
                    // The open day and time shows only for state-5 rooms. Other states get the
                    // label with an empty value.
                    roomCustomizeInfo = if (infoModel.roomStateType == 5) {
                        if (isLabel) {
                            getString(R.string.room_open_time)
                        } else {
                            DateUtils.getDayAndTime(infoModel.openDateTime!!)
                        }
                    } else {
                        if (isLabel) {
                            getString(R.string.room_open_time)
                        } else {
                            ""
                        }
                    }
                    return roomCustomizeInfo
                }
                13 -> {
                    roomCustomizeInfo = if (isLabel) {
                        getString(R.string.reverse_time)
                    } else {
                        infoModel.reservedCreateTime ?: ""
                    }
                    return roomCustomizeInfo
                }
                14 -> {
                    roomCustomizeInfo = if (isLabel) {
                        getString(R.string.reverse_remark)
                    } else {
                        infoModel.reservedRemark ?: ""
                    }
                    return roomCustomizeInfo
                }
            }
        }
        return defaultInfo
    }

    /**
     * Keeps at most one entry per room. An existing entry for roomID is updated in place with the
     * new slot and text; otherwise a new one is appended. Example: calls for room 7 with slot 2
     * and then slot 3 leave a single entry holding slot 3 and the second text.
     */
    private fun ifAddOrUpdate(roomID: Long, index: Int, timeStr: String) {
        var update = false
        for (i in needRefreshTimeList) {
            if (i.roomID == roomID) {
                i.index = index
                i.timeStr = timeStr
                update = true
                break
            }
        }
        if (!update) {
            needRefreshTimeList.add(
                    RoomAdapter.RoomTimeRefresh(
                            roomID, index, timeStr = timeStr
                    )
            )
        }
    }

    /**
     * 泛型扩展方法，判断是否添加某个东西
     * hasPermission 判断是否满足添加条件
     * addItem 执行添加
     * 接收者为需要添加的对象
     */
    private fun <T> T.judgeIfAdd(
            hasPermission: () -> Boolean,
            addItem: (T) -> Unit
    ) {
        if (hasPermission()) {
            addItem(this)
        }
    }


    /**
     * 查看原来权限
     */
    override fun getPresentPermission(room: ResponseRoomStateInfoModel?) {
        // Asks the presenter about permission 4 for this room; refreshGetPermission reads the
        // answer under key "4". A null room sends nothing.
        room?.let {
            mPresenter?.getPermission(4, room)
        }
    }

    private var inputAccountOpenPermissionDialog: InputAccountOpenPermissionDialog? = null

    /**
     * 房间维修
     */
    override fun roomFault(room: ResponseRoomStateInfoModel?) {
        // roomFault and roomCancelFault use the same presenter call and differ only in the last
        // argument: 2 here and 3 for cancel. The result arrives in refreshRoomFault.
        showLoading(getString(R.string.loading_requesting))
        room?.let {
            it.roomID?.let { roomID ->
                mPresenter?.roomFault("", roomID, 2)
            }
        }
    }

    /**
     * 房间取消维修
     */
    override fun roomCancelFault(room: ResponseRoomStateInfoModel?) {
        showLoading(getString(R.string.loading_cancel_fault))
        room?.let {
            it.roomID?.let { roomID ->
                mPresenter?.roomFault("", roomID, 3)
            }
        }
    }

    /**
     * 房间接待
     */
    override fun roomTakeGuest(room: ResponseRoomStateInfoModel?) {
        // roomTakeGuest sends 1 and roomCancelTakeGuest sends 0 to the same presenter call. The
        // result arrives in refreshRoomTakeGuest.
        showLoading(getString(R.string.loading_requesting))
        room?.let {
            it.roomID?.let { roomID ->
                mPresenter?.roomTakeGuest("", roomID, 1)
            }
        }
    }

    /**
     * 房间取消接待
     */
    override fun roomCancelTakeGuest(room: ResponseRoomStateInfoModel?) {
        showLoading(getString(R.string.loading_cancel_take_guest))
        room?.let {
            it.roomID?.let { roomID ->
                mPresenter?.roomTakeGuest("", roomID, 0)
            }
        }
    }

    override fun roomClose(room: ResponseRoomStateInfoModel?) {
        // Closing asks for confirmation first in a dialog that cannot be cancelled. Only the
        // confirm button shows loading and sends the request, and refreshRoomClose handles the
        // result.
        val alertDialog = AlertDialog(this).builder()
        alertDialog.setCancelable(false)
        alertDialog.setTitle(null)
        alertDialog.setMsg(getString(R.string.cashier_close_room))
        alertDialog.setNegativeButton(getString(R.string.login_cancel)) { alertDialog.dismiss() }
        alertDialog.setPositiveButton(getString(R.string.login_confirm)) {
            showLoading(getString(R.string.loading_requesting))
            room?.let {
                it.roomID?.let { roomID ->
                    mPresenter?.roomClose(roomID)
                }
            }
            alertDialog.dismiss()
        }
        alertDialog.show()

    }

    override fun roomClean(room: ResponseRoomStateInfoModel?) {
        // Cleaning goes straight to the presenter without confirmation; refreshRoomClean handles
        // the result.
        showLoading(getString(R.string.loading_requesting))
        room?.let {
            it.roomID?.let { roomID ->
                mPresenter?.roomClean(roomID)
            }
        }
    }

    override fun refreshAutoRefreshRoom(autoRefresh: Boolean) {
        // Set by the presenter. While false, the 15-second timer skips its requests and
        // refreshRoomList ignores results, until the presenter sets it back to true.
        this.autoRefresh = autoRefresh
    }

    override fun receiveEvent(event: Event<*>?) {
        super.receiveEvent(event)
        // Beyond the base handling, only this one event code is acted on here: it hides loading
        // and reloads the room list. Every other code falls through unchanged.
        when (event?.code) {
            //刷新房间列表事件
            1118502 -> {
                hideLoading()
                mPresenter?.getRoomList()
            }
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press more than 2 seconds after the last one only shows a hint and records
            // the time. A second press within 2 seconds finishes every activity tracked by the
            // application and ends the process.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showShort(getString(R.string.press_more_exit))
                exitTime = System.currentTimeMillis()
                return true
            } else {
                BaseApplication.appContext.activityControl.allActivity().forEach {
                    it.finish()
                }
                android.os.Process.killProcess(android.os.Process.myPid())
                exitProcess(0)
            }
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Runs the block only with the cashier permission. It gates the presenter requests and both
     * timers, so without that permission the screen makes no room requests at all.
     */
    private fun ifHasCashierPermission(hasPermissionDo: () -> Unit) {
        if (StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.CASHIER.permission)) {
            hasPermissionDo()
        }
    }

    /**
     * Formats the close time to the minute and compares it with one fixed far-future text. Only an
     * exact match counts as having no end time; any other value, even one minute off, does not.
     */
    private fun isAlwaysOpen(closeDateTime: Long): Boolean {
        return DateUtils.formatDateByTime(
                closeDateTime,
                "yyyy-MM-dd HH:mm"
        ) == "3000-12-31 00:00"
    }


    /**
     * 判断是否显示多少分钟（剩多少分钟 or 23:00-23:30 ）
     * 0 表示不显示（关）  1 表示显示（开）
     * 默认为关
     */
    private fun isShowSurplusMinutes(): Boolean {
        // Parses the stored login JSON on every call, and a list rebuild calls it once for each
        // timed room. Returns true only when marketVersion.isMinutesSurplus is 1, and false when
        // no login is stored or marketVersion is null.
        return if (!SPUtils.getLoginInfo().isNullOrEmpty()) {
            val loginData = GsonUtil.getInstance().fromJson(SPUtils.getLoginInfo(), LoginData::class.java)
            loginData.marketVersion?.isMinutesSurplus == 1
        } else {
            false
        }
    }

    /**
     * 拦截更新数据条件
     */
    private fun interceptRefreshRoomList():Boolean{
        //正在输入搜索则不刷新
        return (currentFocus is EditText && (currentFocus as EditText).id == R.id.et_room_search && softShow)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On a touch down outside the focused view while the keyboard is open, as judged by
        // SoftKeyboardUtils, the keyboard is hidden and the event is consumed, so that tap does
        // not reach the view below. All other touches pass through to the normal dispatch.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            currentFocus?.let {
                if (SoftKeyboardUtils.isShouldHideKeyBord(it, ev) && softShow) {
                    SoftKeyboardUtils.hideSoftKeyboard(this)
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
