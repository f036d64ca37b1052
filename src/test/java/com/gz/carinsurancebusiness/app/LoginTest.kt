/*
 * Drives the login screen under Robolectric against the local test server. Each test starts from a
 * fresh install, builds the screen, types into its fields and taps through AppState.tap, then
 * checks the stored session, the next screen, the saved accounts and toasts. The cases cover a
 * successful login, input refused locally and by the server, prefilling from a remembered account,
 * and the password toggles and clear button.
 */
package com.gz.carinsurancebusiness.app

import android.text.InputType
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.google.gson.reflect.TypeToken
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_m.bean.app.LoginBean
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.mvp_v.app.login.UserLoginActivity
import com.gz.carinsurancebusiness.utils.SPUtils
import com.gz.carinsurancebusiness.widget.edittext.MyEditText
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var screen: UserLoginActivity

    @Before
    fun setUp() {
        // Restarting the server gives each test its seed data; freshInstall then clears stored
        // preferences and the session so nothing leaks between tests.
        TestSupport.startServer()
        AppState.freshInstall()
    }

    private fun open() {
        // setup() runs create, start and resume, so the screen reads SpConstants while it is being
        // built; a test must store any session before calling this.
        screen = Robolectric.buildActivity(UserLoginActivity::class.java).setup().get()
    }

    private fun field(id: Int) = screen.findViewById<MyEditText>(id)
    private fun view(id: Int) = screen.findViewById<View>(id)

    private fun login(phone: String, password: String) {
        field(R.id.et_login_phone).setText(phone)
        field(R.id.et_login_password).setText(password)
        // Tapping through AppState.tap keeps repeated logins in one test from being swallowed by
        // the click throttle.
        AppState.tap(view(R.id.rtv_login_login))
    }

    /**
     * An absent key gives an empty list; the TypeToken supplies LoginBean as the element type.
     */
    private fun savedAccounts(): List<LoginBean> = SPUtils.getInstance().getListObjectWithJson(
            SpConstants.LOGIN_ACCOUNTS, object : TypeToken<List<LoginBean>>() {}.type, true) as List<LoginBean>

    @Test
    fun loginStoresTheSessionAndOpensMain() {
        // Five older accounts already fill the list, so the new login must push out the last of
        // them to keep five.
        SPUtils.getInstance().putListObjectWithJson(SpConstants.LOGIN_ACCOUNTS,
                (1..5).map { LoginBean("1390000000$it", "000000") }, true)
        open()
        AppState.tap(view(R.id.cl_login_auto_login))
        login("13800138000", "123456")

        // The next screen starts only after the server answers on a background thread, hence the
        // wait.
        TestSupport.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(SpConstants.isLogin())
        assertEquals("10001", SpConstants.userInfo!!.SHOPID)
        // The push alias is the shop code from the server's user info.
        assertEquals("SH10001", JPushInterface.getAlias(RuntimeEnvironment.getApplication()))
        // newest first, at most five
        assertEquals(listOf("13800138000", "13900000001", "13900000002", "13900000003", "13900000004"),
                savedAccounts().map { it.loginName })
    }

    @Test
    fun badInputIsRefusedBeforeAndByTheServer() {
        open()
        // Ten digits fail the phone check and five characters fail the password check; both toasts
        // are read at once, with no wait.
        login("1380013800", "123456")
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast())
        login("13800138000", "12345")
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast())

        // A well-formed but wrong password reaches the server, whose error arrives as a toast; no
        // session is stored and no screen opens.
        login("13800138000", "654321")
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "密码错误" }
        assertNull(shadowOf(screen).nextStartedActivity)
        assertNull(SpConstants.loginBean)
    }

    @Test
    fun lastAccountIsPrefilledAsRemembered() {
        // With remember-password on and auto-login off, both fields fill and only the remember
        // toggle shows as selected.
        SpConstants.loginBean = LoginBean("13800138000", "123456", false, true)
        open()
        assertEquals("13800138000", field(R.id.et_login_phone).getText().toString())
        assertEquals("123456", field(R.id.et_login_password).getText().toString())
        assertTrue(view(R.id.cl_login_remember_psd).isSelected)
        assertFalse(view(R.id.cl_login_auto_login).isSelected)

        SpConstants.loginBean = LoginBean("13800138000", "123456", false, false)
        open()
        assertEquals("13800138000", field(R.id.et_login_phone).getText().toString())
        assertEquals("", field(R.id.et_login_password).getText().toString())
    }

    @Test
    fun togglesPasswordEyeAndClearButton() {
        open()
        // auto-login needs a remembered password; forgetting it ends auto-login
        AppState.tap(view(R.id.cl_login_auto_login))
        assertTrue(view(R.id.cl_login_remember_psd).isSelected)
        AppState.tap(view(R.id.cl_login_remember_psd))
        assertFalse(view(R.id.cl_login_auto_login).isSelected)

        // The eye switches the inner EditText's inputType between the visible-password and
        // password variations.
        val password = field(R.id.et_login_password).editText
        AppState.tap(view(R.id.iv_login_look_psd))
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.inputType)
        AppState.tap(view(R.id.iv_login_look_psd))
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, password.inputType)

        // the clear button shows with text, and clears the password too
        val phone = field(R.id.et_login_phone)
        assertEquals(View.GONE, phone.ivDelete.visibility)
        phone.setText("13800138000")
        field(R.id.et_login_password).setText("123456")
        assertEquals(View.VISIBLE, phone.ivDelete.visibility)
        phone.ivDelete.performClick()
        assertEquals("", phone.getText().toString())
        assertEquals("", password.text.toString())
    }
}
