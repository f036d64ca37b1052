/*
 * Wraps an optional TitleBar so screens can show, hide, label and wire its left menu and three
 * right menu slots, numbered 0 to 2. The init block registers one OnTitleBarListener that forwards
 * each click to the matching listener field. Later calls only replace those fields, so the bar
 * never needs to be re-registered. Every helper does nothing when mTitlebar is null. Clicks on the
 * title are ignored.
 */
package com.gz.carinsurancebusiness.base.v

import android.content.Context
import android.view.View
import android.view.View.OnClickListener

import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

class TitleBarManager(var mContext: Context,var mTitlebar: TitleBar?) {
    /**
     * Each field is read only when a click happens, so it can be reassigned at any time; a null
     * field turns that click into a no-op.
     */
    var mTitleBarLeftListener: OnClickListener? = null
    var mTitleBarRightLsitener: OnClickListener? = null
    var mTitleBarRight1Lsitener: OnClickListener? = null
    var mTitleBarRight2Lsitener: OnClickListener? = null

    /**
     * This runs once per manager, and only if a bar was passed. A manager built with a null bar
     * never receives clicks.
     */
    init {
        mTitlebar?.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onRightClick(v: View?) {
                mTitleBarRightLsitener?.onClick(v)
            }

            override fun onTitleClick(v: View?) {}
            override fun onLeftClick(v: View?) {
                mTitleBarLeftListener?.onClick(v)
            }
            override fun onRight1Click(v: View?) {
                mTitleBarRight1Lsitener?.onClick(v)
            }
            override fun onRight2Click(v: View?) {
                mTitleBarRight2Lsitener?.onClick(v)
            }

        })
    }

    // index: 0 = right menu, 1 = right1 menu, 2 = right2 menu; color -1 keeps the current text color
    fun showRightMenu(text: String? = null, ic: Int? = null, onClickListener: OnClickListener? = null, index: Int = 0, color: Int = -0x1) {
        // The slot is made visible before anything else, so it stays shown even when the early
        // return below fires.
        showRightMenu(index)
        // An index outside 0..2 matches no branch, so nothing is set; the showRightMenu(index)
        // call above ignores it too.
        when (index) {
            // The return inside the inline let exits the whole function. With neither text nor
            // icon, a passed listener and color are dropped. A null listener keeps the previous
            // one. Because -0x1 is also the ARGB value of opaque white, passing white leaves the
            // text color unchanged.
            0 -> mTitlebar?.let { if (text == null && ic == null) return;if (text != null) it.setRightTitle(text);if (ic != null) it.setRightIcon(ic);if (onClickListener != null) mTitleBarRightLsitener = onClickListener;if (color != -0x1) it.getRightView().setTextColor(color) }
            1 -> mTitlebar?.let { if (text == null && ic == null) return;if (text != null) it.setRight1Title(text);if (ic != null) it.setRight1Icon(ic);if (onClickListener != null) mTitleBarRight1Lsitener = onClickListener;if (color != -0x1) it.getRight1View().setTextColor(color) }
            2 -> mTitlebar?.let { if (text == null && ic == null) return;if (text != null) it.setRight2Title(text);if (ic != null) it.setRight2Icon(ic);if (onClickListener != null) mTitleBarRight2Lsitener = onClickListener;if (color != -0x1) it.getRight2View().setTextColor(color)  }
        }
    }

    fun showLeftMenu() {
        mTitlebar?.showLeftMenu()
    }

    fun hideLeftMenu() {
        mTitlebar?.hideLeftMenu()
    }

    /**
     * The same 0/1/2 index mapping as the setup overload. Other values do nothing.
     */
    fun showRightMenu(index: Int = 0) {
        mTitlebar?.let { when (index) {
            0 -> {
                it.showRightMenu()
            }
            1 -> {
                it.showRight1Menu()
            }
            2 -> {
                it.showRight2Menu()
            }
          }
        }
    }

    /**
     * This mirrors showRightMenu(index), and an unknown index is likewise ignored.
     */
    fun hideRightMenu(index: Int = 0) {
        mTitlebar?.let { when (index) {
            0 -> {
                it.hideRightMenu()
            }
            1 -> {
                it.hideRight1Menu()
            }
            2 -> {
                it.hideRight2Menu()
            }
          }
        }
    }

    /**
     * The same early-return rule as the right-slot setup applies here. Unlike that overload, it
     * never calls showLeftMenu(), so the left view's visibility is left as it is.
     */
    fun showLeftMenu(text: String? = null, ic: Int? = null, onClickListener: OnClickListener? = null) {
        mTitlebar?.let { if (text == null && ic == null) return;if (text != null) it.setLeftTitle(text);if (ic != null) it.setLeftIcon(ic);if (onClickListener != null)  mTitleBarLeftListener = onClickListener }
    }

    /**
     * This is null whenever no bar was supplied.
     */
    val leftMenu: View? get() {
        return mTitlebar?.getLeftView()
    }

    /**
     * Unlike show and hide, an unknown index falls back to the primary right view instead of doing
     * nothing. For example, index 5 returns getRightView().
     */
    fun geRightMenu(index: Int = 0): View? {
        return when (index) {
            0 -> mTitlebar?.getRightView()
            1 -> mTitlebar?.getRight1View()
            2 -> mTitlebar?.getRight2View()
            else -> mTitlebar?.getRightView()
        }
    }
}
