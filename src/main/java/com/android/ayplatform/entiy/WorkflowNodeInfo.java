/*
 * Holds one workflow node record and, through toString, renders it as an SQL INSERT into
 * worknodeinfo. Six of its seven fields are written; flag is left out of the statement.
 */
package com.android.ayplatform.entiy;

public class WorkflowNodeInfo {
    private String id;
    private String instendtId;
    private String flag;
    private String workflowName;
    private String workflowCn;
    private String nodeName;
    private String nodeNameCn;

    /**
     * Sets only workflowName; every other field stays null until its setter runs.
     */
    public WorkflowNodeInfo(String workflowName) {
        this.workflowName = workflowName;
    }

    public WorkflowNodeInfo() {
    }

    public String getInstendtId() {
        return instendtId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setInstendtId(String instendtId) {
        this.instendtId = instendtId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorkflowName() {
        return workflowName;
    }

    public void setWorkflowName(String workflowName) {
        this.workflowName = workflowName;
    }

    public String getWorkflowCn() {
        return workflowCn;
    }

    public void setWorkflowCn(String workflowCn) {
        this.workflowCn = workflowCn;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeNameCn() {
        return nodeNameCn;
    }

    public void setNodeNameCn(String nodeNameCn) {
        this.nodeNameCn = nodeNameCn;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes after quote escapes it. A null field becomes the
        // quoted text 'null', so an unset nodeNameCn is written as 'null'.
        return "insert into worknodeinfo (id,instendtId,workname,workcn,nodename,nodecn) values ('" + quote(id) + "','"
                + quote(instendtId) + "','" + quote(workflowName) + "','" + quote(workflowCn) + "','" + quote(nodeName) + "','" + quote(nodeNameCn) + "')";
    }

    /**
     * String.valueOf turns null into "null", and replace doubles each single quote, so it's
     * becomes it''s.
     */
    private static String quote(String value) {
        return String.valueOf(value).replace("'", "''");
    }
}
