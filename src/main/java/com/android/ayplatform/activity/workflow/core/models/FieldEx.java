/*
 * A field model that carries a ValueEx instead of a Value and has no bind index, status, check,
 * error or magnifier state. It offers the same schema-keyed ICall registry as Field and nearly the
 * same mapping from schema type to WORKTYPE, but without the userinfo case. writeToParcel and the
 * Parcel constructor share a fixed order of six values. display, required and isNextStepRelation
 * are kept out of fastjson output, and of these only isNextStepRelation is parcelled.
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

public class FieldEx implements Parcelable, IWorkProvider {
    public String table_id = "";
    public String table_title = "";
    public String table_type = "";
    public ValueEx value;
    public Schema schema;

    @JSONField(serialize=false)
    public boolean isNextStepRelation = false;
    /**
     * Neither display nor required goes into the Parcel, so after unparcelling both are new empty
     * lists.
     */
    @JSONField(serialize=false)
    public List<String> display = new ArrayList<>();
    @JSONField(serialize=false)
    public List<String> required = new ArrayList<>();

    /**
     * Handlers keyed by schema id; the map starts empty after unparcelling and is not copied.
     */
    private Map<String,ICall> list=new HashMap<>();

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

    public ValueEx getValue() {
        return value;
    }

    public void setValue(ValueEx value) {
        this.value = value;
    }


    public FieldEx() {
    }

    /**
     * Reads in writeToParcel's order: three strings, the relation flag byte, then value and
     * schema.
     */
    protected FieldEx(Parcel in) {
        table_id = in.readString();
        table_title = in.readString();
        table_type = in.readString();
        isNextStepRelation = in.readByte() != 0;
        value = in.readParcelable(Value.class.getClassLoader());
        schema = in.readParcelable(Schema.class.getClassLoader());
    }

    public static final Creator<FieldEx> CREATOR = new Creator<FieldEx>() {
        @Override
        public FieldEx createFromParcel(Parcel source) {
            return new FieldEx(source);
        }

        @Override
        public FieldEx[] newArray(int size) {
            return new FieldEx[size];
        }
    };


    /**
     * Shallow copy: value and schema are shared with the original. display, required,
     * isNextStepRelation and the handlers are not copied and start at their defaults.
     */
    public FieldEx copy() {
        FieldEx copy = new FieldEx();
        copy.setValue(value);
        copy.setSchema(schema);
        copy.setTable_id(table_id);
        copy.setTable_title(table_title);
        copy.setTable_type(table_type);
        return copy;
    }

    /**
     * Registering twice under one schema id keeps only the later handler; a schema must be set.
     */
    @Override
    public void register(ICall call) {
       list.put(getSchema().getId(),call);
    }

    /**
     * The lookup uses only the schema id; the class argument just fixes T for the unchecked cast.
     */
    @Override
    public <T extends ICall> T getCall(Class<T> call) {

        return (T)list.get(getSchema().getId());
    }

    /**
     * Matches the schema type exactly and case-sensitively. Unlike Field, there is no userinfo
     * case, so "userinfo" yields STRING here, as do a null schema, an empty type and any unlisted
     * type.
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
        }
        return WORKTYPE.STRING;
    }


    @Override
    public int describeContents() {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor field for field.
        dest.writeString(table_id);
        dest.writeString(table_title);
        dest.writeString(table_type);
        dest.writeByte(isNextStepRelation ? (byte) 1 : (byte) 0);
        dest.writeParcelable(value, flags);
        dest.writeParcelable(schema, flags);
    }
}
