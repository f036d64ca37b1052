/*
 * Gives every server role the same base URL, read once from the server.url property or a local
 * default, and offers two switchable entries built from it.
 */
package com.gz.carinsurancebusiness.mvp_m.constant

/**
 * Describe ----  服务器地址
 * 地址取自系统属性 server.url(本机服务)，缺省为本机 8080 端口；以"/"结尾。
 */
object NetConstants {

    val SERVER_URL: String = System.getProperty("server.url") ?: "http://127.0.0.1:8080/"

    ///业务服务器
    val NET_URL_1 = SERVER_URL

    ///应用更新服务器
    val UPDATE_SERVER_URL = SERVER_URL

    ///腾讯地图 WebService
    val TX_MAP_URL = SERVER_URL

    class NetItem(val name: String, val url: String)

    ///可切换的服务器地址
    val netList = listOf(NetItem("本机", NET_URL_1), NetItem("本机(localhost)", SERVER_URL.replace("127.0.0.1", "localhost")))
}
