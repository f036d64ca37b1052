/*
 * Shows one shop order and lets the merchant act on it: enter or edit courier details for orders
 * of GOODS_TYPE 3, or submit a verification code for the other types. loadData fills the detail
 * fields from mOrderBean with showOrderDetail, picks which action panel to show with
 * showOtherInfo, then asks the presenter for recommended courier companies. A courier company can
 * be chosen from that list, from ExpressageCompanyActivity or preselected by EXPRESS_CODE, and
 * each path ends in selectExpressageCompany. The presenter's success callbacks update mOrderBean
 * in place, draw both parts again, set RESULT_OK and post an order-change event.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.order

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableStringBuilder
import android.view.View

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectActivity
import com.gz.carinsurancebusiness.mvp_m.adapter.mall.order.RvExpressageRecommendAdapter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.ExpressageCompanyBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderBean
import com.gz.carinsurancebusiness.mvp_p.contract.shop.order.OrderDetailContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.order.OrderDetailPresenter
import com.gz.carinsurancebusiness.service.imageloader.MyImageLoader
import com.gz.carinsurancebusiness.utils.RxBusManager
import com.gz.carinsurancebusiness.utils.getPriceText
import com.gz.carinsurancebusiness.utils.helper.PermissionHelper
import com.gz.carinsurancebusiness.mvp_v.app.qr.QrCodeActivity
import com.gz.goodneighbor.widget.dialog.CallDialog
import kotlinx.android.synthetic.main.activity_order_detail.*

import java.text.DecimalFormat
import java.text.SimpleDateFormat

/**
 * 订单详情
 */
class OrderDetailActivity : BaseInjectActivity<OrderDetailPresenter>(), OrderDetailContract.View {
    /**
     * Picks which presenter call the courier submit button makes: false calls saveExpress, true
     * calls updateExpress. Only the edit click sets it, and nothing sets it back to false.
     */
    private var mIsEditExpressageInfo: Boolean = false

    /**
     * The recommendation request comes after showOtherInfo, so a pending-shipment order hides the
     * courier info and submit button first; a matching recommendation that arrives later can show
     * them again.
     */
    override fun loadData() {
        super.loadData()
        showOrderDetail()
        showOtherInfo()
        mPresenter.getRecommendExpressageCompany()
    }

    /**
     * Drawable ids that showOrderDetail uses for the "needs appointment" and "no appointment"
     * states.
     */
    var ivResNeedAppointment = R.drawable.icon_xuyuyue
    var ivResNotAppointment = R.drawable.icon_notyuyue
    /**
     * format1 is the full date-time pattern: it reads CREATE_DATE and writes VERIFY_DATE. format
     * writes only the date part.
     */
    var format = SimpleDateFormat("yyyy-MM-dd")
    var format1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Chooses the action panel from GOODS_TYPE and STATUS. Types 1, 2 and 4 show the verify panel
     * while STATUS is 1 and no panel otherwise. Type 3 shows the shipment panel, without the
     * courier info, while STATUS is 1 and the edit entry for any other status but 3. A null or
     * unknown GOODS_TYPE leaves every panel as it is.
     */
    fun showOtherInfo() {
        when (mOrderBean?.GOODS_TYPE) {
            1, 2, 4 -> {
                when (mOrderBean?.STATUS) {
                    1 -> {
                        showForVerify()
                    }
                    else -> {
                        showForNormal()
                    }
                }
            }
            3 -> {
                //物流，首先判断状态
                when (mOrderBean?.STATUS) {
                    1 -> {
                        showForShipments(false)
                    }
                    // Expired before it was shipped: there is no courier info to edit.
                    3 -> {
                        showForNormal()
                    }
                    else -> {
                        showForDelivered()
                    }
                }
            }
        }
    }

    /**
     * Fills every detail field from mOrderBean and uses "暂无" for missing values. It is called
     * again after each successful submit, so it sets both visibility states of each optional row
     * rather than relying on the layout defaults.
     */
    fun showOrderDetail() {
        tv_order_item_order_number.text = "订单编号：${mOrderBean?.ORDERCODE ?: "暂无"}"

        tv_order_item_pay_date.text = if (mOrderBean?.CREATE_DATE.isNullOrEmpty()) {
            "暂无"
        } else {
            // CREATE_DATE is parsed with the date-time pattern and printed back with the date-only
            // pattern, so the time of day is dropped. A value that does not match "yyyy-MM-dd
            // HH:mm:ss" makes parse throw.
            format.format(format1.parse(mOrderBean?.CREATE_DATE))
        }

        tv_order_item_name.text = mOrderBean?.NAME ?: "暂无"

        tv_order_item_mobile.text = mOrderBean?.MOBILE ?: "暂无"

        tv_order_item_good_title.text = mOrderBean?.ORDERINFO ?: "暂无"

        tv_order_item_good_spec.text = mOrderBean?.ATTR_NAME ?: "暂无"

        tv_order_item_appointment_date.text = mOrderBean?.EXPECT_USE_DATE ?: "暂未预约"

        tv_order_item_address.text = mOrderBean?.ADDRESS ?: "暂无"

        tv_order_item_remark.text = mOrderBean?.REMARK ?: "暂无"

        tv_order_item_consumption_time.text = mOrderBean?.VERIFY_DATE ?: "暂无"

        // The quantity is always shown as one.
        tv_order_item_sum.text = "×1"

        var yuan = mContext.resources.getString(R.string.yuan)
        // A null REDUCED_PRICE shows as 0.00.
        tv_order_item_total_price.text = getPriceShowText(yuan, mOrderBean?.REDUCED_PRICE ?: 0.0)

        tv_order_item_mobile?.setOnClickListener {
            CallDialog(mOrderBean?.MOBILE ?: "", mContext).showDialog("客户电话")
        }

        // Only GOODS_TYPE 3 labels this time as a shipping time. Every other type, including null,
        // labels it as a consumption time.
        when (mOrderBean?.GOODS_TYPE) {
            1, 2, 4 -> {
                tv_order_item_consumption_time_unit.text = "消费时间："
            }
            3 -> {
                tv_order_item_consumption_time_unit.text = "发货时间："
            }
            else -> {
                tv_order_item_consumption_time_unit.text = "消费时间："
            }
        }

        //物流公司
        tv_order_item_consumption_company_expressage.text = mOrderBean?.EXPRESS_NAME ?: "暂无"
        //物流单号
        tv_order_item_consumption_expressage_number.text = mOrderBean?.COURIER_NUMBER ?: "暂无"

        // Voucher orders (type 4) use a fixed icon and also show ORIGINAL_PRICE. The other types
        // load GOODS_PIC and hide that price.
        when (mOrderBean?.GOODS_TYPE) {
            4 -> {
                iv_order_item_good_img?.setImageResource(R.drawable.icon_bj)
                tv_order_item_voucher_price.visibility = View.VISIBLE
                tv_order_item_voucher_price.text = getPriceText(mOrderBean?.ORIGINAL_PRICE ?: 0.0, false, true)
            }
            else -> {
                MyImageLoader.load(mContext,
                        mOrderBean?.GOODS_PIC,
                        iv_order_item_good_img, R.drawable.ic_default, R.drawable.ic_default)
                tv_order_item_voucher_price.visibility = View.GONE
            }
        }

        // In the STATUS 2 branch the state text is first set to "已消费" and then replaced by goods
        // type. An unknown type keeps "已消费". In STATUS 1 an unknown type leaves the state text
        // unchanged.
        when (mOrderBean?.STATUS) {
            1 -> {
                tv_order_item_consumption_time_unit.visibility = View.GONE
                tv_order_item_consumption_time.visibility = View.GONE

                when (mOrderBean?.GOODS_TYPE) {
                    1, 2, 4 -> {
                        tv_order_item_state?.text = "待消费"
                    }
                    3 -> {
                        tv_order_item_state?.text = "待发货"

                    }
                    else -> {

                    }
                }
            }
            2 -> {
                tv_order_item_state.text = "已消费"
                tv_order_item_consumption_time_unit.visibility = View.VISIBLE
                tv_order_item_consumption_time.visibility = View.VISIBLE

                when (mOrderBean?.GOODS_TYPE) {
                    1, 2, 4 -> {
                        tv_order_item_state?.text = "已消费"
                    }
                    3 -> {
                        tv_order_item_state?.text = "已发货"
                    }
                    else -> {

                    }
                }
            }
            3 -> {
                tv_order_item_state.text = "已过期"

                tv_order_item_consumption_time_unit.visibility = View.GONE
                tv_order_item_consumption_time.visibility = View.GONE
            }
            else -> {

            }
        }

        //是否需要预约
        if (mOrderBean?.APPOINTMENT != "0") {
            iv_order_item_appointment_state?.setImageResource(ivResNeedAppointment)
            tv_order_item_appointment_state?.text = "需预约"
            tv_order_item_appointment_date_unit?.visibility = View.VISIBLE
            tv_order_item_appointment_date?.visibility = View.VISIBLE
            tv_order_item_appointment_date?.text = mOrderBean?.EXPECT_USE_DATE ?: "暂未预约"
        } else {
            iv_order_item_appointment_state?.setImageResource(ivResNotAppointment)
            tv_order_item_appointment_state?.text = "免预约"
            tv_order_item_appointment_date_unit?.visibility = View.GONE
            tv_order_item_appointment_date?.visibility = View.GONE
        }

        //客户留言
        if (!mOrderBean?.REMARK.isNullOrEmpty()) {
            tv_order_item_remark_unit?.visibility = View.VISIBLE
            tv_order_item_remark?.visibility = View.VISIBLE
            tv_order_item_remark?.text = mOrderBean?.REMARK ?: "暂无"
        } else {
            tv_order_item_remark_unit?.visibility = View.GONE
            tv_order_item_remark?.visibility = View.GONE
        }

        //物流公司和订单号
        when (mOrderBean?.GOODS_TYPE) {
            // Courier company and number rows appear only for a type 3 order with STATUS 2. This
            // is the state that saveSuccess sets.
            3 -> {
                when (mOrderBean?.STATUS) {
                    2 -> {
                        tv_order_item_consumption_expressage_company_unit?.visibility = View.VISIBLE
                        tv_order_item_consumption_company_expressage?.visibility = View.VISIBLE
                        tv_order_item_consumption_expressage_number_unit?.visibility = View.VISIBLE
                        tv_order_item_consumption_expressage_number?.visibility = View.VISIBLE
                    }
                    else -> {
                        tv_order_item_consumption_expressage_company_unit?.visibility = View.GONE
                        tv_order_item_consumption_company_expressage?.visibility = View.GONE
                        tv_order_item_consumption_expressage_number_unit?.visibility = View.GONE
                        tv_order_item_consumption_expressage_number?.visibility = View.GONE
                    }
                }
            }
            else -> {
                tv_order_item_consumption_expressage_company_unit?.visibility = View.GONE
                tv_order_item_consumption_company_expressage?.visibility = View.GONE
                tv_order_item_consumption_expressage_number_unit?.visibility = View.GONE
                tv_order_item_consumption_expressage_number?.visibility = View.GONE
            }
        }

        when (mOrderBean?.GOODS_TYPE) {
            1, 2 -> {
                rtv_order_item_good_type.text = "发码商品"
                tv_order_item_address_unit?.visibility = View.GONE
                tv_order_item_address?.visibility = View.GONE
            }
            3 -> {
                rtv_order_item_good_type.text = "发货商品"

                tv_order_item_address_unit?.visibility = View.VISIBLE
                tv_order_item_address?.visibility = View.VISIBLE
            }
            4 -> {
                rtv_order_item_good_type.text = "代金券"
                tv_order_item_address_unit?.visibility = View.GONE
                tv_order_item_address?.visibility = View.GONE
            }
            else -> {
                rtv_order_item_good_type.text = "发码商品"
                tv_order_item_address_unit?.visibility = View.GONE
                tv_order_item_address?.visibility = View.GONE
            }
        }

        // Prefills the courier number input so that the edit flow starts from the saved number.
        et_order_detail_expressage_number.setText(mOrderBean?.COURIER_NUMBER)
    }

    /**
     * Null when the starting Intent has no "order_bean" extra. Every read is null-safe, so the
     * page then shows placeholders and showOtherInfo leaves the panels unchanged.
     */
    var mOrderBean: OrderBean? = null
    var mExpressageRecommendAdapter: RvExpressageRecommendAdapter? = null
    var mCurrentExpressageCompanyBean: ExpressageCompanyBean? = null

    /**
     * The caller must put a Parcelable OrderBean under "order_bean".
     */
    override fun initVariables() {
        super.initVariables()
        mOrderBean = intent.getParcelableExtra("order_bean")
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        // Attaching this activity lets the presenter deliver showRecommendExpressageCompany,
        // saveSuccess and saveOrderVerifySuccess.
        mPresenter.attachView(this)
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    override fun initWidget() {
        super.initWidget()

        setPageTitle("订单详情")

        //listener
        clickViewListener(iv_order_detail_expressage_to_more, this)
        // All five clicks are handled in onClick below.
        clickViewListener(iv_order_detail_expressage_scan, this)
        clickViewListener(rtv_order_detail_expressage_submit, this)
        clickViewListener(cl_order_detail_edit, this)
        clickViewListener(rtv_order_detail_verify_submit, this)
    }

    /**
     * 显示收到的推荐快递公司
     * */
    override fun showRecommendExpressageCompany(list: MutableList<ExpressageCompanyBean>) {
        // The four-item cap keeps at most the first four companies. subList is only a view
        // of the incoming list, so it is copied into mExpressageRecommendData before anything else
        // uses it.
        var shownList = if (list.size > 4) {
            list.subList(0, 4)
        } else {
            list
        }

        mExpressageRecommendData.clear()
        mExpressageRecommendData.addAll(shownList)

        // A new adapter and layout manager are set on each call, over the shared
        // mExpressageRecommendData list.
        mExpressageRecommendAdapter = RvExpressageRecommendAdapter(R.layout.item_expressage_recommend, mExpressageRecommendData)
        rv_order_detail_expressage_recommend_company.adapter = mExpressageRecommendAdapter
        rv_order_detail_expressage_recommend_company.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

        // Tapping a recommended company shows the courier info panel and makes that company the
        // current one.
        mExpressageRecommendAdapter?.setOnItemClickListener { _, _, position ->
            if (cl_order_detail_expressage_info.visibility == View.GONE) {
                cl_order_detail_expressage_info.visibility = View.VISIBLE
            }
            mCurrentExpressageCompanyBean = mExpressageRecommendData[position]
            selectExpressageCompany(mCurrentExpressageCompanyBean!!)

        }

        // Preselects the recommended company whose EXPRESS_CODE equals the order's. Because of
        // Kotlin's == on nullable values, a null code on both sides also counts as a match. If
        // nothing matches, nothing is selected.
        for (value in mExpressageRecommendData) {
            if (mOrderBean?.EXPRESS_CODE == value.EXPRESS_CODE) {
                mCurrentExpressageCompanyBean = value
                selectExpressageCompany(mCurrentExpressageCompanyBean!!)
                break
            }
        }
    }

    /**
     * Holds at most the first four recommended companies. Item-click positions index into this
     * list.
     */
    var mExpressageRecommendData: MutableList<ExpressageCompanyBean> = mutableListOf()

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_order_detail_expressage_to_more -> {
                // The result code is not checked. Only a returned "select_expressage_company"
                // extra changes the selection.
                openActivity(ExpressageCompanyActivity::class.java, { resultCode, data ->
                    var expressageCompanyBean: ExpressageCompanyBean? = data?.getParcelableExtra("select_expressage_company")
                    if (expressageCompanyBean != null) {
                        mCurrentExpressageCompanyBean = expressageCompanyBean
                        selectExpressageCompany(mCurrentExpressageCompanyBean!!)
                    }
                })
            }
            R.id.iv_order_detail_expressage_scan -> {
                // Scanning opens QrCodeActivity only after the CAMERA permission is granted. A
                // refusal shows a toast.
                var rightListener = object : PermissionHelper.OnPermissionListener {
                    override fun onGranted() {

                        //检测到有相机拍照权限
                        val intent = Intent(mContext, QrCodeActivity::class.java)
                        intent.putExtra("title", "请扫描物流单号")
                        openActivity(intent) { resultCode, data ->
                            if (resultCode == Activity.RESULT_OK) {
                                val result = data?.getStringExtra("result")
                                // A RESULT_OK reply without a "result" extra keeps the number
                                // already typed.
                                et_order_detail_expressage_number.setText(result
                                        ?: et_order_detail_expressage_number.text.toString())
                            }
                        }

                    }

                    override fun onReject() {
                        showToast("请授予相机权限才能正常使用")
                    }

                    override fun onDoutAsk() {}
                }

                // The text and the true flag go to checkPermissions along with the listener for
                // the case where the permission is refused.
                checkPermissions(arrayOf(Manifest.permission.CAMERA),
                        rightListener,
                        "您已拒绝App所需的相机权限，是否前往设置中授予？",
                        true)

            }
            R.id.rtv_order_detail_expressage_submit -> {
                // Submitting needs both a selected company and a non-empty number. If either is
                // missing, the click does nothing and shows no message.
                if (mCurrentExpressageCompanyBean != null) {
                    if (et_order_detail_expressage_number.text.isNotEmpty()) {
                        //提交
                        if (mIsEditExpressageInfo) {
                            // Courier calls send the order ID, while the verify call below sends
                            // ORDERID. A missing field is sent as "".
                            mPresenter.updateExpress(mOrderBean?.ID ?: "",
                                    mCurrentExpressageCompanyBean?.EXPRESS_CODE ?: "",
                                    mCurrentExpressageCompanyBean?.EXPRESS_NAME ?: "",
                                    et_order_detail_expressage_number.text.toString())
                        } else {
                            mPresenter.saveExpress(mOrderBean?.ID ?: "",
                                    mCurrentExpressageCompanyBean?.EXPRESS_CODE ?: "",
                                    mCurrentExpressageCompanyBean?.EXPRESS_NAME ?: "",
                                    et_order_detail_expressage_number.text.toString())
                        }
                    }
                }
            }
            R.id.cl_order_detail_edit -> {
                // Switches later submits to updateExpress and shows the full shipment panel with
                // the current company and number.
                mIsEditExpressageInfo = true
                showForShipments(true)
            }

            R.id.rtv_order_detail_verify_submit -> {
                // An empty verification code sends nothing.
                if (ret_order_detail_verify.text.toString().isNotEmpty()) {
                    mPresenter.saveOrderVerify(ret_order_detail_verify.text.toString(), mOrderBean?.ORDERID ?: "")
                }
            }
        }

    }

    /**
     * 选中一个快递公司进行设置显示
     * @param bean ExpressageCompanyBean
     * */
    fun selectExpressageCompany(bean: ExpressageCompanyBean) {
        // Callers set mCurrentExpressageCompanyBean before calling this, and this sets it again,
        // so the field always matches what is shown.
        this.mCurrentExpressageCompanyBean = bean
        MyImageLoader.load(mContext, bean.PIC, iv_order_detail_expressage_img, R.drawable.ic_default, R.drawable.ic_default)
        tv_order_detail_expressage_name.text = bean.EXPRESS_NAME ?: "暂无"
        // Showing the submit button here is what enables submitting in the pending-shipment state,
        // where showForShipments(false) hid it.
        cl_order_detail_expressage_info.visibility = View.VISIBLE
        rtv_order_detail_expressage_submit.visibility = View.VISIBLE
    }

    /**
     * 显示物流信息相关的UI
     * @param isShowAll boolean是否需要展示全部，还是只是展示物流的样式
     * */
    fun showForShipments(isShowAll: Boolean) {
        // isShowAll is false for an order still waiting to ship and true when editing from the
        // delivered state. In both cases the verify panel and the edit entry are hidden.
        cl_order_detail_shipments.visibility = View.VISIBLE
        cl_order_detail_expressage_company.visibility = View.VISIBLE

        if (isShowAll) {
            cl_order_detail_expressage_info.visibility = View.VISIBLE
            rtv_order_detail_expressage_submit.visibility = View.VISIBLE
        } else {
            cl_order_detail_expressage_info.visibility = View.GONE
            rtv_order_detail_expressage_submit.visibility = View.GONE
        }
        cl_order_detail_verify.visibility = View.GONE
        cl_order_detail_edit.visibility = View.GONE
    }

    /**显示核销码相关的 */
    fun showForVerify() {
        // The shipment, verify and edit panels are switched by showForShipments and the three
        // methods below. Each method sets all three panels, so calling one undoes the state left
        // by another.
        cl_order_detail_shipments.visibility = View.GONE
        cl_order_detail_verify.visibility = View.VISIBLE
        cl_order_detail_edit.visibility = View.GONE
    }

    /**显示发完货的信息 */
    fun showForDelivered() {
        // Only the edit entry is shown; clicking it calls showForShipments(true).
        cl_order_detail_shipments.visibility = View.GONE
        cl_order_detail_verify.visibility = View.GONE
        cl_order_detail_edit.visibility = View.VISIBLE
    }

    /**默认显示时的
     * */
    fun showForNormal() {
        cl_order_detail_shipments.visibility = View.GONE
        cl_order_detail_verify.visibility = View.GONE
        cl_order_detail_edit.visibility = View.GONE
    }

    //获取获取价格文本的美化方法
    fun getPriceShowText(unit: String, price: Double): SpannableStringBuilder {
        // For example, a price of 12.5 becomes "12.50" and splits into "12" and "50". The result
        // is the unit at size 10, then "12" at size 13, then ".50" at size 11. The size checks
        // mean that a text without "." is shown whole in the size-13 span, with no fraction.
        val decimalFormat = DecimalFormat("0.00")
        var priceText = decimalFormat.format(price)
        val priceParts = priceText.split(".")
        return SpanUtils()
                .append(unit)
                .setFontSize(10, true)
                .append(if (priceParts.size >= 1) priceParts[0] else "")
                .setFontSize(13, true)
                .append(if (priceParts.size >= 2) ".${priceParts[1]}" else "")
                .setFontSize(11, true)
                .create()
    }


    /**
     * Runs after saveExpress or updateExpress succeeds. It marks the order STATUS 2 and copies the
     * company name and number into the bean. EXPRESS_CODE is not updated.
     */
    override fun saveSuccess() {
        showToast("已提交!")
        mOrderBean?.STATUS = 2
        mOrderBean?.EXPRESS_NAME = mCurrentExpressageCompanyBean?.EXPRESS_NAME

        mOrderBean?.COURIER_NUMBER = et_order_detail_expressage_number.text.toString()

        // This call must come before showOtherInfo. Once the bean holds STATUS 2, the courier rows
        // appear, and showOtherInfo moves a type 3 order to the delivered panel.
        showOrderDetail()

        // RESULT_OK tells the opening screen that the order changed. postOrderChange notifies the
        // other subscribers.
        setResult(Activity.RESULT_OK)

        showOtherInfo()

        RxBusManager.postOrderChange()
    }

    //saveOrderVerifySuccess
    override fun saveOrderVerifySuccess() {
        showToast("已核销！")
        mOrderBean?.STATUS = 2
        // The verification time is now, written with the full date-time pattern used elsewhere for
        // dates read from the bean.
        mOrderBean?.VERIFY_DATE = format1.format(TimeUtils.getNowDate())

        showOrderDetail()

        setResult(Activity.RESULT_OK)

        // With STATUS 2, types 1, 2 and 4 fall to showForNormal, which hides the verify panel,
        // while showOrderDetail has already shown the consumption time.
        showOtherInfo()

        RxBusManager.postOrderChange()
    }

}
