/*
 * Dispatches JPush broadcasts by their action. Registration and custom-message broadcasts are only
 * logged. A received notification has its title, alert text and extra payload logged. An opened
 * notification relaunches the app with the notification bundle, but only when no activity is
 * alive. The NotificationManager is fetched lazily and cached in a field of the receiver instance.
 */
package com.gz.carinsurancebusiness.service.push

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.ActivityUtils
import com.gz.carinsurancebusiness.mvp_m.constant.Constants

/**
 * 自定义接收器
 */
class JPushReceiver : BroadcastReceiver() {
    private val TAG = "MyReceiver"
    /**
     * Filled on the first onReceive and reused afterwards; nothing in this class reads it yet.
     */
    private var nm: NotificationManager? = null

    override fun onReceive(context: Context, intent: Intent) {

        if (null == nm) {
            nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        val extras = intent.extras
        if (JPushInterface.ACTION_REGISTRATION_ID == intent.action) {
            Log.d(TAG, "JPush 用户注册成功")

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED == intent.action) {
            Log.d(TAG, "接受到推送下来的自定义消息")

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED == intent.action) {
            Log.d(TAG, "接受到推送下来的通知")
            // The !! throws if a notification broadcast arrives without extras.
            receivingNotification(context, extras!!)

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {
            Log.d(TAG, "用户点击打开了通知")

            // The !! throws if the opened-notification broadcast carries no extras bundle.
            openNotification(context, extras!!)


        } else {
            // The !! throws on a broadcast with a null action.
            Log.d(TAG, "Unhandled intent - " + intent.action!!)
        }
    }

    /**
     * 接收通知
     */
    private fun receivingNotification(context: Context, bundle: Bundle) {
        val title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE)
        Log.d(TAG, " title : " + title)
        val message = bundle.getString(JPushInterface.EXTRA_ALERT)
        Log.d(TAG, "message : " + message)
        val extras = bundle.getString(JPushInterface.EXTRA_EXTRA)
        Log.d(TAG, "extras : " + extras)

    }


    /**
     * 打开通知
     */
    private fun openNotification(context: Context, bundle: Bundle) {
        // An empty activity list means the app has no live screens, so it is started fresh. When
        // an activity is alive, opening the notification does nothing here.
        if (ActivityUtils.getActivityList().size <= 0) {  //app无存活
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            // Starting an activity from a receiver's non-activity Context requires
            // FLAG_ACTIVITY_NEW_TASK.
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            // The whole JPush bundle travels under Constants.NOTICE_SKIP_EXTRA, so the launch
            // screen can read it to decide where to go.
            launchIntent.putExtra(Constants.NOTICE_SKIP_EXTRA, bundle)
            context.startActivity(launchIntent)
        }
    }


}
