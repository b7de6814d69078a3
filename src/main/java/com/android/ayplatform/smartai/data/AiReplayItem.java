/*
 * Unlike the app and person items, this bean is not Serializable. toString lists all three fields
 * by name and shows unset ones as null.
 */
package com.android.ayplatform.smartai.data;

/**
 * 助理接口的回复：回复文字、回复类型（openApp、findPerson、signUp、onlyChat）及其附带数据（JSON 数组文字）。
 */
public class AiReplayItem {
    private String replyContent;
    private String replyType;
    /**
     * It stays raw text, because nothing here parses it.
     */
    private String extraData;

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    @Override
    public String toString() {
        return "AiReplayItem(replyContent=" + replyContent + ", replyType=" + replyType + ", extraData=" + extraData + ")";
    }
}
