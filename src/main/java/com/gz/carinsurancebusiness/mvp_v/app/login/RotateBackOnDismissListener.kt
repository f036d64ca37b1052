/*
 * When the account popup closes, turns the show-account arrow back to 0 degrees, undoing the
 * 180-degree turn made when the popup opened.
 */
package com.gz.carinsurancebusiness.mvp_v.app.login

import android.widget.ImageView
import android.widget.PopupWindow

import com.gz.carinsurancebusiness.R

internal class RotateBackOnDismissListener(private val activity: UserLoginActivity) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        // 弹窗消失时将箭头转回原位
        activity.rotate(0f,activity.findViewById<ImageView>(R.id.iv_login_show_account))
    }
}
