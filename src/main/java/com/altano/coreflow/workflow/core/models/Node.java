/*
 * Holds one workflow node as JSON delivers it: its identity, users, next-step assignees,
 * operations, form fields, slave tables and watched main fields. fastjson maps the public fields,
 * reading slaves from the key slave_tables and leaving NodeSize, NodeIndex and nodeError out of
 * JSON output. The Parcelable pair writes and reads fields in one fixed sequence that differs from
 * the declaration order, so both methods must change together.
 */
package com.altano.coreflow.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class Node implements Parcelable {
    public boolean is_current_node;
    public String workflow_id;
    public String instance_id;
    public String node_id;
    public String todoNodeId;
    public String node_name;
    public List<NodeUser> users;
    public List<NextNodeUser> node_next_user;
    public String next_step;
    public List<Operate> operate;
    public List<Field> fields;
    @JSONField(name = "slave_tables")
    public List<Slave> slaves = new ArrayList<>();
    public List<NextMainField> listen_form_fields;
    @JSONField(serialize = false)
    public int NodeSize = 0;
    @JSONField(serialize = false)
    public int NodeIndex = 0;
    @JSONField(serialize = false)
    public String nodeError = "";

    /**
     * Always returns 0, whatever the node holds.
     */
    public int serialize() {

        return  0;
    }
    /**
     * Because this field is private, fastjson reaches it only through the getter and setter below.
     * The parcel carries it as the last string.
     */
    private String masterRecordId;

    public String getMasterRecordId() {
        return masterRecordId;
    }

    public void setMasterRecordId(String masterRecordId) {
        this.masterRecordId = masterRecordId;
    }

    public Node() {
    }

    protected Node(Parcel in) {
        workflow_id = in.readString();
        instance_id = in.readString();
        node_id = in.readString();
        is_current_node = in.readByte() != 0;
        todoNodeId = in.readString();
        node_name = in.readString();
        users = in.createTypedArrayList(NodeUser.CREATOR);
        node_next_user = in.createTypedArrayList(NextNodeUser.CREATOR);
        // listen_form_fields is read before next_step to match writeToParcel. createTypedArrayList
        // returns null wherever writeTypedList wrote a null list.
        listen_form_fields = in.createTypedArrayList(NextMainField.CREATOR);
        next_step = in.readString();
        operate = in.createTypedArrayList(Operate.CREATOR);
        fields = in.createTypedArrayList(Field.CREATOR);
        slaves = in.createTypedArrayList(Slave.CREATOR);
        NodeSize=in.readInt();
        NodeIndex=in.readInt();
        masterRecordId=in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(workflow_id);
        dest.writeString(instance_id);
        dest.writeString(node_id);
        // The boolean is stored as one byte, 1 for true, and the reader treats any nonzero byte as
        // true.
        dest.writeByte((byte) (is_current_node ? 1 : 0));
        dest.writeString(todoNodeId);
        dest.writeString(node_name);
        dest.writeTypedList(users);
        dest.writeTypedList(node_next_user);
        dest.writeTypedList(listen_form_fields);
        dest.writeString(next_step);
        dest.writeTypedList(operate);
        dest.writeTypedList(fields);
        dest.writeTypedList(slaves);
        dest.writeInt(NodeSize);
        dest.writeInt(NodeIndex);
        dest.writeString(masterRecordId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Node> CREATOR = new Parcelable.Creator<Node>() {
        @Override
        public Node createFromParcel(Parcel source) {
            return new Node(source);
        }

        @Override
        public Node[] newArray(int size) {
            return new Node[size];
        }
    };
}
