package com.gz.carinsurancebusiness.mvp_m.bean.app

import com.gz.carinsurancebusiness.mvp_m.constant.UserContants

/**
 * @describe : 登录数据实体
 */
class LoginBean(
        var loginName: String? = null,//登录账号
        var loginPassword: String? = null,//登录密码
        var isAutoLogin: Boolean = false,//是否自动登录
        var isRemebberPsd: Boolean = false,//是否记住密码
        var loginType: Int = UserContants.LOGIN_TYPE_ACCOUNT,//登录方式
        var logged: Boolean = false//是否登录
)
