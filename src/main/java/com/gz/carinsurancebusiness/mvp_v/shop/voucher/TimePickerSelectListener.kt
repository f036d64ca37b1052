package com.gz.carinsurancebusiness.mvp_v.shop.voucher

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener

import java.util.Date

/**
 * Holds no state, so this one instance can be shared by every time picker.
 */
internal object TimePickerSelectListener : OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date?) {
        // Live selection changes are ignored; only the confirmed time is used.
    }
}
