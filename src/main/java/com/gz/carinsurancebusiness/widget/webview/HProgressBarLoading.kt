/*
 * Draws a bar filled from the left to progress percent of the view width. Callers show it, set
 * progress at once or animate it with an end callback, then hide it either at once or after a 300
 * ms fade; both ways reset progress to zero.
 */
package com.gz.carinsurancebusiness.widget.webview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 网页顶部的横向加载进度条
 */
class HProgressBarLoading @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnEndListener {
        fun onEnd()
    }

    private val paint = Paint().apply { color = Color.RED }
    private var progress = 0

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun showProgressbar() {
        // Alpha is restored because the fade-out leaves it at zero.
        alpha = 1f
        visibility = VISIBLE
    }

    fun hideProgressbar() {
        visibility = GONE
        progress = 0
    }

    fun setNormalProgress(newProgress: Int) {
        progress = newProgress
        invalidate()
    }

    ///在 duration 毫秒内走到 target，结束时回调
    fun setCurProgress(target: Int, duration: Long, listener: OnEndListener?) {
        // Starts from the current progress, so a new call continues from where the bar stands.
        ValueAnimator.ofInt(progress, target).setDuration(duration).apply {
            addUpdateListener { setNormalProgress(it.animatedValue as Int) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener?.onEnd()
                }
            })
        }.start()
    }

    fun hideProgressWithAnim() {
        animate().alpha(0f).setDuration(300).withEndAction { hideProgressbar() }.start()
    }

    override fun onDraw(canvas: Canvas) {
        // E.g. a width of 1080 at progress 25 draws a rect 270 pixels wide.
        canvas.drawRect(0f, 0f, width * progress / 100f, height.toFloat(), paint)
    }
}
