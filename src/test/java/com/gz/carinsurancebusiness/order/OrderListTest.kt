/*
 * Drives the order screen against a stub server that setUp starts before logging the seed shop in
 * and building the activity. Tests reach into the activity's fragment tree: each entry of the
 * activity's fragments is a type tab, and each type tab holds three status fragments whose data
 * lists and recycler views the assertions read. The list helper waits until the asked status
 * fragment has created its fragments and loaded rows, so tests go through it before reading rows.
 * Dialogs, toasts, the clipboard and started intents are read back through Robolectric shadows and
 * this package's shared helpers.
 */
package com.gz.carinsurancebusiness.order

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.JsonObject
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_m.bean.app.UserInfo
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderActivity
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderDetailActivity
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
import stubserver.StubServer

/** The order screens: the order lists, a shipping order's receiver info, calling the customer, the detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class OrderListTest {

    /**
     * Built anew in every setUp, after the login, so each test starts from a fresh first-page
     * load.
     */
    private lateinit var orders: OrderActivity
    /**
     * Kept so a test can reach into the seeded orders by reflection and grow them.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Started before the activity exists, so its first requests already reach the stub.
        server = TestSupport.startServer()
        // Must come before the activity is built: the requests carry this user's shop id, and an
        // unknown id fails with a toast, as the refresh test shows.
        loginSeedShop()
        // setup() runs create, start and resume, so the tab fragments attach and start loading.
        orders = Robolectric.buildActivity(OrderActivity::class.java).setup().get()
    }

    /** The list of a type tab (0 全部, 1 商品, 2 代金券) and status tab (0 全部, 1 已消费, 2 待消费). */
    private fun list(type: Int, state: Int): RecyclerView {
        val typeFragment = orders.mFragments[type]
        // Both conditions are needed: the status fragments appear only after the type fragment is
        // set up, and their rows arrive later. A status tab with no orders never meets this wait.
        TestSupport.waitUntil { typeFragment.mFragments.size == 3 && typeFragment.mFragments[state].mData.isNotEmpty() }
        // view!! requires that the status fragment has already created its view.
        return typeFragment.mFragments[state].view!!.findViewById(R.id.recycler)
    }

    private fun statusTitles(type: Int): List<String> {
        // Looked up inside the type fragment's view, because every type tab has its own status
        // strip.
        val tabs = orders.mFragments[type].view!!.findViewById<SlidingTabLayout>(R.id.stl_order_type)
        return (0..2).map { tabs.getTitleView(it).text.toString() }
    }

    @Test
    fun listsOrdersByTypeAndStatusWithCounts() {
        // The counts arrive with the server's answer, so the test waits for the first title's
        // count before comparing all three. The status counts need not add up to 全部: 7 + 6 is 13
        // of 15.
        TestSupport.waitUntil { statusTitles(0)[0] == "全部(15)" }
        assertEquals(listOf("全部(15)", "已消费/已发货(7)", "待消费/待发货(6)"), statusTitles(0))
        // Read from resources, so the price check follows whatever currency symbol the app uses.
        val yuan = orders.getString(R.string.yuan)
        // newest first: a shipping order waiting to ship, then a code order waiting to be consumed
        val shipping = texts(row(list(0, 0), 0))
        // containsAll ignores order and extra texts; the whole text list is the failure message.
        assertTrue(shipping.toString(), shipping.containsAll(listOf("订单编号：DD202400013007", "刘洋", "13511110007",
                "车载香薰礼盒", "木质香调 2瓶装", "广东省广州市天河区体育西路103号维多利广场A座1203", "工作日送达",
                "待发货", "发货商品", "免预约", "${yuan}49.00", "×1", "去发货", "复制收货信息")))
        val code = texts(row(list(0, 0), 1))
        assertTrue(code.toString(), code.containsAll(listOf("订单编号：DD202400013001", "待消费", "发码商品", "核销码核销")))
        // The copy-receiver button belongs only to shipping rows, so a code order must not show
        // it.
        assertFalse(code.contains("复制收货信息"))

        // the 代金券 type tab: its own counts and rows, consumed ones with their consumption time
        orders.findViewById<SlidingTabLayout>(R.id.stl_order_manager).getTitleView(2).performClick()
        // The 代金券 tab builds its status fragments only once selected, so the wait covers their
        // creation as well as the new counts.
        TestSupport.waitUntil { orders.mFragments[2].mFragments.isNotEmpty() && statusTitles(2)[0] == "全部(6)" }
        assertEquals(listOf("全部(6)", "已消费/已发货(3)", "待消费/待发货(2)"), statusTitles(2))
        // Selects 已消费 in this type tab; list(2, 1) below then waits for its rows.
        orders.mFragments[2].view!!.findViewById<SlidingTabLayout>(R.id.stl_order_type).getTitleView(1).performClick()
        val consumed = texts(row(list(2, 1), 0))
        // Only the consumption-time label is checked, not the time it shows.
        assertTrue(consumed.toString(), consumed.containsAll(listOf("订单编号：DD202400013011", "已消费", "代金券", "100", "消费时间：")))
        assertFalse(consumed.contains("核销码核销"))
    }

    @Test
    fun loadsTheNextPageAtTheEndOfTheList() {
        val recycler = list(0, 0)
        // The first page holds 12 of the seed's 15 orders.
        assertEquals(12, recycler.adapter!!.itemCount)
        recycler.scrollBy(0, 100000)   // a swipe up to the end of the list
        // 12 + 3 = 15: the second page brings the last 3 orders.
        TestSupport.waitUntil { orders.mFragments[0].mFragments[0].mData.size == 15 }
        // The first text of a row is its order number line, since texts() follows layout order.
        assertEquals("订单编号：DD202400013015", texts(row(recycler, 14))[0])
    }

    @Test
    fun aFailedRefreshKeepsThePagesAndLoadMoreGoesOnAfterThem() {
        // the seed's 15 orders twice: two full pages of 12 and one of 6
        @Suppress("UNCHECKED_CAST")
        val seeded = StubServer::class.java.getDeclaredField("orders").apply { isAccessible = true }.get(server) as MutableList<JsonObject>
        // The map builds a new list before addAll runs, so the list is not changed while it is
        // being read. Prefixing each copied ID with X keeps the copies distinct, which makes 30
        // orders.
        seeded.addAll(seeded.map { it.deepCopy().apply { addProperty("ID", "X" + get("ID").asString) } })
        // Held on to, because refresh and load more are judged by this fragment's data size.
        val list = orders.mFragments[0].mFragments[0]
        val recycler = list(0, 0)
        recycler.scrollBy(0, 100000)
        // One scroll to the end loads the second page: 12 + 12 = 24.
        TestSupport.waitUntil { list.mData.size == 24 }

        // A shop id the stub does not know makes the next request fail.
        SpConstants.userInfo = UserInfo(SHOPID = "20002")
        list.mRefreshLayout!!.autoRefresh()
        assertEquals("商户不存在", TestSupport.waitForToast())
        // The failed refresh leaves all 24 rows in place instead of clearing them.
        assertEquals(24, list.mData.size)
        // Logging back in lets the next load more succeed.
        loginSeedShop()
        recycler.scrollBy(0, 100000)
        // 24 + 6 = 30: load more asks for the third page, so the failed refresh did not move the
        // page counter.
        TestSupport.waitUntil { list.mData.size == 30 }
    }

    @Test
    fun copiesOrForwardsTheReceiverInfo() {
        // On a shipping row this second operation button is the copy-receiver-info button of the
        // row's texts.
        row(list(0, 0), 0).findViewById<android.view.View>(R.id.rtv_order_item_operation_2).performClick()
        // Receiver, phone and address, one per line, exactly as the dialog shows them and as the
        // clipboard must hold them.
        val info = "收货人：刘洋\n联系方式：13511110007\n收货地址：广东省广州市天河区体育西路103号维多利广场A座1203"
        assertEquals(info, shownDialog().message())
        // The negative button copies; the positive one, tried below, forwards the text instead.
        shownDialog().click(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("已复制", TestSupport.waitForToast())
        val clipboard = orders.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(info, clipboard.primaryClip!!.getItemAt(0).text.toString())

        row(list(0, 0), 0).findViewById<android.view.View>(R.id.rtv_order_item_operation_2).performClick()
        shownDialog().click(DialogInterface.BUTTON_POSITIVE)
        // The test device has no messaging app for the forward, so the app answers with this
        // toast.
        assertEquals("您目前微信版本过低或未安装微信,需要安装微信才能使用", TestSupport.waitForToast())
    }

    @Test
    fun callsTheCustomerFromARow() {
        // Tapping the phone number first asks for confirmation, with the number as the message.
        row(list(0, 0), 0).findViewById<android.view.View>(R.id.tv_item_order_tel_phone).performClick()
        assertEquals("13511110007", shownDialog().message())
        shownDialog().click(DialogInterface.BUTTON_POSITIVE)
        // nextStartedActivity takes the intent the activity started last, here the dialer.
        val dial = shadowOf(orders).nextStartedActivity
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13511110007", dial.data.toString())
    }

    @Test
    fun opensTheDetailOfARow() {
        // Row 3 of the newest-first list.
        row(list(0, 0), 3).performClick()   // a code order that needs an appointment
        val intent = shadowOf(orders).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, intent.component!!.className)
        // Built from the very intent the row started, so the detail gets the same order extras.
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, intent).setup().get()
        val shown = texts(detail.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("订单详情", "订单编号：DD202400013005", "吴婷", "13511110005",
                "小保养套餐", "机油+机滤+工时", "待消费", "发码商品", "需预约", "车型：卡罗拉 2019款",
                "${detail.getString(R.string.yuan)}199.00", "×1")))
        // Moved back one day before formatting, so the detail must show the day before the one the
        // test runs on, in yyyy-MM-dd form.
        val today = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DATE, -1) }
        assertTrue(shown.contains(java.text.SimpleDateFormat("yyyy-MM-dd").format(today.time)))
        // the verify panel of a pending code order, no shipping panel
        assertTrue(detail.findViewById<android.view.View>(R.id.cl_order_detail_verify).isShown)
        assertFalse(detail.findViewById<android.view.View>(R.id.cl_order_detail_shipments).isShown)
    }
}
