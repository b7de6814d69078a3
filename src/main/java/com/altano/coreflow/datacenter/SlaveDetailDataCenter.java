package com.altano.coreflow.datacenter;

import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.provider.AbstractWorkUI;
import com.android.ayplatform.activity.workflow.core.provider.DateTimeUI;
import com.android.ayplatform.activity.workflow.core.provider.NumberUI;
import com.android.ayplatform.activity.workflow.core.provider.StringUI;
import com.android.ayplatform.activity.workflow.core.provider.UserInfoUI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data center of a child row shown read-only: a change is passed on at once to the other fields (never back to
 * the field it came from), computed values are taken from the map given.
 */
public class SlaveDetailDataCenter implements IDataCenter {

    protected final Map<Field, AbstractWorkUI> dispatch = new HashMap<>();

    @Override
    public void add(Field field, AbstractWorkUI ui) {
        dispatch.put(field, ui);
    }

    private static boolean same(Field a, Field b) {
        return a.getSchema().getId().equals(b.getSchema().getId());
    }

    @Override
    public void receiverFieldChange(Field sField, String dFieldId) {
        for (Field field : dispatch.keySet()) {
            if (!same(field, sField)) dispatch.get(field).notifyFieldChange(sField);
        }
    }

    @Override
    public void receiverMathChange(Field sField, Map<String, String> values) {
        for (Field field : dispatch.keySet()) {
            String id = field.getSchema().getId();
            if (!same(field, sField) && values.containsKey(id)) dispatch.get(field).notifyMathChange(sField, id, values.get(id));
        }
    }

    @Override
    public void receiverFieldRelationChange(Field sField, List<String> dFieldList) {
        for (Field field : dispatch.keySet()) {
            // Only fields of the same table that are listed.
            if (!field.table_id.equals(sField.table_id)) continue;
            for (String id : dFieldList) {
                if (field.getSchema().getId().equals(id)) dispatch.get(field).notifyFieldRelationChange(sField);
            }
        }
    }

    @Override
    public void receiverFieldMagnifier(List<String> fields, List<String> values, List<String> valueStrList) {
        // Every field gets the result, the source too; each takes what concerns it.
        for (Field field : dispatch.keySet()) {
            dispatch.get(field).notifyFieldMagnifier(fields, values, valueStrList);
        }
    }

    @Override
    public void receiverFormFieldChange(Field sField, String value) {
        for (Field field : dispatch.keySet()) {
            AbstractWorkUI ui = dispatch.get(field);
            // Only text, number and date-time fields take values from a form.
            if ((ui instanceof StringUI || ui instanceof NumberUI || ui instanceof DateTimeUI) && !same(field, sField)) {
                ui.notifyFormFieldChange(sField, value);
            }
        }
    }

    @Override
    public void receiverUserInfoChange(Field sField, String value, String id) {
        for (Field field : dispatch.keySet()) {
            AbstractWorkUI ui = dispatch.get(field);
            if (ui instanceof UserInfoUI && !same(field, sField)) ui.notifyUserInfoChange(sField, value, id);
        }
    }
}
