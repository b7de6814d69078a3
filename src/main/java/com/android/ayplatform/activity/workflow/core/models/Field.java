/*
 * Form field model holding table identity, a bind index, a Value and a Schema, plus UI state such
 * as status, display, required, check and error flags. Fastjson skips the fields marked
 * serialize=false when writing JSON. writeToParcel and the Parcel constructor move the same
 * sixteen values in the same fixed order, so the two must change together. The schema type string
 * chooses the WORKTYPE reported to IWorkProvider callers, and the schema id keys a per-instance
 * registry of ICall handlers.
 */
package com.android.ayplatform.activity.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.ayplatform.activity.workflow.core.provider.IWorkProvider;
import com.android.ayplatform.entiy.core.ICall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Field implements Parcelable,IWorkProvider {
    public String bindIndex = "";
    public String table_id = "";
    public String table_title = "";
    public String table_type = "";
    public Value value;
    public Schema schema;
    /**
     * A new instance starts at 2; copy does not carry this value over, so copies also start at 2.
     */
    public int status = 2;
    public boolean isNeedSendRelationRequest = false;
    public boolean showMagnifier = false;
    /**
     * Excluded from fastjson output, but this flag and every serialize=false field below still
     * travel through the Parcel.
     */
    @JSONField(serialize=false)
    public boolean isNextStepRelation = false;
    @JSONField(serialize=false)
    public List<String> display = new ArrayList<>();
    @JSONField(serialize=false)
    public List<String> required = new ArrayList<>();
    @JSONField(serialize=false)
    public boolean isCheck = true;
    @JSONField(serialize=false)
    public boolean isDisplay = true;
    @JSONField(serialize=false)
    public String errorMessage = "";

    @JSONField(serialize=false)
    public boolean isReset=false;//检测该字段是否重置过


    public String getBindIndex() {
        return bindIndex;
    }

    public void setBindIndex(String bindIndex) {
        this.bindIndex = bindIndex;
    }

    /**
     * Handlers keyed by schema id. The map is not written to the Parcel, so a Field rebuilt from a
     * Parcel starts with an empty map.
     */
    private Map<String,ICall>list=new HashMap<>();


    public String getTable_id() {
        return table_id;
    }

    public void setTable_id(String table_id) {
        this.table_id = table_id;
    }

    public String getTable_title() {
        return table_title;
    }

    public void setTable_title(String table_title) {
        this.table_title = table_title;
    }

    public String getTable_type() {
        return table_type;
    }

    public void setTable_type(String table_type) {
        this.table_type = table_type;
    }


    public Schema getSchema() {
        return schema;
    }

    public void setSchema(Schema schema) {
        this.schema = schema;
    }

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }


    public Field() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each boolean travels as one byte, and any
     * non-zero byte means true.
     */
    protected Field(Parcel in) {
        bindIndex = in.readString();
        table_id = in.readString();
        table_title = in.readString();
        table_type = in.readString();
        // The nested parcelables need their own class loaders to be rebuilt.
        value = in.readParcelable(Value.class.getClassLoader());
        schema = in.readParcelable(Schema.class.getClassLoader());
        isNextStepRelation = in.readByte() != 0;
        display = in.createStringArrayList();
        required = in.createStringArrayList();
        isCheck = in.readByte() != 0;
        isDisplay = in.readByte() != 0;
        errorMessage = in.readString();
        isReset = in.readByte() != 0;
        isNeedSendRelationRequest = in.readByte() != 0;
        status = in.readInt();
        showMagnifier = in.readByte() == 0 ? false : true;
    }

    public static final Creator<Field> CREATOR = new Creator<Field>() {
        @Override
        public Field createFromParcel(Parcel source) {
            return new Field(source);
        }

        @Override
        public Field[] newArray(int size) {
            return new Field[size];
        }
    };


    /**
     * Shallow copy: value, schema, display and required are the same objects as in the original,
     * so a change to one shows in both. status, the UI flags, errorMessage and the handler map are
     * not copied and take their defaults (status 2, isCheck and isDisplay true, the other flags
     * false).
     */
    public Field copy() {
        Field copy = new Field();
        copy.setValue(value);
        copy.setSchema(schema);
        copy.display = display;
        copy.required = required;
        copy.setTable_id(table_id);
        copy.setTable_title(table_title);
        copy.setTable_type(table_type);
        copy.setBindIndex(bindIndex);
        return copy;
    }

    /**
     * One handler per schema id; registering again under the same id replaces the earlier handler.
     * A schema must be set.
     */
    @Override
    public void register(ICall call) {
       list.put(getSchema().getId(),call);
    }

    /**
     * The class argument only fixes T. The lookup uses the schema id alone, and the stored handler
     * is cast without a check.
     */
    @Override
    public <T extends ICall> T getCall(Class<T> call) {

        return (T)list.get(getSchema().getId());
    }

    /**
     * Maps the schema type to a WORKTYPE by exact, case-sensitive match: "radio" gives RADIO,
     * while "Radio" falls through to STRING. A null schema, an empty type or any unlisted type
     * also gives STRING.
     */
    @Override
    public WORKTYPE getWorkProviderType() {
        Schema s = getSchema();

        if (s == null || TextUtils.isEmpty(s.getType())) {
            return WORKTYPE.STRING;
        } else if (s.getType().equals("String")) {
            //  ...`type`为String
            return WORKTYPE.STRING;
        } else if (s.getType().equals("number")) {
            //  ...`type`为number
            return WORKTYPE.NUMBER;
        } else if (s.getType().equals("identifier")) {
            //  ...`type`为identifier
            return WORKTYPE.IDENTIFIER;
        } else if (s.getType().equals("text")) {
            //  ...`type`为text
            return WORKTYPE.TEXT;
        }else if(s.getType().equals("zone")){
            return WORKTYPE.ZONE;
        }
        else if (s.getType().equals("radio")) {
            //  ...`type`为radio
            return WORKTYPE.RADIO;
        } else if (s.getType().equals("multiple")) {
            //  ...`type`为multiple
            return WORKTYPE.MULTIPLE;
        } else if (s.getType().equals("attach")) {
            //  ...`type`为attach
            return WORKTYPE.ATTACH;
        } else if (s.getType().equals("datetime")) {
            //  ...`type`为datetime
            return WORKTYPE.DATETIME;
        } else if (s.getType().equals("org")) {
            //  ...`type`为org
            return WORKTYPE.ORG;
        } else if (s.getType().equals("loc")) {
            //  ...`type`为loc
            return WORKTYPE.LOC;
        } else if (s.getType().equals("userinfo")) {
            //  ...`type`为userinfo
            return WORKTYPE.USERINFO;
        }
        return WORKTYPE.STRING;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor, so a new field has to be added at the same
     * position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bindIndex);
        dest.writeString(table_id);
        dest.writeString(table_title);
        dest.writeString(table_type);
        dest.writeParcelable(value, flags);
        dest.writeParcelable(schema, flags);
        dest.writeByte(isNextStepRelation ? (byte) 1 : (byte) 0);
        dest.writeStringList(display);
        dest.writeStringList(required);
        dest.writeByte(isCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(isDisplay ? (byte) 1 : (byte) 0);
        dest.writeString(errorMessage);
        dest.writeByte(isReset ? (byte) 1 : (byte) 0);
        dest.writeByte(isNeedSendRelationRequest ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeByte((byte) (showMagnifier ? 1 : 0));
    }


}
