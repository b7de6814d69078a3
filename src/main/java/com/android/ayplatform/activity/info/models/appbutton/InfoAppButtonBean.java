/*
 * Describes a configured app button and lets it travel between Android components as a Parcelable.
 * The button has an id, type, label and open setting, a linked app, a linked table, and a list of
 * field groups. writeToParcel and the Parcel constructor handle the fields in the same order: id,
 * type, button_name, open, linkApp, linkTable, fieldGroup. Any field that is added or moved must
 * be changed in both places, or the stream goes out of step. CREATOR is the entry point Android
 * uses to rebuild instances.
 */
package com.android.ayplatform.activity.info.models.appbutton;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InfoAppButtonBean implements Parcelable {

    private String id;
    private String type;
    private String button_name;
    private String open;
    private InfoLinkApp linkApp;
    private InfoLinkTable linkTable;
    /**
     * Starts as an empty list, so getFieldGroup returns a non-null list on a fresh object and the
     * Parcel constructor has a list to read into. setFieldGroup can replace it, including with
     * null.
     */
    private List<InfoFieldGroup> fieldGroup = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public InfoAppButtonBean() {
    }

    protected InfoAppButtonBean(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.button_name = in.readString();
        this.open = in.readString();
        this.linkApp = in.readParcelable(InfoLinkApp.class.getClassLoader());
        this.linkTable = in.readParcelable(InfoLinkTable.class.getClassLoader());
        // readList appends into the list created by the field initializer. It uses the
        // InfoFieldGroup class loader to resolve each element's Parcelable class.
        in.readList(this.fieldGroup, InfoFieldGroup.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.button_name);
        dest.writeString(this.open);
        // writeParcelable accepts null, and the matching readParcelable then returns null. A
        // button without a linked app or table therefore comes back the same after the round trip.
        dest.writeParcelable(this.linkApp, flags);
        dest.writeParcelable(this.linkTable, flags);
        dest.writeList(this.fieldGroup);
    }

    /**
     * Android finds this field by reflection when rebuilding instances, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<InfoAppButtonBean> CREATOR = new Creator<InfoAppButtonBean>() {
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
