/*
 * Tests verifying a customer's code in three ways: a scan from the home screen, where
 * QrCodeActivity reads a QR picture written to a temporary PNG and finishes with its result; a
 * refused camera permission; and a code typed into VerifyInputActivity. It also checks that empty
 * and unknown codes are refused. Each test logs in a shop against the stub server in setUp.
 * verifyDialog polls for VerifyOrderDoalogFragment because the order only appears after the lookup
 * returns. cameraSees must run before the scanner is built, and tearDown clears the picture path
 * afterwards.
 */
package com.gz.carinsurancebusiness.home

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_m.bean.app.LoginBean
import com.gz.carinsurancebusiness.mvp_m.bean.app.UserInfo
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.mvp_v.app.qr.QrCodeActivity
import com.gz.carinsurancebusiness.mvp_v.app.qr.VerifyInputActivity
import com.gz.carinsurancebusiness.mvp_v.shop.order.VerifyOrderDoalogFragment
import com.gz.carinsurancebusiness.widget.edittext.MyEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** Verifying a customer's code: scanned from home (camera stand-in) or typed by hand. */
@RunWith(RobolectricTestRunner::class)
class ScanVerifyTest {

    /**
     * TemporaryFolder gives each test a fresh directory that JUnit deletes afterwards, so the
     * written PNGs do not pile up.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun setUp() {
        TestSupport.startServer()
        SpConstants.loginBean = LoginBean("13800138000", "123456", isAutoLogin = true, isRemebberPsd = true, logged = true)
        SpConstants.userInfo = UserInfo(SHOPID = "10001")
    }

    @After
    fun tearDown() {
        // System properties are JVM-wide, so a path left here would be seen by the next test's
        // scanner; the typed-code test expects no picture, so that its scanner stays open.
        System.clearProperty("camera.picture")
    }

    /** Points the camera stand-in at a PNG holding the QR code of [code]. */
    private fun cameraSees(code: String) {
        // Encodes the code as a 240x240 QR bit matrix, and the bitmap takes the matrix's own width
        // and height.
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            // Each set module becomes a black pixel and each clear one becomes white, which gives
            // a plain two-colour image.
            bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
        }
        // The file is named after the code, so pictures of different codes do not overwrite each
        // other.
        val file = File(tmp.root, "$code.png")
        // PNG is lossless, so the quality argument of 100 is ignored and the module edges stay
        // sharp.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Publishes the file path under camera.picture, and tearDown removes it again.
        System.setProperty("camera.picture", file.path)
    }

    private fun verifyDialog(activity: FragmentActivity): View {
        var view: View? = null
        TestSupport.waitUntil {
            // The fragment's view is null until the fragment has created it, so the loop keeps
            // polling until the dialog is really laid out.
            view = activity.supportFragmentManager.fragments.filterIsInstance<VerifyOrderDoalogFragment>().firstOrNull()?.view
            view != null
        }
        // waitUntil only returns once the condition holds, so view is non-null here.
        return view!!
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun scanShowsTheOrderAndConfirmConsumesIt() {
        cameraSees("820000000005")
        // The permission is granted before the home screen exists, so the scan tile starts the
        // scanner and no permission request is shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        home.findViewById<View>(R.id.cl_main_shop_to_scan).performClick()
        // The scanner is started for a result, so the test keeps this intent and later hands the
        // scanner's result back by hand.
        val scan = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(QrCodeActivity::class.java.name, scan.component!!.className)
        assertEquals("扫码核销", scan.getStringExtra("title"))
        val scanner = Robolectric.buildActivity(QrCodeActivity::class.java, scan).setup().get()
        // With a picture available, the scanner finishes during setup and leaves its result code
        // and intent on its shadow.
        assertTrue(scanner.isFinishing)
        // receiveResult delivers the scanner's result to the home screen the way onActivityResult
        // would.
        shadowOf(home).receiveResult(scan, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)

        val dialog = verifyDialog(home)
        assertEquals("订单编号：DD202400013005", text(dialog, R.id.tv_verify_order_order_number))
        assertEquals("吴婷", text(dialog, R.id.tv_verify_order_name))
        assertEquals("小保养套餐", text(dialog, R.id.tv_verify_order_good_title))
        assertEquals("需预约", text(dialog, R.id.tv_verify_order_appointment_state))
        assertEquals("车型：卡罗拉 2019款", text(dialog, R.id.tv_verify_order_remark))

        dialog.findViewById<View>(R.id.rtv_verify_order_submit).performClick()
        assertEquals("已核销", TestSupport.waitForToast())
        // After the confirm click, the dialog must be dismissed.
        TestSupport.waitUntil { home.supportFragmentManager.fragments.none { it is VerifyOrderDoalogFragment } }

        // the order is consumed: the same code is now refused
        ShadowToast.reset()
        // Calls the presenter directly with the code just consumed and skips the scanner; the
        // reset above makes sure the toast awaited is the refusal and not the earlier success.
        home.mPresenter.verify("820000000005")
        assertEquals("该券码已核销，不能重复使用", TestSupport.waitForToast())
    }

    @Test
    fun refusedCameraPermissionShowsAHint() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Set on the package manager shadow of this activity, so
        // shouldShowRequestPermissionRationale returns true for the camera when the denial is
        // handled.
        shadowOf(home.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)

        home.findViewById<View>(R.id.cl_main_shop_to_scan).performClick()
        val request = shadowOf(home).lastRequestedPermission
        // Answers the recorded request as denied and reuses its request code, so the activity can
        // match the answer to its own request.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        assertEquals("请授予相机权限才能正常使用", TestSupport.waitForToast())
        // generateSequence drains started activities until nextStartedActivity returns null, so
        // the check covers every started activity and not only the latest.
        val started = generateSequence { shadowOf(home).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == QrCodeActivity::class.java.name })
    }

    @Test
    fun typedCodeShowsTheOrderAndClosesTheScanner() {
        // Built directly with a title and a type extra, and with no picture property set.
        val scanner = Robolectric.buildActivity(QrCodeActivity::class.java,
                android.content.Intent().putExtra("title", "扫码核销").putExtra("type", 1)).setup().get()
        // nothing to decode: the scanner stays
        assertFalse(scanner.isFinishing)
        scanner.findViewById<View>(R.id.tv_qr_code_input).performClick()
        // The input screen is built from the intent the scanner started, so it gets whatever
        // extras the scanner put on it.
        val input = Robolectric.buildActivity(VerifyInputActivity::class.java, shadowOf(scanner).nextStartedActivity).setup().get()

        val submit = input.findViewById<View>(R.id.rtv_verify_input_submit)
        // Submit starts disabled with an empty field and becomes enabled just by typing text.
        assertFalse(submit.isEnabled)
        input.findViewById<MyEditText>(R.id.et_verify_input_verify).editText.setText("840000000010")
        assertTrue(submit.isEnabled)
        submit.performClick()

        val dialog = verifyDialog(input)
        assertEquals("杨帆", text(dialog, R.id.tv_verify_order_name))
        assertEquals("100元代金券", text(dialog, R.id.tv_verify_order_good_title))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.tv_verify_order_voucher_price).visibility)
        // Submitting the typed code also finishes the scanner underneath; this is checked after
        // the dialog has appeared.
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun emptyOrUnknownCodeIsRefused() {
        val input = Robolectric.buildActivity(VerifyInputActivity::class.java).setup().get()
        val submit = input.findViewById<View>(R.id.rtv_verify_input_submit)
        // Clicked with an empty field; the prompt toast is checked without waiting, since it is
        // already the latest toast.
        submit.performClick()
        assertEquals("请输入核销码", ShadowToast.getTextOfLatestToast())

        input.findViewById<MyEditText>(R.id.et_verify_input_verify).editText.setText("800000000099")
        // Sleeps 100 ms past Constants.ANITI_SHAKE_TIME, so the second click comes later than that
        // interval after the first.
        Thread.sleep(Constants.ANITI_SHAKE_TIME + 100)
        ShadowToast.reset()
        submit.performClick()
        assertEquals("券码不存在，请核对后重试", TestSupport.waitForToast())
        // An unknown code must not open the verify dialog.
        assertTrue(input.supportFragmentManager.fragments.none { it is VerifyOrderDoalogFragment })
    }
}
