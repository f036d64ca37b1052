/*
 * Shows a loading card as an overlay on top of an Activity's content view, with fade-style in and
 * out animations. The constructor builds the overlay once, and show and dismiss then add it to and
 * remove it from the content view. The isShowing and isdismising flags track whether it is
 * attached and whether an exit animation is pending. A show call during an exit animation cancels
 * that exit.
 */
package com.gz.carinsurancebusiness.widget.progress

import android.app.Activity
import android.content.Context
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.gz.carinsurancebusiness.R

//模拟的加载框，添加到Activity的内容视图之上

class MyLoadingProgress(mContext: Context) {

    var mContext :Context = mContext
    var mDecorView : ViewGroup? = null
    var mRootView : ViewGroup? = null
    var mProgressBar : ProgressBar? = null
    var mTvMessage : TextView? = null
    var mCvRoot : CardView? = null
    var mInAnim: Animation? = null
    var mOutAnim: Animation? = null

    var isShowing: Boolean = false
    var isdismising: Boolean = false
    var isCanCancel: Boolean = false

    init {
        // The context must be an Activity; any other Context makes this cast throw.
        var window = (mContext as Activity).window
        var view = window.decorView.findViewById<View>(android.R.id.content)
        mDecorView = view as ViewGroup

        var inflater = LayoutInflater.from(mContext)
        var v = inflater.inflate(R.layout.common_progress, null, false)
        mRootView = v as ViewGroup
        // The full-size root covers the content and takes its taps, so the views underneath can't
        // be used while it is shown.
        mRootView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        mProgressBar = mRootView?.findViewById(R.id.pb_progress_progress)
        mTvMessage = mRootView?.findViewById(R.id.tv_progress_message)
        mCvRoot = mRootView?.findViewById(R.id.cv_progress_root)


        mInAnim = AnimationUtils.loadAnimation(mContext, R.anim.progress_in)
        mOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.progress_out)

        // Tapping the backdrop dismisses the overlay only when the latest show call allowed
        // cancelling.
        mRootView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (isCanCancel) {
                    dismiss()
                }
            }
        })
    }

    /**
     * Each call resets isCanCancel, so a later call without the argument makes the overlay
     * non-cancellable again.
     */
    fun show(message: String, isCanCancel: Boolean=false) {
        this.isCanCancel = isCanCancel
        if (isShowing) {
            mTvMessage?.setText(message)
            // The flag is cleared before clearAnimation so that, if ending the exit animation
            // fires onAnimationEnd, the check there skips removing the view.
            if (isdismising) {
                isdismising = false
                mCvRoot?.clearAnimation()
            }
        }else {
            mTvMessage?.setText(message)
            mDecorView?.addView(mRootView)
            isShowing = true
            mCvRoot?.startAnimation(mInAnim)
        }
    }

    fun dismiss() {
        // Repeated calls while the exit animation is running, or with nothing shown, are ignored.
        if (isShowing && !isdismising) {
            isdismising = true
            mOutAnim?.setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationStart(a: Animation?) {
                }

                override fun onAnimationRepeat(a: Animation?) {
                }

                override fun onAnimationEnd(a: Animation?) {
                    // A show call during the animation clears this flag, so this check keeps the
                    // overlay in place in that case.
                    if (isdismising) {
                        dimissImmeditely()
                    }
                }
            })
            mCvRoot?.startAnimation(mOutAnim)
        }
    }

    //立即消失掉加载框
    fun dimissImmeditely() {
        // Resets both flags and detaches the overlay at once without animation; it can be called
        // directly and is also used at the end of dismiss.
        isShowing = false
        isdismising = false
        mDecorView?.removeView(mRootView)
    }


}
