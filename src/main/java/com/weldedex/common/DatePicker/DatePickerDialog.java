/*
 * Shows a date picker and, when pickerType contains "T", a time picker after it, both writing into
 * one Calendar that starts at the builder's date or the current time. The builder fills the
 * listener, type and fragment manager, and show needs that manager. onDateSet hands the calendar,
 * listener and manager to a new instance flagged pickingTime, so the listener hears onDateSet once
 * with the full date and time, and onDismiss from the last dialog shown.
 */
package com.weldedex.common.DatePicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date, and with a picker type that holds "T" the time after it, starting from the given
 * date; the listener gets the result and is told when the picker closes.
 */
public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {
    DatePickerListener listener;
    String pickerType;
    private final Calendar calendar = Calendar.getInstance();
    private FragmentManager fragmentManager;
    private boolean pickingTime;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // One class serves both steps; pickingTime, set only on the second instance, picks the
        // time dialog, in 24-hour form.
        if (this.pickingTime) {
            return new TimePickerDialog(getActivity(), this, this.calendar.get(Calendar.HOUR_OF_DAY),
                    this.calendar.get(Calendar.MINUTE), true);
        }
        return new android.app.DatePickerDialog(getActivity(), this, this.calendar.get(Calendar.YEAR),
                this.calendar.get(Calendar.MONTH), this.calendar.get(Calendar.DAY_OF_MONTH));
    }

    public final void show() {
        // fragmentManager comes from DatePickerBuilder or from the date step; an instance made any
        // other way has none.
        show(this.fragmentManager, "date_picker");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Months are zero-based in both DatePicker and Calendar; hour and minute stay as they
        // were, e.g. those of the start date.
        this.calendar.set(year, month, dayOfMonth);
        // "DT" gives the date and then the time; null or "D" reports after the date alone.
        if (this.pickerType != null && this.pickerType.contains("T")) {
            DatePickerDialog timePicker = new DatePickerDialog();
            timePicker.listener = this.listener;
            timePicker.fragmentManager = this.fragmentManager;
            timePicker.calendar.setTime(this.calendar.getTime());
            timePicker.pickingTime = true;
            // The time picker reports the result and the closing instead.
            this.listener = null;
            timePicker.show();
        } else if (this.listener != null) {
            this.listener.onDateSet(this.calendar.getTime());
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Seconds and milliseconds stay as they were in the start date.
        this.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        this.calendar.set(Calendar.MINUTE, minute);
        if (this.listener != null) {
            this.listener.onDateSet(this.calendar.getTime());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    /**
     * Gathers the listener, the starting date and the picker type, then builds the picker.
     */
    public static final class DatePickerBuilder {
        public DatePickerListener listener;
        public Date date;
        public String pickerType;
        private final FragmentManager fragmentManager;

        public DatePickerBuilder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public final DatePickerDialog build() {
            DatePickerDialog dialog = new DatePickerDialog();
            dialog.listener = this.listener;
            dialog.pickerType = this.pickerType;
            dialog.fragmentManager = this.fragmentManager;
            // Without a date the calendar stays at the moment the dialog was created.
            if (this.date != null) {
                dialog.calendar.setTime(this.date);
            }
            return dialog;
        }
    }
}
