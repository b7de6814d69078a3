package com.altano.coreflow.workflow.core.models;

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
    public List<NextNodeUser> node_next_user;
    public List<Operate> operate;
    public List<FieldEx> fields;
    public List<Slave> slaves;
    public List<NextMainField> listen_form_fields;
    public String next_step;
    public String button;

    public NodeEx() {
    }

    protected NodeEx(Parcel in) {
        workflow_id = in.readString();
        instance_id = in.readString();
        node_id = in.readString();
        is_current_node = in.readByte() != 0;
        node_name = in.readString();
        users = in.createTypedArrayList(NodeUser.CREATOR);
        node_next_user = in.createTypedArrayList(NextNodeUser.CREATOR);
        // listen_form_fields is read before operate even though it is declared after slaves,
        // mirroring the write side.
        listen_form_fields = in.createTypedArrayList(NextMainField.CREATOR);
        operate = in.createTypedArrayList(Operate.CREATOR);
        fields = in.createTypedArrayList(FieldEx.CREATOR);
        slaves = in.createTypedArrayList(Slave.CREATOR);

        // next_step and button are the last two strings, read only after all the lists.
        next_step = in.readString();
        button = in.readString();
    }

    public static final Creator<NodeEx> CREATOR = new Creator<NodeEx>() {
        @Override
        public NodeEx createFromParcel(Parcel in) {
            return new NodeEx(in);
        }

        @Override
        public NodeEx[] newArray(int size) {
            return new NodeEx[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(workflow_id);
        dest.writeString(instance_id);
        dest.writeString(node_id);
        dest.writeByte((byte) (is_current_node ? 1 : 0));
        dest.writeString(node_name);
        dest.writeTypedList(users);
        dest.writeTypedList(node_next_user);
        dest.writeTypedList(listen_form_fields);
        dest.writeTypedList(operate);
        dest.writeTypedList(fields);
        dest.writeTypedList(slaves);
        dest.writeString(next_step);
        dest.writeString(button);
    }
}
