/*
 * Plain bean of five String fields with matching getters and setters and no logic; every field
 * stays null until it is set.
 */
package com.example.wulianfunction.models;

/**
 * A monitored device in the device list (kind=device), with the total row count of the list.
 */
public class JianCeDataEntity {

    private String id;
    private String title;
    private String type;
    private String created_at;
    /**
     * count is text even though it holds a row count, so a caller must parse it, and parsing fails
     * on a null or non-numeric value.
     */
    private String count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
