/*
 * Declares two Retrofit GET calls whose full URL is passed through @Url with a default, so
 * Retrofit uses that URL instead of its base URL. Update info decodes to a plain String, and the
 * token request decodes to WxAccessTokenBean.
 */
package com.gz.carinsurancebusiness.network.api

import com.gz.carinsurancebusiness.mvp_m.bean.wechat.WxAccessTokenBean

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface AppService {

    @GET
    fun getUpdateInfo(@Url url: String = "http://203.0.113.10:8080/updates/ver!lastV.action?type=21",
                      @Query("type") type: String = "21"): Flowable<String>

    @GET
    fun getWxToken(@Url url: String = "https://api.weixin.qq.com/sns/oauth2/access_token",
                   @Query("appid") appid:String,
                   @Query("secret") secret:String,
                   @Query("code") code:String,
                   @Query("grant_type") grant_type:String): Flowable<WxAccessTokenBean>
}
