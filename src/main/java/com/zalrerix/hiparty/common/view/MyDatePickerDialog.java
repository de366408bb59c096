/*
 * A DatePickerDialog whose only addition is a constructor that passes a theme resource id to the
 * platform dialog.
 */
package com.zalrerix.hiparty.common.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * DatePickerDialog opened with a given dialog theme.
 */
public class MyDatePickerDialog extends DatePickerDialog {

    /**
     * monthOfYear is zero-based, as it is in the platform DatePickerDialog.
     */
    public MyDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year,
                              int monthOfYear, int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
    }
}
