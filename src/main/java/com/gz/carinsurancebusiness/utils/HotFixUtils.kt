/*
 * Asks Sophix to query for and load a new patch, then stores the current time in
 * SpConstants.last_query_hotfix_date; checkHotfixForTime just calls checkHotFIx.
 */
package com.gz.carinsurancebusiness.utils

import android.util.Log

import com.blankj.utilcode.util.TimeUtils
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.taobao.sophix.SophixManager

object HotFixUtils {
    fun checkHotfixForTime() {
        checkHotFIx()
    }

    fun checkHotFIx() {
        Log.d("HOTFIX", "检测热修复")
        SophixManager.getInstance().queryAndLoadNewPatch()
        SpConstants.last_query_hotfix_date = TimeUtils.getNowMills()
    }
}
