/*
 * Holds a field schema as strings and passes it between components as a Parcelable, leaving every
 * interpretation to the caller: the location field, for example, parses required with
 * Integer.parseInt and metadata as JSON into its mode. Parcelling writes and reads the fourteen
 * strings in one fixed order, so writeToParcel and the Parcel constructor must list the same
 * fields in the same sequence.
 */
package com.android.ayplatform.activity.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The schema of one form field as the server sends it: id, title, type, the table it belongs to and its metadata
 * (a JSON text that each field UI parses into its own mode).
 */
public class Schema implements Parcelable {
    /**
     * Rebuilds a Schema through the Parcel constructor; newArray only allocates an array whose
     * slots are null.
     */
    public static final Creator<Schema> CREATOR = new Creator<Schema>() {
        @Override
        public Schema createFromParcel(Parcel in) {
            return new Schema(in);
        }

        @Override
        public Schema[] newArray(int size) {
            return new Schema[size];
        }
    };
    private String id;
    private String title;
    private String type;
    private String belongs;
    /**
     * JSON text; when it is null or empty the location field keeps an empty LocMode.
     */
    private String metadata;
    /**
     * A form index of "-1" makes the location field hide itself and mark itself as not displayed,
     * before any metadata rule is applied.
     */
    private String formIndex;
    /**
     * Kept as text; the location field reads it as an integer where 1 means required, and a null
     * or non-numeric text leaves its require value unchanged.
     */
    private String required;
    private String datasource;
    private String expression;
    private String expression_fields;
    private String relationControlFields;
    private String relationMapFields;
    private String relationSearchFields;
    private String systemTime;

    public Schema() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added on one side only, or at a
     * different position, shifts every later string into the wrong field.
     */
    protected Schema(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readString();
        belongs = in.readString();
        metadata = in.readString();
        formIndex = in.readString();
        required = in.readString();
        datasource = in.readString();
        expression = in.readString();
        expression_fields = in.readString();
        relationControlFields = in.readString();
        relationMapFields = in.readString();
        relationSearchFields = in.readString();
        systemTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(belongs);
        dest.writeString(metadata);
        dest.writeString(formIndex);
        dest.writeString(required);
        dest.writeString(datasource);
        dest.writeString(expression);
        dest.writeString(expression_fields);
        dest.writeString(relationControlFields);
        dest.writeString(relationMapFields);
        dest.writeString(relationSearchFields);
        dest.writeString(systemTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, hence 0.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBelongs() {
        return belongs;
    }

    public void setBelongs(String belongs) {
        this.belongs = belongs;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getFormIndex() {
        return formIndex;
    }

    public void setFormIndex(String formIndex) {
        this.formIndex = formIndex;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getDatasource() {
        return datasource;
    }

    public void setDatasource(String datasource) {
        this.datasource = datasource;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getExpression_fields() {
        return expression_fields;
    }

    public void setExpression_fields(String expression_fields) {
        this.expression_fields = expression_fields;
    }

    public String getRelationControlFields() {
        return relationControlFields;
    }

    public void setRelationControlFields(String relationControlFields) {
        this.relationControlFields = relationControlFields;
    }

    public String getRelationMapFields() {
        return relationMapFields;
    }

    public void setRelationMapFields(String relationMapFields) {
        this.relationMapFields = relationMapFields;
    }

    public String getRelationSearchFields() {
        return relationSearchFields;
    }

    public void setRelationSearchFields(String relationSearchFields) {
        this.relationSearchFields = relationSearchFields;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }
}
