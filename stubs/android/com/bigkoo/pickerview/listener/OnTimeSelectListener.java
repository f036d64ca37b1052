/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which the registry does not serve:
 * only the members this app calls. Gets the confirmed date.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** v is the confirm button that was pressed. */
    void onTimeSelect(Date date, View v);
}
