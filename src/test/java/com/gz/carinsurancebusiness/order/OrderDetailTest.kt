/*
 * Tests three actions on OrderDetailActivity, reached through OrderSearchActivity: shipping an
 * order with a courier picked from the recommended list or from ExpressageCompanyActivity and a
 * tracking number from the scanner, changing the courier of a shipped order, and verifying an
 * order with its code. openDetail must run first in each test, because it fills search,
 * detailIntent and detail, which the other helpers read. backToSearchRow hands the detail's result
 * to the search screen and waits until its first row is rebuilt, and then returns that row's
 * texts.
 */
package com.gz.carinsurancebusiness.order

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_v.app.qr.QrCodeActivity
import com.gz.carinsurancebusiness.mvp_v.shop.order.ExpressageCompanyActivity
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderDetailActivity
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Shipping an order, changing its courier, verifying it with its code, from the order's detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class OrderDetailTest {

    /**
     * All three are filled by openDetail; reading them before it has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var search: OrderSearchActivity
    private lateinit var detailIntent: Intent
    private lateinit var detail: OrderDetailActivity

    @Before
    fun setUp() {
        TestSupport.startServer()
        loginSeedShop()
    }

    /** Finds the order by its code on the search screen and opens its detail from the row. */
    private fun openDetail(orderCode: String) {
        search = openOrderSearch()
        search.search(orderCode)
        // Opens the first result row, so the search must find the order first.
        row(search.findViewById(R.id.recycler), 0).performClick()
        // The detail's starting intent is kept, because backToSearchRow must give it back to
        // receiveResult.
        detailIntent = shadowOf(search).nextStartedActivity
        detail = Robolectric.buildActivity(OrderDetailActivity::class.java, detailIntent).setup().get()
        TestSupport.waitUntil { true }
    }

    /** Closes the detail with its result; the search screen then refreshes the rows if an order changed. */
    private fun backToSearchRow(): List<String> {
        // The wait below ends only once the first item is a different object, that is, once the
        // search screen has rebuilt its list.
        val before = search.mData[0]
        shadowOf(search).receiveResult(detailIntent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        TestSupport.waitUntil { search.mData.isNotEmpty() && search.mData[0] !== before }
        return texts(row(search.findViewById(R.id.recycler), 0))
    }

    /**
     * isShown is true only if the view and all its ancestors are visible, so a hidden section
     * hides every view inside it.
     */
    private fun shown(id: Int) = detail.findViewById<View>(id).isShown
    private fun text(id: Int) = detail.findViewById<TextView>(id).text.toString()

    private fun recommended(): RecyclerView {
        val list = detail.findViewById<RecyclerView>(R.id.rv_order_detail_expressage_recommend_company)
        // Waits until the recommended list holds its 4 couriers.
        TestSupport.waitUntil { list.adapter?.itemCount == 4 }
        return list
    }

    @Test
    fun shipsAnOrderWithAPickedCourierAndAScannedNumber() {
        openDetail("DD202400013008")
        assertTrue(shown(R.id.cl_order_detail_shipments))
        assertFalse(shown(R.id.rtv_order_detail_expressage_submit))
        row(recommended(), 0).performClick()
        assertEquals("顺丰速运", text(R.id.tv_order_detail_expressage_name))

        // the full list of couriers returns the one picked
        detail.findViewById<View>(R.id.iv_order_detail_expressage_to_more).performClick()
        val request = shadowOf(detail).nextStartedActivity
        val companies = Robolectric.buildActivity(ExpressageCompanyActivity::class.java, request).setup().get()
        val all = companies.findViewById<RecyclerView>(R.id.rv_expressage_company)
        // Waits for the full list of 7 couriers; row 6 is the last one.
        TestSupport.waitUntil { all.adapter?.itemCount == 7 }
        row(all, 6).performClick()
        // Picking a row finishes the list screen with a result, which receiveResult then passes to
        // the detail.
        assertTrue(companies.isFinishing)
        shadowOf(detail).receiveResult(request, shadowOf(companies).resultCode, shadowOf(companies).resultIntent)
        assertEquals("京东物流", text(R.id.tv_order_detail_expressage_name))

        // the tracking number from the scanner
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        detail.findViewById<View>(R.id.iv_order_detail_expressage_scan).performClick()
        TestSupport.waitUntil { true }
        val scan = shadowOf(detail).nextStartedActivity
        assertEquals(QrCodeActivity::class.java.name, scan.component!!.className)
        assertEquals("请扫描物流单号", scan.getStringExtra("title"))
        // The scanner is not run: its result goes straight back, with the tracking number as the
        // "result" extra.
        shadowOf(detail).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("result", "JD0001234567"))

        detail.findViewById<View>(R.id.rtv_order_detail_expressage_submit).performClick()
        assertEquals("已提交!", TestSupport.waitForToast())
        assertEquals("已发货", text(R.id.tv_order_item_state))
        assertEquals("京东物流", text(R.id.tv_order_item_consumption_company_expressage))
        assertEquals("JD0001234567", text(R.id.tv_order_item_consumption_expressage_number))
        // After shipping, the shipping section hides and the edit section shows.
        assertFalse(shown(R.id.cl_order_detail_shipments))
        assertTrue(shown(R.id.cl_order_detail_edit))
        // The rebuilt search row shows the new state and a shipping time label.
        assertTrue(backToSearchRow().containsAll(listOf("订单编号：DD202400013008", "已发货", "发货时间：")))
    }

    @Test
    fun changesTheCourierOfAShippedOrder() {
        openDetail("DD202400013009")
        assertTrue(shown(R.id.cl_order_detail_edit))
        assertEquals("顺丰速运", text(R.id.tv_order_item_consumption_company_expressage))
        detail.findViewById<View>(R.id.cl_order_detail_edit).performClick()
        // Called only to wait for the list to fill before the preselected courier is read.
        recommended()
        assertEquals("顺丰速运", text(R.id.tv_order_detail_expressage_name))   // the order's courier, preselected
        assertEquals("SF1234567890123", text(R.id.et_order_detail_expressage_number))

        // Picks the second recommended courier in place of the order's own one.
        row(recommended(), 1).performClick()
        detail.findViewById<EditText>(R.id.et_order_detail_expressage_number).setText("ZT7654321")
        detail.findViewById<View>(R.id.rtv_order_detail_expressage_submit).performClick()
        assertEquals("已提交!", TestSupport.waitForToast())
        assertEquals("中通快递", text(R.id.tv_order_item_consumption_company_expressage))
        assertEquals("ZT7654321", text(R.id.tv_order_item_consumption_expressage_number))

        // the server has the new number: a search for it finds the order
        val byNumber = openOrderSearch()
        byNumber.search("ZT7654321")
        // A search by the new tracking number must return exactly one order.
        TestSupport.waitUntil { byNumber.mData.size == 1 }
        assertEquals("DD202400013009", byNumber.mData[0].ORDERCODE)
    }

    @Test
    fun verifiesAnOrderWithItsCheckInCode() {
        openDetail("DD202400013001")
        assertTrue(shown(R.id.cl_order_detail_verify))
        detail.findViewById<EditText>(R.id.ret_order_detail_verify).setText("810000000001")
        detail.findViewById<View>(R.id.rtv_order_detail_verify_submit).performClick()
        assertEquals("已核销！", TestSupport.waitForToast())
        assertEquals("已消费", text(R.id.tv_order_item_state))
        // After verification, the verify section hides and the consumption time shows.
        assertFalse(shown(R.id.cl_order_detail_verify))
        assertTrue(shown(R.id.tv_order_item_consumption_time))
        assertTrue(backToSearchRow().containsAll(listOf("订单编号：DD202400013001", "已消费", "消费时间：")))
    }

    @Test
    fun aWrongCodeIsRefusedWithTheServersMessage() {
        openDetail("DD202400013010")
        // A code that exists but belongs to another order is refused, so the order stays pending
        // and the verify section stays visible.
        detail.findViewById<EditText>(R.id.ret_order_detail_verify).setText("840000000011")   // another order's code
        detail.findViewById<View>(R.id.rtv_order_detail_verify_submit).performClick()
        assertEquals("核销码错误，请核对后重试", TestSupport.waitForToast())
        assertEquals("待消费", text(R.id.tv_order_item_state))
        assertTrue(shown(R.id.cl_order_detail_verify))
    }
}
