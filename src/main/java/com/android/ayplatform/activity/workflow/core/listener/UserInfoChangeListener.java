package com.android.ayplatform.activity.workflow.core.listener;

import com.android.ayplatform.activity.workflow.core.models.Field;

/**
 * Delivers a user-info value change together with the id of its target field.
 */
public interface UserInfoChangeListener {
    /**
     * 接收值的变化
     * @param field 要变化的字段
     * @param value
     * @param targetFieldId
     */
    void receiverUserInfoChange(Field field,String value,String targetFieldId);
}
