/*
 * Shows one to three linked NumberPicker wheels in a dialog anchored to the bottom of the window
 * and reports the picked positions. setPicker must be called before show. show counts the levels
 * from the non-null option lists, builds one wheel per level and fills them from the top down.
 * Changing a wheel refills every wheel below it from the choices above it and resets each of those
 * wheels to its first entry. The positive button passes all three wheel positions to the listener.
 */
package com.android.ayplatform.view.bottomsheet.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.android.ayplatform.view.bottomsheet.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Picks from up to three linked levels of options (e.g. province, city, county) from the bottom: each level's wheel
 * shows the options under the choice of the level before; "确定" reports the chosen positions.
 */
public class OptionsPickerView<T> {

    /**
     * Receives the position chosen on each wheel; a level without a wheel reports 0.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    /**
     * One slot per level. fill stops at the first null slot, and value reads 0 from a null slot.
     */
    private final NumberPicker[] wheels = new NumberPicker[3];
    /**
     * Kept so isShowing can report the dialog's state; null until show runs.
     */
    private Dialog dialog;

    private OptionsPickerView(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        title = builder.title;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void show() {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        // Levels are counted from the deepest non-null list: options3 set makes three wheels,
        // options2 without options3 makes two, otherwise one.
        int levels = options3 != null ? 3 : options2 != null ? 2 : 1;
        for (int i = 0; i < levels; i++) {
            final int level = i;
            wheels[i] = new NumberPicker(context);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Refills only the levels under this wheel; for the last wheel, level + 1 is 3
                    // and fill does nothing.
                    fill(level + 1);
                }
            });
            row.addView(wheels[i]);
        }
        // Wheels are filled only after they all exist, because filling level 0 also fills every
        // level below it from the first choices.
        fill(0);
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(row)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The positions index into options1, the chosen sublist of options2 and
                        // the chosen sublist of options3.
                        listener.onOptionsSelect(value(0), value(1), value(2));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private int value(int level) {
        // A level without a wheel counts as position 0.
        return wheels[level] == null ? 0 : wheels[level].getValue();
    }

    /** Shows the options of a level (and the levels below it) under the current choices. */
    private void fill(int level) {
        // Walks from the given level down, so a change at one level resets every deeper level.
        // Each deeper list is picked by the values just set above it, which setValue has made 0.
        for (int i = level; i < wheels.length && wheels[i] != null; i++) {
            // For example, for level 2 with the first wheel on 1 and the second on 0, the items
            // are options3.get(1).get(0).
            List<?> items = i == 0 ? options1 : i == 1 ? options2.get(value(0)) : options3.get(value(0)).get(value(1));
            // An empty list still gets one blank entry, so the wheel has a value to show; its
            // position 0 is then reported.
            String[] texts = new String[Math.max(1, items.size())];
            texts[0] = "";
            for (int j = 0; j < items.size(); j++) {
                Object o = items.get(j);
                // Items implementing IPickerViewData show their own picker text; anything else
                // shows String.valueOf of the item.
                texts[j] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
            }
            // Displayed values are cleared before the range changes, so the old array is never
            // used with the new range.
            wheels[i].setDisplayedValues(null);
            wheels[i].setMinValue(0);
            wheels[i].setMaxValue(texts.length - 1);
            wheels[i].setDisplayedValues(texts);
            wheels[i].setValue(0);
        }
    }

    /**
     * Collects the context, listener and title; build returns a picker that still needs setPicker
     * before show.
     */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        /**
         * The option type is chosen at the call site, since the builder itself is not generic.
         */
        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
