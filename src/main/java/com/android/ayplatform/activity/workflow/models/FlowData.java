/*
 * Carries one workflow record (its ids, creator and handler, title, status, urges, operations,
 * nodes, steps, checked flag and display fields) across Android Parcel boundaries. writeToParcel
 * and the Parcel constructor handle the same fields in one fixed order, which is not the
 * declaration order. A Parcel holds no field names, so any field added, removed or moved in one
 * method must be matched at the same spot in the other, or every later value lands in the wrong
 * field. CREATOR is what the platform uses to rebuild instances and arrays.
 */
package com.android.ayplatform.activity.workflow.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.models.Urge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Workflow row passed between components as a Parcelable.
 */
public class FlowData implements Parcelable {
    /**
     * Starts as an empty string, while the other strings start null; after a round trip it holds
     * whatever writeString sent, null included.
     */
    private String sc_id = "";
    private String instance_id;
    private String created_by_id;
    private String created_by_name;
    private String handler_id;
    private String handler_name;
    private String key_column_value;
    private String workflow_id;
    /**
     * Public, unlike the other fields, and has no accessors; it is parceled as a typed list, so
     * Urge must supply a CREATOR.
     */
    public List<Urge> urge;
    private String workflow_title;
    private String status;
    private String type;
    private String created_at;
    private List<Operate> opration;
    private List<NodesEntity> nodes;
    private List<MyStepsEntity> my_steps;
    /**
     * Parceled as a single byte, 1 for true and 0 for false.
     */
    private boolean checked;

    private String key_column;
    private String list_field;
    private String list_field_value;

    private String field_color;
    /**
     * Null until set; after a round trip through a Parcel it is never null, only possibly empty.
     */
    private Map<String, String> file_colormap;

    private String board_match_field;
    private String board_first_field;
    private String board_match_field_value;
    private String board_first_field_value;
    private String subapp_list_value;

    public String getKey_column() {
        return key_column;
    }

    public void setKey_column(String key_column) {
        this.key_column = key_column;
    }

    public String getList_field() {
        return list_field;
    }

    public void setList_field(String list_field) {
        this.list_field = list_field;
    }

    public String getField_color() {
        return field_color;
    }

    public void setField_color(String field_color) {
        this.field_color = field_color;
    }

    public Map<String, String> getFile_colormap() {
        return file_colormap;
    }

    public void setFile_colormap(Map<String, String> file_colormap) {
        this.file_colormap = file_colormap;
    }

    public String getList_field_value() {
        return list_field_value;
    }

    public void setList_field_value(String list_field_value) {
        this.list_field_value = list_field_value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSc_id() {
        return sc_id;
    }

    public void setSc_id(String sc_id) {
        this.sc_id = sc_id;
    }

    public String getInstance_id() {
        return instance_id;
    }

    public void setInstance_id(String instance_id) {
        this.instance_id = instance_id;
    }

    public String getCreated_by_id() {
        return created_by_id;
    }

    public void setCreated_by_id(String created_by_id) {
        this.created_by_id = created_by_id;
    }

    public String getCreated_by_name() {
        return created_by_name;
    }

    public void setCreated_by_name(String created_by_name) {
        this.created_by_name = created_by_name;
    }

    public String getHandler_id() {
        return handler_id;
    }

    public void setHandler_id(String handler_id) {
        this.handler_id = handler_id;
    }

    public String getHandler_name() {
        return handler_name;
    }

    public void setHandler_name(String handler_name) {
        this.handler_name = handler_name;
    }

    public String getKey_column_value() {
        return key_column_value;
    }

    public void setKey_column_value(String key_column_value) {
        this.key_column_value = key_column_value;
    }

    public String getWorkflow_id() {
        return workflow_id;
    }

    public void setWorkflow_id(String workflow_id) {
        this.workflow_id = workflow_id;
    }

    public String getWorkflow_title() {
        return workflow_title;
    }

    public void setWorkflow_title(String workflow_title) {
        this.workflow_title = workflow_title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public List<Operate> getOpration() {
        return opration;
    }

    public void setOpration(List<Operate> opration) {
        this.opration = opration;
    }

    public List<NodesEntity> getNodes() {
        return nodes;
    }

    public void setNodes(List<NodesEntity> nodes) {
        this.nodes = nodes;
    }

    public List<MyStepsEntity> getMy_steps() {
        return my_steps;
    }

    public void setMy_steps(List<MyStepsEntity> my_steps) {
        this.my_steps = my_steps;
    }

    public String getBoard_match_field() {
        return board_match_field;
    }

    public void setBoard_match_field(String board_match_field) {
        this.board_match_field = board_match_field;
    }

    public String getBoard_first_field() {
        return board_first_field;
    }

    public void setBoard_first_field(String board_first_field) {
        this.board_first_field = board_first_field;
    }

    public String getBoard_match_field_value() {
        return board_match_field_value;
    }

    public void setBoard_match_field_value(String board_match_field_value) {
        this.board_match_field_value = board_match_field_value;
    }

    public String getBoard_first_field_value() {
        return board_first_field_value;
    }

    public void setBoard_first_field_value(String board_first_field_value) {
        this.board_first_field_value = board_first_field_value;
    }

    public String getSubapp_list_value() {
        return subapp_list_value;
    }

    public void setSubapp_list_value(String subapp_list_value) {
        this.subapp_list_value = subapp_list_value;
    }

    /**
     * Serializable, which lets writeList and readList store its instances by Java serialization
     * rather than as a typed Parcelable list.
     */
    public static class NodesEntity implements Serializable {
        private String node_key;
        private String node_title;
        private String chaoshi_status;

        public String getNode_key() {
            return node_key;
        }

        public void setNode_key(String node_key) {
            this.node_key = node_key;
        }

        public String getNode_title() {
            return node_title;
        }

        public void setNode_title(String node_title) {
            this.node_title = node_title;
        }

        public String getChaoshi_status() {
            return chaoshi_status;
        }

        public void setChaoshi_status(String chaoshi_status) {
            this.chaoshi_status = chaoshi_status;
        }

    }

    /**
     * Serializable for the same writeList/readList path as NodesEntity.
     */
    public static class MyStepsEntity implements Serializable {
        private String label;
        private String step_id;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getStep_id() {
            return step_id;
        }

        public void setStep_id(String step_id) {
            this.step_id = step_id;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in FlowData(Parcel): urge comes right after workflow_id,
        // opration after created_at, and key_column and list_field go last even though they are
        // declared earlier.
        dest.writeString(this.sc_id);
        dest.writeString(this.instance_id);
        dest.writeString(this.created_by_id);
        dest.writeString(this.created_by_name);
        dest.writeString(this.handler_id);
        dest.writeString(this.handler_name);
        dest.writeString(this.key_column_value);
        dest.writeString(this.workflow_id);
        // writeTypedList writes a count and then each element, or a null marker that
        // createTypedArrayList reads back as null.
        dest.writeTypedList(this.urge);
        dest.writeString(this.workflow_title);
        dest.writeString(this.status);
        dest.writeString(this.type);
        dest.writeString(this.created_at);
        dest.writeTypedList(this.opration);
        // writeList sends each element through writeValue, so NodesEntity and MyStepsEntity go by
        // their Serializable form.
        dest.writeList(this.nodes);
        dest.writeList(this.my_steps);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.list_field_value);
        dest.writeString(this.field_color);
        // Written as an entry count followed by key/value pairs. A null file_colormap is
        // written as an empty map.
        Map<String, String> colormap = this.file_colormap != null ? this.file_colormap : new HashMap<String, String>();
        dest.writeInt(colormap.size());
        for (Map.Entry<String, String> entry : colormap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        // These strings follow the map, so the pair count written above must be exact or every
        // value from here on shifts.
        dest.writeString(this.board_match_field);
        dest.writeString(this.board_first_field);
        dest.writeString(this.board_match_field_value);
        dest.writeString(this.board_first_field_value);
        dest.writeString(this.subapp_list_value);
        // Written last, after the board and subapp strings, and the constructor reads them last
        // too.
        dest.writeString(this.key_column);
        dest.writeString(this.list_field);
    }

    /**
     * file_colormap stays null here. writeToParcel writes a null map as an empty one.
     */
    public FlowData() {
    }

    /**
     * Each read takes the next value in the parcel, so this sequence must mirror writeToParcel
     * step for step.
     */
    protected FlowData(Parcel in) {
        this.sc_id = in.readString();
        this.instance_id = in.readString();
        this.created_by_id = in.readString();
        this.created_by_name = in.readString();
        this.handler_id = in.readString();
        this.handler_name = in.readString();
        this.key_column_value = in.readString();
        this.workflow_id = in.readString();
        // Urge.CREATOR rebuilds each element; Operate.CREATOR does the same for opration below.
        this.urge = in.createTypedArrayList(Urge.CREATOR);
        this.workflow_title = in.readString();
        this.status = in.readString();
        this.type = in.readString();
        this.created_at = in.readString();
        this.opration = in.createTypedArrayList(Operate.CREATOR);
        // A fresh list is needed because readList appends into the list it is given; the entity's
        // class loader lets stored values resolve.
        this.nodes = new ArrayList<NodesEntity>();
        in.readList(this.nodes, NodesEntity.class.getClassLoader());
        this.my_steps = new ArrayList<MyStepsEntity>();
        in.readList(this.my_steps, MyStepsEntity.class.getClassLoader());
        // Any nonzero byte reads as true, matching the 1 written for true.
        this.checked = in.readByte() != 0;
        this.list_field_value = in.readString();
        this.field_color = in.readString();
        // The count says how many pairs follow: a count of 2 consumes four strings, key then value
        // each time.
        int file_colormapSize = in.readInt();
        this.file_colormap = new HashMap<String, String>(file_colormapSize);
        for (int i = 0; i < file_colormapSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.file_colormap.put(key, value);
        }
        this.board_match_field = in.readString();
        this.board_first_field = in.readString();
        this.board_match_field_value = in.readString();
        this.board_first_field_value = in.readString();
        this.subapp_list_value = in.readString();
        this.key_column = in.readString();
        this.list_field = in.readString();
    }

    /**
     * Used by the platform and typed-list helpers to rebuild FlowData from a Parcel; newArray
     * returns an array of nulls for the caller to fill.
     */
    public static final Parcelable.Creator<FlowData> CREATOR = new Parcelable.Creator<FlowData>() {
        @Override
        public FlowData createFromParcel(Parcel source) {
            return new FlowData(source);
        }

        @Override
        public FlowData[] newArray(int size) {
            return new FlowData[size];
        }
    };
}
