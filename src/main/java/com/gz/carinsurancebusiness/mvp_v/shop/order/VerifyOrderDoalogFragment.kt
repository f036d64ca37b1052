/*
 * Shows an order in a dialog and lets the user confirm, or verify, it. `newInstance` stores the
 * order bean in the fragment arguments. `initVariables` reads it back, and `initWidget` renders it
 * through `showOrderDetail`, so the bean must be stored before `initWidget` runs. Tapping the
 * submit button sends the goods id and order id to the presenter's `saveRecord`. The presenter
 * then calls back `saveRecordSuccess`, which shows a toast and closes the dialog.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.order

import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectDialogFragment
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.VerifyOrderBean
import com.gz.carinsurancebusiness.mvp_p.contract.shop.order.VerifyOrderContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.order.VerifyOrderPresenter
import com.gz.carinsurancebusiness.service.imageloader.MyImageLoader
import com.gz.carinsurancebusiness.utils.getPriceText
import com.gz.carinsurancebusiness.widget.radius.RadiusTextView
import java.text.DecimalFormat
import java.text.SimpleDateFormat

class VerifyOrderDoalogFragment : BaseInjectDialogFragment<VerifyOrderPresenter>(), VerifyOrderContract.View {

        /**
         * Holds the order read from the arguments. If it is null, every field that has a fallback
         * shows "暂无" instead of data.
         */
        private var mVerifyOrderBean: VerifyOrderBean?=null

    companion object {
        /**
         * The bean is stored as a Parcelable under the same key that `initVariables` reads, so the
         * two keys must stay identical.
         */
        fun newInstance(verifyOrderBean: VerifyOrderBean): VerifyOrderDoalogFragment {
            val fragment = VerifyOrderDoalogFragment()
            val bundle = Bundle()
            bundle.putParcelable("verify_order_bean",verifyOrderBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // Attaching this view lets the presenter call back `saveRecordSuccess` when the save
        // succeeds.
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mFragmentComponent.inject(this)
    }

    override fun initVariables() {
        super.initVariables()
        mVerifyOrderBean=arguments?.getParcelable("verify_order_bean")
    }


    override fun initWidget() {
        super.initWidget()
        showOrderDetail()
        // The `view!!` calls here and in `showOrderDetail` assume the layout is already inflated
        // when `initWidget` runs.
        val rtv_verify_order_submit=view!!.findViewById<RadiusTextView>(R.id.rtv_verify_order_submit)
         clickViewListener(rtv_verify_order_submit, this)
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.rtv_verify_order_submit->{
                // A missing goods id or order id is sent as an empty string; the call is still
                // made.
                mPresenter?.saveRecord(mVerifyOrderBean?.orderinfo?.GOODS_ID?:"",mVerifyOrderBean?.orderinfo?.ID?:"")
            }
        }
    }

    private fun showOrderDetail(){
        view!!.findViewById<TextView>(R.id.tv_verify_order_order_number).text="订单编号：${mVerifyOrderBean?.orderinfo?.ORDERCODE?:"暂无"}"
        view!!.findViewById<TextView>(R.id.tv_verify_order_name).text=mVerifyOrderBean?.NAME?:"暂无"
        view!!.findViewById<TextView>(R.id.tv_verify_order_mobile).text=mVerifyOrderBean?.MOBILE?:"暂无"
        view!!.findViewById<TextView>(R.id.tv_verify_order_good_title).text=mVerifyOrderBean?.orderinfo?.ORDERINFO?:"暂无"
        view!!.findViewById<TextView>(R.id.tv_verify_order_good_spec).text=mVerifyOrderBean?.orderinfo?.ATTR?:"暂无"
        // This has no fallback, unlike the fields around it. The appointment branch below either
        // overwrites it with a fallback or hides it.
        view!!.findViewById<TextView>(R.id.tv_verify_order_appointment_date).text=mVerifyOrderBean?.orderinfo?.EXPECT_USE_DATE

        // The remark branch further down sets this again and decides whether it is visible.
        view!!.findViewById<TextView>(R.id.tv_verify_order_remark).text=mVerifyOrderBean?.orderinfo?.REMARK?:"暂无"
        // The template always produces "×1", whatever the order contains.
        view!!.findViewById<TextView>(R.id.tv_verify_order_sum).text="×${1}"

        // Goods type 4 is a voucher: fixed icon plus its original price instead of the goods picture
        if (mVerifyOrderBean?.orderinfo?.GOODS_TYPE==4){
            view!!.findViewById<ImageView>(R.id.iv_verify_order_good_img)?.setImageResource(R.drawable.icon_bj)
            view!!.findViewById<AppCompatTextView>(R.id.tv_verify_order_voucher_price).apply {
                visibility = View.VISIBLE
                text = getPriceText(mVerifyOrderBean?.orderinfo?.ORIGINAL_PRICE?:0.0, false, true)
            }
            }else{
            // Both the placeholder and the error image are `ic_default`, so a missing `GOODS_PIC`
            // still shows an image.
            MyImageLoader.load(mContext!!, mVerifyOrderBean?.orderinfo?.GOODS_PIC, view!!.findViewById<ImageView>(R.id.iv_verify_order_good_img),
                R.drawable.ic_default, R.drawable.ic_default)
            view!!.findViewById<AppCompatTextView>(R.id.tv_verify_order_voucher_price).visibility = View.GONE
            }

        // Any value other than the string "0" counts as needing an appointment, and that includes
        // null when the bean or `orderinfo` is absent.
        if (mVerifyOrderBean?.orderinfo?.APPOINTMENT!="0"){
            view!!.findViewById<ImageView>(R.id.iv_verify_order_appointment_state)?.setImageResource(ivResNeedAppointment)
            view!!.findViewById<TextView>(R.id.tv_verify_order_appointment_state)?.text="需预约"
            view!!.findViewById<TextView>(R.id.tv_verify_order_appointment_date_unit)?.visibility=View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_verify_order_appointment_date)?.visibility=View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_verify_order_appointment_date)?.text=mVerifyOrderBean?.orderinfo?.EXPECT_USE_DATE?:"暂未预约"
        }else{
            view!!.findViewById<ImageView>(R.id.iv_verify_order_appointment_state)?.setImageResource(ivResNotAppointment)
            view!!.findViewById<TextView>(R.id.tv_verify_order_appointment_state)?.text="免预约"
            view!!.findViewById<TextView>(R.id.tv_verify_order_appointment_date_unit)?.visibility=View.GONE
            view!!.findViewById<TextView>(R.id.tv_verify_order_appointment_date)?.visibility=View.GONE
        }
        // A null or empty remark hides both the label and the value. The "暂无" fallback below is
        // therefore reached only for a non-empty remark.
        if (mVerifyOrderBean?.orderinfo?.REMARK.isNullOrEmpty()){
            view!!.findViewById<TextView>(R.id.tv_verify_order_remark_unit)?.visibility=View.GONE
            view!!.findViewById<TextView>(R.id.tv_verify_order_remark)?.visibility=View.GONE
        }else{
            view!!.findViewById<TextView>(R.id.tv_verify_order_remark_unit)?.visibility=View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_verify_order_remark)?.visibility=View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_verify_order_remark)?.text=mVerifyOrderBean?.orderinfo?.REMARK?:"暂无"
        }
        // The close icon only dismisses the dialog; nothing is sent to the presenter.
        view!!.findViewById<ImageView>(R.id.iv_verify_order_close).setOnClickListener { dismiss() }
    }

    /**
     * These are the drawable ids used by the two appointment branches in `showOrderDetail`.
     */
    var ivResNeedAppointment=R.drawable.icon_xuyuyue
    var ivResNotAppointment=R.drawable.icon_notyuyue
    var format = SimpleDateFormat("yyyy-MM-dd")
     var format1 = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")


    override fun getMLayoutId(): Int {
            return  R.layout.dialog_verify_order
    }
    /**
     * Formats the price to two decimals and splits it at ".", then builds a span of the unit at
     * 10sp, the integer part at 13sp and "." plus the decimals at 11sp. For example, unit "¥" and
     * 12.5 give "12.50", which splits into "12" and "50" and renders as "¥12.50". If the formatted
     * text has no ".", the decimal part is left empty.
     */
    fun getPriceShowText(unit:String,price:Double):SpannableStringBuilder{
        val df = DecimalFormat("0.00")
        var spanshow1: SpannableStringBuilder
        val list = arrayListOf<String>()
        df.format(price).toString().split(".").let { list.addAll(it) }
        spanshow1= SpanUtils()
            .append(unit).setFontSize(10,true)
            .append(if (list.size>=1) list[0] else "").setFontSize(13,true)
            .append(if (list.size>=2) "."+list[1] else "").setFontSize(11,true)
            .create()
        return spanshow1
    }


    /**
     * The presenter calls this after `saveRecord` succeeds. It shows "已核销" and closes the dialog.
     */
    override fun saveRecordSuccess() {
        showToast("已核销")
        dismiss()
    }
}
