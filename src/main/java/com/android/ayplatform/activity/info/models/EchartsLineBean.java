/*
 * Chart bean with a type string, integer min and max values, an image URL, and arrays of time
 * labels and integer steps.
 */
package com.android.ayplatform.activity.info.models;

import java.util.Arrays;

public class EchartsLineBean extends EchartsBaseBean {
    public String type;
    public int maxValue;
    public int minValue;
    public String imageUrl;
    public String[] times;
    public int[] steps;

    @Override
    public String toString() {
        // Prints the inherited title but no other base field; a null array is shown as "null".
        return "EchartsLineBean{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", maxValue=" + maxValue +
                ", minValue=" + minValue +
                ", imageUrl='" + imageUrl + '\'' +
                ", times=" + Arrays.toString(times) +
                ", steps=" + Arrays.toString(steps) +
                '}';
    }
}
