/*
 * Carries one workflow handover record. fastjson fills the fields from JSON using the key named in
 * each @JSONField, and Parcelable lets the record be passed between Android components.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel holds values without names; a field added to one without the other shifts every value
 * after it. The four STATUS_ constants name status values, though nothing in this class checks
 * status against them.
 */
package com.android.ayplatform.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作流转交数据实体
 */
public class FlowCommissionInfo implements Parcelable {

    public static final String STATUS_ACCEPT = "accept";
    public static final String STATUS_REFUSE = "refuse";
    public static final String STATUS_CANCEL = "cancel";
    public static final String STATUS_UNTREATED = "untreated";

    /**
     * No-argument constructor, used by fastjson when building an instance from JSON and for plain
     * construction.
     */
    public FlowCommissionInfo() {
    }

    /**
     * Reads status, created_by, created_by_name, created_by_org, consign_to, workflow_title,
     * created_at, sendUserAvatar, nodeId and icon_name, the exact order in which writeToParcel
     * writes them.
     */
    protected FlowCommissionInfo(Parcel in) {
        status = in.readString();
        created_by = in.readString();
        created_by_name = in.readString();
        // readList fills an existing list, so it must not be null
        this.created_by_org = new ArrayList<>();
        in.readList(this.created_by_org, String.class.getClassLoader());
        consign_to = in.readString();
        workflow_title = in.readString();
        created_at = in.readString();
        sendUserAvatar = in.readString();
        nodeId = in.readString();
        icon_name = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel;
     * newArray only sizes an empty array.
     */
    public static final Creator<FlowCommissionInfo> CREATOR = new Creator<FlowCommissionInfo>() {
        @Override
        public FlowCommissionInfo createFromParcel(Parcel in) {
            return new FlowCommissionInfo(in);
        }

        @Override
        public FlowCommissionInfo[] newArray(int size) {
            return new FlowCommissionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(created_by);
        dest.writeString(created_by_name);
        // writeList stores a null list as a length of -1, and readList then adds nothing, so a
        // null created_by_org comes back as an empty list.
        dest.writeList(this.created_by_org);
        dest.writeString(consign_to);
        dest.writeString(workflow_title);
        dest.writeString(created_at);
        dest.writeString(sendUserAvatar);
        dest.writeString(nodeId);
        dest.writeString(icon_name);
    }

    @JSONField(name = "status")
    private String status;

    @JSONField(name = "created_by")
    private String created_by;

    @JSONField(name = "created_by_name")
    private String created_by_name;

    @JSONField(name = "created_by_org")
    private List<String> created_by_org;

    @JSONField(name = "consign_to")
    private String consign_to;

    @JSONField(name = "workflow_title")
    private String workflow_title;

    @JSONField(name = "created_at")
    private String created_at;

    @JSONField(name = "sendUserAvatar")
    private String sendUserAvatar;

    @JSONField(name = "nodeId")
    private String nodeId;

    @JSONField(name = "icon_name")
    private String icon_name;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_by_name() {
        return created_by_name;
    }

    public void setCreated_by_name(String created_by_name) {
        this.created_by_name = created_by_name;
    }

    public List<String> getCreated_by_org() {
        return created_by_org;
    }

    /**
     * Stores the given reference as is; null is accepted and travels through a Parcel as an empty
     * list.
     */
    public void setCreated_by_org(List<String> created_by_org) {
        this.created_by_org = created_by_org;
    }

    public String getConsign_to() {
        return consign_to;
    }

    public void setConsign_to(String consign_to) {
        this.consign_to = consign_to;
    }

    public String getWorkflow_title() {
        return workflow_title;
    }

    public void setWorkflow_title(String workflow_title) {
        this.workflow_title = workflow_title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getSendUserAvatar() {
        return sendUserAvatar;
    }

    public void setSendUserAvatar(String sendUserAvatar) {
        this.sendUserAvatar = sendUserAvatar;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }
}
