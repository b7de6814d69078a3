/*
 * Describes one table field as a flat bean in which every property is a String, including those
 * that read as yes/no flags, so callers must interpret the text themselves. Each property has a
 * plain getter and setter with no checks or conversion. Six properties are also public, so code
 * can reach them either directly or through their accessors, and both routes touch the same field.
 */
package com.android.ayplatform.entiy;

public class TableInfo {
    private String id;
    private String title;
    private String type;
    /**
     * Stored as raw text with no parsing, so any structure inside it is left to the caller.
     */
    private String metadata;
    /**
     * Kept as text rather than boolean, so a null, empty or unexpected value is stored unchanged
     * and its meaning is decided by whoever reads it.
     */
    private String canNull;
    private String isBasic;
    private String createTime;
    private String relation;
    private String access;
    /**
     * The field and its accessors keep the spelling darft, so renaming it changes the
     * getDarft/setDarft pair that callers use.
     */
    private String darft;
    private String fieldsorder;
    /**
     * These five fields are public, unlike the ones around them. Assigning one directly skips its
     * setter, which changes nothing here because each setter only stores the value.
     */
    public String islistbasic;
    public String isunique;
    public String isexpression;
    public String isexpred;
    public String isreport;
    /**
     * Private again from here, so these are reachable only through their getters and setters.
     */
    private String relationsla;
    private String mastersource;
    private String source;
    private String isClientBasic;
    private String wid;

    public String getIslistbasic() {
        return islistbasic;
    }

    public void setIslistbasic(String islistbasic) {
        this.islistbasic = islistbasic;
    }

    public String getIsunique() {
        return isunique;
    }

    public void setIsunique(String isunique) {
        this.isunique = isunique;
    }

    public String getIsexpression() {
        return isexpression;
    }

    public void setIsexpression(String isexpression) {
        this.isexpression = isexpression;
    }

    public String getIsexpred() {
        return isexpred;
    }

    public void setIsexpred(String isexpred) {
        this.isexpred = isexpred;
    }

    public String getIsreport() {
        return isreport;
    }

    public void setIsreport(String isreport) {
        this.isreport = isreport;
    }

    public String getRelationsla() {
        return relationsla;
    }

    public void setRelationsla(String relationsla) {
        this.relationsla = relationsla;
    }

    public String getMastersource() {
        return mastersource;
    }

    public void setMastersource(String mastersource) {
        this.mastersource = mastersource;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIsClientBasic() {
        return isClientBasic;
    }

    public void setIsClientBasic(String isClientBasic) {
        this.isClientBasic = isClientBasic;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    /**
     * Declared among the methods rather than with the other fields, and public like the five flag
     * fields. Its position has no effect on how it is stored or read.
     */
    public String controlledFields;

    public String getControlledFields() {
        return controlledFields;
    }

    public void setControlledFields(String controlledFields) {
        this.controlledFields = controlledFields;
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

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getCanNull() {
        return canNull;
    }

    public void setCanNull(String canNull) {
        this.canNull = canNull;
    }

    public String getIsBasic() {
        return isBasic;
    }

    public void setIsBasic(String isBasic) {
        this.isBasic = isBasic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getDarft() {
        return darft;
    }

    public void setDarft(String darft) {
        this.darft = darft;
    }

    public String getFieldsorder() {
        return fieldsorder;
    }

    public void setFieldsorder(String fieldsorder) {
        this.fieldsorder = fieldsorder;
    }
}
