/*
 * Shows short or long toasts through the application-wide context, so they work without an
 * activity at hand; showToast and showMessage both end in showShort.
 */
package com.gz.carinsurancebusiness.utils

import android.widget.Toast

import com.gz.carinsurancebusiness.MyApplication

/**
 * 单例对象
 */
object ToastUtils {
    fun showToast(text: CharSequence) {
        ToastUtils.showShort(text)
    }

    fun showShort(text: CharSequence) {
        Toast.makeText(MyApplication.app, text, Toast.LENGTH_SHORT).show()
    }

    fun showMessage(code: String, message: String) {
            // The code argument is not used; only the message text is shown.
            showShort("${message}")

    }

    fun showLong(text: CharSequence) {
        Toast.makeText(MyApplication.app, text, Toast.LENGTH_LONG).show()
    }
}
