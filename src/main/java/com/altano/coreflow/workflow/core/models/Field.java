/*
 * Holds one workflow form field, with its table ids, value and schema, together with client-side
 * state for display, validation and reset, and carries it between Android components as a
 * Parcelable. Reading and writing the parcel must keep the same field order. It also keeps a map
 * of ICall callbacks keyed by the schema id, and turns the schema's type string into a WORKTYPE
 * through getWorkProviderType. A schema must be set before register or getCall is used.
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

public class Field implements Parcelable, IWorkProvider {
    public static final Creator<Field> CREATOR = new Creator<Field>() {
        @Override
        public Field createFromParcel(Parcel in) {
            return new Field(in);
        }

        @Override
        public Field[] newArray(int size) {
            return new Field[size];
        }
    };
    public String bindIndex = "";
    /**
     * form id
     */
    public String table_id = "";

    public String table_title = "";
    /**
     * form type
     */
    public String table_type = "";
    public Value  value;
    public Schema schema;
    /**
     * 是否是下一环节的关联字段
     */
    public boolean isNextStepRelation = false;
    /**
     * 是否需要发送关联字段请求
     */
    public boolean isNeedSendRelationRequest = false;
    /**
     * 当前变更的信息提供给服务端 组件阶段
     */
    public int status = 2;

    /**
     * 是否显示放大镜图标
     */
    public boolean showMagnifier = false;


    /**
     * 控制显示的字段的id
     */
    @JSONField(serialize = false) public List<String> display = new ArrayList<>();

    /**
     * 控制条件多项的字段的状态
     */
    @JSONField(serialize = false) public List<String> required = new ArrayList<>();

    /**
     * 该字段的校验状态,是否校验成功
     */
    @JSONField(serialize = false) public boolean isCheck = true;

    /**
     * 该字段是否展示
     */
    @JSONField(serialize = false) public boolean isDisplay = true;

    /**
     * 如果校验失败的情况下显示的错误信息
     */
    @JSONField(serialize = false) public String errorMessage = "";

    /**
     * 是否要重置
     */
    @JSONField(serialize = false) public boolean isReset = false;
    /**
     * Keyed by the schema id, so a field holds at most one ICall; the map is neither parcelled nor
     * copied.
     */
    private Map<String, ICall> list = new HashMap<>();

    public Field() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the four strings, value, schema, then the
     * flags, lists, error message and status; a new field must be added at the same place in both
     * methods.
     */
    protected Field(Parcel in) {
        bindIndex = in.readString();
        table_id = in.readString();
        table_title = in.readString();
        table_type = in.readString();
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
        showMagnifier = in.readByte() != 0;
    }

    public String getBindIndex() {
        return bindIndex;
    }

    public void setBindIndex(String bindIndex) {
        this.bindIndex = bindIndex;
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

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bindIndex);
        dest.writeString(table_id);
        dest.writeString(table_title);
        dest.writeString(table_type);
        dest.writeParcelable(value, flags);
        dest.writeParcelable(schema, flags);
        dest.writeByte((byte) (isNextStepRelation ? 1 : 0));
        dest.writeStringList(display);
        dest.writeStringList(required);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeByte((byte) (isDisplay ? 1 : 0));
        dest.writeString(errorMessage);
        dest.writeByte((byte) (isReset ? 1 : 0));
        dest.writeByte((byte) (isNeedSendRelationRequest ? 1 : 0));
        dest.writeInt(status);
        dest.writeByte((byte) (showMagnifier ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return 复制一个对象返回回去
     */
    public Field copy() {
        // A shallow copy: value, schema and the display and required lists are the same objects as
        // in this field, so changing them through the copy changes the original; flags, status,
        // error message and registered calls stay at their defaults.
        Field field = new Field();
        field.setValue(value);
        field.setSchema(schema);
        field.display = display;
        field.required = required;
        field.setTable_id(table_id);
        field.setTable_title(table_title);
        field.setTable_type(table_type);
        field.setBindIndex(bindIndex);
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
        // cls is not consulted and the stored call is cast unchecked, so the caller must ask for
        // the class it registered; it gets null if nothing was registered.
        return (T) list.get(this.getSchema().getId());
    }

    @Override
    public WORKTYPE getWorkProviderType() {
        Schema schema = getSchema();
        // A null schema, an empty type or the exact string "String" goes straight to STRING; any
        // other type is compared case-sensitively with the FieldType constants.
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
            } else if (schema.getType().equals(FieldType.TYPE_USERINFO)) {
                return WORKTYPE.USERINFO;
            }
        }

        // Types with no branch above, such as "string" or "system", also end here; "attach"
        // returns ATTACH, while "Attach" returns STRING.
        return WORKTYPE.STRING;
    }
}
