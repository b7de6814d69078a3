/*
 * Holds one node of a label tree: a display name, optional child nodes, and either an InfoLabel or
 * a FlowLabel, depending on which constructor built it. The other label field stays null, so
 * readers should check which getter returns a value.
 */
package com.android.ayplatform.activity.info.models;

import com.android.ayplatform.activity.workflow.models.FlowLabel;

import java.util.List;

/**
 * 信息管理筛选bean
 */
public class LabelItemBean {
    private String name;
    private InfoLabel infoLabel;

    private FlowLabel flowLabel;

    /**
     * Child nodes of the same type, so entries can nest to any depth. The constructors store the
     * given list as passed, and null is accepted.
     */
    private List<LabelItemBean> child;

    public LabelItemBean(String name, InfoLabel infoLabel, List<LabelItemBean> child) {
        this.name = name;
        this.infoLabel = infoLabel;
        this.child = child;
    }

    public LabelItemBean(String  name, FlowLabel flowLabel, List<LabelItemBean> child) {
        this.name = name;
        this.flowLabel = flowLabel;
        this.child = child;
    }

    public InfoLabel getInfoLabel() {
        return infoLabel;
    }

    public void setInfoLabel(InfoLabel infoLabel) {
        this.infoLabel = infoLabel;
    }

    public List<LabelItemBean> getChild() {
        return child;
    }

    public void setChild(List<LabelItemBean> child) {
        this.child = child;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FlowLabel getFlowLabel() {
        return flowLabel;
    }

    public void setFlowLabel(FlowLabel flowLabel) {
        this.flowLabel = flowLabel;
    }
}
