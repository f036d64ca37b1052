package com.gz.carinsurancebusiness.app

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_m.bean.app.LoginBean
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_v.app.login.UserLoginActivity
import com.gz.carinsurancebusiness.mvp_v.app.setting.SettingActivity
import com.gz.carinsurancebusiness.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingTest {

    private lateinit var screen: SettingActivity
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // The handle is kept so a test can stop the server partway through.
        server = TestSupport.startServer()
        AppState.freshInstall()
        AppState.storeSession()
    }

    private fun open() {
        screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    }

    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
    private fun tap(id: Int) = AppState.tap(screen.findViewById<View>(id))

    @Test
    fun logOutEndsTheSession() {
        open()
        tap(R.id.rtv_setting_log_out)
        // This confirmation is a support-library AlertDialog, so it is read through ShadowDialog
        // and cast, unlike the update dialog, which is read through ShadowAlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work the positive button posted before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(UserLoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
        // The stored account stays, but with logged false, which is why the fresh launch below
        // opens login instead of main.
        assertFalse(SPUtils.getInstance().getObjectWithJson(SpConstants.LGOIN_ACCOUNT, LoginBean::class.java, null, true)!!.logged)
        assertEquals(UserLoginActivity::class.java.name, AppState.launch()!!.component!!.className)
    }

    @Test
    fun showsVersionAndClearsTheCache() {
        // 3 × 1024 = 3072 bytes in the cache directory, shown as 3.00KB.
        File(RuntimeEnvironment.getApplication().cacheDir, "img.jpg").writeBytes(ByteArray(3 * 1024))
        open()
        assertEquals("V 1.0.0", text(R.id.tv_setting_version))
        assertEquals("3.00KB", text(R.id.tv_setting_clear_cache))

        tap(R.id.cl_setting_clear_cache)
        assertEquals("已清除", ShadowToast.getTextOfLatestToast())
        // Zero is shown as 0K, not 0.00KB.
        assertEquals("0K", text(R.id.tv_setting_clear_cache))
    }

    @Test
    fun updateCheckOffersTheNewVersionAndDownloadsIt() {
        open()
        tap(R.id.cl_setting_version)
        // The checking toast shows at once; the dialog waits for the server's update info.
        assertEquals("检查中...", ShadowToast.getTextOfLatestToast())
        TestSupport.waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("是否升级到1.0.1版本？", shadowOf(dialog).title)
        assertEquals("1.修复已知问题\n2.优化订单列表加载速度", shadowOf(dialog).message)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        // The download ends by starting an install intent with the APK MIME type; an APK is a zip,
        // so its file starts with PK.
        assertEquals("application/vnd.android.package-archive", shadowOf(screen).nextStartedActivity.type)
        val apk = File(Environment.getExternalStorageDirectory(), "download/好邻居商户端/app.apk")
        assertEquals("PK", String(apk.readBytes().copyOf(2)))
    }

    @Test
    fun aFailedDownloadIsReported() {
        open()
        tap(R.id.cl_setting_version)
        TestSupport.waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        // Stopping the server after the offer but before the download makes the download fail.
        server.stop()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("下载失败") == true }
    }

    @Test
    fun updateCheckByHandSaysWhenCurrent() {
        val app = RuntimeEnvironment.getApplication()
        // Installed version code 2, set in both the deprecated and the long field, makes the check
        // report the app as current, with no dialog.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
            @Suppress("DEPRECATION")
            versionCode = 2
            longVersionCode = 2
        }
        open()
        tap(R.id.cl_setting_version)
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun sixthTapOnTheCopyrightLooksForAHotFix() {
        // Starting from 0 lets the last check tell that the sixth tap stored a fresh query time.
        SpConstants.last_query_hotfix_date = 0
        open()
        // Five taps do nothing visible; each one goes through the throttle wait, so all of them
        // count.
        repeat(5) { tap(R.id.tv_setting_copyright) }
        assertEquals(0L, SpConstants.last_query_hotfix_date)
        assertNull(ShadowToast.getTextOfLatestToast())

        tap(R.id.tv_setting_copyright)
        assertEquals("不要再点了", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowLog.getLogsForTag("Sophix").any { it.msg.contains("no new patch") })
        val stored = SPUtils.getInstance().getLong(SpConstants.LAST_QUERY_HOTFIX_DATE, 0)
        assertTrue(System.currentTimeMillis() - stored < 10_000)
    }
}
