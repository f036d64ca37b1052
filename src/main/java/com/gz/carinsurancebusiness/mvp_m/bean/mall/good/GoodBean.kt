package com.gz.carinsurancebusiness.mvp_m.bean.mall.good

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class GoodBean(
        var APPOINTMENT: String? = null,//是否需要预约（1：无需预约 2：需预约
        var EMPLOY_COUNT: Int? = null,//可用数量
        var END_TIME: String? = null,//开抢结束时间
        var FLAG: Int? = null,
        var GOODSID: String? = null,//商品ID
        var GOODS_COUNT: Int? = null,//库存
        var GOODS_NAME: String? = null,//商品名称
        var GOODS_PIC: String? = null,//商品图片
        var GOODS_TYPE: Int? = null,//(1-服务券   2-保养券   3-电子礼品卡  4-实体礼品卡)
        var JSMONEY: Double? = null,//结算单价
        var JSTOTAL: Double? = null,//结算总价
        var ORIGINAL_PRICE: Double? = null,//商品原价
        var OTHERSTATUS: Int? = null,//(0：等待抢购中  1：可以抢购   2：商品已卖完  3：已售罄，去看看其他商品  4：已结束，去看看其他商品 5：商品已下架8：还未开始  9：到期4S店已下架此商品 10：禁止购买)
        var REAL_SOLD: Int? = null,//真实销量
        var REDUCED_PRICE: Double? = null,//优惠价
        var RESIDUE_COUNT: Int? = null,//剩余数量
        var RN: Int? = null,
        var START_TIME: String? = null,//开抢开始时间
        var STATUS: Int? = null,// (1上架 2编辑中 3下架 4已卖完)
        var CONSUMED: String? = null,//	类型为电子礼品卡时，该数量的礼品卡不记名，直接购买不需要车主绑车，0则需要经过“卡券管理”页面绑定车主后才能购买
        var TERMDATE: String? = null,//只有服务券才有 即格式为（2018-07-18至2018-07-20），电子礼品卡、保养券、实体礼品卡没有
        var ATTR: String? = null,//附加内容（根据不同类型返回不同内容）
        var TOTAL: Double? = null,//数量皆为1
        var USESTARTDATE: String? = null//适用时间，同YHQ
) : Parcelable {
}
