/*
 * Callback receiving the index of a selected item.
 */
package com.example.wulianfunction.bottomsheet.pickerview.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
