/*
 * Binds a shop's extra pictures to a list with two row kinds: a picture row with delete, edit and
 * image click targets, and an add row with a single click target. Each bean's type selects both
 * the layout registered in init and the branch taken in convert. Clicks are only registered here;
 * whoever owns the adapter handles them through the library's item-child click listener.
 */
package com.gz.carinsurancebusiness.mvp_m.adapter.mall.info

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.bean.mall.info.InfoOtherPicBean
import com.gz.carinsurancebusiness.service.imageloader.MyImageLoader

/**
 * 功能 ：店铺信息其他图片adapter
 */
class InfoOtherPicAdapter(data: List<InfoOtherPicBean>) : BaseMultiItemQuickAdapter<InfoOtherPicBean, BaseViewHolder>(data) {

    /**
     * Maps each type value to its row layout, which the base adapter inflates by the item's type.
     */
    init {
        addItemType(InfoOtherPicBean.TYPE_NORMAL, R.layout.item_shop_info_other_pic)
        addItemType(InfoOtherPicBean.TYPE_ADD, R.layout.layout_shop_info_other_pic_add)
    }


    override fun convert(helper: BaseViewHolder?, item: InfoOtherPicBean?) {

        // A null item or a type other than these two matches no branch, so that row stays unbound.
        when (item?.type) {
            InfoOtherPicBean.TYPE_NORMAL -> {
                helper?.getView<ImageView>(R.id.iv_shop_info_other_pic_item)?.let {
                    // 显示图片
                    MyImageLoader.load(mContext, item?.url, it, R.drawable.ic_default_3, R.drawable
                            .ic_default_3)
                } ?: throw NullPointerException()

                // 点击删除
                helper?.addOnClickListener(R.id.tv_shop_info_other_pic_item_delete)
                // 点击编辑
                helper?.addOnClickListener(R.id.tv_shop_info_other_pic_item_edit)
                // 点击图片
                helper?.addOnClickListener(R.id.iv_shop_info_other_pic_item)
            }

            // The add row shows no image and only exposes its one click target.
            InfoOtherPicBean.TYPE_ADD -> {
                helper?.addOnClickListener(R.id.view_shop_info_other_pic_add)
            }

        }

    }
}
