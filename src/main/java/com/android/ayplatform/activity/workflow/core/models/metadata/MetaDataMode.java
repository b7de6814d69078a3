/*
 * Common metadata shared by field types: display, required and editable settings, each a text flag
 * paired with a rule object, plus tips, canEdit and two type strings. The fields are public and
 * also exposed through getters and setters, so the same data can be read either way. Nothing here
 * checks or interprets the values; subclasses add type-specific defaults and ranges.
 */
package com.android.ayplatform.activity.workflow.core.models.metadata;

/**
 * 实体和slave属性公共父类
 */

public class MetaDataMode {

    public String getDisplayable() {
        return displayable;
    }

    public void setDisplayable(String displayable) {
        this.displayable = displayable;
    }

    public DisplayableRuleEntity getDisplayable_rule() {
        return displayable_rule;
    }

    public void setDisplayable_rule(DisplayableRuleEntity displayable_rule) {
        this.displayable_rule = displayable_rule;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public RequiredRuleEntity getRequired_rule() {
        return required_rule;
    }

    public void setRequired_rule(RequiredRuleEntity required_rule) {
        this.required_rule = required_rule;
    }

    public String getChangeable() {
        return changeable;
    }

    public void setChangeable(String changeable) {
        this.changeable = changeable;
    }

    /**
     * The editable rule reuses DisplayableRuleEntity, the same type as the display rule, while the
     * required rule has its own type.
     */
    public DisplayableRuleEntity getChangeable_rule() {
        return changeable_rule;
    }

    public void setChangeable_rule(DisplayableRuleEntity changeable_rule) {
        this.changeable_rule = changeable_rule;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(String canEdit) {
        this.canEdit = canEdit;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getExtendType() {
        return extendType;
    }

    public void setExtendType(String extendType) {
        this.extendType = extendType;
    }



    /**
     * These flags are held as strings rather than booleans, so callers compare text.
     */
    public String displayable; //可展示性
    public DisplayableRuleEntity displayable_rule; //可展示性 规则
    public String required; //必填性
    public RequiredRuleEntity required_rule;
    public String changeable; //可编辑性
    public DisplayableRuleEntity changeable_rule;
    public String tips;

    public String canEdit;

    /**
     * 字段的样式的类型
     */
    public String callType;

    /**
     * 扩展类型
     */
    public String extendType;
}
