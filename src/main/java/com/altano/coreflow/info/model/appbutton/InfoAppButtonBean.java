/*
 * Holds a button's link app, link table and list of field groups, and carries them across Android
 * Parcel boundaries. writeToParcel and the protected Parcel constructor must use the same order:
 * linkApp, then linkTable, then the list. The CREATOR feeds that constructor when the platform
 * rebuilds an instance.
 */
package com.altano.coreflow.info.model.appbutton;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InfoAppButtonBean implements Parcelable {

    private InfoLinkApp linkApp;
    private InfoLinkTable linkTable;
    /**
     * Starts as an empty list because the Parcel constructor reads entries into the existing list
     * with readList and does not assign a new one.
     */
    private List<InfoFieldGroup> fieldGroup = new ArrayList<>();

    public InfoLinkApp getLinkApp() {
        return linkApp;
    }

    public void setLinkApp(InfoLinkApp linkApp) {
        this.linkApp = linkApp;
    }

    public InfoLinkTable getLinkTable() {
        return linkTable;
    }

    public void setLinkTable(InfoLinkTable linkTable) {
        this.linkTable = linkTable;
    }

    public List<InfoFieldGroup> getFieldGroup() {
        return fieldGroup;
    }

    public void setFieldGroup(List<InfoFieldGroup> fieldGroup) {
        this.fieldGroup = fieldGroup;
    }

    public InfoAppButtonBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these three values back in this same sequence, so
        // reordering only one side would corrupt the read.
        dest.writeParcelable(this.linkApp, flags);
        dest.writeParcelable(this.linkTable, flags);
        dest.writeList(this.fieldGroup);
    }

    protected InfoAppButtonBean(Parcel in) {
        this.linkApp = in.readParcelable(InfoLinkApp.class.getClassLoader());
        this.linkTable = in.readParcelable(InfoLinkTable.class.getClassLoader());
        // readList appends into the list made by the field initializer, so that list must exist
        // before this line runs.
        in.readList(this.fieldGroup, InfoFieldGroup.class.getClassLoader());
    }

    public static final Parcelable.Creator<InfoAppButtonBean> CREATOR = new Parcelable.Creator<InfoAppButtonBean>() {
        @Override
        public InfoAppButtonBean createFromParcel(Parcel source) {
            return new InfoAppButtonBean(source);
        }

        @Override
        public InfoAppButtonBean[] newArray(int size) {
            return new InfoAppButtonBean[size];
        }
    };
}
