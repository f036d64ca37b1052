package com.gz.carinsurancebusiness.mvp_m.adapter.app.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.bean.app.MessageTypeBean
import com.gz.carinsurancebusiness.service.imageloader.MyImageLoader

class RvMessageTypeAdapter(//布局
        res: Int, mOurData: MutableList<MessageTypeBean>) : BaseQuickAdapter<MessageTypeBean, BaseViewHolder>(res, mOurData) {

    override fun convert(helper: BaseViewHolder?, item: MessageTypeBean?) {
        //名称
        helper?.setText(R.id.tv_message_head_title, item?.NAME ?: "暂无")
        //设置图片
        val vmMessageHeadImg: ImageView? = helper?.getView(R.id.iv_message_head_img)
        // Loading is skipped when the row layout has no view with this id.
        if (vmMessageHeadImg != null) {
            MyImageLoader.load(mContext, item?.PIC ?: "", vmMessageHeadImg, R.drawable.ic_default, R.drawable.ic_default)
        }
        //各个数量
        val tvMessageHeadSum: TextView? = helper?.getView(R.id.tv_message_head_sum)
        val sum: Int = item?.NUM ?: 0
        // A null item counts as zero, which hides the badge. Any nonzero count, including a
        // negative one, is shown as is.
        if (sum != 0) {
            tvMessageHeadSum?.visibility = View.VISIBLE
            tvMessageHeadSum?.text = sum.toString()
        } else {
            // Rows are recycled, so both branches must set visibility. GONE lets the badge take no
            // space.
            tvMessageHeadSum?.visibility = View.GONE
        }
    }
}
