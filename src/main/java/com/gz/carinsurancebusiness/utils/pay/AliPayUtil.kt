/*
 * Runs Alipay's blocking payV2 call on a new thread and posts the result to the caller's Handler,
 * as a Message whose what is SDK_PAY_FLAG and whose obj is the result.
 */
package com.gz.carinsurancebusiness.utils.pay

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.util.Log

import com.alipay.sdk.app.PayTask

/** *
 *
 *
 * 支付宝支付工具类
 */

object AliPayUtil {
    /**
     * Mutable, so any change alters the what of every later message.
     */
    var SDK_PAY_FLAG = 1


    /**
     * 支付宝支付
     */
    fun pay(activity: Activity, orderInfo: String, handler: Handler) {
        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            handler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }


}
