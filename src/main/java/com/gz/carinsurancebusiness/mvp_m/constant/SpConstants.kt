/*
 * Holds the SharedPreferences key names and a set of properties that mirror stored values. Each
 * mirrored property is read once through SPUtils when the object is first initialised and kept in
 * its backing field. Every assignment updates the field and writes the value back, so later reads
 * come from memory, not storage. userInfo and loginBean are stored as JSON objects, and isLogin
 * decides the login state from both of them. exitLogin and resetForLogin change several stored
 * values together.
 */
package com.gz.carinsurancebusiness.mvp_m.constant

import com.gz.carinsurancebusiness.mvp_m.bean.app.LoginBean
import com.gz.carinsurancebusiness.mvp_m.bean.app.UserInfo
import com.gz.carinsurancebusiness.utils.SPUtils

/**
 * Describe ----  存储在SharedPreferences中的常量
 *
 */
object SpConstants {
    /**
     * 当前用户信息
     */
    val USER_INFO = "user_info"

    /**
     * 将登录信息记录到本地
     */
    val LGOIN_ACCOUNT = "login_account"

    /**
     * Key declared without a mirroring property; nothing in this object reads or writes it.
     */
    val LAST_PARTNER_NOT_PARTNER_TODAY_TIME = "last_partner_not_partner_today_time"


    /**
     * 最近的加载数据的时间
     */
    val LAST_LOAD_FOREGROUND_TIME = "last_load_foreground_time"

    /**
     * Mirrored by last_load_mall_adv_time, which resetForLogin sets back to 0.
     */
    val LAST_LOAD_MALL_ADV_TIME = "last_load_mall_adv_time"

    /**
     * Mirrored by last_load_mall_adv_id, which resetForLogin sets back to an empty string.
     */
    val LAST_LOAD_MALL_ADV_ID = "last_load_mall_adv_id"



    /**
     * 数据加载的间隔
     */
    val LOAD_FOREGROUND_INTERVAL = 1000 * 60 * 60//3600000

    /**
     * Java sees the getter and setter as userInfo() and userInfo(value). This keeps them from
     * clashing with the explicit getUserInfo and setUserInfo below, which would otherwise have the
     * same JVM signatures.
     */
    @get:JvmName("userInfo")
    @set:JvmName("userInfo")
    var userInfo: UserInfo? = SPUtils.getInstance().getObjectWithJson(USER_INFO, UserInfo::class.java, null, true)
        set(value) {
            field = value
            SPUtils.getInstance().putObjectWithJson(USER_INFO, field, true)
        }

    fun getUserInfo(): UserInfo? = userInfo

    /**
     * Assigns through the property, so the setter also persists the value as JSON.
     */
    fun setUserInfo(value: UserInfo?) {
        userInfo = value
    }

    var loginBean: LoginBean? = SPUtils.getInstance().getObjectWithJson(LGOIN_ACCOUNT, LoginBean::class.java, null, true)
        set(value) {
            field = value
            SPUtils.getInstance().putObjectWithJson(LGOIN_ACCOUNT, field, true)
        }


    /**
     * Falls back to 0 when the key has never been stored.
     */
    var last_load_foreground_time: Long = SPUtils.getInstance().getLong(LAST_LOAD_FOREGROUND_TIME, 0)
        set(value) {
            field = value
            SPUtils.getInstance().put(LAST_LOAD_FOREGROUND_TIME, value)
        }

    var last_load_mall_adv_time: Long = SPUtils.getInstance().getLong(LAST_LOAD_MALL_ADV_TIME, 0)
        set(value) {
            field = value
            SPUtils.getInstance().put(LAST_LOAD_MALL_ADV_TIME, value)
        }

    var last_load_mall_adv_id = SPUtils.getInstance().getString(LAST_LOAD_MALL_ADV_ID, "")
        set(value) {
            field = value
            SPUtils.getInstance().put(LAST_LOAD_MALL_ADV_ID, value)
        }


    /**
     * 上次查询热修复的日期
     */
     val LAST_QUERY_HOTFIX_DATE = "last_query_hotfix_date"

    /**
     * Falls back to 0 when no query date has been stored yet.
     */
    var last_query_hotfix_date: Long = SPUtils.getInstance().getLong(LAST_QUERY_HOTFIX_DATE, 0)
        set(value) {
            field = value
            SPUtils.getInstance().put(LAST_QUERY_HOTFIX_DATE, value)
        }

    val LAST_APP_VERSION_CODE = "last_app_version_code"
    /**
     * Falls back to 0 when no version code has been stored yet.
     */
    var last_app_version_code: Int = SPUtils.getInstance().getInt(LAST_APP_VERSION_CODE, 0)
        set(value) {
            field = value
            SPUtils.getInstance().put(LAST_APP_VERSION_CODE, value)
        }

    /**
     * 界面引导
     */
    val HOME_LAYER_SHOWED = "home_layer_showed"
    /**
     * Falls back to false until something sets it to true.
     */
    var home_layer_showed: Boolean = SPUtils.getInstance().getBoolean(HOME_LAYER_SHOWED, false)
        set(value) {
            field = value
            SPUtils.getInstance().put(HOME_LAYER_SHOWED, value)
        }


    /**
     * 登录保存到本地的账号
     */
    val LOGIN_ACCOUNTS = "login_accounts"

    //是否隐藏合伙人相关入口
    val IS_HIDE_PARTNER_ADV = "IS_HIDE_PARTNER_ADV"



    val PARTNER_LAYER_SHOWED = "partner_layer_showed"
    var partner_layer_showed: Boolean = SPUtils.getInstance().getBoolean(PARTNER_LAYER_SHOWED, false)
        set(value) {
            field = value
            SPUtils.getInstance().put(PARTNER_LAYER_SHOWED, value)
        }

    val COMMUNITY_LAYER_SHOWED = "community_layer_showed"
    var community_layer_showed: Boolean = SPUtils.getInstance().getBoolean(COMMUNITY_LAYER_SHOWED, false)
        set(value) {
            field = value
            SPUtils.getInstance().put(COMMUNITY_LAYER_SHOWED, value)
        }

    val GOOD_DETAIL_LAYER_SHOWED = "good_detail_layer_showed"
    var good_detail_layer_showed: Boolean = SPUtils.getInstance().getBoolean(GOOD_DETAIL_LAYER_SHOWED, false)
        set(value) {
            field = value
            SPUtils.getInstance().put(GOOD_DETAIL_LAYER_SHOWED, value)
        }

    fun isLogin(): Boolean {
        loginBean?.apply {
            if (logged) {
                // Login counts only when the bean is logged, auto login is on and the shop id is
                // non-null and non-empty. For example, logged true, isAutoLogin true and SHOPID ""
                // still return false.
                if (this.isAutoLogin && SpConstants.userInfo != null && SpConstants.userInfo?.SHOPID != null && SpConstants.userInfo?.SHOPID != "") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Clears the flag on the in-memory bean, then assigns the bean to itself. That assignment runs
     * the setter, which persists the change. Without it, only memory would change and the stored
     * copy would still say logged.
     */
    fun  exitLogin(){
        loginBean?.logged=false
        loginBean=loginBean
    }

    fun  resetForLogin(){
        last_load_mall_adv_time=0L
        last_load_mall_adv_id=""
        // No property mirrors this key, so the flag is written directly to storage.
        SPUtils.getInstance().put(SpConstants.IS_HIDE_PARTNER_ADV,false)
    }

    /**
     * The keys below have no mirroring property; nothing in this object uses them.
     */
    val LAST_PARTNER_MY_PARTNER_TODAY_TIME = "last_partner_my_partner_today_time"
    val LAST_PARTNER_MY_PARTNER_TODAY_COUNT = "last_partner_my_partner_today_count"
    val LAST_PARTNER_TEAM_PARTNER_TODAY_TIME = "last_partner_team_partner_today_time"
    val LAST_PARTNER_TEAM_PARTNER_TODAY_COUNT = "last_partner_team_partner_today_count"
    val LAST_PARTNER_NOT_PARTNER_TODAY_COUNT = "last_partner_not_partner_today_count"
    val LAST_WELCOME_ADV_JSON = "last_welcome_adv_json"

}
