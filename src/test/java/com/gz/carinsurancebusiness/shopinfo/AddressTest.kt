/*
 * Checks picking and saving a shop address. The address screen opens a map picker; the device
 * position comes from a system property keyed by the location manager class, and taps and keyword
 * searches on the map resolve to places. setUp logs in, grants coarse location and clears the
 * cached real location, so each test sees only its own fix. The first test follows the whole path
 * from picker back to the address screen and onto the stub server; the others cover the device
 * fix, a failed or late fix, and the checks made on save.
 */
package com.gz.carinsurancebusiness.shopinfo

import android.Manifest
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_v.app.location.LocationMapActivity
import com.gz.carinsurancebusiness.mvp_v.shop.info.AddressSelectActivity
import com.gz.carinsurancebusiness.widget.edittext.MyEditText
import com.hjq.bar.TitleBar
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.tencentmap.mapsdk.maps.MapView
import org.junit.After
import org.junit.Assert.assertEquals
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
class AddressTest {

    @Before
    fun setUp() {
        // The server handle is not kept; the saved user is read back through ShopScreens.
        TestSupport.startServer()
        ShopScreens.logIn()
        // Granted up front, so the picker can ask for a fix without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // A static field outlives the test, so it is cleared; the null checks below depend on it.
        Constants.mRealLocationBean = null
        // where the device is: 太古汇
        System.setProperty(TencentLocationManager.LOCATION_PROPERTY, "23.1365,113.3318,太古汇,,广州市,广东省,天河区,中国,30")
    }

    @After
    fun tearDown() {
        // Cleared so this test's device position cannot reach other tests that run in the same
        // JVM.
        System.clearProperty(TencentLocationManager.LOCATION_PROPERTY)
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun laidOut(view: View): View = view.apply {
        // An exact measure and layout pass; until one runs, a RecyclerView has no view holders for
        // findViewHolderForAdapterPosition to return.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** Taps the map where (lat, lng) is drawn. */
    private fun tap(map: MapView, lat: Double, lng: Double) {
        val camera = map.map.cameraPosition
        // The world is 256 × 2^zoom pixels wide. At zoom 16 that is 16,777,216 px, so one pixel
        // spans about 2.15e-5 degrees.
        val degreesPerPixel = 360.0 / (256.0 * Math.pow(2.0, camera.zoom.toDouble()))
        // Offsets from the view centre by the longitude difference in pixels; at zoom 16, 0.001°
        // east lands about 47 px right of centre.
        val x = map.width / 2.0 + (lng - camera.target.longitude) / degreesPerPixel
        // Subtracted because screen y grows downward while latitude grows northward.
        val y = map.height / 2.0 - (lat - camera.target.latitude) / degreesPerPixel
        // Down and up at the same point and time count as a tap, not a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0))
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0))
    }

    @Test
    fun aPlacePickedOnTheMapIsSavedAsTheShopAddress() {
        val screen = Robolectric.buildActivity(AddressSelectActivity::class.java).setup().get()
        // The screen opens with the address already stored for the logged-in shop.
        assertEquals("广东省广州市天河区天河路385号", text(screen, R.id.tv_address_select_location))

        screen.findViewById<View>(R.id.view_address_select_location).performClick()
        ShopScreens.runStarted(screen, LocationMapActivity::class.java) { picker ->
            // opens on the shop's place, not on the device's
            TestSupport.waitUntil { text(picker, R.id.tv_map_location_select_info) == "广东省广州市天河区天河路385号" }

            // a tap is reverse geocoded: 天河城
            tap(picker.findViewById(R.id.mv_map_location), 23.1322, 113.3226)
            // Checked right after the tap, while the reverse geocode is still pending.
            assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.cl_map_location_progress).visibility)
            TestSupport.waitUntil { text(picker, R.id.tv_map_location_select_info) == "广东省广州市天河区天河路208号" }
            // Once the address has arrived, the progress panel is gone.
            assertEquals(View.GONE, picker.findViewById<View>(R.id.cl_map_location_progress).visibility)

            // a keyword lists suggestions; the one tapped becomes the place
            val search = picker.findViewById<MyEditText>(R.id.met_location_select_search).editText
            // Focusing the search box brings up the suggestion panel.
            search.requestFocus()
            assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.cl_location_select_search_content).visibility)
            search.setText("正佳")
            val list = picker.findViewById<RecyclerView>(R.id.rv_location_select_search_list)
            // The keyword yields exactly one suggestion.
            TestSupport.waitUntil { list.adapter!!.itemCount == 1 }
            // The list has to be laid out before its first view holder exists.
            val row = (laidOut(list) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals("正佳广场", row.findViewById<TextView>(R.id.tv_location_search_title).text.toString())
            row.performClick()
            TestSupport.waitUntil { text(picker, R.id.tv_map_location_select_info) == "广东省广州市天河区天河路228号" }

            picker.findViewById<View>(R.id.rtv_map_maker_select).performClick()
            // Confirming the place finishes the picker and hands the place back to the address
            // screen.
            assertTrue(picker.isFinishing)
        }

        // The place chosen in the picker now shows on the address screen.
        assertEquals("广东省广州市天河区天河路228号", text(screen, R.id.tv_address_select_location))
        screen.findViewById<EditText>(R.id.et_address_select_address).setText("广东省广州市天河区天河路228号正佳广场3楼")
        // The title bar's right view is the save action.
        screen.findViewById<TitleBar>(R.id.titlebar).rightView.performClick()
        assertEquals("保存成功", TestSupport.waitForToast())
        // The address screen returns the detailed address as its result under content.
        assertEquals("广东省广州市天河区天河路228号正佳广场3楼", shadowOf(screen).resultIntent.getStringExtra("content"))
        val saved = ShopScreens.serverUser()
        assertEquals("广东省广州市天河区天河路228号正佳广场3楼", saved.ADDRESS)
        // Checked to within a thousandth of a degree: the saved position is the suggestion that
        // was picked last.
        assertEquals(23.1318, saved.LATITUDE!!, 1e-3)
        assertEquals(113.3275, saved.LONGITUDE!!, 1e-3)
    }

    @Test
    fun withoutAPlaceTheDeviceLocationIsTheSelection() {
        // Opened with no place passed in, so it falls back to the device's own fix.
        val picker = Robolectric.buildActivity(LocationMapActivity::class.java).setup().get()
        TestSupport.waitUntil { text(picker, R.id.tv_map_location_select_info) == "广东省广州市天河区天河路383号" }
        // The device fix is also cached in the shared static field.
        assertEquals(23.1365, Constants.mRealLocationBean!!.LATITUDE!!, 1e-6)

        val map = picker.findViewById<MapView>(R.id.mv_map_location)
        // The camera centres on the device fix.
        assertEquals(23.1365, map.map.cameraPosition.target.latitude, 1e-6)
        assertEquals(113.3318, map.map.cameraPosition.target.longitude, 1e-6)
    }

    @Test
    fun noPlaceIsTakenFromAFailedFixOrAfterThePageCloses() {
        // Not a coordinate list, so the location request fails.
        System.setProperty(TencentLocationManager.LOCATION_PROPERTY, "no fix")
        val failed = Robolectric.buildActivity(LocationMapActivity::class.java).setup()
        TestSupport.waitUntil { true }
        // A failed fix leaves the cache empty.
        assertNull(Constants.mRealLocationBean)
        failed.get().findViewById<View>(R.id.iv_map_location_location).performClick()
        // With no fix, the locate button only shows this toast.
        assertEquals("定位中...", ShadowToast.getTextOfLatestToast())
        // Runs the full teardown, so the failed screen releases location updates before the next
        // one starts.
        failed.pause().stop().destroy()

        // closed before its first fix came
        System.setProperty(TencentLocationManager.LOCATION_PROPERTY, "23.1365,113.3318")
        // Created and destroyed without starting, so any fix that comes after must not be stored.
        Robolectric.buildActivity(LocationMapActivity::class.java).create().destroy()
        TestSupport.waitUntil { true }
        assertNull(Constants.mRealLocationBean)
    }

    @Test
    fun addressChecks() {
        // A latitude of 0.0 counts as no place chosen, so the save is refused first for the
        // missing position.
        SpConstants.userInfo = SpConstants.userInfo!!.apply { LATITUDE = 0.0 }
        val unplaced = Robolectric.buildActivity(AddressSelectActivity::class.java).setup().get()
        unplaced.findViewById<TitleBar>(R.id.titlebar).rightView.performClick()
        assertEquals("请选择位置信息", ShadowToast.getTextOfLatestToast())

        // With a real latitude the position check passes; clearing the detail field then trips the
        // second check.
        SpConstants.userInfo = SpConstants.userInfo!!.apply { LATITUDE = 23.1375 }
        val placed = Robolectric.buildActivity(AddressSelectActivity::class.java).setup().get()
        placed.findViewById<EditText>(R.id.et_address_select_address).setText("")
        placed.findViewById<TitleBar>(R.id.titlebar).rightView.performClick()
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast())
        // Neither refused save finishes its screen, so the user stays to correct the input.
        assertTrue(!placed.isFinishing && !unplaced.isFinishing)
    }
}
