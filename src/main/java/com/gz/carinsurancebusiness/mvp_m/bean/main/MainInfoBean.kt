/*
 * Mutable data holder for counts and money totals; every field except two is nullable and defaults
 * to null.
 */
package com.gz.carinsurancebusiness.mvp_m.bean.main

data class MainInfoBean(var MESSAGES: Int? = null,
                        var NOUSEDORDERS: Int? = null,
                        var NOUSEDORDERTOTAL: Double? = null,
                        var ORDERS: Int? = null,
                        var ORDERTOTAL: Double? = null,
                        var TODAYORDERS: Int? = null,
                        var USEDORDERS: Int? = null,
                        var CANWITHDRAWTOTAL:Double=0.0,
                        var WITHDREWMONEY:Double=0.0,
                        var USEDORDERTOTAL: Double? = null)
