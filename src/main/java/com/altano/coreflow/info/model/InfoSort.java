/*
 * Holds a sort setting as a type string plus a nested Rule of table, field and title strings, and
 * lets both travel in an Android Parcel. The type string is written first, then the Rule as a
 * nested parcelable whose own writeToParcel and Parcel constructor handle its three strings.
 * Parcel rebuilds each class through its CREATOR, so every protected constructor must read in
 * exactly its writeToParcel order.
 */
package com.altano.coreflow.info.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sort choice of a list: the field it sorts by and the direction ("asc" or "desc").
 */
public class InfoSort implements Parcelable {

    private String type;
    private Rule rule;

    public InfoSort() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    protected InfoSort(Parcel in) {
        this.type = in.readString();
        // readParcelable uses this class loader to find Rule.CREATOR; a rule written as null comes
        // back as null.
        this.rule = in.readParcelable(Rule.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // writeParcelable stores the Rule's class name ahead of its content, which lets
        // readParcelable pick the matching CREATOR.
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

    /**
     * The three strings are written and read in the order table, field, title.
     */
    public static class Rule implements Parcelable {
        private String table;
        private String field;
        private String title;

        public Rule() {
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
         * Reading in any other order than writeToParcel would put values into the wrong fields
         * without any error.
         */
        protected Rule(Parcel in) {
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

        public static final Creator<Rule> CREATOR = new Creator<Rule>() {
            @Override
            public Rule createFromParcel(Parcel source) {
                return new Rule(source);
            }

            @Override
            public Rule[] newArray(int size) {
                return new Rule[size];
            }
        };
    }
}
