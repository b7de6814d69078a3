/*
 * Stores a text field's validation setting and can be sent through an Android Parcel. It holds a
 * rule name, which FieldCheckUtil compares against the RULE_ constants, and a tips string.
 * writeToParcel and the Parcel constructor must handle both strings in the same order.
 */
package com.altano.coreflow.workflow.core.models.validate;

import android.os.Parcel;
import android.os.Parcelable;

public class StringValidate implements Parcelable {
    /**
     * FieldCheckUtil recognises these rule values. Any other non-empty rule passes validation and
     * gets the generic format error message.
     */
    public static final String RULE_ID_NUMBER = "idNumber";
    public static final String RULE_TEL = "tel";
    public static final String RULE_EMAIL = "email";
    public static final String RULE_POSTCODE = "postcode";
    private String rule;

    private String tips;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Rule is written before tips because the Parcel constructor reads them back in that
        // order; reordering only one side would swap the two values.
        parcel.writeString(rule);
        parcel.writeString(tips);
    }

    public StringValidate() {}

    protected StringValidate(Parcel in) {
        rule = in.readString();
        tips = in.readString();
    }

    public static final Creator<StringValidate> CREATOR = new Creator<StringValidate>() {
        @Override
        public StringValidate createFromParcel(Parcel in) {
            return new StringValidate(in);
        }

        @Override
        public StringValidate[] newArray(int size) {
            return new StringValidate[size];
        }
    };
}
