package com.gz.carinsurancebusiness.mvp_m.bean.mall.withdraw

/**
 * 提现相关的信息
 */
data class WithdrawInfoBean (
        var CANWITHDRAWTOTAL: Double = 0.0,
        var WITHDREWMONEY: Double = 0.0
)

// CANWITHDRAWTOTAL  可提现总金额
// WITHDREWMONEY 已提现总金额
