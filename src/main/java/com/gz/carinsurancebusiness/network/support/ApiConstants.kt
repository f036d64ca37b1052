/*
 * Holds the API and update base URLs, taken from NetConstants but reassignable as vars.
 */
package com.gz.carinsurancebusiness.network.support

import com.gz.carinsurancebusiness.mvp_m.constant.NetConstants

object ApiConstants {

    /**
     * API服务器地址
     */
    var API_BASE_URL: String = NetConstants.NET_URL_1

    /**
     * 应用更新地址
     */
    var APP_BASE_URL: String = NetConstants.UPDATE_SERVER_URL

}
