package com.android.ayplatform.activity.chat.models;

import java.io.Serializable;

/**
 * The extra of an offline or countdown notice message: the notice text and the time span (in
 * seconds) in which it is shown.
 */
public class NoticeMessageBean implements Serializable {

    private String introduce;
    private long start;
    private long finish;

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getFinish() {
        return finish;
    }

    public void setFinish(long finish) {
        this.finish = finish;
    }
}
