/*
 * Represents one workflow node with its users, next-node assignments, listened form fields,
 * operations, fields and slave tables, carried as a Parcelable and as fastjson data. NodeSize,
 * NodeIndex and nodeError are excluded from JSON; the first two are still parceled, while
 * nodeError is not parceled at all. writeToParcel and the Parcel constructor share one fixed
 * order, and each list is written as a typed list of its element type.
 */
package com.android.ayplatform.activity.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class Node implements Parcelable {
    public String workflow_id;
    public String instance_id;
    public String node_id;
    public boolean is_current_node;
    public String node_name;
    public List<NodeUser> users;
    public List<NextNodeUser> node_next_user;//节点参与者 + 下个节点处理人
    public List<NextMainField> listen_form_fields;//监听的字段
    public String next_step;
    public List<Operate> operate;
    public List<Field> fields;
    /**
     * Keyed "slave_tables" in JSON; the empty-list start applies only to the no-arg constructor.
     */
    @JSONField(name = "slave_tables")
    public List<Slave> slaves = new ArrayList<>();

    /**
     * Position counters kept out of JSON but preserved across parceling.
     */
    @JSONField(serialize = false)
    public int NodeSize = 0;
    @JSONField(serialize = false)
    public int NodeIndex = 0;

    /**
     * Always returns 0 and reads no state.
     */
    public int serialize() {
        return 0;
    }

    /**
     * Not parceled, so a Node rebuilt from a Parcel always starts with an empty string here.
     */
    @JSONField(serialize = false)
    public String nodeError = "";//节点的错误信息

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
        // A null list is written as a null marker and comes back as null from
        // createTypedArrayList, not as an empty list.
        dest.writeTypedList(this.users);
        dest.writeTypedList(this.node_next_user);
        dest.writeTypedList(this.listen_form_fields);
        dest.writeString(this.next_step);
        dest.writeTypedList(this.operate);
        dest.writeTypedList(this.fields);
        dest.writeTypedList(this.slaves);
        dest.writeInt(this.NodeSize);
        dest.writeInt(this.NodeIndex);
    }

    public Node() {
    }

    protected Node(Parcel in) {
        this.workflow_id = in.readString();
        this.instance_id = in.readString();
        this.node_id = in.readString();
        this.is_current_node = in.readByte() != 0;
        this.node_name = in.readString();
        this.users = in.createTypedArrayList(NodeUser.CREATOR);
        this.node_next_user = in.createTypedArrayList(NextNodeUser.CREATOR);
        this.listen_form_fields = in.createTypedArrayList(NextMainField.CREATOR);
        this.next_step = in.readString();
        this.operate = in.createTypedArrayList(Operate.CREATOR);
        this.fields = in.createTypedArrayList(Field.CREATOR);
        // Replaces the initial empty list, so slaves can be null after unparceling.
        this.slaves = in.createTypedArrayList(Slave.CREATOR);
        this.NodeSize = in.readInt();
        this.NodeIndex = in.readInt();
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
