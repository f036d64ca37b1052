/*
 * Lists withdrawal records, showing each amount formatted by getShowPriceText, its creation date
 * and status name, and coloring the amount by status code. The three colors are read from app
 * resources once when the adapter is built and reused for every row.
 */
package com.gz.carinsurancebusiness.mvp_m.adapter.mall.withdraw

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gz.carinsurancebusiness.MyApplication
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.bean.mall.withdraw.WithdrawRecordBean
import com.gz.carinsurancebusiness.utils.getShowPriceText

/**
 * @describe : 提现明细适配器
 */
class RvWithdrawAdapter(res: Int, mOurData: MutableList<WithdrawRecordBean>) : BaseQuickAdapter<WithdrawRecordBean, BaseViewHolder>(res, mOurData) {

    /**
     * 提现状态颜色
     */
    private var mStatusColorSuccess = MyApplication.mContext.resources.getColor(R.color.colorPrimaryDark)        // 提现状态成功颜色
    private var mStatusColorFailure = MyApplication.mContext.resources.getColor(R.color.colorSecondaryRed)        // 提现状态失败颜色
    private var mStatusColorWithdrawing = MyApplication.mContext.resources.getColor(R.color.colorSecondaryGreen)// 提现状态提现中颜色

    override fun convert(helper: BaseViewHolder?, item: WithdrawRecordBean?) {
        // A missing record or MONEY is shown as an amount of 0.0.
        helper?.setText(R.id.tv_integral_conversion_record_count, getShowPriceText(item?.MONEY
                ?: 0.0))
        // Missing fields become empty text through the elvis fallback.
        helper?.setText(R.id.tv_integral_conversion_record_time, "${item?.CREATE_DATE
                ?: ""}")
        helper?.setText(R.id.tv_integral_conversion_record_title, "${item?.STATUSNAME
                ?: ""}")

        val status = item?.STATUS
        val tvPrice = helper?.getView<TextView>(R.id.tv_integral_conversion_record_count)
        // Status 10 is in progress, 20 succeeded and 30 failed; any other code, or null, leaves
        // the color as is.
        when (status) {
            10 -> tvPrice?.setTextColor(mStatusColorWithdrawing)//提现中
            30 -> tvPrice?.setTextColor(mStatusColorFailure)//提现失败
            20 -> tvPrice?.setTextColor(mStatusColorSuccess)//提现成功
        }
    }
}
