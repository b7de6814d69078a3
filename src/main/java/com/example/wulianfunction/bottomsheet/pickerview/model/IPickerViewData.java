/*
 * Supplies the text a picker shows for one data item.
 */
package com.example.wulianfunction.bottomsheet.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
