/*
 * Turns caller-built parameter maps into JSON POST bodies, passes them to Retrofit service
 * interfaces, and returns each call's RxJava Flowable unchanged. Every map-taking call goes
 * through requestBodyStructure. That method adds a "parameters_type" entry, serializes the map
 * with one shared, lazily created Gson, and wraps the text as a UTF-8 JSON RequestBody before the
 * apiService method runs. The otherService calls instead take plain string arguments, and the
 * WeChat token call fills its credentials from Constants. Nothing here subscribes, caches or
 * retries, so the caller picks threading and error handling, and the request goes out when the
 * caller subscribes.
 */
package com.gz.carinsurancebusiness.network.helper

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.gz.carinsurancebusiness.mvp_m.bean.app.MessageBean
import com.gz.carinsurancebusiness.mvp_m.bean.app.MessageTypeBean
import com.gz.carinsurancebusiness.mvp_m.bean.app.UserInfo
import com.gz.carinsurancebusiness.mvp_m.bean.app.VersionBean
import com.gz.carinsurancebusiness.mvp_m.bean.main.MainInfoBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.good.GoodBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderStatusBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.VerifyOrderBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucehrBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucehrDetailBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucherEditChecks
import com.gz.carinsurancebusiness.mvp_m.bean.mall.withdraw.WithdrawInfoBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.withdraw.WithdrawRecordBean
import com.gz.carinsurancebusiness.mvp_m.bean.wechat.WxAccessTokenBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.network.api.ApiService
import com.gz.carinsurancebusiness.network.api.AppService
import com.gz.carinsurancebusiness.network.api.OtherService
import com.gz.carinsurancebusiness.network.response.HttpReponseEmpty
import com.gz.carinsurancebusiness.network.response.HttpReponseList
import com.gz.carinsurancebusiness.network.response.HttpReponseObject
import com.gz.carinsurancebusiness.network.response.HttpReponsePageList
import com.gz.carinsurancebusiness.network.response.HttpResponseMap
import com.gz.goodneighbor.mvp_m.bean.app.location.TxMapGeocoderBean
import com.gz.goodneighbor.mvp_m.bean.app.location.TxMapSuggestionBean
import io.reactivex.Flowable
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * The three services come in through the constructor and are used exactly as given. The helper
 * keeps no per-request state, so its only shared member is the Gson instance below.
 */
class RetrofitHelper (private val appService: AppService, private val apiService: ApiService, private val otherService: OtherService){
    /**
     * The Gson instance is created on the first requestBodyStructure call and reused for every
     * later body. Kotlin's default lazy is synchronized, so simultaneous first calls still share
     * one instance.
     */
    val gson by lazy { Gson() }
    /**
     * Builds the body for every map-taking request. For example, a map holding "page" = 1 becomes
     * {"page":1,"parameters_type":"2"}, where key order follows HashMap iteration rather than
     * insertion. The body is sent as application/json;charset=UTF-8. An empty map still yields a
     * body holding the one added entry.
     */
    fun requestBodyStructure(map: HashMap<String, Any>): RequestBody {
        // The entry is written into the caller's own map, so it remains there after the call. It
        // overwrites any value the caller had put under the same key, and a map reused for another
        // request already carries it.
        map["parameters_type"] = "2"
        // Gson serializes each value by its runtime type, so nested maps, lists and beans become
        // nested JSON. An Int 1 is written as 1 but a Double 1.0 as 1.0, so the numeric type
        // placed in the map decides what the server receives.
        val jsonMap = gson.toJson(map)
        // The media type names UTF-8, so OkHttp encodes the JSON string as UTF-8 bytes. Retrofit
        // takes the request's Content-Type header from this body.
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonMap)
    }

    /**
     * 获取微信访问令牌
     */
    fun getWxToken(code: String): Flowable<WxAccessTokenBean> = otherService.getWxToken(appid = Constants.WX_APPID, secret = Constants.WX_SECRET, code = code, grant_type = "authorization_code")

    /**
     * 获取软件版本
     */
    fun getAppVersion(map: HashMap<String, Any>): Flowable<HttpResponseMap<VersionBean>> = apiService.getAppVersion(requestBodyStructure(map))

    /**
     * 用户登录
     */
    fun login(map: HashMap<String, Any>): Flowable<HttpReponseObject<JsonObject>> = apiService.login(requestBodyStructure(map))

    /**
     * 获取app首页信息
     */
    fun getUserIndex(map: HashMap<String, Any>): Flowable<HttpResponseMap<MainInfoBean>> = apiService.getUserIndex(requestBodyStructure(map))

    /**
     * 获取app用户信息
     */
    fun getUserInfo(map: HashMap<String, Any>): Flowable<HttpResponseMap<UserInfo>> = apiService.getUserInfo(requestBodyStructure(map))

    /**
     * 修改app用户信息
     */
    fun updateUserInfo(map: HashMap<String, Any>): Flowable<HttpReponseEmpty> = apiService.updateUserInfo(requestBodyStructure(map))

    /**
     * 获取消息类型
     */
    fun getMessageType(map: HashMap<String, Any>): Flowable<HttpReponseList<MessageTypeBean>> = apiService.getMessageType(requestBodyStructure(map))

    /**
     * 获取消息
     */
    fun getMessages(map: HashMap<String, Any>): Flowable<HttpReponsePageList<MessageBean>> = apiService.getMessages(requestBodyStructure(map))

    /**
     * 设置消息状态
     */
    fun modifyMessageStatus(map: HashMap<String, Any>): Flowable<HttpReponseEmpty> = apiService.modifyMessageStatus(requestBodyStructure(map))

    /**
     * 获取卡券相关常量
     */
    fun getVoucherChecks(map: HashMap<String, Any>): Flowable<HttpResponseMap<VoucherEditChecks>> = apiService.getVoucherChecks(requestBodyStructure(map))

    /**
     * 获取卡券列表
     */
    fun getVoucherList(map: HashMap<String, Any>): Flowable<HttpReponsePageList<VoucehrBean>> = apiService.getVoucherList(requestBodyStructure(map))

    /**
     * 添加卡券
     */
    fun saveVoucher(map: HashMap<String, Any>): Flowable<HttpReponseEmpty> = apiService.saveVoucher(requestBodyStructure(map))

    /**
     * 编辑卡券
     */
    fun changeVoucher(map: HashMap<String, Any>): Flowable<HttpReponseEmpty> = apiService.changeVoucher(requestBodyStructure(map))

    /**
     * 获取卡券详情信息
     */
    fun getVoucherDetail(map: HashMap<String, Any>): Flowable<HttpResponseMap<VoucehrDetailBean>> = apiService.getVoucherDetail(requestBodyStructure(map))

    /**
     * 卡券手动上下架
     */
    fun changeVOucherStatus(map: HashMap<String, Any>): Flowable<HttpReponseEmpty> = apiService.changeVOucherStatus(requestBodyStructure(map))

    /**
     * 获取商品列表
     */
    fun getGoodsList(map: HashMap<String, Any>): Flowable<HttpReponsePageList<GoodBean>> = apiService.getGoodsList(requestBodyStructure(map))

    /**
     * 选择或取消选择商品
     */
    fun changeGoods(map: HashMap<String, Any>): Flowable<HttpReponseEmpty> = apiService.changeGoods(requestBodyStructure(map))

    /**
     * 验单
     */
    fun verify(map: HashMap<String, Any>): Flowable<HttpResponseMap<VerifyOrderBean>> = apiService.verify(requestBodyStructure(map))

    /**
     * 提交操作记录
     */
    fun saveRecord(map: HashMap<String, Any>): Flowable<HttpReponseEmpty> = apiService.saveRecord(requestBodyStructure(map))

    /**
     * 验单修改订单状态
     */
    fun saveOrderVerify(map: HashMap<String, Any>): Flowable<HttpReponseEmpty> = apiService.saveOrderVerify(requestBodyStructure(map))

    /**
     * 提现
     */
    fun withdraw(map: HashMap<String, Any>): Flowable<HttpReponseEmpty> = apiService.withdraw(requestBodyStructure(map))

    /**
     * 获取提现信息
     */
    fun getWithdrawInfo(map: HashMap<String, Any>): Flowable<HttpResponseMap<WithdrawInfoBean>> = apiService.getWithdrawInfo(requestBodyStructure(map))

    /**
     * 获取提现记录
     */
    fun getWithdrawRecord(map: HashMap<String, Any>): Flowable<HttpReponsePageList<WithdrawRecordBean>> = apiService.getWithdrawRecord(requestBodyStructure(map))

    /**
     * 验证会员
     */
    fun verificationMember(map: HashMap<String, Any>):Flowable<ResponseBody> = apiService.verificationMember(requestBodyStructure(map))

    /**
     * 获取订单状态
     */
    fun getOrderStatus(map: HashMap<String, Any>): Flowable<HttpResponseMap<OrderStatusBean>> = apiService.getOrderStatus(requestBodyStructure(map))

    /**
     * 获取订单列表
     */
    fun getOrderRecords(map: HashMap<String, Any>): Flowable<HttpReponseObject<JsonObject>> = apiService.getOrderRecords(requestBodyStructure(map))

    /**
     * 检查更新
     */
    fun checkUpdate(): Flowable<String> = otherService.getUpdateInfo()

    // 获取轮播
    fun getAdv(map: HashMap<String,Any>):Flowable<ResponseBody> = apiService.getAdv(requestBodyStructure(map))

    /**
     * From here on, most calls return the raw ResponseBody instead of a typed response wrapper.
     * The caller must read and parse the text itself, because no model mapping happens in this
     * class.
     */
    fun findXubao(map: HashMap<String, Any>):Flowable<ResponseBody> = apiService.findXubao(requestBodyStructure(map))
    /**
     * 身份证识别
     */
    fun idCardOrc(map: HashMap<String, Any>):Flowable<ResponseBody> = apiService.idCareOrc(requestBodyStructure(map))

    /**
     * 查找车辆
     */
    fun findCarInfo(map: HashMap<String, Any>):Flowable<ResponseBody> = apiService.findCarInfo(requestBodyStructure(map))

    /**
     * 获取保险公司列表
     */
    fun getCompanyList(map: HashMap<String, Any>): Flowable<ResponseBody> = apiService.getCopanyList(requestBodyStructure(map))

    /**
     * 获取新增上传
     */
    fun newAddCardanger(map: HashMap<String, Any>): Flowable<ResponseBody> = apiService.newAddCardanger(requestBodyStructure(map))

    /**
     * Uses the same map-to-JSON path as the calls above, and the reply stays an unparsed
     * ResponseBody. Any success or error code in the payload has to be checked by whoever
     * subscribes.
     */
    fun auditInsurance(map: HashMap<String, Any>): Flowable<ResponseBody> = apiService.auditInsurance(requestBodyStructure(map))

    /**
     * The map is serialized as-is apart from the added "parameters_type" entry. Whatever paging or
     * filter keys the caller puts in reach the server unchanged.
     */
    fun getBaodanList(map: HashMap<String, Any>): Flowable<ResponseBody> = apiService.getBaodanList(requestBodyStructure(map))

    /**
     * Forwards to apiService.getBaodanInfo with the JSON body and returns the untyped response
     * stream.
     */
    fun getBaodanInfo(map: HashMap<String, Any>): Flowable<ResponseBody> = apiService.getBaodanInfo(requestBodyStructure(map))

    /**
     * Calls apiService.getBaodanCompany, whose capitalisation differs from this wrapper's name.
     * Callers use the lower-case helper name.
     */
    fun getbaodancompany(map: HashMap<String, Any>): Flowable<ResponseBody> = apiService.getBaodanCompany(requestBodyStructure(map))

    /**
     * Gives the raw body back to the subscriber, which decides how to decode it.
     */
    fun getCustomerinfoend(map: HashMap<String, Any>): Flowable<ResponseBody> = apiService.getCustomerinfoend(requestBodyStructure(map))

    /**
     * The caller's map is changed by requestBodyStructure before it is sent, so its entries should
     * not be reused as if untouched.
     */
    fun addchatrecord(map: HashMap<String, Any>): Flowable<ResponseBody> = apiService.addchatrecord(requestBodyStructure(map))

    /**
     * Follows the same body construction and raw-response pattern as its neighbours.
     */
    fun material(map: HashMap<String, Any>): Flowable<ResponseBody> = apiService.material(requestBodyStructure(map))

    /**
     * Forwards to apiService.remider, which is spelled differently from this method's name.
     * Searches for one name will not find the other.
     */
    fun reminer(map: HashMap<String, Any>): Flowable<ResponseBody> = apiService.remider(requestBodyStructure(map))

    /**
     * Delegates to apiService.newAfreshcardanger, which differs from this helper only in letter
     * case.
     */
    fun newafreshcardanger(map: HashMap<String, Any>): Flowable<ResponseBody> = apiService.newAfreshcardanger(requestBodyStructure(map))

    /**
     * Like the other untyped calls, this one returns a ResponseBody stream that emits only when
     * subscribed and does not parse the result.
     */
    fun baodandynamiclist(map: HashMap<String, Any>): Flowable<ResponseBody> = apiService.baodandynamiclist(requestBodyStructure(map))

    //获取交易码
    fun getTradeCode(map: HashMap<String,Any>): Flowable<ResponseBody> = apiService.getTradeCode(requestBodyStructure(map))

    //获取支付二维码
    fun getPayQrcode(map: HashMap<String,Any>): Flowable<ResponseBody> = apiService.getPayQrcode(requestBodyStructure(map))
    /**
     * 更新商户公司名称
     */
    fun updateMcmCompany(map: HashMap<String,Any>): Flowable<ResponseBody> = apiService.updateMcmCompany(requestBodyStructure(map))

    /**
     * 添加Lzb用户
     */
    fun addLzbUser(map: HashMap<String,Any>): Flowable<ResponseBody> = apiService.addLzbUser(requestBodyStructure(map))

    /**
     * 编辑Lzb用户
     */
    fun editLzbUser(map: HashMap<String,Any>): Flowable<ResponseBody> = apiService.editLzbUser(requestBodyStructure(map))

    //获取物流公司
    fun getExpressCompany(map: HashMap<String,Any>): Flowable<HttpReponseObject<JsonObject>> = apiService.getExpressCompany(requestBodyStructure(map))

    //保存物流信息
    fun saveExpress(map: HashMap<String,Any>): Flowable<HttpReponseEmpty> = apiService.saveExpress(requestBodyStructure(map))

    //编辑物流信息
    fun updateExpress(map: HashMap<String,Any>): Flowable<HttpReponseEmpty> = apiService.updateExpress(requestBodyStructure(map))

    /**
     * 地址补全
     */
    fun getTxMapSuggestion(keyword: String, region: String, policy: String = "0", location: String = ""): Flowable<TxMapSuggestionBean> = otherService.getTxMapSuggestion(keyword = keyword, region = region, policy = policy, location = location)

    /**
     * 逆地址解析
     */
    fun getTxMapGeocoder(location: String): Flowable<TxMapGeocoderBean > = otherService.getTxMapGeocoder(location = location)

    //gettxmapdistircsearch
    fun getTxMapDistrictSearch(keyword:String):Flowable<JsonObject> = otherService.getTxMapDistrictSearch(keyword = keyword)
}
