package com.altano.coreflow.customfilter.model;

import java.io.Serializable;

/**
 * A field a list can be filtered by: its id, the table it belongs to, its type and its title.
 */
public class FilterField implements Serializable {

    private String id;
    private String tableId;
    private String type;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
