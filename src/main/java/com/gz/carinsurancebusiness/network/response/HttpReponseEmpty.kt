/*
 * Holds a server reply whose data field is left untyped, as any object.
 */
package com.gz.carinsurancebusiness.network.response

class HttpReponseEmpty {
    /** 服务器返回状态  */
    var resultCode: String? = null
    /** 服务器返回错误提示信息  */
    var message: String? = null
    /** 服务器返回数据  */
    var returnObject: Any? = null
}
