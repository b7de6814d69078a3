/*
 * Item click callback split by mode, with one method for writable items and one for read-only
 * items.
 */
package com.android.ayplatform.activity.workflow.core.listener;

import com.android.ayplatform.activity.workflow.core.models.Field;

public interface OnUIItemClickListener {
    void onItemWriteClick(Field field);
    void onItemReadClick(Field field);
}
