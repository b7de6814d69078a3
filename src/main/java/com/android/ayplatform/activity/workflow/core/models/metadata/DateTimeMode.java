/*
 * Metadata for a date-time field: a date limit, a default-value rule read from the JSON key
 * "default", and a min/max range, all kept as text. Only DefaultEntity.getValue computes anything.
 * It turns the rule into a "yyyy-MM-dd HH:mm:ss" string based on the current time, so repeated
 * calls can give different results.
 */
package com.android.ayplatform.activity.workflow.core.models.metadata;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeMode extends MetaDataMode {
    private String date_limit;
    /**
     * fastjson maps the JSON key "default" here, because default is a Java keyword and cannot name
     * a field.
     */
    @JSONField(name = "default")
    private DefaultEntity defaultX;
    private RangeEntity range;

    public String getDate_limit() {
        return date_limit;
    }

    public void setDate_limit(String date_limit) {
        this.date_limit = date_limit;
    }

    public DefaultEntity getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(DefaultEntity defaultX) {
        this.defaultX = defaultX;
    }

    public RangeEntity getRange() {
        return range;
    }

    public void setRange(RangeEntity range) {
        this.range = range;
    }

    public static class DefaultEntity {
        private String type;
        private String value;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * The datetime and expression types overwrite value with their computed result before
         * returning it. The tsweek and tsmonth types return their computed date and keep value as
         * stored. The customer type and unknown types return value as stored.
         */
        public String getValue() {

            if(!TextUtils.isEmpty(type)&&type.equals("datetime")){
                value =  dateFormat.format(new Date());
            }

            if(!TextUtils.isEmpty(type)&&type.equals("tsweek")){


                Calendar calendar = Calendar.getInstance();

                // value must hold an integer, or parseInt throws NumberFormatException out of
                // getValue. The branches treat 1 to 6 as Monday to Saturday and 7 as Sunday,
                // because Calendar numbers Sunday 1 and Monday 2.
                int dayofweek = Integer.parseInt(value);//星期几

                // With a Sunday-first calendar week, a Sunday starts a new week, so days 1 to 6
                // step back a week to land before today. For example, on a Sunday with value 3 the
                // result is the Wednesday three days earlier, and value 7 gives today.
                if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
                    if (dayofweek < 7) {
                        calendar.add(Calendar.WEEK_OF_MONTH, -1);
                        calendar.set(Calendar.DAY_OF_WEEK, dayofweek + 1);
                    } else {
                        calendar.set(Calendar.DAY_OF_WEEK, dayofweek - 7 + 1);
                    }

                } else {
                    // On Monday to Saturday, days 1 to 6 fall in the current calendar week, while
                    // day 7 moves a week ahead. For example, on a Wednesday value 5 gives that
                    // Friday and value 7 gives the Sunday four days later.
                    if (dayofweek < 7) {
                        calendar.set(Calendar.DAY_OF_WEEK, dayofweek + 1);
                    } else {
                        calendar.add(Calendar.WEEK_OF_MONTH, 1);
                        calendar.set(Calendar.DAY_OF_WEEK, dayofweek - 7 + 1);
                    }
                }

                return dateFormat.format(calendar.getTime());


            }

            if(!TextUtils.isEmpty(type)&&type.equals("tsmonth")){
                Calendar calendar = Calendar.getInstance();
                // Sets the day of the current month, keeping the current time of day. The calendar
                // is lenient by default, so 31 in a 30-day month rolls over to the first of the
                // next month.
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(value));
                return dateFormat.format(calendar.getTime());
            }

            if(!TextUtils.isEmpty(type)&&type.equals("customer")){

            }

            if(!TextUtils.isEmpty(type)&&type.equals("expression")){
                value = "0";
            }



            return value;
        }




        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class RangeEntity {
        private String max;
        private String maxType;
        private String maxValueType;
        private String min;
        private String minType;
        private String minValueType;

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getMaxType() {
            return maxType;
        }

        public void setMaxType(String maxType) {
            this.maxType = maxType;
        }

        public String getMaxValueType() {
            return maxValueType;
        }

        public void setMaxValueType(String maxValueType) {
            this.maxValueType = maxValueType;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getMinType() {
            return minType;
        }

        public void setMinType(String minType) {
            this.minType = minType;
        }

        public String getMinValueType() {
            return minValueType;
        }

        public void setMinValueType(String minValueType) {
            this.minValueType = minValueType;
        }
    }
}
