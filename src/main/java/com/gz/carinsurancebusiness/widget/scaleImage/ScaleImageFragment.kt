/*
 * Shows a full-screen dialog that pages through images given by url. The caller builds it with
 * newIntance, or the system rebuilds it, and onCreate refills mUrls and mSelectedPosition from
 * saved state. onViewCreated then makes one ImageFragment per url, hands them to MyVpAdapter and
 * jumps to the selected page. A tap on any image calls showOrHideMaskLayer, which slides the
 * toolbar and bottom bar out or back in; mMaskLayerIsHide is the flag that both the tap handler
 * and the hide animation read. A page listener keeps mSelectedPosition and the counter current,
 * and onSaveInstanceState writes both out.
 */
package com.gz.carinsurancebusiness.widget.scaleImage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.github.chrisbanes.photoview.PhotoView
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.adapter.MyVpAdapter
import com.gz.carinsurancebusiness.service.imageloader.MyImageLoader

/**
 * @Description 大图放大
 */
class ScaleImageFragment : DialogFragment() {
    companion object {
        /**
         * Sets fields directly rather than fragment arguments, so after recreation they come back
         * only through the bundle from onSaveInstanceState.
         */
        fun newIntance(urls: List<String>, currentPosition: Int): ScaleImageFragment {
            val scaleImageFragment = ScaleImageFragment()
            // addAll copies the entries, so later changes to the caller's list don't reach the
            // pager.
            scaleImageFragment.mUrls.addAll(urls)
            scaleImageFragment.mSelectedPosition = currentPosition
            return scaleImageFragment
        }
    }

    lateinit var mToolbar: Toolbar
    lateinit var mIvDelete: ImageView
    lateinit var mIvDownload: ImageView
    lateinit var mTvCount: TextView
    lateinit var mVp: ViewPager
    lateinit var mClBottom: ConstraintLayout

    //图片地址
    var mUrls = mutableListOf<String>()
    //遮罩层是否消失
    var mMaskLayerIsHide = false
    //选中的图片索引
    var mSelectedPosition = 0
    var mFragments = mutableListOf<ImageFragment>()
    var mTitles = mutableListOf<String>()
    var mAdapter: MyVpAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system recreates (after rotation, say) gets its urls and page back.
        savedInstanceState?.let {
            mUrls.addAll(it.getStringArrayList("urls") ?: arrayListOf())
            mSelectedPosition = it.getInt("position")
        }

        // setStyle only has effect before the dialog is created, which is why it runs in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullSceen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature must run before the window's content is set, so it happens here, before
        // the view is returned.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.setWindowAnimations(R.style.dialogAnimation) //添加动画

        // Edits to the attributes object take effect only once it is assigned back to the window.
        val lp = dialog!!.window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes = lp

        val view = inflater.inflate(R.layout.common_scale_image, container, false)
        mToolbar = view.findViewById(R.id.toolbar)
        mIvDelete = view.findViewById(R.id.iv_image_delete)
        mIvDownload = view.findViewById(R.id.iv_image_down)
        mTvCount = view.findViewById(R.id.tv_image_count)
        mVp = view.findViewById(R.id.vp_image_image)
        mClBottom = view.findViewById(R.id.cl_image_bottom)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The page listener is registered before the adapter and current item are set, so later
        // page changes update the counter.
        initWidget()
        // One page and one blank title per url, in order, so a page index is also its url index.
        for (url in mUrls) {
            val imageFragment = ImageFragment.newIntance(url)
            imageFragment.mImageListener = object : ImageListener {
                override fun onClick() {
                    showOrHideMaskLayer()
                }
            }
            mFragments.add(imageFragment)
            mTitles.add("")
        }
        // childFragmentManager makes this dialog the pages' parentFragment, which ImageFragment
        // falls back on for taps.
        mAdapter = MyVpAdapter(childFragmentManager, mFragments, mTitles)
        mVp.adapter = mAdapter
        // Called directly because setting currentItem to the page already shown (0) fires no
        // onPageSelected. Example: index 2 of 3 urls shows "3/3" here, and onPageSelected(2) sets
        // it again.
        showIndex(mSelectedPosition)
        showMaskLayer()
        mVp.currentItem = mSelectedPosition
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putStringArrayList takes an ArrayList, so the mutable list is copied into one.
        outState.putStringArrayList("urls", ArrayList(mUrls))
        outState.putInt("position", mSelectedPosition)
    }

    fun initWidget() {
        mVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                LogUtils.d("" + position)
                // Tracking the page here keeps the saved position in step with swipes.
                mSelectedPosition = position
                showIndex(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        mToolbar.setNavigationOnClickListener { dismiss() }
    }

    private fun showIndex(position: Int) {
        // A negative index hides the counter. Otherwise it is 1-based, so position 1 of 4 urls
        // reads "2/4".
        if (position < 0) {
            mTvCount.visibility = View.INVISIBLE
        } else {
            mTvCount.visibility = View.VISIBLE
            mTvCount.text = "${(position + 1)}/${mUrls.size}"
        }
    }

    /**
     * 展示遮罩层
     */
    fun showMaskLayer() {
        showView(mToolbar)
        showView(mClBottom)
        mMaskLayerIsHide = false
    }

    private fun showView(view: View) {
        view.visibility = View.VISIBLE
        //显示动画
        val animator = ObjectAnimator.ofFloat(view, "translationY", 0f)
        animator.setDuration(300)
        animator.start()
    }

    fun showOrHideMaskLayer() {
        // The flag decides the direction. A tap during a slide starts a new animator on the same
        // property from its current offset.
        if (mMaskLayerIsHide) {
            showMaskLayer()
        } else {
            hideMaskLayer()
        }
    }

    /**
     * 隐藏遮罩层
     */
    fun hideMaskLayer() {
        // The toolbar moves up by its height and the bottom bar down by its own, e.g. a 56 px
        // toolbar goes to -56. Heights are read at call time.
        hideView(mToolbar, -mToolbar.height.toFloat())
        hideView(mClBottom, mClBottom.height.toFloat())
        mMaskLayerIsHide = true
    }

    private fun hideView(view: View, size: Float) {
        // The target is an absolute translationY, measured from the view's layout position.
        val animator = ObjectAnimator.ofFloat(view, "translationY", size)
        animator.setDuration(300)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // INVISIBLE only after the slide ends, and only if no tap showed the bars again
                // meanwhile. The view keeps its layout space and offset, so showView can slide it back.
                if (mMaskLayerIsHide) view.visibility = View.INVISIBLE
            }
        })
        animator.start()
    }

    interface ImageListener {
        fun onClick()
    }

    /**
     * One page: loads a single url into a PhotoView and keeps its root view across view
     * recreations.
     */
    class ImageFragment : Fragment() {
        var mUrl: String? = null
        var mRootView: View? = null

        companion object {
            fun newIntance(url: String): ImageFragment {
                val imageFragment = ImageFragment()
                imageFragment.mUrl = url
                // Kept in the arguments too, which a recreated page gets back.
                imageFragment.arguments = Bundle().apply { putString("url", url) }
                return imageFragment
            }
        }

        var mImageListener: ImageListener? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            LogUtils.d("onCreateView")
            // A cached root view is detached from its old parent because a view can have only one
            // parent. Loading and the click listener are set up only on first inflation.
            if (mRootView != null) {
                (mRootView?.parent as? ViewGroup)?.removeView(mRootView)
            } else {
                mRootView = inflater.inflate(R.layout.common_view_scale_image, container, false)
                val ivBig = mRootView!!.findViewById<PhotoView>(R.id.iv_scale_image_big)
                // The url comes from the field, then from the arguments, then falls back to an
                // empty string. No load happens while the fragment has no context.
                context?.let { MyImageLoader.load(it, mUrl ?: arguments?.getString("url") ?: "", ivBig, R.drawable.ic_default, R.drawable.ic_default, false) }
                ivBig.setOnClickListener {
                    // A recreated page has no listener; its viewer is the parent fragment.
                    mImageListener?.onClick() ?: (parentFragment as? ScaleImageFragment)?.showOrHideMaskLayer()
                }
            }
            return mRootView
        }
    }
}
