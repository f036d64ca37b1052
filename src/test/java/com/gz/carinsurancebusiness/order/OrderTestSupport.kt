package com.gz.carinsurancebusiness.order

import android.app.Dialog
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_m.bean.app.UserInfo
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderSearchActivity
import com.gz.carinsurancebusiness.widget.edittext.MyEditText
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** The seed shop, as user/info returns it for the login (only the id matters to orders). */
fun loginSeedShop() {
    SpConstants.userInfo = UserInfo(SHOPID = "10001", SHOPNAME = "安心汽车服务中心")
}

/** Texts of the visible TextViews under [view], in layout order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
    else -> emptyList()
}

/** The row view at [position], scrolled to and laid out. */
fun row(recycler: RecyclerView, position: Int): View {
    recycler.scrollToPosition(position)
    TestSupport.waitUntil { recycler.findViewHolderForAdapterPosition(position) != null }
    return recycler.findViewHolderForAdapterPosition(position)!!.itemView
}

/** The dialog on screen (a MyDialog / CallDialog): its message and its buttons. */
fun shownDialog(): AlertDialog {
    val dialog: Dialog? = ShadowDialog.getLatestDialog()
    return (dialog as AlertDialog).also { check(it.isShowing) }
}

fun AlertDialog.message(): String = findViewById<TextView>(android.R.id.message)!!.text.toString()

fun AlertDialog.click(which: Int) {
    getButton(which).performClick()
    TestSupport.waitUntil { true }
}

/** Opens the search screen as on a phone: a touch screen, so a cleared search box gives its focus to nothing. */
fun openOrderSearch(): OrderSearchActivity {
    InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
    return Robolectric.buildActivity(OrderSearchActivity::class.java).setup().get().also { TestSupport.waitUntil { true } }
}

/** The view a tap on [text] lands on: the first clickable view holding it. */
fun viewWithText(root: View, text: String): View? = when {
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { viewWithText(root.getChildAt(it), text) }.firstOrNull()
            ?.let { if (!it.isClickable && root.isClickable) root else it }
    else -> null
}

/** Types [keyword] into the search box (tapping it first shows the history) and presses search. */
fun OrderSearchActivity.search(keyword: String) {
    val edit = findViewById<MyEditText>(R.id.met_order_search).editText
    edit.requestFocus()
    edit.setText(keyword)
    edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    TestSupport.waitUntil { true }
}
