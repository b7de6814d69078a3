/*
 * Holds a page number plus two stacks of records, one of InfoData and one of FlowData. Both stacks
 * start empty in the constructor. The setters append to the existing stack rather than replacing
 * it, so repeated calls build up records across pages.
 */
package com.altano.coreflow.info.model;

import com.android.ayplatform.activity.workflow.models.FlowData;

import java.util.List;
import java.util.Stack;

public class BoardCardListBean {
    private int page;
    private Stack<InfoData> infoData;
    private Stack<FlowData> flowData;

    public BoardCardListBean(){
        infoData = new Stack<>();
        flowData = new Stack<>();
    }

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
     * addAll pushes the list's items onto the end of the stack in list order. A null list throws.
     */
    public void setInfoData(List<InfoData> data) {
        this.infoData.addAll(data);
    }

    public Stack<FlowData> getFlowData() {
        return flowData;
    }

    public void setFlowData(List<FlowData> data) {
        this.flowData.addAll(data);
    }
}
