/*
 * Carries a count together with a label id, both set once by the constructor.
 */
package com.altano.appresource.entity.event;

public class InfoMenuCountEvent {
    public int count;
    public String labelId;

    public InfoMenuCountEvent(int count, String labelId) {
        this.count = count;
        this.labelId=labelId;
    }
}
