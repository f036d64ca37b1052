/*
 * Binds choice rows that show a label and a tick icon, in single-choice or multi-choice mode
 * depending on mIsRadio. In single mode the tick follows mSelectValue. In multi mode each item's
 * isChecked decides it. Callers set these fields and then refresh the list to redraw.
 */
package com.gz.carinsurancebusiness.mvp_m.adapter.mall.voucher

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucherEditCheckBean

class RvVoucherEditCheckAdpater(res: Int, mOurData: MutableList<VoucherEditCheckBean>): BaseQuickAdapter<VoucherEditCheckBean, BaseViewHolder>(res, mOurData) {
    var mIsRadio: Boolean = false
    var mSelectValue: String = ""
    var mSelectLabel: String = ""
    override fun convert(helper: BaseViewHolder?, item: VoucherEditCheckBean?) {
        helper?.setText(R.id.tv_voucher_edit_check_item_content, item?.LABEL?: "")
        val ivIc = helper?.getView<ImageView>(R.id.iv_voucher_edit_check_item_ic)
        if (mIsRadio) {
            if (mSelectValue == item?.VALUE) {
                ivIc?.setImageResource(R.drawable.icon_xuanzhong)
                // mSelectLabel changes only when the matching row is bound, so it can lag until
                // that row is drawn.
                mSelectLabel = item?.LABEL?: ""
            } else {
                ivIc?.setImageResource(0)
            }
        } else {
            if (item?.isChecked == true) {
                ivIc?.setImageResource(R.drawable.icon_xuanzhong)
            } else {
                ivIc?.setImageResource(0)
            }
        }
    }
}
