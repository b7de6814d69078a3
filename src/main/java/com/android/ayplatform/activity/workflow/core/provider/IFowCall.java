/*
 * Callbacks a field raises to the workflow host when next-step user selection or slave tables
 * depend on it.
 */
package com.android.ayplatform.activity.workflow.core.provider;

import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.entiy.core.ICall;

public interface IFowCall extends ICall {
    /**
     * 下一步的用户选择的关联字段发生变化
     */
    void notifyNextUserChange(Field source, Field target);
    //通知从表改变
    void notifySlaveChange(Field source, Field target);
}
