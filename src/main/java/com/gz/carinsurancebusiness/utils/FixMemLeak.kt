/*
 * Uses reflection to null out input method manager fields that still point at a view of the given
 * context, letting that context be collected.
 */
package com.gz.carinsurancebusiness.utils

import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * 释放输入法管理器对已销毁界面的引用，避免内存泄漏
 */
object FixMemLeak {

    private val FIELDS = arrayOf("mCurRootView", "mServedView", "mNextServedView")

    @JvmStatic
    fun fixLeak(context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        for (name in FIELDS) {
            try {
                val field = InputMethodManager::class.java.getDeclaredField(name)
                field.isAccessible = true
                val view = field.get(imm) as? android.view.View ?: continue
                // The identity check on the context leaves views that belong to other screens in
                // place.
                if (view.context === context) field.set(imm, null)
            } catch (e: Throwable) {
                // 该系统版本无此字段
            }
        }
    }
}
