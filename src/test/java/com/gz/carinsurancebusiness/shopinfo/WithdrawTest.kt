/*
 * Robolectric tests of the withdraw screen and the withdraw record list, run against the server
 * that TestSupport starts and logged in as the seeded shop. WithdrawActivity loads the balance
 * with a request, so open() waits until it is drawn. submit() types an amount and taps the submit
 * button, then sleeps past the anti-shake time so the next tap counts. The confirmation and result
 * dialogs are read and clicked through ShopScreens.
 */
package com.gz.carinsurancebusiness.shopinfo

import android.content.DialogInterface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_v.shop.info.ShopInfoActivity
import com.gz.carinsurancebusiness.mvp_v.shop.withdraw.WithdrawActivity
import com.gz.carinsurancebusiness.mvp_v.shop.withdraw.WithdrawRecordActivity
import com.hjq.bar.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WithdrawTest {

    @Before
    fun setUp() {
        TestSupport.startServer()
        ShopScreens.logIn()
        // incompletePayeeInfoBlocksTheScreen asserts this flag becomes true after the user info is
        // read again. Resetting it here makes that assertion depend on the test's own re-read.
        Constants.mIsUserInfoSuccess = false
    }

    private fun open(): WithdrawActivity {
        val activity = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        // The price text stays empty until the balance request answers.
        TestSupport.waitUntil { activity.findViewById<TextView>(R.id.tv_withdraw_price).text.isNotEmpty() }
        return activity
    }

    private fun submit(activity: WithdrawActivity, amount: String?) {
        // A null amount keeps what is already in the field, such as the amount the "all" button
        // filled in.
        if (amount != null) activity.findViewById<EditText>(R.id.et_withdraw_money).setText(amount)
        activity.findViewById<View>(R.id.rtv_withdraw_submit).performClick()
        // the button drops clicks that follow within the anti-shake time
        Thread.sleep(Constants.ANITI_SHAKE_TIME + 50)
    }

    @Test
    fun withdrawTheWholeBalance() {
        val activity = open()
        val price = activity.findViewById<TextView>(R.id.tv_withdraw_price)
        val input = activity.findViewById<EditText>(R.id.et_withdraw_money)
        assertEquals("1464.00", price.text.toString())
        assertEquals("中国工商银行广州天河支行", activity.findViewById<TextView>(R.id.tv_withdraw_bank_name).text.toString())
        // The tail is the last four digits of the seeded card 6222020200112233445.
        assertEquals("尾号3445", activity.findViewById<TextView>(R.id.tv_withdraw_card_num).text.toString())
        // The fee rule: 2.00 is charged below 100.00, and nothing from 100.00 up.
        assertEquals("1、提现金额不足100.00元时，每笔收取手续费2.00元；\n2、提现金额满100.00元时，免手续费；",
            activity.findViewById<TextView>(R.id.tv_withdraw_question).text.toString())

        activity.findViewById<View>(R.id.tv_withdraw_money_all).performClick()
        // The "all" button copies the balance into the field.
        assertEquals("1464.00", input.text.toString())
        submit(activity, null)
        // At 1464.00 the amount is over 100.00, so this message has no fee part; compare the 50.00
        // case in amountChecks.
        assertEquals("尊敬的用户，您将提取金额1464.00元到您的尾号为3445的中国工商银行广州天河支行卡，确认提现？", ShopScreens.dialogMessage())
        ShopScreens.clickDialog()

        // The balance is read again after the withdrawal and drops to 0.00.
        TestSupport.waitUntil { price.text.toString() == "0.00" }
        assertEquals("提现成功！", ShopScreens.dialogMessage())
        assertEquals("余额不足", input.hint.toString())
        // With a zero balance, both the input and the submit button are disabled.
        assertFalse(input.isEnabled)
        assertFalse(activity.findViewById<View>(R.id.rtv_withdraw_submit).isEnabled)

        // The title bar's right view opens the withdraw records.
        activity.findViewById<TitleBar>(R.id.titlebar).rightView.performClick()
        assertEquals(WithdrawRecordActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun amountChecks() {
        val activity = open()
        val input = activity.findViewById<EditText>(R.id.et_withdraw_money)

        submit(activity, "")
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast())
        submit(activity, ".")   // a lone "." reads as 0
        // The amount must be strictly greater than 2.00, so 0 is refused here.
        assertEquals("提现金额需大于2.00元", ShadowToast.getTextOfLatestToast())
        submit(activity, "2")
        // Exactly 2.00 is refused too.
        assertEquals("提现金额需大于2.00元", ShadowToast.getTextOfLatestToast())

        input.setText("2000")
        // Typing more than the balance clamps the field to 1464.00 and shows a toast, without a
        // submit.
        assertEquals("您的最多可提现1464.00元", ShadowToast.getTextOfLatestToast())
        assertEquals("1464.00", input.text.toString())

        // below the fee-free amount the dialog shows the fee
        submit(activity, "50")
        // 50.00 is below 100.00, so the fee applies: 50.00 − 2.00 = 48.00 arrives.
        assertEquals("尊敬的用户，您将提取金额50.00元到您的尾号为3445的中国工商银行广州天河支行卡，" +
                "预计到账48.00元，将扣除手续费2.00元。确认提现？", ShopScreens.dialogMessage())
    }

    @Test
    fun withdrawAllWaitsForTheBalance() {
        // The server answers this shop id with "商户不存在", so no balance is ever shown.
        SpConstants.userInfo = SpConstants.userInfo!!.apply { SHOPID = "20002" }
        val activity = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        assertEquals("商户不存在", TestSupport.waitForToast())
        // the tap, as the screen's click listener passes it on
        activity.onClick(activity.findViewById(R.id.tv_withdraw_money_all))
        // With no balance loaded, the "all" tap fills nothing.
        assertEquals("", activity.findViewById<EditText>(R.id.et_withdraw_money).text.toString())
    }

    @Test
    fun incompletePayeeInfoBlocksTheScreen() {
        // Only the cached copy is marked incomplete; the server still has the shop as complete.
        SpConstants.userInfo = SpConstants.userInfo!!.apply { FINISHED = 0 }
        val activity = open()
        assertEquals("您的收款信息未完善，请联系客服完善收款信息！", ShopScreens.dialogMessage())

        // "去完善" opens the shop info; on return the user info is read again, and the shop's is complete
        ShopScreens.clickDialog()
        // Keeps the gate dialog so the test can check it is the same one, closed, after the
        // re-read.
        val gate = ShopScreens.dialog()
        // The shop info screen is closed at once; handing its result back starts the re-read of
        // the user info.
        ShopScreens.runStarted(activity, ShopInfoActivity::class.java) { it.finish() }
        // The re-read stores the server's complete shop, where FINISHED is 1.
        TestSupport.waitUntil { SpConstants.userInfo?.FINISHED == 1 }
        assertTrue(Constants.mIsUserInfoSuccess)
        // No new dialog appears; the gate is dismissed.
        assertTrue(gate === ShopScreens.dialog() && !gate.isShowing)

        SpConstants.userInfo = SpConstants.userInfo!!.apply { FINISHED = 0 }
        val second = open()
        ShopScreens.clickDialog(DialogInterface.BUTTON_NEGATIVE)
        // The negative button closes the withdraw screen instead.
        assertTrue(second.isFinishing)
    }

    @Test
    fun recordsWithTotalAndStatusColours() {
        val activity = Robolectric.buildActivity(WithdrawRecordActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        // Five items: the total header plus four records.
        TestSupport.waitUntil { recycler.adapter!!.itemCount == 5 }
        // Robolectric does no layout on its own, and view holders exist only for laid-out
        // positions. The 4000 px height fits all five items.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)

        val header = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        // 950.00 is the sum of the rows other than the failed one: 150 + 300 + 500.
        assertEquals("950.00", header.findViewById<TextView>(R.id.mTvTotalPrice).text.toString())
        val rows = (1..4).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView }
        fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("¥150.00", "¥200.00", "¥300.00", "¥500.00"), rows.map { text(it, R.id.tv_integral_conversion_record_count) })
        assertEquals(listOf("提现中", "提现失败", "提现成功", "提现成功"), rows.map { text(it, R.id.tv_integral_conversion_record_title) })
        fun colour(id: Int) = ContextCompat.getColor(activity, id)
        // In progress is green, failed is red, and success is colorPrimaryDark. The fourth row has
        // the same status as the third, so it is not checked.
        assertEquals(listOf(colour(R.color.colorSecondaryGreen), colour(R.color.colorSecondaryRed), colour(R.color.colorPrimaryDark)),
            rows.take(3).map { it.findViewById<TextView>(R.id.tv_integral_conversion_record_count).currentTextColor })
    }
}
