/*
 * A lighter variant of Field that holds a ValueEx instead of a Value and drops the bind index and
 * the validation, reset and status state. It is Parcelable under the same rule that read and write
 * order match. It keeps ICall callbacks keyed by schema id and maps the schema type to a WORKTYPE
 * as Field does, except that "userinfo" is not recognised here.
 */
package com.altano.coreflow.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.ayplatform.entiy.core.ICall;
import com.altano.coreflow.workflow.core.provider.IWorkProvider;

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
    /**
     * 是否是下一环节的关联字段
     */
    @JSONField(serialize = false)
    public  boolean isNextStepRelation = false;

    /**
     * 控制显示的字段的id
     */
    @JSONField(serialize = false)
    public List<String> display = new ArrayList<>();

    /**
     * 控制条件多项的字段的状态
     */
    @JSONField(serialize = false)
    public List<String> required = new ArrayList<>();

    /**
     * Keyed by the schema id, so one ICall per field; the map is neither parcelled nor copied.
     */
    private Map<String, ICall> list = new HashMap<>();

    public FieldEx() {
    }

    /**
     * Order must match writeToParcel: three strings, the relation flag, value, schema; display and
     * required are not in the parcel, so an unparcelled FieldEx has both lists empty.
     */
    protected FieldEx(Parcel in) {
        table_id = in.readString();
        table_title = in.readString();
        table_type = in.readString();
        isNextStepRelation=in.readByte() != 0;
        value = in.readParcelable(Value.class.getClassLoader());
        schema = in.readParcelable(Schema.class.getClassLoader());
    }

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(table_id);
        dest.writeString(table_title);
        dest.writeString(table_type);
        dest.writeByte((byte) (isNextStepRelation ? 1 : 0));
        dest.writeParcelable(value, flags);
        dest.writeParcelable(schema, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Shallow: value and schema are shared with this object, while display, required and
     * isNextStepRelation stay at their defaults in the copy.
     */
    public FieldEx copy() {
        FieldEx field = new FieldEx();
        field.setValue(value);
        field.setSchema(schema);
        field.setTable_id(table_id);
        field.setTable_title(table_title);
        field.setTable_type(table_type);
        return field;
    }

    @Override
    public void register(ICall ICall) {
        // Needs a non-null schema; registering again for the same schema id replaces the earlier
        // call.
        list.put(this.getSchema().getId(), ICall);
    }

    @Override
    public <T extends ICall> T getCall(Class<T> cls) {
        // cls is not consulted and the cast is unchecked, so the caller must ask for the class it
        // registered; it gets null if nothing was registered.
        return (T) list.get(this.getSchema().getId());
    }

    @Override
    public WORKTYPE getWorkProviderType() {
        Schema schema = getSchema();
        // A null schema, an empty type or the exact string "String" gives STRING; other types are
        // matched case-sensitively.
        if (schema != null && !TextUtils.isEmpty(schema.getType()) && !schema.getType().equals("String")) {
            if (schema.getType().equals(FieldType.TYPE_NUMBER)) {
                return WORKTYPE.NUMBER;
            } else if (schema.getType().equals(FieldType.TYPE_IDENTIFIER)) {
                return WORKTYPE.IDENTIFIER;
            } else if (schema.getType().equals(FieldType.TYPE_TEXT)) {
                return WORKTYPE.TEXT;
            } else if (schema.getType().equals(FieldType.TYPE_ZONE)) {
                return WORKTYPE.ZONE;
            } else if (schema.getType().equals(FieldType.TYPE_RADIO)) {
                return WORKTYPE.RADIO;
            } else if (schema.getType().equals(FieldType.TYPE_MULTIPLE)) {
                return WORKTYPE.MULTIPLE;
            } else if (schema.getType().equals(FieldType.TYPE_ATTACHMENT)) {
                return WORKTYPE.ATTACH;
            } else if (schema.getType().equals(FieldType.TYPE_DATETIME)) {
                return WORKTYPE.DATETIME;
            } else if (schema.getType().equals(FieldType.TYPE_ORG)) {
                return WORKTYPE.ORG;
            } else if (schema.getType().equals(FieldType.TYPE_LOC)) {
                return WORKTYPE.LOC;
            }
        }

        // Unlike Field there is no USERINFO branch, so a "userinfo" schema gives STRING here.
        return WORKTYPE.STRING;
    }

    public static final Creator<FieldEx> CREATOR = new Creator<FieldEx>() {
        @Override
        public FieldEx createFromParcel(Parcel in) {
            return new FieldEx(in);
        }

        @Override
        public FieldEx[] newArray(int size) {
            return new FieldEx[size];
        }
    };
}
