package com.gz.carinsurancebusiness.mvp_m.bean.app

/**
 * @describe : 常见问题
 */
data class QuestionBean(
        var CODE: String? = null,
        var CONTENT: String? = null,
        var MESSAGE: String? = null,
        var NAME: String? = null,
        var TYPE: String? = null
)
