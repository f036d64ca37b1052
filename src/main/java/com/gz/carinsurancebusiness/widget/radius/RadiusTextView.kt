/*
 * A text view whose fallback background, used only when none was set, is a state list of rounded
 * fills: grey when disabled, the light theme colour when selected, and the theme colour otherwise.
 * RadiusDrawables builds each fill from one colour and a corner radius for all three radius
 * widgets in this package.
 */
package com.gz.carinsurancebusiness.widget.radius

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.gz.carinsurancebusiness.R

/**
 * 圆角TextView：未设置背景时使用主题色圆角背景，不可用时灰色，选中时浅色
 */
class RadiusTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        if (background == null) {
            val radius = resources.displayMetrics.density * 4
            background = StateListDrawable().apply {
                // The first matching entry wins, so disabled beats selected, and the empty state
                // set must stay last as the catch-all.
                addState(intArrayOf(-android.R.attr.state_enabled), RadiusDrawables.round(Color.parseColor("#BDBDBD"), radius))
                addState(intArrayOf(android.R.attr.state_selected), RadiusDrawables.round(ContextCompat.getColor(context, R.color.colorPrimaryLight), radius))
                addState(intArrayOf(), RadiusDrawables.round(ContextCompat.getColor(context, R.color.colorPrimary), radius))
            }
        }
    }
}

internal object RadiusDrawables {
    fun round(color: Int, radius: Float) = GradientDrawable().apply {
        setColor(color)
        cornerRadius = radius
    }
}
