/*
 * Closes the account popup on click, and does nothing while the popup is null.
 */
package com.gz.carinsurancebusiness.mvp_v.app.login

import android.view.View

internal class DismissPwClickListener(private val activity: UserLoginActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 点击后关闭帐号弹窗
        activity.mPwAccount?.dismiss()
    }
}
