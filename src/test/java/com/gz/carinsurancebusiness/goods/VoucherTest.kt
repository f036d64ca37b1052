/*
 * Exercises the voucher list and voucher editor of the seeded shop against the test server.
 * openList() waits for at least eight bound vouchers, row() picks a row by an exact voucher name
 * among its visible texts, and status() and buttons() read that row's state. The editor is filled
 * through helpers that mirror the UI: type() sets a field, pickDate() confirms a date dialog, and
 * choose() opens VoucherEditCheckActivity, ticks options and hands its result back to the editor
 * by hand, since Robolectric does not return activity results on its own. tap() waits out the
 * app's click throttle before every save or submit, so clicks made in quick succession are not
 * swallowed.
 */
package com.gz.carinsurancebusiness.goods

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_v.shop.info.ShopInfoActivity
import com.gz.carinsurancebusiness.mvp_v.shop.voucher.VoucherEditActivity
import com.gz.carinsurancebusiness.mvp_v.shop.voucher.VoucherEditCheckActivity
import com.gz.carinsurancebusiness.mvp_v.shop.voucher.VoucherListActivity
import com.hjq.bar.TitleBar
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The h3000dp screen keeps every list row, and every remark row of the editor, laid out and bound,
 * which rows() depends on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class VoucherTest {

    /**
     * The date dialogs are expected to preset today's date, so picked dates are compared with this
     * value, formatted the way the fields show them.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd").format(Date())

    @Before
    fun setUp() {
        TestSupport.startServer()
        ShopLogin.store()
    }

    private fun openList(): VoucherListActivity {
        val activity = Robolectric.buildActivity(VoucherListActivity::class.java).setup().get()
        // Requiring bound rows to equal mData.size means no row is still unbound. Eight is the
        // number of vouchers checked in listsVouchersWithStatusTextsAndButtons.
        TestSupport.waitUntil { rows(activity.findViewById(R.id.recycler)).size == activity.mData.size && activity.mData.size >= 8 }
        return activity
    }

    /**
     * first() throws NoSuchElementException when no row shows exactly that name; the list
     * parameter lets the same lookup run on the option screen.
     */
    private fun row(screen: Activity, name: String, list: Int = R.id.recycler) =
            rows(screen.findViewById(list)).first { texts(it).contains(name) }

    private fun status(row: View) = row.findViewById<TextView>(R.id.tv_voucher_item_status).text.toString()

    /**
     * Order matters: operation2 comes first, then operation1, and only visible ones are kept. For
     * the draft "30元代金券" this gives 编辑 then 提交, so operation1 is the submit button clicked later.
     */
    private fun buttons(row: View) = listOf(R.id.rtv_voucher_item_operation2, R.id.rtv_voucher_item_operation1)
            .map { row.findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.map { it.text.toString() }

    private fun openEdit(intent: Intent): VoucherEditActivity =
            Robolectric.buildActivity(VoucherEditActivity::class.java, intent).setup().get()

    private fun newVoucher(): VoucherEditActivity =
            openEdit(Intent(RuntimeEnvironment.getApplication(), VoucherEditActivity::class.java))

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun type(activity: Activity, id: Int, value: String) = activity.findViewById<EditText>(id).setText(value)

    /** Clicks a button behind the app's click throttle (one click per ANITI_SHAKE_TIME). */
    private fun tap(activity: Activity, id: Int) {
        // The extra 20 ms keeps the click clear of the throttle's exact boundary.
        Thread.sleep(Constants.ANITI_SHAKE_TIME + 20)
        activity.findViewById<View>(id).performClick()
    }

    /** Opens the date picker of [id] and confirms its preset date. */
    private fun pickDate(edit: Activity, id: Int) {
        edit.findViewById<View>(id).performClick()
        TestSupport.waitUntil { true }
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Opens the option screen of row [id] (once the options have loaded), ticks [labels] and confirms. */
    private fun choose(edit: Activity, id: Int, vararg labels: String): VoucherEditCheckActivity {
        var intent: Intent? = null
        TestSupport.waitUntil {
            // The click is repeated until it starts an activity, because before the options have
            // loaded it starts nothing.
            edit.findViewById<View>(id).performClick()
            intent = shadowOf(edit).nextStartedActivity
            intent != null
        }
        // intent is a var captured by the lambda, so Kotlin cannot smart-cast it and it needs !!.
        val check = Robolectric.buildActivity(VoucherEditCheckActivity::class.java, intent!!).setup().get()
        TestSupport.waitUntil { rows(check.findViewById(R.id.rv_voucher_edit_check_lsit)).isNotEmpty() }
        labels.forEach { label -> row(check, label, R.id.rv_voucher_edit_check_lsit).performClick() }
        tap(check, R.id.rtv_voucher_edit_check_submit)
        // A result is delivered only when the option screen has finished. With nothing ticked it
        // stays open, and the editor receives no result.
        if (check.isFinishing) shadowOf(edit).receiveResult(intent, shadowOf(check).resultCode, shadowOf(check).resultIntent)
        return check
    }

    private fun positiveButtonOfDialog(): View {
        TestSupport.waitUntil { true }
        // This is the support-library AlertDialog, unlike the framework AlertDialog that
        // pickDate() casts to.
        return (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
    }

    @Test
    fun listsVouchersWithStatusTextsAndButtons() {
        val list = openList()
        // Each voucher name maps to its status text followed by its visible buttons in buttons()
        // order; a list holding only a status means no button shows.
        val expected = mapOf(
                "50元代金券" to listOf("审核中"), "30元代金券" to listOf("编辑中", "编辑", "提交"),
                "200元代金券" to listOf("审核失败", "去修改"), "80元代金券" to listOf("待售", "编辑", "下架"),
                "100元代金券" to listOf("售卖中", "下架"), "20元代金券" to listOf("已售罄"),
                "60元代金券" to listOf("已结束"), "150元代金券" to listOf("已下架"))
        expected.forEach { (name, shown) ->
            val row = row(list, name)
            // The voucher name is the assertion message, so a failure tells which voucher differs.
            assertEquals(name, shown, listOf(status(row)) + buttons(row))
        }
        // The seeded "50元代金券" starts selling tomorrow, so its sale-date line must begin with
        // tomorrow's date in the list's format.
        val sellStart = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }.time
        val first = texts(row(list, "50元代金券"))
        assertTrue(first.toString(), first.containsAll(listOf(" ¥ 40.00", "预售库存：100份")))
        assertTrue(first.any { it.startsWith("售卖日期：" + SimpleDateFormat("yyyy年MM月dd日").format(sellStart) + "-") })
        assertTrue(texts(row(list, "200元代金券")).contains("审核失败原因：售卖价格过低，请调整后重新提交"))
        assertTrue(texts(row(list, "100元代金券")).any { it.startsWith("售卖数量：") })
    }

    @Test
    fun createsAndSubmitsAVoucher() {
        val list = openList()
        // The title bar's right view starts the editor for a new voucher.
        list.findViewById<TitleBar>(R.id.titlebar).rightView.performClick()
        val edit = openEdit(shadowOf(list).nextStartedActivity)

        type(edit, R.id.et_voucher_edit_original_price, "66")
        type(edit, R.id.et_voucher_edit_current_price, "50.5")
        type(edit, R.id.et_voucher_edit_generalize_price, "5.25")
        // The settlement price is the sale price minus the commission: 50.5 − 5.25 = 45.25.
        assertEquals("45.25", text(edit, R.id.et_voucher_edit_close_price))
        listOf(R.id.tv_voucher_edit_sell_date_start, R.id.tv_voucher_edit_sell_date_end,
                R.id.tv_voucher_edit_use_date_start, R.id.tv_voucher_edit_use_date_end).forEach {
            pickDate(edit, it)
            assertEquals(today, text(edit, it))
        }
        // nothing ticked: the option screen stays open with a prompt
        assertFalse(choose(edit, R.id.view_voucher_edit_disabled_date).isFinishing)
        assertEquals("请选择不可用时间段", ShadowToast.getTextOfLatestToast())
        choose(edit, R.id.view_voucher_edit_disabled_date, "周末")
        choose(edit, R.id.view_voucher_edit_type, "轮胎服务")
        choose(edit, R.id.view_voucher_edit_appoint, "电话预约")
        // several values for the scope
        val scope = choose(edit, R.id.view_voucher_edit_scope, "保养", "维修")
        // The option screen returns the ids of the ticked options, comma-joined, under
        // "select_ids"; the two scope options give "2,4".
        assertEquals("2,4", shadowOf(scope).resultIntent.getStringExtra("select_ids"))
        choose(edit, R.id.view_voucher_edit_rule, "仅限到店使用")
        assertEquals("周末", text(edit, R.id.et_voucher_edit_disabled_date))
        // The editor shows the names of the chosen options joined by commas.
        assertEquals("保养,维修", text(edit, R.id.tv_voucher_edit_scope))
        type(edit, R.id.et_voucher_edit_count, "10")

        // remark rows: the footer adds rows up to five
        val remarks = edit.findViewById<RecyclerView>(R.id.rv_voucher_edit_remark_list)
        rows(remarks)[0].findViewById<EditText>(R.id.ret_voucher_edit_remark_item).setText("仅限周末")
        repeat(5) {
            TestSupport.waitUntil { true }
            // The footer is looked up again on every round, because each added row moves it to a
            // later adapter position.
            val footer = remarks.findViewHolderForAdapterPosition(remarks.adapter!!.itemCount - 1)!!
            assertEquals(BaseQuickAdapter.FOOTER_VIEW, footer.itemViewType)
            (footer.itemView as ViewGroup).getChildAt(0).performClick()
        }
        // After five footer clicks the latest toast is the limit message, and five remark rows
        // must end up bound.
        assertEquals("最多允许添加五条内容", ShadowToast.getTextOfLatestToast())
        TestSupport.waitUntil { rows(remarks).size == 5 }

        tap(edit, R.id.rtv_voucher_edit_submit)
        TestSupport.waitUntil { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)

        // the list shows it under audit; its detail holds what was entered
        val after = openList()
        // The new voucher is listed under a name built from its face value of 66.
        val newRow = row(after, "66元代金券")
        assertEquals("审核中", status(newRow))
        newRow.performClick()
        val detail = openEdit(shadowOf(after).nextStartedActivity)
        TestSupport.waitUntil { text(detail, R.id.et_voucher_edit_close_price) == "45.25" }
        // The sale price comes back with two decimals, so the 50.5 entered earlier shows as 50.50.
        assertEquals("50.50", text(detail, R.id.et_voucher_edit_current_price))
        assertEquals(today, text(detail, R.id.tv_voucher_edit_use_date_end))
        assertEquals("轮胎服务", text(detail, R.id.tv_voucher_edit_type))
        assertEquals("仅限到店使用", text(detail, R.id.tv_voucher_edit_rule))
        assertEquals("10", text(detail, R.id.et_voucher_edit_count))
        // Only the one filled remark comes back, though five remark rows were on screen when the
        // voucher was submitted.
        assertEquals(listOf("仅限周末"), rows(detail.findViewById(R.id.rv_voucher_edit_remark_list))
                .map { it.findViewById<EditText>(R.id.ret_voucher_edit_remark_item).text.toString() })
    }

    @Test
    fun priceInputsKeepTwoDecimalsStayUnderAMillionAndGiveTheSettlement() {
        val edit = newVoucher()
        type(edit, R.id.et_voucher_edit_original_price, "12.345")
        // Input beyond two decimals is cut, not rounded: 12.345 becomes 12.34 rather than 12.35.
        assertEquals("12.34", text(edit, R.id.et_voucher_edit_original_price))
        type(edit, R.id.et_voucher_edit_original_price, "1000001")
        assertEquals("代金券面值不可以超过一百万元", ShadowToast.getTextOfLatestToast())
        // An entry over a million is refused with a toast, and the earlier value 12.34 stays.
        assertEquals("12.34", text(edit, R.id.et_voucher_edit_original_price))
        type(edit, R.id.et_voucher_edit_current_price, "100")
        type(edit, R.id.et_voucher_edit_current_price, "2000000")
        assertEquals("售卖价不可以超过一百万元", ShadowToast.getTextOfLatestToast())
        assertEquals("100", text(edit, R.id.et_voucher_edit_current_price))
        // Being one cent over the limit is enough to be refused.
        type(edit, R.id.et_voucher_edit_generalize_price, "1000000.01")
        assertEquals("推广佣金不可以超过一百万元", ShadowToast.getTextOfLatestToast())
        type(edit, R.id.et_voucher_edit_generalize_price, "30")
        // The settlement is 100 − 30 = 70.00.
        assertEquals("70.00", text(edit, R.id.et_voucher_edit_close_price))
        // commission above the price: no settlement, the tip shows
        type(edit, R.id.et_voucher_edit_generalize_price, "150")
        assertEquals("", text(edit, R.id.et_voucher_edit_close_price))
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.et_voucher_edit_close_price_tip).visibility)
        // a lone "." reads as 0
        type(edit, R.id.et_voucher_edit_original_price, ".")
        type(edit, R.id.et_voucher_edit_current_price, ".")
        type(edit, R.id.et_voucher_edit_generalize_price, ".")
        // Each "." counts as 0, so the settlement is 0 − 0 = 0.00.
        assertEquals("0.00", text(edit, R.id.et_voucher_edit_close_price))
    }

    @Test
    fun validationToastsComeInOrderAndAZeroPriceAsksBeforeSavingADraft() {
        val edit = newVoucher()
        // Each step fills one more field and names the toast that the next save must show, so the
        // list fixes the order of the editor's checks. For example, a face value of 90 with sale
        // price 0 and commission 10 draws the unsuitable-price toast, and setting the commission
        // to 0 then gets past it.
        val steps = listOf<Pair<() -> Any, String>>(
                {} to "请输入代金券面值",
                { type(edit, R.id.et_voucher_edit_original_price, "90") } to "请输入售卖价",
                { type(edit, R.id.et_voucher_edit_current_price, "0") } to "请输入推广佣金",
                { type(edit, R.id.et_voucher_edit_generalize_price, "10") } to "请输入合适的售卖价和推广佣金",
                { type(edit, R.id.et_voucher_edit_generalize_price, "0") } to "请选择售卖开始时间",
                { pickDate(edit, R.id.tv_voucher_edit_sell_date_start) } to "请选择售卖结束日期",
                { pickDate(edit, R.id.tv_voucher_edit_sell_date_end) } to "请选择使用开始日期",
                { pickDate(edit, R.id.tv_voucher_edit_use_date_start) } to "请选择使用结束日期",
                { pickDate(edit, R.id.tv_voucher_edit_use_date_end) } to "请选择不可使用日期",
                { choose(edit, R.id.view_voucher_edit_disabled_date, "无") } to "请输入预售库存",
                { type(edit, R.id.et_voucher_edit_count, "0") } to "请输入正确的预售库存",
                { type(edit, R.id.et_voucher_edit_count, "5") } to "请选择代金券分类",
                { choose(edit, R.id.view_voucher_edit_type, "洗车美容") } to "请选择预约方式",
                { choose(edit, R.id.view_voucher_edit_appoint, "免预约") } to "请选择适用范围",
                { choose(edit, R.id.view_voucher_edit_scope, "美容") } to "请选择使用规则")
        // Earlier fills stay in place, so each save fails only at the first field that is still
        // missing.
        steps.forEach { (fill, toast) ->
            fill()
            tap(edit, R.id.rtv_voucher_edit_save)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // The rule is the last missing field. With every field filled, the zero sale price leads
        // to a confirm dialog instead of a direct save.
        choose(edit, R.id.view_voucher_edit_rule, "每单限用一张")
        tap(edit, R.id.rtv_voucher_edit_save)
        val confirm = positiveButtonOfDialog()
        assertEquals("该代金券售卖价为0，确认保存吗？",
                ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        confirm.performClick()
        TestSupport.waitUntil { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        // Saved this way, the voucher is a draft, listed with status 编辑中 under its face value of
        // 90.
        assertEquals("编辑中", status(row(openList(), "90元代金券")))
    }

    @Test
    fun opensADraftAndSavesItsChanges() {
        val list = openList()
        row(list, "30元代金券").performClick()
        val edit = openEdit(shadowOf(list).nextStartedActivity)
        // Polling the sale price waits until the draft's detail has loaded into the editor.
        TestSupport.waitUntil { text(edit, R.id.et_voucher_edit_current_price) == "25.00" }
        assertEquals("30.00", text(edit, R.id.et_voucher_edit_original_price))
        assertEquals("23.00", text(edit, R.id.et_voucher_edit_close_price))
        assertEquals("周末,法定节假日", text(edit, R.id.et_voucher_edit_disabled_date))
        assertEquals("通用代金券", text(edit, R.id.tv_voucher_edit_type))
        assertEquals("电话预约", text(edit, R.id.tv_voucher_edit_appoint))
        assertEquals("每单限用一张,不与其他优惠同享", text(edit, R.id.tv_voucher_edit_rule))
        assertTrue(edit.findViewById<CheckBox>(R.id.cb_voucher_edit_superposition_not_limit).isChecked)
        // Only the stock is changed before saving; the reopened editor below must show it.
        type(edit, R.id.et_voucher_edit_count, "150")
        tap(edit, R.id.rtv_voucher_edit_save)
        TestSupport.waitUntil { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)

        // The same list activity is reused, and the editor opened from it must show the stock of
        // 150 just saved.
        row(list, "30元代金券").performClick()
        val again = openEdit(shadowOf(list).nextStartedActivity)
        TestSupport.waitUntil { text(again, R.id.et_voucher_edit_count) == "150" }
    }

    @Test
    fun vouchersOnSaleAreReadOnlyAndPendingSaleOnlyResubmits() {
        val list = openList()
        row(list, "100元代金券").performClick()
        val selling = openEdit(shadowOf(list).nextStartedActivity)
        TestSupport.waitUntil { text(selling, R.id.et_voucher_edit_current_price) == "85.00" }
        // A voucher on sale opens read-only: the covering view shows and the operation bar is
        // hidden.
        assertEquals(View.VISIBLE, selling.findViewById<View>(R.id.view_voucher_edit_disable).visibility)
        assertEquals(View.GONE, selling.findViewById<View>(R.id.cl_voucher_edit_operation).visibility)

        row(list, "80元代金券").performClick()
        val forSale = openEdit(shadowOf(list).nextStartedActivity)
        TestSupport.waitUntil { text(forSale, R.id.et_voucher_edit_current_price) == "68.00" }
        assertEquals(View.GONE, forSale.findViewById<View>(R.id.view_voucher_edit_disable).visibility)
        // A pending-sale voucher shows neither save nor submit, only resubmit.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(R.id.rtv_voucher_edit_save,
                R.id.rtv_voucher_edit_submit, R.id.rtv_voucher_edit_resubmit).map { forSale.findViewById<View>(it).visibility })
        tap(forSale, R.id.rtv_voucher_edit_resubmit)
        TestSupport.waitUntil { forSale.isFinishing }
        // After resubmitting, a freshly opened list shows the voucher with status 审核中 again.
        assertEquals("审核中", status(row(openList(), "80元代金券")))
    }

    @Test
    fun submitsADraftAndTakesAVoucherOffSaleFromTheList() {
        val list = openList()
        // On the draft, operation1 is the submit button, as the button order in buttons() shows.
        row(list, "30元代金券").findViewById<View>(R.id.rtv_voucher_item_operation1).performClick()
        assertEquals("提交成功", TestSupport.waitForToast())
        TestSupport.waitUntil { status(row(list, "30元代金券")) == "审核中" }

        // On the pending-sale voucher, operation1 is the off-shelf button, which first asks for
        // confirmation.
        row(list, "80元代金券").findViewById<View>(R.id.rtv_voucher_item_operation1).performClick()
        val confirm = positiveButtonOfDialog()
        // The question sits in the dialog's title, not in its message.
        assertEquals("确定下架吗？", ShadowDialog.getLatestDialog()
                .findViewById<TextView>(android.support.v7.appcompat.R.id.alertTitle).text.toString())
        confirm.performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "下架成功" }
        TestSupport.waitUntil { status(row(list, "80元代金券")) == "已下架" }
    }

    @Test
    fun addingWithIncompleteShopInfoLeadsToShopInfo() {
        // FINISHED = 0 replaces the login stored in setUp before the list opens, and adding a
        // voucher is then met with a dialog.
        ShopLogin.store(finished = 0)
        val list = openList()
        list.findViewById<TitleBar>(R.id.titlebar).rightView.performClick()
        val goOn = positiveButtonOfDialog()
        assertEquals("您店铺信息尚未完善，暂不能添加代金券！",
                ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        goOn.performClick()
        TestSupport.waitUntil { true }
        // Confirming that dialog starts ShopInfoActivity.
        assertEquals(ShopInfoActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }
}
