/*
 * Binds each LocationBean to a list row that shows only its TITLE. When the item or its title is
 * null, null is passed to setText.
 */
package com.gz.goodneighbor.mvp_m.adapter.my.community

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.bean.app.location.LocationBean

class RvLocationSelectAdapter(res: Int,mOurData: MutableList<LocationBean>) : BaseQuickAdapter<LocationBean,BaseViewHolder>(res,mOurData) {


    override fun convert(helper: BaseViewHolder?, item: LocationBean?) {
        helper?.setText(R.id.tv_location_select_item_name,item?.TITLE)
    }
}
