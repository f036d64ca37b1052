/*
 * A ViewPager whose touch interception catches the IllegalArgumentException the base class can
 * throw and then declines to intercept, leaving the gesture with the child view.
 */
package com.gz.carinsurancebusiness.widget.scaleImage

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class HackyViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Multi-touch zooming can make ViewPager throw here; ignore and don't intercept
        }

        return false
    }
}
