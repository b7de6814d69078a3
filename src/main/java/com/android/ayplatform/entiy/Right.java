/*
 * Holds an item id with two independent flags for delete and modify; both stay false until their
 * setters run.
 */
package com.android.ayplatform.entiy;

public class Right {
    private String id;
    private boolean rightDelete;
    private boolean rightModify;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isRightDelete() {
        return rightDelete;
    }

    public void setRightDelete(boolean rightDelete) {
        this.rightDelete = rightDelete;
    }

    public boolean isRightModify() {
        return rightModify;
    }

    public void setRightModify(boolean rightModify) {
        this.rightModify = rightModify;
    }
}
