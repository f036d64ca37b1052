/*
 * Checks what opening a push notification does: a notification-opened broadcast to the app either
 * starts the launcher screen, which passes the notification on to the main screen, or starts
 * nothing while a screen of the app is running. Each test starts with the server restarted, a
 * fresh install and a stored auto-login session.
 */
package com.gz.carinsurancebusiness.app

import android.content.Intent
import android.os.Looper
import cn.jpush.android.api.JPushInterface
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.mvp_v.app.setting.SettingActivity
import com.gz.carinsurancebusiness.mvp_v.app.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.startServer()
        AppState.freshInstall()
        AppState.storeSession()
    }

    /** The broadcast the push service sends when the user opens a notification. */
    private fun openNotification(): Intent? {
        app.sendBroadcast(Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(app.packageName).addCategory(app.packageName)
                .putExtra(JPushInterface.EXTRA_ALERT, "您有一笔新订单")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\"}"))
        shadowOf(Looper.getMainLooper()).idle()
        // Returns what the broadcast started from the application, or null.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun openedNotificationStartsTheAppWhichForwardsItToMain() {
        val launch = openNotification()!!
        assertEquals(WelcomeActivity::class.java.name, launch.component!!.className)

        // With the stored session, the welcome screen forwards to MainActivity and bundles the
        // notification's extras under NOTICE_SKIP_EXTRA.
        val main = AppState.launch(launch)!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("您有一笔新订单", main.getBundleExtra(Constants.NOTICE_SKIP_EXTRA)!!.getString(JPushInterface.EXTRA_ALERT))
    }

    @Test
    fun openedNotificationLeavesARunningAppAlone() {
        Robolectric.buildActivity(SettingActivity::class.java).setup()
        // Dropping what SettingActivity's setup started leaves only the broadcast's result to
        // check.
        shadowOf(app).clearNextStartedActivities()
        assertNull(openNotification())
    }
}
