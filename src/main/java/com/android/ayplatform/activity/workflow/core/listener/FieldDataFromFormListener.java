/*
 * Callback that is handed a Field and a string value for it.
 */
package com.android.ayplatform.activity.workflow.core.listener;

import com.android.ayplatform.activity.workflow.core.models.Field;

public interface FieldDataFromFormListener  {
    void receiverFormFieldChange(Field field, String value);
}
