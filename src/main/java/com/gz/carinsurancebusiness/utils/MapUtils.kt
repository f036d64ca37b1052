/*
 * Finds which of three known navigation apps are installed and opens a driving route from point A
 * to point B in the chosen one. getMapAppList narrows the installed packages to those apps.
 * toMapApp takes one returned PackageInfo and dispatches on its package name to a builder. The
 * builder assembles that app's own URI, with the titles URL-encoded, and starts it from the given
 * activity. The Baidu and Gaode URIs go through Intent.getIntent, the Tencent one through
 * Uri.parse with ACTION_VIEW.
 */
package com.gz.carinsurancebusiness.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import java.net.URISyntaxException

/**
 * 跳转到外部地图应用的工具类
 */
object MapUtils {
    /**
     * These package names are matched against installed packages and dispatched on in toMapApp;
     * BAIDU_MAP is also written into the Baidu intent URI.
     */
    val BAIDU_MAP = "com.baidu.BaiduMap"        // 百度地图包名
    /**
     * Inserted as the mode parameter of the Baidu route URI.
     */
    val BAIDU_TYPE = "driving"                  // 百度地图类型
    val TENCENT_MAP = "com.tencent.map"
    /**
     * Inserted as the type parameter of the Tencent route URI.
     */
    val TENCENT_TYPE = "drive"                  // 腾讯地图类型
    val MINIMAP = "com.autonavi.minimap"        // 高德地图包名
    val MINI_TYPE = "0"                         // 高德地图类型

    /**
     * Matches come back in the order getInstalledPackages yields them; an empty list means none of
     * the three apps was found. Flags 0 requests no extra package details.
     */
    fun getMapAppList(context: Context): List<PackageInfo> {
        val pm = context.packageManager
        val pkgAppsList = pm.getInstalledPackages(0)
        val listRtn: MutableList<PackageInfo> = mutableListOf()
        // Each continue only skips the remaining comparisons, since a package name can equal just
        // one of the constants.
        for (info in pkgAppsList) {
            if (info.packageName == TENCENT_MAP) {
                listRtn.add(info); continue
            }
            if (info.packageName == BAIDU_MAP) {
                listRtn.add(info); continue
            }
            if (info.packageName == MINIMAP) {
                listRtn.add(info); continue
            }
        }
        return listRtn
    }

    /*
    * 跳转到地图应用
    * @param packageInfo    地图应用包信息
    * @param activity       当前活动
    * @param latitudeA      位置a纬度
    * @param longitudeA     位置a经度
    * @param latitudeB      位置b纬度
    * @param longitudeB     位置b经度
    * @param locationTitle  位置a的显示名称
    * @param shopTitle      位置b的显示名称
    * */
    @Throws(URISyntaxException::class)
    fun toMapApp(
        packageInfo: PackageInfo, activity: Activity,
        latitudeA: Double, longitudeA: Double,
        latitudeB: Double, longitudeB: Double,
        locationTitle: String, shopTitle: String
    ) {
        val packageName = packageInfo.packageName
        // A package name other than the three constants matches no branch, so nothing is launched
        // and no exception is raised.
        when (packageName) {
            TENCENT_MAP -> gotoTengxun(
                activity,
                latitudeA, longitudeA,
                latitudeB, longitudeB,
                locationTitle, shopTitle
            )

            BAIDU_MAP -> setUpBaiduAPPByLoca(
                activity,
                latitudeA, longitudeA,
                latitudeB, longitudeB,
                locationTitle, shopTitle
            )

            MINIMAP -> setUpGaodeAppByLoca(
                activity,
                latitudeA, longitudeA,
                latitudeB, longitudeB,
                locationTitle, shopTitle
            )
        }
    }

    /**
     * 调起高德地图导航
     */
    @Throws(URISyntaxException::class)
    fun setUpGaodeAppByLoca(
        activity: Activity,
        latitudeA: Double, longitudeA: Double, latitudeB: Double, longitudeB: Double,
        locationTitle: String, shopTitle: String
    ) {
        // Intent.getIntent parses this string and throws URISyntaxException on malformed input,
        // hence @Throws. Coordinates appear as Double.toString output, such as 23.1 giving "23.1".
        // Titles are URL-encoded, so "&", "#" or ";" in them stay part of the name.
        val intent = Intent
            .getIntent(
                "androidamap://route?sourceApplication=softname&" + "slat=" + latitudeA
                        + "&slon=" + longitudeA + "&sname=" + Uri.encode(locationTitle) + "&dlat=" + latitudeB
                        + "&dlon=" + longitudeB + "&dname=" + Uri.encode(shopTitle) + "&dev=0&m=0&t=1"
            )
        // startActivity throws ActivityNotFoundException when no installed app handles the intent,
        // for example if the app was removed after getMapAppList ran.
        activity.startActivity(intent)
    }

    /**
     * 调起百度地图导航
     */
    @Throws(URISyntaxException::class)
    fun setUpBaiduAPPByLoca(
        activity: Activity,
        latitudeA: Double, longitudeA: Double, latitudeB: Double, longitudeB: Double,
        locationTitle: String, shopTitle: String
    ) {
        // 百度地图
        val intent = Intent.getIntent(
            "intent://map/direction?origin=latlng:" + latitudeA + "," + longitudeA + "|name:" + Uri.encode(locationTitle) +
                    "&destination=latlng:" + latitudeB + "," + longitudeB + "|name:" + Uri.encode(shopTitle) +
                    "&mode=" + BAIDU_TYPE + "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=" + BAIDU_MAP + ";end"
        )
        // Intent.getIntent reads the "#Intent;scheme=bdapp;package=…;end" suffix into an intent
        // for that scheme, restricted to the Baidu package. Both endpoints are written as
        // "latlng:lat,lng|name:title".
        activity.startActivity(intent)
    }

    /*
        调起腾讯地图导航
    */
    fun gotoTengxun(
        activity: Activity,
        latitudeA: Double, longitudeA: Double, latitudeB: Double, longitudeB: Double,
        locationTitle: String, shopTitle: String
    ) {
        // 腾讯地图
        val loca = "qqmap://map/routeplan?type=$TENCENT_TYPE&" + "from=" + Uri.encode(locationTitle) +
                "&fromcoord=" + latitudeA + "," + longitudeA + "&to=" + Uri.encode(shopTitle) +
                "&tocoord=" + latitudeB + "," + longitudeB + "&referer=示例应用"
        // Uri.parse does no validation, so unlike the other two builders this one declares no
        // URISyntaxException. Coordinates go into fromcoord and tocoord in lat,lng order.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(loca))
        activity.startActivity(intent)
    }
}
