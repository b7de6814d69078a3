/*
 * Connects the single year text view of a year row to a PersonalDynamicNewAdapter.YearViewHolder
 * on construction, and clears it again in unbind, which can succeed only once.
 */
package com.galveza.work_world.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveza.work_world.R;

public class PersonalDynamicNewAdapter$YearViewHolder_ViewBinding implements Unbinder {
    private PersonalDynamicNewAdapter.YearViewHolder target;

    @UiThread
    public PersonalDynamicNewAdapter$YearViewHolder_ViewBinding(PersonalDynamicNewAdapter.YearViewHolder target, View source) {
        this.target = target;

        // Throws, naming the quoted field, if this id is missing under source or is not a
        // TextView.
        target.itemPersonalDynamicNewYearTv = Utils.findRequiredViewAsType(source, R.id.item_personal_dynamic_new_year_tv, "field 'itemPersonalDynamicNewYearTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target before clearing makes a second unbind call throw IllegalStateException.
        PersonalDynamicNewAdapter.YearViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemPersonalDynamicNewYearTv = null;
    }
}
