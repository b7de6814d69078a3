/*
 * Adds to the common metadata only a nested value type: ValueBean mirrors the JSON object a
 * location value holds, and the location field parses values into it to show the mark and to
 * reopen the map at x and y. DefaultBean has no fields of its own and only scopes ValueBean.
 */
package com.android.ayplatform.activity.workflow.core.models.metadata;

/**
 * Metadata of a location field: the common rules, and the form of a location value.
 */
public class LocMode extends MetaDataMode {

    public static class DefaultBean {

        /** A location value, as the map screen writes it: address parts, the address (mark), x longitude, y latitude. */
        public static class ValueBean {
            private String city;
            private String district;
            private String mark;
            private String province;
            private String street;
            private String streetNumber;
            /**
             * x and y are kept as text; the location field turns them into doubles with
             * Double.parseDouble when opening the map, and a text that does not parse makes it
             * open without coordinates.
             */
            private String x;
            private String y;

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public String getMark() {
                return mark;
            }

            public void setMark(String mark) {
                this.mark = mark;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getStreet() {
                return street;
            }

            public void setStreet(String street) {
                this.street = street;
            }

            public String getStreetNumber() {
                return streetNumber;
            }

            public void setStreetNumber(String streetNumber) {
                this.streetNumber = streetNumber;
            }

            public String getX() {
                return x;
            }

            public void setX(String x) {
                this.x = x;
            }

            public String getY() {
                return y;
            }

            public void setY(String y) {
                this.y = y;
            }

            /** The address as shown. */
            @Override
            public String toString() {
                // Returns the mark unchanged, which is null when the JSON had no mark.
                return mark;
            }
        }
    }
}
