/*
 * Holds metadata shared by form fields. It has string flags for displayable, required, changeable
 * and edit state, and displayable, required and changeable are each paired with an optional rule.
 * ConditionUtil.matchRule scans the conditions of those rules for field names. Each setting is a
 * public field with a plain getter and setter, so direct access and the accessors read and write
 * the same state. Subclasses such as AttachmentMode add settings specific to their field type.
 */
package com.altano.coreflow.workflow.core.models.metadata;

public class MetaDataMode {

    public String displayable;

    /**
     * Null means no displayable rule; ConditionUtil.matchRule then skips this check.
     */
    public DisplayableRuleEntity displayable_rule;

    public String required;

    public RequiredRuleEntity required_rule;

    public String changeable;

    /**
     * This uses the same DisplayableRuleEntity type as displayable_rule, and ConditionUtil reads
     * its conditions in the same way.
     */
    public DisplayableRuleEntity changeable_rule;

    public String tips;

    public String canEdit;

    public String callType;

    public String extendType;

    /**
     * Unlike the string flags, this is a private int that reads as 1, not null or 0, when never
     * set.
     */
    private int retrospect = 1;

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

    public int getRetrospect() {
        return retrospect;
    }

    public void setRetrospect(int retrospect) {
        this.retrospect = retrospect;
    }
}
