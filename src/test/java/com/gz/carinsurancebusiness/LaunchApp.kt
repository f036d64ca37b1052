package com.gz.carinsurancebusiness

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as a launcher would (README: `mvn -B test -Dtest=LaunchApp`): the manifest's
 * application, then its launcher activity, following the screens it opens, with the server
 * stand-in running; prints each screen it reaches. Not part of the test suite (no *Test name).
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {

    @Test
    fun launch() {
        TestSupport.startServer()
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name} -> ${MyApplication.app.javaClass.name}")
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screens = 0
        while (intent != null && screens++ < 5) {
            @Suppress("UNCHECKED_CAST")
            val clazz = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(clazz, intent).setup().get()
            TestSupport.waitUntil { true }
            println("screen: ${clazz.simpleName}")
            texts(activity.window.decorView).forEach { println("    $it") }
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
