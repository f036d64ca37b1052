/*
 * Fills a header with one goods item's details and builds a three-tab pager of that item's orders
 * filtered by consumption or shipping state. The GoodBean comes from the launching intent in
 * initVariables. loadData then asks the presenter for per-state order counts and, only when a bean
 * is present, fills the header and creates the tabs. The presenter answers through
 * showOrderStatus, which writes the counts into the tab titles. An order-change subscription lives
 * from initWidget to onDestroy, and informNeedRefresh refetches the counts and flags every list
 * fragment.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.good

import android.text.SpannableStringBuilder

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectActivity
import com.gz.carinsurancebusiness.mvp_m.adapter.MyVpAdapter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.good.GoodBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderStatusBean
import com.gz.carinsurancebusiness.mvp_p.contract.shop.good.GoodOrderContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.good.GoodOrderPresenter
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderTypeFragment
import com.gz.carinsurancebusiness.service.imageloader.MyImageLoader
import com.gz.carinsurancebusiness.utils.RxBusManager
import com.gz.carinsurancebusiness.utils.getPriceText
import com.gz.carinsurancebusiness.utils.isEffectiveDate
import kotlinx.android.synthetic.main.activity_good_order_list.*

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList

class GoodOrderActivity : BaseInjectActivity<GoodOrderPresenter>(), GoodOrderContract.View {
    override fun getMLayoutId(): Int = R.layout.activity_good_order_list
    var mGoodBean: GoodBean? = null
    var mFragments: MutableList<GoodOrderListFragment> = mutableListOf()
    /**
     * The title order must match the fragment order in showGoodInfo, and the count mapping in
     * showOrderStatus, where index 1 reads STATUS2 and index 2 reads STATUS1.
     */
    var mTitles: ArrayList<CharSequence> = arrayListOf("全部", "已消费/已发货", "待消费/待发货")

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initVariables() {
        super.initVariables()
        // Null when the "good_bean" extra is absent, in which case loadData skips the header and
        // never creates the fragments.
        mGoodBean = intent.getParcelableExtra("good_bean")
    }

    override fun initWidget() {
        super.initWidget()
        // Paired with the unsubscribe in onDestroy, so the bus holds this activity only while it
        // is alive.
        RxBusManager.subscribeOrderChangeForGoodOrderActivity(this)
        setPageTitle("商品订单列表")
    }

    override fun loadData() {
        super.loadData()
        // Falls back to an empty id when there is no bean, so the counts request is still issued.
        mPresenter.getOrderStatus(mGoodBean?.GOODSID ?: "")
        mGoodBean?.let {
            showGoodInfo(it)
        }
    }

    /**
     * Only the date pattern is given, so each parsed value is the start of that day in the default
     * time zone; an unparseable string throws ParseException.
     */
    private val FORAMT = SimpleDateFormat("yyyy-MM-dd")
    fun showGoodInfo(bean: GoodBean) {
        MyImageLoader.load(
            mContext, bean.GOODS_PIC, iv_good_order_good_img, R.drawable.ic_default, R.drawable.ic_default)
        tv_good_order_good_title.text = bean.GOODS_NAME ?: "暂无"
        tv_good_order_good_spec.text = ("规格：" + (bean.ATTR ?: "暂无"))
        // The pending-shipment count is added only for GOODS_TYPE 3, for example COUNT 100,
        // REAL_SOLD 20, CONSUMED 5 gives "预售库存:100  已售:20  待发货:5".
        tv_good_order_good_info.text = ("预售库存:" + (bean.GOODS_COUNT ?: 0) + "  已售:" + (bean.REAL_SOLD ?: 0) + "  " + if (bean.GOODS_TYPE != null && bean.GOODS_TYPE == 3) "待发货:" + (bean.CONSUMED ?: 0) else "")
        tv_good_order_good_presales_period.text = ("预售期：" + (bean.START_TIME ?: "截止") + '至' + (bean.END_TIME ?: ""))
        tv_good_order_good_consumption_period.text = ("消费期：" + (bean.USESTARTDATE ?: "截止") + '至' + (bean.TERMDATE ?: ""))
        tv_good_order_good_price.text = ("平台销售价：" + getPriceText(bean.ORIGINAL_PRICE ?: 0.0, true))
        tv_good_order_good_settlement.text = ("平台结算价：" + getPriceText(bean.JSMONEY ?: 0.0, true))
        // Resolves to the member overload below, which takes the unit string first; the other
        // price lines match the imported (Double, Boolean) function instead.
        tv_good_order_head_total_price.text = getPriceText(mContext.resources.getString(R.string.yuan), bean.TOTAL ?: 0.0)
        // SpanUtils applies a style to the most recent append, so only the amount turns red.
        tv_good_order_settlement_info.text = SpanUtils().append("结算金额：")
            .append(getPriceText(bean.JSTOTAL ?: 0.0, true))
            .setForegroundColor(mContext.resources.getColor(R.color.colorSecondaryRed)).append("  ")
            .append("结算状态：")
            .append(if (bean.OTHERSTATUS == 1) "已结算" else "未结算")
            .create()
        // A null APPOINTMENT is also unequal to "0", so it takes this branch and ends in the "需预约"
        // fallback.
        if (bean.APPOINTMENT != "0") {
            iv_good_order_appointment_state.setImageResource(R.drawable.icon_xuyuyue)
            tv_good_order_appointment_state?.let {
                tv_good_order_appointment_state.text = when (bean.APPOINTMENT) {
                    "1" -> "电话预约"
                    "2" -> "下单后预约"
                    "3" -> "网址预约"
                    "4" -> "下单时预约"
                    else -> "需预约"
                }
            }
        } else {
            iv_good_order_appointment_state.setImageResource(R.drawable.icon_notyuyue)
            tv_good_order_appointment_state.text = "免预约"
        }
        // A null or unrecognised type shows the same label as types 1 and 2.
        when (bean.GOODS_TYPE) {
            1, 2 -> rtv_good_order_good_type.text = "发码商品"
            3 -> rtv_good_order_good_type.text = "发货商品"
            4 -> rtv_good_order_good_type.text = "代金券"
            else -> rtv_good_order_good_type.text = "发码商品"
        }
        // The three fragments are appended in the same order as mTitles, and the adapter pairs
        // them by index.
        mFragments.add(
            GoodOrderListFragment.newInstance(
                bean.GOODSID ?: "",
                OrderTypeFragment.STATE_ALL
            )
        )
        mFragments.add(
            GoodOrderListFragment.newInstance(
                bean.GOODSID ?: "",
                OrderTypeFragment.STATE_ALREADY_CONSUMPTION
            )
        )
        mFragments.add(
            GoodOrderListFragment.newInstance(
                bean.GOODSID ?: "",
                OrderTypeFragment.STATE_NOT_CONSUMPTION
            )
        )
        vp_good_order.adapter = MyVpAdapter(supportFragmentManager, mFragments, mTitles)
        stl_good_order_tab.setViewPager(vp_good_order)
        // A limit of 3 keeps every tab's fragment alive while the user swipes between tabs.
        vp_good_order.offscreenPageLimit = 3
        // Only the not-yet-listed check uses nowMills; the later range checks call getNowDate
        // again.
        val nowDate = TimeUtils.getNowDate()
        val nowMills = nowDate.time
        // Settled and delisted take precedence; otherwise the state follows the sale and consumption periods
        if (bean.OTHERSTATUS == 1) {
            tv_good_order_state?.let {
                tv_good_order_state.text = "已结算"
            }
            tv_good_order_state?.let {
                tv_good_order_state.setTextColor(mContext.resources.getColor(R.color.colorSecondaryGray))
            }
        } else if (bean.FLAG == 2) {
            tv_good_order_state?.let {
                tv_good_order_state.text = "已下架"
            }
            tv_good_order_state?.let {
                tv_good_order_state.setTextColor(mContext.resources.getColor(R.color.colorSecondaryRed))
            }
        } else {
            // The item counts as not listed when a start date exists and the current moment is
            // before midnight of that date.
            if (!bean.START_TIME.isNullOrEmpty() && (nowMills < FORAMT.parse(
                    bean.START_TIME
                ).time)
            ) {
                tv_good_order_state?.let {
                    tv_good_order_state.text = "未上架"
                }
                tv_good_order_state?.let {
                    tv_good_order_state.setTextColor(mContext.resources.getColor(R.color.colorSecondaryRed))
                }
            } else if ((!bean.START_TIME.isNullOrEmpty() && !bean.END_TIME.isNullOrEmpty()) && isEffectiveDate(TimeUtils.getNowDate(),
                    FORAMT.parse(bean.START_TIME),
                    FORAMT.parse(
                            bean.END_TIME
                        )
                )
            ) {
                // This branch requires both sale dates, and the inclusion test is delegated to
                // isEffectiveDate.
                tv_good_order_state?.let {
                    tv_good_order_state.text = "在售期"
                }
                tv_good_order_state?.let {
                    tv_good_order_state.setTextColor(mContext.resources.getColor(R.color.colorSecondaryGreen))
                }
            } else if ((!bean.USESTARTDATE.isNullOrEmpty() && !bean.TERMDATE.isNullOrEmpty()) && isEffectiveDate(TimeUtils.getNowDate(),
                    FORAMT.parse(bean.USESTARTDATE),
                    FORAMT.parse(
                            bean.TERMDATE
                        )
                )
            ) {
                // The consumption period is checked only when the sale-period branch did not
                // match.
                tv_good_order_state?.let {
                    tv_good_order_state.text = "消费期"
                }
                tv_good_order_state?.let {
                    tv_good_order_state.setTextColor(mContext.resources.getColor(R.color.colorPrimaryDark))
                }
            } else {
                // Every other case lands here, including missing or out-of-range dates.
                tv_good_order_state?.let {
                    tv_good_order_state.text = "未结算"
                }
                tv_good_order_state?.let {
                    tv_good_order_state.setTextColor(mContext.resources.getColor(R.color.colorSecondaryRed))
                }
            }
        }
    }

    /**
     * Each count is appended in brackets and shrunk to 13sp, so ALLSTATUS 12 shows "全部(12)", and a
     * null count shows 0.
     */
    override fun showOrderStatus(bean: OrderStatusBean) {
        stl_good_order_tab.getTitleView(0).text =
            SpanUtils().append(mTitles[0].toString()).append("(" + (bean.ALLSTATUS ?: 0) + ')')
                .setFontSize(13, true).create()
        stl_good_order_tab.getTitleView(1).text =
            SpanUtils().append(mTitles[1].toString()).append("(" + (bean.STATUS2 ?: 0) + ')')
                .setFontSize(13, true).create()
        stl_good_order_tab.getTitleView(2).text =
            SpanUtils().append(mTitles[2].toString()).append("(" + (bean.STATUS1 ?: 0) + ')')
                .setFontSize(13, true).create()

    }

    override fun onDestroy() {
        super.onDestroy()
        RxBusManager.unSubscribeOrderChangeForGoodOrderActivity(this)
    }

    /**
     * The counts are reloaded right away, while the lists only get a flag and are left to react to
     * mNeedRefresh themselves.
     */
    fun informNeedRefresh() {
        mPresenter.getOrderStatus(mGoodBean?.GOODSID ?: "")
        mFragments.forEach {
            it.mNeedRefresh = true
        }
    }

    /**
     * The price is formatted with two decimals and split on "."; 1234.5 becomes "1234.50", shown
     * as the unit at 10sp, "1234" at 16sp bold and ".50" at 14sp bold.
     */
    fun getPriceText(unit: String?, price: Double?): SpannableStringBuilder {
        val decimalFormat = DecimalFormat("0.00")
        // If the formatted text has no "." separator, the split yields a single part, and only the
        // integer part is shown.
        val priceParts = decimalFormat.format(price).split(".")
        SpanUtils().append(unit ?: "").setFontSize(10, true)
            .append(if (priceParts.size >= 1) priceParts[0] else "")
            .setFontSize(16, true).setBold()
            .append(if (priceParts.size >= 2) ".${priceParts[1]}" else "")
            .setFontSize(14, true).setBold().let {
                return it.create()
            }
    }
}
