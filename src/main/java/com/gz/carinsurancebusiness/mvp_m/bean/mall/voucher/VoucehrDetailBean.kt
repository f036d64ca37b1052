/*
 * Carries a flat record of mostly String fields plus four Double prices and three Int fields, all
 * nullable vars defaulting to null, so any subset can be set or left unset; CONTENTS holds a list
 * of the nested ContentString wrapper, and SubmitContent is a separate one-field wrapper nested in
 * the same class.
 */
package com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher

/**
 * Because every parameter has a null default, VoucehrDetailBean() builds an instance with all
 * fields null; the generated equals, hashCode and copy cover all 28 constructor properties, and
 * paired names such as USERANGE and USERANGES are independent fields.
 */
data class VoucehrDetailBean(var APPOINTMENT: String?=null,
                             var APPOINTMENTS: String?=null,
                             var BUYLIMIT: String?=null,
                             var CARDID: String?=null,
                             var CONTENTS: List<ContentString>?=null,
                             var CREATE_DATE: String?=null,
                             var DEL_FLAG: String?=null,
                             var JSPRICE: Double?=null,
                             var NAME: String?=null,
                             var ORIGINAL_PRICE: Double?=null,
                             var PRICE: Double?=null,
                             var SELLENDDATE: String?=null,
                             var SELLSTARTDATE: String?=null,
                             var SHOPID: String?=null,
                             var STATUS: Int?=null,
                             var UNUSED: String?=null,
                             var UNUSEDS: String?=null,
                             var USEENDDATE: String?=null,
                             var USELIMIT: Int?=null,
                             var USERANGE: String?=null,
                             var USERANGES: String?=null,
                             var TYPEID: String?=null,
                             var TYPENAME: String?=null,
                             var USERULE: String?=null,
                             var USERULES: String?=null,
                             var USESTARTDATE: String?=null,
                             var YJPRICE: Double?=null,
                             var QUANTITY: Int?=null) {

    // Wraps one non-null String, which has no default and so must be passed when constructing it.
    data class SubmitContent(var content: String)

    // Element type of CONTENTS; its CONTENT is non-null, unlike the outer class's fields.
    data class ContentString(var CONTENT: String)
}
