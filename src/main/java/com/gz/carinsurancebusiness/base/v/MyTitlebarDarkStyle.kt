/*
 * Supplies a dark-backdrop title bar style, with a transparent background, a white back icon,
 * white title text and 70 percent white side text.
 */
package com.gz.carinsurancebusiness.base.v

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import com.gz.carinsurancebusiness.R
import com.hjq.bar.style.BaseTitleBarStyle

/**
 * Each getter returns a resource through the base class's getColor and getDrawable, which read
 * from the context passed in.
 */
class MyTitlebarDarkStyle(context: Context?) : BaseTitleBarStyle(context) {

    override fun getBackground(): Drawable {
        return ColorDrawable(Color.TRANSPARENT)
    }

    override fun getBackIcon(): Drawable {
        return getDrawable(R.drawable.bar_icon_back_white)
    }

    /**
     * A faint white divider is defined, but isLineVisible below hides it.
     */
    override fun getLineDrawable(): Drawable {
        return ColorDrawable(getColor(R.color.colorWhiteAlpha30))
    }

    override fun getLineSize(): Int {
        return 1
    }

    override fun isLineVisible(): Boolean {
        return false
    }

    override fun getTitleColor(): Int {
        return getColor(R.color.white)
    }

    override fun getRightColor(): Int {
        return getColor(R.color.colorWhiteAlpha70)
    }

    override fun getLeftColor(): Int {
        return getColor(R.color.colorWhiteAlpha70)
    }

    override fun getLeftBackground(): Drawable {
        // Both side buttons share the same selectable white background drawable.
        return getDrawable(R.drawable.bar_selector_selectable_white)
    }

    override fun getRightBackground(): Drawable {
        return getDrawable(R.drawable.bar_selector_selectable_white)
    }

    override fun getTitleBarHeight(): Int {
        // getDimension gives pixels as a float, and toInt drops the fraction, so 48.75 becomes 48.
        return mContext.resources.getDimension(R.dimen.title_label_height).toInt()
    }

}
