/*
 * Holds fixed keys and settings next to mutable flags that the app reads and writes at run time.
 * FILE_CACHE_IMG_PATH is computed on each read from MyApplication.mContext, so it works only after
 * the application's onCreate. QINIU_IMG_PREFIX, by contrast, is fixed once from
 * NetConstants.SERVER_URL when this object is first used.
 */
package com.gz.carinsurancebusiness.mvp_m.constant

import com.gz.carinsurancebusiness.MyApplication
import com.gz.carinsurancebusiness.mvp_m.bean.app.location.LocationBean

/**
 * Describe ----  全局常量与运行时标记
 */
object Constants {

    ///防抖动时间(毫秒)，-1 不防抖
    const val ANITI_SHAKE_TIME = 500L

    ///每页条数：一页不足此数即为最后一页
    const val PAGE_SIZE = 12

    ///推送通知跳转参数
    const val NOTICE_SKIP_EXTRA = "notice_skip_extra"
    ///启动页广告跳转参数
    const val ADV_SKIP_EXTRA = "adv_skip_extra"

    ///腾讯地图 WebService key
    const val TX_MAP_KEY = "TX_MAP_KEY"

    ///微信
    const val WX_APPID = "WX_APPID"
    const val WX_SECRET = "WX_SECRET"
    const val WX_UNINSTALLED_TIP = "您目前未安装微信,需要安装微信才能使用"

    ///图片缓存目录(以"/"结尾)
    val FILE_CACHE_IMG_PATH: String
        get() = MyApplication.mContext.cacheDir.absolutePath + "/"

    ///七牛图片地址前缀
    val QINIU_IMG_PREFIX = NetConstants.SERVER_URL + "files/"

    /**
     * The two request codes differ so a result handler can tell image choice from crop.
     */
    const val REQUEST_CODE_CHOOSE_IMG = 0x101
    const val REQUEST_CODE_CROP_IMG = 0x102

    ///网络是否可用
    var hasNetWork = true
    ///用户信息是否获取成功
    var mIsUserInfoSuccess = false
    ///是否定位成功
    var mIsLocationSuccess = false
    ///当前定位
    var mRealLocationBean: LocationBean? = null
    ///是否已检查更新
    var checkUpdated = false
    ///最新版本号
    var mNewestVersionCode = 0
}
