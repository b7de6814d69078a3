package com.android.ayplatform.entiy;

import com.android.ayplatform.view.bottomsheet.pickerview.model.IPickerViewData;

/**
 * A region as a picker wheel item, shown by its name.
 */
public class AreaModel implements IPickerViewData {
    private Area area;

    public AreaModel(Area area) {
        this.area = area;
    }

    @Override
    public String getPickerViewText() {
        return area.getName();
    }
}
