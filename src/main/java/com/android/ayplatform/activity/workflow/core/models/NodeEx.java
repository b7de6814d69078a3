/*
 * Holds the same node data as Node, but with FieldEx fields, an extra button string, and no JSON
 * annotations or defaults. Its parcel layout differs from Node's: next_step is written after
 * slaves rather than after listen_form_fields. A parcel written by one class therefore cannot be
 * read by the other. The Parcel constructor reads in exactly the order writeToParcel writes.
 */
package com.android.ayplatform.activity.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NodeEx implements Parcelable {
    public String workflow_id;
    public String instance_id;
    public String node_id;
    public boolean is_current_node;
    public String node_name;
    public List<NodeUser> users;
    public List<NextNodeUser> node_next_user;//节点参与者 + 下个节点处理人
    public List<NextMainField> listen_form_fields;//监听的字段
    public List<Operate> operate;
    /**
     * Holds FieldEx rather than Field, so it is read back with FieldEx.CREATOR.
     */
    public List<FieldEx> fields;
    /**
     * No initial value, so it stays null until set or unparceled.
     */
    public List<Slave> slaves;
    public String next_step;
    public String button;


    public NodeEx() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.workflow_id);
        dest.writeString(this.instance_id);
        dest.writeString(this.node_id);
        dest.writeByte(this.is_current_node ? (byte) 1 : (byte) 0);
        dest.writeString(this.node_name);
        dest.writeTypedList(this.users);
        dest.writeTypedList(this.node_next_user);
        dest.writeTypedList(this.listen_form_fields);
        dest.writeTypedList(this.operate);
        dest.writeTypedList(this.fields);
        dest.writeTypedList(this.slaves);
        // next_step and button come last; the constructor's final two reads must stay in step with
        // these.
        dest.writeString(this.next_step);
        dest.writeString(this.button);
    }

    protected NodeEx(Parcel in) {
        this.workflow_id = in.readString();
        this.instance_id = in.readString();
        this.node_id = in.readString();
        this.is_current_node = in.readByte() != 0;
        this.node_name = in.readString();
        this.users = in.createTypedArrayList(NodeUser.CREATOR);
        this.node_next_user = in.createTypedArrayList(NextNodeUser.CREATOR);
        this.listen_form_fields = in.createTypedArrayList(NextMainField.CREATOR);
        this.operate = in.createTypedArrayList(Operate.CREATOR);
        this.fields = in.createTypedArrayList(FieldEx.CREATOR);
        this.slaves = in.createTypedArrayList(Slave.CREATOR);
        this.next_step = in.readString();
        this.button = in.readString();
    }

    public static final Parcelable.Creator<NodeEx> CREATOR = new Parcelable.Creator<NodeEx>() {
        @Override
        public NodeEx createFromParcel(Parcel source) {
            return new NodeEx(source);
        }

        @Override
        public NodeEx[] newArray(int size) {
            return new NodeEx[size];
        }
    };
}
