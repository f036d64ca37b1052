package com.gz.carinsurancebusiness

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.net.URL

/**
 * The server stand-in, started fresh for each test on the port of the app's server setting
 * (the system property server.url, set by the build), and waiting helpers for the app's
 * background requests.
 */
object TestSupport {

    private var server: StubServer? = null

    /** (Re)starts the server stand-in with its seed data; call it in each test's @Before. */
    fun startServer(): StubServer {
        server?.stop()
        return StubServer.start(URL(System.getProperty("server.url")).port).also { server = it }
    }

    /** Runs the main looper until [done] holds (requests run on Rx's io threads). */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not reached in $timeoutMs ms")
            Thread.sleep(10)
        }
    }

    /** Waits for a toast and returns its text. */
    fun waitForToast(): String {
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }
}
