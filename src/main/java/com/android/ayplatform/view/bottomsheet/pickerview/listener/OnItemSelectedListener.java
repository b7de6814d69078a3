/*
 * Callback that receives the index of an item once it is selected.
 */
package com.android.ayplatform.view.bottomsheet.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
