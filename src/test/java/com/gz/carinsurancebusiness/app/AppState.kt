package com.gz.carinsurancebusiness.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.gz.carinsurancebusiness.mvp_m.bean.app.LoginBean
import com.gz.carinsurancebusiness.mvp_m.bean.app.UserInfo
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.NetConstants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.network.support.ApiConstants
import com.gz.carinsurancebusiness.utils.SPUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the app keeps on the device, set as a test needs it, and starting the app as a launcher would. */
object AppState {

    /** A fresh install: nothing stored, the server address of the app's setting. */
    fun freshInstall() {
        com.blankj.utilcode.util.SPUtils.getInstance().clear(true)
        SpConstants.loginBean = null
        SpConstants.userInfo = null
        ApiConstants.API_BASE_URL = NetConstants.NET_URL_1
    }

    /** The seed shop's session, as a login with these choices stores it; [laterRun]: the app has run before. */
    fun storeSession(autoLogin: Boolean = true, laterRun: Boolean = true) {
        if (laterRun) SPUtils.getInstance().put("isFirstIn", false)
        SpConstants.userInfo = UserInfo(SHOPID = "10001", SHOPCODE = "SH10001", SHOPNAME = "安心汽车服务中心")
        SpConstants.loginBean = LoginBean("13800138000", "123456", autoLogin, true, logged = true)
    }

    /** Starts the manifest's launcher activity (or [intent], e.g. one a notification made) and returns the screen it opens. */
    fun launch(intent: Intent? = null): Intent? {
        val app = RuntimeEnvironment.getApplication()
        val launcher = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val clazz = Class.forName(launcher.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(clazz, launcher).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(splash).nextStartedActivity
    }

    private val lastTaps = java.util.WeakHashMap<View, Long>()

    /**
     * A tap on a view whose clicks the app throttles: a second tap first waits out the throttle
     * (with room for the throttle's timer thread on a busy machine).
     */
    fun tap(view: View) {
        val wait = (lastTaps[view] ?: 0L) + Constants.ANITI_SHAKE_TIME * 2 - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        lastTaps[view] = System.currentTimeMillis()
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
