package com.android.ayplatform.activity.portal.basecomponent;

import android.content.Context;
import android.content.Intent;

/**
 * Data of one portal component, parsed from the portal's componentList entry (componentId, type, title,
 * isHidden, itemNum, dataSource). state is one of ComponentStatus; positionInPortal is the row the
 * component was bound to, so an answer that comes later refreshes that row.
 */
public abstract class BaseComponentData {
    private String componentId;
    private String type;
    private String title;
    private int isHidden;
    private int itemNum;
    private String dataSource;
    private int state = ComponentStatus.STATE_PRE_LOAD;
    private int positionInPortal;

    /** Fetches the component's data; the answer sets the state and refreshes the row at position. */
    public abstract void loadFromUI(Context context, PortalComponentAdapter adapter, int position);

    public void startLoadingAndSetPosition(int position) {
        state = ComponentStatus.STATE_LOADING;
        positionInPortal = position;
    }

    /** Called when the portal shows again. */
    public void onReLoadData(PortalComponentAdapter adapter) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onComponentDestroy() {
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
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

    public int getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(int isHidden) {
        this.isHidden = isHidden;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPositionInPortal() {
        return positionInPortal;
    }

    public void setPositionInPortal(int positionInPortal) {
        this.positionInPortal = positionInPortal;
    }
}
