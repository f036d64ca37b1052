package com.gz.carinsurancebusiness.mvp_m.bean.mall.withdraw

/**
 * 提现记录列表bean
 */

data class WithdrawRecordBean (
        var CREATE_DATE: String?=null,   // 申请时间
        var MONEY: Double?=null,   // 提现金额
        var RN: Int?=null,    // 行号
        var STATUS: Int?=null,   // 状态（1审核中，2提现成功,3生成订单,4处理中,15.提现失败）
        var STATUSNAME: String?=null,   // 状态名称 (1审核中，2提现成功,3生成订单,4处理中,15.提现失败)
        var FAILREASON: String?=null    // 失败原因
)
