/*
 * Renders each goods entry as one row. convert fills in the name, spec, sale and settlement
 * prices, stock counts, presale and consumption periods, and a styled settlement line. It then
 * sets the appointment badge, the operation button and a status label. The two public image fields
 * can be reassigned to change the badge drawables for rows bound afterwards. The status label is
 * chosen from OTHERSTATUS, FLAG and the date strings, which are parsed with one shared yyyy-MM-dd
 * formatter.
 */
package com.gz.carinsurancebusiness.mvp_m.adapter.mall.good

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.bean.mall.good.GoodBean
import com.gz.carinsurancebusiness.service.imageloader.MyImageLoader
import com.gz.carinsurancebusiness.utils.getPriceText
import com.gz.carinsurancebusiness.utils.isEffectiveDate
import com.gz.carinsurancebusiness.widget.radius.RadiusTextView
import java.text.SimpleDateFormat

/**
 * 商品列表adapter
 */
class RvGoodListAdapter(res: Int, mOurData: MutableList<GoodBean>) :
    BaseQuickAdapter<GoodBean, BaseViewHolder>(res, mOurData) {


    /***
     * 需要预约的图片
     */
    var imgResNeedAppointment = R.drawable.icon_xuyuyue

    /**
     * 无需预约的图片
     */
    var imgResNotAppintment = R.drawable.icon_notyuyue

    /**
     * SimpleDateFormat keeps internal state, so this shared instance must only be used from
     * convert on the UI thread. A date string that does not start in yyyy-MM-dd form makes parse
     * throw ParseException.
     */
    private val FORAMT = SimpleDateFormat("yyyy-MM-dd")

    override fun convert(helper: BaseViewHolder?, item: GoodBean?) {
        helper?.setText(R.id.tv_good_item_good_name,item?.GOODS_NAME?:"暂无")
            ?.setText(R.id.tv_good_item_good_spec,item?.ATTR?:"暂无")
            ?.setText(R.id.tv_good_item_good_price,"平台销售价："+"${getPriceText(item?.ORIGINAL_PRICE?:0.0,true)}")
            ?.setText(R.id.tv_good_item_good_settlement,"平台结算价："+"${getPriceText(item?.JSMONEY?:0.0,true)}")
            ?.setText(R.id.tv_good_item_good_info,
                "预售库存:${item?.GOODS_COUNT?:0}  已售:${item?.REAL_SOLD?:0}  "
                +
                    if (item?.GOODS_TYPE ==3) "待发货:${item?.CONSUMED?:0}" else ""
            )
            ?.setText(R.id.tv_good_item_good_presales_period,"预售期："+"${item?.START_TIME?:"截止"}至${item?.END_TIME?:""}")
            ?.setText(R.id.tv_good_item_good_consumption_period,"消费期："+"${item?.USESTARTDATE?:"截止"}至${item?.TERMDATE?:""}")
            ?.setText(R.id.tv_good_item_settlement_info,
                SpanUtils()
                    .append("结算金额：")
                    .append(getPriceText(item?.JSTOTAL?:0.0,true))
                    .setForegroundColor(mContext.resources.getColor(R.color.colorSecondaryRed))
                    .append("  ")
                    .append("结算状态："+
                            "${if (item?.OTHERSTATUS == 1) "已结算" else "未结算"}")
                    .create())
            ?.addOnClickListener(R.id.rtv_good_item_operation)

        helper?.getView<ImageView>(R.id.iv_good_item_img)?.let {
            MyImageLoader.load(mContext, item?.GOODS_PIC?:"",
                it, R.drawable.ic_default, R.drawable.ic_default)
        }
        val appointmentView = helper?.getView<ImageView>(R.id.iv_good_item_appointment)
        // Any APPOINTMENT other than "0", including null, counts as needing an appointment. Codes
        // "1" to "4" get specific labels, and any other value falls back to "需预约".
        if (item?.APPOINTMENT != "0") {
            appointmentView?.setImageResource(imgResNeedAppointment)
            helper?.setText(R.id.tv_good_item_appointment,when (item?.APPOINTMENT) {
                "1" -> "电话预约"
                "2" -> "下单后预约"
                "3" -> "网址预约"
                "4" -> "下单时预约"
                else -> "需预约"
            })
        } else {
            appointmentView?.setImageResource(imgResNotAppintment)
            helper?.setText(R.id.tv_good_item_appointment,"免预约")
        }

        helper?.getView<RadiusTextView>(R.id.rtv_good_item_operation)?.let { it ->
            if (item?.FLAG == 1) {
                it.visibility = View.VISIBLE
                it.isSelected = true
            } else {
                it.visibility = View.GONE
            }
        }

        val statusView = helper?.getView<TextView>(R.id.tv_good_item_status)
        val nowTime = TimeUtils.getNowDate().time
        // OTHERSTATUS 1 overrides every other check. Otherwise the branches are tried in order,
        // and the first match sets both the text and the colour.
        if (item?.OTHERSTATUS ==1) {
            statusView?.text = "已结算"
            statusView?.setTextColor(mContext.resources.getColor(R.color.colorSecondaryGray))
        } else {
            // 依次判断：已下架、未上架、在售期、消费期，否则为未结算
            if (item?.FLAG == 2) {
                statusView?.text = "已下架"
                statusView?.setTextColor(mContext.resources.getColor(R.color.colorSecondaryRed))
            } else if ( !item?.START_TIME.isNullOrEmpty() && nowTime <  FORAMT.parse(item?.START_TIME).time ) {
                statusView?.text = "未上架"
                statusView?.setTextColor(mContext.resources.getColor(R.color.colorSecondaryRed))
            } else if ( !item?.START_TIME.isNullOrEmpty() && !item?.END_TIME.isNullOrEmpty() && isEffectiveDate(TimeUtils.getNowDate(),
                    FORAMT.parse(item?.START_TIME),
                    FORAMT.parse(item?.END_TIME))) {
                statusView?.text = "在售期"
                statusView?.setTextColor(mContext.resources.getColor(R.color.colorSecondaryGreen))
            } else  if ( !item?.USESTARTDATE.isNullOrEmpty() && !item?.TERMDATE.isNullOrEmpty() &&isEffectiveDate(TimeUtils.getNowDate(),
                    FORAMT.parse(item?.USESTARTDATE),
                    FORAMT.parse(item?.TERMDATE))) {
                statusView?.text = "消费期"
                statusView?.setTextColor(mContext.resources.getColor(R.color.colorPrimaryDark))
            } else {
                statusView?.text = "未结算"
                statusView?.setTextColor(mContext.resources.getColor(R.color.colorSecondaryRed))
            }
        }
    }
}
