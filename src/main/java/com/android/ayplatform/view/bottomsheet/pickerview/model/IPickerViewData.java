package com.android.ayplatform.view.bottomsheet.pickerview.model;

/**
 * @description: getPickerViewText 方法用来返回需要在选择器中显示的数据
 */

public interface IPickerViewData {
    /**
     *  返回选择器中需要显示的数据
     * @return content，显示的数据(一般接口返回的list数据需要实现此接口)
     */
    String getPickerViewText();
}
