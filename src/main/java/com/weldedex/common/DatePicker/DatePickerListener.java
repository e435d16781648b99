package com.weldedex.common.DatePicker;

import java.util.Date;

/**
 * Hears the date that the picker sets and the picker closing.
 */
public interface DatePickerListener {
    void onDateSet(Date date);

    void onDismiss();
}
