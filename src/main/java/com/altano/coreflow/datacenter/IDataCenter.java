package com.altano.coreflow.datacenter;

import com.android.ayplatform.activity.workflow.core.listener.FieldDataChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldDataFromFormListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldMagnifierListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldRelationChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.MathDataChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.UserInfoChangeListener;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.provider.AbstractWorkUI;

/**
 * Holds the field UIs of one form and passes a change of one field on to the others (linked values, computed values,
 * magnifier results, values taken from a form, user info).
 */
public interface IDataCenter extends FieldDataChangeListener, MathDataChangeListener, FieldRelationChangeListener,
        FieldMagnifierListener, FieldDataFromFormListener, UserInfoChangeListener {

    void add(Field field, AbstractWorkUI ui);
}
