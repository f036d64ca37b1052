/*
 * Binds goods-order rows (OrderBean) into list items through BaseQuickAdapter's convert callback,
 * for one row at a time. Each bind first fills the text fields, using placeholders for missing
 * values. It then picks the status label, the operation buttons and the time title from STATUS and
 * GOODS_TYPE, and finally shows or hides the appointment, remark and address sections. Button taps
 * are passed to mOnButtonClickListener with the holder's layout position, so the host must set
 * that listener for the buttons to do anything. Prices are rendered by getPriceShowText as a span
 * with three font sizes.
 */
package com.gz.carinsurancebusiness.mvp_m.adapter.mall.good

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.adapter.mall.order.RvOrderAdapter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderBean
import com.gz.carinsurancebusiness.service.imageloader.MyImageLoader
import com.gz.carinsurancebusiness.widget.radius.RadiusTextView
import com.gz.goodneighbor.widget.dialog.CallDialog
import java.text.DecimalFormat
import java.text.SimpleDateFormat

/*
 * 商品订单
 */
class RvGoodOrderListAdapter(res: Int, mOurData: List<OrderBean>)
    : BaseQuickAdapter<OrderBean, BaseViewHolder>(res, mOurData) {
    /**
     * Set by the host; while it is null, taps on the operation buttons do nothing.
     */
    var mOnButtonClickListener: RvOrderAdapter.OnButtonClickListener? = null
    var ivResNeedAppointment: Int = R.drawable.icon_xuyuyue
    var ivResNotAppointment: Int = R.drawable.icon_notyuyue
    /**
     * Output format: CREATE_DATE is printed as a date only.
     */
    var format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Input format used to parse CREATE_DATE, which carries both date and time; only the date part
     * reaches the view through format.
     */
    var format1: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")

    /**
     * Runs for every bind of a recycled item view, so the visibility set here replaces whatever a
     * previous row left on the same views.
     */
    override fun convert(helper: BaseViewHolder?, item: OrderBean?) {
        // Each null field falls back to a placeholder text. The quantity is always shown as ×1,
        // and a null REDUCED_PRICE is shown as 0.00.
        helper?.setText(R.id.order_item_order_no, "订单编号：" + (item?.ORDERCODE
                ?: "暂无"))
                ?.setText(R.id.order_item_order_time, (if (item?.CREATE_DATE.isNullOrEmpty()) "暂无" else format.format(format1.parse(item?.CREATE_DATE))))
                ?.setText(R.id.order_item_allo_name, item?.NAME ?: "暂无")
                ?.setText(R.id.order_item_allo_phone, item?.MOBILE ?: "暂无")
                ?.setText(R.id.order_item_good_name, item?.ATTR_NAME ?: "暂无")
                ?.setText(R.id.order_item_good_appointmenttime, item?.EXPECT_USE_DATE
                        ?: "暂未预约")
                ?.setText(R.id.order_item_company_detail_address, item?.ADDRESS
                        ?: "暂无")
                ?.setText(R.id.order_item_remark, item?.REMARK
                        ?: "无")
                ?.setText(R.id.order_item_good_confirm_time, item?.VERIFY_DATE
                        ?: "暂无")
                ?.setText(R.id.order_item_good_buy_num, "×1")
                ?.setText(R.id.order_item_good_buy_cost, getPriceShowText(mContext.resources.getString(R.string.yuan), item?.REDUCED_PRICE
                        ?: 0.0))
                ?.addOnClickListener(R.id.rtv_order_item_operation_1)
                ?.addOnClickListener(R.id.rtv_order_item_operation_2)

        // Tapping the phone number opens CallDialog with MOBILE, or with an empty string when
        // MOBILE is null.
        val mobileView: TextView? = helper?.getView(R.id.order_item_allo_phone)
        mobileView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                CallDialog(item?.MOBILE
                        ?: "", mContext).showDialog("客户电话")
            }

        })
        // Only GOODS_TYPE 3 titles the time row as shipping time; types 1, 2, 4 and any other
        // value use consumption time.
        when (item?.GOODS_TYPE) {
            1, 2, 4 -> {
                helper?.setText(R.id.order_item_good_used_confirm_time_title, "消费时间：")
            }
            3 -> {
                helper?.setText(R.id.order_item_good_used_confirm_time_title, "发货时间：")
            }
            else -> {
                helper?.setText(R.id.order_item_good_used_confirm_time_title, "消费时间：")
            }
        }
        val goodImageView: ImageView? = helper?.getView(R.id.order_item_good_iv)
        goodImageView?.let {
            MyImageLoader.load(mContext, item?.GOODS_PIC, it,
                    R.drawable.ic_default, R.drawable.ic_default)
        }

        // These two buttons are shown, hidden and relabelled by the STATUS switch below.
        val operation1View: RadiusTextView? = helper?.getView(R.id.rtv_order_item_operation_1)
        val operation2View: RadiusTextView? = helper?.getView(R.id.rtv_order_item_operation_2)
        // With BaseViewHolder.setGone(id, visible), passing false hides the view. So the
        // confirm-time row is hidden for STATUS 1 and 3 and shown only for STATUS 2.
        when (item?.STATUS) {
            1 -> {
                helper?.setGone(R.id.order_item_good_used_confirm_time_title, false)
                        ?.setGone(R.id.order_item_good_confirm_time, false)
                // Types 1, 2 and 4 get a single button that opens the order detail. Type 3 gets a
                // ship button that also opens the detail, plus a second button that copies the
                // delivery info.
                when (item?.GOODS_TYPE) {
                    1, 2, 4 -> {
                        helper?.setText(R.id.order_item_status, "待消费")
                        operation1View?.visibility = View.VISIBLE
                        operation1View?.setText("核销码核销")
                        operation1View?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                mOnButtonClickListener?.let {
                                    // The position is read when the button is clicked, not when
                                    // the row is bound, so it follows the row if it has moved. It
                                    // falls back to 0 when the holder is null.
                                    it.toOrderDetail(helper?.layoutPosition ?: 0)
                                }
                            }
                        })
                        operation2View?.visibility = View.GONE
                    }
                    3 -> {
                        helper?.setText(R.id.order_item_status, "待发货")
                        operation1View?.visibility = View.VISIBLE
                        operation1View?.setText("去发货")
                        operation1View?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                mOnButtonClickListener?.let {
                                    it.toOrderDetail(helper?.layoutPosition ?: 0)
                                }
                            }
                        })
                        operation2View?.visibility = View.VISIBLE
                        operation2View?.setText("复制收货信息")
                        operation2View?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                mOnButtonClickListener?.let {
                                    it.toCopyInfo(helper?.layoutPosition ?: 0)
                                }
                            }
                        })
                    }
                }
            }

            // The label set first is overwritten for type 3, which shows shipped instead of
            // consumed.
            2 -> {//已消费
                helper?.setText(R.id.order_item_status, "已消费")
                operation1View?.visibility = View.GONE
                operation2View?.visibility = View.GONE
                helper?.setGone(R.id.order_item_good_used_confirm_time_title, true)
                        ?.setGone(R.id.order_item_good_confirm_time, true)
                when (item?.GOODS_TYPE) {
                    1, 2, 4 -> {
                        helper?.setText(R.id.order_item_status, "已消费")
                    }
                    3 -> {
                        helper?.setText(R.id.order_item_status, "已发货")
                    }
                }
            }

            // Expired orders get no operation buttons and no confirm-time row, whatever their
            // GOODS_TYPE.
            3 -> {//已过期
                helper?.setText(R.id.order_item_status, "已过期")
                        ?.setGone(R.id.order_item_good_used_confirm_time_title, false)
                        ?.setGone(R.id.order_item_good_confirm_time, false)
                operation1View?.visibility = View.GONE
                operation2View?.visibility = View.GONE
            }
        }
        val appointmentIcon: ImageView? = helper?.getView(R.id.order_item_appointment_icon)
        val appointmentText: TextView? = helper?.getView(R.id.order_item_appointment_text)
        val appointmentTimeTitle: TextView? = helper?.getView(R.id.order_item_good_appointmenttime_title)
        val expectUseDateView: TextView? = helper?.getView(R.id.order_item_good_appointmenttime)
        // Any value other than the string "0", null included, counts as needing an appointment.
        // For example, a null APPOINTMENT shows the needs-appointment icon and the expected-use
        // date.
        if (item?.APPOINTMENT != "0") {
            appointmentIcon?.setImageResource(ivResNeedAppointment)
            appointmentText?.setText("需预约")
            appointmentTimeTitle?.visibility = View.VISIBLE
            expectUseDateView?.visibility = View.VISIBLE
            expectUseDateView?.setText(item?.EXPECT_USE_DATE
                    ?: "暂未预约")
        } else {
            appointmentIcon?.setImageResource(ivResNotAppointment)
            appointmentText?.setText("免预约")
            appointmentTimeTitle?.visibility = View.GONE
            expectUseDateView?.visibility = View.GONE
        }

        val remarkTitle: TextView? = helper?.getView(R.id.order_item_remark_title)
        val remarkView: TextView? = helper?.getView(R.id.order_item_remark)
        // The remark title and value are hidden together when REMARK is null or empty. Otherwise
        // both are shown with the text set above.
        if (item?.REMARK.isNullOrEmpty()) {
            remarkTitle?.visibility = View.GONE
            remarkView?.visibility = View.GONE
        } else {
            remarkTitle?.visibility = View.VISIBLE
            remarkView?.visibility = View.VISIBLE
        }

        val addressTitle: TextView? = helper?.getView(R.id.order_item_company_detail_address_title)
        val addressView: TextView? = helper?.getView(R.id.order_item_company_detail_address)
        //仅发货类商品显示地址
        when (item?.GOODS_TYPE) {
            // Types 1, 2, 4 and unknown types all hide the address row; only type 3 shows it.
            1, 2 -> {
                addressTitle?.visibility = View.GONE
                addressView?.visibility = View.GONE
            }
            3 -> {
                addressTitle?.visibility = View.VISIBLE
                addressView?.visibility = View.VISIBLE
            }
            4 -> {
                addressTitle?.visibility = View.GONE
                addressView?.visibility = View.GONE
            }
            else -> {
                addressTitle?.visibility = View.GONE
                addressView?.visibility = View.GONE
            }
        }
    }

    //自己写一个控制价格展示逻辑，金额保留两位小数，并且控制小数点前后字体大小
    fun getPriceShowText(unit: String, price: Double): SpannableStringBuilder {
        // The price is rounded to two decimals, then split at the dot. For example, price 12.5
        // gives "12.50", which splits into "12" and "50". The result is the unit at 10sp, "12" at
        // 13sp and ".50" at 11sp.
        val df = DecimalFormat("0.00")
        val list = ArrayList<String>()
        val strPrice: String = df.format(price)
        // If the formatted text contains no ".", the list has a single element, and only the unit
        // and the integer part are appended.
        list.addAll(strPrice.split("."))
        return SpanUtils()
                .append(unit).setFontSize(10, true)
                .append(if (list.size >= 1) list[0] else "").setFontSize(13, true)
                .append(if (list.size >= 2) ("." + list[1]) else "").setFontSize(11, true)
                .create()
    }
}
