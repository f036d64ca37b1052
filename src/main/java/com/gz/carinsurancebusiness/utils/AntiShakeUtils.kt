/*
 * Throttles clicks per view by keeping the last accepted click time in a view tag.
 */
package com.gz.carinsurancebusiness.utils

import android.view.View
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.constant.Constants

/**
 * 防抖动：同一控件在 Constants.ANITI_SHAKE_TIME 内的重复点击无效
 */
object AntiShakeUtils {

    @JvmStatic
    fun isInvalidClick(target: View): Boolean {
        val now = System.currentTimeMillis()
        val last = target.getTag(R.id.tag_last_click_time) as? Long
        // Rejected clicks leave the tag unchanged, so the window counts from the last accepted
        // click.
        if (last != null && now - last < Constants.ANITI_SHAKE_TIME) return true
        target.setTag(R.id.tag_last_click_time, now)
        return false
    }
}
