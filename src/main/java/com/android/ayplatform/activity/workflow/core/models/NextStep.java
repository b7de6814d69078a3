/*
 * Describes a workflow's next step (node id, type, label, condition, deadline, executor and
 * assignment settings) behind private fields with getters and setters, and carries it across
 * Android components as a Parcelable. writeToParcel writes the ten strings and then the two flags
 * in one fixed order, and the Parcel constructor reads them back in that same order. Adding,
 * removing or reordering a field means changing both methods together. NextNodeUser embeds an
 * instance of this class inside its own parcel.
 */
package com.android.ayplatform.activity.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NextStep implements Parcelable {
    /**
     * AssignedMethods and AssignedMethod are separate fields, each with its own accessor pair and
     * its own slot in the parcel.
     */
    private String AssignedMethods;
    private String Condition;
    private String ConditionLogic;
    private String Deadline;
    private String Label;
    private String NodeId;
    private String Type;
    private String Executor;
    private String ExecutorMethod;
    private String AssignedMethod;

    /**
     * Both booleans are parceled as single bytes after all the strings, 1 for true and 0 for
     * false.
     */
    private boolean needAssign;
    private boolean Valid;

    public String getAssignedMethods() {
        return AssignedMethods;
    }

    public void setAssignedMethods(String AssignedMethods) {
        this.AssignedMethods = AssignedMethods;
    }

    public String getCondition() {
        return Condition;
    }

    public void setCondition(String Condition) {
        this.Condition = Condition;
    }

    public String getConditionLogic() {
        return ConditionLogic;
    }

    public void setConditionLogic(String ConditionLogic) {
        this.ConditionLogic = ConditionLogic;
    }

    public String getDeadline() {
        return Deadline;
    }

    public void setDeadline(String Deadline) {
        this.Deadline = Deadline;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String Label) {
        this.Label = Label;
    }

    public String getNodeId() {
        return NodeId;
    }

    public void setNodeId(String NodeId) {
        this.NodeId = NodeId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getExecutor() {
        return Executor;
    }

    public void setExecutor(String Executor) {
        this.Executor = Executor;
    }

    public String getExecutorMethod() {
        return ExecutorMethod;
    }

    public void setExecutorMethod(String ExecutorMethod) {
        this.ExecutorMethod = ExecutorMethod;
    }

    public String getAssignedMethod() {
        return AssignedMethod;
    }

    public void setAssignedMethod(String AssignedMethod) {
        this.AssignedMethod = AssignedMethod;
    }

    public boolean isNeedAssign() {
        return needAssign;
    }

    public void setNeedAssign(boolean needAssign) {
        this.needAssign = needAssign;
    }

    public boolean isValid() {
        return Valid;
    }

    public void setValid(boolean Valid) {
        this.Valid = Valid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.AssignedMethods);
        dest.writeString(this.Condition);
        dest.writeString(this.ConditionLogic);
        dest.writeString(this.Deadline);
        dest.writeString(this.Label);
        dest.writeString(this.NodeId);
        dest.writeString(this.Type);
        dest.writeString(this.Executor);
        dest.writeString(this.ExecutorMethod);
        dest.writeString(this.AssignedMethod);
        dest.writeByte(this.needAssign ? (byte) 1 : (byte) 0);
        dest.writeByte(this.Valid ? (byte) 1 : (byte) 0);
    }

    public NextStep() {
    }

    /**
     * Mirrors writeToParcel step for step; any non-zero byte reads back as true.
     */
    protected NextStep(Parcel in) {
        this.AssignedMethods = in.readString();
        this.Condition = in.readString();
        this.ConditionLogic = in.readString();
        this.Deadline = in.readString();
        this.Label = in.readString();
        this.NodeId = in.readString();
        this.Type = in.readString();
        this.Executor = in.readString();
        this.ExecutorMethod = in.readString();
        this.AssignedMethod = in.readString();
        this.needAssign = in.readByte() != 0;
        this.Valid = in.readByte() != 0;
    }

    /**
     * Used by readParcelable, as in NextNodeUser, to rebuild instances; newArray only allocates an
     * empty array of the given size.
     */
    public static final Parcelable.Creator<NextStep> CREATOR = new Parcelable.Creator<NextStep>() {
        @Override
        public NextStep createFromParcel(Parcel source) {
            return new NextStep(source);
        }

        @Override
        public NextStep[] newArray(int size) {
            return new NextStep[size];
        }
    };
}
