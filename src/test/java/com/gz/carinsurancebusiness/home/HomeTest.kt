/*
 * Checks MainActivity against the test server, with a stored login and a UserInfo holding only
 * SHOPID, so the shop name and figures must come from the server. openHome() waits until both the
 * figures and the greeting have left their placeholders. It returns the controller so that a test
 * can pause and resume home. Tests then drive home directly: showInfo() with zero counts, clicks
 * on entries, contacts and title-bar menus, and posts through RxBusManager that tell home to
 * redraw or re-read the user info.
 */
package com.gz.carinsurancebusiness.home

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_m.bean.app.LoginBean
import com.gz.carinsurancebusiness.mvp_m.bean.app.UserInfo
import com.gz.carinsurancebusiness.mvp_m.bean.main.MainInfoBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.mvp_v.app.message.MessageHomeActivity
import com.gz.carinsurancebusiness.mvp_v.app.setting.SettingActivity
import com.gz.carinsurancebusiness.mvp_v.shop.good.GoodListActivity
import com.gz.carinsurancebusiness.mvp_v.shop.info.ShopInfoActivity
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderActivity
import com.gz.carinsurancebusiness.mvp_v.shop.voucher.VoucherListActivity
import com.gz.carinsurancebusiness.mvp_v.shop.withdraw.WithdrawActivity
import com.gz.carinsurancebusiness.utils.RxBusManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Home (MainActivity): figures, greeting and contacts, navigation, user-info change events. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Before
    fun setUp() {
        TestSupport.startServer()
        SpConstants.loginBean = LoginBean("13800138000", "123456", isAutoLogin = true, isRemebberPsd = true, logged = true)
        SpConstants.userInfo = UserInfo(SHOPID = "10001")
        // Constants.mIsUserInfoSuccess lives outside the activity, so it is set back to false
        // before every test and no value from an earlier test carries over.
        Constants.mIsUserInfoSuccess = false
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Opens home and waits until both the figures and the user info have landed. */
    private fun openHome(): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = controller.get()
        TestSupport.waitUntil {
            // "0.00" and "你好" are what these views show before the figures and the user info
            // arrive.
            text(home, R.id.tv_main_shop_consume_count) != "0.00" && text(home, R.id.tv_main_shop_info_title) != "你好"
        }
        return controller
    }

    @Test
    fun dashboardShowsTheFiguresOfTheShop() {
        val home = openHome().get()
        // The expected figures are those of the seeded shop.
        assertEquals("1057.70", text(home, R.id.tv_main_shop_total_money))
        assertEquals("15", text(home, R.id.tv_main_shop_yesterday_add_order_count))
        assertEquals("1464.00", text(home, R.id.tv_main_shop_consume_count))
        assertEquals("950.00", text(home, R.id.tv_main_shop_not_consume_count))
        val today = home.findViewById<TextView>(R.id.tv_main_shop_yesterday_add_order_message)
        assertEquals(View.VISIBLE, today.visibility)
        // While there are orders today, "+3" is shown next to yesterday's count.
        assertEquals("+3", today.text.toString())
        // 5 unread messages in the seed
        assertTrue(home.mTitleBarManager!!.leftMenu!!.isSelected)

        // no orders today and nothing unread: no badge, no mark
        home.showInfo(MainInfoBean(MESSAGES = 0, TODAYORDERS = 0))
        assertEquals(View.GONE, today.visibility)
        assertFalse(home.mTitleBarManager!!.leftMenu!!.isSelected)
    }

    @Test
    fun refusedRequestsShowTheServerMessageAndShopInfoStaysClosed() {
        // An empty SHOPID makes the server refuse the requests. Its message shows as a toast, and
        // the figures keep their "0.00" placeholder.
        SpConstants.userInfo = UserInfo(SHOPID = "")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("登录信息已失效，请重新登录", TestSupport.waitForToast())
        assertEquals("0.00", text(home, R.id.tv_main_shop_total_money))

        home.findViewById<View>(R.id.cv_main_shop_info).performClick()
        // With no user info loaded, clicking the shop card starts no activity.
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun greetingContactsAndCallingOne() {
        val home = openHome().get()
        assertEquals("你好，安心汽车服务中心", text(home, R.id.tv_main_shop_info_title))
        assertEquals(View.GONE, home.findViewById<View>(R.id.tv_main_shop_info_message).visibility)

        val list = home.findViewById<RecyclerView>(R.id.rv_main_shop_contact_way)
        // Measuring and laying out by hand makes the RecyclerView create its child views, which
        // are then read through getChildAt.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("推荐代理人：王芳 13700002222", "产品经理：李经理 13900001111"), rows.map {
            it.findViewById<TextView>(R.id.tv_contact_way_item_title).text.toString() + " " +
                    it.findViewById<TextView>(R.id.tv_contact_way_item_phone).text
        })

        rows[1].findViewById<View>(R.id.iv_contact_way_item_call).performClick()
        // The last support-library AlertDialog shown is taken, since other dialogs may also be
        // among those shown.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        assertEquals("13900001111", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work queued by the button before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val dial = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13900001111", dial.data.toString())
    }

    @Test
    fun entriesOpenTheirScreensAndDoubleBackLeaves() {
        val home = openHome().get()
        // linkedMapOf keeps the click order. Each started activity is read right after its own
        // click, because nextStartedActivity removes it from the queue.
        val entries = linkedMapOf(
                R.id.cl_main_shop_to_good_list to GoodListActivity::class.java,
                R.id.cl_main_shop_to_order to OrderActivity::class.java,
                R.id.cv_main_shop_info to ShopInfoActivity::class.java,
                R.id.cl_main_shop_to_voucher_list to VoucherListActivity::class.java,
                R.id.view_main_shop_to_withdraw to WithdrawActivity::class.java)
        for ((id, screen) in entries) {
            home.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
        home.mTitleBarManager!!.leftMenu!!.performClick()
        assertEquals(MessageHomeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.mTitleBarManager!!.geRightMenu()!!.performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // The first back press only shows the warning toast and keeps home open; the second, right
        // after it, finishes home.
        home.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun homeFollowsUserInfoChangesOfOtherScreens() {
        val controller = openHome()
        val home = controller.get()
        val title = home.findViewById<TextView>(R.id.tv_main_shop_info_title)
        val notice = home.findViewById<View>(R.id.tv_main_shop_info_message)

        // 3: redraw from the stored user info
        SpConstants.userInfo = UserInfo(SHOPID = "10001", SHOPNAME = "旧店名", FINISHED = 0)
        // The assertion follows the post with no waiting: home redraws from SpConstants.userInfo,
        // showing the stored name, and FINISHED = 0 makes the notice visible.
        RxBusManager.postUserInfoChangeToMainActivity(MainActivity.USERINFO_CHANGE_RELOAD)
        assertEquals("你好，旧店名", title.text.toString())
        assertEquals(View.VISIBLE, notice.visibility)

        // 2: re-read only when home shows again
        RxBusManager.postUserInfoChangeToMainActivity(MainActivity.USERINFO_CHANGE_LAZY_REGET)
        // The sleep and the poll give any re-read started by this event time to land, yet the
        // title must still show the stored name.
        Thread.sleep(300)
        TestSupport.waitUntil { true }
        assertEquals("你好，旧店名", title.text.toString())
        // Pausing and resuming makes home re-read the user info, so the server's shop name returns
        // and the notice hides.
        controller.pause().resume()
        TestSupport.waitUntil { title.text.toString() == "你好，安心汽车服务中心" }
        assertEquals(View.GONE, notice.visibility)

        // 1: re-read at once
        SpConstants.userInfo = UserInfo(SHOPID = "10001", SHOPNAME = "旧店名")
        // The stale name is stored and drawn first, so the REGET below has a visible change to
        // make.
        RxBusManager.postUserInfoChangeToMainActivity(MainActivity.USERINFO_CHANGE_RELOAD)
        assertEquals("你好，旧店名", title.text.toString())
        // REGET fetches the user info at once, without waiting for home to show again.
        RxBusManager.postUserInfoChangeToMainActivity(MainActivity.USERINFO_CHANGE_REGET)
        TestSupport.waitUntil { title.text.toString() == "你好，安心汽车服务中心" }
    }
}
