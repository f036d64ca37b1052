/*
 * Receives JPush alias-operation results, lets the superclass handle them, then logs the message,
 * or a fixed placeholder text when it is null.
 */
package com.gz.carinsurancebusiness.service.push

import android.content.Context

import cn.jpush.android.api.JPushMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.gz.carinsurancebusiness.utils.LogUtils

class MyJpushMessageReceiver : JPushMessageReceiver() {

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onAliasOperatorResult(context, jPushMessage)
        LogUtils.d(jPushMessage?.toString() ?: "jpushmessage 为空")
    }
}
