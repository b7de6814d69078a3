/*
 * Shows a bottom dialog of number wheels and reports the date they show. The Builder collects the
 * settings, and the constructor defaults the date to now and clamps the wheel count to between 1
 * and 6. showBottom shows a PickerFragment that points back at this picker. The fragment builds
 * one wheel per field and keeps the day wheel within the chosen month when there are at least
 * three wheels. On confirm it assembles a Date from the wheels and passes it to the listener.
 */
package com.android.ayplatform.view.bottomsheet.datetime;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date and time from the bottom: one wheel for each of the first dateTimeLength parts (year, month, day,
 * hour, minute, second), starting at the initial date; "确定" hands the date to the listener, "取消" cancels.
 */
public class SlideDateTimePicker {
    /**
     * FIELDS and RANGES pair by index; the month wheel shows 1 to 12 while Calendar.MONTH counts
     * from 0, hence the +1 and -1 where values move between them.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final FragmentManager fragmentManager;
    private final String title;
    private final SlideDateTimeListener listener;
    private final Date initialDate;
    private final int dateTimeLength;

    private SlideDateTimePicker(Builder builder) {
        fragmentManager = builder.fragmentManager;
        title = builder.title;
        listener = builder.listener;
        // A missing initial date becomes the time at which build() ran.
        initialDate = builder.initialDate == null ? new Date() : builder.initialDate;
        // Out-of-range counts are clamped: 0 gives a year wheel only, 9 gives all six, and 3 gives
        // year, month and day.
        dateTimeLength = Math.max(1, Math.min(FIELDS.length, builder.dateTimeLength));
    }

    public void showBottom() {
        PickerFragment fragment = new PickerFragment();
        fragment.picker = this;
        // The picker is set on the fragment field directly, not through arguments, so only this
        // instance has it.
        fragment.show(fragmentManager, "SlideDateTimePicker");
    }

    public static class PickerFragment extends DialogFragment {
        SlideDateTimePicker picker;
        /**
         * Sized for all six fields, though only the first dateTimeLength entries are filled.
         */
        final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated after a rotation or a restored process, the fragment has no picker (its listener is gone): close.
            if (picker == null) {
                setShowsDialog(false);
                dismiss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(picker.initialDate);
            LinearLayout row = new LinearLayout(getActivity());
            row.setGravity(Gravity.CENTER);
            for (int i = 0; i < picker.dateTimeLength; i++) {
                NumberPicker wheel = new NumberPicker(getActivity());
                wheel.setMinValue(RANGES[i][0]);
                wheel.setMaxValue(RANGES[i][1]);
                wheel.setValue(calendar.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
                wheels[i] = wheel;
                row.addView(wheel);
            }
            // The day wheel exists only from three wheels up, and it needs the year and month
            // wheels beside it.
            if (picker.dateTimeLength > 2) {
                // The day wheel offers only the days of the month the year and month wheels show.
                NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker wheel, int oldValue, int newValue) {
                        Calendar month = Calendar.getInstance();
                        // Clearing first leaves only year, month and the first day set, so
                        // getActualMaximum sees just that month: month wheel 4 gives 30, and 2
                        // gives 28 or 29 by year.
                        month.clear();
                        month.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
                        wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
                    }
                };
                // Runs once right away to fit the initial month; the arguments go unused, so a
                // null wheel does no harm.
                fitDays.onValueChange(null, 0, 0);
                wheels[0].setOnValueChangedListener(fitDays);
                wheels[1].setOnValueChangedListener(fitDays);
            }
            Dialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(picker.title)
                    .setView(row)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // Hands the listener this fragment and the date the wheels show at the
                            // moment of the click.
                            picker.listener.onDateTimeSet(PickerFragment.this, selected());
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            picker.listener.onDateTimeCancel(PickerFragment.this);
                        }
                    })
                    .create();
            // Moves the dialog's window to the bottom of the screen.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            return dialog;
        }

        /** The date the wheels show; parts without a wheel are 0 (the first month and day for those). */
        Date selected() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            for (int i = 0; i < picker.dateTimeLength; i++) {
                // The month wheel's 1-to-12 value goes back to Calendar's 0-based month.
                calendar.set(FIELDS[i], wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
            return calendar.getTime();
        }
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private String title;
        private SlideDateTimeListener listener;
        private Date initialDate;
        private boolean is24HourTime = true;
        /**
         * Six by default, so every wheel from year to second is shown.
         */
        private int dateTimeLength = 6;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public Builder setDateTimeLength(int dateTimeLength) {
            this.dateTimeLength = dateTimeLength;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }
}
