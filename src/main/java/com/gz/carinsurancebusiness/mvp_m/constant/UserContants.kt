/*
 * Mirrors two values in SharedPreferences through the blankj SPUtils. Each is read once when the
 * object initialises and written back on every assignment. loginType is LOGIN_TYPE_ACCOUNT (0) or
 * LOGIN_TYPE_WX (1).
 */
package com.gz.carinsurancebusiness.mvp_m.constant

import com.blankj.utilcode.util.SPUtils

/**
 * Describe ----  存储在SharedPreferences中的常量
 *
 */
object UserContants {
    /**
     * 用户是否登陆
     */
     val IS_LOGINED = "is_logined"
     val LOGIN_TYPE = "login_type"
     val LOGIN_TYPE_ACCOUNT = 0
     val LOGIN_TYPE_WX = 1
    var isLogined: Boolean = SPUtils.getInstance().getBoolean(IS_LOGINED, false)
        set(value) {
            field = value
            SPUtils.getInstance().put(IS_LOGINED, value)
        }

    /**
     * Defaults to LOGIN_TYPE_ACCOUNT when no type has been stored.
     */
    var loginType: Int = SPUtils.getInstance().getInt(LOGIN_TYPE, LOGIN_TYPE_ACCOUNT)
        set(value) {
            field = value
            SPUtils.getInstance().put(LOGIN_TYPE, value)
        }

}
