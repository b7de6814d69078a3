/*
 * Models one chat message for the assistant screen and turns a server reply into one. convertData
 * fills an existing item in place: it copies the reply text, maps the reply type string to an
 * AiMessageType, and for app and person replies parses the extra JSON into a list of AiAppItem or
 * AiPersonItem. A null reply becomes the fixed retry text through toErrorData.
 */
package com.android.ayplatform.smartai.data;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

public class AiMessageItem implements Serializable {
    private String content;        //消息内容
    /**
     * Raw list: holds AiAppItem objects for TYPE_APP messages and AiPersonItem objects for
     * TYPE_PERSON messages, so readers must cast by type.
     */
    private ArrayList extra;       //额外数据
    private MessageDirection direction;  //消息方向
    private long msgTime;           //消息时间
    private AiMessageType type;      // 类型
    /**
     * Not set by the constructor and not shown in toString; it stays false until setLast is
     * called.
     */
    private boolean isLast;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList getExtra() {
        return extra;
    }

    public void setExtra(ArrayList extra) {
        this.extra = extra;
    }

    public MessageDirection getDirection() {
        return direction;
    }

    public void setDirection(MessageDirection direction) {
        this.direction = direction;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public AiMessageType getType() {
        return type;
    }

    public void setType(AiMessageType type) {
        this.type = type;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public AiMessageItem(String content, ArrayList extra, MessageDirection direction, long msgTime, AiMessageType type) {
        this.content = content;
        this.extra = extra;
        this.direction = direction;
        this.msgTime = msgTime;
        this.type = type;
    }

    @Override
    public String toString() {
        return "AiMessageItem(content=" + this.content + ", extra=" + this.extra + ", direction=" + this.direction + ", msgTime=" + this.msgTime + ", type=" + this.type + ")";
    }

    /**
     * Mutates item rather than returning a new one; its direction and time are left as the caller
     * set them.
     */
    public static void convertData(AiMessageItem item, AiReplayItem replyItem) {

        if (replyItem == null) {
            AiMessageItem.toErrorData(item);
            return;
        }

        try {
            // Content is copied before the switch, so it survives any exception thrown by the type
            // mapping or JSON parsing below.
            item.setContent(replyItem.getReplyContent());


            String type = replyItem.getReplyType();

            // A null reply type makes the string switch throw NullPointerException; the catch
            // swallows it, leaving the content set and the type as it was before.
            switch (type) {
                case "openApp":
                    item.setType(AiMessageType.TYPE_APP);
                    // If the extra JSON fails to parse, the type has already been set to TYPE_APP
                    // but extra keeps its earlier value.
                    item.setExtra((ArrayList) JSON.parseArray(replyItem.getExtraData(), AiAppItem.class));
                    break;

                case "findPerson":
                    item.setType(AiMessageType.TYPE_PERSON);
                    item.setExtra((ArrayList) JSON.parseArray(replyItem.getExtraData(), AiPersonItem.class));

                    break;

                case "signUp":
                    item.setType(AiMessageType.TYPE_SIGN);
                    break;

                case "onlyChat":
                // "onlyChat" and any unrecognised type string both become plain text messages.
                default:
                    item.setType(AiMessageType.TYPE_TEXT);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites content and type on the given item and returns that same instance.
     */
    public static AiMessageItem toErrorData(AiMessageItem errItem) {
        errItem.setContent("打了个盹，没听清，麻烦再说一遍");
        errItem.setType(AiMessageType.TYPE_TEXT);

        return errItem;
    }
}
