/*
 * Holds one row of list data: ids of the record, its creator and last modifier, flags stored as
 * strings, its field values, an attached node, permission lists and colour settings. Every
 * accessor reads or writes the stored reference as is, so lists and maps handed out are the same
 * objects the row keeps, and changing them changes the row. The checked flag is the only primitive
 * field, so it starts false while all others start null.
 */
package com.android.ayplatform.activity.info.models;

import com.android.ayplatform.activity.workflow.core.models.Operate;

import java.util.List;
import java.util.Map;

/**
 * Describe:列表数据
 */

public class InfoData {

    private String id;//数据id
    private String owner;//创建人
    private String modifier;//最后修改人
    /**
     * Kept as a string; no date parsing happens in this class.
     */
    private String last_modified;
    private String modified_method;//最后修改方式
    private String access_deleteable;//是否具有删除权限
    private String owner_name;
    private InfoNode infoNode;
    /**
     * Starts false and changes only through setChecked; no other field here depends on it.
     */
    private boolean checked;
    /**
     * Null until setFieldValueList is called, so code iterating it must handle that case.
     */
    private List<FieldValue> fieldValueList;
    /**
     * This and the other flags are strings, so checks compare string values rather than booleans.
     */
    private String is_watch;//是否关注
    private String is_remind;//提醒
    private String is_share;//分享
    /**
     * Both permission lists may be null, since nothing in this class creates them.
     */
    private List<String> access_changeable;//权限
    private List<Operate> access_button;//权限
    private String field_color;//颜色
    /**
     * The field is file_colormap while its sibling is field_color; the accessor names follow each
     * field name exactly.
     */
    private Map<String,String> file_colormap;//标签颜色

    public InfoNode getInfoNode() {
        return infoNode;
    }

    /**
     * Stores the node reference without copying, so later edits to that node show up here.
     */
    public void setInfoNode(InfoNode node) {
        this.infoNode = node;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<FieldValue> getFieldValueList() {
        return fieldValueList;
    }

    public void setFieldValueList(List<FieldValue> fieldValueList) {
        this.fieldValueList = fieldValueList;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public String getModified_method() {
        return modified_method;
    }

    public void setModified_method(String modified_method) {
        this.modified_method = modified_method;
    }

    public String getAccess_deleteable() {
        return access_deleteable;
    }

    public void setAccess_deleteable(String access_deleteable) {
        this.access_deleteable = access_deleteable;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getIs_watch() {
        return is_watch;
    }

    public void setIs_watch(String is_watch) {
        this.is_watch = is_watch;
    }

    public String getIs_remind() {
        return is_remind;
    }

    public void setIs_remind(String is_remind) {
        this.is_remind = is_remind;
    }

    public String getIs_share() {
        return is_share;
    }

    public void setIs_share(String is_share) {
        this.is_share = is_share;
    }

    public List<String> getAccess_changeable() {
        return access_changeable;
    }

    public void setAccess_changeable(List<String> access_changeable) {
        this.access_changeable = access_changeable;
    }

    public List<Operate> getAccess_button() {
        return access_button;
    }

    public void setAccess_button(List<Operate> access_button) {
        this.access_button = access_button;
    }

    public String getField_color() {
        return field_color;
    }

    public void setField_color(String field_color) {
        this.field_color = field_color;
    }

    public Map<String, String> getFile_colormap() {
        return file_colormap;
    }

    public void setFile_colormap(Map<String, String> file_colormap) {
        this.file_colormap = file_colormap;
    }
}
