/*
 * Serializable bean for one colleague in an assistant reply, with one getter and setter per field
 * and no checks. AiMessageAdapter casts a person message's extra entries to this type and gives
 * each one to an ItemPersonView. Past three people, a tap opens MorePersonActivity with the whole
 * message.
 */
package com.android.ayplatform.smartai.data;

import java.io.Serializable;

/**
 * 回复中的一位同事：姓名、头像、主岗位、电话和即时通讯 id。
 */
public class AiPersonItem implements Serializable {
    /**
     * All five fields start null until set.
     */
    private String userName;
    private String userAvatar;
    private String mainJob;
    private String userPhone;
    private String userImId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getMainJob() {
        return mainJob;
    }

    public void setMainJob(String mainJob) {
        this.mainJob = mainJob;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserImId() {
        return userImId;
    }

    public void setUserImId(String userImId) {
        this.userImId = userImId;
    }
}
