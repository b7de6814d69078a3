/*
 * Describes one sort option of a list and lets it pass through a Parcel together with its nested
 * RuleBean. The outer object writes type and then the rule as a nested Parcelable, and RuleBean
 * writes table, field and title in that order. Each Parcel constructor reads its values in exactly
 * the order its writeToParcel wrote them, so adding a field means changing both sides.
 */
package com.android.ayplatform.activity.info.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sort choice of a list: the field it sorts by and the direction ("asc" or "desc").
 */
public class InfoSort implements Parcelable {

    private String type;
    /**
     * May be null. writeParcelable and readParcelable carry a null rule through as null.
     */
    private RuleBean rule;

    public InfoSort() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RuleBean getRule() {
        return rule;
    }

    public void setRule(RuleBean rule) {
        this.rule = rule;
    }

    protected InfoSort(Parcel in) {
        this.type = in.readString();
        // Passes RuleBean's class loader so the Parcel can find RuleBean.CREATOR when it rebuilds
        // the nested object.
        this.rule = in.readParcelable(RuleBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // Forwards the caller's flags so the nested rule is written under the same write flags as
        // its parent.
        dest.writeParcelable(this.rule, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InfoSort> CREATOR = new Creator<InfoSort>() {
        @Override
        public InfoSort createFromParcel(Parcel source) {
            return new InfoSort(source);
        }

        @Override
        public InfoSort[] newArray(int size) {
            return new InfoSort[size];
        }
    };

    public static class RuleBean implements Parcelable {
        private String table;
        private String field;
        private String title;

        public RuleBean() {
        }

        public String getTable() {
            return table;
        }

        public void setTable(String table) {
            this.table = table;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * The reads follow the write order in writeToParcel: table, field, title. If the two
         * orders differ, the values land in the wrong fields without any error.
         */
        protected RuleBean(Parcel in) {
            this.table = in.readString();
            this.field = in.readString();
            this.title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.table);
            dest.writeString(this.field);
            dest.writeString(this.title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RuleBean> CREATOR = new Creator<RuleBean>() {
            @Override
            public RuleBean createFromParcel(Parcel source) {
                return new RuleBean(source);
            }

            @Override
            public RuleBean[] newArray(int size) {
                return new RuleBean[size];
            }
        };
    }
}
