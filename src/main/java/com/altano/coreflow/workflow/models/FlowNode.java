/*
 * Extends Node with a validation step: serialize checks the node's form fields and then its
 * next-node users, and reports the outcome as an int. Parcelling is inherited from Node, and
 * FlowNode adds its own CREATOR for it.
 */
package com.altano.coreflow.workflow.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.altano.coreflow.workflow.core.models.Field;
import com.altano.coreflow.workflow.core.models.NextNodeUser;
import com.altano.coreflow.workflow.core.models.Node;

public class FlowNode extends Node {

    public FlowNode() {
    }

    protected FlowNode(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<FlowNode> CREATOR = new Parcelable.Creator<FlowNode>() {
        @Override
        public FlowNode createFromParcel(Parcel in) {
            return new FlowNode(in);
        }

        @Override
        public FlowNode[] newArray(int size) {
            return new FlowNode[size];
        }
    };

    /**
     * Returns -2 and stores that field's error message when the first displayed field fails its
     * check. Otherwise it returns -1 when there are no next-node users, or else the last user's
     * result, stopping early at -1. For example, user results 0 then -1 give -1.
     */
    @Override
    public int serialize() {
        int flag = 0;
        for (Field field : fields) {
            if (field.isDisplay) {
                if (!field.isCheck) {
                    flag = -2;
                    nodeError = field.errorMessage;
                    break;
                }

            }

        }
        if (flag == -2) {//说明表单有未填写字段

            return flag;
        } else if (node_next_user != null && node_next_user.size() != 0) {

            for (NextNodeUser nextNodeUser : node_next_user) {
                flag = nextNodeUser.serialize();

                if (flag == -1) {
                    break;
                }

            }
        } else {
            flag = -1;
        }
        return flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }



}
