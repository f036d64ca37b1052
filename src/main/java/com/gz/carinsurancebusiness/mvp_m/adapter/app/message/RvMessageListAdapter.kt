package com.gz.carinsurancebusiness.mvp_m.adapter.app.message

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.bean.app.MessageBean

import android.widget.TextView

class RvMessageListAdapter(//布局
        res: Int, mOurData: MutableList<MessageBean>) : BaseQuickAdapter<MessageBean, BaseViewHolder>(res, mOurData) {

    override fun convert(helper: BaseViewHolder?, item: MessageBean?) {
        //处理数据
        val typeName: String = item?.NAME ?: "消息"
        // The type label keeps at most the first two characters. A five-character name shows two,
        // and a shorter name is shown whole.
        val name: String = if (typeName.length > 2) {
            typeName.substring(0, 2)
        } else {
            typeName
        }
        helper?.setText(R.id.tv_message_list_content, item?.MESSAGE ?: "暂无")?.setText(R.id.tv_message_list_type, name)?.setText(R.id.tv_message_list_date, item?.CREATE_DATE ?: "暂无")
        //判断是否已读，只要不是0就是已读
        val tvMessageType: TextView? = helper?.getView(R.id.tv_message_list_type)
        // Selected only when the status is exactly "0". A null item or status leaves it
        // unselected.
        tvMessageType?.isSelected = item?.STATUS == "0"
    }
}
