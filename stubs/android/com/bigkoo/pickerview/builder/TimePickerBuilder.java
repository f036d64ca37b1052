/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which the registry does not serve:
 * only the members this app calls. Collects the options of a TimePickerView.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    /** Which of year, month, day, hours, minutes, seconds are picked. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar startDate;
    public Calendar endDate;
    public Calendar date;
    public String cancelText = "取消";
    public String submitText = "确定";
    public String title;
    public int dividerColor;
    public int contentTextSize = 18;
    public boolean outSideCancelable = true;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    /** Six flags: year, month, day, hours, minutes, seconds. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Unit labels shown after year, month, day, hours, minutes, seconds. */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        this.dividerColor = color;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int size) {
        this.contentTextSize = size;
        return this;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        this.timeSelectChangeListener = listener;
        return this;
    }

    /** The earliest and latest dates that can be picked; either may be null. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** The date selected when the picker opens. */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        this.submitText = text;
        return this;
    }

    public TimePickerBuilder setTitleText(String text) {
        this.title = text;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
