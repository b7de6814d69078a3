/*
 * Holds one workflow record as it is shown in lists, boards and calendars. It carries who created
 * and who handles the record, its status, its operation and access buttons, its nodes and steps,
 * and the ids and values of the display fields for board, calendar and sub-app views. Callers fill
 * it through setters. It moves between Android components as a Parcelable: writeToParcel flattens
 * every field in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. The two nested Serializable classes describe nodes and steps and travel
 * inside the parcel as generic list values.
 */
package com.altano.coreflow.workflow.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.altano.coreflow.workflow.core.models.Operate;
import com.altano.coreflow.workflow.core.models.Urge;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowData implements Parcelable {

    private String created_by_id;
    private String created_by_name;
    private String key_column_value;
    private String board_key_field;
    private String board_key_field_value;
    private String workflow_title;
    private String field_color;
    private String image_column_value;
    private String type;
    /**
     * Operation buttons. They are parcelled as a typed list rebuilt with Operate.CREATOR, so a
     * null list stays null after a round trip.
     */
    private List<Operate> opration;
    private List<Operate> access_button;
    /**
     * The empty-string default only applies to objects built with the no-arg constructor. When
     * unparcelling, the value is overwritten by readString, so a null set through setSc_id comes
     * back as null.
     */
    private String sc_id = "";
    private String instance_id;
    private String handler_id;
    private String handler_name;
    private String workflow_id;
    /**
     * Public, unlike every other field, and it has no getter or setter here, so callers read and
     * assign it directly.
     */
    public List<Urge> urge;
    private String status;
    private String created_at;
    /**
     * Written with writeList, and always rebuilt as a fresh ArrayList, so a null list comes back
     * empty after unparcelling.
     */
    private List<NodesEntity> nodes;
    private List<MyStepsEntity> my_steps;
    private String list_field_value;
    private boolean checked; // 表示是否需要在列表选中
    private String key_column;
    private String list_field; // 显示列表的字段
    private String board_match_field; // 看板 子应用主应用匹配字段
    private String board_first_field; // 看板第一分组字段
    private String board_match_field_value; // 看板 子应用主应用匹配字段对应值
    private String board_first_field_value; // 看板第一分组字段对应值
    private String subapp_list_value;
    private String second_column; // 子应用第二个显示字段id
    private String second_column_value;
    private String calendar_match_field; // 日历 子应用主应用匹配字段
    private String calendar_match_field_value; // 日历 子应用主应用匹配字段对应值
    private String calendar_first_field; // 日历 第一个日期分组字段
    private String calendar_first_field_value; // 日历 第一个日期字段对应值
    private String calendar_second_field; // 日历 第二个日期分组字段
    private String calendar_second_field_value; // 日历 第二个日期字段对应值
    private String calendar_start_date;
    private String calendar_end_date;
    private String calendar_current_date;

    private Map<String, String> file_colormap;// 用来放文件类型字段值

    public FlowData() {
    }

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

    /**
     * Returns the stored map itself, not a copy, so changes made through it appear in the next
     * writeToParcel.
     */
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

    /**
     * Returns the stored list itself; callers that modify it change this object's state.
     */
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

    public String getImage_column_value() {
        return image_column_value;
    }

    public void setImage_column_value(String image_column_value) {
        this.image_column_value = image_column_value;
    }

    public String getSecond_column() {
        return second_column;
    }

    public void setSecond_column(String second_column) {
        this.second_column = second_column;
    }

    public String getSecond_column_value() {
        return second_column_value;
    }

    public void setSecond_column_value(String second_column_value) {
        this.second_column_value = second_column_value;
    }

    public String getBoard_key_field() {
        return board_key_field;
    }

    public void setBoard_key_field(String board_key_field) {
        this.board_key_field = board_key_field;
    }

    public String getBoard_key_field_value() {
        return board_key_field_value;
    }

    public void setBoard_key_field_value(String board_key_field_value) {
        this.board_key_field_value = board_key_field_value;
    }

    public String getCalendar_match_field() {
        return calendar_match_field;
    }

    public void setCalendar_match_field(String calendar_match_field) {
        this.calendar_match_field = calendar_match_field;
    }

    public String getCalendar_match_field_value() {
        return calendar_match_field_value;
    }

    public void setCalendar_match_field_value(String calendar_match_field_value) {
        this.calendar_match_field_value = calendar_match_field_value;
    }

    public String getCalendar_first_field() {
        return calendar_first_field;
    }

    public void setCalendar_first_field(String calendar_first_field) {
        this.calendar_first_field = calendar_first_field;
    }

    public String getCalendar_first_field_value() {
        return calendar_first_field_value;
    }

    public void setCalendar_first_field_value(String calendar_first_field_value) {
        this.calendar_first_field_value = calendar_first_field_value;
    }

    public String getCalendar_second_field() {
        return calendar_second_field;
    }

    public void setCalendar_second_field(String calendar_second_field) {
        this.calendar_second_field = calendar_second_field;
    }

    public String getCalendar_second_field_value() {
        return calendar_second_field_value;
    }

    public void setCalendar_second_field_value(String calendar_second_field_value) {
        this.calendar_second_field_value = calendar_second_field_value;
    }

    public String getCalendar_start_date() {
        return calendar_start_date;
    }

    public void setCalendar_start_date(String calendar_start_date) {
        this.calendar_start_date = calendar_start_date;
    }

    public String getCalendar_end_date() {
        return calendar_end_date;
    }

    public void setCalendar_end_date(String calendar_end_date) {
        this.calendar_end_date = calendar_end_date;
    }

    public String getCalendar_current_date() {
        return calendar_current_date;
    }

    public void setCalendar_current_date(String calendar_current_date) {
        this.calendar_current_date = calendar_current_date;
    }

    /**
     * Serializable rather than Parcelable because writeList and readList carry each element
     * through Java serialization. A field added here that is not serializable would make writing
     * the parcel throw.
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
     * Carried the same way as NodesEntity: serialized inside the parcel, so its fields must stay
     * serializable.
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

    /**
     * Zero declares that the parcel holds no file descriptors, which matches the strings, lists
     * and primitives written below.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format, because a Parcel stores no field names. The Parcel
     * constructor must read the same types in the same sequence. Adding a field means inserting a
     * write and a matching read at the same position; otherwise every later read shifts and picks
     * up the wrong value, for example reading a string where an int count was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sc_id);
        dest.writeString(this.instance_id);
        dest.writeString(this.created_by_id);
        dest.writeString(this.created_by_name);
        dest.writeString(this.handler_id);
        dest.writeString(this.handler_name);
        dest.writeString(this.key_column_value);
        dest.writeString(this.workflow_id);
        // A typed list stores a length prefix (-1 for null) followed by each Urge's own data. The
        // reader rebuilds the elements with Urge.CREATOR.
        dest.writeTypedList(this.urge);
        dest.writeString(this.workflow_title);
        dest.writeString(this.status);
        dest.writeString(this.type);
        dest.writeString(this.created_at);
        dest.writeTypedList(this.opration);
        // writeList tags each element with its kind, so nodes and steps are stored as Serializable
        // objects together with their class names.
        dest.writeList(this.nodes);
        dest.writeList(this.my_steps);
        // The boolean goes as one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.list_field_value);
        dest.writeString(this.field_color);
        // The map is written as a count followed by key/value string pairs, in the map's iteration
        // order. For a map {k1=v1, k2=v2} the stream gets 2, k1, v1, k2, v2. A null map writes
        // count 0, so it cannot be told apart from an empty one and comes back as an empty
        // HashMap.
        dest.writeInt(this.file_colormap == null ? 0 : this.file_colormap.size());
        if (this.file_colormap != null) {
            for (Map.Entry<String, String> entry : this.file_colormap.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeString(this.board_match_field);
        dest.writeString(this.board_first_field);
        dest.writeString(this.board_match_field_value);
        dest.writeString(this.board_first_field_value);
        dest.writeString(this.subapp_list_value);
        dest.writeString(this.second_column);
        dest.writeString(this.second_column_value);
        dest.writeString(this.board_key_field);
        dest.writeString(this.board_key_field_value);
        dest.writeString(this.image_column_value);
        dest.writeString(this.calendar_match_field);
        dest.writeString(this.calendar_match_field_value);
        dest.writeString(this.calendar_first_field);
        dest.writeString(this.calendar_first_field_value);
        dest.writeString(this.calendar_second_field);
        dest.writeString(this.calendar_second_field_value);
        dest.writeString(this.calendar_start_date);
        dest.writeString(this.calendar_end_date);
        dest.writeString(this.calendar_current_date);
        // The second Operate list, kept separate from opration, and written after the calendar
        // fields; the constructor reads it at that same slot.
        dest.writeTypedList(this.access_button);
        dest.writeString(this.key_column);
        dest.writeString(this.list_field);
    }

    /**
     * Rebuilds a FlowData from a parcel produced by writeToParcel. It is protected, so outside
     * callers go through CREATOR. Each read must mirror the write at the same position.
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
        // createTypedArrayList returns null when the writer stored a null list, so urge can be
        // null after unparcelling.
        this.urge = in.createTypedArrayList(Urge.CREATOR);
        this.workflow_title = in.readString();
        this.status = in.readString();
        this.type = in.readString();
        this.created_at = in.readString();
        this.opration = in.createTypedArrayList(Operate.CREATOR);
        // readList appends into an existing list, so a fresh ArrayList is created first. When the
        // writer stored null, nothing is appended and the field ends up empty rather than null.
        this.nodes = new ArrayList<>();
        // The nested class's loader is passed so the serialized elements can be resolved to their
        // classes.
        in.readList(this.nodes, NodesEntity.class.getClassLoader());
        this.my_steps = new ArrayList<>();
        in.readList(this.my_steps, MyStepsEntity.class.getClassLoader());
        this.checked = in.readByte() != 0;
        this.list_field_value = in.readString();
        this.field_color = in.readString();
        // The count written earlier presizes the map. Each pass then reads a key followed by its
        // value, matching the write loop pair for pair; a count of 0 leaves an empty map.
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
        this.second_column = in.readString();
        this.second_column_value = in.readString();
        this.board_key_field = in.readString();
        this.board_key_field_value = in.readString();
        this.image_column_value = in.readString();
        this.calendar_match_field = in.readString();
        this.calendar_match_field_value = in.readString();
        this.calendar_first_field = in.readString();
        this.calendar_first_field_value = in.readString();
        this.calendar_second_field = in.readString();
        this.calendar_second_field_value = in.readString();
        this.calendar_start_date = in.readString();
        this.calendar_end_date = in.readString();
        this.calendar_current_date = in.readString();
        // Read after calendar_current_date because that is where writeToParcel puts it. Moving
        // either side alone would misalign key_column and list_field as well.
        this.access_button = in.createTypedArrayList(Operate.CREATOR);
        this.key_column = in.readString();
        this.list_field = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling a FlowData.
     * createFromParcel delegates to the Parcel constructor, and newArray supplies arrays for
     * typed-array reads.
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

    /**
     * Returns the stored list itself. Its position among the methods is irrelevant; only its slot
     * in the parcel order matters.
     */
    public List<Operate> getAccess_button() {
        return access_button;
    }

    public void setAccess_button(List<Operate> access_button) {
        this.access_button = access_button;
    }
}
