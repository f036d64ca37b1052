/*
 * Checks the keep-alive chain from the home screen: MainActivity starts JobHandlerService, which
 * schedules one job; when the job fires it starts LocalService and then RemoteService, and the
 * local service starts the remote one again when its connection drops. setUp starts the stub
 * server and fills SpConstants with a logged-in login and a shop before any activity is built.
 */
package com.gz.carinsurancebusiness.home

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_m.bean.app.LoginBean
import com.gz.carinsurancebusiness.mvp_m.bean.app.UserInfo
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.service.live.course.JobHandlerService
import com.gz.carinsurancebusiness.service.live.course.LocalService
import com.gz.carinsurancebusiness.service.live.course.RemoteService
import com.gz.carinsurancebusiness.service.live.course.KeepAliveBinder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Home starts the keep-alive job; the job restarts the local/remote service pair. */
@RunWith(RobolectricTestRunner::class)
class KeepAliveTest {

    @Before
    fun setUp() {
        TestSupport.startServer()
        SpConstants.loginBean = LoginBean("13800138000", "123456", isAutoLogin = true, isRemebberPsd = true, logged = true)
        SpConstants.userInfo = UserInfo(SHOPID = "10001")
    }

    @Test
    fun homeStartsTheJobWhichRestartsTheServicePair() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // nextStartedService pops the oldest recorded start, so the first service started after
        // setup must be the job service.
        val started = app.nextStartedService
        assertEquals(JobHandlerService::class.java.name, started.component!!.className)

        // The service is built from the intent the activity sent and driven through create and one
        // startCommand, which is what puts a job in the scheduler checked next.
        val job = Robolectric.buildService(JobHandlerService::class.java, started).create().startCommand(0, 1).get()
        val scheduler = RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // Exactly one job must be pending after a single start command.
        assertEquals(1, scheduler.allPendingJobs.size)
        // the scheduled job fires
        job.onStartJob(null)
        // onStartJob is called directly with null parameters, and the two starts are read in
        // order, local first.
        assertEquals(LocalService::class.java.name, app.nextStartedService.component!!.className)
        assertEquals(RemoteService::class.java.name, app.nextStartedService.component!!.className)

        // the local service binds the remote one and restarts it when it drops
        Robolectric.buildService(LocalService::class.java).create().startCommand(0, 1)
        // last() takes the connection the local service has just bound, and onServiceDisconnected
        // mimics the remote side dropping.
        app.boundServiceConnections.last().onServiceDisconnected(null)
        assertEquals(RemoteService::class.java.name, app.nextStartedService.component!!.className)
        val remote = Robolectric.buildService(RemoteService::class.java).create().get()
        // The remote binder is wrapped through KeepAliveBinder.Stub.asInterface, and its name must
        // be the remote service's class name.
        assertEquals(RemoteService::class.java.name, KeepAliveBinder.Stub.asInterface(remote.onBind(Intent())).name)
    }
}
