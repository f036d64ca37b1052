/*
 * Models a server reply whose data nests one T under map.
 */
package com.gz.carinsurancebusiness.network.response

/**
 * Map集合数据。
 */
class HttpResponseMap<T> {
    /** 服务器返回状态  */
    var resultCode: String? = null
    /** 服务器返回错误提示信息  */
    var message: String? = null
    /** 服务器返回数据  */
    var returnObject: Map<T>? = null

    /**
     * Inside this class, this name shadows kotlin.collections.Map.
     */
    class Map<T> {
        /** 服务器返回结果集  */
        var map: T? = null
    }
}
