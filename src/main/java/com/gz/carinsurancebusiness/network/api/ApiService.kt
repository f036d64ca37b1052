/*
 * Declares the backend endpoints for Retrofit. Every method is a POST that sends a caller-built
 * RequestBody to a path relative to the Retrofit base URL and returns an RxJava Flowable, which
 * sends the request when it is subscribed. Most endpoints under user/, goods/, mcm/, message/ and
 * withdraw/ decode into one of the response wrappers (HttpReponseObject, HttpResponseMap,
 * HttpReponseList, HttpReponsePageList, HttpReponseEmpty), chosen per payload. Every cdg/
 * endpoint, and a few others, returns a raw ResponseBody that the caller parses itself; the block
 * comments under those endpoints list the body keys.
 */
package com.gz.carinsurancebusiness.network.api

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
import com.gz.carinsurancebusiness.network.response.HttpReponseEmpty
import com.gz.carinsurancebusiness.network.response.HttpReponseList
import com.gz.carinsurancebusiness.network.response.HttpReponseObject
import com.gz.carinsurancebusiness.network.response.HttpReponsePageList
import com.gz.carinsurancebusiness.network.response.HttpResponseMap

import io.reactivex.Flowable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    /**
     * The payload stays a Gson JsonObject rather than a bean, so callers read fields by name, and
     * a renamed server field only shows up at runtime.
     */
    @POST("user/v2/login") //登录接口
    fun login(@Body requestBody: RequestBody): Flowable<HttpReponseObject<JsonObject>>

    @POST("user/info") //获取个人信息
    fun getUserInfo(@Body requestBody: RequestBody): Flowable<HttpResponseMap<UserInfo>>

    @POST("user/index")
    fun getUserIndex(@Body requestBody: RequestBody): Flowable<HttpResponseMap<MainInfoBean>>

    /**
     * Paged result. The page position and size travel inside the request body, since no endpoint
     * here takes query parameters.
     */
    @POST("goods/goodsList")
    fun getGoodsList(@Body requestBody: RequestBody): Flowable<HttpReponsePageList<GoodBean>>

    @POST("mcm/getorderStatus")
    fun getOrderStatus(@Body requestBody: RequestBody): Flowable<HttpResponseMap<OrderStatusBean>>

    /**
     * HttpReponseEmpty has no payload type parameter, so this wrapper is all the caller gets back;
     * the same holds for the other posts typed this way.
     */
    @POST("mcm/saveRecord")
    fun saveRecord(@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>

    @POST("mcm/express")
    fun getExpressCompany(@Body requestBody: RequestBody): Flowable<HttpReponseObject<JsonObject>>

    @POST("mcm/saveExpress")
    fun saveExpress(@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>

    @POST("mcm/updateExpress")
    fun updateExpress(@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>

    /**
     * Order records arrive as a raw JsonObject rather than a page wrapper, so the caller unpacks
     * the list itself.
     */
    @POST("mcm/getOrderlist")
    fun getOrderRecords(@Body requestBody: RequestBody): Flowable<HttpReponseObject<JsonObject>>

    @POST("goods/list")
    fun getVoucherList(@Body requestBody: RequestBody): Flowable<HttpReponsePageList<VoucehrBean>>

    @POST("goods/detail")
    fun getVoucherDetail(@Body requestBody: RequestBody): Flowable<HttpResponseMap<VoucehrDetailBean>>

    @POST("goods/changeCard")
    fun changeVoucher(@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>

    @POST("message/messages")
    fun getMessages(@Body requestBody: RequestBody): Flowable<HttpReponsePageList<MessageBean>>

    @POST("message/status")
    fun modifyMessageStatus(@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>

    @POST("user/updateCompany")
    fun updateUserInfo(@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>

    @POST("message/messageType")
    fun getMessageType(@Body requestBody: RequestBody): Flowable<HttpReponseList<MessageTypeBean>>

    @POST("user/version")
    fun getAppVersion(@Body requestBody: RequestBody): Flowable<HttpResponseMap<VersionBean>>

    /**
     * A raw OkHttp ResponseBody can be read only once and must be closed after reading. This holds
     * for every endpoint here typed this way.
     */
    @POST("adv/getAdv")
    fun getAdv(@Body requestBody: RequestBody): Flowable<ResponseBody>

    @POST("mcm/verify")
    fun verify(@Body requestBody: RequestBody): Flowable<HttpResponseMap<VerifyOrderBean>>

    @POST("mcm/orderVerify")
    fun saveOrderVerify(@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>

    /**
     * The response is raw, so the caller parses the created record itself. newAfreshcardanger
     * below reuses the same midcs key for its overwrite.
     */
    @POST("cdg/newaddcardanger") //创单接口
        /*
                d.reNames=IFACETYPE  保单接口  保单分类
                d.salesrepid=USERID  业务人ID
                d.midscp=BDINFOMAP  商业险 信息
                d.midsca=BDLICENSENOMAP 车牌号 和车架号不可同时空
                d.midsci=BDVINCODEMAP 车架号
                d.midncp=TESTUUID 交强险 附加险
                d.midnca=TESTUUID  交强险 车牌
                d.midnci=TESTUUID  交强险 车架号
                d.midcs=USERID+IDCARDTIMEMAP 创单时身份证号和时间组合
                d.midcsn=USERNAMEMAP 客户姓名
                d.midlm=ISSHARE 是否分享 输入数字 1 是
                d.midrcom=INSURANCECOMPANYMAP 投保公司
                d.midrel=PREFERENTIALRATIOMAP  优惠金额
                d.midrr=REBATEMONEYMAP 商业险折扣 加上费用后的金额
        */
    fun newAddCardanger(@Body requestBody: RequestBody): Flowable<ResponseBody>

    @POST("cdg/newafreshcardanger") //覆盖创单
        /*
                d.midcs=身份证号+时间  覆盖创单传身份证和时间
                d.salesrepid=SALESREPID  业务人id
                 d.reNames=companycode 保险编码
        */
    fun newAfreshcardanger(@Body requestBody: RequestBody): Flowable<ResponseBody>

    @POST("cdg/GetTradeCode") //交易编码查询
        /*
                d.userid=UID 用户id
        */
    fun getTradeCode(@Body requestBody: RequestBody): Flowable<ResponseBody>

    /**
     * addLzbUser and editLzbUser take the same three keys, and only the path tells create from
     * update.
     */
    @POST("cdg/addlzbuser") //连锁店业务员添加
        /*
                d.mobile 电话号码
                d.lzbcodes 连锁店编码
                d.users 业务人信息列表 改格式由后台统一处理
        */
    fun addLzbUser(@Body requestBody: RequestBody): Flowable<ResponseBody>

    @POST("cdg/AuditInsurance")
        /*
                d.mobile 电话号码
                d.code  验证码
        */
    fun auditInsurance(@Body requestBody: RequestBody): Flowable<ResponseBody>

    @POST("cdg/editlzbuser") //连锁店业务员修改
        /*
                d.mobile 电话号码
                d.lzbcodes 连锁店编码
                  d.users 业务人信息列表 改格式由后台统一处理
        */
    fun editLzbUser(@Body requestBody: RequestBody): Flowable<ResponseBody>

    @POST("cdg/findXubao")
        /*
                  d.salesrepid 用户id
                  d.reidcards 身份证
        */
    fun findXubao(@Body requestBody: RequestBody): Flowable<ResponseBody>

    @POST("cdg/findCarinfo")//查车辆信息
        /*
                  d.idcards  身份证号
        */
    fun findCarInfo(@Body requestBody: RequestBody): Flowable<ResponseBody>

    @POST("cdg/reminder")//输入挪车信息
        /*
                d.nocar_info 挪车信息
        */
    fun remider(@Body requestBody: RequestBody): Flowable<ResponseBody>

    @POST("cdg/baodanlist")//保单查询
        /*
                  d.salesrepid 用户id
        */
    fun getBaodanList(@Body requestBody: RequestBody): Flowable<ResponseBody>

    @POST("cdg/baodancompany")
    fun getBaodanCompany(@Body requestBody: RequestBody): Flowable<ResponseBody>


    /**
     * Adds a keyword to the salesrepid key that baodanlist takes.
     */
    @POST("cdg/baodandynamiclist")//动态保单查询
        /*
                  d.salesrepid 用户id
                  d.keyword 搜索关键字
        */
    fun baodandynamiclist(@Body requestBody: RequestBody): Flowable<ResponseBody>

    /**
     * Its key uses an m. prefix, as do getCustomerinfoend and verificationMember, while the other
     * cdg/ entries document d. keys and the chat record below uses req.
     */
    @POST("cdg/baodaninfo")//保单详情
        /*
                   m.midcs 保单号
        */
    fun getBaodanInfo(@Body requestBody: RequestBody): Flowable<ResponseBody>

    @POST("cdg/getCustomerinfoend")//根据身份证号码获取详情
        /*
                   m.idcard 身份证号码
        */
    fun getCustomerinfoend(@Body requestBody: RequestBody): Flowable<ResponseBody>

    /**
     * Sits under user/ like login and getUserInfo, but returns a raw ResponseBody instead of a
     * typed wrapper.
     */
    @POST("user/verify")//验证用户是否有密码接口
        /*
                   m.mobile 电话号码
        */
    fun verificationMember(@Body requestBody: RequestBody): Flowable<ResponseBody>

    @POST("cdg/getCompanylist")//获取保险公司列表
        /*
                  d.type 商业险类型  1 是保险公司 2 是险种
        */
    fun getCopanyList(@Body requestBody: RequestBody): Flowable<ResponseBody>

    /**
     * The image travels as a base64 string inside the body, which grows it by about a third: a 300
     * KB photo becomes roughly 400 KB of text.
     */
    @POST("cdg/IDCardORC")
        /*
                 d.base64 长图
                 d.face  正反面
        */
    fun idCareOrc(@Body requestBody: RequestBody): Flowable<ResponseBody>

    @POST("cdg/material")
        /*
                 d.ICCID  iccid
                 d.mobile  电话号码
        */
    fun material(@Body requestBody: RequestBody): Flowable<ResponseBody>

    @POST("goods/save") //保存商品
    fun saveVoucher(@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>

    /**
     * Takes a user id, goods id and price, and leaves the reply raw for the caller to parse.
     */
    @POST("cdg/getPayQrcode")
        /*
         	    d.userid 用户id
         	    d.cardid 商品id
                  d.price 价格
        */
    fun getPayQrcode(@Body requestBody: RequestBody): Flowable<ResponseBody>

    /**
     * Posts to goods/sysDict and decodes the reply into VoucherEditChecks inside HttpResponseMap.
     */
    @POST("goods/sysDict") //验证代码是否可用
    fun getVoucherChecks(@Body requestBody: RequestBody): Flowable<HttpResponseMap<VoucherEditChecks>>

    @POST("goods/status") //改变商品状态
    fun changeVOucherStatus(@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>

    @POST("goods/changeGoods") //改变商品顺序
    fun changeGoods(@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>

    /**
     * Store keys use an m. prefix, and position is sent as one latlng field. The reply is raw,
     * while every other mcm/ endpoint here is typed.
     */
    @POST("mcm/updateMcmCompany") //更新店铺
        /*
                 m.companyname 门店名称
                 m.openingtime 营业时间
                 m.contact 联系人
                 m.comprovince 门店省
                 m.comcity 门店市
                 m.comarea 门店区
                 m.address 门店地址
                 m.latlng 经纬度
        */
    fun updateMcmCompany(@Body requestBody: RequestBody): Flowable<ResponseBody>

    @POST("cdg/addchatrecord") //保存聊天记录
        /*
                 req.from 用户id
                 req.to 客服id
                 req.push 消息内容
        */
    fun addchatrecord(@Body requestBody: RequestBody): Flowable<ResponseBody>

    /**
     * getWithdrawInfo returns WithdrawInfoBean, the type WithdrawRecordActivity shows in its
     * header. getWithdrawRecord returns pages of WithdrawRecordBean, the item type of that
     * activity's list.
     */
    @POST("withdraw/withdrawInfo")
    fun getWithdrawInfo(@Body requestBody: RequestBody): Flowable<HttpResponseMap<WithdrawInfoBean>>

    @POST("withdraw/withdrawRecord")
    fun getWithdrawRecord(@Body requestBody: RequestBody): Flowable<HttpReponsePageList<WithdrawRecordBean>>

    /**
     * Submits a withdrawal. Whatever the server needs goes in the body, and the reply is typed
     * with no payload.
     */
    @POST("withdraw/withdraw")
    fun withdraw(@Body requestBody: RequestBody): Flowable<HttpReponseEmpty>
}
