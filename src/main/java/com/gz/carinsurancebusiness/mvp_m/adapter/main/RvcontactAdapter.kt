/*
 * Binds each contact to one list row. convert fills the name and mobile views and loads the
 * contact icon. It also wires the call button to open a CallDialog for that row's mobile number.
 */
package com.gz.carinsurancebusiness.mvp_m.adapter.main

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.bean.main.ContactBean
import com.gz.carinsurancebusiness.service.imageloader.MyImageLoader
import com.gz.goodneighbor.widget.dialog.CallDialog

/**
 * 联系人方式adapter
 */
class RvcontactAdapter(res: Int, mOurData: MutableList<ContactBean>) :
    BaseQuickAdapter<ContactBean, BaseViewHolder>(res, mOurData) {

    override fun convert(helper: BaseViewHolder?, item: ContactBean?) {

        // setText returns the holder, so the two calls can be chained. A missing name or mobile
        // shows "暂无".
        helper?.setText(R.id.tv_contact_way_item_title,item?.name?:"暂无")
            ?.setText(R.id.tv_contact_way_item_phone,item?.mobile?:"暂无")

        helper?.getView<ImageView>(R.id.iv_contact_way_item_img)?.let {
            MyImageLoader.load(mContext, item?.ic,
                it, R.drawable.ic_default, R.drawable.ic_default)
        }
        helper?.getView<ImageView>(R.id.iv_contact_way_item_call)?.let {
            // Each convert replaces the listener, so a recycled row always dials its current item.
            // A null mobile is passed to CallDialog as an empty string.
            it.setOnClickListener {
                CallDialog(item?.mobile?:"", mContext).showDialog("联系方式")
            }
        }
    }
}
