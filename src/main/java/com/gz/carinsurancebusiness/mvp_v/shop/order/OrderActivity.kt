/*
 * Hosts three OrderTypeFragment pages (all, goods, vouchers) in a ViewPager with a tab strip, and
 * passes order-change notices on to them. The activity subscribes itself to RxBusManager in
 * initWidget and unsubscribes in onDestroy. informNeedRefresh forwards each notice to every page.
 * Tapping the search row opens OrderSearchActivity.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.order

import android.view.View

import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseActivity
import com.gz.carinsurancebusiness.mvp_m.adapter.MyVpAdapter
import com.gz.carinsurancebusiness.utils.RxBusManager
import kotlinx.android.synthetic.main.activity_order_manager.*

class OrderActivity : BaseActivity() {

    // Type codes passed to each page fragment as its type argument.
    companion object {
        val TYPE_ALL = ""
        val TYPE_GOOD = "0"
        val TYPE_VOUCHER = "4"
    }

    // Matched by index with mFragments, so the order of the add calls below must follow this
    // order.
    var mTitles = arrayListOf<CharSequence>("全部","商品","代金券")
    var mFragments = mutableListOf<OrderTypeFragment>()

    override fun getMLayoutId(): Int {
        return R.layout.activity_order_manager
    }

    override fun initWidget() {
        super.initWidget()
        RxBusManager.subscribeOrderChangeForOrderActivity(this)

        mFragments.add(OrderTypeFragment.newInstance(TYPE_ALL))
        mFragments.add(OrderTypeFragment.newInstance(TYPE_GOOD))
        mFragments.add(OrderTypeFragment.newInstance(TYPE_VOUCHER))

        vp_order_manager.adapter = MyVpAdapter(supportFragmentManager,mFragments,mTitles)
        // With only three pages, a limit of 3 keeps every fragment alive, so notices also reach
        // pages that are off screen.
        vp_order_manager.offscreenPageLimit = 3
        stl_order_manager.setViewPager(vp_order_manager)

        clickViewListener(rl_order_manager,View.OnClickListener {
            openActivity(OrderSearchActivity::class.java)
        })
    }

    override fun loadData() {
        super.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the subscribe in initWidget so the bus no longer holds this finished
        // activity.
        RxBusManager.unSubscribeOrderChangeOrderActivity(this)
    }

    // Each page decides for itself when to reload. Nothing is reloaded here.
    fun informNeedRefresh(){
        mFragments.forEach {
            it.informNeedRefresh()
        }
    }

}
