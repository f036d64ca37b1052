/*
 * Declares Retrofit GET calls to outside services, each with a default @Url that Retrofit uses in
 * place of its base URL when the URL is absolute. The first two repeat AppService's declarations.
 * The three TxMap calls send their arguments as query parameters, with the key defaulting to
 * Constants.TX_MAP_KEY, and differ in the type they decode to.
 */
package com.gz.carinsurancebusiness.network.api

import com.google.gson.JsonObject
import com.gz.carinsurancebusiness.mvp_m.bean.wechat.WxAccessTokenBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.NetConstants
import com.gz.goodneighbor.mvp_m.bean.app.location.TxMapGeocoderBean
import com.gz.goodneighbor.mvp_m.bean.app.location.TxMapSuggestionBean

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface OtherService {

    @GET
    fun getUpdateInfo(@Url url: String = "http://203.0.113.10:8080/updates/ver!lastV.action?type=21",
                      @Query("type") type: String = "21"): Flowable<String>

    @GET
    fun getWxToken(@Url url: String = "https://api.weixin.qq.com/sns/oauth2/access_token",
                   @Query("appid") appid:String,
                   @Query("secret") secret:String,
                   @Query("code") code:String,
                   @Query("grant_type") grant_type:String): Flowable<WxAccessTokenBean>

    /**
     * Policy defaults to "0" and location to an empty string.
     */
    @GET
    fun getTxMapSuggestion(@Url url: String = NetConstants.TX_MAP_URL + "ws/place/v1/suggestion/",
                           @Query("keyword") keyword: String,
                           @Query("region") region: String,
                           @Query("policy") policy: String = "0",
                           @Query("location") location: String = "",
                           @Query("key") key: String = Constants.TX_MAP_KEY): Flowable<TxMapSuggestionBean>

    /**
     * location is the only required argument. get_poi and key have defaults, so a caller wanting
     * other values passes them explicitly.
     */
    @GET
    fun getTxMapGeocoder(@Url url: String = NetConstants.TX_MAP_URL + "ws/geocoder/v1/",
                           @Query("location") location: String,
                           @Query("get_poi") getPoi: String = "1",
                           @Query("key") key: String = Constants.TX_MAP_KEY): Flowable<TxMapGeocoderBean>

    /**
     * Decodes into a bare Gson JsonObject, unlike the two bean-typed TxMap calls, so district
     * fields are read by name. The TxMap paths are appended to NetConstants.TX_MAP_URL, so that
     * constant must end with a slash.
     */
    @GET
    fun getTxMapDistrictSearch(@Url url: String = NetConstants.TX_MAP_URL + "ws/district/v1/search",
                         @Query("keyword") keyword: String,
                         @Query("key") key: String = Constants.TX_MAP_KEY): Flowable<JsonObject>
}
