package com.android.ayplatform.view.bottomsheet.datetime;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A date-time picker shown as a bottom sheet: a title, one wheel per part of the date (year, month, day, hour,
 * minute, second; the first dateTimeLength of them) and OK / cancel. OK hands the chosen date to the listener's
 * onDateTimeSet, cancel calls its onDateTimeCancel; the listener closes the sheet.
 */
public class SlideDateTimePicker {

    public static final String TAG = "slideDateTimePicker";

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final FragmentManager fragmentManager;
    private SlideDateTimeListener listener;
    private String title;
    private Date initialDate;
    private boolean is24HourTime;
    private int dateTimeLength = 6;

    private SlideDateTimePicker(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void showBottom() {
        DateTimeDialogFragment fragment = new DateTimeDialogFragment();
        fragment.picker = this;
        fragment.show(fragmentManager, TAG);
    }

    public static class Builder {
        private final SlideDateTimePicker picker;

        public Builder(FragmentManager fragmentManager) {
            picker = new SlideDateTimePicker(fragmentManager);
        }

        public Builder setListener(SlideDateTimeListener listener) {
            picker.listener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            picker.title = title;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            picker.initialDate = initialDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            picker.is24HourTime = is24HourTime;
            return this;
        }

        public Builder setDateTimeLength(int dateTimeLength) {
            picker.dateTimeLength = Math.max(1, Math.min(FIELDS.length, dateTimeLength));
            return this;
        }

        public SlideDateTimePicker build() {
            return picker;
        }
    }

    /** The sheet. */
    public static class DateTimeDialogFragment extends DialogFragment {

        SlideDateTimePicker picker;
        private final Calendar calendar = Calendar.getInstance();
        private NumberPicker[] wheels;

        public Date getDate() {
            return calendar.getTime();
        }

        /** Sets one part (a Calendar field, the month from 1) as its wheel would. */
        public void setValue(int field, int value) {
            calendar.set(field, field == Calendar.MONTH ? value - 1 : value);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
            if (picker == null) {
                dismissAllowingStateLoss();
                return dialog;
            }
            calendar.setTime(picker.initialDate == null ? new Date() : picker.initialDate);
            for (int i = picker.dateTimeLength; i < FIELDS.length; i++) {
                calendar.set(FIELDS[i], 0);
            }
            LinearLayout content = new LinearLayout(getActivity());
            content.setOrientation(LinearLayout.VERTICAL);
            TextView titleView = new TextView(getActivity());
            titleView.setText(picker.title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, 24, 0, 24);
            content.addView(titleView);
            LinearLayout wheelRow = new LinearLayout(getActivity());
            wheels = new NumberPicker[picker.dateTimeLength];
            for (int i = 0; i < picker.dateTimeLength; i++) {
                final int field = FIELDS[i];
                NumberPicker wheel = new NumberPicker(getActivity());
                wheel.setMinValue(field == Calendar.YEAR ? 1900 : field == Calendar.MONTH || field == Calendar.DAY_OF_MONTH ? 1 : 0);
                wheel.setMaxValue(field == Calendar.YEAR ? 2100 : field == Calendar.MONTH ? 12 : field == Calendar.DAY_OF_MONTH ? 31
                        : field == Calendar.HOUR_OF_DAY ? (picker.is24HourTime ? 23 : 11) : 59);
                wheel.setValue(calendar.get(field) + (field == Calendar.MONTH ? 1 : 0));
                wheel.setContentDescription(UNITS[i]);
                wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                        setValue(field, newVal);
                    }
                });
                wheels[i] = wheel;
                wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            content.addView(wheelRow);
            LinearLayout buttons = new LinearLayout(getActivity());
            Button cancel = new Button(getActivity());
            cancel.setText("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picker.listener != null) {
                        picker.listener.onDateTimeCancel(DateTimeDialogFragment.this);
                    } else {
                        dismiss();
                    }
                }
            });
            Button ok = new Button(getActivity());
            ok.setText("确定");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picker.listener != null) {
                        picker.listener.onDateTimeSet(DateTimeDialogFragment.this, getDate());
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            content.addView(buttons);
            dialog.setContentView(content);
            return dialog;
        }
    }
}
