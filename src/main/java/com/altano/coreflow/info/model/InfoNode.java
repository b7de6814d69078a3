/*
 * A Node subclass that replaces validation and adds no state of its own. serialize walks the
 * inherited fields and stops at the first one that is displayed but fails its check. Parceling is
 * handed entirely to Node in both directions.
 */
package com.altano.coreflow.info.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;

public class InfoNode extends Node implements Parcelable {

    @Override
    public int serialize() {
        // Returns -2 at the first field with isDisplay true and isCheck false, copying that
        // field's errorMessage into nodeError. It returns 0 when no field matches, including when
        // there are no fields.
        for (Field field : fields) {
            if(field.isDisplay && !field.isCheck){
                nodeError = field.errorMessage;
                return -2;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No fields are added here, so the parent's layout is the whole parcel and the Parcel
        // constructor below reads it back through super(in).
        super.writeToParcel(dest, flags);
    }

    public InfoNode() {
    }

    protected InfoNode(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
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
