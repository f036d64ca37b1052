/*
 * Keeps one process-wide application Context: init stores it on the first call and ignores later
 * calls, and getApplicationContext throws a RuntimeException until init has run.
 */
package com.gz.carinsurancebusiness.utils.easy

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object EasyAndroid {

    private var context: Context? = null

    @JvmStatic
    fun getApplicationContext(): Context {
        if (context != null) {
            return context!!
        }
        throw RuntimeException("Please call [EasyAndroid.init(context)] first")
    }

    @JvmStatic
    fun init(context: Context) {
        if (this.context != null) {
            return
        }
        this.context = context.applicationContext
    }

}
