/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which the registry does not serve:
 * only the members this app calls. show() opens a dialog with a DatePicker (and a TimePicker when
 * the type asks for hours or minutes) limited to the range; its confirm button passes the chosen
 * date to OnTimeSelectListener, and every change goes to OnTimeSelectChangeListener.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final TimePickerBuilder options;
    private final Calendar selected = Calendar.getInstance();
    private AlertDialog dialog;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        if (options.date != null) {
            selected.setTimeInMillis(options.date.getTimeInMillis());
        }
        clampToRange();
    }

    private boolean want(int index) {
        return options.type != null && index < options.type.length && options.type[index];
    }

    /** Keeps the selection inside the range, then drops the fields the type does not pick. */
    private void clampToRange() {
        if (options.startDate != null && selected.before(options.startDate)) {
            selected.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && selected.after(options.endDate)) {
            selected.setTimeInMillis(options.endDate.getTimeInMillis());
        }
        if (!want(3)) {
            selected.set(Calendar.HOUR_OF_DAY, 0);
        }
        if (!want(4)) {
            selected.set(Calendar.MINUTE, 0);
        }
        if (!want(5)) {
            selected.set(Calendar.SECOND, 0);
        }
        selected.set(Calendar.MILLISECOND, 0);
    }

    public void show() {
        show(true);
    }

    /** Opens the picker dialog; withAnim is accepted for the caller's sake. */
    public void show(boolean withAnim) {
        // withAnim has no effect in this stub, unlike Android-PickerView, where it decides whether
        // the picker slides in with an animation.
        if (dialog == null) {
            buildDialog();
        }
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                selected.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void buildDialog() {
        LinearLayout content = new LinearLayout(options.context);
        content.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(options.context);
        datePicker.setCalendarViewShown(false);
        if (options.startDate != null) {
            datePicker.setMinDate(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null) {
            datePicker.setMaxDate(options.endDate.getTimeInMillis());
        }
        datePicker.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                selected.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        selected.set(year, month, day);
                        changed();
                    }
                });
        content.addView(datePicker);
        // No seconds picker is added even when the type asks for seconds, unlike
        // Android-PickerView, which shows a seconds wheel; the date part here is the platform
        // DatePicker in an AlertDialog rather than the library's wheel views.
        if (want(3) || want(4)) {
            timePicker = new TimePicker(options.context);
            timePicker.setIs24HourView(true);
            timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(selected.get(Calendar.MINUTE));
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hour, int minute) {
                    selected.set(Calendar.HOUR_OF_DAY, hour);
                    selected.set(Calendar.MINUTE, minute);
                    changed();
                }
            });
            content.addView(timePicker);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(options.context)
                .setView(content)
                .setPositiveButton(options.submitText, null)
                .setNegativeButton(options.cancelText, null);
        if (options.title != null) {
            builder.setTitle(options.title);
        }
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                final View submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        returnData(v);
                        dismiss();
                    }
                });
            }
        });
    }

    private void changed() {
        clampToRange();
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(getDate());
        }
    }

    /** Passes the selected date to OnTimeSelectListener, as the confirm button does. */
    public void returnData(View v) {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(getDate(), v);
        }
    }

    /** Selects a date programmatically (kept inside the range). */
    public void setDate(Calendar date) {
        selected.setTimeInMillis(date.getTimeInMillis());
        clampToRange();
        if (datePicker != null) {
            datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                    selected.get(Calendar.DAY_OF_MONTH));
        }
        if (timePicker != null) {
            timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(selected.get(Calendar.MINUTE));
        }
    }

    /** The currently selected date. */
    public Date getDate() {
        return selected.getTime();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The dialog, once shown (for tests and callers that style it). */
    public AlertDialog getDialog() {
        return dialog;
    }
}
