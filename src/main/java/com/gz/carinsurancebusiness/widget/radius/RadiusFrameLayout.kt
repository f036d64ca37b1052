/*
 * A frame layout that gets a white fill with 4dp corners when neither XML nor style gave it a
 * background.
 */
package com.gz.carinsurancebusiness.widget.radius

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 圆角FrameLayout：未设置背景时使用白色圆角背景
 */
class RadiusFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    init {
        if (background == null) {
            // Density times 4 turns 4dp into pixels, e.g. 12px at density 3.
            background = RadiusDrawables.round(Color.WHITE, resources.displayMetrics.density * 4)
        }
    }
}
