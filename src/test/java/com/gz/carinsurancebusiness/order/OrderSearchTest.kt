/*
 * Exercises the order search screen against the stub server: a keyword is typed and submitted
 * through the search helper, then results and the history panel are read back as shown text. The
 * history is checked on a newly opened search screen each time, so the assertions need it to
 * outlast the activity that made the search.
 */
package com.gz.carinsurancebusiness.order

import android.support.v7.widget.RecyclerView
import android.view.View
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Searching orders by keyword, with the search history kept in the app's database. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class OrderSearchTest {

    @Before
    fun setUp() {
        // The server handle is not kept, because these tests never reach into its data.
        TestSupport.startServer()
        loginSeedShop()
    }

    /** The history panel as shown: its title, the keywords, the footer. */
    private fun OrderSearchActivity.historyPanel() = texts(findViewById(R.id.cl_order_search_history))

    @Test
    fun searchesByKeywordAndOffersItAgainFromTheHistory() {
        val screen = openOrderSearch()
        // Both empty-state texts show before any search.
        assertEquals(listOf("历史记录为空", "搜索记录为空"), screen.historyPanel())
        screen.search("香薰")
        // Three of the seed orders match this keyword.
        TestSupport.waitUntil { screen.mData.size == 3 }
        val results = screen.findViewById<RecyclerView>(R.id.recycler)
        assertEquals(listOf("订单编号：DD202400013007", "订单编号：DD202400013008", "订单编号：DD202400013009"),
                (0..2).map { texts(row(results, it))[0] })

        // A second screen shows whether the first search was written to the history.
        val again = openOrderSearch()
        assertEquals(listOf("历史搜索记录", "香薰", "清除搜索记录"), again.historyPanel())
        // Tapping a history entry runs that search again, with the same three results.
        row(again.findViewById(R.id.rv_order_search_history), 0).performClick()
        TestSupport.waitUntil { again.mData.size == 3 }
        // The results area is shown in place of the history panel.
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.refresh).visibility)
    }

    @Test
    fun historyKeepsTheTenNewestWithARepeatedKeywordOnTopAndClears() {
        val screen = openOrderSearch()
        // Eleven distinct keywords, then k3 once more: twelve searches in all.
        for (keyword in (1..11).map { "k$it" } + "k3") {
            screen.search(keyword)
            // Each search must reach the top of the in-memory history before the next one is
            // typed.
            TestSupport.waitUntil { screen.mHistoryData.firstOrNull()?.content == keyword }
            Thread.sleep(2)   // distinct times: the history is ordered by the time of the search
        }
        val again = openOrderSearch()
        // Ten entries are kept. k1 drops out as the oldest, and the repeated k3 moves to the top
        // instead of being listed twice, which leaves k4 next to k2.
        assertEquals(listOf("历史搜索记录", "k3", "k11", "k10", "k9", "k8", "k7", "k6", "k5", "k4", "k2", "清除搜索记录"),
                again.historyPanel())

        // The clear footer is a row of the history list; viewWithText finds the clickable view
        // that holds it.
        viewWithText(again.findViewById(R.id.rv_order_search_history), "清除搜索记录")!!.performClick()
        assertEquals(listOf("历史记录为空", "搜索记录为空"), openOrderSearch().historyPanel())
    }

    @Test
    fun anEmptyKeywordListsEveryOrderAndIsNotKept() {
        val screen = openOrderSearch()
        screen.search("")
        // An empty keyword returns the first page of every order, 12 rows.
        TestSupport.waitUntil { screen.mData.size == 12 }
        // The empty search added nothing, so the history is still empty.
        assertEquals(listOf("历史记录为空", "搜索记录为空"), openOrderSearch().historyPanel())
    }
}
