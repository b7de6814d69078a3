/*
 * Holds one next-node assignment for a workflow step: the node, how its handler is chosen and the
 * chosen assignees as maps. It travels as a Parcelable and as fastjson data. nextStep is left out
 * of JSON but kept in the parcel. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them.
 */
package com.android.ayplatform.activity.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NextNodeUser implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @JSONField(serialize = false)
    public NextStep nextStep;
    public String workflow_id;
    public String node_id;
    public String node_name;
    /**
     * Pins the JSON key as "AssignedMethods"; the "automatic" default holds only for the no-arg
     * constructor, since the Parcel constructor overwrites it.
     */
    @JSONField(name = "AssignedMethods")
    public String AssignedMethods = "automatic";
    public String user_id;
    public List<Map> AssignedTo = new ArrayList<>();
    public boolean isDraft = true;

    public String getWorkflow_id() {
        return workflow_id;
    }

    public void setWorkflow_id(String workflow_id) {
        this.workflow_id = workflow_id;
    }

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getAssignedMethods() {
        return AssignedMethods;
    }

    public void setAssignedMethods(String AssignedMethods) {
        this.AssignedMethods = AssignedMethods;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    /**
     * Returns -1 when node_id lacks "-1" and AssignedTo is null or empty, else 0; e.g. "n2" with
     * an empty list gives -1, "n-1" gives 0 whatever the list holds. A null node_id throws
     * NullPointerException.
     */
    public int serialize() {
        if (!node_id.contains("-1") && (AssignedTo == null || AssignedTo.size() == 0)) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.workflow_id);
        dest.writeString(this.node_id);
        dest.writeString(this.AssignedMethods);
        dest.writeString(this.user_id);
        dest.writeString(this.node_name);
        // writeList stores each map with its runtime type, so it is read back with a Map class
        // loader.
        dest.writeList(this.AssignedTo);
        dest.writeParcelable(this.nextStep, flags);
        dest.writeByte(this.isDraft ? (byte) 1 : (byte) 0);
    }

    public NextNodeUser() {

    }

    protected NextNodeUser(Parcel in) {
        this.workflow_id = in.readString();
        this.node_id = in.readString();
        this.AssignedMethods = in.readString();
        this.user_id = in.readString();
        this.node_name = in.readString();
        // A fresh list is needed because readList appends into the list it is given.
        this.AssignedTo = new ArrayList<>();
        in.readList(this.AssignedTo, Map.class.getClassLoader());
        // A null nextStep written above comes back as null here.
        this.nextStep = in.readParcelable(NextStep.class.getClassLoader());
        this.isDraft = in.readByte() != 0;
    }

    public static final Parcelable.Creator<NextNodeUser> CREATOR = new Parcelable.Creator<NextNodeUser>() {
        @Override
        public NextNodeUser createFromParcel(Parcel source) {
            return new NextNodeUser(source);
        }

        @Override
        public NextNodeUser[] newArray(int size) {
            return new NextNodeUser[size];
        }
    };
}
