/*
 * Holds one page of the post list response: the server's status and total count, plus the posts of
 * this page in result. It is a plain holder with getters and setters and no checks.
 */
package com.galveza.work_world.entity;

import java.util.List;

/**
 * 动态列表接口的返回: status 1200 为成功, count 为总数, result 为本页动态
 */
public class PostList {
    private int status;
    private int count;
    /**
     * Null until setResult is called.
     */
    private List<PostItem> result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<PostItem> getResult() {
        return result;
    }

    public void setResult(List<PostItem> result) {
        this.result = result;
    }
}
