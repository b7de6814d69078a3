/*
 * A plain record for one info entry. It holds server-side metadata (owner, modifier, timestamps,
 * flags), permission data, operation lists, display color and image data, and the entry's field
 * values. It also holds two extra members: a checked flag and an attached InfoNode. All access
 * goes through paired getters and setters that store and return the given objects directly, so
 * lists and maps handed in stay shared with the caller. Nothing here validates or derives any
 * value.
 */
package com.altano.coreflow.info.model;

import com.android.ayplatform.activity.workflow.core.models.Operate;

import java.util.List;
import java.util.Map;

/**
 * info数据模型
 */

public class InfoData {

    /**
     * The entry's field values. These are separate from the InfoNode, which is attached on its own
     * through setInfoNode.
     */
    private List<FieldValue> fieldValueList;
    private String id;//	否	string	节点数据ID
    private String owner;//	否	string	拥有者帐号ID
    private String modifier;//	否	string	最后修改者ID
    private String last_modified;//	否	string	最后修改时间yyyy-MM-dd HH:mm:ss
    private String modified_method;//	否	string	最后修改方式
    /**
     * The Y/N flags here are kept as strings, not booleans, so callers must compare the text.
     */
    private String is_watch;//	否	Y/N	是否关注
    private String is_remind;//	否	Y/N	是否提醒
    private String is_share;//	否	Y/N	是否分享
    private String owner_name;//	否	string	拥有者名称
    private String access_deleteable;//	否	Y/N	是否可删除
    /**
     * Stays null until set. Nothing here defaults it to an empty list.
     */
    private List<String> access_changeable;//	Y	array	当前用户可编辑的操作
    /**
     * Buttons and plain operations are held in two independent lists, set through setAccess_button
     * and setOperate respectively.
     */
    private List<Operate> access_button;//	Y	array	操作按钮
    private List<Operate> operate;//  普通按钮操作
    private String field_color;//	Y	string	卡片显示颜色
    /**
     * The map passed to the setter is stored as is, so later changes by the caller show through
     * here.
     */
    private Map<String,String> file_colormap;//	Y	object	图片地址映射
    private String image_column_value;//	Y	object	图片路径
    private String calendar_current_date;//	Y	object	节点日期
    /**
     * Starts false, so an entry that never has this set reports no access to linked information.
     */
    private boolean access_linked = false;  //表示当前数据有权限查看关联信息


    /**
     * Defaults to false and is changed only through setChecked.
     */
    private boolean checked;
    /**
     * Holds a Node subclass whose serialize checks its fields. It is null until setInfoNode is
     * called.
     */
    private InfoNode infoNode;

    public InfoNode getInfoNode() {
        return infoNode;
    }

    public void setInfoNode(InfoNode infoNode) {
        this.infoNode = infoNode;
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

    /**
     * Returns the stored list itself, so a caller that changes it changes this record.
     */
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

    /**
     * The same shared map that was passed to setFile_colormap, or null if it was never set.
     */
    public Map<String, String> getFile_colormap() {
        return file_colormap;
    }

    public void setFile_colormap(Map<String, String> file_colormap) {
        this.file_colormap = file_colormap;
    }

    public String getImage_column_value() {
        return image_column_value;
    }

    public void setImage_column_value(String image_column_value) {
        this.image_column_value = image_column_value;
    }

    public String getCalendar_current_date() {
        return calendar_current_date;
    }

    public void setCalendar_current_date(String calendar_current_date) {
        this.calendar_current_date = calendar_current_date;
    }

    public List<Operate> getOperate() {
        return operate;
    }

    public void setOperate(List<Operate> operate) {
        this.operate = operate;
    }

    /**
     * Reads the boolean field, which keeps its false default unless setAccess_linked changes it.
     */
    public boolean isAccess_linked() {
        return access_linked;
    }

    public void setAccess_linked(boolean access_linked) {
        this.access_linked = access_linked;
    }
}
