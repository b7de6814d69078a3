/*
 * Plain event object pairing a count with the label id it belongs to.
 */
package com.android.ayplatform.entiy.event;

public class InfoMenuCountEvent {
    public int count;
    public String labelId;

    public InfoMenuCountEvent(int count, String labelId) {
        this.count = count;
        this.labelId = labelId;
    }
}
