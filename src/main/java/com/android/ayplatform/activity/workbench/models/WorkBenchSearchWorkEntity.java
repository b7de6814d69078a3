/*
 * Plain holder for one work hit. Every field is a String with a getter and setter, there is no
 * logic, and fields stay null until set.
 */
package com.android.ayplatform.activity.workbench.models;

/**
 * A work (record or flow) found by the workbench search, with the highlighted text.
 */
public class WorkBenchSearchWorkEntity {
    private String id;
    /**
     * last_modified and createdAt are text timestamps with different naming styles, and neither is
     * parsed here.
     */
    private String last_modified;
    /**
     * type is free text, and the class does not restrict it to records or flows.
     */
    private String type;
    /**
     * navs is one String, not a list.
     */
    private String navs;
    private String link;
    /**
     * tableid, creatorid, maincolumn and nodeid are written as one word while step_id keeps its
     * underscore, and the accessors follow each spelling.
     */
    private String tableid;
    private String creatorid;
    /**
     * creatorid and creatorname are set separately, and nothing keeps them matching.
     */
    private String creatorname;
    private String maincolumn;
    /**
     * nodeid and step_id are separate fields, and neither is derived from the other.
     */
    private String nodeid;
    private String step_id;
    private String createdAt;
    /**
     * highlight is stored as given, so any markup in it is left to whatever shows it.
     */
    private String highlight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNavs() {
        return navs;
    }

    public void setNavs(String navs) {
        this.navs = navs;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTableid() {
        return tableid;
    }

    public void setTableid(String tableid) {
        this.tableid = tableid;
    }

    public String getCreatorid() {
        return creatorid;
    }

    public void setCreatorid(String creatorid) {
        this.creatorid = creatorid;
    }

    public String getCreatorname() {
        return creatorname;
    }

    public void setCreatorname(String creatorname) {
        this.creatorname = creatorname;
    }

    public String getMaincolumn() {
        return maincolumn;
    }

    public void setMaincolumn(String maincolumn) {
        this.maincolumn = maincolumn;
    }

    public String getNodeid() {
        return nodeid;
    }

    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
    }

    public String getStep_id() {
        return step_id;
    }

    public void setStep_id(String step_id) {
        this.step_id = step_id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }
}
