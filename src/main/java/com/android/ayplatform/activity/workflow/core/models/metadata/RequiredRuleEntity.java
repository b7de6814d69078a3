package com.android.ayplatform.activity.workflow.core.models.metadata;

import java.util.List;

/**
 * A rule of a field's metadata: its conditions, joined by type ("AND" or "OR").
 */
public class RequiredRuleEntity {
    public String type;
    public List<ConditionsEntity> conditions;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ConditionsEntity> getConditions() {
        return conditions;
    }

    public void setConditions(List<ConditionsEntity> conditions) {
        this.conditions = conditions;
    }
}
