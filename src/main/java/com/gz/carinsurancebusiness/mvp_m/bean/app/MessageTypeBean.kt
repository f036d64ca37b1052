package com.gz.carinsurancebusiness.mvp_m.bean.app

/**
 * @describe : 消息类型
 */
data class MessageTypeBean(
        var NAME: String? = null,
        var NUM: Int? = null,
        var PIC: String? = null,
        var TYPEID: String? = null
)
