/*
 * Links slave controls to the fields and slaves of a workflow node. Each control lists pairs of
 * table id and field id under display and required. For every field whose table id and schema id
 * match a pair, the control's id is added to that field's display or required list. The update
 * methods do this for all of a node's fields, then copy each matching control's display and
 * required flags onto slaves whose slave id equals the control id. The variants ending in 1 handle
 * display only and allow null field and slave lists.
 */
package com.android.ayplatform.activity.workflow.core.utils;

import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveControl;

import java.util.List;

public class SlaveControlUtil {

    /**
     * The display and required lists of every control must be non-null. For example, a field with
     * table id t1 and schema id f1 meets a control c1 whose display holds the pair (t1, f1). The
     * field gains c1 in field.display, and a second call still leaves only one entry because of
     * the contains check.
     */
    public static void getSlaveControl(Field field, List<SlaveControl> slaveControls) {
        for (SlaveControl control : slaveControls) {
            SlaveControl.FieldsEntity fieldsEntity = control.getFields();

            List<SlaveControl.FieldsEntity.DisplayEntity> displayEntityList = fieldsEntity.getDisplay();
            for (SlaveControl.FieldsEntity.DisplayEntity displayEntity : displayEntityList) {
                if (displayEntity.getTableId().equals(field.getTable_id()) && displayEntity.getFieldId().equals(field.getSchema().getId())) {
                    if (!field.display.contains(control.getId())) {
                        field.display.add(control.getId());
                    }
                }
            }
            List<SlaveControl.FieldsEntity.DisplayEntity> requiredList = fieldsEntity.getRequired();
            for (SlaveControl.FieldsEntity.DisplayEntity displayEntity : requiredList) {
                if (displayEntity.getTableId().equals(field.getTable_id()) && displayEntity.getFieldId().equals(field.getSchema().getId())) {
                    if (!field.required.contains(control.getId())) {
                        field.required.add(control.getId());
                    }
                }
            }

        }

    }

    /**
     * Uses the same matching as getSlaveControl but reads only the display pairs, so
     * field.required is left unchanged.
     */
    public static void getSlaveControl1(Field field, List<SlaveControl> slaveControls) {
        for (SlaveControl control : slaveControls) {
            SlaveControl.FieldsEntity fieldsEntity = control.getFields();

            List<SlaveControl.FieldsEntity.DisplayEntity> displayEntityList = fieldsEntity.getDisplay();
            for (SlaveControl.FieldsEntity.DisplayEntity displayEntity : displayEntityList) {
                if (displayEntity.getTableId().equals(field.getTable_id()) && displayEntity.getFieldId().equals(field.getSchema().getId())) {
                    if (!field.display.contains(control.getId())) {
                        field.display.add(control.getId());
                    }
                }
            }
        }

    }


    /**
     * node.fields and node.slaves must be non-null here. If several controls share a slave's id,
     * the last one in the response sets the flags.
     */
    public static void updateSlaveControl(Node node, List<SlaveControl> response) {

        List<Field> masterFields = node.fields;
        for (Field field : masterFields) {
            SlaveControlUtil.getSlaveControl(field, response);
        }

        for (Slave slave : node.slaves) {
            for (SlaveControl control : response) {
                if (control.getId().equals(slave.slaveId)) {
                    slave.display = control.isDisplay();
                    slave.required = control.isRequired();
                }
            }
        }
    }


    public static void updateSlaveControl1(Node node, List<SlaveControl> response) {
        List<Field> masterFields = node.fields;
        if (masterFields != null) {
            for (Field field : masterFields) {
                SlaveControlUtil.getSlaveControl1(field, response);
            }
        }

        // Only display is copied, so slave.required keeps whatever value it had before.
        if (node.slaves != null && node.slaves.size() > 0) {
            for (Slave slave : node.slaves) {
                for (SlaveControl control : response) {
                    if (control.getId().equals(slave.slaveId)) {
                        slave.display = control.isDisplay();
                    }
                }
            }
        }
    }

}
