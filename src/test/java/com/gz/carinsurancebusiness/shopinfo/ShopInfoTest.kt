/*
 * Robolectric tests of the shop info screen and its editors, run against the server that
 * TestSupport starts. ShopInfoActivity shows the user info that ShopScreens.logIn cached in
 * SpConstants.userInfo, and each row starts an editor for a result. A save sends the field to the
 * server, returns the new value, and posts an RxBus event that the home screen listens for. setUp
 * records those events in homeEvents so tests can assert what home would get.
 * ShopScreens.runStarted runs a child screen and hands its result back, so the parent's redraw can
 * be checked afterwards.
 */
package com.gz.carinsurancebusiness.shopinfo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.rxbus.RxBus
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.mvp_v.shop.info.AddressSelectActivity
import com.gz.carinsurancebusiness.mvp_v.shop.info.BusinessLicenseActivity
import com.gz.carinsurancebusiness.mvp_v.shop.info.OtherPicActivity
import com.gz.carinsurancebusiness.mvp_v.shop.info.SettleAccountsActivity
import com.gz.carinsurancebusiness.mvp_v.shop.info.ShopInfoActivity
import com.gz.carinsurancebusiness.mvp_v.shop.info.ShopInfoEditActivity
import com.gz.carinsurancebusiness.widget.edittext.MyEditText
import com.hjq.bar.TitleBar
import org.junit.After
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShopInfoTest {

    /**
     * Events received on the home tag, in order. JUnit makes a new instance for each test, so the
     * list starts empty every time.
     */
    private val homeEvents = mutableListOf<Int>()

    @Before
    fun setUp() {
        // The server must run before logIn, because logIn reads the user through the app's own
        // request.
        TestSupport.startServer()
        ShopScreens.logIn()
        // what MainActivity listens to for re-reading the user info
        RxBus.getDefault().subscribe(this, "USERINFO_CAHNGE_TO_MAINACTIVITY", object : RxBus.Callback<Int> {
            override fun onEvent(t: Int) {
                // Records each value posted on the tag, so a save that posts twice would show up
                // as two entries.
                homeEvents.add(t)
            }
        })
    }

    @After
    fun tearDown() {
        // Drops this instance's subscription, so a finished test no longer collects events.
        RxBus.getDefault().unregister(this)
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun save(activity: Activity) {
        // On these screens the title bar's right view is the save action.
        activity.findViewById<TitleBar>(R.id.titlebar).rightView.performClick()
    }

    /**
     * Builds an editor directly, with no parent, so a test reads its result from the editor's own
     * shadow.
     */
    private fun edit(key: String, content: String, isPhone: Boolean = false, moreLine: Boolean = false, hint: String? = "h"): ShopInfoEditActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ShopInfoEditActivity::class.java)
            .putExtra("title", "t").putExtra("hint", hint).putExtra("key", key).putExtra("content", content)
            .putExtra("is_phone", isPhone).putExtra("is_more_line", moreLine)
        // The limit is set only for multi-line editors; editChecks relies on this 50 for its limit
        // message.
        if (moreLine) intent.putExtra("max_length", 50)
        return Robolectric.buildActivity(ShopInfoEditActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheCachedInfoAndWhatAnEditorSaved() {
        val activity = Robolectric.buildActivity(ShopInfoActivity::class.java).setup().get()
        // These values come from the seeded shop that logIn cached.
        assertEquals("已上传，点击查看", text(activity, R.id.tv_shop_info_business_license))
        assertEquals("已上传2张照片", text(activity, R.id.tv_shop_info_other_pic))
        assertEquals("020-38881234", text(activity, R.id.tv_shop_info_order_phone))
        assertEquals("广东省广州市天河区天河路385号", text(activity, R.id.tv_shop_info_shop_address))
        assertEquals("6222020200112233445", text(activity, R.id.tv_shop_info_bank_card))
        // a filled settlement field can't be opened again
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_shop_info_bank_card_to).visibility)
        // A filled bank card locks the row; settlementAccountIsSavedAndRedrawn clears it to unlock
        // it.
        assertFalse(activity.findViewById<View>(R.id.cl_shop_info_bank_card).isClickable)

        activity.findViewById<View>(R.id.cl_shop_info_shop_name).performClick()
        ShopScreens.runStarted(activity, ShopInfoEditActivity::class.java) { editor ->
            val input = editor.findViewById<MyEditText>(R.id.et_shop_info_edit).editText
            assertEquals("安心汽车服务中心", input.text.toString())
            input.setText("安心汽车服务中心天河店")
            save(editor)
            // The save completes through a request, and runStarted reads the result code once this
            // block returns, so waiting here ensures the result is already set.
            TestSupport.waitUntil { editor.isFinishing }
        }
        // The parent redraws from the content that the editor returned.
        assertEquals("安心汽车服务中心天河店", text(activity, R.id.tv_shop_info_shop_name))

        // the other rows open their editors with the field they edit
        val rows = listOf(R.id.cl_shop_info_business_license to BusinessLicenseActivity::class.java,
            R.id.cl_shop_info_shop_ic to BusinessLicenseActivity::class.java,
            R.id.cl_shop_info_other_pic to OtherPicActivity::class.java,
            R.id.cl_shop_info_order_phone to ShopInfoEditActivity::class.java,
            R.id.cl_shop_info_shop_address to AddressSelectActivity::class.java,
            R.id.cl_shop_info_shop_introduce to ShopInfoEditActivity::class.java)
        // Each click queues one started activity, and nextStartedActivityForResult takes it off
        // the queue, so each row's intent is read in turn.
        val keys = rows.map { (row, screen) ->
            activity.findViewById<View>(row).performClick()
            val started = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(screen.name, started.component!!.className)
            started.getStringExtra("key") ?: started.getStringExtra("urls")
        }
        // Both license rows open BusinessLicenseActivity, told apart by blpic and clpic. Other
        // pictures pass the cached OTHERPICS as urls, and the address editor carries neither
        // extra, which gives null.
        assertEquals(listOf("blpic", "clpic", SpConstants.userInfo!!.OTHERPICS, "phone", null, "cmemo"), keys)
    }

    @Test
    fun editingOneFieldSavesItAndTellsHome() {
        val editor = edit("mobile", "13800138000", isPhone = true)
        editor.findViewById<MyEditText>(R.id.et_shop_info_edit).editText.setText("13912345678")
        save(editor)

        // The toast appears only after the request returns, so the test waits for it.
        assertEquals("保存成功", TestSupport.waitForToast())
        assertTrue(editor.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals("13912345678", shadowOf(editor).resultIntent.getStringExtra("content"))
        assertEquals("13912345678", ShopScreens.serverUser().MOBILE)
        // One save posts exactly one event, the lazy re-read value.
        assertEquals(listOf(MainActivity.USERINFO_CHANGE_LAZY_REGET), homeEvents)
    }

    @Test
    fun editChecks() {
        // started without a hint
        val editor = edit("product", "汽车保养", moreLine = true, hint = null)
        // A multi-line editor takes its input from the second field, not from MyEditText.
        val input = editor.findViewById<EditText>(R.id.et_shop_info_edit2)
        // With no hint passed, the hint row is hidden.
        assertEquals(View.GONE, editor.findViewById<View>(R.id.ret_shop_info_edit).visibility)

        input.setText("")
        save(editor)
        assertEquals("请输入正确的信息", ShadowToast.getTextOfLatestToast())

        // The 60 characters are cut back to 50 while typing, with no save needed.
        input.setText("x".repeat(60))
        assertEquals("最多允许输入50字", ShadowToast.getTextOfLatestToast())
        assertEquals(50, input.text.length)

        editor.onBackPressed()
        assertEquals("确定退出吗？退出将不保存任何信息！", ShopScreens.dialogMessage())
        // Back asks for confirmation and leaves the editor open until the dialog is answered.
        assertFalse(editor.isFinishing)

        // unchanged: closes with "保存成功" but sends nothing and returns no result
        input.setText("汽车保养")
        save(editor)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertTrue(editor.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).resultCode)
        assertTrue(homeEvents.isEmpty())
    }

    @Test
    fun settlementAccountIsSavedAndRedrawn() {
        // This changes only the cached copy, so the server keeps its bank fields, as
        // settlementChecks shows. Assigning the result back goes through the property's setter.
        SpConstants.userInfo = SpConstants.userInfo!!.apply { BANKUSERNAME = null; BANKNAME = null; BANKCARD = null }
        val activity = Robolectric.buildActivity(ShopInfoActivity::class.java).setup().get()
        assertTrue(activity.findViewById<View>(R.id.cl_shop_info_bank_card).isClickable)

        activity.findViewById<View>(R.id.cl_shop_info_bank_card).performClick()
        ShopScreens.runStarted(activity, SettleAccountsActivity::class.java) { screen ->
            screen.findViewById<EditText>(R.id.tv_shop_info_account_name).setText("李四")
            screen.findViewById<EditText>(R.id.tv_shop_info_bank_of_deposit).setText("招商银行广州分行")
            screen.findViewById<EditText>(R.id.tv_shop_info_bank_card).setText("6225880011223344")
            save(screen)
            assertEquals("保存成功", TestSupport.waitForToast())
            assertTrue(screen.isFinishing)
        }

        assertEquals("6225880011223344", text(activity, R.id.tv_shop_info_bank_card))
        assertEquals("招商银行广州分行", text(activity, R.id.tv_shop_info_bank_of_deposit))
        // Once filled, the row locks again.
        assertFalse(activity.findViewById<View>(R.id.cl_shop_info_bank_card).isClickable)
        assertEquals("李四", ShopScreens.serverUser().BANKUSERNAME)
        assertEquals("6225880011223344", ShopScreens.serverUser().BANKCARD)
        assertEquals(listOf(MainActivity.USERINFO_CHANGE_LAZY_REGET), homeEvents)
    }

    @Test
    fun settlementChecks() {
        // Opened directly, so the fields are prefilled from the cached user.
        val screen = Robolectric.buildActivity(SettleAccountsActivity::class.java).setup().get()
        val name = screen.findViewById<EditText>(R.id.tv_shop_info_account_name)
        val bank = screen.findViewById<EditText>(R.id.tv_shop_info_bank_of_deposit)
        val card = screen.findViewById<EditText>(R.id.tv_shop_info_bank_card)
        // Prefilled from the cached user.
        assertEquals("张伟", name.text.toString())

        name.setText("")
        bank.setText("")
        save(screen)
        // The fields are checked in this order: name, then bank, then card. Each later message
        // appears only once the earlier fields are filled.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast())
        name.setText("张伟")
        save(screen)
        assertEquals("请输入开户行", ShadowToast.getTextOfLatestToast())
        bank.setText("中国工商银行")
        card.setText("")
        save(screen)
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        // Every save was refused, so the server still has its original bank name.
        assertEquals("中国工商银行广州天河支行", ShopScreens.serverUser().BANKNAME)
    }
}
