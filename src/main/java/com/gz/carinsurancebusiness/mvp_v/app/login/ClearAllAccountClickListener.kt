/*
 * Empties and saves the account list, closes the account popup, then shows a toast saying that all
 * accounts were cleared.
 */
package com.gz.carinsurancebusiness.mvp_v.app.login

import android.view.View

internal class ClearAllAccountClickListener(private val activity: UserLoginActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.clearAllAccount()
        activity.mPwAccount?.dismiss()
        activity.showToast("已清空全部帐号")
    }
}
