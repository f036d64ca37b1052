/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which the registry does not serve:
 * only the members this app calls. Gets every change of the selection before it is confirmed.
 */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
