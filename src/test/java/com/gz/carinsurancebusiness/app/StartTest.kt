/*
 * Checks which screen the launcher activity opens: login on the first run even with a stored
 * session, main on later runs only with an auto-login session, and login or main from the guide's
 * last page depending on the session. Each test restarts the server and starts from a fresh
 * install.
 */
package com.gz.carinsurancebusiness.app

import android.support.v4.view.ViewPager
import android.view.View
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.mvp_v.app.login.UserLoginActivity
import com.gz.carinsurancebusiness.mvp_v.app.welcome.GuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() {
        TestSupport.startServer()
        AppState.freshInstall()
    }

    @Test
    fun firstRunOpensLoginEvenWithAStoredSession() {
        // laterRun false leaves the first-run flag unset, while the session itself asks for
        // auto-login.
        AppState.storeSession(laterRun = false)

        assertEquals(UserLoginActivity::class.java.name, AppState.launch()!!.component!!.className)
        // only the first run is special
        assertEquals(MainActivity::class.java.name, AppState.launch()!!.component!!.className)
    }

    @Test
    fun laterRunsOpenMainOnlyWithAnAutoLoginSession() {
        AppState.storeSession(autoLogin = true)
        assertEquals(MainActivity::class.java.name, AppState.launch()!!.component!!.className)

        // Storing again with autoLogin false replaces the session; the later-run flag stays set.
        AppState.storeSession(autoLogin = false)
        assertEquals(UserLoginActivity::class.java.name, AppState.launch()!!.component!!.className)
    }

    @Test
    fun guideLastPageLeadsToLoginOrMain() {
        // No session leads to login and a stored session leads to main; the pass without a session
        // runs first because nothing clears the session between passes.
        for ((session, next) in listOf(false to UserLoginActivity::class.java, true to MainActivity::class.java)) {
            if (session) AppState.storeSession()
            val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
            // Pages are taken straight from the adapter without swiping; only the last one, index
            // 2, starts a screen.
            val pages = guide.findViewById<ViewPager>(R.id.vp_guide)
            (pages.adapter!!.instantiateItem(pages, 1) as View).performClick()
            assertNull(shadowOf(guide).nextStartedActivity)
            (pages.adapter!!.instantiateItem(pages, 2) as View).performClick()
            assertEquals(next.name, shadowOf(guide).nextStartedActivity.component!!.className)
            // the guide closes; a second tap opens nothing more
            assertTrue(guide.isFinishing)
            (pages.adapter!!.instantiateItem(pages, 2) as View).performClick()
            assertNull(shadowOf(guide).nextStartedActivity)
        }
    }
}
