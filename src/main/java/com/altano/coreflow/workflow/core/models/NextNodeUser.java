/*
 * Carries one next-step assignment for a workflow node: the node, how assignees are chosen, and
 * the assigned entries as raw maps. fastjson maps the public fields but leaves nextStep out of
 * JSON output. The Parcelable methods copy every field, nextStep included, in one fixed order.
 * serialize() is a check that returns 0 or -1 based on node_id and AssignedTo.
 */
package com.altano.coreflow.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NextNodeUser implements Parcelable {
    public String workflow_id;
    public String node_id;
    @JSONField(name = "AssignedMethods")
    public String AssignedMethods = "automatic";
    public String user_id;
    public String node_name;
    /**
     * Each entry is an untyped map. The list starts empty, so a fresh object passes the null test
     * in serialize() but fails its size test.
     */
    public List<Map> AssignedTo = new ArrayList<>();
    @JSONField(serialize = false)
    public NextStep nextStep;
    public boolean isDraft=true;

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

    public void setAssignedMethods(String assignedMethods) {
        AssignedMethods = assignedMethods;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public NextNodeUser() {
    }

    /**
     * Returns 0 when node_id contains the substring "-1" anywhere, whatever AssignedTo holds.
     * Otherwise it returns -1 for a null or empty AssignedTo and 0 when that list has entries.
     * Example: node_id "n-1" with no entries gives 0, "n2" with no entries gives -1, and "n-10"
     * also passes the first test.
     */
    public int serialize(){
        if(node_id.contains("-1")){
            return 0;
        }
        else if(AssignedTo == null){
            return -1;
        }
        else if(AssignedTo.size() == 0){
            return -1;
        }else{
            return 0;
        }
    }

    protected NextNodeUser(Parcel in) {
        this.workflow_id = in.readString();
        this.node_id = in.readString();
        this.AssignedMethods = in.readString();
        this.user_id = in.readString();
        this.node_name = in.readString();
        this.AssignedTo = new ArrayList<>();
        // readList appends into an existing list, which is why a fresh list is created on the line
        // above; the maps are rebuilt with Map's class loader.
        in.readList(this.AssignedTo,Map.class.getClassLoader());
        nextStep = in.readParcelable(NextStep.class.getClassLoader());
        isDraft=in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.workflow_id);
        dest.writeString(this.node_id);
        dest.writeString(this.AssignedMethods);
        dest.writeString(this.user_id);
        dest.writeString(this.node_name);
        dest.writeList(this.AssignedTo);
        dest.writeParcelable(this.nextStep, flags);
        dest.writeByte(isDraft ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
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
