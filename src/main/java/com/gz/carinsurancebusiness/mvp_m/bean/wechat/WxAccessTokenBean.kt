package com.gz.carinsurancebusiness.mvp_m.bean.wechat

/**
 * 获取微信的令牌bean
 */
data class WxAccessTokenBean (
        var access_token:String?=null, //       接口调用凭证
        var expires_in:Int?=null,    //    access_token接口调用凭证超时时间，单位（秒）
        var refresh_token:String? =null, //   用户刷新access_token  相当于备用的
        var openid:String?=null,        //   授权用户唯一标识
        var scope:String?=null,         //    用户授权的作用域，使用逗号（,）分隔
        var unionid:String? =null           //   当且仅当该网站应用已获得该用户的userinfo授权时，才会出现该字段。
)
