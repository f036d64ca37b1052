/*
 * Lets a shop create a new voucher or edit an existing one, covering prices, sale and use dates,
 * option selections, a stacking limit and up to five remark lines, then sends the form to the
 * presenter. initVariables reads the voucher id, and loadData asks the presenter for the option
 * lists and, when an id exists, for the voucher detail. The results arrive through
 * showVoucherChecks and showVoucehrDetail; the second fills the form and chooses an editable or
 * read-only layout from the voucher status. Picked dates and selected option ids are kept in
 * fields, written by the picker and option-screen callbacks. checkInfoForSubmit validates those
 * fields, submit builds the request map for the presenter, and saveOrSubmitSuccess ends the
 * screen.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.voucher

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectActivity
import com.gz.carinsurancebusiness.mvp_m.adapter.mall.voucher.RvVoucherEditRemarkAdapter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucehrBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucehrDetailBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucherEditCheckBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucherEditChecks
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.voucher.VoucherEditContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.voucher.VoucherEditPresenter
import com.gz.carinsurancebusiness.utils.AntiShakeUtils
import com.gz.carinsurancebusiness.utils.LogUtils
import com.gz.carinsurancebusiness.utils.getPriceText
import com.gz.carinsurancebusiness.utils.dialog.MyDialog
import kotlinx.android.synthetic.main.activity_voucher_edit.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * initPresenter attaches this view to mPresenter, which is supplied by the injection in
 * initInject.
 */
class VoucherEditActivity : BaseInjectActivity<VoucherEditPresenter>(), VoucherEditContract.View {
    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initVariables() {
        super.initVariables()
        // A null or empty id means a new voucher is being added; loadData and submit branch on
        // this value.
        mVoucherId = intent.getStringExtra("id")
    }

    /**
     * Set to true for statuses whose form stays editable and to false for the read-only statuses
     * in showVoucehrDetail.
     */
    private var mIsEdit: Boolean = false
    private var mVoucherDetailBean: VoucehrDetailBean? = null
    private var mVoucherId: String? = null
    private var mVoucherEditChecks: VoucherEditChecks? = null
    private var mRemarkAdapter: RvVoucherEditRemarkAdapter? = null
    /**
     * Remark lines start as one blank entry so an input row is always shown. This list is passed
     * to the adapter and then changed in place here before notifyDataSetChanged. The remove
     * handler never takes it below one entry, and the footer refuses to add past five.
     */
    private var mRemarkData = mutableListOf(VoucehrDetailBean.ContentString(""))
    /**
     * The four dates are null until picked or parsed from the detail, and checkInfoForSubmit
     * requires all of them. submit formats them, so it depends on that check.
     */
    private var mSellStartDate: Date? = null
    private var mSellEndDate: Date? = null
    private var mUseStartDate: Date? = null
    private var mUseEndDate: Date? = null
    /**
     * Tells selectDate which of the four date fields a picked date belongs to.
     */
    private val PICKER_FROM_SELL_START = 1
    private val PICKER_FROM_SELL_END = 2
    private val PICKER_FROM_USE_START = 3
    private val PICKER_FROM_USE_END = 4
    /**
     * Routes the option screen's result in toCheckContent. These codes are used only locally and
     * are never put into the intent.
     */
    private val REQUEST_FROM_TYPE = 5
    private val REQUEST_FROM_APPOINTMENT = 1
    private val REQUEST_FROM_SCOPE = 2
    private val REQUEST_FROM_RULE = 3
    private val REQUEST_FROM_DISABLE = 4

    /**
     * Selected option ids, held as the opaque strings returned by the option screen or by the
     * detail bean. An empty string means nothing is selected, which checkInfoForSubmit rejects.
     */
    private var mTypeIds = ""
    private var mAppointSelectIds = ""
    private var mScopeSelectIds = ""
    private var mRuleSelectIds = ""
    private var mDisableSelectIds = ""

    /**
     * Shared by the show*Picker methods and selectDate. It is set just before a picker opens so
     * the picked date lands in the matching field.
     */
    private var mCurrentPickerFrom: Int = PICKER_FROM_SELL_START

    /**
     * Format used to show dates, to parse the detail's date strings and to write dates into the
     * submit map.
     */
    private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd")
    private val DATE_FORMAT1 = SimpleDateFormat("yyyy年MM月dd")

    override var mIsClickHideKeyboard: Boolean = true

    override fun initWidget() {
        super.initWidget()

        //设置提醒内容
        rv_voucher_edit_remark_list.layoutManager = LinearLayoutManager(mContext)
        mRemarkAdapter = RvVoucherEditRemarkAdapter(
            R.layout.item_voucher_edit_remark,
            mRemarkData
        )
        rv_voucher_edit_remark_list.adapter = mRemarkAdapter
        rv_voucher_edit_remark_list?.isNestedScrollingEnabled = false
        // Child clicks on a remark row; AntiShakeUtils filters out repeated quick taps before
        // anything changes.
        mRemarkAdapter?.setOnItemChildClickListener { adapter, view, i ->
            if (!AntiShakeUtils.isInvalidClick(view)) {
                when (view?.id) {
                    R.id.iv_voucher_edit_remark_remove -> {
                        // With only one line left, the text is cleared instead of the row being
                        // removed, so at least one input row remains.
                        if (mRemarkData.size == 1) {
                            mRemarkData[0].CONTENT = ""
                            mRemarkAdapter?.notifyDataSetChanged()
                        } else {
                            mRemarkAdapter?.remove(i)
                            LogUtils.d("size:" + mRemarkData.size)
                            mRemarkAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }

        }

        // These rows all route to onClick, which opens either a date picker or the option screen.
        clickViewListener(tv_voucher_edit_sell_date_start, this)
        clickViewListener(tv_voucher_edit_sell_date_end, this)
        clickViewListener(tv_voucher_edit_use_date_start, this)
        clickViewListener(tv_voucher_edit_use_date_end, this)
        clickViewListener(view_voucher_edit_appoint, this)
        clickViewListener(view_voucher_edit_type, this)
        clickViewListener(view_voucher_edit_scope, this)
        clickViewListener(view_voucher_edit_rule, this)
        clickViewListener(view_voucher_edit_disabled_date, this)




        //叠加次数不限制的勾选处理
        cb_voucher_edit_superposition_not_limit.setOnCheckedChangeListener { buttonView, isChecked ->
            aas_voucher_edit_superposition.isEnabled = !isChecked
        }


        //原价 输入监听
        et_voucher_edit_original_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Keeps at most two decimals and a value of 1,000,000 or less. For example "12.345"
            // has length 6 and its dot at index 2, so 6 - 1 - 2 = 3 > 2, and the text is cut to
            // index 5, giving "12.34".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    if (s.toString().contains(".")) {
                        if (s.length - 1 - s.toString().indexOf(".") > 2) {
                            val newStr = s.toString().subSequence(
                                0,
                                s.toString().indexOf(".") + 2 + 1
                            )
                            et_voucher_edit_original_price.setText(newStr)
                            et_voucher_edit_original_price.setSelection(newStr.length)
                            // setText runs this watcher again with the shortened text, and that
                            // pass performs the limit check, so stopping here avoids a second
                            // check on stale text.
                            return
                        }
                    }
                    // A lone "." reads as 0.
                    if ((et_voucher_edit_original_price.text.toString()
                            .toDoubleOrNull() ?: 0.0) > 1000000
                    ) {
                        // Over the limit, the last accepted value is restored. For example, with
                        // "999999" accepted, typing another 9 gives 9999999 > 1000000, and the
                        // field goes back to "999999".
                        showToast("代金券面值不可以超过一百万元")
                        et_voucher_edit_original_price.setText(mOriginalPrice)
                        et_voucher_edit_original_price.setSelection(mOriginalPrice.length)
                        return
                    } else {
                        // Only non-empty text that passes both checks is recorded. Clearing the
                        // field leaves mOriginalPrice at its last accepted value.
                        mOriginalPrice = et_voucher_edit_original_price.text.toString()
                    }

                }

            }
        })

        //推广佣金 输入监听
        et_voucher_edit_generalize_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Applies the same decimal and limit rules as the face value field, but also
            // recalculates the settlement price. The value restored on overflow is
            // mGeneralizePrice, which calculateClosePrice refreshes on each accepted change.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    if (s.toString().contains(".")) {
                        if (s.length - 1 - s.toString().indexOf(".") > 2) {
                            val newStr = s.toString().subSequence(
                                0,
                                s.toString().indexOf(".") + 2 + 1
                            )
                            et_voucher_edit_generalize_price.setText(newStr)
                            et_voucher_edit_generalize_price.setSelection(newStr.length)
                            return
                        }
                    }
                    if ((et_voucher_edit_generalize_price.text.toString()
                            .toDoubleOrNull() ?: 0.0) > 1000000
                    ) {
                        showToast("推广佣金不可以超过一百万元")
                        et_voucher_edit_generalize_price.setText(mGeneralizePrice)
                        et_voucher_edit_generalize_price.setSelection(mGeneralizePrice.length)
                        return
                    }

                    calculateClosePrice()
                } else {
                    // An emptied field still recalculates, so the settlement price is blanked once
                    // either input is empty.
                    calculateClosePrice()
                }

            }
        })

        //售卖价(当前价格) 输入监听
        et_voucher_edit_current_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Applies the same rules to the selling price. The value restored on overflow is
            // mCurrentPrice, which calculateClosePrice keeps up to date.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if (s.isNotEmpty()) {
                    if (s.toString().contains(".")) {
                        if (s.length - 1 - s.toString().indexOf(".") > 2) {
                            val newStr = s.toString().subSequence(
                                0,
                                s.toString().indexOf(".") + 2 + 1
                            )
                            et_voucher_edit_current_price.setText(newStr)
                            et_voucher_edit_current_price.setSelection(newStr.length)
                            return
                        }
                    }

                    if ((et_voucher_edit_current_price.text.toString().toDoubleOrNull() ?: 0.0) > 1000000) {
                        showToast("售卖价不可以超过一百万元")
                        et_voucher_edit_current_price.setText(mCurrentPrice)
                        et_voucher_edit_current_price.setSelection(mCurrentPrice.length)
                        return
                    }

                    calculateClosePrice()
                } else {
                    calculateClosePrice()
                }
            }
        })

    }

    /**
     * Recomputes the read-only settlement price from the selling price and the commission. It is
     * called from both of their watchers, including while showDetailToView fills the form.
     */
    fun calculateClosePrice() {

        // These snapshots are the values the watchers restore when a later entry exceeds
        // 1,000,000.
        mGeneralizePrice = et_voucher_edit_generalize_price.text.toString()
        mCurrentPrice = et_voucher_edit_current_price.text.toString()

        if (et_voucher_edit_current_price.text.isNotEmpty() && et_voucher_edit_generalize_price.text.isNotEmpty()) {
            // Settlement price is selling price minus commission, for example 100.00 - 15.50 =
            // 84.50. A lone "." reads as 0.
            val closePrice =
                (et_voucher_edit_current_price.text.toString().toDoubleOrNull() ?: 0.0) - (et_voucher_edit_generalize_price.text.toString().toDoubleOrNull() ?: 0.0)

            // A negative result, for example 10 - 15.50 = -5.50, blanks the settlement price and
            // shows the tip. checkInfoForSubmit then rejects the blank field.
            if (closePrice >= 0) {
                et_voucher_edit_close_price.text = getPriceText(closePrice, false, false)
                et_voucher_edit_close_price_tip.visibility = View.GONE
            } else {
                et_voucher_edit_close_price.text = ""
                et_voucher_edit_close_price_tip.visibility = View.VISIBLE
            }
        } else {
            // With either input empty, no settlement price is shown and the tip stays hidden.
            et_voucher_edit_close_price.text = ""
            et_voucher_edit_close_price_tip.visibility = View.GONE
        }
    }


    /**
     * Date rows open their pickers. Option rows open the option screen only after
     * showVoucherChecks has delivered the lists; before that, or when a list is null, the tap does
     * nothing.
     */
    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            //选择开始时间
            R.id.tv_voucher_edit_sell_date_start -> {
                showSellStartPicker()
            }

            //选择结束时间
            R.id.tv_voucher_edit_sell_date_end -> {
                showSellEndPicker()
            }

            //选择开始时间
            R.id.tv_voucher_edit_use_date_start -> {
                showUseStartPicker()
            }

            //选择结束时间
            R.id.tv_voucher_edit_use_date_end -> {
                showUseEndPicker()
            }

            //选择预约方式
            R.id.view_voucher_edit_appoint -> {
                // Appointment, type and disabled-time lists are opened with is_radio true; scope
                // and rule lists are opened with it false.
                if (mVoucherEditChecks?.goodsAppointment != null) {
                    toCheckContent(
                        "预约方式",
                        mVoucherEditChecks?.goodsAppointment as ArrayList<VoucherEditCheckBean>,
                        true,
                        mAppointSelectIds,
                        REQUEST_FROM_APPOINTMENT
                    )

                }
            }

            //选择代金券分类
            R.id.view_voucher_edit_type -> {
                if (mVoucherEditChecks?.list != null) {
                    toCheckContent(
                        "代金券分类",
                        mVoucherEditChecks?.list as ArrayList<VoucherEditCheckBean>,
                        true,
                        mTypeIds,
                        REQUEST_FROM_TYPE
                    )

                }
            }

            //选择使用范围
            R.id.view_voucher_edit_scope -> {
                if (mVoucherEditChecks?.shopUseRange != null) {
                    toCheckContent(
                        "适用范围",
                        mVoucherEditChecks?.shopUseRange as ArrayList<VoucherEditCheckBean>,
                        false,
                        mScopeSelectIds,
                        REQUEST_FROM_SCOPE
                    )
                }
            }


            //选择使用规则
            R.id.view_voucher_edit_rule -> {
                if (mVoucherEditChecks?.shopUseRule != null) {
                    toCheckContent(
                        "使用规则",
                        mVoucherEditChecks?.shopUseRule as ArrayList<VoucherEditCheckBean>,
                        false,
                        mRuleSelectIds,
                        REQUEST_FROM_RULE
                    )
                }
            }

            //选择不可用时间
            R.id.view_voucher_edit_disabled_date -> {
                if (mVoucherEditChecks?.unused != null) {
                    toCheckContent(
                        "不可用时间段",
                        mVoucherEditChecks?.unused as ArrayList<VoucherEditCheckBean>,
                        true,
                        mDisableSelectIds,
                        REQUEST_FROM_DISABLE
                    )
                }
            }

        }
    }

    /**
     * The sale start can range from now up to the chosen sale end, or up to three years ahead when
     * no end is set. The stored start is preselected, or now when none is stored.
     */
    private fun showSellStartPicker() {
        mCurrentPickerFrom = PICKER_FROM_SELL_START
        val minDate = Calendar.getInstance()
        val selectDate = Calendar.getInstance()
        if (mSellStartDate != null) {
            selectDate.time = mSellStartDate
        } else {
            selectDate.time = minDate.getTime()
        }
        val maxDate = getMaxDate(minDate)
        // Capping the maximum at the sale end keeps the start from being picked after the end.
        if (mSellEndDate != null) {
            maxDate.time = mSellEndDate
        }
        showTimePicker(selectDate, minDate, maxDate)
    }

    /**
     * The sale end cannot come before the chosen start, or before now when no start is set. Its
     * maximum is three years past that minimum.
     */
    private fun showSellEndPicker() {
        mCurrentPickerFrom = PICKER_FROM_SELL_END
        val minDate = Calendar.getInstance()
        if (mSellStartDate != null) {
            minDate.time = mSellStartDate
        }
        val selectDate = Calendar.getInstance()
        if (mSellEndDate != null) {
            selectDate.time = mSellEndDate
        } else {
            selectDate.time = minDate.getTime()
        }
        val maxDate = getMaxDate(minDate)
        showTimePicker(selectDate, minDate, maxDate)

    }

    /**
     * Use dates follow the same start and end rules as the sale dates but are independent of them.
     */
    private fun showUseStartPicker() {
        mCurrentPickerFrom = PICKER_FROM_USE_START
        val minDate = Calendar.getInstance()
        val selectDate = Calendar.getInstance()
        if (mUseStartDate != null) {
            selectDate.time = mUseStartDate
        } else {
            selectDate.time = minDate.getTime()
        }

        val maxDate = getMaxDate(minDate)
        if (mUseEndDate != null) {
            maxDate.time = mUseEndDate
        }
        showTimePicker(selectDate, minDate, maxDate)
    }

    /**
     * The use end picker takes its minimum from the use start date, or from now when no start is
     * set.
     */
    private fun showUseEndPicker() {
        mCurrentPickerFrom = PICKER_FROM_USE_END
        val minDate = Calendar.getInstance()
        if (mUseStartDate != null) {
            minDate.time = mUseStartDate
        }
        val selectDate = Calendar.getInstance()
        if (mUseEndDate != null) {
            selectDate.time = mUseEndDate
        } else {
            selectDate.time = minDate.getTime()
        }

        val maxDate = getMaxDate(minDate)
        showTimePicker(selectDate, minDate, maxDate)
    }


    override fun getMLayoutId(): Int {
        return R.layout.activity_voucher_edit
    }

    /**
     * The option lists are always requested. They come back later through showVoucherChecks, not
     * from this call.
     */
    override fun loadData() {
        super.loadData()

        //获取选项列表数据
        mPresenter?.getVoucherChecks()

        //获取代金券详情 编辑状态
        if (mVoucherId.isNullOrEmpty()) {
            //添加代金券

            setPageTitle("添加代金券")
            // A new voucher gets the editable form and the first-time save and submit buttons at
            // once.
            showForEditing()
            showOperationForNormal()


        } else {


            //显示代金券详情
            setPageTitle("代金券")
            // For an existing voucher, the layout waits until showVoucehrDetail receives the
            // detail and knows the status.
            mPresenter?.getVoucherEditDetail(mVoucherId ?: "")
        }
    }

    /**
     * 新增状态的 底部操作布局
     */
    fun showOperationForNormal() {
        // First-time buttons use the operations that send no cardId, so the presenter's
        // saveOrSubmit creates the voucher.
        cl_voucher_edit_operation.visibility = View.VISIBLE
        rtv_voucher_edit_save.visibility = View.VISIBLE
        rtv_voucher_edit_save.setText("保存")
        clickViewListener(rtv_voucher_edit_save, View.OnClickListener {
            checkInfoForSubmit(OPERATION_FIRST_SAVE)
        })
        rtv_voucher_edit_submit.visibility = View.VISIBLE
        rtv_voucher_edit_submit.setText("提交审核")
        clickViewListener(rtv_voucher_edit_submit, View.OnClickListener {
            checkInfoForSubmit(OPERATION_RIRST_SUBMIT)
        })
        rtv_voucher_edit_resubmit.visibility = View.GONE
    }

    /**
     * 显示代金券内容
     */
    override fun showVoucehrDetail(bean: VoucehrDetailBean) {
        // Kept so the loaded detail stays available after the form is filled.
        mVoucherDetailBean = bean

        // Editing and audit-failed vouchers get save and submit buttons that carry the existing
        // id. A for-sale voucher gets only a resubmit button. Auditing, selling, sell-out,
        // finished and sold-out vouchers become read-only.
        when (bean.STATUS) {
            VoucehrBean.STATUS_EDITING -> {
                //编辑中(暂存)
                mIsEdit = true
                showForEditing()

                cl_voucher_edit_operation.visibility = View.VISIBLE
                rtv_voucher_edit_save.visibility = View.VISIBLE
                rtv_voucher_edit_save.setText("保存")
                clickViewListener(rtv_voucher_edit_save, View.OnClickListener {
                    checkInfoForSubmit(OPERATION_RE_SAVE)
                })
                rtv_voucher_edit_submit.visibility = View.VISIBLE
                rtv_voucher_edit_submit.setText("提交审核")
                clickViewListener(rtv_voucher_edit_submit, View.OnClickListener {
                    checkInfoForSubmit(OPERATION_RE_SUBMIT)
                })
                rtv_voucher_edit_resubmit.visibility = View.GONE
            }

            VoucehrBean.STATUS_AUDITING -> {
                //审核中
                mIsEdit = false
                showForUnEdit()
            }

            VoucehrBean.STATUS_AUDIT_FAILED -> {
                //审核失败
                mIsEdit = true
                showForEditing()

                cl_voucher_edit_operation.visibility = View.VISIBLE
                rtv_voucher_edit_save.visibility = View.VISIBLE
                rtv_voucher_edit_save.setText("保存")
                clickViewListener(rtv_voucher_edit_save, View.OnClickListener {
                    checkInfoForSubmit(OPERATION_RE_SAVE)
                })
                rtv_voucher_edit_submit.visibility = View.VISIBLE
                rtv_voucher_edit_submit.setText("提交审核")
                clickViewListener(rtv_voucher_edit_submit, View.OnClickListener {
                    checkInfoForSubmit(OPERATION_RE_SUBMIT)
                })
                rtv_voucher_edit_resubmit.visibility = View.GONE
            }

            // A for-sale voucher stays editable, but the only action offered is resubmitting it
            // for audit.
            VoucehrBean.STATUS_FOR_SALE -> {
                //待售
                mIsEdit = true
                showForEditing()

                cl_voucher_edit_operation.visibility = View.VISIBLE
                rtv_voucher_edit_save.visibility = View.GONE
                rtv_voucher_edit_submit.visibility = View.GONE
                rtv_voucher_edit_resubmit.visibility = View.VISIBLE
                rtv_voucher_edit_resubmit.setText("提交审核")

                clickViewListener(rtv_voucher_edit_resubmit, View.OnClickListener {
                    checkInfoForSubmit(OPERATION_RE_SUBMIT)
                })


            }

            VoucehrBean.STATUS_SELLING -> {
                //销售中
                mIsEdit = false
                showForUnEdit()
            }

            VoucehrBean.STATUS_SELL_OUT, VoucehrBean.STATUS_FINISH -> {

                //结束
                mIsEdit = false
                showForUnEdit()
            }

            VoucehrBean.STATUS_SOLD_OUT -> {
                //售空
                mIsEdit = false
                showForUnEdit()
            }

        }



        // The form is filled for every status, after the layout for that status has been chosen.
        showDetailToView(bean)
    }

    /**
     * 展示代金券数据
     */
    fun showDetailToView(bean: VoucehrDetailBean) {
        et_voucher_edit_original_price.setText("" + getPriceText(bean.ORIGINAL_PRICE ?: 0.0, false))
        et_voucher_edit_current_price.setText("" + getPriceText(bean.PRICE ?: 0.0, false))
        et_voucher_edit_generalize_price.setText("" + getPriceText(bean.YJPRICE ?: 0.0, false))
        et_voucher_edit_close_price.text = "" + getPriceText(bean.JSPRICE ?: 0.0, false)






        // The label falls back to a placeholder. A missing or unparsable date string throws inside
        // parse, and the exception is caught, leaving the date field at its previous value, which
        // is null on first load.
        tv_voucher_edit_sell_date_start.text = bean.SELLSTARTDATE ?: "开始时间"
        try {
            mSellStartDate = DATE_FORMAT.parse(bean.SELLSTARTDATE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        tv_voucher_edit_sell_date_end.text = bean.SELLENDDATE ?: "结束时间"
        try {
            mSellEndDate = DATE_FORMAT.parse(bean.SELLENDDATE)
        } catch (e: Exception) {
            e.printStackTrace()
        }




        tv_voucher_edit_use_date_start.text = bean.USESTARTDATE ?: "开始时间"
        try {
            mUseStartDate = DATE_FORMAT.parse(bean.USESTARTDATE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        tv_voucher_edit_use_date_end.text = bean.USEENDDATE ?: "结束时间"
        try {
            mUseEndDate = DATE_FORMAT.parse(bean.USEENDDATE)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The shown text comes from UNUSEDS, while the ids that are sent back come from UNUSED.
        // The appointment, type, scope and rule fields below follow the same split.
        et_voucher_edit_disabled_date.text = "" + (bean.UNUSEDS ?: "")
        mDisableSelectIds = bean.UNUSED ?: ""




        // A non-zero limit unchecks "no limit" and loads the stepper. A null or 0 limit checks "no
        // limit", which disables the stepper, and resets it to 1. submit sends "0" while the box
        // is checked, so 0 means no limit in both directions.
        if (bean.USELIMIT !=null && bean.USELIMIT != 0) {
            cb_voucher_edit_superposition_not_limit.isChecked = false
            aas_voucher_edit_superposition.setNum(bean.USELIMIT ?: 0)
        } else {
            cb_voucher_edit_superposition_not_limit.isChecked = true
            aas_voucher_edit_superposition.setNum(1)
        }

        et_voucher_edit_count.setText("" + (bean.QUANTITY ?: 0))



        tv_voucher_edit_appoint.text = "" + (bean.APPOINTMENTS ?: "")
        mAppointSelectIds = bean.APPOINTMENT ?: ""


        tv_voucher_edit_type.text = "" + (bean.TYPENAME ?: "")
        mTypeIds = bean.TYPEID ?: ""

        tv_voucher_edit_scope.text = "" + (bean.USERANGES ?: "")
        mScopeSelectIds = bean.USERANGE ?: ""


        tv_voucher_edit_rule.text = "" + (bean.USERULES ?: "")
        mRuleSelectIds = bean.USERULE ?: ""


        // Remarks are replaced only when the detail has at least one. Otherwise the blank starting
        // entry stays.
        if (bean.CONTENTS != null && bean.CONTENTS?.size ?: 0 > 0) {
            mRemarkData.clear()
            mRemarkData.addAll(bean.CONTENTS ?: arrayListOf())
            mRemarkAdapter?.notifyDataSetChanged()
        }

    }


    /**
     * 可编辑状态的界面
     */
    fun showForEditing() {
        // Hides the disabling overlay, turns on the per-row icon in the remark adapter and adds
        // the footer used to add new lines.
        view_voucher_edit_disable.visibility = View.GONE
        mRemarkAdapter?.mIsShowIc = true
        mRemarkAdapter?.addFooterView(getRemarkListFooter())
    }

    /**
     * 不能进行编辑状态的界面
     */
    fun showForUnEdit() {
        // Shows the disabling overlay and hides all action buttons. The remark footer is not added
        // here, so no lines can be added.
        view_voucher_edit_disable.visibility = View.VISIBLE
        cl_voucher_edit_operation.visibility = View.GONE
        mRemarkAdapter?.mIsShowIc = false
    }

    /**
     * 提交/保存 操作成功
     */
    override fun saveOrSubmitSuccess() {
        // Reports RESULT_OK to the starting screen and closes this one.
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Footer under the remark list; a tap adds a blank line, up to the limit.
     */
    fun getRemarkListFooter(): View {
        val view = layoutInflater.inflate(
            R.layout.layout_footer_voucehr_edit_list,
            null,
            false
        )
        view?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Five lines is the cap. The remove handler keeps at least one, so the list stays
                // between one and five rows when it is edited here.
                if (mRemarkData.size < 5) {
                    mRemarkData.add(VoucehrDetailBean.ContentString(""))
                    mRemarkAdapter?.notifyDataSetChanged()
                } else {
                    showToast("最多允许添加五条内容")
                }
            }
        })
        return view
    }


    /**
     * 选择 预约方式/ 代金券分类
     */
    fun toCheckContent(
        title: String,
        list: ArrayList<VoucherEditCheckBean>,
        isRadio: Boolean,
        selectIds: String,
        requestCode: Int
    ) {
        // Sends the title, the option list, the is_radio flag and the currently selected ids.
        // openActivity's callback receives the chosen ids as select_ids and the labels as
        // select_labs.
        val intent = Intent(mContext, VoucherEditCheckActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("list", list)
        intent.putExtra("is_radio", isRadio)
        intent.putExtra("select_ids", selectIds)
        openActivity(intent) { resultCode, data ->
            val resultIds: String? = data?.getStringExtra("select_ids")
            val results: String? = data?.getStringExtra("select_labs")
            // A null result intent, or one without select_ids, leaves the current selection
            // unchanged. Otherwise requestCode decides which ids field and label are overwritten.
            if (resultIds != null) {
                when (requestCode) {
                    REQUEST_FROM_APPOINTMENT -> {
                        mAppointSelectIds = resultIds
                        tv_voucher_edit_appoint.text = results
                    }

                    REQUEST_FROM_SCOPE -> {
                        mScopeSelectIds = resultIds
                        tv_voucher_edit_scope.text = results
                    }

                    REQUEST_FROM_RULE -> {
                        mRuleSelectIds = resultIds
                        tv_voucher_edit_rule.text = results
                    }

                    REQUEST_FROM_DISABLE -> {
                        mDisableSelectIds = resultIds
                        et_voucher_edit_disabled_date.text = results
                    }

                    REQUEST_FROM_TYPE -> {
                        mTypeIds = resultIds
                        tv_voucher_edit_type.text = results
                    }
                }
            }
        }

    }

    /**
     * 选中好日期后 显示到界面并保存到变量
     */
    private fun selectDate(it: Date?) {
        // Routes the picked date by mCurrentPickerFrom, storing it in the matching field and
        // showing it in yyyy-MM-dd form.
        when (mCurrentPickerFrom) {
            PICKER_FROM_SELL_START -> {
                mSellStartDate = it
                tv_voucher_edit_sell_date_start.text = DATE_FORMAT.format(it)
            }
            PICKER_FROM_SELL_END -> {
                mSellEndDate = it
                tv_voucher_edit_sell_date_end.text = DATE_FORMAT.format(it)
            }
            PICKER_FROM_USE_START -> {
                mUseStartDate = it
                tv_voucher_edit_use_date_start.text = DATE_FORMAT.format(it)
            }
            PICKER_FROM_USE_END -> {
                mUseEndDate = it
                tv_voucher_edit_use_date_end.text = DATE_FORMAT.format(it)
            }
        }

    }


    /**
     * 弹出时间选择控件
     */
    fun showTimePicker(selectDate: Calendar, minDate: Calendar, maxDate: Calendar) {

        // The picker shows only year, month and day columns. The range is limited to minDate
        // through maxDate, selectDate is preselected, and tapping outside cancels without changing
        // anything.
        val picker =
            TimePickerBuilder(mContext, OnTimeSelectListener { date, v ->
                selectDate(date)
            })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "", "", "")
                .setDividerColor(resources.getColor(R.color.colorBlackAlpha12))
                .setOutSideCancelable(true)
                .setContentTextSize(20)
                .setTimeSelectChangeListener {
                }
                .setRangDate(minDate, maxDate)
                .setDate(selectDate)
                .build()
        picker.show(true)


    }

    /**
     * 开始日期往后取3年
     */
    fun getMaxDate(minDate: Calendar): Calendar {
        // Adds 3 × 365 days, which is 94,608,000,000 ms, to the minimum. Leap days are not
        // counted.
        val maxCalendar = Calendar.getInstance()
        maxCalendar.timeInMillis =
            minDate.timeInMillis + 3L * 365 * 24 * 60 * 60 * 1000
        LogUtils.d("min:" + minDate.get(Calendar.YEAR))
        LogUtils.d("max:" + maxCalendar.get(Calendar.YEAR))
        return maxCalendar
    }


    /**
     * Stores the option lists that onClick reads before opening the option screen.
     */
    override fun showVoucherChecks(bean: VoucherEditChecks) {
        mVoucherEditChecks = bean
    }


    /**
     * Last accepted price texts, restored by the watchers when an entry goes over 1,000,000.
     */
    private var mOriginalPrice = ""
    private var mCurrentPrice = ""
    private var mGeneralizePrice = ""
    /**
     * The FIRST operations are for a voucher with no id yet; the RE operations carry cardId. SAVE
     * or SUBMIT decides the status value that submit sends.
     */
    private val OPERATION_FIRST_SAVE = 1
    private val OPERATION_RIRST_SUBMIT = 2
    private val OPERATION_RE_SAVE = 3
    private val OPERATION_RE_SUBMIT = 4
    /**
     * 检查提交/保存 前的信息
     */
    fun checkInfoForSubmit(operation: Int) {
        // Checks run in a fixed order. The first failure shows its toast and stops, so only one
        // problem is reported at a time.
        if (et_voucher_edit_original_price.text.isEmpty()) {
            showToast("请输入代金券面值")
            return
        }

        if (et_voucher_edit_current_price.text.isEmpty()) {
            showToast("请输入售卖价")
            return
        }

        if (et_voucher_edit_generalize_price.text.isEmpty()) {
            showToast("请输入推广佣金")
            return
        }

        // An empty settlement price covers both a missing input and a negative result, because
        // calculateClosePrice blanks the field in either case.
        if (et_voucher_edit_close_price.text.isEmpty()) {
            showToast("请输入合适的售卖价和推广佣金")
            return
        }

        if (et_voucher_edit_close_price.text.toString().toDouble() < 0) {
            showToast("请输入合适的售卖价和推广佣金")
            return
        }

        if (mSellStartDate == null) {
            showToast("请选择售卖开始时间")
            return
        }
        if (mSellEndDate == null) {
            showToast("请选择售卖结束日期")
            return
        }
        if (mUseStartDate == null) {
            showToast("请选择使用开始日期")
            return
        }

        if (mUseEndDate == null) {
            showToast("请选择使用结束日期")
            return
        }

        // At least one disabled-time option must be selected before saving or submitting.
        if (mDisableSelectIds.isEmpty()) {
            showToast("请选择不可使用日期")
            return
        }
        if (et_voucher_edit_count.text.isEmpty()) {
            showToast("请输入预售库存")
            return
        }
        // Stock must be a whole number of at least 1.
        if (et_voucher_edit_count.text.toString().toInt() < 1) {
            showToast("请输入正确的预售库存")
            return
        }
        if (mTypeIds.isEmpty()) {
            showToast("请选择代金券分类")
            return
        }

        if (mAppointSelectIds.isEmpty()) {
            showToast("请选择预约方式")
            return
        }
        if (mScopeSelectIds.isEmpty()) {
            showToast("请选择适用范围")
            return
        }

        if (mRuleSelectIds.isEmpty()) {
            showToast("请选择使用规则")
            return
        }

        // This word fills in the zero-price confirmation dialog; a code outside the four known
        // ones falls back to the save wording.
        val operationName: String
        when (operation) {
            OPERATION_FIRST_SAVE -> {
                operationName = "保存"
            }

            OPERATION_RIRST_SUBMIT -> {
                operationName = "提交"
            }


            OPERATION_RE_SAVE -> {
                operationName = "保存"
            }

            OPERATION_RE_SUBMIT -> {
                operationName = "提交"
            }

            else -> {
                operationName = "保存"
            }
        }

        // A selling price that parses to 0, such as "0" or "0.00", must be confirmed in a dialog
        // before submit runs. Cancelling sends nothing.
        if ((et_voucher_edit_current_price.text.toString().toDoubleOrNull() ?: 0.0) == 0.0) {
            //售卖价为0 需要提示
            MyDialog(mContext)
                .setMessage("该代金券售卖价为0，确认" + operationName + "吗？")
                .setPositiveButton("" + operationName, object : MyDialog.OnDialogListener {
                    override fun onTrigger(myDialog: MyDialog) {
                        submit(operation)
                    }
                })
                .setNegativeButton("取消", null)
                .show()
        } else {
            submit(operation)
        }
    }

    /**
     * 提交信息到服务器
     */
    fun submit(operation: Int) {
        // Empty remark lines are dropped, so a form left with only the blank starting line sends
        // an empty contents list.
        val contents = mutableListOf<VoucehrDetailBean.SubmitContent>()
        for (i in mRemarkData) {
            if (!i.CONTENT.isNullOrEmpty()) {
                contents.add(VoucehrDetailBean.SubmitContent(i.CONTENT))
            }
        }


        // Formatting the four dates relies on checkInfoForSubmit having already rejected any null
        // date.
        val map = hashMapOf(
            "shopId" to (SpConstants.userInfo?.SHOPID ?: ""),
            "price" to et_voucher_edit_current_price.text.toString(),
            "originalPrice" to et_voucher_edit_original_price.text.toString(),
            "yjprice" to et_voucher_edit_generalize_price.text.toString(),
            "jsprice" to et_voucher_edit_close_price.text.toString(),
            "sellstartdate" to DATE_FORMAT.format(mSellStartDate),
            "sellenddate" to DATE_FORMAT.format(mSellEndDate),
            "usestartdate" to DATE_FORMAT.format(mUseStartDate),
            "useenddate" to DATE_FORMAT.format(mUseEndDate),
            "unused" to mDisableSelectIds,
            "uselimit" to if (cb_voucher_edit_superposition_not_limit.isChecked) {
                "0"
            } else {
                // The stepper value is sent only while "no limit" is unchecked; otherwise "0" is
                // sent.
                aas_voucher_edit_superposition.getNum().toString()
            },
            "appointment" to mAppointSelectIds,
            "typeId" to mTypeIds,
            "userule" to mRuleSelectIds,
            "userange" to mScopeSelectIds,
            "quantity" to et_voucher_edit_count.text.toString(),
            "contents" to contents
        )

        // Save sends status "1" and submit sends status "0". Operations on an existing voucher add
        // cardId and go through reSaveOrSubmit, and each call passes the progress text for the
        // presenter to show.
        if (operation == OPERATION_FIRST_SAVE) {
            map["status"] = "1"
            mPresenter.saveOrSubmit(map, "保存中...")
        } else if (operation == OPERATION_RE_SAVE) {
            map["status"] = "1"
            map["cardId"] = "" + (mVoucherId ?: "")
            mPresenter.reSaveOrSubmit(map, "保存中...")
        } else if (operation == OPERATION_RE_SUBMIT) {
            map["status"] = "0"
            map["cardId"] = "" + (mVoucherId ?: "")
            mPresenter.reSaveOrSubmit(map, "提交中...")
        } else if (operation == OPERATION_RIRST_SUBMIT) {
            map["status"] = "0"
            mPresenter.saveOrSubmit(map, "提交中...")
        }


    }


}
