/*
 * Callback base for a date-time picker fragment: subclasses must handle the chosen date, and
 * cancel dismisses by default.
 */
package com.example.wulianfunction.bottomsheet.datetime;

import android.support.v4.app.DialogFragment;

import java.util.Date;

public abstract class SlideDateTimeListener {
	
    public abstract void onDateTimeSet(DialogFragment fragment, Date date);

    public void onDateTimeCancel(DialogFragment fragment) {
        fragment.dismiss();
    }
}
