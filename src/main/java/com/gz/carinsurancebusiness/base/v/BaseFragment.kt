/*
 * A base fragment that keeps one root view per instance, runs a fixed chain of overridable setup
 * hooks each time the view is created, and loads data lazily once the fragment is both set up and
 * visible. onCreateView inflates the layout from getMLayoutId only the first time, and
 * onViewCreated looks up the error, loading and empty-page views before the hooks that use them.
 * Loading is counted per request in mLoadingRequestMap, so overlapping requests keep the spinner
 * up until the last one ends. Progress dialogs go to a host BaseActivity, while clicks, activity
 * results and permissions go through RxView, EasyActivityResult and RxPermissions.
 */
package com.gz.carinsurancebusiness.base.v

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.gyf.barlibrary.ImmersionBar
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.p.BaseContract
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.utils.LogUtils
import com.gz.carinsurancebusiness.utils.ToastUtils
import com.gz.carinsurancebusiness.utils.dialog.MyDialog
import com.gz.carinsurancebusiness.utils.helper.PermissionHelper
import com.haoge.easyandroid.easy.EasyActivityResult
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.support.RxFragment

import java.util.concurrent.TimeUnit

/**
 * 以下方法按顺序执行：
 *  initInject() 处理注入，不想写可不改
 *  initPresenter() 初始化Presenter
 *  initVariables() 完成一些变量的初始化，
 *  initLoading() 主要完成Loading页面入口，内容的初始化工作
 *  initWidget() 初始化一些视图
 *  lazyLoadData() 所有加载数据处理
 */
abstract class BaseFragment : RxFragment(), BaseContract.BaseView, View.OnClickListener {

    /**
     * Created on the first checkPermissions call against the host activity, then reused.
     */
    var mRxPermissions: RxPermissions? = null

    val TAG: String = this::class.java.simpleName

    protected var mActivity: Activity? = null
    protected var mContext: Context? = null
    //对应的视图
    protected var mRootView: View? = null
    protected var mEmptyView: View? = null
    //布局加载器
    protected var mInflater: LayoutInflater? = null

    open var mEmptyMsg = "暂无数据"
    open var mEmptyIc = R.drawable.img_empty
    //标志位，标志已经初始化完成
    protected var mIsPrepared = false
    //是否已被加载过一次，第二次就不再去请求数据了
    protected var mIsFirstVisible = true

    protected var mErrorView: View? = null
    protected var mLoadingView: View? = null
    protected var mPageEmptyView: View? = null

    var mErrorViewId = R.id.view_error
    var mLoadingViewId = R.id.view_loading
    var mPageEmptyViewId = R.id.cl_empty

    /**
     * Acts as a counter: each showLoading adds a timestamp and each normal hideLoading removes the
     * oldest one. For example, two shows followed by one hide leave size 1, so the view stays
     * visible until the second hide.
     */
    var mLoadingRequestMap: MutableList<Long> = mutableListOf()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws if the context is not an Activity.
        mActivity = context as Activity
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A cached root may still be attached to its old container. A view can have only one
        // parent, so it is detached here before it is returned again.
        if (null != mRootView) {
            (mRootView?.parent as? ViewGroup)?.removeView(mRootView)
        } else {
            // attachToRoot is false because the framework adds the returned view to the container
            // itself.
            mRootView = inflater.inflate(getMLayoutId(), container, false)

            mActivity = getSupportActivity()
            mContext = mActivity
            mInflater = inflater
        }

        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the presenter and variables come first, so a subclass can change the view
        // ids before they are looked up below. initDatas runs last.
        initInject()
        initPresenter()
        initVariables()

        // If the layout lacks an id, the field stays null and the matching show and hide calls do
        // nothing.
        mErrorView = mRootView?.findViewById(mErrorViewId)
        mLoadingView = mRootView?.findViewById(mLoadingViewId)
        mPageEmptyView = mRootView?.findViewById(mPageEmptyViewId)

        initError()
        initLoading()
        initWidget()
        initSetListener()
        finishCreateView(savedInstanceState)

        initDatas()
    }

    protected var mImmersionBar: ImmersionBar? = null

    /**
     * Pads v as the title bar under the status bar and switches to dark status icons, using 0.2 as
     * the fallback alpha.
     */
    fun initImmersionBar( v: View){
        mImmersionBar =  ImmersionBar.with(this)
        mImmersionBar?.let {
            it.titleBar(v)?.statusBarDarkFont(true, 0.2f)?.init()
        }
    }

    /**
     * Marks the view as ready, then retries onVisible. This is where the first load happens if the
     * fragment is already visible.
     */
    open fun finishCreateView(state: Bundle?) {
        this.mIsPrepared = true
        onVisible()
    }

    open fun initLoading(){

    }

    open fun initError(){
        if (mErrorView != null) {
            // A tap hides the error view and calls errorClick, which by default reruns
            // lazyLoadData; the tap is throttled by clickViewListener's default window.
            clickViewListener(mErrorView!!, View.OnClickListener {
                hideError()
                errorClick()
            })
        }
    }

    open fun errorClick(){
        lazyLoadData()
    }

    /**
     * Only mActivity is cleared; mContext keeps its reference.
     */
    override fun onDetach() {
        mActivity = null
        super.onDetach()
    }

    fun getSupportActivity(): FragmentActivity? {
        return super.getActivity()
    }

    /**
     * Falls back to the host activity's Application when mContext is unset, and returns null when
     * there is no host.
     */
    fun getApplicationContext(): Context? {
        return if (mContext == null) {
            if (activity != null) getSupportActivity()?.application else null
        } else {
            mContext?.applicationContext
        }
    }

    /**
     * The tag is ignored; the result goes only to the shared error and loading views.
     */
    override fun error(msg: String, tag: Int) {
        showError(msg)
        hideLoading()
    }
    override fun complete(tag: Int) {
        hideError()
        hideLoading()
    }

    /**
     * Adds an entry even when the view is already visible, so every show needs a matching hide.
     */
    override fun showLoading(tag: Int) {
        if (mLoadingView?.visibility != View.VISIBLE) mLoadingView?.visibility = View.VISIBLE
        mLoadingRequestMap.add(TimeUtils.getNowMills())
    }

    override fun hideLoading(tag: Int, isConstraint: Boolean) {
        // A forced hide drops all outstanding requests at once.
        if (isConstraint) {
            mLoadingRequestMap.clear()
            mLoadingView?.visibility = View.INVISIBLE
            return
        }

        // The size check keeps an extra hide from failing on an empty list.
        if (mLoadingRequestMap.size > 0) {
            mLoadingRequestMap.removeAt(0)
        }

        if (mLoadingRequestMap.size == 0) {
            mLoadingView?.visibility = View.INVISIBLE
        }
    }

    override fun showError(msg: String, tag: Int) {
        mErrorView?.visibility = View.VISIBLE
    }

    override fun hideError(tag: Int) {
        mErrorView?.visibility = View.INVISIBLE
    }

    /**
     * Does nothing when the layout has no empty page; otherwise it fills in the tip text and image
     * from the fragment's current view.
     */
    override fun showPageEmpty(msg: String, imgRes: Int) {
        mPageEmptyView ?: return
        view!!.findViewById<TextView>(R.id.tv_empty_tip).run {
            text = msg
        }
        view!!.findViewById<ImageView>(R.id.iv_empty_img).run {
            setImageResource(imgRes)
        }
        mPageEmptyView?.visibility = View.VISIBLE
    }

    override fun hidePageEmpty() {
        mPageEmptyView?.visibility = View.GONE
    }
    fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }

    /**
     * Does nothing when the host is not a BaseActivity; in that case isProgressShowing reports
     * false.
     */
    override fun showProgressDialog(msg: String , imgRes : Int , canCancel : Boolean) {
        (mActivity as? BaseActivity)?.showProgressDialog(msg , imgRes , canCancel)
    }

    override fun hideProgressDialog(isConstraint: Boolean) {
        (mActivity as? BaseActivity)?.hideProgressDialog(isConstraint)
    }

    override fun isProgressShowing(): Boolean {
        return (mActivity as? BaseActivity)?.isProgressShowing() ?: false
    }

    /**
     * Inflated once without a parent and cached, so the caller attaches it. Later calls only
     * replace the message; mEmptyIc is not applied here.
     */
    open fun getEmptyView(msg: String = mEmptyMsg): View {
        if (mEmptyView == null) mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.common_list_empty , null , false)
        mEmptyView!!.findViewById<TextView>(R.id.tv_empty_msg).text = msg
        return mEmptyView!!
    }

    // 防闪扰点击，anitiSnakeTime 为 -1 时不做防抖
    fun clickViewListener(v: View, l: View.OnClickListener, anitiSnakeTime: Long = Constants.ANITI_SHAKE_TIME) {
        // With throttleFirst, only the first click in each window is passed on. For example, with
        // a 500 ms window, taps at 0, 200 and 600 ms fire at 0 and 600. The subscription ends at
        // DESTROY.
        if (anitiSnakeTime == -1L) {
            v.setOnClickListener(l)
        } else {
            RxView.clicks(v)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .throttleFirst(anitiSnakeTime, TimeUnit.MILLISECONDS)
                    .subscribe {
                        l.onClick(v)
                    }
        }
    }

    /**
     * Starts the activity from the fragment; the callback receives the result through the dispatch
     * in onActivityResult.
     */
    fun openActivity(c: Class<*>, function: ((resultCode: Int, data: Intent?) -> Unit)? = null) {
        EasyActivityResult.startActivity(this, Intent(mContext, c), function, null)
    }

    fun openActivity(intent: Intent, optionBundle: Bundle? = null,
                     function: ((resultCode: Int, data: Intent?) -> Unit)? = null) {
        // Starts from mContext rather than the fragment, so the fragment must be attached.
        EasyActivityResult.startActivity(mContext!!, intent, function, optionBundle)
    }

    /**
     * Without this dispatch, callbacks registered by openActivity would never receive their
     * results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //调用分发
        EasyActivityResult.dispatch(this, requestCode, resultCode, data)
    }

    @SuppressLint("CheckResult")
    fun checkPermissions(permissions: Array<String>, onPermissionListener: PermissionHelper.OnPermissionListener,
                         message: String? = "您已拒绝App所需的权限，是否前往设置中授予？") {

        if (mRxPermissions == null) {
            // Requires an attached activity.
            mRxPermissions = RxPermissions(activity!!)
        }
        // requestEachCombined emits once for the whole array, so the listener is called once per
        // check: granted only when every permission was.
        mRxPermissions!!.requestEachCombined(*permissions).subscribe { permission ->
            LogUtils.d(permission.name)
            // Branches are checked in order. Granted calls onGranted; a denial with a rationale
            // calls onReject; a permanent denial shows the settings dialog, and onReject runs only
            // if that dialog triggers.
            when {
                permission.granted -> { // 用户已经同意该权限
                    onPermissionListener.onGranted()
                }
                permission.shouldShowRequestPermissionRationale -> { // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                    onPermissionListener.onReject()
                } else -> PermissionHelper.showSettingDialog(mContext!!, message?: "", object : MyDialog.OnDialogListener {
                    override fun onTrigger(myDialog: MyDialog) {
                        onPermissionListener.onReject()
                    }
                })
            }
        }
    }

    protected fun hideInput(view: View) {
        val imm: InputMethodManager = (activity!!.getSystemService(
                Context.INPUT_METHOD_SERVICE)) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Hides the keyboard for the focused view; when nothing has focus, the exception is caught and
     * only printed.
     */
    protected fun hideInput() {
        //隐藏键盘
        try {
            val manager = activity!!.getSystemService(
                    Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(activity!!.currentFocus!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The root layout resource, inflated once per instance.
     */
    abstract fun getMLayoutId(): Int

    protected open fun initInject() {
    }

    protected open fun initPresenter() {
    }

    open fun initVariables() {
    }

    open fun initWidget() {
    }

    protected open fun initDatas() {
    }

    protected open fun initSetListener() {
    }

    protected open fun onVisible() {
        // Both flags are needed: a fragment created hidden in a pager gets mIsVisible false, so
        // finishCreateView returns early here. Its first load then waits for
        // setUserVisibleHint(true), which calls lazyLoadData; later visits call lazyLoad.
        if (!mIsPrepared || !mIsVisible) {
            return
        }

        if (mIsFirstVisible) {
            mIsFirstVisible = false
            lazyLoadData()
        } else {
            lazyLoad()
        }
    }

    protected open fun lazyLoadData() {}

    protected open fun lazyLoad() {

    }

    /**
     * 是否可见; true until a pager hides the fragment, as the framework's visibility hint
     */
    protected var mIsVisible: Boolean = true

    protected open fun onInvisible() {

    }

    /**
     * Reads userVisibleHint after super, so the flag matches the stored framework value.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // 可见
        if (userVisibleHint) {
            mIsVisible = true
            onVisible()
        } else {
            mIsVisible = false
            onInvisible()
        }
    }

    /**
     * Empty by default; subclasses override it for views they register with this fragment as the
     * listener.
     */
    override fun onClick(v: View?) {

    }
}
