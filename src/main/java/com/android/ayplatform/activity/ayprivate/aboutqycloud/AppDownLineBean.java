package com.android.ayplatform.activity.ayprivate.aboutqycloud;

/**
 * The maintenance window of a system upgrade: its start and end.
 */
public class AppDownLineBean {
    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
