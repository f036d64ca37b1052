package com.gz.carinsurancebusiness.shopinfo

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.widget.TextView
import com.gz.carinsurancebusiness.MyApplication
import com.gz.carinsurancebusiness.mvp_m.bean.app.UserInfo
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * What the shop screens' tests share: the logged-in shop, the shop as the server has it, the
 * dialog on screen, and running a screen that another one started for a result.
 */
object ShopScreens {

    /** The seeded shop as the server has it now, read through the app's own request. */
    fun serverUser(): UserInfo = MyApplication.app.mAppComponent.getRetrofitHelper()
        .getUserInfo(hashMapOf<String, Any>("shopId" to "10001")).blockingFirst().returnObject!!.map!!

    /** Stores the user info as login does. */
    fun logIn(): UserInfo = serverUser().also { SpConstants.userInfo = it }

    fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    fun dialogMessage(): String = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    fun clickDialog(which: Int = DialogInterface.BUTTON_POSITIVE) {
        dialog().getButton(which).performClick()
        // the dialog hands the click to its listener through the main looper
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs the screen [parent] started last for a result, lets [use] drive it, then hands the
     * screen's result back to [parent].
     */
    fun <T : Activity> runStarted(parent: Activity, clazz: Class<T>, use: (T) -> Unit = {}): T {
        val started = shadowOf(parent).nextStartedActivityForResult
        assertEquals(clazz.name, started.intent.component!!.className)
        val child = Robolectric.buildActivity(clazz, started.intent).setup().get()
        use(child)
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        return child
    }
}
