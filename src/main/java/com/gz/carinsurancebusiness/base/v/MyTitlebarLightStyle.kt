/*
 * Supplies a light title bar style, with a background from colorTransparency, a black back icon
 * and black text at alpha levels, for use on pale screens.
 */
package com.gz.carinsurancebusiness.base.v

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import com.gz.carinsurancebusiness.R
import com.hjq.bar.style.BaseTitleBarStyle

/**
 * Apart from the colors, it matches the dark style: the same side-button backgrounds, the same
 * hidden one-unit line and the same height.
 */
class MyTitlebarLightStyle(context: Context?) : BaseTitleBarStyle(context) {

    override fun getBackground(): Drawable {
        return ColorDrawable(getColor(R.color.colorTransparency))
    }

    override fun getBackIcon(): Drawable {
        return getDrawable(R.drawable.bar_icon_back_black)
    }

    override fun getLineDrawable(): Drawable {
        // The divider color is set here, but it is never shown because isLineVisible returns
        // false.
        return ColorDrawable(getColor(R.color.colorBlackAlpha12))
    }

    override fun getLineSize(): Int {
        return 1
    }

    override fun isLineVisible(): Boolean {
        return false
    }

    override fun getTitleColor(): Int {
        // The title uses a stronger black than the side text, which uses colorBlackAlpha54.
        return getColor(R.color.colorBlackAlpha87)
    }

    override fun getRightColor(): Int {
        return getColor(R.color.colorBlackAlpha54)
    }

    override fun getLeftColor(): Int {
        return getColor(R.color.colorBlackAlpha54)
    }

    override fun getLeftBackground(): Drawable {
        return getDrawable(R.drawable.bar_selector_selectable_white)
    }

    override fun getRightBackground(): Drawable {
        return getDrawable(R.drawable.bar_selector_selectable_white)
    }

    override fun getTitleBarHeight(): Int {
        // The height is read in pixels and truncated to an Int, so a dimension of 56.5 gives 56.
        return mContext.resources.getDimension(R.dimen.title_label_height).toInt()
    }

}
