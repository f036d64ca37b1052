/*
 * Binds each OrderBean into one order row of a list. convert fills the text fields, using
 * placeholders where values are missing, then picks the state label, action buttons and visible
 * sections from STATUS, GOODS_TYPE, APPOINTMENT and REMARK. Rows are recycled, so most branches
 * set visibility both ways; otherwise a reused row would keep another order's layout. Action
 * buttons report the row's layoutPosition through OnButtonClickListener, which the host assigns
 * after construction. getPriceShowText builds the price line as one span, with the unit, integer
 * part and decimal part in three sizes.
 */
package com.gz.carinsurancebusiness.mvp_m.adapter.mall.order

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderBean
import com.gz.carinsurancebusiness.service.imageloader.MyImageLoader
import com.gz.carinsurancebusiness.utils.getPriceText
import com.gz.carinsurancebusiness.widget.radius.RadiusTextView
import com.gz.goodneighbor.widget.dialog.CallDialog
import java.text.DecimalFormat
import java.text.SimpleDateFormat

/**
 * res is the row layout and mOurData the orders, both handed straight to BaseQuickAdapter, which
 * calls convert once per visible row.
 */
class RvOrderAdapter(res: Int, mOurData: List<OrderBean>) : BaseQuickAdapter<OrderBean, BaseViewHolder>(res, mOurData) {
    /**
     * Assigned by the host screen; while it is null the operation buttons set below react to
     * clicks with nothing.
     */
    var mOnButtonClickListener: OnButtonClickListener? = null

    // 是否预约
    var ivResNeedAppointment = R.drawable.icon_xuyuyue
    /**
     * Chosen in the APPOINTMENT block: this one for "0", ivResNeedAppointment for every other
     * value, null included.
     */
    var ivResNotAppointment = R.drawable.icon_notyuyue
    /**
     * Output format for the creation time: only the year-month-day part of the parsed value is
     * shown.
     */
    var format = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Parses CREATE_DATE; a non-empty value must match this pattern, since SimpleDateFormat.parse
     * throws when it cannot parse the text.
     */
    var format1 = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")

    override fun convert(helper: BaseViewHolder?, item: OrderBean?) {
        val orderCode = item?.ORDERCODE ?: "暂无"
        val createTime = item?.CREATE_DATE
        val linkMan = item?.NAME ?: "暂无"
        val telPhone = item?.MOBILE ?: "暂无"
        val staffName = item?.ORDERINFO ?: "暂无"
        val goodsName = item?.ATTR_NAME ?: "暂无"
        // Also reused as the appointment detail text further down, so a missing EXPECT_USE_DATE
        // shows this placeholder there too.
        val bookTime = item?.EXPECT_USE_DATE ?: "暂未预约"
        val bookInstance = item?.ADDRESS ?: "暂无"
        val orderRemark = item?.REMARK ?: "无"
        val orderVerifyTime = item?.VERIFY_DATE ?: "暂无"
        val amountUnit = mContext.resources.getString(R.string.yuan)
        // A missing price becomes 0.0, which getPriceShowText renders as the unit followed by "0"
        // and ".00".
        val orderMoney = item?.REDUCED_PRICE ?: 0.0
        helper?.setText(R.id.tv_item_order_id, "订单编号：$orderCode")
                ?.setText(R.id.tv_item_order_create_time, if (createTime.isNullOrEmpty()) "暂无" else format.format(format1.parse(createTime)))
                ?.setText(R.id.tv_item_order_link_man, linkMan)
                ?.setText(R.id.tv_item_order_tel_phone, telPhone)
                ?.setText(R.id.tv_item_order_staff_name, staffName)
                ?.setText(R.id.tv_item_order_goods_name, goodsName)
                ?.setText(R.id.tv_item_order_appointment_time, bookTime)
                ?.setText(R.id.tv_item_order_appointment_instance, bookInstance)
                ?.setText(R.id.tv_item_order_remark, orderRemark)
                ?.setText(R.id.tv_item_order_verify_time, orderVerifyTime)
                ?.setText(R.id.tv_item_order_number, "×1")
                ?.setText(R.id.tv_item_order_amount, getPriceShowText(amountUnit, orderMoney))
                ?.addOnClickListener(R.id.rtv_order_item_operation_1)
                ?.addOnClickListener(R.id.rtv_order_item_operation_2)
        // 客户电话
        val tvItemOrderTelPhone = helper?.getView<TextView>(R.id.tv_item_order_tel_phone)
        // The tap reads item.MOBILE again rather than telPhone, so a missing number reaches
        // CallDialog as an empty string, not the placeholder text.
        tvItemOrderTelPhone?.setOnClickListener {
            CallDialog(item?.MOBILE ?: "", mContext).showDialog("客户电话")
        }
        // Only type 3 gets the shipping-time title; types 1, 2 and 4 and any other value share the
        // consumption-time title.
        when (item?.GOODS_TYPE) {// 商品类型（1、2:发码商品；3:发货商品；4:代金券）
            1, 2 -> helper?.setText(R.id.tv_item_order_time_title, "消费时间：")
            3 -> helper?.setText(R.id.tv_item_order_time_title, "发货时间：")
            4 -> helper?.setText(R.id.tv_item_order_time_title, "消费时间：")
            else -> helper?.setText(R.id.tv_item_order_time_title, "消费时间：")
        }
        val imageView = helper?.getView<ImageView>(R.id.iv_item_order_goods)
        // Vouchers use a fixed drawable and show ORIGINAL_PRICE. In this library setGone(id, true)
        // makes the view visible and false makes it gone.
        if (item?.GOODS_TYPE == 4) {
            imageView?.setImageResource(R.drawable.icon_bj)
            helper?.setGone(R.id.tv_item_order_goods_price, true)
            val goodsPrice = item?.ORIGINAL_PRICE ?: 0.0
            helper?.setText(R.id.tv_item_order_goods_price, getPriceText(goodsPrice, false, true))
        } else {
            if (imageView != null) {
                // Both placeholder and error images are ic_default, so a null or failing GOODS_PIC
                // still fills the view.
                MyImageLoader.load(mContext, item?.GOODS_PIC, imageView, R.drawable.ic_default, R.drawable.ic_default)
            }
            // Hidden for non-voucher rows so a recycled voucher row does not keep its price.
            helper?.setGone(R.id.tv_item_order_goods_price, false)
        }

        val button1 = helper?.getView<RadiusTextView>(R.id.rtv_order_item_operation_1)
        val button2 = helper?.getView<RadiusTextView>(R.id.rtv_order_item_operation_2)
        // 状态 1 未消费  2 已消费  3 已过期
        when (item?.STATUS) {
            // Unconsumed orders hide the time title and verify time; the label and buttons then
            // depend on goods type.
            1 -> {
                helper?.setGone(R.id.tv_item_order_time_title, false)
                helper?.setGone(R.id.tv_item_order_verify_time, false)
                when (item?.GOODS_TYPE) {// 商品类型（1、2:发码商品；3:发货商品；4:代金券）
                    1, 2, 4 -> {
                        helper?.setText(R.id.tv_item_order_state, "待消费")
                        button1?.visibility = View.VISIBLE
                        button1?.text = "核销码核销"
                        // layoutPosition is read when the click happens, so it reflects the row's
                        // current place; 0 is used if the holder is null.
                        button1?.setOnClickListener { mOnButtonClickListener?.toOrderDetail(helper?.layoutPosition ?: 0) }
                        button2?.visibility = View.GONE
                    }
                    // Shipped goods get two actions: button1 opens detail and button2 copies
                    // delivery info; both report the same position.
                    3 -> {
                        helper?.setText(R.id.tv_item_order_state, "待发货")
                        button1?.visibility = View.VISIBLE
                        button1?.text = "去发货"
                        button1?.setOnClickListener { mOnButtonClickListener?.toOrderDetail(helper?.layoutPosition ?: 0) }
                        button2?.visibility = View.VISIBLE
                        button2?.text = "复制收货信息"
                        button2?.setOnClickListener {
                            mOnButtonClickListener?.toCopyInfo(helper?.layoutPosition ?: 0)
                        }
                    }
                    // An unknown type has no operation; a recycled row must not keep one.
                    else -> {
                        helper?.setText(R.id.tv_item_order_state, "待消费")
                        button1?.visibility = View.GONE
                        button2?.visibility = View.GONE
                    }
                }
            }
            // The label is set first so any GOODS_TYPE outside 1 to 4 keeps it; the inner when
            // only overrides it for type 3. Here the time title and verify time are made visible.
            2 -> {
                helper?.setText(R.id.tv_item_order_state, "已消费")
                button1?.visibility = View.GONE
                button2?.visibility = View.GONE
                helper?.setGone(R.id.tv_item_order_time_title, true)
                helper?.setGone(R.id.tv_item_order_verify_time, true)
                when (item?.GOODS_TYPE) {// 商品类型（1、2:发码商品；3:发货商品；4:代金券）
                    1, 2, 4 -> helper?.setText(R.id.tv_item_order_state, "已消费")
                    3 -> helper?.setText(R.id.tv_item_order_state, "已发货")
                }
            }
            // Expired orders hide the time fields and both buttons, as unconsumed ones hide the
            // time fields.
            3 -> {
                helper?.setText(R.id.tv_item_order_state, "已过期")
                helper?.setGone(R.id.tv_item_order_time_title, false)
                helper?.setGone(R.id.tv_item_order_verify_time, false)
                button1?.visibility = View.GONE
                button2?.visibility = View.GONE
            }
        }
        // 预约信息
        val ivItemOrderAppointmentInfo = helper?.getView<ImageView>(R.id.iv_item_order_appointment_info)
        val tvItemOrderAppointmentInfo = helper?.getView<TextView>(R.id.tv_item_order_appointment_info)
        val tvItemOrderAppointmentInfoNeedOne = helper?.getView<TextView>(R.id.tv_item_order_appointment_info_need_one)
        val tvItemOrderAppointmentInfoNeedOneDetail = helper?.getView<TextView>(R.id.tv_item_order_appointment_time)
        // Only the exact string "0" counts as no appointment needed; null or any other value takes
        // the needs-appointment branch.
        when (item?.APPOINTMENT) {// "0"免预约，其他需预约
            "0" -> {
                ivItemOrderAppointmentInfo?.setImageResource(ivResNotAppointment)
                tvItemOrderAppointmentInfo?.text = "免预约"
                tvItemOrderAppointmentInfoNeedOne?.visibility = View.GONE
                tvItemOrderAppointmentInfoNeedOneDetail?.visibility = View.GONE
            }
            else -> {
                ivItemOrderAppointmentInfo?.setImageResource(ivResNeedAppointment)
                tvItemOrderAppointmentInfo?.text = "需预约"
                tvItemOrderAppointmentInfoNeedOne?.visibility = View.VISIBLE
                tvItemOrderAppointmentInfoNeedOneDetail?.visibility = View.VISIBLE
                // Shows bookTime, for example the not-yet-booked placeholder when EXPECT_USE_DATE
                // is null.
                tvItemOrderAppointmentInfoNeedOneDetail?.text = bookTime
            }
        }
        // 订单备注
        val tvRemarkTitle = helper?.getView<TextView>(R.id.tv_item_order_remark_title)
        val tvRemark = helper?.getView<TextView>(R.id.tv_item_order_remark)
        // The remark rows are hidden for null or empty REMARK, so the placeholder text set into
        // tv_item_order_remark is not shown then.
        if (!item?.REMARK.isNullOrEmpty()) {
            tvRemarkTitle?.visibility = View.VISIBLE
            tvRemark?.visibility = View.VISIBLE
        } else {
            tvRemarkTitle?.visibility = View.GONE
            tvRemark?.visibility = View.GONE
        }
        // 地址（仅发货商品显示）
        val tvItemOrderAppointmentInstanceTitle = helper?.getView<TextView>(R.id.tv_item_order_appointment_instance_title)
        val tvItemOrderAppointmentInstance = helper?.getView<TextView>(R.id.tv_item_order_appointment_instance)
        // Only type 3 shows the address rows; any unknown type is labelled like code goods and
        // hides them.
        when (item?.GOODS_TYPE) {// 商品类型（1、2:发码商品；3:发货商品；4:代金券）
            1 -> {
                helper?.setText(R.id.tv_item_order_goods_type, "发码商品")
                tvItemOrderAppointmentInstanceTitle?.visibility = View.GONE
                tvItemOrderAppointmentInstance?.visibility = View.GONE
            }
            2 -> {
                helper?.setText(R.id.tv_item_order_goods_type, "发码商品")
                tvItemOrderAppointmentInstanceTitle?.visibility = View.GONE
                tvItemOrderAppointmentInstance?.visibility = View.GONE
            }
            3 -> {
                helper?.setText(R.id.tv_item_order_goods_type, "发货商品")
                tvItemOrderAppointmentInstanceTitle?.visibility = View.VISIBLE
                tvItemOrderAppointmentInstance?.visibility = View.VISIBLE
            }
            4 -> {
                helper?.setText(R.id.tv_item_order_goods_type, "代金券")
                tvItemOrderAppointmentInstanceTitle?.visibility = View.GONE
                tvItemOrderAppointmentInstance?.visibility = View.GONE
            }
            else -> {
                helper?.setText(R.id.tv_item_order_goods_type, "发码商品")
                tvItemOrderAppointmentInstanceTitle?.visibility = View.GONE
                tvItemOrderAppointmentInstance?.visibility = View.GONE
            }
        }
    }

    /**
     * Formats to two decimals and splits on ".". For example, 12.5 becomes "12.50" and then "12"
     * and "50", appended after the unit at sizes 13 and 11. If the formatted text holds no ".",
     * only the unit and whole text appear.
     */
    fun getPriceShowText(unit: String, price: Double): SpannableStringBuilder {
        val decimalFormat = DecimalFormat("0.00")//构造方法的字符格式这里如果小数不足2位,会以0补足.
        val split: MutableList<String> = mutableListOf()
        val price1 = decimalFormat.format(price)//format 返回的是字符串
        val priceText = price1.split(".")
        return SpanUtils()
                .append(unit).setFontSize(10, true)
                .append(if (priceText.size >= 1) priceText[0] else "").setFontSize(13, true)
                .append(if (priceText.size >= 2) ".${priceText[1]}" else "").setFontSize(11, true)
                .create()
    }

    /**
     * Implemented by the host; both methods receive the row's layoutPosition, which the host maps
     * back to an order.
     */
    interface OnButtonClickListener {
        fun toOrderDetail(position: Int)
        fun toCopyInfo(position: Int)
    }
}
