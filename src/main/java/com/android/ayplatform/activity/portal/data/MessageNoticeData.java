package com.android.ayplatform.activity.portal.data;

import java.util.List;

/**
 * One page of the message notice component and the total count.
 */
public class MessageNoticeData {
    private int count;
    private List<MessageNoticeResult> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<MessageNoticeResult> getData() {
        return data;
    }

    public void setData(List<MessageNoticeResult> data) {
        this.data = data;
    }
}
