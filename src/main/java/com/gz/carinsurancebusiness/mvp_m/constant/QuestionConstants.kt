/*
 * An in-memory map from code string to QuestionBean, empty at start and replaceable as a whole.
 */
package com.gz.carinsurancebusiness.mvp_m.constant

import com.gz.carinsurancebusiness.mvp_m.bean.app.QuestionBean

/**
 * Describe ----  常见问题(按 CODE 索引)
 */
object QuestionConstants {
    var questionMap: HashMap<String, QuestionBean> = HashMap()
}
