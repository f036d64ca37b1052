/*
 * Feeds WeChat SDK responses straight into the app's two callback activities and checks what they
 * publish. respond() writes a BaseResp into intent extras, adds the token, SDK version, sender
 * package, content and check-sum extras that such a reply carries, then builds and sets up the
 * target activity. Login results are seen through an RxBus subscription on WX_LOGIN_SUCCESS. It is
 * registered in setUp before any activity is built and removed in tearDown. Payment results are
 * seen through the latest toast.
 */
package com.gz.carinsurancebusiness.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.blankj.rxbus.RxBus
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.utils.RxBusManager
import com.gz.carinsurancebusiness.wxapi.WXEntryActivity
import com.gz.carinsurancebusiness.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WxCallbackTest {

    /**
     * JUnit makes a new instance for each test method, so this list holds only the values posted
     * during the current test.
     */
    private val codes = mutableListOf<String>()

    @Before
    fun setUp() {
        TestSupport.startServer()
        AppState.freshInstall()
        // Registered with this test instance as tag, which is exactly what unregister(this) in
        // tearDown removes.
        RxBus.getDefault().subscribe(this, RxBusManager.WX_LOGIN_SUCCESS, object : RxBus.Callback<String> {
            override fun onEvent(value: String) {
                codes.add(value)
            }
        })
    }

    @After
    fun tearDown() {
        RxBus.getDefault().unregister(this)
    }

    /** Opens [screen] with a response as WeChat sends it back to the app. */
    private fun respond(screen: Class<out Activity>, resp: BaseResp): Activity {
        val pkg = RuntimeEnvironment.getApplication().packageName
        val content = "weixin://sendresp?appid=wx"
        // resp.toBundle fills the bundle with the response's fields (errCode and, for
        // SendAuth.Resp, code), which the entry activity reads back from the intent.
        val extras = Bundle().also { resp.toBundle(it) }
        val intent = Intent().setClassName(pkg, screen.name).putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, "com.tencent.mm"))
        // setup() drives the activity through create, start and resume, so it has handled the
        // intent by the time it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    @Test
    fun authResponsePostsTheCodeOrMinusOne() {
        val granted = respond(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "071abcCODE" })
        assertTrue(granted.isFinishing)
        respond(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        respond(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        // Posts may arrive after respond() returns, so the test polls until all three are in;
        // their order follows the order the responses were sent.
        TestSupport.waitUntil { codes.size == 3 }
        // A granted login passes its code through unchanged, while a cancel and a denial both post
        // "-1".
        assertEquals(listOf("071abcCODE", "-1", "-1"), codes)
    }

    @Test
    fun payResponseShowsTheOutcome() {
        // Pairs of errCode and expected toast: 0 is BaseResp.ErrCode.ERR_OK, -1 ERR_COMM and -2
        // ERR_USER_CANCEL. Every response must also finish its screen.
        for ((code, text) in listOf(0 to "支付成功", -1 to "支付失败", -2 to "支付取消")) {
            val screen = respond(WXPayEntryActivity::class.java, PayResp().apply { errCode = code })
            assertEquals(text, ShadowToast.getTextOfLatestToast())
            assertTrue(screen.isFinishing)
        }
    }
}
