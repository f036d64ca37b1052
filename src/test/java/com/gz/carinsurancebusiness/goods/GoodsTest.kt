/*
 * Drives the goods screens against the test server, logged in as the seeded shop through
 * ShopLogin.store(). openGoodList() opens GoodListActivity and waits until four rows are bound.
 * Rows are read through rows() and texts(), which see only bound view holders and visible
 * TextViews, so the tall h2000dp screen set on the class keeps every row laid out. One test takes
 * the first good off the shelf and reopens the list to see that the server kept the change.
 * Another follows a row into GoodOrderActivity, reads the order counts from its tab titles and
 * opens an order's detail, building each started screen from the captured intent because
 * Robolectric does not launch it.
 */
package com.gz.carinsurancebusiness.goods

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.flyco.tablayout.SlidingTabLayout
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderBean
import com.gz.carinsurancebusiness.mvp_v.shop.good.GoodListActivity
import com.gz.carinsurancebusiness.mvp_v.shop.good.GoodOrderActivity
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class GoodsTest {

    @Before
    fun setUp() {
        TestSupport.startServer()
        ShopLogin.store()
    }

    private fun openGoodList(): GoodListActivity {
        val activity = Robolectric.buildActivity(GoodListActivity::class.java).setup().get()
        // Four is the number of goods the seeded server lists; until they arrive, fewer rows are
        // bound.
        TestSupport.waitUntil { rows(activity.findViewById(R.id.recycler)).size == 4 }
        return activity
    }

    @Test
    fun listsGoodsWithPricesAppointmentAndState() {
        val rows = rows(openGoodList().findViewById(R.id.recycler))
        val first = texts(rows[0])
        // first.toString() is the failure message, so a mismatch prints every text the row showed.
        assertTrue(first.toString(), first.containsAll(listOf("精洗套餐服务券", "平台销售价： ¥ 98.00",
                "平台结算价： ¥ 30.00", "免预约", "在售期", "下架")))
        assertTrue(texts(rows[1]).contains("下单后预约"))
        // settled and off the shelf: no button
        val last = texts(rows[3])
        assertTrue(last.toString(), last.containsAll(listOf("空调清洗服务券", "电话预约", "已结算")))
        assertEquals(View.GONE, rows[3].findViewById<View>(R.id.rtv_good_item_operation).visibility)
    }

    @Test
    fun takesGoodOffTheShelf() {
        val activity = openGoodList()
        rows(activity.findViewById(R.id.recycler))[0].findViewById<View>(R.id.rtv_good_item_operation).performClick()
        assertEquals("已下架", TestSupport.waitForToast())
        // The row changes in place some time after the toast, so its texts are polled rather than
        // read once.
        TestSupport.waitUntil { texts(rows(activity.findViewById(R.id.recycler))[0]).contains("已下架") }
        // the server keeps it: a fresh list shows it off the shelf, without the button
        val row = rows(openGoodList().findViewById(R.id.recycler))[0]
        assertTrue(texts(row).contains("已下架"))
        assertEquals(View.GONE, row.findViewById<View>(R.id.rtv_good_item_operation).visibility)
    }

    @Test
    fun showsOneGoodsOrdersByStatusAndOpensAnOrder() {
        val list = openGoodList()
        // Row 2 starts the goods-order screen; nextStartedActivity yields that intent, which
        // buildActivity then uses.
        rows(list.findViewById(R.id.recycler))[2].performClick()
        val intent = shadowOf(list).nextStartedActivity
        val activity = Robolectric.buildActivity(GoodOrderActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<SlidingTabLayout>(R.id.stl_good_order_tab)
        // Tab titles carry their count in brackets only once the counts have loaded.
        TestSupport.waitUntil { tabs.getTitleView(0).text.contains("(") }
        assertEquals("车载香薰礼盒", activity.findViewById<TextView>(R.id.tv_good_order_good_title).text.toString())
        assertEquals("规格：木质香调 2瓶装", activity.findViewById<TextView>(R.id.tv_good_order_good_spec).text.toString())
        assertEquals("平台销售价： ¥ 68.00", activity.findViewById<TextView>(R.id.tv_good_order_good_price).text.toString())
        assertEquals("发货商品", activity.findViewById<TextView>(R.id.rtv_good_order_good_type).text.toString())
        assertEquals("在售期", activity.findViewById<TextView>(R.id.tv_good_order_state).text.toString())
        // Counts come from titles such as "全部(5)", which gives 5. The first tab must carry that
        // prefix, while the other two only need a bracketed number. With all = 5, done = 2 and
        // pending = 3 the check below still holds, since the two may add up to the whole.
        val all = Regex("全部\\((\\d+)\\)").find(tabs.getTitleView(0).text)!!.groupValues[1].toInt()
        val done = Regex("\\((\\d+)\\)").find(tabs.getTitleView(1).text)!!.groupValues[1].toInt()
        val pending = Regex("\\((\\d+)\\)").find(tabs.getTitleView(2).text)!!.groupValues[1].toInt()
        assertTrue(all > 0 && done + pending <= all)

        // the first tab lists all orders of this good; a row opens its detail
        lateinit var recycler: RecyclerView
        TestSupport.waitUntil {
            // The fragment's view stays null until it is created; returning false keeps polling
            // instead of throwing.
            recycler = activity.mFragments[0].view?.findViewById(R.id.recycler) ?: return@waitUntil false
            // The first tab lists every order of the good, so its bound rows must equal the count
            // in its title.
            rows(recycler).size == all
        }
        val firstRow = rows(recycler)[0]
        assertTrue(texts(firstRow).any { it.startsWith("订单编号：") })
        firstRow.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, detail.component!!.className)
        // The detail receives the order as a parcelable OrderBean under "order_bean", and its
        // ORDERCODE must be non-empty.
        assertTrue(detail.getParcelableExtra<OrderBean>("order_bean")!!.ORDERCODE!!.isNotEmpty())
    }
}
