/*
 * Binds remark rows to editable fields whose typed text is copied back into the adapter's list at
 * the row's layout position. Each bind detaches the watcher kept in the field's tag, fills the
 * field, then attaches and tags a fresh watcher, so a recycled field writes only to its current
 * row.
 */
package com.gz.carinsurancebusiness.mvp_m.adapter.mall.voucher

import android.text.Editable
import android.text.TextWatcher

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucehrDetailBean
import com.gz.carinsurancebusiness.widget.radius.RadiusEditText

/**
 * @describe : 卡券备注编辑适配器
 */
class RvVoucherEditRemarkAdapter(res: Int, mOurData: MutableList<VoucehrDetailBean.ContentString>) : BaseQuickAdapter<VoucehrDetailBean.ContentString, BaseViewHolder>(res, mOurData) {

    var mIsShowIc = false

    override fun convert(helper: BaseViewHolder?, item: VoucehrDetailBean.ContentString?) {
        helper?.getView<RadiusEditText>(R.id.ret_voucher_edit_remark_item)?.let {
            // The watcher of this view's earlier bind goes first, so only one writes to the data.
            (it.tag as? TextWatcher)?.let { old -> it.removeTextChangedListener(old) }
            // A null item or CONTENT shows an empty field; no watcher is attached at this point,
            // so filling the field does not write back.
            it.setText(item?.CONTENT ?: "")
        }

        // When mIsShowIc is true the remove icon shows on every row, and when it is false the icon
        // is gone.
        helper?.setGone(R.id.iv_voucher_edit_remark_remove, mIsShowIc)
        helper?.addOnClickListener(R.id.iv_voucher_edit_remark_remove)

        helper?.getView<RadiusEditText>(R.id.ret_voucher_edit_remark_item)?.let {
            val textWatcher = object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // 将输入内容同步回数据源
                    mData.apply {
                        set(helper?.layoutPosition ?: 0, VoucehrDetailBean.ContentString(s?.toString() ?: ""))
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {}
            }

            it.addTextChangedListener(textWatcher)
            it.tag = textWatcher
        }
    }
}
