/*
 * Lets the web page pick a date with a native DatePickerDialog. request parses the starting date
 * from JSON, showDateBox opens the dialog on that date, and the chosen date goes back through the
 * callback as another DateBox.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.util.JsonUtil;

public class DateBoxValueHandler implements WVJBWebViewClient.WVJBHandler {

    private Context context;

    public DateBoxValueHandler(Context context) {
        this.context = context;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        DateBox dateBox = JsonUtil.fromJson(data.toString(), DateBox.class);
        showDateBox(dateBox, callback);
    }

    private void showDateBox(DateBox dateBox, final WVJBWebViewClient.WVJBResponseCallback callback) {
        // The dialog needs a 0-based month, so one is subtracted: a DateBox month of 12 opens the
        // picker on index 11. The callback must be non-null once a date is set.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months run 0 to 11 while DateBox months run 1 to 12, so picking March
                // gives monthOfYear 2 and a reply month of 3.
                callback.callback(new DateBox(year, monthOfYear + 1, dayOfMonth));
            }
        },
                dateBox.year, dateBox.month - 1, dateBox.date);
        datePickerDialog.show();
    }

    /**
     * Calendar date with a 1-based month, used both for the page's request and for the reply.
     */
    public static class DateBox {

        public DateBox(int year, int month, int date) {
            this.year = year;
            this.month = month;
            this.date = date;
        }

        public int year;
        public int month;
        public int date;
    }

}
