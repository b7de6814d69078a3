/*
 * Node subclass that validates its fields and parcels exactly like Node, adding no state of its
 * own.
 */
package com.android.ayplatform.activity.info.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;

/**
 * Describe:列表节点
 */

public class InfoNode extends Node implements Parcelable {
    /**
     * Scans fields in order and stops at the first one that is displayed but not checked, copying
     * its errorMessage into nodeError and returning -2; a hidden unchecked field is skipped. With
     * no such field, including an empty list, it returns 0.
     */
    @Override
    public int serialize() {
        for (Field field : fields) {
            if (field.isDisplay && !field.isCheck) {
                nodeError = field.errorMessage;
                return -2;
            }
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public InfoNode() {
    }

    protected InfoNode(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<InfoNode> CREATOR = new Parcelable.Creator<InfoNode>() {
        @Override
        public InfoNode createFromParcel(Parcel source) {
            return new InfoNode(source);
        }

        @Override
        public InfoNode[] newArray(int size) {
            return new InfoNode[size];
        }
    };
}
