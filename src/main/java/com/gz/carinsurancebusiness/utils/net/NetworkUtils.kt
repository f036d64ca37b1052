/*
 * Reports connectivity via the system connectivity service; a missing service or no active network
 * gives false.
 */
package com.gz.carinsurancebusiness.utils.net

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络状态工具
 */
object NetworkUtils {

    ///当前是否有已连接的网络
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
