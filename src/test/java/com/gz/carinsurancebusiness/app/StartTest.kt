package com.gz.carinsurancebusiness.app

import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.mvp_v.app.login.UserLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() {
        TestSupport.startServer()
        AppState.freshInstall()
    }

    @Test
    fun firstRunOpensLoginEvenWithAStoredSession() {
        AppState.storeSession(laterRun = false)

        assertEquals(UserLoginActivity::class.java.name, AppState.launch()!!.component!!.className)
        // only the first run is special
        assertEquals(MainActivity::class.java.name, AppState.launch()!!.component!!.className)
    }

    @Test
    fun laterRunsOpenMainOnlyWithAnAutoLoginSession() {
        AppState.storeSession(autoLogin = true)
        assertEquals(MainActivity::class.java.name, AppState.launch()!!.component!!.className)

        AppState.storeSession(autoLogin = false)
        assertEquals(UserLoginActivity::class.java.name, AppState.launch()!!.component!!.className)
    }
}
