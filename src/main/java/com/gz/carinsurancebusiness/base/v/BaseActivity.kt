/*
 * Provides the shared base for the app's activities. onCreate runs a fixed chain of overridable
 * hooks around setContentView and looks up the optional toolbar, error, loading and empty views by
 * configurable IDs. The BaseContract.BaseView callbacks count outstanding requests in two
 * timestamp lists, so the loading view and the MyLoadingProgress dialog close only after the last
 * matching hide call. Title bar colours, the ImmersionBar status bar and scroll-driven toolbar
 * fading share mTitlebarStyle and mToolbarAlphaState. The class also pins the font scale at 1,
 * throttles clicks, routes activity results through EasyActivityResult and wraps RxPermissions
 * requests.
 */
package com.gz.carinsurancebusiness.base.v

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.gyf.barlibrary.ImmersionBar
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.p.BaseContract
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.utils.FixMemLeak
import com.gz.carinsurancebusiness.utils.LogUtils
import com.gz.carinsurancebusiness.utils.ToastUtils
import com.gz.carinsurancebusiness.utils.dialog.MyDialog
import com.gz.carinsurancebusiness.utils.helper.PermissionHelper
import com.gz.carinsurancebusiness.widget.progress.MyLoadingProgress
import com.haoge.easyandroid.easy.EasyActivityResult
import com.hjq.bar.TitleBar
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * Activity基类
 */
abstract class BaseActivity : RxAppCompatActivity(),BaseContract.BaseView,View.OnClickListener {

    /**
     * Holds the simple name of the runtime subclass, not of BaseActivity, so log lines show the
     * concrete page.
     */
    val TAG = javaClass.simpleName

    /**
     * Default message for getEmptyView when the caller passes none.
     */
    open var mEmptyMsg = "暂无数据"
    open var mEmptyImgRes: Int = R.drawable.img_empty

    ///上下文 <延迟初始化>
    val mContext: Context by lazy {
        // Resolves to the activity itself; other helpers pass it to dialogs, inflaters and
        // EasyActivityResult.
        this@BaseActivity
    }

    ///权限工具
    var mRxPermissions: RxPermissions? = null;

    ///沉浸状态栏
    protected var mImmersionBar: ImmersionBar? = null

    ///标题
    var mTitle: String? = null;
    ///是否包含返回按钮
    protected var mBack: Boolean = true

    ///ToolbarTitleBar主题    <open可被子类重写>
    protected open var mTitleBarLineVisible: Boolean = true   ///是否显示分割线
    /**
     * Read by setTitleBarDark and setTitleBarLight; when false, the toolbar keeps whatever
     * background the layout gave it.
     */
    protected open var mToolbarUseBackground: Boolean = true  ///是否使用主题背景色
    ///TitleBar的主题白色  ->(黑色titlebar)颜色
    val TITLEBAR_STYLE_LIGNT = 1
    ///TitleBar的主题深色  ->(白色titlebar)颜色
    val TITLEBAR_STYLE_DARK = 2
    ///TitleBar的主题             <open可被子类重写>
    protected open var mTitlebarStyle = TITLEBAR_STYLE_LIGNT
    ///titlebar
    protected var mTitlebar: TitleBar? = null
    ///titlebarmanager
    var mTitleBarManager: TitleBarManager? = null
    ///toolbar
    protected var mToolbar: Toolbar? = null

    ///---titlebar/tooblar渐变邦点参数
    ///Toolbar状态-扩张态
    val EXPANDED = 1
    ///Toolbar状态-收起态
    val COLLAPSED = 2
    ///Toolbar状态-正在渐变
    val IDLE = 3
    ///APPBarLayout父布局目前状态
    var mToolbarAlphaState = EXPANDED
    ///Tooblbar背景渐变触发的起点Y轴距离
    var mAlphaStartDistance = SizeUtils.dp2px(24f)
    ///Tooblbar背景渐变触发的终点Y轴距离
    var mAlphaEndDistance = SizeUtils.dp2px(96f)
    ///---

    ///Toolbar的ID
    var mToolbarId = R.id.toolbar

    ///页面错误占位控件ID   <可被子类修改>
    var mErrorViewId = R.id.view_error
    ///页面错误占位控件
    protected var mErrorView: View? = null

    ///页面加载中的占位控件ID   <可被子类修改>
    var mLoadingViewId = R.id.view_loading
    ///页面加载占位控件
    protected var mLoadingView: View? = null

    ///界面空布局View ->可以用来快速定制相关列表界面空布局
    var mPageEmptyViewId = R.id.cl_empty
    ///界面空布局View
    protected var mPageEmptyView: View? = null

    /**
     * Caches the view inflated by getEmptyView, so every call returns this same instance with its
     * text and image overwritten.
     */
    protected var mEmptyView: View? = null

    ///等待加载框      <复用控件，不要单个页面同时请求多个网络(试图简化多线程加载框提示问题)>
    var mProgress: MyLoadingProgress? = null

    ///页面加载中记录的请求个数,如果都请求完了,则关闭加载中页面
    var mLoadingRequestMap: MutableList<Long> = mutableListOf()

    ///进度提示框记录的请求个数,注意与mProgress配合使用
    var mProgressRequestMap: MutableList<Long> = mutableListOf()

    ///是否已回收，用来防止多次回收
    private var mIsImmediatelyRecycled = false

    ///是否点击屏幕关闭键盘
    open var mIsClickHideKeyboard = true

    ///是否重置字体大小
    protected fun isResetFontSize(): Boolean = true

    ///布局ID <子类实现>
    abstract fun getMLayoutId(): Int

    ///横竖屏控制                        <默认竖屏>
    var SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT


    /**
     * Order matters here: the orientation and initBefore run before setContentView, the views are
     * found before initError and initLoading use them, and initStatusBar runs after mToolbar is
     * found, so ImmersionBar can pad the toolbar under the status bar. Presenter and injection
     * hooks come before the widget and data hooks, and loadData runs last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LogUtils.d("onCreate $TAG")
        ///设置横竖屏
        requestedOrientation = SCREEN_ORIENTATION
        ///初始化之前调用
        initBefore()
        ///设置布局文件
        setContentView(getMLayoutId())
        ///FindToolbar
        mToolbar = findViewById<View>(mToolbarId) as? Toolbar
        ///FindError
        mErrorView = findViewById(mErrorViewId)

        ///FindLoading
        mLoadingView = findViewById(mLoadingViewId)
        ///FindPageEmpty
        mPageEmptyView = findViewById(mPageEmptyViewId)
        ///加载页面加载占位控件相关事件
        initError()
        ///加载页面加载中控件相关事件
        initLoading()
        ///状态栏
        initStatusBar()
        ///初始化依赖注入
        initInject()
        ///初始化Presenter
        initPresenter()
        ///初始化变量
        initVariables()
        ///初始化Toolbar
        initToolbar()
        ///初始化一些控件设置
        initWidget()
        ///初始化数据
        initDatas()
        ///启动activity的时候会默认调用该方法
        loadData()
    }


    ///初始化变量
    open fun initVariables() {

    }


    ///初始化一些控件
    open fun initWidget() {

    }


    ///初始化数据
    open fun initDatas() {

    }


    ///启动activity的时候会默认调用该方法
    open fun loadData() {

    }

    ///初始化之前的准备
    open fun initBefore() {

    }


    ///初始化Presenter
    open fun initPresenter() {

    }


    ///初始化依赖注入
    open fun initInject() {


    }


    ///初始化Loading
    open fun initLoading() {

    }


    ///初始化Error
    open fun initError() {
        ///加载页面占位控件
        mErrorView?.apply {
            ///加载页面点击事件
            clickViewListener(this, object : View.OnClickListener {
                // The error placeholder is hidden before errorClick, so a retry starts from a
                // clean page; by default errorClick calls loadData again.
                override fun onClick(v: View?) {
                    hideError()
                    errorClick()
                }
            })
        }
    }


    ///加载页面被点击
    open fun errorClick() {
        // Retries the page's initial load; subclasses can override this to retry something
        // narrower.
        loadData()
    }


    ///初始化Toolbar
    open fun initToolbar() {
        // A layout without a Toolbar under mToolbarId leaves mToolbar null, since the lookup uses
        // a safe cast, and then no title bar or manager is set up.
        if (mToolbar != null) {
            // The TitleBar is looked up at activity level with a fixed ID, not inside the toolbar,
            // and is made transparent so the toolbar's own background shows through.
            mTitlebar = findViewById(R.id.titlebar)
            mTitlebar?.setBackgroundColor(Color.TRANSPARENT)
            if (mTitlebarStyle == TITLEBAR_STYLE_DARK) {
                // Applies the colours that match the subclass's mTitlebarStyle; any other value
                // leaves the TitleBar's layout colours as they are.
                setTitleBarDark()
            } else if (mTitlebarStyle == TITLEBAR_STYLE_LIGNT) {
                setTitleBarLight()
            }
            ///titlebar的管理类
            mTitleBarManager = TitleBarManager(mContext, mTitlebar)
            // The back listener is attached only when mBack is true, so pages that set it false in
            // initBefore or initVariables get no back action.
            if (mBack) {
                mTitleBarManager?.mTitleBarLeftListener = (object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onTitleBackClick()
                    }
                })
            }
        }
    }


    ///标题栏返回按钮被点击监听
    open fun onTitleBackClick() {
        // The default back action goes through onBackPressed, so a cancelable progress dialog is
        // dismissed first instead of the page closing.
        onBackPressed()
    }


    ///黑色主题
    fun setTitleBarDark() {
        // Does nothing before initToolbar has found the TitleBar; otherwise it also records the
        // style, which the later status bar and scroll logic read.
        if (mTitlebar != null) {
            ///保存标题颜色主题
            mTitlebarStyle = TITLEBAR_STYLE_DARK
            mTitlebar?.setLeftColor(resources.getColor(R.color.white))
            mTitlebar?.setRightColor(resources.getColor(R.color.white))
            mTitlebar?.setTitleColor(resources.getColor(R.color.white))
            mTitlebar?.setLineColor(resources.getColor(R.color.colorWhiteAlpha30))
            mTitlebar?.setLineVisible(mTitleBarLineVisible)
            ///返回按钮icon
            if (mBack)
                mTitlebar?.setLeftIcon(R.drawable.bar_icon_back_white)
            ///状态栏渐变居中主题
            if (mToolbarUseBackground)
                mToolbar?.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
        }

    }


    ///白色主题
    fun setTitleBarLight() {
        // Mirror of setTitleBarDark: dark text on a light primary background, with a black back
        // icon when mBack is set.
        if (mTitlebar != null) {
            ///保存标题颜色主题
            mTitlebarStyle = TITLEBAR_STYLE_LIGNT
            mTitlebar?.setLeftColor(resources.getColor(R.color.colorBlackAlpha87))
            mTitlebar?.setRightColor(resources.getColor(R.color.colorBlackAlpha87))
            mTitlebar?.setTitleColor(resources.getColor(R.color.colorBlackAlpha87))
            mTitlebar?.setLineColor(resources.getColor(R.color.colorBlackAlpha12))
            mTitlebar?.setLineVisible(mTitleBarLineVisible)
            ///返回按钮icon
            if (mBack)
                mTitlebar?.setLeftIcon(R.drawable.bar_icon_back_black)
            ///状态栏渐变居中主题
            if (mToolbarUseBackground)
                mToolbar?.setBackgroundColor(resources.getColor(R.color.colorPrimaryLight))
        }
    }


    ///初始化沉浸状态栏
    open fun initStatusBar() {
        // Subclasses returning false get no ImmersionBar, and mImmersionBar stays null.
        if (isTransparentizeStatusBar()) {
            mImmersionBar = ImmersionBar.with(this)
            // The default is dark status bar icons; monitorScrollToolbarAlpha switches to light
            // icons while the toolbar is transparent.
            setDarkFontStatusBar()
        }
    }

    ///浅色字体的沉浸状态栏(黑色)
    fun setLightFontStatusBar() {
        // The colour chosen here is used only when there is no toolbar; with a toolbar,
        // ImmersionBar pads the toolbar instead. This must run after initStatusBar, because
        // mImmersionBar is dereferenced with !!.
        var statusBarColor = R.color.colorPrimaryLight
        if (mTitlebarStyle == TITLEBAR_STYLE_LIGNT) {
            statusBarColor = R.color.colorPrimaryLight
        } else if (mTitlebarStyle == TITLEBAR_STYLE_DARK) {
            statusBarColor = R.color.colorPrimaryDark
        }
        if (null != mToolbar) {
            // Passing false requests light status bar icons; the 0.2f is the alpha ImmersionBar
            // applies when the device cannot show dark icons.
            mImmersionBar!!.statusBarDarkFont(false, 0.2f).titleBar(mToolbar!!).keyboardEnable(true).init()
        } else {
            mImmersionBar!!.statusBarDarkFont(false, 0.2f).statusBarColor(statusBarColor).keyboardEnable(true).init()
        }
    }


    ///设置深色字体的沉浸状态栏(白色)
    fun setDarkFontStatusBar() {
        // Same as setLightFontStatusBar but requests dark icons, for use over light toolbar
        // backgrounds.
        var statusBarColor = R.color.colorPrimaryLight
        if (mTitlebarStyle == TITLEBAR_STYLE_LIGNT) {
            statusBarColor = R.color.colorPrimaryLight
        } else if (mTitlebarStyle == TITLEBAR_STYLE_DARK) {
            statusBarColor = R.color.colorPrimaryDark
        }
        if (null != mToolbar) {
            mImmersionBar!!.statusBarDarkFont(true, 0.2f).titleBar(mToolbar!!).keyboardEnable(true).init()
        } else {
            mImmersionBar!!.statusBarDarkFont(true, 0.2f).statusBarColor(statusBarColor).keyboardEnable(true).init()
        }
    }

    ///是否修改状态栏修改字体  <open可被子类重写>
    open fun isTransparentizeStatusBar(): Boolean = true

    /**
     * Only forwards to the superclass and saves nothing of its own.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }


    //设置标题
    fun setPageTitle(title: String) {
        // Stores the title so monitorScrollToolbarAlpha can default its collapsed title to it,
        // then shows it if the TitleBar exists.
        mTitle = title
        mTitlebar?.setTitle(title)
    }


    override fun onPause() {
        super.onPause()
        ///判断是因为用户操作关闭当前activity
        if (this.isFinishing) {
            // Releasing here, when the activity is finishing, frees resources before onDestroy,
            // which may arrive later.
            recycle()
        }
    }


    override fun onDestroy() {
        LogUtils.d("onDestroy $TAG")
        super.onDestroy()
        // Also called from onPause when finishing; the flag in recycle makes the second call a
        // no-op.
        recycle()
    }


    ///手动回收资源  <可手动调用> ->用于清除静态变量引用
    fun recycle() {
        ///防止多次回收
        if (mIsImmediatelyRecycled)
            // recycle can be reached from onPause, onDestroy or a subclass, and the release steps
            // run only once.
            return

        LogUtils.d("recycle $TAG")
        ///解决沉浸状态栏导致的内存泄露
        mImmersionBar?.destroy()
        ///解决内存泄露
        FixMemLeak.fixLeak(mContext)
        // The flag is set only after both release steps, so an exception in them leaves recycle
        // retryable.
        mIsImmediatelyRecycled = true
    }


    /**
     * 显示进度框
     */
    override fun showProgressDialog(msg: String, ic: Int, canCancel: Boolean) {
        // Each call adds one timestamp entry; the entry only counts requests, since
        // hideProgressDialog removes whichever entry is oldest.
        mProgressRequestMap.add(TimeUtils.getNowMills())
        // The ic argument is accepted but not passed on; only the message and cancelable flag
        // reach the dialog.
        showDialogForProgress(msg, ic, canCancel)
    }


    /**
     * 显示进度框
     */
    fun showDialogForProgress(msg: String, ic: Int, canCancel: Boolean = false) {
        ///TODO 如果加载框提示框的发起者过多，容易混乱，需要后续优化
        ///初始化加载
        if (mProgress == null) {
            // A single dialog is created on first use and reused, so a second show only replaces
            // the message of the one already open.
            mProgress = MyLoadingProgress(mContext)
        }
        ///显示加载框
        mProgress!!.show(msg, canCancel)
    }


    /**
     * 隐藏进度框
     */
    override fun hideProgressDialog(isConstraint: Boolean) {
        // Forced hide clears all pending entries and closes the dialog at once, whatever other
        // requests remain.
        if (isConstraint) {
            mProgressRequestMap.clear()
            if (mProgress != null) mProgress!!.dismiss()
        } else {
            // Example: two showProgressDialog calls give size 2; the first normal hide drops it to
            // 1 and the dialog stays; the second drops it to 0 and the dialog closes. Extra hides
            // at size 0 just close it again.
            if (mProgressRequestMap.size > 0) mProgressRequestMap.removeAt(0)
            if (mProgressRequestMap.size == 0) {
                if (mProgress != null) mProgress!!.dismiss()
            }
        }
    }


    /**
     * 封装进度框是否显示
     */
    override fun isProgressShowing(): Boolean {
        // False before the first show, since the dialog is created lazily.
        return mProgress != null && mProgress!!.isShowing
    }


    ///加载失败
    override fun error(msg: String, tag: Int) {
        ///显示错误
        showError(msg);
        ///隐藏加载进度
        hideLoading();
    }


    ///加载完成
    override fun complete(tag: Int) {
        ///隐藏错误页面
        hideError()
        ///隐藏加载中
        hideLoading()
    }


    ///显示页面加载提示
    override fun showLoading(tag: Int) {
        ///记录单一页面的请求量
        mLoadingView?.visibility = View.VISIBLE
        // Each showLoading adds one entry; the view stays visible until the same number of
        // hideLoading calls, or a forced one.
        mLoadingRequestMap.add(TimeUtils.getNowMills())
    }


    ///隐藏页面加载提示
    override fun hideLoading(tag: Int, isConstraint: Boolean) {
        // Same counting scheme as hideProgressDialog, but for the in-page loading view, which is
        // made INVISIBLE so it keeps its layout space.
        if (isConstraint) {
            mLoadingRequestMap.clear()
            mLoadingView?.visibility = View.INVISIBLE
        } else {
            // Removes one pending entry, and nothing when the list is empty, so extra hide calls
            // never go negative.
            if (mLoadingRequestMap.size > 0) mLoadingRequestMap.removeAt(0)
            if (mLoadingRequestMap.size == 0) {
                ///如果请求全部结束了，那么直接关闭页面加载中页面
                mLoadingView?.visibility = View.INVISIBLE
            }
        }
    }


    ///隐藏页面错误页面
    override fun hideError(tag: Int) {
        // INVISIBLE rather than GONE, like the loading view, so the layout does not shift.
        mErrorView?.visibility = View.INVISIBLE
    }


    ///显示界面错误提示      <可以提示相关网络错误,然后更新界面>
    override fun showError(msg: String, tag: Int) {
        ///显示错误推送
        showToast(msg)
        ///如果网络未连接，则显示断网操作
        if (!Constants.hasNetWork) {
            // The full error placeholder appears only when Constants.hasNetWork is false; other
            // errors show just the toast.
            mErrorView?.visibility = View.VISIBLE
        }
    }


    ///显示界面空布局
    override fun showPageEmpty(msg: String, imgRes: Int) {
        // Pages without the empty layout ignore the call silently.
        if (mPageEmptyView == null) {
            return;
        }
        ///显示提示信息
        val pageEmptyTxtView = findViewById<TextView>(R.id.tv_empty_tip)
        // The text and image views are looked up in the whole activity, not inside mPageEmptyView,
        // so the first matching ID in the layout receives them.
        pageEmptyTxtView.text = msg
        ///显示图片类型
        val pageEmptyImgView = findViewById<ImageView>(R.id.iv_empty_img)
        pageEmptyImgView.setImageResource(imgRes)
        mPageEmptyView?.visibility = View.VISIBLE
    }


    ///隐藏界面空布局
    override fun hidePageEmpty() {
        // Unlike the error and loading views this uses GONE, so the empty layout gives up its
        // space.
        mPageEmptyView?.visibility = View.GONE
    }


    /**
     * The keyboard is hidden on any touch down while an EditText has focus, including touches on
     * that EditText; the event is still dispatched normally afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        //若焦点在EditText上,按下时关闭键盘
        if (mIsClickHideKeyboard && ev.action == MotionEvent.ACTION_DOWN) {
            val currentFocus = currentFocus
            if (currentFocus is EditText) {
                hideKeyboard(currentFocus)
            }
        }
        // Calling super keeps normal touch handling; the keyboard hiding only adds a side effect.
        return super.dispatchTouchEvent(ev)
    }


    /**
     * 隐藏软键盘
     */
    fun hideKeyboard(view: View) {
        ///获得InputMethodManager
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding uses the touched-away EditText's window token; the flag value 0 requests no
        // special hide behaviour.
        if (imm != null) {
            ///隐藏软键盘
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            // Logged only in the branch that asked the input method to hide.
            LogUtils.d("hideKeyboard")
        }
    }


    /**
     * toast显示
     */
    fun showToast(msg: String) {
        // Goes through the app's ToastUtils, so the toast style and duration follow that helper.
        ToastUtils.showToast(msg)
    }


    ///获取空视图
    open fun getEmptyView(msg: String = mEmptyMsg, imgRes: Int = R.drawable.img_empty): View {
        // Inflated once with no parent; the same View is returned to every caller, so only one
        // list can show it at a time.
        if (mEmptyView == null) {
            mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.common_list_empty, null, false)
        }
        // The defaults are mEmptyMsg and the img_empty drawable; each call overwrites the text and
        // image set by the previous caller.
        val view = mEmptyView!!
        ///设置文本提示
        view.findViewById<TextView>(R.id.id_empty_nosave_txt).text = msg
        ///设置图片
        view.findViewById<ImageView>(R.id.ivEmptyNoSave).setImageResource(imgRes)
        // The returned view is the cached instance, not a copy.
        return view;
    }


    ///反抖动Click事件    <自定义防抖动时间>
    fun clickViewListener(view: View, listener: View.OnClickListener, anitiSnakeTime: Long = Constants.ANITI_SHAKE_TIME) {
        // Passing -1 turns throttling off and uses a plain listener; any other value is a window
        // in milliseconds.
        if (anitiSnakeTime == -1L) {
            view.setOnClickListener(listener)
        } else {
            // throttleFirst keeps the first click and drops the rest within the window, and
            // bindUntilEvent disposes the subscription when the activity is destroyed.
            RxView.clicks(view)///绑定控件点击事件
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .throttleFirst(anitiSnakeTime, TimeUnit.MILLISECONDS)
                    .subscribe(object : Consumer<Any> {
                        // The original view is passed to the listener, not the RxView event
                        // object.
                        override fun accept(t: Any?) {
                            listener.onClick(view)
                        }
                    })
        }
    }


    ///activity跳转封装
    fun openActivity(clazz: Class<*>, callback: ((requestCode: Int, data: Intent?) -> Unit)? = null) {
        // The callback receives the request code and result data; EasyActivityResult delivers it
        // only because onActivityResult below dispatches to it.
        val intent = Intent(mContext, clazz)
        EasyActivityResult.startActivity(mContext, intent, callback, null)
    }


    ///activity跳转封装
    fun openActivity(intent: Intent, optionBundle: Bundle? = null, callback: ((requestCode: Int, data: Intent?) -> Unit)? = null) {
        // optionBundle is handed to EasyActivityResult as the start options; a null callback
        // starts the activity without listening for a result.
        EasyActivityResult.startActivity(mContext, intent, callback, optionBundle)
    }


    /**
     * Needed for the openActivity callbacks, which EasyActivityResult matches by request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after the superclass call, so fragment result delivery is not bypassed.
        EasyActivityResult.dispatch(this, requestCode, resultCode, data)
    }


    /**
     * Empty by default; subclasses that register this activity as a listener override it.
     */
    override fun onClick(v: View?) {

    }


    ///隐藏键盘
    fun hideInput() {
        // With no focused view, the !! throws; the catch turns that into a printed stack trace
        // instead of a crash.
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(getCurrentFocus()!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    ///配置更改
    override fun onConfigurationChanged(newConfig: Configuration) {
        //防止系统字体大小修改导致应用字体大小修改
        if (newConfig.fontScale != 1f) {//非默认值
            // Reading resources calls the getResources override below, which resets fontScale to 1
            // before the superclass handles the change.
            resources
        }
        // Called after the reset, so views see the pinned scale.
        super.onConfigurationChanged(newConfig)
    }

    ////获取资源  <防止系统字体修改导致字体大小辈格式化>
    override fun getResources(): Resources {
        // Each access checks the scale and forces it back to 1, so a changed system font size does
        // not resize this app's text.
        val resources = super.getResources()
        if (isResetFontSize() && resources != null && resources.configuration.fontScale != 1f) {
            // Example: a system scale of 1.3 is overwritten to 1 on the shared Configuration, then
            // pushed by updateConfiguration.
            resources.configuration.fontScale = 1f //重新赋值
            try {
                // Failures are only printed; the resources are returned either way, possibly still
                // scaled.
                resources.updateConfiguration(null, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Returned even when the reset failed, so callers always get usable resources.
        return resources
    }


    ///不让字体随着系统字体设置的大小而改变
    override fun attachBaseContext(newBase: Context) {
        // Only above API 24 (N) is a new context with fontScale 1 created here; older versions
        // rely on the getResources override instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && isResetFontSize()) {
            // The fontScale change is made on newBase's own Configuration object before being
            // copied into the new context.
            val resources = newBase.resources
            val configuration = resources.configuration
            configuration.fontScale = 1f
            val context = newBase.createConfigurationContext(configuration)
            // The base context is replaced, so every resource lookup in this activity starts from
            // scale 1.
            super.attachBaseContext(context)
        } else {
            super.attachBaseContext(newBase)
        }
    }


    ///检查权限
    fun checkPermissions(permissions: Array<String>, onPermissionListener: PermissionHelper.OnPermissionListener, message: String? = "您已拒绝App所需的权限，是否前往设置中授予？", isShowAskDialog: Boolean = false) {
        // One RxPermissions instance is created on first use and reused for later checks.
        if (mRxPermissions == null)
            mRxPermissions = RxPermissions(this)
        // requestEachCombined emits a single Permission that merges all requested ones, and the
        // three branches below test its fields in order.
        mRxPermissions!!.requestEachCombined(*permissions)
                .subscribe(object : Consumer<Permission> {
                    override fun accept(success: Permission?) {
                        LogUtils.d(success!!.name)
                        // granted is true only when every requested permission was granted.
                        if (success.granted) {///权限通过
                            onPermissionListener.onGranted()
                        } else if (success.shouldShowRequestPermissionRationale) {///拒绝
                            // Reached when at least one permission was denied but the system will
                            // still ask again, so the caller can explain and retry.
                            onPermissionListener.onReject()
                        } else {
                            // The remaining case means a permission was denied with "don't ask
                            // again"; the listener then gets onDoutAsk, directly or after the
                            // settings dialog triggers it.
                            if (isShowAskDialog) {
                                // A null message becomes an empty string before it reaches the
                                // dialog.
                                PermissionHelper.showSettingDialog(mContext, message ?: "", object : MyDialog.OnDialogListener {
                                    override fun onTrigger(myDialog: MyDialog) {
                                        onPermissionListener.onDoutAsk();
                                    }
                                })
                            } else {
                                onPermissionListener.onDoutAsk();
                            }
                        }
                    }

                })
    }


    /**
     * 第一次应用焦点改变
     */
    open fun onFirstWindowFocusChange(hasFocus: Boolean) {

    }


    /**
     * 其他应用焦点改变
     */
    open fun onOtherWindowFocusChange(hasFocus: Boolean) {

    }


    /**
     * Starts true and is cleared on the first focus callback, so only that first callback goes to
     * onFirstWindowFocusChange.
     */
    var isFirstWindowFocusChanged = true///是否是第一次应用焦点改变
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (isFirstWindowFocusChanged) {
            isFirstWindowFocusChanged = false
            onFirstWindowFocusChange(hasFocus)
        } else {
            // Every later focus change, gaining or losing, goes here.
            onOtherWindowFocusChange(hasFocus)
        }
    }


    ///监听滚动布局,导航栏文字与Toolbar的变化
    fun monitorScrollToolbarAlpha(scrollY: Int, expandedTitle: String = "", collapsedTitle: String = mTitle
            ?: "", onScrollToolbarListener: OnScrollToolbarListener? = null) {

        // Nothing happens without a toolbar. Each of the three ranges restyles only on entering
        // it, tracked by mToolbarAlphaState; the initial EXPANDED value means a first call at
        // scrollY 0 changes nothing.
        mToolbar?.apply {
            // Above the start distance the toolbar is transparent with a white title bar and light
            // status bar icons, for content with a header image behind it.
            if (scrollY < mAlphaStartDistance) { //完全展开
                if (mToolbarAlphaState != EXPANDED) {
                    mToolbarAlphaState = EXPANDED

                    //修改相关控件显示
                    setPageTitle(expandedTitle)

                    // setTitleBarDark also stores the style, so later range changes see it and do
                    // not call it again.
                    if (mTitlebarStyle != TITLEBAR_STYLE_DARK) {
                        setTitleBarDark()
                    }
                    // After setTitleBarDark, which may fill the bar with the primary colour.
                    setBackgroundColor(Color.TRANSPARENT)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mToolbar?.setElevation(SizeUtils.dp2px(0f).toFloat())
                    }
                    // Light icons suit the transparent, image-backed toolbar at the top of the
                    // scroll.
                    setLightFontStatusBar()

                    // The listener is told once, when the state changes, not on every scroll
                    // event.
                    onScrollToolbarListener?.onUnStart()
                }
            } else if (scrollY >= mAlphaStartDistance && scrollY <= mAlphaEndDistance) {
                // Restyling runs once on entry; the background alpha below is updated on every
                // call within the range.
                if (mToolbarAlphaState != IDLE) {///进入渐变过程
                    mToolbarAlphaState = IDLE
                    //修改相关控件显示
                    if (mTitlebarStyle != TITLEBAR_STYLE_LIGNT) {
                        setTitleBarLight()
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mToolbar?.setElevation(SizeUtils.dp2px(4f).toFloat())
                    }
                    setPageTitle(collapsedTitle)
                    setDarkFontStatusBar()
                    onScrollToolbarListener?.onStarting()
                }
                // Example: with 2 px per dp, start is 48 and end 192; at scrollY 120 this gives
                // 255 * 72 / 144 = 127.5, stored as alpha 127.
                val precent = 255 * ((scrollY - mAlphaStartDistance) / (mAlphaEndDistance - mAlphaStartDistance).toFloat())
                // Resolved through this activity's resources, which also applies the font-scale
                // reset.
                val color = this@BaseActivity.resources.getColor(R.color.colorPrimary)
                // Only the alpha changes with scrolling; the RGB comes from colorPrimary.
                mToolbar?.setBackgroundColor(Color.argb(precent.toInt(), Color.red(color), Color.green(color), Color.blue(color)))
            } else {
                // Past the end distance, the toolbar is fully opaque colorPrimary with the light
                // title bar style.
                if (mToolbarAlphaState != COLLAPSED) {//完全收起
                    mToolbarAlphaState = COLLAPSED
                    setPageTitle(collapsedTitle)
                    if (mTitlebarStyle != TITLEBAR_STYLE_LIGNT) {
                        setTitleBarLight()
                    }
                    // An opaque background, so the value the fading branch last set does not
                    // linger.
                    setBackgroundColor(this@BaseActivity.resources.getColor(R.color.colorPrimary))
                    // Sets the view's own alpha to 1, on top of the background colour, in case it
                    // was changed elsewhere.
                    alpha = 1f
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mToolbar?.setElevation(SizeUtils.dp2px(4f).toFloat())
                    }
                    setDarkFontStatusBar()
                    // Like the other callbacks, sent once per entry into this state.
                    onScrollToolbarListener?.onStop()
                }
            }
        }
    }


    /**
     * Back closes a showing progress dialog only when it is cancelable, and then goes no further.
     */
    override fun onBackPressed() {
        if (mProgress != null && mProgress!!.isShowing) {
            if (mProgress != null && mProgress!!.isCanCancel) {
                mProgress?.dismiss()
                return
            }
        }
        // A non-cancelable dialog does not block back; the normal back handling runs.
        super.onBackPressed()
    }


    /**
     * Callbacks from monitorScrollToolbarAlpha: onUnStart on returning to the expanded state,
     * onStarting on entering the fade range, onStop on fully collapsing.
     */
    interface OnScrollToolbarListener {
        fun onStarting()///开始渐变

        fun onStop()///停止

        fun onUnStart()///未触发渐变
    }
}
