/*
 * Applies slave table control rules to a workflow node in place. For each field, every control
 * whose display or required entries name the field's table id and schema id adds its own id once
 * to the field's display or required list. The update methods run that per field and then copy
 * display (and, in the full version, required) flags onto each slave whose slaveId equals a
 * control's id. The variants ending in 1 handle display only and guard against null fields or
 * slaves lists.
 */
package com.altano.coreflow.workflow.core.utils;

import com.altano.coreflow.workflow.core.models.Field;
import com.altano.coreflow.workflow.core.models.Node;
import com.altano.coreflow.workflow.core.models.Slave;
import com.altano.coreflow.workflow.core.models.SlaveControl;

import java.util.List;

/**
 * 从表控制
 */
public class SlaveControlUtil {

    /**
     * A match needs both the table id and the field id to be equal.
     */
    public static void getSlaveControl(Field field, List<SlaveControl> slaveControlList) {
        for (SlaveControl control : slaveControlList) {
            SlaveControl.FieldsEntity child_control = control.getFields();

            //从表控制字段设置
            for (SlaveControl.FieldsEntity.DisplayEntity entity : child_control.getDisplay()) {
                if (entity.getTableId().equals(field.getTable_id())) {
                    if (entity.getFieldId().equals(field.getSchema().getId())) {
                        // The contains check keeps the list free of duplicates, so calling this
                        // again for the same controls adds nothing.
                        if (!field.display.contains(control.getId())) {
                            field.display.add(control.getId());
                        }
                    }
                }
            }
            //从表必填设置
            for (SlaveControl.FieldsEntity.DisplayEntity entity : child_control.getRequired()) {
                if (entity.getTableId().equals(field.getTable_id())) {
                    if (entity.getFieldId().equals(field.getSchema().getId())) {
                        if (!field.required.contains(control.getId())) {
                            field.required.add(control.getId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as getSlaveControl but only the display list is touched; required is left unchanged.
     */
    public static void getSlaveControl1(Field field, List<SlaveControl> slaveControlList) {
        for (SlaveControl control : slaveControlList) {
            SlaveControl.FieldsEntity child_control = control.getFields();

            //从表控制字段设置
            for (SlaveControl.FieldsEntity.DisplayEntity entity : child_control.getDisplay()) {
                if (entity.getTableId().equals(field.getTable_id())) {
                    if (entity.getFieldId().equals(field.getSchema().getId())) {
                        if (!field.display.contains(control.getId())) {
                            field.display.add(control.getId());
                        }
                    }
                }
            }

        }
    }

    /**
     * node.fields and node.slaves must both be non-null. When several controls share a slave's id,
     * the last one in the list sets the flags.
     */
    public static void updateSlaveControl(Node node, List<SlaveControl> slaveControlList) {
        for (Field field : node.fields) {
            getSlaveControl(field, slaveControlList);
        }
        for (Slave slave : node.slaves) {
            for (SlaveControl control : slaveControlList) {
                if (control.getId().equals(slave.slaveId)) {
                    slave.display = control.isDisplay();
                    slave.required = control.isRequired();
                }
            }
        }
    }

    /**
     * Only the slave display flag is updated; the required flags on slaves and fields stay as they
     * were.
     */
    public static void updateSlaveControl1(Node node, List<SlaveControl> slaveControlList) {
        if (node.fields != null) {
            for (Field field : node.fields) {
                getSlaveControl1(field, slaveControlList);
            }
        }
        if (node.slaves != null&&node.slaves.size()>0) {
            for (Slave slave : node.slaves) {
                for (SlaveControl control : slaveControlList) {
                    if (control.getId().equals(slave.slaveId)) {
                        slave.display = control.isDisplay();
                    }
                }
            }
        }
    }
}
