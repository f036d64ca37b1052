/*
 * An edit text given a light grey fill with 4dp corners, converted to pixels by screen density,
 * unless its XML sets a background.
 */
package com.gz.carinsurancebusiness.widget.radius

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

/**
 * 圆角输入框：未设置背景时使用浅灰圆角背景
 */
class RadiusEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle)
    : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        // Only an explicit XML background is kept; one that comes from the style or theme is
        // replaced.
        if (attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
            background = RadiusDrawables.round(Color.parseColor("#F5F5F5"), resources.displayMetrics.density * 4)
        }
    }
}
