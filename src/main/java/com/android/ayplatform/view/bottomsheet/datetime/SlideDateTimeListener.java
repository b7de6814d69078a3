package com.android.ayplatform.view.bottomsheet.datetime;

import android.support.v4.app.DialogFragment;

import java.util.Date;

/**
 * Callbacks for a date-time dialog. Only onDateTimeSet has to be implemented.
 */
public abstract class SlideDateTimeListener {

    /**
     * Override this with code to access selected date when a value has been set
     *
     * @param date The selected date
     */
    public abstract void onDateTimeSet(DialogFragment fragment, Date date);

    /**
     * Override this and do something when cancel is pressed
     */
    public void onDateTimeCancel(DialogFragment fragment) {
        // The default cancel just dismisses. An override that skips this leaves the dialog open.
        fragment.dismiss();
    }
}
