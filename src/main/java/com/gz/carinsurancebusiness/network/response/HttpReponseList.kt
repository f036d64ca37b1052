/*
 * Models a server reply whose data wraps one list of T items, nested inside ReturnObject.
 */
package com.gz.carinsurancebusiness.network.response

import java.util.ArrayList

class HttpReponseList<T> {
    /** 服务器返回状态  */
    var resultCode: String? = null
    /** 服务器返回错误提示信息  */
    var message: String? = null
    /** 服务器返回数据  */
    var returnObject: ReturnObject<T>? = null

    class ReturnObject<T> {
        var list: ArrayList<T>? = null
    }
}
