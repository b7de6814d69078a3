/*
 * One node of a two-level label tree: a display name, either an InfoLabel or a FlowLabel, and an
 * optional list of child nodes. Each constructor sets only one label kind, so the other stays null
 * unless a setter fills it in later. Code reading a node has to check which label is present.
 */
package com.altano.coreflow.info.model;

import com.android.ayplatform.activity.workflow.models.FlowLabel;

import java.util.List;

public class LabelItemBean {

    private String name;

    private InfoLabel infoLabel;

    private FlowLabel flowLabel;

    /**
     * May be null, which is the normal state for a leaf node.
     */
    private List<LabelItemBean> child;

    /**
     * Leaves flowLabel null. Because both constructors take three arguments, passing a bare null
     * as the second argument does not compile until it is cast to one label type.
     */
    public LabelItemBean(String name,InfoLabel infoLabel,List<LabelItemBean> child){
        this.name = name;
        this.infoLabel = infoLabel;
        this.child = child;
    }

    /**
     * Leaves infoLabel null, the mirror image of the constructor above.
     */
    public LabelItemBean(String name,FlowLabel flowLabel,List<LabelItemBean> child){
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
