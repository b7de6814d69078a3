/*
 * Holds a page number and two stacks of list items, one of InfoData and one of FlowData, which the
 * setters grow rather than replace.
 */
package com.android.ayplatform.activity.info.models;

import com.android.ayplatform.activity.workflow.models.FlowData;

import java.util.List;
import java.util.Stack;

public class BoardCardListBean {

    private int page;
    private Stack<InfoData> infoData = new Stack();
    private Stack<FlowData> flowData = new Stack();

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public Stack<InfoData> getInfoData() {
        return infoData;
    }

    /**
     * Appends to the existing stack, so two calls with lists of 3 and 2 items leave 5.
     */
    public void setInfoData(List<InfoData> infoData) {
        this.infoData.addAll(infoData);
    }

    public Stack<FlowData> getFlowData() {
        return flowData;
    }

    public void setFlowData(List<FlowData> flowData) {
        this.flowData.addAll(flowData);
    }
}
