/*
 * Tests MessageHomeActivity, MessageListActivity and MessageDetailActivity against a StubServer
 * seeded with messages, and reads what the user sees from the RecyclerView adapters and the view
 * tree. The helpers force a measure and layout after each scroll, so view holders exist without a
 * frame being drawn; badges() reads the visible unread counts from the head grid. Several tests
 * switch SpConstants.userInfo to a shop id the server rejects, so that a request fails part-way
 * through, and then restore it to check that paging resumes. messages() reaches the server's
 * private message list by reflection to add rows or clear them before a screen is built.
 */
package com.gz.carinsurancebusiness.message

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_m.bean.app.LoginBean
import com.gz.carinsurancebusiness.mvp_m.bean.app.UserInfo
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_v.app.message.MessageDetailActivity
import com.gz.carinsurancebusiness.mvp_v.app.message.MessageHomeActivity
import com.gz.carinsurancebusiness.mvp_v.app.message.MessageListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The message screens against the seeded server stand-in: 4 types, 9 messages of
 * which 5 unread (订单消息 2, 系统消息 1, 提现消息 1, 审核消息 1).
 */
@RunWith(RobolectricTestRunner::class)
class MessageTest {

    /**
     * Kept from setUp so that messages() can reach this test's own server instance.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestSupport.startServer()
        SpConstants.userInfo = UserInfo(SHOPID = "10001", SHOPNAME = "安心汽车服务中心")
        SpConstants.loginBean = LoginBean("13800138000", isAutoLogin = true, logged = true)
    }

    @Test
    fun homeShowsTheCategoriesWithTheirUnreadCounts() {
        val home = home()
        assertTrue(texts(home.window.decorView).contains("消息"))
        // Only categories with a visible count appear in the map, and the values are the unread
        // counts of the seeded messages.
        assertEquals(mapOf("订单消息" to "2", "系统消息" to "1", "提现消息" to "1", "审核消息" to "1"), badges(home))
    }

    @Test
    fun homeListsAllMessagesPageByPageAndMarksTheUnreadOnes() {
        // 6 older messages more: 15 in all, one full page of 12 and a short one of 3.
        for (i in 1..6) messages().add(message("M90$i", "2", "2000-01-0$i 10:00:00", "旧消息$i"))
        val home = home()
        // Only the first page of 12 is loaded, although 15 messages exist.
        assertEquals(12, rowCount(home))
        assertEquals("您有新的发货订单：车载香薰礼盒，请尽快发货。", text(row(home, 0), R.id.tv_message_list_content))
        assertEquals("订单", text(row(home, 0), R.id.tv_message_list_type))
        // Unread state shows as the selected state of the type label; the third row is a seeded
        // message that has already been read.
        assertEquals(listOf(true, true, false, true, true), (0..4).map { unread(row(home, it)) })

        // A failed load-more keeps the rows and asks for the same page again next time.
        SpConstants.userInfo = UserInfo(SHOPID = "20002")
        // With the rejected shop id, reaching the end starts a load-more that fails with the
        // server's message.
        scrollToEnd(home)
        assertEquals("商户不存在", TestSupport.waitForToast())
        // The failed page neither adds nor removes rows.
        assertEquals(12, rowCount(home))
        SpConstants.userInfo = UserInfo(SHOPID = "10001")
        scrollToEnd(home)
        // After the shop is restored, the next load-more brings the 3 remaining messages, for 15
        // in all.
        TestSupport.waitUntil { rowCount(home) == 15 }
        // Row 14 is the added message with the earliest date, so rows run newest first.
        assertEquals("2000-01-01 10:00:00", text(row(home, 14), R.id.tv_message_list_date))

        // The short page ended the paging: reaching the end again asks for nothing.
        scrollToEnd(home)
        // The condition is always true, so this call only serves for whatever waitUntil does
        // before its first check, ahead of the asserts below.
        TestSupport.waitUntil { true }
        // mPageNumber is 2 after the first page and the short second one, and the row count
        // confirms that no further rows came.
        assertEquals(2, home.mPageNumber)
        assertEquals(15, rowCount(home))
    }

    @Test
    fun aFailedRefreshKeepsThePagesAndLoadMoreGoesOnAfterThem() {
        // 18 older messages more: 27 in all, two full pages of 12 and a short one of 3.
        for (i in 10..27) messages().add(message("M9$i", "2", "2000-01-$i 10:00:00", "旧消息$i"))
        val home = home()
        scrollToEnd(home)
        // One load-more gives 24 rows, two full pages.
        TestSupport.waitUntil { rowCount(home) == 24 }

        SpConstants.userInfo = UserInfo(SHOPID = "20002")
        // The refresh fails with the rejected shop id, and the 24 rows loaded so far must stay.
        home.mRefreshLayout!!.autoRefresh()
        assertEquals("商户不存在", TestSupport.waitForToast())
        assertEquals(24, rowCount(home))
        SpConstants.userInfo = UserInfo(SHOPID = "10001")
        scrollToEnd(home)
        // 27 rows means the short third page was appended after the two kept pages.
        TestSupport.waitUntil { rowCount(home) == 27 }
    }

    @Test
    fun homeWithoutMessagesShowsTheEmptyViewUnderTheCategories() {
        // Clears the server's list before the screen is built, so the first load returns no
        // messages.
        messages().clear()
        // Built directly instead of through home(), which waits for at least one row and would
        // never finish here.
        val home = Robolectric.buildActivity(MessageHomeActivity::class.java).setup().get()
        // Lays out inside the poll, because the empty view only appears after the load has
        // returned.
        TestSupport.waitUntil { layout(home, 0); texts(home.window.decorView).contains("暂无消息") }
        assertTrue(texts(home.window.decorView).contains("审核消息"))
        // With no messages, every count view is hidden, so the map is empty.
        assertEquals(emptyMap<String, String>(), badges(home))
    }

    @Test
    fun categoryOpensItsMessagesWhichCanAllBeMarkedReadAndComingBackRereadsTheCounts() {
        val home = home()
        layout(home, 0)
        // clickRowOf climbs from the label to the grid item that holds it, so the click lands on
        // the item.
        clickRowOf(findText(home.window.decorView, "订单消息"))
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(MessageListActivity::class.java.name, intent.component!!.className)

        val list = Robolectric.buildActivity(MessageListActivity::class.java, intent).setup().get()
        // The category list shows its 3 order messages, the first two unread.
        TestSupport.waitUntil { rowCount(list) == 3 }
        assertTrue(texts(list.window.decorView).contains("订单消息"))
        assertEquals(listOf(true, true, false), (0..2).map { unread(row(list, it)) })

        findText(list.window.decorView, "一键已读").performClick()
        // After marking all as read, the same 3 rows remain and none is marked.
        TestSupport.waitUntil { rowCount(list) == 3 && (0..2).none { unread(row(list, it)) } }

        // Returning with RESULT_CANCELED still makes the home screen read its counts again: the
        // order category loses its badge and row 0 shows as read.
        shadowOf(home).receiveResult(intent, Activity.RESULT_CANCELED, null)
        TestSupport.waitUntil { badges(home) == mapOf("系统消息" to "1", "提现消息" to "1", "审核消息" to "1") }
        TestSupport.waitUntil { !unread(row(home, 0)) }
    }

    @Test
    fun openingAMessageShowsItAndMarksItRead() {
        val home = home()
        // The 5th row: 系统消息 of two days ago, unread.
        val content = "系统将于本周日凌晨2:00-4:00进行维护，届时部分功能暂停使用。"
        assertEquals(content, text(row(home, 4), R.id.tv_message_list_content))
        // The date is read from the row, so the detail check does not depend on the current date.
        val date = text(row(home, 4), R.id.tv_message_list_date)
        row(home, 4).performClick()
        // The row is marked read at once on click, before the detail screen is built.
        assertFalse(unread(row(home, 4)))
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(MessageDetailActivity::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, intent).setup().get()
        assertTrue(texts(detail.window.decorView).containsAll(listOf("消息详情", date, content)))

        // The system category had 1 unread message, so opening it removes that badge.
        TestSupport.waitUntil { badges(home) == mapOf("订单消息" to "2", "提现消息" to "1", "审核消息" to "1") }
    }

    @Test
    fun markAllReadOnHomeClearsEveryCountAndMark() {
        val home = home()
        findText(home.window.decorView, "一键已读").performClick()
        // All 9 seeded messages stay in the list, none marked, and no category keeps a badge.
        TestSupport.waitUntil { badges(home).isEmpty() && rowCount(home) == 9 && (0..8).none { unread(row(home, it)) } }
    }

    @Test
    fun failedRequestShowsTheServerMessage() {
        // With an empty shop id, the server refuses the requests with a login-expired message.
        SpConstants.userInfo = UserInfo(SHOPID = "")
        val home = Robolectric.buildActivity(MessageHomeActivity::class.java).setup().get()
        assertEquals("登录信息已失效，请重新登录", TestSupport.waitForToast())
        TestSupport.waitUntil { true }
        // The failed requests leave the list and the badges empty.
        assertEquals(0, rowCount(home))
        assertTrue(badges(home).isEmpty())
    }

    // ---- helpers ----

    /** The stand-in's message table (it has no endpoint that adds or removes messages). */
    @Suppress("UNCHECKED_CAST")
    private fun messages(): MutableList<JsonObject> =
            StubServer::class.java.getDeclaredField("messages").apply { isAccessible = true }.get(server) as MutableList<JsonObject>

    /**
     * Builds a row with the JSON keys of the server's list; every row built here gets STATUS "0".
     */
    private fun message(id: String, type: String, date: String, text: String) = JsonObject().apply {
        addProperty("MESSAGEID", id)
        addProperty("TYPEID", type)
        addProperty("STATUS", "0")
        addProperty("CREATE_DATE", date)
        addProperty("MESSAGE", text)
    }

    /** The home screen once its categories and first page have landed. */
    private fun home(): MessageHomeActivity {
        val home = Robolectric.buildActivity(MessageHomeActivity::class.java).setup().get()
        // Waits for both the categories and at least one row, since both arrive after the screen
        // is set up.
        TestSupport.waitUntil { home.mTypeData.isNotEmpty() && rowCount(home) > 0 }
        return home
    }

    private fun recycler(a: Activity) = a.findViewById<RecyclerView>(R.id.recycler)!!

    /**
     * BaseQuickAdapter counts header views among its items, so row counts use data.size and
     * positions add headerLayoutCount.
     */
    private fun adapter(a: Activity) = recycler(a).adapter as BaseQuickAdapter<*, *>

    /** The number of message rows in the list. */
    private fun rowCount(a: Activity) = adapter(a).data.size

    /** Scrolls the list to this adapter position and lays it out now. */
    private fun layout(a: Activity, position: Int) {
        val rv = recycler(a)
        rv.scrollToPosition(position)
        // Measures with EXACTLY specs at the current size and lays out at the current bounds, so
        // the RecyclerView binds holders for the scrolled-to position without waiting for a frame.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.height, View.MeasureSpec.EXACTLY))
        rv.layout(rv.left, rv.top, rv.right, rv.bottom)
    }

    /** The row of the message at this position, as shown. */
    private fun row(a: Activity, index: Int): View {
        // Adapter positions include the headers; for example, with one header, message 4 sits at
        // adapter position 5.
        val position = index + adapter(a).headerLayoutCount
        layout(a, position)
        // The holder exists only because layout() has just laid out that position.
        return recycler(a).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun unread(row: View) = row.findViewById<View>(R.id.tv_message_list_type)!!.isSelected

    /** Category name -> shown unread count, for the categories that show one. */
    private fun badges(a: MessageHomeActivity): Map<String, String> {
        layout(a, 0)
        val grid = a.mHeadRecyclerView!!
        // Reads only the grid children that are laid out, which is why layout(a, 0) runs first.
        return (0 until grid.childCount).map { grid.getChildAt(it) }
                .filter { it.findViewById<View>(R.id.tv_message_head_sum)!!.visibility == View.VISIBLE }
                .associate { text(it, R.id.tv_message_head_title) to text(it, R.id.tv_message_head_sum) }
    }

    private fun scrollToEnd(a: Activity) {
        layout(a, adapter(a).itemCount - 1)
        // A one-pixel step back and then a long scroll forward produce scroll events that reach
        // the end of the list, which the tests expect to start a load-more.
        recycler(a).scrollBy(0, -1)
        recycler(a).scrollBy(0, 100000)
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)!!.text.toString()

    private fun clickRowOf(view: View) {
        var v = view
        // Walks up the parents to the direct child of a RecyclerView, and fails with a cast error
        // if there is none.
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
    }

    private fun findText(root: View, text: String): TextView =
            all(root).filterIsInstance<TextView>().first { it.text.toString() == text }

    /**
     * Keeps only visible, non-blank TextViews, in the depth-first order of all().
     */
    private fun texts(root: View) = all(root).filterIsInstance<TextView>().filter { it.visibility == View.VISIBLE && it.text.isNotBlank() }.map { it.text.toString() }

    /**
     * Depth-first: the root comes first, then each child's subtree in child order.
     */
    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
}
