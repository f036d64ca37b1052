/*
 * Handles the Go key on the command input: text starting with "net" is passed to setNet, and after
 * any Go the field is cleared.
 */
package com.gz.carinsurancebusiness.mvp_v.app.system

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_system.*

internal class SystemEditorActionListener(private val activity: SystemActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            val tv = activity.et_system.text.toString()
            // Needs more than three characters, so "net" alone is ignored while "net1" is passed
            // on.
            if (tv.length > 3 && tv.substring(0, 3) == "net") {
                activity.setNet(tv)
            } else if(tv.length >= 7 &&tv.substring(0, 7) == "acttest"){

            }
            activity.et_system.setText("")
        }
        // Returns true for every action id, not only Go, so the event is always marked as handled.
        return true
    }
}
