/*
 * Supplies a base for dialog fragments that inflates and caches one root view and runs a fixed
 * chain of overridable setup hooks. It implements the view contract by toggling error, loading and
 * page-empty child views that it looks up by id. Loading visibility is counted through a list, so
 * overlapping requests keep the indicator up until each has been hidden. Data loading is deferred
 * through lazyLoad and onVisible, which read the shared mIsPrepared and mIsVisible flags. Window
 * dim, gravity, size, animation and cancelability are stored by chainable setters and applied in
 * onStart, so they must be set before the dialog starts.
 */
package com.gz.carinsurancebusiness.base.v

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.FloatRange
import android.support.annotation.StyleRes
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.Gravity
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
import com.trello.rxlifecycle2.components.support.RxDialogFragment

import java.util.concurrent.TimeUnit

/**
 * Subclasses must supply only getMLayoutId; every other hook has an empty or default body.
 */
abstract class BaseDialogFragment : RxDialogFragment(), BaseContract.BaseView, View.OnClickListener {
    protected var mContext: Context? = null
    protected var mActivity: Activity? = null
    protected var mInflater: LayoutInflater? = null
    val TAG: String = javaClass.simpleName
    protected var mRootView: View? = null
    protected var mEmptyView: View? = null
    protected var mErrorView: View? = null
    protected var mLoadingView: View? = null
    protected var mPageEmptyView: View? = null

    open var mEmptyMsg = "暂无数据"
    open var mEmptyIc = R.drawable.img_empty

    protected var mIsPrepared = false
    protected var mIsVisible = true
    protected var mIsFirstVisible = true

    var mErrorViewId = R.id.view_error

    var mLoadingViewId = R.id.view_loading

    var mPageEmptyViewId = R.id.cl_empty

    protected var mImmersionBar: ImmersionBar? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host context must be an Activity, or this cast throws ClassCastException.
        mActivity = context as Activity
        mContext = context
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A cached root view is reused, but it must first be detached from its old parent, because
        // adding a view that still has a parent throws IllegalStateException.
        return if (mRootView != null) {
            (mRootView?.parent as ViewGroup?)?.removeView(mRootView)
            mRootView
        } else {
            mRootView = inflater.inflate(getMLayoutId(), container, false)
            this.mActivity = getSupportActivity()
            this.mContext = mActivity
            this.mInflater = inflater
            mRootView
        }
    }

    /**
     * The order matters: the state views are looked up before initError and initLoading so that
     * those hooks can use them. finishCreateView runs before initDatas, so lazyLoadData can fire
     * before initDatas.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initInject()
        initPresenter()
        initVariables()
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

    fun initImmersionBar(view: View) {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.titleBar(view)?.statusBarDarkFont(true, 0.2f)?.init()
    }

    protected open fun initInject() {}

    protected open fun initPresenter() {}

    open fun initVariables() {}

    abstract fun getMLayoutId(): Int

    open fun initLoading() {}

    open fun initWidget() {}

    protected open fun initSetListener() {}

    protected open fun initDatas() {}

    /**
     * An override that skips super leaves mIsPrepared false, and lazyLoad and onVisible then never
     * load.
     */
    open fun finishCreateView(state: Bundle?) {
        mIsPrepared = true
        lazyLoad()
    }

    override fun onDetach() {
        mActivity = null
        super.onDetach()
    }

    open fun initError() {
        // Clicking the error view goes through the throttled listener, hides the view, and retries
        // through errorClick.
        mErrorView?.let {
            clickViewListener(it, View.OnClickListener {
                hideError()
                errorClick()
            })
        }
    }

    open fun errorClick() {
        lazyLoadData()
    }

    /**
     * Loading happens once per preparation: clearing mIsPrepared makes later calls return early
     * until finishCreateView sets it again.
     */
    protected open fun lazyLoad() {
        if (!mIsPrepared || !mIsVisible) return
        lazyLoadData()
        mIsPrepared = false
    }

    /**
     * If the hint starts false, finishCreateView's lazyLoad returns early and mIsPrepared stays
     * true. The first visible call then loads directly without clearing it, and the second visible
     * call loads again through lazyLoad, which clears it.
     */
    protected open fun onVisible() {
        if (!mIsPrepared || !mIsVisible) return
        if (mIsFirstVisible) {
            mIsFirstVisible = false
            lazyLoadData()
        } else {
            lazyLoad()
        }
    }

    protected open fun lazyLoadData() {}

    protected open fun onInvisible() {}

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This reads userVisibleHint after super has stored it, rather than the argument.
        if (userVisibleHint) {
            mIsVisible = true
            onVisible()
        } else {
            mIsVisible = false
            onInvisible()
        }
    }

    fun getSupportActivity(): FragmentActivity? {
        return super.getActivity()
    }

    /**
     * When mContext is null, this falls back to the host activity's application, and returns null
     * if there is no host.
     */
    fun getApplicationContext(): Context? {
        return if (mContext == null) {
            var application: Application? = null
            if (activity != null) {
                val supportActivity = getSupportActivity()
                if (supportActivity != null)
                    application = supportActivity.application
            }
            application
        } else {
            mContext?.applicationContext
        }
    }

    /**
     * An error shows the error view and removes one pending loading entry, so the indicator stays
     * up if other requests are still pending.
     */
    override fun error(msg: String, tag: Int) {
        showError(msg = msg)
        hideLoading()
    }

    override fun complete(tag: Int) {
        hideError()
        hideLoading()
    }

    override fun showLoading(tag: Int) {
        if (mLoadingView?.visibility != View.VISIBLE)
            mLoadingView?.visibility = View.VISIBLE
        // Each call appends one entry. Only the count is used; the timestamp values are never read
        // here.
        mLoadingRequestMap.add(TimeUtils.getNowMills())
    }

    // One entry per pending loading request; the loading view hides once the list is empty
    var mLoadingRequestMap = mutableListOf<Long>()

    /**
     * Example: two showLoading calls followed by one non-forced hide leave one entry, so the view
     * stays visible; the second hide empties the list and hides it. A forced hide clears all
     * entries at once.
     */
    override fun hideLoading(tag: Int, isConstraint: Boolean) {
        if (isConstraint) {
            mLoadingRequestMap.clear()
            mLoadingView?.visibility = View.INVISIBLE
        } else {
            if (mLoadingRequestMap.size > 0)
                mLoadingRequestMap.removeAt(0)
            if (mLoadingRequestMap.size == 0)
                mLoadingView?.visibility = View.INVISIBLE
        }
    }

    override fun hideError(tag: Int) {
        mErrorView?.visibility = View.INVISIBLE
    }

    override fun showError(msg: String, tag: Int) {
        mErrorView?.visibility = View.VISIBLE
    }

    override fun hidePageEmpty() {
        mPageEmptyView?.visibility = View.GONE
    }

    /**
     * Without a page-empty view this does nothing. Otherwise the fragment view must contain
     * tv_empty_tip and iv_empty_img, or findViewById returns null and the call throws.
     */
    override fun showPageEmpty(msg: String, imgRes: Int) {
        if (mPageEmptyView == null) return
        view!!.findViewById<TextView>(R.id.tv_empty_tip).text = msg
        view!!.findViewById<ImageView>(R.id.iv_empty_img).setImageResource(imgRes)
        mPageEmptyView?.visibility = View.VISIBLE
    }

    fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }

    /**
     * The progress dialog belongs to the host BaseActivity. With any other host these calls do
     * nothing, and isProgressShowing reports false.
     */
    override fun showProgressDialog(msg: String, ic: Int, canCancel: Boolean) {
        if (mActivity is BaseActivity) {
            (mActivity as BaseActivity).showProgressDialog(msg, ic, canCancel)
        }
    }

    override fun hideProgressDialog(isConstraint: Boolean) {
        if (mActivity is BaseActivity) {
            (mActivity as BaseActivity).hideProgressDialog(isConstraint)
        }
    }

    override fun isProgressShowing(): Boolean {
        if (mActivity is BaseActivity) {
            return (mActivity as BaseActivity).isProgressShowing()
        }
        return false
    }


    /**
     * The empty view is inflated from common_list_empty only once and then cached; later calls
     * only replace its text, which defaults to mEmptyMsg.
     */
    open fun getEmptyView(msg: String = mEmptyMsg): View = with(mEmptyView
            ?: LayoutInflater.from(mContext).inflate(R.layout.common_list_empty, null, false).apply {
                mEmptyView = this
            }) {
        findViewById<TextView>(R.id.tv_empty).text = msg
        return mEmptyView!!
    }

    // An anitiSnakeTime of -1 disables click throttling
    fun clickViewListener(view: View, listener: View.OnClickListener, anitiSnakeTime: Long = Constants.ANITI_SHAKE_TIME) {
        // With a real interval, throttleFirst passes the first click and drops any others inside
        // the window. The subscription is disposed at DESTROY.
        if (anitiSnakeTime == -1L) {
            view.setOnClickListener(listener)
        } else {
            RxView.clicks(view).compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .throttleFirst(anitiSnakeTime, TimeUnit.MILLISECONDS)
                    .subscribe {
                        listener.onClick(view)
                    }
        }
    }

    /**
     * The callback receives the result code and intent. It depends on onActivityResult forwarding
     * results to EasyActivityResult.
     */
    fun openActivity(clazz: Class<*>, callback: ((Int, Intent) -> Unit)? = null) {
        EasyActivityResult.startActivity(this, Intent(mContext, clazz), callback, null)
    }

    fun openActivity(intent: Intent, optionBundle: Bundle? = null, callback: ((Int, Intent) -> Unit)? = null) {
        EasyActivityResult.startActivity(mContext!!, intent, callback, optionBundle)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on to EasyActivityResult after super, so callbacks registered
        // through openActivity can be matched.
        EasyActivityResult.dispatch(this, requestCode, resultCode, data)
    }


    var mRxPermissions: RxPermissions? = null

    fun checkPermissions(permissions: Array<String>, onPermissionListener: PermissionHelper.OnPermissionListener, message: String? = "您已拒绝App所需的权限，是否前往设置中授予？") {
        // RxPermissions is created once and bound to the host activity, so this needs the fragment
        // to be attached.
        if (mRxPermissions == null)
            mRxPermissions = RxPermissions(activity!!)
        // requestEach emits one result per permission, so the listener can be called once for each
        // entry in the array.
        mRxPermissions!!.requestEach(*permissions)
                .subscribe { permission->
                    LogUtils.d(permission.name)
                    if (permission.granted) {
                        // `permission.name` is granted !
                        onPermissionListener.onGranted()
                    } else {
                        // A true rationale flag means the user denied but can be asked again. A
                        // false flag after denial means "never ask again", so a dialog pointing to
                        // settings is shown, and onReject fires when that dialog triggers.
                        if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            onPermissionListener.onReject()
                        } else {
                            // Denied permission with ask never again 拒绝 & 不在询问
                            PermissionHelper.showSettingDialog(mContext!!, message
                            ?: "", object : MyDialog.OnDialogListener {
                                override fun onTrigger(myDialog: MyDialog) {
                                    onPermissionListener.onReject()
                                }
                            })
                        }
                    }
                }
    }

    protected fun hideInput(view: View) {

        val imm = activity!!
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    protected fun hideInput() {
        try {
            val imm = activity!!
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // With no focused view, currentFocus is null and the NullPointerException lands in the
            // catch below.
            imm.hideSoftInputFromWindow(activity!!.currentFocus!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {

    }

    /**
     * Window parameters are applied in onStart, when the dialog and its window exist.
     */
    override fun onStart() {
        super.onStart()
        initParams()
    }


    private var mDimAmount: Float = 0.5f

    private var mShowBottomEnable = false

    private var mWidth: Int = 0
    private var mHeight: Int = 0
    private var mMargin: Int = 0

    private var mAnimStyle: Int = 0

    private var mOutCancel = true


    /**
     * Example: with mWidth 0, mMargin 16, a screen width of 1080 px and density 3, the width is
     * 1080 - 48 * 2 = 984 px. A height of 0 means wrap content.
     */
    private fun initParams() {
        val window = dialog.window
        if (window != null) {
            val lp = window.attributes
            lp.dimAmount = mDimAmount
            if (mShowBottomEnable) lp.gravity = Gravity.BOTTOM
            if (mWidth == 0) {
                lp.width = getScreenWidth(getContext()!!) - dp2px(getContext()!!, mMargin.toFloat()) * 2
            } else {
                lp.width = dp2px(getContext()!!, mWidth.toFloat())
            }
            if (mHeight == 0) {
                lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                lp.height = dp2px(mContext!!, mHeight.toFloat())
            }
            if (mAnimStyle != 0) {
                window.setWindowAnimations(mAnimStyle)
            }
            window.attributes = lp
        }
        // mOutCancel decides whether back and outside touches can dismiss the dialog.
        setCancelable(mOutCancel)
    }


    fun setDimAmout(@FloatRange(from = 0.0, to = 1.0) dimAmount: Float): BaseDialogFragment {
        mDimAmount = dimAmount
        return this
    }

    fun setShowBottom(showBottom: Boolean): BaseDialogFragment {
        mShowBottomEnable = showBottom
        return this
    }

    /**
     * Sizes are in dp. A width of 0 means full screen width minus the margins, and a height of 0
     * means wrap content.
     */
    fun setSize(width: Int, height: Int): BaseDialogFragment {
        mWidth = width
        mHeight = height
        return this
    }

    /**
     * The margin is in dp per side and is used only when the width is 0.
     */
    fun setMargin(margin: Int): BaseDialogFragment {
        mMargin = margin
        return this
    }

    fun setAnimStyle(@StyleRes animStyle: Int): BaseDialogFragment {
        mAnimStyle = animStyle
        return this
    }

    fun setOutCancel(outCancel: Boolean): BaseDialogFragment {
        mOutCancel = outCancel
        return this
    }

    fun show(manager: FragmentManager): BaseDialogFragment {
        // Tagging with the current time in milliseconds gives each show a different tag, so the
        // manager does not find an earlier instance by tag.
        super.show(manager, System.currentTimeMillis().toString())
        return this
    }

    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun dp2px(context: Context, dipValue: Float): Int {
        val m = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
        // 10 dp at density 1.5 gives 15.5, which becomes 15.
        return (dipValue * m + 0.5f).toInt()
    }
}
