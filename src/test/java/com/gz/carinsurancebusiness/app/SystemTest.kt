/*
 * Robolectric test of SystemActivity. The info text first shows NET_URL_1, and tapping it opens a
 * single-choice dialog over NetConstants.netList. Picking an entry must update
 * ApiConstants.API_BASE_URL, the "debug_test_url" preference and the info text together. setUp
 * calls TestSupport.startServer() and then AppState.freshInstall(), and tearDown calls
 * freshInstall() again, so whatever it resets, the chosen server included, is reset on both sides
 * of the test.
 */
package com.gz.carinsurancebusiness.app

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_m.constant.NetConstants
import com.gz.carinsurancebusiness.mvp_v.app.system.SystemActivity
import com.gz.carinsurancebusiness.network.support.ApiConstants
import com.gz.carinsurancebusiness.utils.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SystemTest {

    @Before
    fun setUp() {
        TestSupport.startServer()
        AppState.freshInstall()
    }

    @After
    fun tearDown() {
        AppState.freshInstall()
    }

    @Test
    fun pickingAServerSwitchesAndSavesTheAddress() {
        val screen = Robolectric.buildActivity(SystemActivity::class.java).setup().get()
        val info = screen.findViewById<TextView>(R.id.tv_system)
        assertEquals("当前网络：${NetConstants.NET_URL_1}\n", info.text.toString())

        AppState.tap(info)
        // The latest dialog must be the support-library AlertDialog, or this cast throws
        // ClassCastException.
        val dialog = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        val list = dialog.listView
        assertEquals(NetConstants.netList.size, list.adapter.count)
        assertEquals("${NetConstants.netList[1].name} : ${NetConstants.netList[1].url}", list.adapter.getItem(1).toString())
        // Index 0 is preselected, matching NET_URL_1 shown before the dialog opened, so clicking
        // index 1 below is a real switch.
        assertEquals(0, list.checkedItemPosition)
        shadowOf(list).performItemClick(1)

        val picked = NetConstants.netList[1].url
        assertEquals(picked, ApiConstants.API_BASE_URL)
        assertEquals(picked, SPUtils.getInstance().getString("debug_test_url", ""))
        // endsWith rather than equals, because the info text may keep earlier lines in front of
        // the switch line.
        assertTrue(info.text.toString().endsWith("切换网络：${NetConstants.netList[1].name}:$picked"))

        // the command line takes "Go" and clears itself
        val command = screen.findViewById<EditText>(R.id.et_system)
        command.setText("net2")
        // Only the clearing after IME_ACTION_GO is asserted, not what "net2" does.
        command.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals("", command.text.toString())
    }
}
