/*
 * Holds one voucher record as nullable fields, each null until set, and names the integer codes
 * that the STATUS field is compared against.
 */
package com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher

class VoucehrBean(
        var BUYLIMIT: Int? = null,
        var CARDID: String? = null,
        var NAME: String? = null,
        var PRICE: Double? = null,
        var RN: Int? = null,
        var SELLENDDATE: String? = null,
        var SELLSTARTDATE: String? = null,
        var STATUS: Int? = null,
        var USEENDDATE: String? = null,
        var USELIMIT: String? = null,
        var USESTARTDATE: String? = null,
        var REMARKS: String? = null,
        var SELLNUM: Int?= null,
        var USEDNUM: Int?= null,
        var QUANTITY: Int?= null
) {
    //0 待审核 10 编辑中  20 审核失败  30 待售卖  40 售卖中  50 售罄 60  已结束
    companion object {
        /**
         * The codes step in tens, so a STATUS of 40 matches STATUS_SELLING.
         */
        val STATUS_AUDITING = 0
        val STATUS_EDITING = 10
        val STATUS_AUDIT_FAILED = 20
        val STATUS_FOR_SALE = 30
        val STATUS_SELLING = 40
        val STATUS_SELL_OUT = 50
        val STATUS_FINISH = 60
        val STATUS_SOLD_OUT = 70
    }
}
