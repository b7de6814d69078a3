/*
 * Plain bean of four String fields with matching getters and setters and no logic.
 */
package com.example.wulianfunction.models;

/**
 * The live reading of one device: value, unit and alarm flag.
 */
public class JianCeTimeData {

    private String id;
    /**
     * value stays a String, so any numeric use needs parsing by the caller.
     */
    private String value;
    private String unit;
    /**
     * alarm is text, not a boolean; this class neither parses nor checks its value.
     */
    private String alarm;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

}
