package com.gz.carinsurancebusiness.goods

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gz.carinsurancebusiness.mvp_m.bean.app.LoginBean
import com.gz.carinsurancebusiness.mvp_m.bean.app.UserInfo
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants

/** What a login of the seeded shop stores. */
object ShopLogin {
    fun store(finished: Int = 1) {
        SpConstants.userInfo = UserInfo(SHOPID = "10001", SHOPCODE = "SH10001", SHOPNAME = "安心汽车服务中心",
                USERMOBILE = "13800138000", FINISHED = finished)
        SpConstants.loginBean = LoginBean("13800138000", "123456", true, true, logged = true)
    }
}

/** The bound item rows of a list, in adapter order. */
fun rows(recycler: RecyclerView): List<View> =
        (0 until (recycler.adapter?.itemCount ?: 0)).mapNotNull { recycler.findViewHolderForAdapterPosition(it) }
                .filter { it.itemViewType < 0x10000000 }.map { it.itemView }

/** The texts of the visible TextViews under [view]. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView -> listOf(view.text.toString())
    else -> emptyList()
}
