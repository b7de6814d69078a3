/*
 * A bean filled through its setters, with no logic of its own; it holds plain strings and the
 * whole post in pi. If pi's pictures, comments or praises are null, reading them through
 * PostItem's getters queries the local database by pi's id.
 */
package com.galveza.work_world.entity;

/**
 * 一条点赞/评论消息: 谁(sendUser)对哪条动态(pi)做了什么(operate 为 "PRAISE" 或评论, content 为评论内容)
 */
public class MessageItem {
    private String sendUser;
    private String sendUserName;
    /**
     * Kept as the string it was given; nothing here parses it.
     */
    private String createTime;
    private String operate;
    private String content;
    private PostItem pi;

    public String getSendUser() {
        return sendUser;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PostItem getPi() {
        return pi;
    }

    public void setPi(PostItem pi) {
        this.pi = pi;
    }
}
