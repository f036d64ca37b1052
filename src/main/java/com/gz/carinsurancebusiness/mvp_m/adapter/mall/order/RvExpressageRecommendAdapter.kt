/*
 * Shows recommended courier companies in rows of the layout id passed in, loading each company's
 * PIC into the row's image, with ic_default for both drawable arguments.
 */
package com.gz.carinsurancebusiness.mvp_m.adapter.mall.order

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.ExpressageCompanyBean
import com.gz.carinsurancebusiness.service.imageloader.MyImageLoader

/**
 * 功能 ：物流公司推荐
 */
class RvExpressageRecommendAdapter(res: Int, mOurData: List<ExpressageCompanyBean>) :
        BaseQuickAdapter<ExpressageCompanyBean, BaseViewHolder>(res, mOurData) {

    override fun convert(helper: BaseViewHolder?, item: ExpressageCompanyBean?) {

        // If the layout has no such view, the row is left without an image and nothing fails.
        helper?.getView<ImageView>(R.id.iv_expressage_recommend_img)?.let {
            MyImageLoader.load(mContext, item?.PIC, it, R.drawable.ic_default, R.drawable.ic_default)
        }

    }

}
