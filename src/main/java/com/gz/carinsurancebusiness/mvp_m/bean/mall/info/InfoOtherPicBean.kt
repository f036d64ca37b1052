/*
 * Picture item whose type, TYPE_NORMAL or TYPE_ADD, tells a multi-item adapter which layout to
 * use.
 */
package com.gz.carinsurancebusiness.mvp_m.bean.mall.info

import com.chad.library.adapter.base.entity.MultiItemEntity

data class InfoOtherPicBean(var url: String? = null, var type: Int) : MultiItemEntity {

    /**
     * Returns the constructor's type unchanged.
     */
    override fun getItemType() = type

    companion object {
        val TYPE_NORMAL = 1
        val TYPE_ADD = 2
    }
}
