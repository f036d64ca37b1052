/*
 * Binds LocationBean rows for a location search list. Each row shows the title with the first
 * match of mKeyword colored, the address, and the distance from Constants.mRealLocationBean to the
 * item. mKeyword is read on every bind, so rows that are already bound keep their old highlight
 * until they are bound again.
 */
package com.gz.goodneighbor.mvp_m.adapter.my.community

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.bean.app.location.LocationBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.utils.formatDistance
import com.tencent.map.geolocation.TencentLocationUtils

class RvLocationSearchAdapter(res: Int, mOurData: MutableList<LocationBean>) : BaseQuickAdapter<LocationBean, BaseViewHolder>(res, mOurData) {
   var mKeyword:String?=null
    override fun convert(helper: BaseViewHolder?, item: LocationBean?) {

        // When the current location is missing, 0.0 is used for both values. The distance is then
        // measured from (0, 0) instead of being left out.
        val startLat = Constants.mRealLocationBean?.LATITUDE ?: 0.0
        val startLng = Constants.mRealLocationBean?.LONGITUDE ?: 0.0

        val endLat = item?.LATITUDE ?: 0.0
        val endLng = item?.LONGITUDE ?: 0.0

        // A title without the keyword (matched by its address, say) is shown plain.
        if (mKeyword != null && (item?.TITLE ?: "").contains(mKeyword!!)) {

            // substringBefore and substringAfter split at the first match only. For example, title
            // "A路B路" with keyword "路" gives "A" and "B路", so only the first "路" is colored. An
            // empty keyword gives "" and the whole title.
            val frontPart = (item?.TITLE ?: "").substringBefore(mKeyword!!)

            val laterPart = (item?.TITLE ?: "").substringAfter(mKeyword!!)

            helper?.setText(R.id.tv_location_search_title, SpanUtils()
                    .append(frontPart)
                    .append(mKeyword!!)
                    .setForegroundColor(mContext.resources.getColor(R.color.colorPrimaryDark))
                    .append(laterPart)
                    .create()
            )
        } else {
            // Otherwise the plain title is shown, or "暂无" when the title is null.
            helper?.setText(R.id.tv_location_search_title, item?.TITLE ?: "暂无")

        }

        // The address is set even when it is null. The distance from distanceBetween is turned
        // into display text by formatDistance.
        helper?.setText(R.id.tv_location_search_address, item?.ADDRESS)
                ?.setText(R.id.tv_location_search_distance,
                        formatDistance(TencentLocationUtils.distanceBetween(startLat, startLng, endLat, endLng))

                )
    }


}
