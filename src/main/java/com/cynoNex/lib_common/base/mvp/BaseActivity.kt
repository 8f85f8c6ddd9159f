/*
 * Activity base that sets the layout, adds itself to the app-wide activity stack and registers
 * with EventBus in onCreate before calling the subclass's initView, and undoes the stack and
 * EventBus steps in onDestroy. On resume it marks itself as the current activity and may show a
 * restart prompt. It carries out BaseView with a lazily created loading dialog, toasts, a no-data
 * hint inflated once from a ViewStub, and Rx streams that end at DESTROY. It also hides the soft
 * keyboard on a touch-down and offers a shared token-expiry routine that finishes chosen
 * activities and opens a login screen.
 */
package com.cynonex.lib_common.base.mvp

import android.app.Activity
import android.os.Bundle
import android.os.Process
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.cynonex.lib_common.R
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.eventbus.Event
import com.cynonex.lib_common.eventbus.EventBusUtils
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.SoftKeyboardUtils
import com.cynonex.lib_common.utils.ToastUtils
import com.cynonex.lib_common.widget.alert.AlertDialog
import com.cynonex.lib_common.widget.loading.LoadingDialog
import com.trello.rxlifecycle4.LifecycleTransformer
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：Activity基类
 */
abstract class BaseActivity : RxAppCompatActivity(), BaseView {

    //加载动画
    private lateinit var loadingDialog: LoadingDialog

    /**
     * Stays null until the first onShowNodataHint call inflates the stub, and is reused after
     * that.
     */
    private var nodataHintView: View? = null
    private var nodataHintTv: TextView? = null
    /**
     * Assigned only in the first branch of onShowNodataHint.
     */
    private lateinit var mViewStub: ViewStub

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and before onShowNodataHint looks views up by id.
        setContentView(getLayoutId())
        //添加Activity到堆栈
        BaseApplication.appContext.activityControl.addActivity(this)
        //注册eventbus
        EventBusUtils.register(this)
        // Must be assigned before initView, because showLoading and hideLoading read this lateinit
        // field and would throw if called earlier.
        loadingDialog =  LoadingDialog(this).apply { init(false) }
        initView()
    }
    /**
     * 得到当前界面的布局文件id(由子类实现)
     */
    abstract fun getLayoutId(): Int
    /**
     * 初始化控件（由子类实现）
     */
    abstract fun initView()

    override fun onResume() {
        super.onResume()
        BaseApplication.appContext.activityControl.setCurrentActivity(this)
        // This runs on every resume, so while checkX5Kernel returns true the prompt returns each
        // time the activity comes back to the foreground.
        x5KernelLoad(checkX5Kernel())
    }

    override fun onDestroy() {
        //解绑eventbus
        EventBusUtils.unregister(this)
        //把销毁的Activity从堆栈中移除
        BaseApplication.appContext.activityControl.removeActivity(this)
        super.onDestroy()
    }

    /**
     * 是否需要提示重启以加载X5内核
     */
    open fun checkX5Kernel(): Boolean{
        return false
    }

    //提示重启应用，确认后关闭所有Activity并结束进程
    private fun x5KernelLoad(check: Boolean){
        if(check){
            AlertDialog(this).builder().run {
                // Not cancelable and with the negative button hidden, the prompt can only be left
                // through confirm, which ends the process.
                setCancelable(false)
                setTitle(getString(R.string.tip))
                setMsg( getString(R.string.install_success_restart))
                setBtnNegInvisible()
                setPositiveButton(getString(R.string.confirm)){
                    dismiss()
                    // Every tracked activity is finished before the process is killed.
                    BaseApplication.appContext.activityControl.allActivity().forEach {
                        it.finish()
                    }
                    Process.killProcess(Process.myPid())
                    System.exit(0)
                }
                show()
            }
            
        }
    }

    override fun showLoading(txt: String){
        // Any dialog already showing is hidden before it is shown again with the new text.
        hideLoading()
        loadingDialog.loadStatusShow(txt)
    }

    override fun showLoading(resId: Int) {
        hideLoading()
    }

    override fun showShort(resId: Int) {
        ToastUtils.showShort(resId)
    }

    override fun showLong(resId: Int) {
        ToastUtils.showLong(resId)
    }

    /**
     * 绑定生命周期，在DESTROY时解绑
     */
    override fun bindLifecycle(): LifecycleTransformer<*> {
        // A stream composed with this transformer is disposed when the activity reaches DESTROY.
        return bindUntilEvent<Any>(ActivityEvent.DESTROY)
    }

    override fun hideLoading() {
        loadingDialog.loadStatusHide()
    }

    override fun onError(errorMsg: String?) {
    }

    override fun onCancelHttpRequest() {

    }

    override fun onShowNodataHint(id: Int) {
        onShowNodataHint(id, resources.getString(R.string.nodata_hint))
    }

    override fun onShowNodataHint(id: Int, errorMsg: String?) {
        // A ViewStub can be inflated only once, so the first call inflates it and later calls only
        // make the kept view visible again; any id passed on a later call is not used.
        if (nodataHintView == null) {
            mViewStub = findViewById<ViewStub>(id)
            nodataHintView = mViewStub.inflate()
            nodataHintTv = nodataHintView?.findViewById(R.id.hint_content_tv_nodata_hint) as TextView?
        } else if (nodataHintView != null) {
            nodataHintView!!.visibility = View.VISIBLE
        }
        if (nodataHintTv != null) {
            // A null or empty errorMsg falls back to the default text, so "" shows nodata_hint.
            nodataHintTv!!.text = if (errorMsg != null && errorMsg.isNotEmpty()) errorMsg else resources.getString(R.string.nodata_hint)
        }
    }

    override fun onHideNodataAndErrorHint() {
        // Does nothing if the hint was never inflated.
        nodataHintView ?: return
        nodataHintView!!.visibility = View.GONE
    }


    /**
     * 显示dialog弹窗
     *
     * @param title
     * @param msg
     */
    override fun showDialog(title: String?, msg: String?) {}

    /**
     * 接受到eventbus推送事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: Event<*>?) {
        // Null events are dropped; the rest reach receiveEvent on the main thread.
        if (event != null) {
            receiveEvent(event!!)
        }
    }

    /**
     * 接受到分发到事件
     * @param event 事件
     */
    protected open fun receiveEvent(event: Event<*>?) {}

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    protected open fun setWindowAlpha(bgAlpha: Float) {
        // Values outside 0..1 are ignored, so 1.5 leaves the alpha unchanged, while 0 and 1 are
        // both applied.
        if (bgAlpha < 0 || bgAlpha > 1) {
            return
        }
        // The attributes are written back, because only that assignment makes the window apply the
        // new alpha.
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
     * 是否子View在分发事件前,自己处理
     */
    open fun childSelfHandleTouchEvent(): Boolean {
        return false
    }
    /**
     * 隐藏键盘后的处理（由子类实现）
     */
    open fun hideKeyboardHandleThings(inputEditText: EditText) {
    }



    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Checked only on ACTION_DOWN, so once per gesture; a subclass returns true from
        // childSelfHandleTouchEvent to skip it.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            if (!childSelfHandleTouchEvent()) {
                val v = this.getCurrentFocus()
                if (v != null && SoftKeyboardUtils.isShouldHideKeyBord(v, ev)) {
                    //触摸位置不是某个输入框
                    SoftKeyboardUtils.hideSoftKeyboard(this)
                    hideKeyboardHandleThings(v as EditText)
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev)
    }


    //用于处理token过期的通用处理操作，由调用方判断需要关闭哪些Activity以及是否是多企云
    //没有定义自己的token失效处理用这个方法
    open fun handleTokenExpired(judgeActivityClose: (activity: Activity) -> Boolean, judgeContainsCompany: ()-> Boolean){
        //1。将登录状态设置为否
        SPUtils.setAlreadyLogin(false)
        //2。关闭所有需要关闭的Activity
        BaseApplication.appContext.activityControl.allActivity().forEach {
            // This activity is in the list too, so it may be finished here, yet it is still the
            // context used for the navigation below.
            if(judgeActivityClose(it)){
                it.finish()
            }
        }

        //3。跳转到合适的重新登陆界面（多企云或普通登录）
        if(judgeContainsCompany()){
            //多企云登陆
            ARouterCenter.toCompanySelect(this)
        } else{
            //普通登录
            ARouterCenter.toLogin(this, false)
        }
    }

}
