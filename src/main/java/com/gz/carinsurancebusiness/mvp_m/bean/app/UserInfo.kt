/*
 * Declares a mutable holder of twenty-four properties, each nullable and defaulting to null, so an
 * instance can be created empty and filled in later.
 */
package com.gz.carinsurancebusiness.mvp_m.bean.app

/**
 * Being a plain class, not a data class, it compares by identity under == and has no generated
 * copy(); coordinates and amounts are Double, FINISHED is Int, and the rest are String.
 */
class UserInfo(
    var EMPMOBILE: String? = null,
    var EMPNAME: String? = null,
    var NAME: String? = null,
    var SHOPCODE: String? = null,
    var OTHERPICS: String? = null,
    var SHOPID: String? = null,
    var SHOPNAME: String? = null,
    var USERMOBILE: String? = null,
    var USERNAME: String? = null
    ,var ADDRESS:String? = null
    ,var BANKCARD:String? = null
    ,var BANKNAME:String? = null
    ,var BANKUSERNAME:String? = null
    ,var BLPIC:String? = null
    ,var CLPIC:String? = null
    ,var CMEMO:String? = null
    ,var MOBILE:String? = null
    ,var PHONE:String? = null
    ,var PRODUCT:String? = null
    ,var LATITUDE:Double? = null
    ,var LONGITUDE:Double? = null
    ,var WITHDRAWRULE:Double? = null
    ,var COMMISSION:Double? = null
    ,var FINISHED:Int? = null
)
