/*
 * Shows each voucher as a list row with its name, price, sell and use date ranges, stock, sold
 * count and failure reason, then styles the row by its status code. The status branch in convert
 * sets the color of the side strip and status label, which of the two action buttons appear and
 * their text, and whether the failure reason and sold-count lines show. Taps on the buttons reach
 * the host only through mItemListener, which receives the row position. Dates arrive as yyyy-MM-dd
 * strings, and getFormatDate rewrites them into the 年月日 form.
 */
package com.gz.carinsurancebusiness.mvp_m.adapter.mall.voucher

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucehrBean
import com.gz.carinsurancebusiness.utils.getPriceText

import java.text.SimpleDateFormat

/**
 * description 代金券列表适配器
 */
class RvVoucehrAdapter(res: Int, mOurData: MutableList<VoucehrBean>): BaseQuickAdapter<VoucehrBean, BaseViewHolder>(res, mOurData) {

    /**
     * Each callback gets the holder's layoutPosition, read when the tap happens, or 0 if the
     * holder is null. onEdit comes from 编辑 and 去修改, onSubmit from 提交, and onSoldOut from 下架.
     */
    interface OnItemListener {
        fun onEdit(position: Int) //编辑
        fun onSubmit(position: Int) //提交
        fun onSoldOut(position: Int) //下架
    }

    /**
     * Left null, the action buttons still show but taps do nothing.
     */
    var mItemListener: OnItemListener? = null

    /**
     * This pattern parses the bean's date strings, and DATE_FORMAT1 formats the result. All rows
     * share both instances.
     */
    private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd")
    private val DATE_FORMAT1 = SimpleDateFormat("yyyy年MM月dd日")

    /**
     * Runs on every bind, including when a recycled view is reused. For that reason every status
     * branch sets the visibility of both buttons and of both optional lines. A status that matches
     * no branch leaves these as the recycled view last had them.
     */
    override fun convert(helper: BaseViewHolder?, item: VoucehrBean?) {
        // Null fields fall back to defaults: the name to "暂无", the price to 0.00, the counts to 0
        // and the reason to "未知". A null date becomes "暂无". A date that cannot be parsed is shown
        // as its raw string.
        helper?.setText(R.id.tv_voucher_item_title, item?.NAME ?: "暂无")
            ?.setText(R.id.tv_voucher_item_price, getPriceText(item?.PRICE ?: 0.00, true))
            ?.setText(R.id.tv_voucher_item_sell_date, "售卖日期：" + (getFormatDate(item?.SELLSTARTDATE, DATE_FORMAT, DATE_FORMAT1) ?: "暂无") + "-" + (getFormatDate(item?.SELLENDDATE, DATE_FORMAT, DATE_FORMAT1) ?: "暂无"))
            ?.setText(R.id.tv_voucher_item_use_date, "使用日期：" + (getFormatDate(item?.USESTARTDATE, DATE_FORMAT, DATE_FORMAT1) ?: "暂无") + "-" + (getFormatDate(item?.USEENDDATE, DATE_FORMAT, DATE_FORMAT1) ?: "暂无"))
            ?.setText(R.id.tv_voucher_item_count, "预售库存：" + (item?.QUANTITY ?: 0) + "份")
            ?.setText(R.id.tv_voucher_item_get_count, "售卖数量：" + (item?.SELLNUM ?: 0) + "份")
            ?.setText(R.id.tv_voucher_item_failure_reasons, "审核失败原因：" + (item?.REMARKS ?: "未知"))

        // These views are looked up once here, and every status branch below reuses them.
        val viewColor = helper?.getView<View>(R.id.view_voucher_item_color)
        val tvStatus = helper?.getView<TextView>(R.id.tv_voucher_item_status)
        val rtvOperation1 = helper?.getView<TextView>(R.id.rtv_voucher_item_operation1)
        val rtvOperation2 = helper?.getView<TextView>(R.id.rtv_voucher_item_operation2)

        // Each branch sets both the strip and the label to the same color resource.
        when(item?.STATUS) {
            VoucehrBean.STATUS_EDITING -> { //编辑中
                viewColor?.setBackgroundColor(mContext.resources.getColor(R.color.colorSecondaryYellow))
                tvStatus?.setTextColor(mContext.resources.getColor(R.color.colorSecondaryYellow))
                tvStatus?.text = "编辑中"
                rtvOperation1?.visibility = View.VISIBLE
                rtvOperation1?.text = "提交"
                // A fresh listener replaces the old one on each bind. Because the position is read
                // at tap time, it stays correct after items move.
                rtvOperation1?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        mItemListener?.onSubmit(helper?.layoutPosition?: 0)
                    }
                })
                rtvOperation2?.visibility = View.VISIBLE
                rtvOperation2?.text = "编辑"
                rtvOperation2?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        mItemListener?.onEdit(helper?.layoutPosition?: 0)
                    }
                })
                // In setGone the flag means visible, so false hides the view. The failure reason
                // shows only for audit-failed items. The sold count shows only for the selling,
                // sold-out, sell-out and finished states.
                helper?.setGone(R.id.tv_voucher_item_failure_reasons, false)
                helper?.setGone(R.id.tv_voucher_item_get_count, false)
            }
            VoucehrBean.STATUS_AUDITING -> { //审核中
                viewColor?.setBackgroundColor(mContext.resources.getColor(R.color.colorSecondaryGray))
                tvStatus?.setTextColor(mContext.resources.getColor(R.color.colorSecondaryGray))
                tvStatus?.text = "审核中"
                rtvOperation1?.visibility = View.GONE
                rtvOperation2?.visibility = View.GONE
                helper?.setGone(R.id.tv_voucher_item_failure_reasons, false)
                helper?.setGone(R.id.tv_voucher_item_get_count, false)
            }
            // Only one button is offered here, and it routes to onEdit just like the editing
            // state's 编辑 button.
            VoucehrBean.STATUS_AUDIT_FAILED -> { //审核失败
                viewColor?.setBackgroundColor(mContext.resources.getColor(R.color.colorSecondaryRed))
                tvStatus?.setTextColor(mContext.resources.getColor(R.color.colorSecondaryRed))
                tvStatus?.text = "审核失败"
                rtvOperation1?.visibility = View.VISIBLE
                rtvOperation1?.text = "去修改"
                rtvOperation1?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        mItemListener?.onEdit(helper?.layoutPosition?: 0)
                    }
                })
                rtvOperation2?.visibility = View.GONE
                helper?.setGone(R.id.tv_voucher_item_failure_reasons, true)
                helper?.setGone(R.id.tv_voucher_item_get_count, false)
            }
            // For-sale items offer both 下架 (withdraw) and 编辑 (edit).
            VoucehrBean.STATUS_FOR_SALE -> { //待售
                viewColor?.setBackgroundColor(mContext.resources.getColor(R.color.colorSecondaryRed))
                tvStatus?.setTextColor(mContext.resources.getColor(R.color.colorSecondaryRed))
                tvStatus?.text = "待售"
                rtvOperation1?.visibility = View.VISIBLE
                rtvOperation1?.text = "下架"
                rtvOperation1?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        mItemListener?.onSoldOut(helper?.layoutPosition?: 0)
                    }
                })
                rtvOperation2?.visibility = View.VISIBLE
                rtvOperation2?.text = "编辑"
                rtvOperation2?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        mItemListener?.onEdit(helper?.layoutPosition?: 0)
                    }
                })
                helper?.setGone(R.id.tv_voucher_item_failure_reasons, false)
                helper?.setGone(R.id.tv_voucher_item_get_count, false)
            }
            // Selling items can only be withdrawn. From here on the sold count is shown.
            VoucehrBean.STATUS_SELLING -> { //售卖中
                viewColor?.setBackgroundColor(mContext.resources.getColor(R.color.colorPrimaryDark))
                tvStatus?.setTextColor(mContext.resources.getColor(R.color.colorPrimaryDark))
                tvStatus?.text = "售卖中"
                rtvOperation1?.visibility = View.VISIBLE
                rtvOperation1?.text = "下架"
                rtvOperation1?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        mItemListener?.onSoldOut(helper?.layoutPosition?: 0)
                    }
                })
                rtvOperation2?.visibility = View.GONE
                helper?.setGone(R.id.tv_voucher_item_failure_reasons, false)
                helper?.setGone(R.id.tv_voucher_item_get_count, true)
            }
            // The withdrawn, sell-out and finished states all hide both buttons, so these rows
            // cannot be acted on.
            VoucehrBean.STATUS_SOLD_OUT -> { //已下架
                viewColor?.setBackgroundColor(mContext.resources.getColor(R.color.colorBlackTextSecondary))
                tvStatus?.setTextColor(mContext.resources.getColor(R.color.colorBlackTextSecondary))
                tvStatus?.text = "已下架"
                rtvOperation1?.visibility = View.GONE
                rtvOperation2?.visibility = View.GONE
                helper?.setGone(R.id.tv_voucher_item_failure_reasons, false)
                helper?.setGone(R.id.tv_voucher_item_get_count, true)
            }
            VoucehrBean.STATUS_SELL_OUT -> { //已售罄
                viewColor?.setBackgroundColor(mContext.resources.getColor(R.color.colorSecondaryRed))
                tvStatus?.setTextColor(mContext.resources.getColor(R.color.colorSecondaryRed))
                tvStatus?.text = "已售罄"
                rtvOperation1?.visibility = View.GONE
                rtvOperation2?.visibility = View.GONE
                helper?.setGone(R.id.tv_voucher_item_failure_reasons, false)
                helper?.setGone(R.id.tv_voucher_item_get_count, true)
            }
            VoucehrBean.STATUS_FINISH -> { //已结束
                viewColor?.setBackgroundColor(mContext.resources.getColor(R.color.colorBlackTextSecondary))
                tvStatus?.setTextColor(mContext.resources.getColor(R.color.colorBlackTextSecondary))
                tvStatus?.text = "已结束"
                rtvOperation1?.visibility = View.GONE
                rtvOperation2?.visibility = View.GONE
                helper?.setGone(R.id.tv_voucher_item_failure_reasons, false)
                helper?.setGone(R.id.tv_voucher_item_get_count, true)
            }
        }
    }

    /**
     * Parses originalStr with originalFormat, then formats the result with targetFormat. Any
     * exception is caught and logged, and the input is returned unchanged. That covers a null
     * input, which makes parse throw, as well as text that does not match the pattern. So null in
     * gives null out, and callers replace it with "暂无". Characters after a parsed date are
     * ignored, so a string with a time part still converts.
     */
    fun getFormatDate(originalStr: String?, originalFormat: SimpleDateFormat, targetFormat: SimpleDateFormat): String? {
        var finalDateText: String? = originalStr
        try {
            finalDateText = targetFormat.format(originalFormat.parse(originalStr))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return finalDateText
    }
}
