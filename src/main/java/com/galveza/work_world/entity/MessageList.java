/*
 * A plain holder filled through its setters; result stays null until set, so check it before
 * iterating.
 */
package com.galveza.work_world.entity;

import java.util.List;

/**
 * 点赞评论消息列表接口的返回: count 为总数, result 为本页消息
 */
public class MessageList {
    private int count;
    private List<MessageItem> result;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<MessageItem> getResult() {
        return result;
    }

    public void setResult(List<MessageItem> result) {
        this.result = result;
    }
}
