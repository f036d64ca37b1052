/*
 * Binds each expressage company entry to one list row. convert writes the company name into the
 * title view and loads the company picture into the row image. The default drawable is used both
 * as the placeholder and as the error image.
 */
package com.gz.carinsurancebusiness.mvp_m.adapter.main

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.ExpressageCompanyBean
import com.gz.carinsurancebusiness.service.imageloader.MyImageLoader

/**
 * 邮寄公司adapter
 */
class RvExpressageCompanyAdapter(res: Int, mOurData: MutableList<ExpressageCompanyBean>) :
    BaseQuickAdapter<ExpressageCompanyBean, BaseViewHolder>(res, mOurData) {
    override fun convert(helper: BaseViewHolder?, item: ExpressageCompanyBean?) {
        // A null item or a null EXPRESS_NAME shows the "暂无" placeholder instead of an empty title.
        helper?.setText(R.id.tv_expressage_company_title,item?.EXPRESS_NAME?:"暂无")

        helper?.getView<ImageView>(R.id.iv_expressage_company_img)?.let {
            MyImageLoader.load(mContext, item?.PIC,
                it, R.drawable.ic_default, R.drawable.ic_default)
        }
    }
}
